/*
 * Kinds of settings row; SettingsAdapter uses the ordinals as list view types.
 */
package com.quarovex.quarovex.fragments;

public enum SettingCellType {
	SectionHeader,
	ExpandCell,
	SwitchCell,
	SwitchWithInfoCell, 
	FindUsOnCell,
}
