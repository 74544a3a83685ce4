/*
 * Finishes the send that RewardListAdapter.sendTalk started for one record. On failure it shows
 * the failed image on the state icon and sets the record's version to 2. On success it hides the
 * icon and marks the record sent. Both paths call notifyDataSetChanged so getView redraws from the
 * new version.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melrenex.das18.R;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageCallback extends JsonResponseHandler {
	final RewardListAdapter adapter;//外部类
	
	private final ImageView view;
	private final Order message;
	
	SendMessageCallback(RewardListAdapter rewardlistadapter, ImageView stateIcon,
			Order msg) {
		adapter = rewardlistadapter;
		view = stateIcon;
		message = msg;
	}

	@Override
	public void onFailure(Throwable e, String errorResponse) {
			super.onFailure(e, errorResponse);
			view.setBackgroundResource(R.drawable.send_failed);
			message.setVersion(2);
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSuccess(String json) {
			super.onSuccess(json);
			try {
				// When the list holds just one row, a broadcast asks for the answer list to
				// refresh.
				if(adapter.getCount()==1){
					Intent intent = new Intent(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG);
					adapter.context.sendBroadcast(intent);

				}
				
				// The state is updated before the body is parsed, so the record stays marked sent
				// even when parsing fails.
				view.setVisibility(View.GONE);
				message.setVersion(RewardListAdapter.STATE_SENT);
				adapter.notifyDataSetChanged();
				
				// A body that is not JSON only prints a stack trace and leaves the row as already
				// updated.
				JSONObject jsonObject = new JSONObject(json);
                JsonUtils.getString(jsonObject, "errno");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
