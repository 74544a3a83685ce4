/*
 * Shows and edits the user's profile: it loads the cached UserInfo from UserPrefs, fills one row
 * per field, and asks the server for a fresh copy through NetCache. Tapping a row either opens a
 * bottom dialog (photo source, sex or wheel picker) or starts another activity for a result.
 * onActivityResult writes the returned values back into the rows, and sends location and industry
 * on through submitParam. A new avatar goes from camera or gallery, through the system crop
 * activity, into a JPEG under photoDir, and is then posted with the private token. Each onResume
 * reloads the profile, marks empty rows when the "level" extra is "0", and shows the real-name
 * review state, which onSfzReceived can later change and persist.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.load.register.SelectFieldListActivity;
import com.melrenex.das18.ui.load.register.SelectHeadLineActivity;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.RewardHelper;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.json.JsonUtils;
import com.melrenex.das18.utils.weidget.AbstractWheelAdapter;
import com.melrenex.das18.utils.weidget.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView backText;
	private TextView titleText;
	private RoundImageView avatarImage;
	private LinearLayout phoneLayout;
	
	private LinearLayout nameLayout;
	private TextView nameText;
	
	private LinearLayout sexLayout;
	TextView sexText;
	LinearLayout workTimeLayout;

	/**
	 * Built once by getPhotoDialog and reused on every later tap.
	 */
	Dialog photoDialog;
	Dialog sexDialog;
	private BitmapUtils bitmapUtils;
	/**
	 * Reloaded from UserPrefs in initViews, onResume and showIncompleteInfoDialog; onSfzReceived
	 * changes its verification status and saves it back.
	 */
	UserInfo userProfile;
	
	private LinearLayout careersLayout;
	private TextView careersText;
	
	LinearLayout realNameLayout;
	TextView realNameText;
	private TextView photoTitleText;
	private TextView minghaoTitleText;
	private TextView sexTitleText;
	private TextView workTimeTitleText;
	private TextView locationTitleText;
	private TextView fieldTitleText;
	private TextView companyTitleText;
	private TextView scaleTitleText;
	private TextView industryTitleText;
	private TextView positionTitleText;
	private TextView tipText;
	private TextView hintText;
	
	private TextView workTimeText;
	private LinearLayout locationLayout;
	private TextView locationText;
	private LinearLayout fieldLayout;
	private TextView fieldText;
	private TextView companyText;
	private LinearLayout companyLayout;
	private LinearLayout scaleLayout;
	private TextView scaleText;
	
	private LinearLayout industryLayout;
	private TextView industryText;
	
	private LinearLayout positionLayout;
	private TextView professionText;
	
	private LinearLayout introLayout;
	private TextView introText;
	
	/**
	 * Raw resource array; initWheelData copies it into companySizeList, which the rest of the
	 * class reads.
	 */
	private String[] companySizes;
	/**
	 * getPhotoDialog resets this to 0 on each call; after a crop, 1 selects largeAvatarPath and 2
	 * selects smallAvatarPath as the save target.
	 */
	int photoTarget;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to route
	 * each result.
	 */
	public static final int REQUEST_PHOTO_CAMERA = 0x1000;
	public static final int REQUEST_PHOTO_PICK = 0x1001;
	public static final int REQUEST_PHOTO_CROP = 0x1002;
	public static final int REQUEST_FIELD = 0x10086;
	public static final int REQUEST_LOCATION = 0x10087;
	public static final int REQUEST_INTRODUCE = 0x10088;
	public static final int REQUEST_NAME = 0x10089;
	public static final int REQUEST_COMPANY = 0x10090;
	public static final int REQUEST_POSITION = 0x10091;
	/**
	 * Same value as REQUEST_POSITION, so results from the position editor started with this code
	 * are handled by the REQUEST_POSITION branch of onActivityResult.
	 */
	public static final int  REQUEST_PROFESSION = 0x10091;
	public static final int REQUEST_HEADLINE = 0x10092;
	/**
	 * Static, so it is shared by every instance; set in onResume and cleared only in finish, not
	 * when the screen is paused.
	 */
	public static boolean isShowing = false;

	/**
	 * Filled once by initWheelData; entry i holds the label for server size code i + 1, as
	 * fillUserInfo and convertCompanySizeToInt both assume.
	 */
	private List<String> companySizeList = new ArrayList<String>();
	/**
	 * Year labels from 1950 to the current year, used by the work-time wheel.
	 */
	private List<String> yearList  =new ArrayList<String>();
	private File captureFile;
	private File cropFile;
	private String largeAvatarPath = "";
	private String smallAvatarPath = "";
	private String selectedAvatarPath = "";
	/**
	 * Evaluated when the activity object is constructed; ensureFile creates this directory on
	 * demand.
	 */
	public String photoDir = Environment.getExternalStorageDirectory()
			+ "/.xdcg" + File.separator + "pictures";
	/**
	 * The last bitmap returned by the crop activity; it is shown in avatarImage and written to
	 * selectedAvatarPath.
	 */
	private Bitmap croppedBitmap;

	private String selectedFieldName = "";
	private String selectedProvince = "";
	private String selectedCity = "";
	private List<Map<String, String>> extraItems = new ArrayList<Map<String, String>>();
	private int selectedIndex = 0;
	Dialog wheelDialog;
	/**
	 * Seeded with the preselected entry when a wheel dialog opens; the wheel listener is given the
	 * same list.
	 */
	String selectedWheelValue;
	private String userLevel = "";
	TipMessageDialog confirmDialog;
	/**
	 * Original title colours, keyed by view id, captured the first time resetTitleColors sees each
	 * title.
	 */
	private final Map<Integer, ColorStateList> titleColors = new HashMap<Integer, ColorStateList>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getInstance().finishByClass(
				PersonalInformationActivity.class);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinformation);
		// Resizes the layout for the keyboard and keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
				   WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
	}

	/**
	 * Reads the cached profile first, because every later step uses userProfile. It binds the
	 * views, fixes the avatar file paths, sends the refresh request, wires clicks, builds the
	 * wheel lists and fills the rows. initWheelData must run before fillUserInfo, because the
	 * company-size row is read from companySizeList by index. rightText and rightLayout are
	 * inherited fields that this method assigns.
	 */
	private void initViews() {
		userProfile = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.fail_icon);
		companySizes = getResources().getStringArray(R.array.my_company_size);
		rightText = (TextView) findViewById(R.id.right);
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.user_info));
		backText.setText(getResources().getString(R.string.back));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		avatarImage = (RoundImageView) findViewById(R.id.user_phone);
		avatarImage.setImageResource(R.drawable.fail_icon);
		nameText = (TextView) findViewById(R.id.name_edit);
		nameLayout = (LinearLayout) findViewById(R.id.name_edit_lay);
		sexLayout = (LinearLayout) findViewById(R.id.sax_lay);
		workTimeLayout = (LinearLayout) findViewById(R.id.worktime_lay);
		locationLayout = (LinearLayout) findViewById(R.id.location_lay);
		fieldLayout = (LinearLayout) findViewById(R.id.field_lay);
		companyText = (TextView) findViewById(R.id.company_edit);
		scaleLayout = (LinearLayout) findViewById(R.id.scale_lay);
		positionLayout = (LinearLayout) findViewById(R.id.position_lay);
		careersLayout = (LinearLayout) findViewById(R.id.personal_careers_lay);
		careersText = (TextView) findViewById(R.id.personal_careers);
		professionText = (TextView) findViewById(R.id.profession_edit);
		introText = (TextView) findViewById(R.id.personal_introduction);

		phoneLayout = (LinearLayout) findViewById(R.id.user_phone_lay);
		sexText = (TextView) findViewById(R.id.user_sex);
		scaleText = (TextView) findViewById(R.id.scale_txt);
		workTimeText = (TextView) findViewById(R.id.worktime_txt);
		fieldText = (TextView) findViewById(R.id.field_txt);
		locationText = (TextView) findViewById(R.id.location_txt);
		industryLayout = (LinearLayout) findViewById(R.id.industry_lay);
		industryText = (TextView) findViewById(R.id.industry_edit);
		introLayout = (LinearLayout) findViewById(R.id.personal_introduction_lay);
		companyLayout = (LinearLayout) findViewById(R.id.company_edit_lay);
		realNameLayout = (LinearLayout) findViewById(R.id.real_name_lay);
		realNameText = (TextView) findViewById(R.id.real_name);
		// Both avatar files have fixed names under photoDir, so each new photo overwrites the
		// previous large and small files.
		largeAvatarPath = photoDir + File.separator + "13800000000_l" + ".jpg";
		smallAvatarPath = photoDir + File.separator + "13800000000_s" + ".jpg";
		// fetchProfile only sends the request with a callback; the rows below are filled from the
		// cached profile loaded above.
		fetchProfile();// 刷新用户信息
		bindClickListeners();
		initWheelData();
		fillUserInfo();
	}

	/**
	 * Runs on every return to the screen, so edits saved by child activities reach userProfile and
	 * the careers row without recreating the activity.
	 */
	@Override
	protected void onResume() {
		isShowing = true;
		userProfile = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		String careers = userProfile.getCareers();
		careersText.setText(careers);
		// The level extra is read again on each resume; "0" turns on the apply text, the
		// highlighting of empty rows, and the btn_right action in onClick.
		userLevel = getIntent().getStringExtra("level");
		
		if (userLevel != null && userLevel.equals("0")) {
			rightText.setText("申请智客");
			// Restores the layout colours first, so a row that was filled since the last resume
			// loses its earlier highlight.
			resetTitleColors();
			
			// An empty avatar and the server's default avatar address both count as a missing
			// photo.
			if (userProfile.getAvatarUrl().equals("")||
					userProfile.getAvatarUrl().equals("http://avatars.example/uploads/user/avatar/new_avatar.png!small")) {
				photoTitleText = (TextView) findViewById(R.id.photo_img_title);
				photoTitleText.setTextColor(0xfffe2c2c);
			}
			if (userProfile.getName().equals("")) {
				minghaoTitleText = (TextView) findViewById(R.id.minghao_txt_title);
				minghaoTitleText.setTextColor(0xfffe2c2c);
			}
			// A sex of "" or "0" counts as unset; fillUserInfo shows a label only for "1" and "2".
			if (userProfile.getSex().equals("")||userProfile.getSex().equals("0")) {
				sexTitleText = (TextView) findViewById(R.id.user_sex_txt_title);
				sexTitleText.setTextColor(0xfffe2c2c);
			}
			// The literal text "null" is stored for some unset fields, so it is checked alongside
			// the empty string.
			if (userProfile.getWorkTime().equals("")||userProfile.getWorkTime().equals("null")) {
				workTimeTitleText = (TextView) findViewById(R.id.worktime_txt_title);
				workTimeTitleText.setTextColor(0xfffe2c2c);
			}
			if (userProfile.getLocation().equals("")) {
				locationTitleText = (TextView) findViewById(R.id.location_txt_title);
				locationTitleText.setTextColor(0xfffe2c2c);
			}
			if (userProfile.getField().equals("")) {
				fieldTitleText = (TextView) findViewById(R.id.field_txt_title);
				fieldTitleText.setTextColor(0xfffe2c2c);
			}
			if (userProfile.getCompany().equals("")) {
				companyTitleText = (TextView) findViewById(R.id.gongsi_title);
				companyTitleText.setTextColor(0xfffe2c2c);
			}
			if (userProfile.getCompanySize().equals("")||userProfile.getCompanySize().equals("0")) {
				scaleTitleText = (TextView) findViewById(R.id.scale_txt_title);
				scaleTitleText.setTextColor(0xfffe2c2c);
			}
			if (userProfile.getIndustry().equals("")) {
				industryTitleText = (TextView) findViewById(R.id.industry_edit_title);
				industryTitleText.setTextColor(0xfffe2c2c);
			}
			if (userProfile.getProfession().equals("")) {
				positionTitleText = (TextView) findViewById(R.id.zhiwei_txt_title);
				positionTitleText.setTextColor(0xfffe2c2c);
			}
		}
		// "pending" shows the row greyed and disabled, "rejected" highlights it and enables it for
		// resubmission, and "approved" shows the real name disabled; any other non-empty value
		// leaves the row as laid out.
		String status = userProfile.getVerificationStatus();
		if (status != null && status.equals("") == false && status.equals("null") == false) {
			if (status.equals("pending")) {
				realNameText.setText("审核中");
				realNameLayout.setEnabled(false);
				realNameText.setTextColor(0xff999999);
			} else if (status.equals("rejected")) {
				realNameText.setText("审核未通过");
				realNameText.setTextColor(0xfffe2c2c);
				realNameLayout.setEnabled(true);
			} else if(status.equals("approved")){
				realNameText.setText(userProfile.getRealName());
				realNameLayout.setEnabled(false);
				realNameText.setTextColor(getResources().getColor(R.color.real_name));
			}
		}
		// Called before super.onResume so the broadcast receiver is in place while the screen is
		// in front.
		onLogin();
		super.onResume();
		
	}

	@Override
	protected void onLogin() {
		// active is an inherited flag. When it is set, any earlier receiver is unregistered and
		// replaced by one registered for SFZ_ACTION, and only senders holding the given permission
		// can reach it. Clearing the flag makes later resumes skip this until it is set again.
		if (active) {
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver.clearAbortBroadcast();
				receiver = null;
			}
			receiver = new DataReceiver();

			IntentFilter filter = new IntentFilter(SFZ_ACTION);
			registerReceiver(receiver, filter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
			active = false;
		}
	}
	/**
	 * Each call writes the cached original colour back onto all ten titles. The first call must
	 * happen before any highlighting, otherwise the cache would store the highlight colour instead
	 * of the layout colour.
	 */
	private void resetTitleColors() {
		int[] ids = { R.id.photo_img_title, R.id.minghao_txt_title, R.id.user_sex_txt_title,
				R.id.worktime_txt_title, R.id.location_txt_title, R.id.field_txt_title,
				R.id.gongsi_title, R.id.scale_txt_title, R.id.industry_edit_title, R.id.zhiwei_txt_title };
		for (int id : ids) {
			TextView title = (TextView) findViewById(id);
			if (!titleColors.containsKey(id)) {
				titleColors.put(id, title.getTextColors());
			}
			title.setTextColor(titleColors.get(id));
		}
	}

	/**
	 * Fills every row from userProfile and reads companySizeList, so initWheelData must already
	 * have run.
	 */
	private void fillUserInfo() {
		String avatarUrl = userProfile.getAvatarUrl();
		// BitmapUtils shows fail_icon while loading and if the load fails, as configured in
		// initViews.
		bitmapUtils.display(avatarImage,
				avatarUrl);
		String name = userProfile.getName();
		String phone  =  UserPrefs.getString(getActivityContext(),
				UserPrefs.USER_KEY);
		// With no name, the stored phone is shown masked: characters 4 to 6 become "***". For
		// example, "12345678901" becomes "1234***8901". This path needs a phone of at least 7
		// characters.
		if (name.equals("null") || name.equals("")) {
			
			if(phone!=null){
				nameText.setText(phone.substring(0, 4)+"***"+phone.substring(7, phone.length()));
			}else{
				nameText.setText(name);
			}
			
		}else{
			nameText.setText(userProfile.getName());
		}
		String sex = userProfile.getSex();
		if (sex.equals("1")) {
			sexText.setText(getResources().getString(R.string.male));
		} else if (sex.equals("2")) {
			sexText.setText(getResources().getString(R.string.female));
		}
		String workTime = userProfile.getWorkTime();
		if (workTime.equals("null") == false)
			workTimeText.setText(workTime);
		locationText.setText(userProfile.getLocation());
		// Commas in the stored field list become three spaces for display, so "a,b" shows as "a
		// b".
		String field = userProfile.getField().replace(",", "   ");
		fieldText.setText(field);
		String company = userProfile.getCompany();
		if (company.equals("null") == false)
			companyText.setText(company);
		String companySize = userProfile.getCompanySize();

		// The size code is 1-based and only "1" to "9" are shown. For example, "3" gives index 2,
		// the third label. "0", empty, "null" and out-of-range codes leave the row blank, and any
		// other non-numeric text makes parseInt throw.
		if (companySize != null && companySize.equals("0") == false
				&& companySize.equals("") == false
				&& companySize.equals("null") == false) {
			int index = Integer.parseInt(companySize) - 1;
			if (index >= 0 && index <= 8)
				scaleText.setText(companySizeList.get(index));
		}

		industryText.setText(userProfile.getIndustry());
		if (userProfile.getProfession().equals("null") == false)
			professionText.setText(userProfile.getProfession());
		String introduction = userProfile.getIntroduction();
		if (introduction.equals("null") == false)
			introText.setText(introduction);
	}

	/**
	 * Every row reports to this activity's onClick, which dispatches by view id; both the avatar
	 * row and the avatar image open the photo dialog.
	 */
	private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		workTimeLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		fieldLayout.setOnClickListener(this);
		scaleLayout.setOnClickListener(this);
		positionLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		careersLayout.setOnClickListener(this);
		realNameLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	/**
	 * The year list is rebuilt from the clock. If the current year is Y, it holds Y − 1949
	 * entries, starting at "1950".
	 */
	private void initWheelData() {
		for (int i = 0; i < companySizes.length; i++) {
			companySizeList.add(companySizes[i]);
		}
		Calendar c = Calendar.getInstance();
		int currentYear= c.get(Calendar.YEAR);
		for (int i = 1950; i <= currentYear; i++) {
			yearList.add(i+"");
		}
	}

	/**
	 * Text rows are edited in PersionNameEditActivity, told which field by the "flag" extra and
	 * given the current text in "TXT_MESSAGE_EDIT"; the result is routed back by the request code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_layout:
			this.finish();
			this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.btn_right:
			// The apply dialog opens only for level "0"; for any other level this button does
			// nothing.
			if (userLevel != null && userLevel.equals("0")) {
				showIncompleteInfoDialog();
			}
			break;
		case R.id.user_phone_lay:
			getPhotoDialog().show();
			break;
		case R.id.user_phone:
			getPhotoDialog().show();
			break;
		case R.id.name_edit_lay:
			Intent intentEdit = new Intent(this, PersionNameEditActivity.class);
			intentEdit.putExtra("flag", "SELECT_LIST_NAME");
			intentEdit.putExtra("TXT_MESSAGE_EDIT", nameText.getText().toString());
			startActivityForResult(intentEdit, REQUEST_NAME);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.real_name_lay:
			String status = userProfile.getVerificationStatus();
			// A null status opens nothing. "", "null" and "rejected" open the real-name screen,
			// while "pending" and "approved" do not, matching the disabled row set in onResume.
			if (status != null && (status.equals("") || status.equals("null") || status.equals("rejected"))) {
				openActivity(PersionRealNameActivity.class);
			}
			break;
		case R.id.sax_lay:
			getSexDialog().show();
			break;
		case R.id.worktime_lay:
			// Index 35 preselects 1950 + 35, the year 1985; this needs a list of at least 36
			// years.
			showWheelDialog(yearList, this.workTimeText,getResources().getString(R.string.user_info_join_word), 35);
			break;
		case R.id.location_lay:
			Intent intent2 = new Intent(this, AreaExpandableList.class);
			intent2.putExtra("flag", "SELECT_LIST_LOCATION");
			startActivityForResult(intent2, REQUEST_LOCATION);
			break;
		case R.id.field_lay:
			Intent intent3 = new Intent(this, SelectFieldListActivity.class);
			startActivityForResult(intent3, REQUEST_FIELD);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.company_edit_lay:
			Intent intentEdit2 = new Intent(this, PersionNameEditActivity.class);
			intentEdit2.putExtra("flag", "SELECT_LIST_COMPANY");
			intentEdit2.putExtra("TXT_MESSAGE_EDIT", companyText.getText().toString());
			startActivityForResult(intentEdit2, REQUEST_COMPANY);
			break;
		case R.id.scale_lay:
			// The company-size wheel opens on the first label.
			showWheelDialog(companySizeList, this.scaleText,  getResources().getString(R.string.user_info_company_size), 0);
			break;
		case R.id.industry_lay:
			Intent intent4 = new Intent(this, SelectHeadLineActivity.class);
			startActivityForResult(intent4,REQUEST_HEADLINE);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.position_lay:
			Intent intentEdit1 = new Intent(this, PersionNameEditActivity.class);
			intentEdit1.putExtra("flag", "SELECT_LIST_POSITION");
			intentEdit1.putExtra("TXT_MESSAGE_EDIT", professionText.getText().toString());
			startActivityForResult(intentEdit1, REQUEST_PROFESSION);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.personal_careers_lay:
			openActivity(PersonalCareersActivity.class);
			break;
		case R.id.personal_introduction_lay:
			Intent intent5 = new Intent(this, PersonalintroduceEditActivity.class);
			intent5.putExtra("flag", introText.getText().toString());
			startActivityForResult(intent5, REQUEST_INTRODUCE);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Resets photoTarget on each call, so the choice made inside the dialog decides the save path
	 * for this photo. The bottom-sheet dialog is inflated and sized to the screen width only the
	 * first time. Its camera, album and cancel listeners each receive this activity.
	 */
	private Dialog getPhotoDialog() {
		photoTarget = 0;
		if (photoDialog == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.register_pic_dialog, null);
			photoDialog = new Dialog(this, R.style.dialog);
			photoDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			Window dlgwin = photoDialog.getWindow();
			// 显示在底部
			dlgwin.setGravity(Gravity.BOTTOM);
			dlgwin.setWindowAnimations(R.style.dialog_out_style);

			// 设置宽度
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = photoDialog.getWindow()
					.getAttributes();
			lp.width = display.getWidth();
			photoDialog.getWindow().setAttributes(lp);

			TextView textCamera = (TextView) view.findViewById(R.id.camera);
			textCamera
					.setOnClickListener(new PersonalInfoDialogClickListener(this));
			TextView textPictures = (TextView) view.findViewById(R.id.album);
			textPictures
					.setOnClickListener(new PersonalInfoAlbumListener(this));
			TextView cancelTextView = (TextView) view.findViewById(R.id.cancel);
			cancelTextView
					.setOnClickListener(new PersonalInfoCancelListener(this));
		}
		return photoDialog;
	}

	/**
	 * Built once, like the photo dialog; the male and female listeners receive this activity, and
	 * onClick only shows the dialog.
	 */
	protected Dialog getSexDialog() {
		if (sexDialog == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.register_sex_dialog, null);
			sexDialog = new Dialog(this, R.style.dialog);
			sexDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			Window dlgwin = sexDialog.getWindow();
			// 显示在底部
			dlgwin.setGravity(Gravity.BOTTOM);
			dlgwin.setWindowAnimations(R.style.dialog_out_style);

			// 设置宽度
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = sexDialog.getWindow()
					.getAttributes();
			lp.width = display.getWidth();
			sexDialog.getWindow().setAttributes(lp);

			TextView textCamera = (TextView) view.findViewById(R.id.man_txt);
			textCamera
					.setOnClickListener(new GenderMaleClickListener(this));
			TextView textPictures = (TextView) view.findViewById(R.id.woman_txt);
			textPictures
					.setOnClickListener(new GenderFemaleClickListener(this));
		}
		return sexDialog;
	}
	

	/**
	 * The camera writes the full-size photo into captureFile through EXTRA_OUTPUT, and
	 * onActivityResult then crops that same file. If the file cannot be created, no intent is
	 * started and the tap does nothing.
	 */
	final void openCamera() {
		if (captureFile == null) {
			captureFile = new File(largeAvatarPath);
		}

		if (!captureFile.exists()) {
			ensureFile(captureFile);
		}
		if (captureFile.exists()) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,
					null);

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(captureFile));
			startActivityForResult(cameraIntent, REQUEST_PHOTO_CAMERA);
		}
	}

	/**
	 * Asks the system crop activity for a 1:1 image scaled to 200 by 200. With return-data set,
	 * the bitmap comes back in the "data" extra, which the REQUEST_PHOTO_CROP branch reads.
	 * cropFile is also passed as EXTRA_OUTPUT, and that branch requires it to exist.
	 */
	private void cropImage(Uri inUri) {
		if (cropFile == null) {
			cropFile = new File(smallAvatarPath);
		}

		if (!cropFile.exists()) {
			ensureFile(cropFile);
		}
		if (cropFile.exists()) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(inUri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, REQUEST_PHOTO_CROP);
		}
	}

	/**
	 * Creates photoDir if needed, then the file itself. It returns false only when createNewFile
	 * throws. Callers ignore the result and check exists() instead.
	 */
	private Boolean ensureFile(File file) {
		File parent = new File(photoDir);
		if (!parent.exists()) {
			parent.mkdirs();
		}

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * The picked image comes back as a content Uri in the result data, which is then passed to
	 * cropImage.
	 */
	final void openGallery() {
		Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
		getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(getAlbum, REQUEST_PHOTO_PICK);
	}

	/**
	 * The photo codes form a chain: camera or gallery leads to crop, and crop leads to save and
	 * upload. The other codes update a row. Only location and industry are sent to the server
	 * here; name, company, position, field and introduction only change the text shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case REQUEST_PHOTO_CAMERA:
			// The camera returns no data when EXTRA_OUTPUT is used, so success is judged by the
			// result code and the existence of captureFile.
			if (captureFile != null && resultCode == Activity.RESULT_OK
					&& captureFile.exists()) {
				cropImage(Uri.fromFile(captureFile));
			}
			break;
		case REQUEST_PHOTO_PICK:
			if (data != null && resultCode == Activity.RESULT_OK
					&& data.getData() != null) {
				cropImage(data.getData());
			}
			break;
		case REQUEST_PHOTO_CROP:
			if (data != null && cropFile != null
					&& resultCode == Activity.RESULT_OK && cropFile.exists()) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						croppedBitmap = bundle.getParcelable("data");
						avatarImage.setImageBitmap(croppedBitmap);
						
						
						// If photoTarget is still 0, selectedAvatarPath keeps its previous value,
						// which starts as "".
						if (photoTarget == 1) {
							selectedAvatarPath = largeAvatarPath;
						} else if (photoTarget == 2) {
							selectedAvatarPath = this.smallAvatarPath;
						}
						if (croppedBitmap != null) {
							// Quality 100. The file is written before uploadAvatar, which reads it
							// back from selectedAvatarPath.
							saveBitmap(selectedAvatarPath, croppedBitmap, 100);
							uploadAvatar();
						} else {
							showToast("获取照片失败,请重新获取");
						}

					}

				}
			}
			break;
		case REQUEST_FIELD:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// field_name is kept, while select_field is what the row shows.
					selectedFieldName = bundle.getString("field_name");
					fieldText.setText(bundle.getString("select_field"));
				}
			}
			break;
		case REQUEST_LOCATION:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					selectedProvince = bundle
							.getString("select_location_province");
					selectedCity = bundle.getString("select_location_city");
					locationText.setText(selectedProvince + " "
							+ selectedCity);
					// The row shows "province city", but the value sent is "province,city".
					submitParam( "location", selectedProvince + "," + selectedCity);
				}
			}
			break;
		case REQUEST_INTRODUCE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String s = bundle.getString("select_introduce");
					introText.setText(s);
				}
			}
			break;
		case REQUEST_NAME:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String s = bundle.getString("select_name");
					nameText.setText(s);
				}
			}
			break;
		case REQUEST_COMPANY:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String s = bundle.getString("select_company");
					companyText.setText(s);
				}
			}
			break;
		case REQUEST_POSITION:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String s = bundle.getString("select_profession");
					professionText.setText(s);
				}
			}
			break;
		case REQUEST_HEADLINE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String s = bundle.getString("select_headline");
					industryText.setText(s);
					submitParam("industry_list", s);
				}
			}
			break;
		}
	}
	/**
	 * 单列滚轮选择的dialog
	 */
	public Dialog  showWheelDialog(final List<String> dataList, final TextView changeText, final String name, final int spaceIndex) {
		// Creates a new dialog on every call and stores it in wheelDialog. It is shown before its
		// content is set, so findViewById below can resolve views inside it. spaceIndex must be a
		// valid index into dataList, because it seeds both the wheel position and
		// selectedWheelValue. The confirm listener receives the target TextView and the title, and
		// the close listener receives this activity.
		View view = LayoutInflater.from(this).inflate(
				R.layout.data_wheel_select_dialog, null);
         wheelDialog = new Dialog(this, R.style.dialog);
        wheelDialog.show();
		wheelDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Window window = wheelDialog.getWindow();
		// 显示在底部
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_out_style);

		// 设置宽度
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = wheelDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		wheelDialog.getWindow().setAttributes(lp);

		WheelView WheelView = (WheelView) wheelDialog.findViewById(R.id.year_wheel);
		WheelView.setVisibleItems(3);
		WheelView.setViewAdapter(new ListWheelAdapter(dataList));
		WheelView.setCurrentItem(spaceIndex);

		/* 设置默认值 */
		selectedWheelValue = dataList.get(spaceIndex);

		/* 设置监听器 */
		WheelView.addChangingListener(new WheelItemSelectedListener(this ,dataList));
		TextView titleName = (TextView)wheelDialog.findViewById(R.id.title_name);
		titleName.setText(name);

		RelativeLayout btnConfirm = (RelativeLayout) wheelDialog
				.findViewById(R.id.btn_right);
		btnConfirm.setOnClickListener(new PickerConfirmClickListener(this, changeText ,name));

		RelativeLayout btnClose = (RelativeLayout) wheelDialog
				.findViewById(R.id.back_layout);
		btnClose.setOnClickListener(new PickerCancelClickListener(this));

		return wheelDialog;
	}

	/**
	 * Sends the private token and a fixed original_filename to profileUpdateUrl.
	 * UserInfoLoadCallback receives the response; the progress dialog is opened here, before the
	 * post.
	 */
	private void uploadAvatar() {
		NetCache netCache = new NetCache();
		RequestParams params = new RequestParams();
		// With no selected path the request still goes out, but without an avatar file. A missing
		// file aborts before the request and before the progress dialog is shown.
		if (!selectedAvatarPath.equals("")) {
			File file = new File(selectedAvatarPath);
			if (!file.exists()) {
				showToast(getResources().getString(R.string.user_info_photo_no));
				return;
			}
			try {
				params.put("avatar", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		ProgressDialogHelper.getInstance().showProgress(
				PersonalInformationActivity.this, "");
		params.put("original_filename", "android.jpg");
		params.put("private_token", userProfile.getPrivateToken());
		netCache.postRequest(ApiUrls.profileUpdateUrl, params,
				new UserInfoLoadCallback(this));
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Save bitmap as JPEG.
	 * 
	 * @param path the path
	 * @param bitmap the bitmap
	 * @param flag the compression quality
	 */
	public void saveBitmap(String path, Bitmap bitmap,int flag) {
		// flag is the JPEG quality from 0 to 100. Every I/O error is printed and swallowed, so a
		// failed save still returns normally and the stream is closed in finally.
		File file = new File(path);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			if (fileOutputStream != null) {
			   bitmap.compress(Bitmap.CompressFormat.JPEG, flag,
						fileOutputStream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException ie) {
				ie.printStackTrace();
			}

		}
	}
	
	/**
	 * The Class ListWheelAdapter.
	 */
	private class ListWheelAdapter extends AbstractWheelAdapter {
		
		/** The items. */
		List<String> items;
		
		/**
		 * Instantiates a new list wheel adapter.
		 * 
		 * @param items the items
		 */
		public ListWheelAdapter(List<String> items) {
			// Keeps the caller's list by reference; showWheelDialog also passes the same list to
			// its listener.
			this.items = items;
		}

		@Override
		public View getItemView(int index, View view, ViewGroup parent) {
		// A new row is inflated for each index, and the recycled view passed in is not reused.
		String item = items.get(index);
			LayoutInflater mInflater = getLayoutInflater();
			LinearLayout layout = (LinearLayout) mInflater.inflate(
					R.layout.phone_market_select_top_item, null);
			TextView messageText = (TextView) layout
					.findViewById(R.id.txt_market_seletec_top_item);
			messageText.setText(item);
			return layout;		
      }

		@Override
		public int getItemCount() {
			// A null list counts as an empty wheel.
			return items != null ? items.size() : 0;
		}
	}
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
	/**
	 * Reverse of the lookup in fillUserInfo: it returns the 1-based size code for a label, or 0
	 * when the label is not in companySizeList. For example, the third label gives 3.
	 */
	int convertCompanySizeToInt(String s) {
		for (int i = 0; i < companySizeList.size(); i++) {
			if (companySizeList.get(i).toString().equals(s))
				return i + 1;
		}
		return 0;
	}

	/**
	 * Dismisses and drops any confirm dialog still showing, so only one is open at a time. The
	 * chosen work-time text s goes to PersonalInfoConfirmCallback, which runs on OK.
	 */
	private void showWorkTimeConfirm(final String s){
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		confirmDialog = new TipMessageDialog(this,
				R.style.dialog_fullscreen);
		confirmDialog.setTitle("确定后，参加工作时间将不可修改");
		confirmDialog.setCancelText("取消");
		confirmDialog.setOkText("确认");
		confirmDialog.setOkListener(new PersonalInfoConfirmCallback(this,s));
		confirmDialog.show();
		
		
	}
	
	/**
	 * Builds the reload URL by appending "private_token=" and the token directly to
	 * privateReloadUrl. PersonalInfoLoadCallback handles the reply.
	 */
	private void fetchProfile() {
		NetCache netCache = new NetCache();
		StringBuilder gainAnswerString = new StringBuilder();
		gainAnswerString.append(ApiUrls.privateReloadUrl).append("private_token=")
		.append(userProfile.getPrivateToken());
		
		netCache.sendRequest(
				gainAnswerString.toString(), new PersonalInfoLoadCallback(this));
	}
	/**
	 * Clears the static isShowing flag after the base finish runs; the back button path in onClick
	 * also goes through here.
	 */
	@Override
	public void finish() {
		super.finish();
		isShowing = false;
	}
	/**
	 * Handles two identity keys from the broadcast. A rejection re-enables the row for
	 * resubmission, and an approval shows the real_name from the message and disables the row.
	 * Both save the updated profile, so the next onResume shows the same state. Other keys are
	 * left to the base class.
	 */
	@Override
	protected void onSfzReceived(JSONObject object) throws JSONException {
		super.onSfzReceived(object);
			if (object.getString("key").equals("reject.identification")) {
				realNameText.setText("审核未通过");
				userProfile.setVerificationStatus("rejected");
				realNameLayout.setEnabled(true);
				realNameText.setTextColor(0xfffe2c2c);
				UserPrefs.saveUserInfo(this, UserPrefs.USER_INFO_KEY,
						userProfile);
			} else if (object.getString("key").equals(
					"approve.identification")) {
				userProfile.setVerificationStatus("approved");
				UserPrefs.saveUserInfo(this, UserPrefs.USER_INFO_KEY,
						userProfile);
				realNameText.setText(JsonUtils.getString(object, "real_name"));
				realNameLayout.setEnabled(false);
				realNameText.setTextColor(getResources().getColor(R.color.real_name));
			}
	}

	/**
	 * Reloads the profile from UserPrefs, so the dialog checks the latest saved values rather than
	 * what this screen last read. IdentificationStatusCallback receives this activity.
	 */
	protected void showIncompleteInfoDialog() {
		userProfile = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
		RewardHelper applyHelper = new RewardHelper();
		applyHelper.setEditMode(true);
		applyHelper.setTitle("您还有未完善的资料，请完善后再申请智客");
		applyHelper.showApplyDialog(userProfile, this, new IdentificationStatusCallback(this),"继续完善");
	}
	
}
