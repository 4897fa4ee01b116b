package com.quarovex.quarovex.fragments;

/**
 * Implemented by the activity hosting SettingsFragment; the settings rows and the confirm dialog
 * call it.
 */
public interface SettingsFragmentObserver {
    void showAbout();
    void showRate();
    void showTermsAndConditions();
    void showPrivacyPolicy();
    void showContact();
    void openFacebookPage();
    void openTwitterPage();
    void onDialogAccepted();
}
