/*
 * Shows the signed-in user's profile page as a pull-to-refresh scroll view wrapping the profile
 * layout, filled from the UserInfo cached in UserPrefs. Each resume runs refreshUserState: it
 * reloads the cached info, redraws the badges and prices, starts a fetch by token and redraws the
 * application tip from the cached state. Fetch results come back through MineHandler and
 * MineLoadCallback, pull-down through RefreshListener, and dialog results through
 * ApplyResultCallback. All of them write the package-visible state, userInfo and applyZhikeIcon
 * fields and call back into refreshUserInfo and updateTipView. Preference keys carry badge and tip
 * state between this page and the screens it opens.
 */
package com.melrenex.das18.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.mine.chargquestion.MyChargQuestionActivity;
import com.melrenex.das18.ui.mine.lincenses.MyAgentUsersActivity;
import com.melrenex.das18.ui.mine.lincenses.MyLicensesActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchOrderListActivity;
import com.melrenex.das18.ui.mine.myaccount.UserAccountActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.mine.setup.UserSetUpActivity;
import com.melrenex.das18.ui.reward.handle.QAnswerActivity;
import com.melrenex.das18.ui.square.sweep.MipcaActivityCapture;
import com.melrenex.das18.ui.wqa.wise.loader.QuestionLoader;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.RewardHelper;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Outer que_fragment view, inflated once and returned again on later onCreateView calls, so
	 * the views found in initViews and their listeners stay valid.
	 */
	private View rootView6;
	private RelativeLayout personInfoLayout;
	private LinearLayout accountLayout;
	private RelativeLayout chargeQuestionLayout;
	private RelativeLayout agentLayout;
	private LinearLayout setUpLayout;
	private RelativeLayout agentNumLayout;
	private TextView agentNumTxt;
	private RelativeLayout scanLayout;
	private TextView userNameTxt, fieldTxt, statusTxt, chargeQuestionTxt,
			tipKnowTxt, tipMsgTxt, tipWhyTxt, tipTitleTxt;
	private LinearLayout tipLayout, tipMenuLayout;
	private TextView accountTxt;
	private ImageView zhikeIcon, questionRedDot,
			lunchRedDot, realNameIcon;
	ImageView applyZhikeIcon;
	private RelativeLayout lunchLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout qaQuestionLayout;
	private RoundImageView avatarImg;
	private BitmapUtils bitmapUtils;
	/**
	 * Set by refreshUserInfo from the license code and sent to MyLicensesActivity as the "status"
	 * extra. It is true until the first refresh.
	 */
	private boolean isNotCertified = true;
	/**
	 * Current apply state, for example "pending", "approved" or "rejected". updateTipView branches
	 * on it, so callers set it before calling.
	 */
	String state;
	/**
	 * Loaded from UserPrefs by refreshUserInfo. The badge, click and tip code all read it, so
	 * refreshUserInfo must have run before them.
	 */
	UserInfo userInfo;

	/**
	 * Receives LoginManager messages for the token fetches started here and in RefreshListener.
	 */
	protected Handler handler = new MineHandler(this);
	private TextView lunchCountTxt, orderNumTxt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		try {
			// Inflating and wiring happen only the first time. Later calls reuse the same view
			// tree.
			if (rootView6 == null) {
				rootView6 = inflater.inflate(R.layout.que_fragment, null);
				initViews();
			}
			ViewGroup parent = (ViewGroup) rootView6.getParent();

			// A view can have only one parent. A reused view still attached to an earlier
			// container must be detached before the fragment returns it again.
			if (parent != null)
				parent.removeView(rootView6);
		} catch (Exception e) {

		}
		// If anything above threw, the exception is dropped and whatever rootView6 holds is
		// returned, which may be null.
		return rootView6;

	}
	
	private void initScrollView(){
		// The profile layout becomes the single child of the pull-to-refresh ScrollView found in
		// rootView6, because a ScrollView takes one direct child.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.mine_fragment, null);
		scrollLayout = (PullToRefreshScrollView)rootView6.findViewById(R.id.que_fragment_scroll);
		loadingLayout = (RelativeLayout)rootView6.findViewById(R.id.no_question_msg);
		scrollLayout.setOnRefreshListener(refreshListener);
		scrollView = scrollLayout.getRefreshableView();
		scrollView.addView(rootView);
		// Only pull-down refresh is active, and RefreshListener does nothing on pull-up.
		scrollLayout.setPullLoadEnabled(false);
		scrollLayout.setPullRefreshEnabled(true);
        scrollLayout.setBackgroundColor(getResources().getColor(R.color.home_bg));
        scrollLayout.setLastUpdatedLabel(AppUtils.formatTimestamp(System.currentTimeMillis()));
        scrollView.setScrollBarStyle(8);
	}

	private void initViews() {
        // This must come first, because every lookup below reads rootView, which initScrollView
        // creates.
        initScrollView();
		bitmapUtils = new BitmapUtils(getHostActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
		avatarImg = (RoundImageView) rootView.findViewById(R.id.my_img);
		userNameTxt = (TextView) rootView.findViewById(R.id.user_name);
		zhikeIcon = (ImageView) rootView.findViewById(R.id.imageView4);
		fieldTxt = (TextView) rootView.findViewById(R.id.field_txt);
		questionRedDot = (ImageView) rootView.findViewById(R.id.red_cir);
		lunchRedDot = (ImageView) rootView.findViewById(R.id.lunch_red_cir);
		qaQuestionLayout = (RelativeLayout) rootView.findViewById(R.id.qa_question);
		qaQuestionLayout.setOnClickListener(this);
		accountTxt = (TextView) rootView.findViewById(R.id.account_txt);
		personInfoLayout = (RelativeLayout) rootView.findViewById(R.id.persion_info_lay);
		personInfoLayout.setOnClickListener(this);
	    realNameIcon = (ImageView) rootView.findViewById(R.id.real_name_icon);
		accountLayout = (LinearLayout) rootView.findViewById(R.id.my_account_lay);
		accountLayout.setOnClickListener(this);
		chargeQuestionLayout = (RelativeLayout) rootView.findViewById(R.id.my_charge_question_lay);
		chargeQuestionLayout.setOnClickListener(this);
		agentLayout = (RelativeLayout) rootView.findViewById(R.id.my_agent_lay);
		agentLayout.setOnClickListener(this);
		setUpLayout = (LinearLayout) rootView.findViewById(R.id.my_set_up_lay);
		setUpLayout.setOnClickListener(this);
		lunchLayout = (RelativeLayout) rootView.findViewById(R.id.my_lunch_lay);
		lunchLayout.setOnClickListener(this);
		orderLayout = (RelativeLayout) rootView.findViewById(R.id.my_order_lay);
		orderLayout.setOnClickListener(this);
		agentNumLayout = (RelativeLayout) rootView.findViewById(R.id.my_agent_num_lay);
		agentNumLayout.setOnClickListener(this);
		agentNumTxt = (TextView) rootView.findViewById(R.id.my_agent_num_txt);
		scanLayout = (RelativeLayout) rootView.findViewById(R.id.sao_lay);
		scanLayout.setOnClickListener(this);
		statusTxt = (TextView) rootView.findViewById(R.id.my_status);
		chargeQuestionTxt = (TextView) rootView.findViewById(R.id.my_charge_question_txt);
		tipKnowTxt = (TextView) rootView.findViewById(R.id.mine_tip_i_know);
		tipMsgTxt = (TextView) rootView.findViewById(R.id.mine_tip_msg);
		tipLayout = (LinearLayout) rootView.findViewById(R.id.mine_tip_layout);
		applyZhikeIcon = (ImageView) rootView.findViewById(R.id.mine_tip_apply_zhike);
		tipWhyTxt = (TextView) rootView.findViewById(R.id.mine_tip_why);
		tipTitleTxt = (TextView) rootView.findViewById(R.id.mine_tip_title);
		tipMenuLayout = (LinearLayout) rootView.findViewById(R.id.mine_tip_menu_control);
		tipKnowTxt.setOnClickListener(this);
		applyZhikeIcon.setOnClickListener(this);
		tipWhyTxt.setOnClickListener(this);
		// These two are found through rootView6, which contains rootView once it has been added to
		// the scroll view.
		lunchCountTxt = (TextView) rootView6.findViewById(R.id.my_lunch_count_txt);
		orderNumTxt = (TextView) rootView6.findViewById(R.id.my_order_num_txt);
	}

	final void refreshUserInfo() {
		userInfo = UserPrefs.getUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY);
		bitmapUtils.display(avatarImg, userInfo.getAvatarUrl());
		// Flag "0" hides the paid-question, charge-question and lunch entries and the badge icon.
		// Any other value shows them.
		if (userInfo.getZhikeFlag().equals("0")) {
			qaQuestionLayout.setVisibility(View.GONE);
			chargeQuestionLayout.setVisibility(View.GONE);
			zhikeIcon.setBackgroundResource(R.drawable.zhike_unact);
			zhikeIcon.setVisibility(View.GONE);
			lunchLayout.setVisibility(View.GONE);
		} else {
			fieldTxt.setText(userInfo.getFields().replace(",", "  "));
			zhikeIcon.setBackgroundResource(R.drawable.zhike_act);
			zhikeIcon.setVisibility(View.VISIBLE);
			lunchLayout.setVisibility(View.VISIBLE);
			chargeQuestionLayout.setVisibility(View.VISIBLE);
			applyZhikeIcon.setVisibility(View.GONE);
		}

		String code = userInfo.getLicenseCode();
	
		// For a non-null code that is "" or "null", the user counts as not certified and the agent
		// count is hidden. Any other code, including a null one, shows the certificate label and
		// the count.
		if (code != null && (code.equals("") || code.equals("null"))) {
			statusTxt.setText("二维码");
			isNotCertified = true;
			agentNumLayout.setVisibility(View.GONE);
		} else {
			statusTxt.setText("答赏证书");
			isNotCertified = false;
			// For example, an agent number of 12 shows as "12人".
			agentNumTxt.setText(new StringBuilder(String.valueOf(userInfo.getAgentNum())).append("人").toString());
			agentNumLayout.setVisibility(View.VISIBLE);
		}
		
		String nameTxt = userInfo.getUserName();
		// Names over six characters are cut. For example, "abcdefgh" shows as "abcdef...".
		if (nameTxt != null && nameTxt.length() > 6)
			userNameTxt.setText(nameTxt.substring(0, 6) + "...");
		else
			userNameTxt.setText(nameTxt);
		
		accountTxt.setText(new StringBuilder(String.valueOf(AppUtils.formatDecimal(userInfo.getAccountAmount()))).append("元").toString());
		String fieldName = userInfo.getFields().replace(",", "\t");
		bitmapUtils.display(avatarImg, userInfo.getAvatarUrl());
		fieldTxt.setText(fieldName);
		
		String lunchCount = userInfo.getLunchAmount();
		// For "" or "null", the label keeps its previous text.
		if(!lunchCount.equals("") && !lunchCount.equals("null"))
		 lunchCountTxt.setText(new StringBuilder(String.valueOf(AppUtils.formatDecimal(lunchCount))).append("元").toString());
		
		String orderCount = userInfo.getOrderNum();
		if(!orderCount.equals("") && !orderCount.equals("null"))
         orderNumTxt.setText(new StringBuilder(String.valueOf(orderCount)).append("个").toString());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.persion_info_lay:
			Intent intent = new Intent();
			intent.putExtra("uid", userInfo.getUid());
			openActivityWithIntent( BusinessCardActivity.class, intent);
			break;
		case R.id.my_account_lay:
			openActivity( UserAccountActivity.class);
			break;
		case R.id.my_lunch_lay:
			// Writing "false" here makes refreshLunchTip hide the lunch red dot on the next
			// refresh.
			UserPrefs.saveString(getHostActivity(), "refash_lunch_circle" + userInfo.getUid(), "false");
			Intent lunchintent = new Intent();
			lunchintent.putExtra("is_falg", "0");
			openActivityWithIntent( MyLunchListActivity.class, lunchintent);
			break;
		case R.id.my_order_lay:
			openActivity( MyLunchOrderListActivity.class);
			break;
		case R.id.qa_question:
			Intent questionIntent =  new Intent();
		    questionIntent.putExtra("qa", true);
		    questionIntent.putExtra("chart", false);
		    openActivityWithIntent( QAnswerActivity.class, questionIntent);
			break;
		case R.id.my_charge_question_lay:
			// Writing "0" here makes refreshQuestionTip hide the question red dot, unless the
			// price itself is unset.
			UserPrefs.saveString(getHostActivity(), "refash_read_circle" + userInfo.getUid(), "0");
			openActivity( MyChargQuestionActivity.class);
			break;
		case R.id.my_agent_lay:
			final Intent toLicensesIntent = new Intent();
			// The value is the one computed at the last refreshUserInfo.
			toLicensesIntent.putExtra("status", isNotCertified);
			openActivityWithIntent( MyLicensesActivity.class, toLicensesIntent);
			break;
		case R.id.my_set_up_lay:
			openActivity( UserSetUpActivity.class);
			break;
		case R.id.my_agent_num_lay:
			Intent numIntent = new Intent();
			numIntent.putExtra("num", userInfo.getAgentNum());
			openActivityWithIntent( MyAgentUsersActivity.class, numIntent);
			break;
		case R.id.sao_lay:
			openActivity( MipcaActivityCapture.class);
			break;
		case R.id.mine_tip_i_know:
			// Clearing the flag stops updateTipView from showing the approved or rejected banner
			// again.
			UserPrefs.saveBoolean(getActivity(), "name_apply_zhike", false);
			tipLayout.setVisibility(View.GONE);
			((BaseFragmentActivity)getActivity()).onDataUpdated();
			break;
		case R.id.mine_tip_apply_zhike:
			applyZhike();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// The view is refreshed before the superclass's resume handling runs.
		refreshUserState();
		super.onResume();
	}

	public void refreshUserState() {
		// refreshUserInfo must run first: the calls below read userInfo for the uid, the token and
		// the apply state.
		refreshUserInfo();
		refreshQuestionTip();
		refreshLunchTip();
		// The handler and loadCallback deliver the result, which refreshes the page again through
		// MineHandler and MineLoadCallback.
		LoginManager.getInstance(getHostActivity()).fetchUserByToken(handler, getHostActivity(), userInfo.getToken(), loadCallback);
		// Until the fetch returns, the tip is drawn from the cached state and message.
		state = userInfo.getApplyState();
		updateTipView(userInfo.getApplyMessage());
	}
	
	@Override
	protected void refreshActivity() {
		refreshQuestionTip();
	}

	@Override
	protected void onLunchRefresh() {
		refreshLunchTip();
	}
	
	/**
	 * These field initializers run when the fragment is constructed, so both listeners exist
	 * before initScrollView and refreshUserState use them.
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new RefreshListener(this);

	QuestionLoader.LoadListener loadCallback = new MineLoadCallback(this);
	
	private void refreshLunchTip() {
		String msgList = UserPrefs.getString(getHostActivity(), "refash_lunch_circle"
				+ userInfo.getUid());
		// The dot is hidden when the key is missing or holds "false". Any other stored value shows
		// it.
		if (msgList == null || msgList.equals("false")) {
			lunchRedDot.setVisibility(View.GONE);
		} else {
			lunchRedDot.setVisibility(View.VISIBLE);
		}
		((BaseFragmentActivity)getActivity()).onDataUpdated();
	}
	
	private void refreshQuestionTip() {
		String msgList = UserPrefs.getString(getHostActivity(), "refash_read_circle"
				+ userInfo.getUid());
		// The dot is hidden only when the key is missing or holds "0".
		if (msgList == null || msgList.equals("" + 0)) {
			questionRedDot.setVisibility(View.GONE);
		} else {
			questionRedDot.setVisibility(View.VISIBLE);
		}
		String  charge = userInfo.getQuestionPrice();
		// An unset price turns the dot back on and shows "未定价" instead. For example, "0.0" gives
		// that label even after the key was reset to "0". A price like "5" shows as its formatted
		// value plus "元".
		if(charge.equals("")||charge.equals("null")||charge.equals("0.0")){
			questionRedDot.setVisibility(View.VISIBLE);
			chargeQuestionTxt.setText("未定价");
		}else{
		chargeQuestionTxt.setText(new StringBuilder(String.valueOf(AppUtils.formatDecimal(charge))).append("元").toString());
		}
		((BaseFragmentActivity)getActivity()).onDataUpdated();
	}

	@Override
	protected void onApplyZhike(JSONObject result) throws JSONException{
		super.onApplyZhike(result);
		// getString throws JSONException for a missing key. That exception propagates to the
		// caller before the tip is touched.
		state = result.getString("state");
		updateTipView(result.getString("message"));
		// On approval the whole page reloads. refreshUserState then resets state from the cached
		// userInfo.
		if (state.equals("approved")) {
				refreshUserState();
		}
		((BaseFragmentActivity)getActivity()).onDataUpdated();
	}
	
	protected void applyZhike() {
		// The dialog reports back through ApplyResultCallback.
		new RewardHelper().showApplyDialog(userInfo,getActivity(), new ApplyResultCallback(this), null);
	}

	protected void updateTipView(String message) {
		try {
			tipKnowTxt.setText(Html.fromHtml("<u><font color=\"#5197ef\">"
					+ getActivity().getResources().getString(R.string.i_know)
					+ "</font></u>"));
			// A non-member with no apply state yet gets an enabled apply button and no tip change.
			if (userInfo.getZhikeFlag().equals("0")
					&& (state.trim().equals("") || state.equals("null"))) {
				applyZhikeIcon.setVisibility(View.VISIBLE);
				applyZhikeIcon.setEnabled(true);
				applyZhikeIcon.setBackgroundResource(R.drawable.apple_zhike);
			} else {
				// For a pending state, the waiting tip shows, the apply button is disabled, and
				// "pending" is saved to the cached user info.
				if (state.equals("pending")) {
					tipLayout.setVisibility(View.VISIBLE);
					tipMsgTxt.setText(getResources().getString(R.string.answer_fragment_send_wait));
					userInfo.setApplyState("pending");
					tipMenuLayout.setVisibility(View.GONE);
					applyZhikeIcon.setVisibility(View.VISIBLE);
					applyZhikeIcon.setEnabled(false);
					applyZhikeIcon.setBackgroundResource(R.drawable.apple_zhike_no);
					tipTitleTxt.setVisibility(View.GONE);
					UserPrefs.saveUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY,userInfo);
				} else if (state.equals("approved")
						&& UserPrefs.getBoolean(getActivity(), "name_apply_zhike")) {
					// This branch shows only while "name_apply_zhike" is true. It saves the user
					// as a member in the cache, and refreshUserInfo then reloads that saved copy.
					tipLayout.setVisibility(View.VISIBLE);
					userInfo.setZhikeFlag("1");
					userInfo.setApplyState("approved");
					applyZhikeIcon.setVisibility(View.GONE);
					tipMenuLayout.setVisibility(View.VISIBLE);
					UserPrefs.saveUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY,userInfo);
					tipMsgTxt.setText("恭喜您已成为智客！");
					zhikeIcon.setBackgroundResource(R.drawable.zhike_act);
					zhikeIcon.setVisibility(View.VISIBLE);
					tipTitleTxt.setVisibility(View.GONE);
					refreshUserInfo();
				} else if (state.equals("rejected") && UserPrefs.getBoolean(getActivity(), "name_apply_zhike")) {
					tipLayout.setVisibility(View.VISIBLE);
					userInfo.setApplyState("rejected");
					applyZhikeIcon.setBackgroundResource(R.drawable.apple_zhike);
					tipMsgTxt.setText(message);
					tipTitleTxt.setVisibility(View.VISIBLE);
					tipMenuLayout.setVisibility(View.VISIBLE);
				}
				// Whatever the flag, a rejected user can apply again, so the button is re-enabled.
				if (state.equals("rejected")) {
					applyZhikeIcon.setBackgroundResource(R.drawable.apple_zhike);
					applyZhikeIcon.setEnabled(true);
					applyZhikeIcon.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected Activity getHostActivity() {
		// This is null while the fragment is not attached.
		return getActivity();
	}

	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams frameParams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// scrollLayout is null until onCreateView has run initViews, so both layouts are then left
		// alone.
		if(scrollLayout != null){
			scrollLayout.setLayoutParams(layoutParams);
			scrollView.setLayoutParams(frameParams);
		}
	}
}
