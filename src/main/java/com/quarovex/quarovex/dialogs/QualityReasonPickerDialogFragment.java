/*
 * Asks for a QualityReason, labelling each value of QualityReason.values() with reasonToString.
 */
package com.quarovex.quarovex.dialogs;

/**
 * Asks what is wrong with the playback quality.
 */
public class QualityReasonPickerDialogFragment extends EnumPickerDialogFragment<QualityReason> {

    public String reasonToString(QualityReason reason) {
        switch (reason) {
            case FrequentStoppingOrStarting:
                return "Frequent stopping or starting";
            default:
                // Any value other than FrequentStoppingOrStarting, here only PoorPictureOrSound,
                // gets this label.
                return "Poor picture or sound";
        }
    }

    @Override
    protected QualityReason[] getValues() {
        return QualityReason.values();
    }

    @Override
    protected String getTitle() {
        return "What is wrong with the quality?";
    }

    @Override
    protected String toLabel(QualityReason value) {
        return reasonToString(value);
    }
}
