/*
 * Opens a popup menu over a long-pressed text view. The menu is stored in the adapter's shared
 * menu field, so at most one such menu is open and the adapter can close it.
 */
package com.melrenex.das18.ui.square.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.ui.reward.popup.MenuPopup;

class MenuLongClickListener implements View.OnLongClickListener {
    final TalkAdapter adapter;
    private final TextView anchorView;
    private final String text;

    MenuLongClickListener(TalkAdapter adapter, TextView anchorView, String text) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View view) {
        // The previous menu is closed before the field is replaced, so an earlier popup does not
        // stay on screen with nothing holding it.
        if (this.adapter.menu != null) {
            this.adapter.menu.dismiss();
        }
        this.adapter.menu = new MenuPopup(this.adapter.context, 1);
        this.adapter.menu.setListener(new MenuItemListener(this, this.text));
        // Colour 0 gives a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        this.adapter.menu.setBackgroundDrawable(dw);
        // Show the menu just above the pressed text.
        this.adapter.menu.showAsDropDown(this.anchorView, 0, -this.anchorView.getHeight() - this.adapter.menu.getHeight());
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
