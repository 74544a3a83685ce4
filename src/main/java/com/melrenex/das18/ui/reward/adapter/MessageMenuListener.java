/*
 * Maps a long-press menu choice to an action on one message. Index 0 copies the trimmed text to
 * the clipboard, 1 calls recallMessage, and 2 resends through sendTalk using the bubble's state
 * icon. Other indexes do nothing.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.melrenex.das18.model.Order;
import com.melrenex.das18.ui.reward.popup.MenuPopup;

class MessageMenuListener
    implements MenuPopup.OnMenuItemClickListener
{
	final MessageLongClickListener parent;//外部类
    private final Order message;
    private final ImageView view;

    MessageMenuListener(MessageLongClickListener messagelongclicklistener, Order msg, ImageView stateIcon)
    {
        super();
        parent = messagelongclicklistener;
        message = msg;
        view = stateIcon;
    }

    public void onMenuItemClick(int i, int j, String s)
    {
        switch(j)
        {
        default:
            return;

        case 0:
            ((ClipboardManager)parent.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(message.getAmount().trim());
            return;

        case 1:
            parent.adapter.recallMessage(message);
            return;

        case 2:
        	// Resending restarts the loading animation on the same state icon, and
        	// SendMessageCallback then updates the record's state.
        	parent.adapter.sendTalk(view,message);
            break;
        }
    }
}
