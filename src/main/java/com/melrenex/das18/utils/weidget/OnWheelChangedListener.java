package com.melrenex.das18.utils.weidget;

/**
 * Told when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel that changed
     * @param oldValue the previous current index
     * @param newValue the new current index
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
