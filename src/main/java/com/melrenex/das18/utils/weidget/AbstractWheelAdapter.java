package com.melrenex.das18.utils.weidget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a WheelView. Subclasses use either name of each pair (getItemsCount or
 * getItemCount, getItemView or getView); each name hands on to the other, so a subclass must
 * override one name of each pair.
 */
public abstract class AbstractWheelAdapter {

    /** Number of rows. */
    public int getItemsCount() {
        return getItemCount();
    }

    /** Same as getItemsCount(). */
    public int getItemCount() {
        return getItemsCount();
    }

    /**
     * The row view for index. The wheel keeps the views it gets and draws them itself, so
     * cachedView and parent are null.
     */
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return getView(index, cachedView, parent);
    }

    /** Same as getItemView(). */
    public View getView(int index, View convertView, ViewGroup parent) {
        return getItemView(index, convertView, parent);
    }
}
