package com.quarovex.quarovex.dialogs;

/**
 * What a viewer reports as wrong with the picture; the name is sent with the report.
 */
public enum QualityReason {
    PoorPictureOrSound,
    FrequentStoppingOrStarting
}
