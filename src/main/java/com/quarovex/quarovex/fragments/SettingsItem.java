/*
 * Holds one settings row's id, display title and cell type, all fixed at construction, together
 * with the fragment the row belongs to.
 */
package com.quarovex.quarovex.fragments;

//Model for an item in the settings list

public class SettingsItem {

    final SettingsFragment fragment;

    private String title;
    private SettingId id;
    private SettingCellType type;

    public SettingsItem(SettingsFragment fragment, SettingId id, String title, SettingCellType type) {
        this.fragment = fragment;
        this.title = title;
        this.id = id;
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }
    public SettingId getId() {
        return this.id;
    }
    public SettingCellType getType() {
        return this.type;
    }

}
