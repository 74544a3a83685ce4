/*
 * Shows the user's paid-question settings from cached UserInfo: price per question, free time
 * range, number of bought questions and, when present, a revenue share line. onResume re-reads the
 * cache, fills the texts, parses the stored time range into the static startHour and endHour, and
 * then starts a stats reload handled by QuestionCountCallback. Tapping the time row opens a bottom
 * dialog with two hour wheels whose listeners write those static fields as they turn.
 * uploadFreeTime sends whatever onlineTimeText currently shows as free_time, so that text must be
 * updated before it is called.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.weidget.AbstractWheelAdapter;
import com.melrenex.das18.utils.weidget.WheelView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MyChargQuestionActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView infoText;
	private RelativeLayout backLayout;
	private LinearLayout chargAccountLayout;
	private LinearLayout buyNumLayout;
	private LinearLayout chargTimeLayout;
	private TextView onlineTimeText;
	private TextView accountText;
	/**
	 * Static so the wheel listeners can write it directly; it starts at 9 and is replaced from the
	 * stored range on resume. It also outlives any single instance of the screen.
	 */
	static int startHour = 9;
	static int endHour = 9;
	/**
	 * Holds 25 labels, "0:00" to "24:00", so each list index equals its hour and a wheel index can
	 * serve as the hour.
	 */
	private List<String> startTimes = new ArrayList<String>();
	private List<String> endTimes = new ArrayList<String>();
	/**
	 * Replaced on every showTimeDialog call, so it always refers to the most recently opened
	 * dialog.
	 */
	Dialog dialog2;
	TextView buyNumText;
	/**
	 * Loaded in onResume; the credits click reads it and relies on onResume having run first.
	 */
	UserInfo userInfo;
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mychargque);
		backLayout = (RelativeLayout)findViewById(R.id.back_layout);
		// titleView and leftText are fields inherited from BaseActivity, not declared in this
		// class.
		titleView = (TextView)findViewById(R.id.head_layout_back);
		backLayout.setOnClickListener(this);
		leftText = (TextView)findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.back));
		leftText.setText(getResources().getString(R.string.user_inf0_pay_question));
		initViews();
	}

	private void initViews() {
		infoText = (TextView)findViewById(R.id.txt_info);
		chargAccountLayout = (LinearLayout)findViewById(R.id.charg_account_lay);
		chargAccountLayout.setOnClickListener(this);
		buyNumLayout = (LinearLayout)findViewById(R.id.buy_num_lay);
		buyNumLayout.setOnClickListener(this);
		buyNumText = (TextView)findViewById(R.id.buy_num_txt);
		chargTimeLayout = (LinearLayout)findViewById(R.id.charg_time_lay);
		chargTimeLayout.setOnClickListener(this);
		onlineTimeText = (TextView)findViewById(R.id.online_time_txt);
		accountText = (TextView)findViewById(R.id.account_txt);
		// The bound is inclusive (j <= 24), which gives 25 entries, not 24.
		for (int j = 0; j <= 24; j++)
			this.startTimes.add(j + ":00");
		for (int k = 0; k <= 24; k++)
			this.endTimes.add(k + ":00");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			// The slide animation is set just after finish so it applies to this closing
			// transition.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.charg_account_lay:
			Intent intent = new Intent();
			// Sent as a string extra; SetMychargQuestionActivity reads it back with getStringExtra
			// under the same key.
			intent.putExtra("question_credits", userInfo.getQuestionCredits());
			openActivityWithIntent(SetMychargQuestionActivity.class, intent);
			break;
		case R.id.charg_time_lay:
			showTimeDialog(startTimes, endTimes, onlineTimeText);
			break;
		case R.id.buy_num_lay:
			openActivity(MyQuestionBuyRecordsActivity.class);
			break;
		}
	}

	// 显示时间选择
	public Dialog showTimeDialog(List<String> startTimes,
			List<String> endTimes, TextView timeText) {
		// Builds a bottom dialog as wide as the screen with a start-hour wheel and an end-hour
		// wheel, each showing three rows. The right button gets a TimeRangeClickListener holding
		// the target text and both label lists.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.show_time_dialog_select, null);
		dialog2 = new Dialog(this, R.style.dialog);
		dialog2.show();
		dialog2.setContentView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = dialog2.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// 设置显示动画
		window.setWindowAnimations(R.style.dialog_out_style);
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog2.getWindow().getAttributes();
		// The dialog is stretched to the display width after show(), once its window exists.
		p.width = d.getWidth();
		dialog2.getWindow().setAttributes(p);

		WheelView startHourView = (WheelView) dialog2
				.findViewById(R.id.start_wheel);
		startHourView.setVisibleItems(3);
		startHourView.setViewAdapter(new TopItemAdapter(startTimes));
		// Because index equals hour, a startHour of 18 puts "18:00" in the middle of the wheel.
		startHourView.setCurrentItem(startHour);
		// Each move is stored in startHour at once, so the next opening of the dialog starts from
		// the last position the wheel was turned to.
		startHourView.addChangingListener(new StartWheelListener(this));
		WheelView endWheelView = (WheelView) dialog2
				.findViewById(R.id.end_wheel);
		endWheelView.setVisibleItems(3);
		endWheelView.setViewAdapter(new TopItemAdapter(endTimes));
		endWheelView.setCurrentItem(endHour);
		endWheelView.addChangingListener(new EndWheelListener(this));

			RelativeLayout rightLayout = (RelativeLayout) dialog2
					.findViewById(R.id.btn_right);
			// 点击右(头部)边事件
			rightLayout
					.setOnClickListener(new TimeRangeClickListener(this, timeText, startTimes, endTimes));

		RelativeLayout dismissbackLayout = (RelativeLayout) dialog2
				.findViewById(R.id.back_layout);
		dismissbackLayout.setOnClickListener(new DismissClickListener(this));
		return dialog2;
	}
	
	final void uploadFreeTime() {
	      NetCache netCache = new NetCache();
	      RequestParams params = new RequestParams();
	      // Sends the text as shown, for example "9:00-18:00", not the parsed hour fields.
	      params.put("free_time", onlineTimeText.getText().toString());
	      params.put("private_token", UserPrefs.getString(this,"name_login_private_token"));
	      netCache.putRequest(ApiUrls.paymentUrl, params, new FreeTimeSetCallback(this));
	  }

	@Override
	protected void onResume() {
		// Re-read on every resume, so values saved to UserPrefs by other screens show when the
		// user returns here.
		userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
		String time = userInfo.getFreeTime();
		String account = userInfo.getQuestionCredits();
		// An empty value or the literal text "null" displays as 0 credits.
		if(account.equals("")||account.equals("null")){
			account = "0";
		}
		// With no stored range the all-day text is shown, and startHour and endHour keep their
		// previous values.
		if (time.equals("")||time.equals("null")) {
			time = getResources().getString(R.string.user_info_set_pay_question_all_day);
		}else{
			// Example: "9:00-18:00" becomes "9-18" and then ["9", "18"], giving startHour 9 and
			// endHour 18. A value like "9:30" fails parseInt and is ignored, but by then startHour
			// may already have been set.
			String[] timeArr = time.replaceAll(":00", "").split("-");
			if (timeArr.length > 1 && timeArr[0]!=null && timeArr[1]!=null
					&& !timeArr[0].equals("null") && !timeArr[1].equals("null") && !timeArr[0].equals("") 
					&& !timeArr[1].equals("")&& !timeArr[0].equals("(null)") && !timeArr[1].equals("(null)")) {
				try {
				startHour = Integer.parseInt(timeArr[0]);
				endHour = Integer.parseInt(timeArr[1]);
				} catch (Exception e) {
				}
			}
		}
		// The raw stored text is displayed, not a string rebuilt from the parsed hours.
		onlineTimeText.setText(time);
		accountText.setText(AppUtils.formatDecimal(account)+getResources().getString(R.string.user_info_set_pay_question_rmb_tip));
		buyNumText.setText(getResources().getString(R.string.user_inf0_buy_question)+userInfo.getBuyQuestionNum()+getResources().getString(R.string.user_inf0_buy_tip_num));
		String level = userInfo.getLevel();
		String proportion = userInfo.getProportion();
		if(proportion!=null && !proportion.equals("") && !proportion.equals("null")){
			// The share is stored as a fraction: 0.07 times 100 gives 7.000000000000001, and the
			// number format trims this to "7".
			double proportionDouble = new Double(proportion)*100;
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			String proportionStr = "您目前是"+level+"级智客,所获得分成比例为"+numberFormat.format(proportionDouble)+"%"+"|"+	getResources().getString(R.string.user_proportion_info);
			// The "|" separator becomes a line break, putting the level and percent sentence above
			// the resource text; any "|" inside that resource is converted too.
			proportionStr=proportionStr.replace("|", "\n");
			infoText.setText(proportionStr);
		}
		loadInfo();
		super.onResume();
	}
	
	/**
	 * Requests the user stats reload URL with the private token appended; QuestionCountCallback
	 * handles the reply.
	 */
	private void loadInfo() {
		String tokenParam = "private_token=" + userInfo.getPrivateToken();
		String userStatUrl = ApiUrls.userStatsReloadJsonUrl+tokenParam;
		NetCache netCache = new NetCache();
		netCache.sendRequest(userStatUrl, new QuestionCountCallback(this));
	}
	//滚动条数据适配器
	private class TopItemAdapter extends AbstractWheelAdapter {
		List<String> items;

		public TopItemAdapter(List<String> items) {
			this.items = items;
		}

		/**
		 * A new row is inflated for every index and cachedView is not reused; index 7 shows
		 * "7:00".
		 */
		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			String item = this.items.get(index);
			LinearLayout layout = (LinearLayout) MyChargQuestionActivity.this
					.getLayoutInflater().inflate(
							R.layout.phone_market_select_top_item, null);

			TextView nameLabel = (TextView) layout
					.findViewById(R.id.txt_market_seletec_top_item);
			nameLabel.setText(item);

			return layout;
		}

		// Items count
		@Override
		public int getItemsCount() {

			// A null list gives an empty wheel.
			return this.items != null ? this.items.size() : 0;
		}
	}
}
