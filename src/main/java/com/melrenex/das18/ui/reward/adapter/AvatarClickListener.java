/*
 * Opens BusinessCardActivity for one user id when an avatar is tapped, going through the adapter's
 * startActivityWithTransition. The adapter's context must be a XunFeiChatActivity, since the rule
 * below reads its anonymous flag and current user id.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

class AvatarClickListener implements android.view.View.OnClickListener {//点击类
    private final String uid;
	final RewardListAdapter adapter;//外部类

	AvatarClickListener(RewardListAdapter rewardlistadapter, String s) {
        super();
        adapter = rewardlistadapter;
		uid = s;
    }

    public void onClick(View view)
    {
        Intent intent;
        // A null uid makes the tap do nothing.
        if(uid != null){
            // The card opens if either of two things holds: the mode is "2" and the chat is not
            // anonymous, or the uid is the current user's own. In mode "1" it always opens. In any
            // other mode only the current user's own card opens.
            if((adapter.mode != null && adapter.mode.equals("2")
            		&& ((XunFeiChatActivity)adapter.context).anonymous.equals("false"))
            		|| ((XunFeiChatActivity)adapter.context).userInfo.getUserId().equals(uid))
            {
                intent = new Intent();
                intent.putExtra("uid", uid);            
                adapter.startActivityWithTransition(BusinessCardActivity.class, intent);
            }
            else if(adapter.mode != null && adapter.mode.equals("1"))
            {
                intent = new Intent();
                intent.putExtra("uid", uid);            
                adapter.startActivityWithTransition(BusinessCardActivity.class, intent);
            }
        }
    }
}
