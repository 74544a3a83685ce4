/*
 * Handles a tap on a category row by storing its position as the adapter's selection and, if a
 * listener is set, passing the row's name and position to it.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final MenuAdapter menuAdapter;
    private final int position;

    MenuItemClickListener(MenuAdapter menuAdapter, int position) {
        this.menuAdapter = menuAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter is not redrawn here, so the marker moves only when the list is next
        // refreshed.
        menuAdapter.selected = position;
        if (menuAdapter.listener != null) {
            menuAdapter.listener.onCategorySelected(menuAdapter.menuItems.get(position).get("name"), position);
        }
    }
}
