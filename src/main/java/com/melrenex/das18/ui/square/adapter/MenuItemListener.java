/*
 * Acts on a choice from the long-press menu that the long-click listener builds, and reaches the
 * adapter and its context through that listener. The held text is the message that was
 * long-pressed.
 */
package com.melrenex.das18.ui.square.adapter;

import android.content.ClipboardManager;
import android.content.Context;

import com.melrenex.das18.ui.reward.popup.MenuPopup;

class MenuItemListener implements MenuPopup.OnMenuItemClickListener {
    final MenuLongClickListener longClickListener;
    private final String text;

    MenuItemListener(MenuLongClickListener longClickListener, String text) {
        this.longClickListener = longClickListener;
        this.text = text;
    }

    @Override
    public void onMenuItemClick(int idx, int pos, String itemString) {
        // 0 copies the text to the clipboard, 1 hands it to the adapter.
        switch (pos) {
            case 0:
                ((ClipboardManager) this.longClickListener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.text.trim());
                break;
            case 1:
                this.longClickListener.adapter.addText(this.text);
                break;
            default:
                break;
        }
    }
}
