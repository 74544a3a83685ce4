/*
 * Shows the user's avatar, name and a QR code of a share link, in one of two modes chosen by the
 * boolean "status" extra. True, the default, shows the QR-code screen with sharing hidden; false
 * shows the license screen with weixin, weixin circle and SINA share buttons and reloads credits
 * through LicenseInfoCallback on each resume. Each resume also registers a receiver for login and
 * license broadcasts, and a license broadcast opens a tip dialog with the server message. The
 * static isShowing flag is set on each resume and cleared in finish.
 */
package com.melrenex.das18.ui.mine.lincenses;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ImageConverter;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.ShareDialogs;
import com.melrenex.das18.zxing.view.QrCodeEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyLicensesActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView backText;
	private TextView titleText;
	private RoundImageView img;
	private TextView nameTxt;
	private ImageView imageView;
	private RelativeLayout btn_right;
	LinearLayout qrLayout;
	private LinearLayout shareLayout;
	private TextView shareTxt;
	private ImageView weixin_chat;// 微信聊天
	private ImageView sina;// 新浪
	private ImageView weixin_circle;// 微信朋友圈
	private boolean isMyQr;
	/**
	 * Loaded from UserPrefs in initViews and updated in place by LicenseInfoCallback.
	 */
	UserInfo user3;
	/**
	 * Static, so one value is shared by all instances; set true in onResume.
	 */
	public static boolean isShowing = false;
	String shareUrl = "";
	TipMessageDialog dialog3;
	/**
	 * The encoded QR image, reused as the SINA share image.
	 */
	private Bitmap qrBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_or_code);
		initViews();
	}

	private void initViews() {
		user3 = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);

		backText.setText("返回");

		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareTxt = (TextView) findViewById(R.id.share_txt);
		weixin_chat = (ImageView) findViewById(R.id.weixin_chat);
		weixin_chat.setOnClickListener(this);
		sina = (ImageView) findViewById(R.id.sina);
		sina.setOnClickListener(this);
		weixin_circle = (ImageView) findViewById(R.id.weixin_circle);
		weixin_circle.setOnClickListener(this);

		btn_right = (RelativeLayout) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.my_or_score_img);

		img = (RoundImageView) findViewById(R.id.my_imageView);
		nameTxt = (TextView) findViewById(R.id.my_name_txt);

		isMyQr = getIntent().getBooleanExtra("status", true);
		qrLayout = (LinearLayout) findViewById(R.id.or_code_layout);
		qrLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new PaddingLayoutListener(this));
		// Both modes pick the share URL the same way: a fixed host when ApiUrls.baseUrl matches
		// one specific value, otherwise the ApiUrls prefix plus the QR-code id or the user id.
		if (isMyQr) {
			titleText.setText("我的二维码");
			if (ApiUrls.baseUrl.equals("https://api.reward-app.example")) {
				shareUrl = "http://reward-app.example/qrcodes/" + user3.getQrcodeId();
			} else {
				shareUrl = ApiUrls.qrcodesUrl + user3.getQrcodeId();
			}
			shareLayout.setVisibility(View.GONE);
			shareTxt.setText("");
		} else {
			titleText.setText("我的证书");
			shareLayout.setVisibility(View.VISIBLE);
			shareTxt.setText("分享到");

			if (ApiUrls.baseUrl.equals("https://api.reward-app.example")) {
				shareUrl = "http://reward-app.example/licenses/" + user3.getId();
			} else {
				shareUrl = ApiUrls.licensesUrl + user3.getId();
			}
		}

		try {
			// The code is square, its side 308 less than the screen width: a width of 1080 gives a
			// 772 by 772 image, and the image view is resized to match before encoding.
			int width = AppUtils.getScreenWidth(getActivityContext()) - 308;

			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			param.width = width;
			param.height = width;
			imageView.setLayoutParams(param);
			qrBitmap = QrCodeEncoder.encode(
					shareUrl,
					getActivityContext(), width, width);
			imageView.setBackgroundDrawable(ImageConverter.getInstance()
					.bitmapToDrawable(qrBitmap));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		BitmapUtils bitmapUtils = new BitmapUtils(getActivityContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
		bitmapUtils.display(img, user3.getAvatarUrl());

		nameTxt.setText(user3.getName());

	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		String text = "";
		switch (v.getId()) {
		case R.id.weixin_chat:
			// The "|" marker becomes a newline, putting the name and the invitation on separate
			// lines; a "|" inside the name is also turned into a line break.
			text = user3.getName() + "|邀请你加入答赏";
			text = text.replace("|", "\n");
			ShareDialogs.shareToWeixin(getActivityContext(), text,
					user3.getAvatarUrl(), shareUrl);
			break;
		case R.id.weixin_circle:
			text = user3.getName() + "|邀请你加入答赏";
			text = text.replace("|", "\n");
			ShareDialogs.shareToWeixinCircle(getActivityContext(), text,
					user3.getAvatarUrl(), shareUrl);

			break;
		case R.id.sina:
			// SINA sharing goes through the Umeng social service, with the name, invitation and
			// link as text and the QR bitmap as the image.
			UMSocialService mController = UMServiceFactory.getUMSocialService(ApiUrls.sharePackage);
			mController.setShareContent(user3.getName()
					+ "  邀请你加入答赏  " + shareUrl);
			mController.setShareImage(new UMImage(getActivityContext(),
					qrBitmap));

			mController.postShare(getActivityContext(), SHARE_MEDIA.SINA, null);
			break;
		}

	}

	@Override
	protected void onResume() {
		// Credits are refreshed on every resume, but only in license mode.
		if (!isMyQr) {
			loadCredits();
		}
		onLogin();
		isShowing = true;
		super.onResume();

	}

	
	@Override
	protected void onLogin() {
		// The active flag gates registration: an earlier receiver is unregistered first so just
		// one stays registered, and clearing active keeps later resumes from registering again
		// until the flag is set.
		if (active) {
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver.clearAbortBroadcast();
				receiver = null;
			}
			receiver = new DataReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(LOGIN_ACTION);
			filter.addAction(LICENSES_ACTION);
			// Only broadcasters holding the JPush message permission can deliver to this receiver.
			registerReceiver(receiver, filter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
			active = false;
		}
	}

	private void loadCredits() {
		new NetCache().sendRequest(ApiUrls.privateReloadUrl
				+ "private_token=" + user3.getPrivateToken(),
				new LicenseInfoCallback(this));
	}

	
	
	@Override
	protected void onLicensesReceived(JSONObject jsonObject)
			throws JSONException {
		super.onLicensesReceived(jsonObject);
		// A tip still showing is dismissed so at most one is on screen; a missing "message" key
		// throws JSONException to the caller before the new dialog appears.
		if (dialog3 != null && dialog3.isShowing()) {
			dialog3.dismiss();
			dialog3 = null;
		}
		dialog3 = new TipMessageDialog(this, R.style.dialog_fullscreen);
		dialog3.setTitle(jsonObject.getString("message"));
		dialog3.setCancelVisibility(View.GONE);
		dialog3.setTitleTextSize(15);
		dialog3.setOkText("知道了");
		dialog3.show();
	}


	@Override
	public void finish() {
		super.finish();
		// isShowing is cleared only here, after the activity has been told to finish.
		isShowing = false;
	}
}
