package com.quarovex.quarovex.dialogs;

/**
 * Implemented by the host activity or the parent fragment; told the value picked.
 */
public interface EnumPickerDialogObserver<E> {
    void onResult(EnumPickerDialogFragment dialog, E value);
}
