/*
 * Shows a gift popup when a gift image is tapped, keeping at most one popup through the adapter's
 * shared giftDialog field.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.popup.RewardGifPopup;

//礼物点击
class GiftDialogClickListener implements android.view.View.OnClickListener {
	
    private final int position;
	final RewardListAdapter adapter;//外部类

    GiftDialogClickListener(RewardListAdapter rewardlistadapter, int i) {
        super();
        adapter = rewardlistadapter;
        position = i;
    }

    public void onClick(View view)
    {
        // Any earlier popup is dismissed and cleared first, so only the new one stays on screen.
        if(adapter.giftDialog != null)
        {
            adapter.giftDialog.dismiss();
            adapter.giftDialog = null;
			
        }
        // The popup takes the gift index plus one, so index 0 is passed as 1.
        adapter.giftDialog = new RewardGifPopup(adapter.context, position+1, true, "", "","","");
        adapter.giftDialog.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.color.white_bg));
        // An alpha of 230 out of 255 leaves the white background slightly see-through.
        adapter.giftDialog.getBackground().setAlpha(230);
        adapter.giftDialog.showAtLocation(view, Gravity.TOP, 0, 0);
    }
}
