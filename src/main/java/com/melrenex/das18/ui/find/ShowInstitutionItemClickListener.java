/*
 * Opens a detail screen for the tapped row on the institution page, choosing the list by the
 * activity's position field. With 0 it reads the question row from institutionList and opens
 * SquareContentActivity with its room id, asker id, image and privacy. Otherwise it reads the user
 * from zhiKeList and opens BusinessCardActivity.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.square.content.SquareContentActivity;

class ShowInstitutionItemClickListener implements AdapterView.OnItemClickListener {
	final ShowInstitutionActivity activity;
	ShowInstitutionItemClickListener(final ShowInstitutionActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// 问题列表
		if (activity.position == 0) {
			// The tap position indexes institutionList directly, with no header offset, unlike the
			// search screen.
			String roomId = activity.institutionList.get(position).get("room_id");
			String askid = activity.institutionList.get(position).get("askid");
			String askImgUrl=activity.institutionList.get(position).get("ask_img");
			Intent intent = new Intent();
			intent.putExtra("roomid", roomId);
			// The asker id goes under the extra name "role".
			intent.putExtra("role", askid);
			intent.putExtra("ask_img", askImgUrl);
			intent.putExtra("privacy", activity.institutionList.get(position).get("privacy"));
			
			activity.openActivityWithIntent(SquareContentActivity.class, intent);
		} else {
			// 智客列表
			String uid = activity.zhiKeList.get(position).getCreatedBy();
			// 打开用户名片界面
			Intent intent = new Intent();
			// createdBy holds the user id stored by ShowInstitutionUsersCallback.
			intent.putExtra("uid", uid);
			activity.openActivityWithIntent(BusinessCardActivity.class, intent);
		}
	}
}
