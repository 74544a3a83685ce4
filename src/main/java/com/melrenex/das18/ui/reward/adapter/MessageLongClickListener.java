/*
 * Handles a long press on a chat bubble's text. It opens a MenuPopup above the bubble and routes
 * item clicks to a MessageMenuListener, which reaches the adapter through this listener's adapter
 * field. Only one menu is kept, in the adapter's longClickMenu field, and any earlier one is
 * dismissed first.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrenex.das18.model.Order;
import com.melrenex.das18.ui.reward.popup.MenuPopup;

//长按listener
class MessageLongClickListener
    implements android.view.View.OnLongClickListener
{
	final RewardListAdapter adapter;//外部类
	
    private final Order message;
    private final LinearLayout layout;
    private final ImageView view;

    MessageLongClickListener(RewardListAdapter rewardlistadapter, Order msg, LinearLayout longClickLayout, ImageView stateIcon)
    {
        super();
        adapter = rewardlistadapter;
        message = msg;
        layout = longClickLayout;
        view = stateIcon;
    }

    public boolean onLongClick(View view)
    {
        // Messages whose trimmed text contains the EMPTY_TEXT marker get no menu; bindGiftInfo
        // uses the same marker to look for gift images.
        if(message.getAmount().trim().indexOf(RewardListAdapter.EMPTY_TEXT) <= -1)
        {
            if(adapter.longClickMenu != null)
            {
                adapter.longClickMenu.dismiss();
            }
            // The record's version, which is its send state, is handed to the menu.
            adapter.longClickMenu = new MenuPopup(adapter.context, message.getVersion());
            //初始化popup
            adapter.longClickMenu.setListener(new MessageMenuListener(this, message, this.view));
            ColorDrawable colordrawable = new ColorDrawable(0);
            adapter.longClickMenu.setBackgroundDrawable(colordrawable);
            // The menu is shifted left by a third of the bubble background's width, and up by the
            // menu's height plus the layout's height, so it sits above the bubble.
            adapter.longClickMenu.showAsDropDown(layout, -layout.getBackground().getIntrinsicWidth() / 3, -adapter.longClickMenu.getHeight() - layout.getHeight());
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
