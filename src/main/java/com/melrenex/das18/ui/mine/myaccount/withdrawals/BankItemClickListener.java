/*
 * Handles a tap on a bank in BanksListActivity. It marks the bank as selected in the adapter,
 * returns its name and id in an Intent and closes the screen. The result code it sets depends on
 * the activity's flag and matches the request code of the screen that opened it.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.R;

class BankItemClickListener implements AdapterView.OnItemClickListener {
	final BanksListActivity activity;
	BankItemClickListener(BanksListActivity _activity)
	{
		activity = _activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on an empty list are ignored.
		if(activity.banks!=null && activity.banks.size()==0)
		{
			return;
		}
		else
		{
			activity.adapter.setSelectedIndex(position);
			activity.adapter.notifyDataSetChanged();
			String bankName = activity.banks.get(position).get("bank_name");
			String bankId = activity.banks.get(position).get("bank_id");
			//返回去所属银行界面，并将选中的银行名称显示出来
			Intent intent = new Intent();
			intent.putExtra("bank_name",bankName);
			intent.putExtra("bank_id",bankId);
			// With any other flag, no result is set before the screen finishes.
			if(activity.flag!=null && activity.flag.equals("BANK_LIST"))
			{
				activity.setResult(AddUserBanksActivity.BANK_REQUEST_CODE, intent);
			}
			else if(activity.flag!=null && activity.flag.equals("MY_BANK_LIST"))
			{
				activity.setResult(WithdrawCashActivity.BANK_SELECT_REQUEST_CODE, intent);
			}
			
			activity.finish();
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}

	}

}
