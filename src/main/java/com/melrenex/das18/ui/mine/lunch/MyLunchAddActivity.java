/*
 * Runs a form screen that adds a new lunch offering, or edits an existing one, and sends it to the
 * server. initViews reads the intent extras, and a non-null "lunch_id" switches it into edit mode,
 * where the passed values prefill the form. Tapping a row either opens a text editor or area
 * picker through startActivityForResult, whose result onActivityResult writes back into the
 * matching TextView, or opens a bottom wheel dialog built from the option lists. The TextViews act
 * as the form's store, and createLunch or updateLunch read them back, validate them and turn them
 * into request parameters.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.persioninfo.AreaExpandableList;
import com.melrenex.das18.ui.mine.setup.SlideButton;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.weidget.AbstractWheelAdapter;
import com.melrenex.das18.utils.weidget.WheelView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 添加/编辑午餐
 */
public class MyLunchAddActivity extends BaseActivity implements OnClickListener {
	/*** 标题 ***/
	private RelativeLayout backLayout; //标题栏返回层
	private TextView backText; //返回文字
	private TextView titleText; //标题栏文字
	private TextView rightText; //标题栏右侧"发布"文字
	/**
	 * The publish button row: onClick sends its click to createLunch when lunchId is null and to
	 * updateLunch otherwise.
	 */
	private RelativeLayout rightLayout; //标题栏右侧层

	/**
	 * Loaded once in initViews and assumed non-null; it supplies the level and commission rate for
	 * infoText and the private token sent with every request.
	 */
	private UserInfo user4; //用户

	/**
	 * Shows the price with a trailing 元; both submit methods and the price editor launch strip it
	 * before use.
	 */
	private TextView priceText; //午餐价格
    private LinearLayout priceLayout; //午餐价格选择层
    /**
     * Shows the date as year年month月day日; the submit methods turn it back into hyphen-separated
     * form for "start_date".
     */
    private TextView timeText;//用餐日期
    private LinearLayout locationLayout; //用餐日期选择层
    /**
     * Shows "province city" joined by one space; the province and city fields hold the same values
     * separately, and only those fields are sent.
     */
    private TextView locationText; //用餐省市
    private LinearLayout restaurantNameLayout; //用餐省市选择层
    private TextView restaurantNameText; //用餐地点
    private LinearLayout restaurantLocationLayout; //用餐地点选择层
    private TextView restaurantLocationText; //餐厅位置
    private LinearLayout friendsLayout; //餐厅位置选择层
    /**
     * Holds 允许 or 不允许, or stays empty until set; submit maps empty and 不允许 to "0" and anything
     * else to "1".
     */
    private TextView friendsText; //带朋友选项
    private LinearLayout friendsBtnLayout; //是否带朋友选择层

    // 保证金
    private SlideButton bondSlideButton; //保证金开关

    /**
     * Seeded from the "id_penal_open" extra, defaulting to false, and sent as the string "true" or
     * "false" in "penal_sum".
     */
    boolean penalOpen; //保证金开关标识  false：关闭，true：开启

    // 提示信息
    private TextView infoText;

	/*** 默认位置 ***/
	private String province = ""; //省
	/**
	 * Both start empty and are sent as they are if the area picker was never used and the
	 * edit-mode location did not split into two parts.
	 */
	private String city = ""; //市

	/**
	 * Wheel positions applied when the date dialog opens: yearIndex indexes yearOptions,
	 * monthIndex is month minus one, dayIndex is day minus one.
	 */
	int yearIndex = 0;
	int monthIndex = 0;
	int dayIndex = 0;

	/**
	 * Its value equals the literal key used when the text editor is started in onClick.
	 */
	public static final String EXTRA_TXT_EDIT = "LUNCH_TXT_EDIT"; //传入需要编辑的文字信息，string
	/**
	 * Filled as [不允许, 允许], so index 0, where the option wheel starts, is 不允许.
	 */
	private List<String> friendsOptions = new ArrayList<String>();

	/**
	 * Holds only the current year and the next one, both with the 年 suffix; StringListAdapter
	 * reads these lists directly.
	 */
	List<String> yearOptions = new ArrayList<String>();
	List<String> monthOptions = new ArrayList<String>();
	List<String> dayOptions = new ArrayList<String>();

	/**
	 * Overwritten by getStringExtra in initViews, so it is null when no "lunch_id" extra was
	 * passed; null means create and non-null means edit.
	 */
	private String lunchId = ""; //午餐ID

	/**
	 * Request codes that let onActivityResult tell which launched screen a result comes from; each
	 * must differ from the others.
	 */
	public static final int REQUEST_PRICE = 0x10089;

	public static final int REQUEST_LOCATION = 0x10087;

    public static final int REQUEST_P_NAME = 0x10090;

    public static final int REQUEST_P_LOCATION = 0x10091;

    /**
     * Built lazily once by createInsufficientDialog and reused after that.
     */
    Dialog insufficientDialog;	//保证金不足dialog
    /**
     * Replaced by a new Dialog each time showTimeDialog or showOptionDialog runs.
     */
    Dialog timeDialog;
    Dialog wheelDialog;
    /**
     * Set to options.get(0) whenever an option dialog opens, to match the wheel's starting
     * position.
     */
    String selectedValue; //选项dialog当前选中的值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_lunch_add);
		initViews();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		/*** 获取页面传参 ***/
		lunchId = getIntent().getStringExtra("lunch_id");
		// In edit mode lunch_time must hold year-month-day separated by hyphens with numeric month
		// and day, and lunch_location must hold "province city".
		String lunch_price = getIntent().getStringExtra("lunch_price");
		String lunch_time = getIntent().getStringExtra("lunch_time");
		String lunch_location = getIntent().getStringExtra("lunch_location");
        String lunch_p_name = getIntent().getStringExtra("lunch_p_name");
        String lunch_p_location = getIntent().getStringExtra("lunch_p_location");
		String lunch_friends = getIntent().getStringExtra("friends");
        // Read before the switch is looked up so the switch can be seeded with it.
        penalOpen = getIntent().getBooleanExtra("id_penal_open", false);

		user4 = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.KEY_USER);

		/*** 标题栏 ***/
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		// The back row goes through the base class helper; onClick has no case for back_layout.
		setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		backText.setText("返回");
		titleText.setText("添加午餐");
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightText = (TextView) findViewById(R.id.right);
		rightText.setText("发布");

        // 保证金开关
        bondSlideButton = (SlideButton) findViewById(R.id.lunch_bond_slide_btn);
        // The switch starts in the passed deposit state; toggles go to a PrivacySwitchListener
        // that holds this activity.
        bondSlideButton.setToggleState(penalOpen); //设置开关状态
        bondSlideButton.setOnToggleStateChangeListener(new PrivacySwitchListener(this)); //开关切换监听

		priceText = (TextView) findViewById(R.id.lunch_price_txt);
		timeText = (TextView) findViewById(R.id.lunch_time_txt);
		locationText = (TextView) findViewById(R.id.lunch_location_txt);
        restaurantNameText = (TextView) findViewById(R.id.restaurant_name_txt);
        restaurantLocationText = (TextView) findViewById(R.id.restaurant_location_txt);
		friendsText = (TextView) findViewById(R.id.frends_number_txt);

		// Clicks are routed by view id in onClick, so the ids decide behaviour: locationLayout
		// holds the date row, restaurantNameLayout the province/city row, restaurantLocationLayout
		// the restaurant-name row, and friendsLayout the restaurant-address row.
		priceLayout = (LinearLayout) findViewById(R.id.lunch_price_lay);
		locationLayout = (LinearLayout) findViewById(R.id.lunch_time_lay);
		restaurantNameLayout = (LinearLayout) findViewById(R.id.lunch_location_lay);
		restaurantLocationLayout = (LinearLayout) findViewById(R.id.restaurant_name_lay);
		friendsLayout = (LinearLayout) findViewById(R.id.restaurant_location_lay);
		friendsBtnLayout = (LinearLayout) findViewById(R.id.frends_number_lay);

		infoText = (TextView) findViewById(R.id.txt_info);

		// Must run after every findViewById above, because it calls setOnClickListener on those
		// fields.
		bindClickListeners();
		// This must run before the edit-mode block below, which overwrites yearIndex, monthIndex,
		// dayIndex and dayOptions with the values of the passed lunch date.
		initDateOptions();

		/*** 页面传参赋值 ***/
		if (lunchId != null) {
			// The lunch date string is split on "-" into year, month and day parts, which are
			// reused for the display text and the wheel indexes.
			String[] times = lunch_time.split("-");
			priceText.setText(lunch_price);
			timeText.setText(times[0] + "年" + times[1] + "月" + times[2] + "日");
			locationText.setText(lunch_location);
			// Only a split into exactly two parts fills province and city; any other shape leaves
			// them empty while the text is still shown.
			String[] area = lunch_location.split(" ");
			if (area.length == 2) {
				province = area[0];
				city = area[1];
			}
            restaurantNameText.setText(lunch_p_name);
            restaurantLocationText.setText(lunch_p_location);

			// Looks for the lunch year among the two year options; if it is found, the year wheel
			// opens on that year.
			int editYearIndex = yearOptions.indexOf(times[0] + "年");
			if (editYearIndex >= 0) {
				yearIndex = editYearIndex;
			}
			// For a month part "3" and a day part "15" this gives monthIndex 2 and dayIndex 14.
			monthIndex = Integer.parseInt(times[1]) - 1;
			dayIndex = Integer.parseInt(times[2]) - 1;

			// count is computed before the clear, so a parse failure leaves the current-month day
			// list in place; the list is refilled in place because the day adapter holds this same
			// list object.
			try {
				int count = daysInMonth(times[0] + "-" + (monthIndex + 1));
				dayOptions.clear();
				for (int i = 1; i <= count; i++) {
					dayOptions.add(i + "日");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// A missing friends extra and any value except "0" both show 允许; only "0" shows 不允许.
			String f="允许";
			if (lunch_friends != null) {
				if (lunch_friends.equals("0")) {
					f= "不允许";
				}
			}
			friendsText.setText(f);
		}

        // 会员等级与分成比例提示
        String level = user4.getLevel();	// vip的等级
        String rate = user4.getCommissionRate();		// 分成比例

        // A rate of "0.15" becomes 15.0, and NumberFormat renders it as "15", giving "…分成比例为15%";
        // the rate must be a numeric string.
        double rateNumber = new Double(rate) * 100;
        rate = NumberFormat.getNumberInstance().format(rateNumber);	// double转化字符串

        String infoStr = "您目前是" + level + "级智客,所获得分成比例为" + rate + "%";

		infoText.setText(infoStr);
	}

	/**
	 * Registers this activity as the click handler for the publish button and the five form rows,
	 * all dispatched in onClick.
	 */
	private void bindClickListeners() {
		/*** 标题栏按钮 ***/
		rightLayout.setOnClickListener(this);// 确定
		priceLayout.setOnClickListener(this); //午餐价格
		locationLayout.setOnClickListener(this); //用餐时间
		restaurantNameLayout.setOnClickListener(this); //用餐省市
        restaurantLocationLayout.setOnClickListener(this); //餐厅名称
        friendsLayout.setOnClickListener(this); //餐厅位置
		friendsBtnLayout.setOnClickListener(this); //用餐人数

	}

	private void initDateOptions() {
		// Every list here is appended to, so the method must run once only, or the options would
		// repeat.
		friendsOptions.add("不允许");
		friendsOptions.add("允许");

		Calendar ca = Calendar.getInstance();//获取当前日期  
		int _year = ca.get(Calendar.YEAR);//获取年份  
		int _month = ca.get(Calendar.MONTH) + 1;//获取月份  
		int _day = ca.get(Calendar.DATE);//获取日期  
		// The date picker allows only this year and next year; yearIndex is left at 0, the current
		// year.
		yearOptions.add(_year + "年");
		yearOptions.add((_year + 1) + "年");
		for (int i = 1; i <= 12; i++) {
			monthOptions.add(i + "月");
		}
		// By default the wheels point at today's month and day.
		monthIndex = _month - 1;
		dayIndex = _day - 1;
		// The day list is sized to the current month, such as 30 entries for a 30-day month.
		try {
			int count = daysInMonth(_year + "-" + (monthIndex + 1));
			dayOptions.clear();
			for (int i = 1; i <= count; i++) {
				dayOptions.add(i + "日");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The switch matches the clicked view's id, not the field that holds the view.
		switch (v.getId()) {
		case R.id.btn_right: //确定
			if (lunchId == null) {
                createLunch(); //创建午餐
			} else {
				updateLunch(); //编辑午餐
			}
			break;
		case R.id.lunch_price_lay: //午餐价格
			Intent priceIntent = new Intent(this,
					MyLunchEditTextActivity.class);
			// The "flag" extra tells the shared editor which field it is editing; its result comes
			// back under the matching request code.
			priceIntent.putExtra("flag", "LUNCH_EDIT_PRICE");
			// The 元 suffix is removed so the editor gets only the number; onActivityResult adds it
			// back.
			priceIntent.putExtra("LUNCH_TXT_EDIT", priceText.getText()
					.toString().replace("元", ""));
			startActivityForResult(priceIntent, REQUEST_PRICE);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.lunch_time_lay: //用餐时间
            // The chosen date is written into timeText by the confirm listener created in
            // showTimeDialog.
            showTimeDialog(timeText);
			break;
		case R.id.lunch_location_lay: //用餐省市
			// The area picker returns province and city under the keys read in onActivityResult.
			Intent locationIntent = new Intent(this, AreaExpandableList.class);
			startActivityForResult(locationIntent, REQUEST_LOCATION);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
        case R.id.restaurant_name_lay: //用餐地点
            Intent p_nameIntent = new Intent(this,
                    MyLunchEditTextActivity.class);
            p_nameIntent.putExtra("flag", "LUNCH_EDIT_P_NAME");
            p_nameIntent.putExtra("LUNCH_TXT_EDIT", restaurantNameText.getText().toString());
            startActivityForResult(p_nameIntent, REQUEST_P_NAME);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
        case R.id.restaurant_location_lay: //餐厅位置
            Intent p_locationIntent = new Intent(this,
                    MyLunchEditTextActivity.class);
            p_locationIntent.putExtra("flag", "LUNCH_EDIT_P_LOCATION");
            p_locationIntent.putExtra("LUNCH_TXT_EDIT", restaurantLocationText.getText().toString());
            startActivityForResult(p_locationIntent, REQUEST_P_LOCATION);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
		case R.id.frends_number_lay: //用餐人数
            // The 是否允许带朋友 dialog writes its choice into friendsText.
            showOptionDialog(friendsOptions, friendsText, "是否允许带朋友");
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never checked; a branch acts only when the returned Intent and its extras
		// are non-null.
		switch (requestCode) {
		case REQUEST_LOCATION:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Stored apart from the label, because the submit methods send province and
					// city as two separate parameters.
					province = bundle.getString("select_location_province"); //省
					city = bundle.getString("select_location_city"); //市
					locationText.setText(province + " " + city);
				}
			}
			break;
		case REQUEST_PRICE: //午餐价格
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String price = bundle.getString("select_price");
					// A returned "35" shows as "35元", which the submit methods strip again before
					// parsing.
					priceText.setText(price + "元");
				}
			}
			break;
        case REQUEST_P_NAME: //餐厅名称
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String p_name = bundle.getString("select_p_name");
                    restaurantNameText.setText(p_name);
                }
            }
            break;
        case REQUEST_P_LOCATION: //餐厅位置
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String p_location = bundle.getString("select_p_location");
                    restaurantLocationText.setText(p_location);
                }
            }
            break;
		default:
			break;
		}
	}

    /**
     * 创建午餐
     */
    private void createLunch() {
        // Checks that price and date are not empty after trimming; an empty price warns first, and
        // the date is checked only when a price is set.
        String priceStr = priceText.getText().toString().replace("元", "").trim(); //价格
        String dateStr = timeText.getText().toString().trim(); //日期
        if (priceStr.length() == 0) {
            showToast("请输入价格");
            return;
        } else if (dateStr.length() == 0) {
            showToast("请输入用餐日期");
            return;
        }

        // The progress dialog opens before the price is parsed, so the check below must dismiss it
        // before returning.
        ProgressDialogHelper.getInstance().showProgress(MyLunchAddActivity.this, "");
        NetCache net = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The price text, minus 元, must be a plain integer, such as "35元" giving 35; zero and
        // negative values are rejected below.
        int credits = Integer.parseInt(priceText.getText().toString().replace("元", ""));	//价格
        if (credits <= 0) {
            ProgressDialogHelper.getInstance().dismissDialog();
            showToast("午餐价格设置不正确");
            return;
        }
        params.put("credits", credits + ""); //价格
        params.put("penal_sum", penalOpen + ""); //保证金
        // The display form is rebuilt into year-month-day separated by hyphens by turning 年 and 月
        // into "-" and dropping 日.
        params.put("start_date", timeText.getText().toString().replace("年", "-").replace("月", "-").replace("日", "")); //用餐日期
        params.put("province", province);	// 用餐省份
        params.put("city", city);	// 用餐城市
        params.put("name", restaurantNameText.getText().toString().trim()); // 餐厅名称
        params.put("address", restaurantLocationText.getText().toString().trim());	// 餐厅位置
        String friendsStr = friendsText.getText().toString();
        // The empty label, before any choice, counts as not allowing friends.
        String friendsParams = friendsStr.equals("") || friendsStr.equals("不允许") ? "0" : "1";
        params.put("friends", friendsParams); //是否允许带朋友
        params.put("private_token", user4.getPrivateToken());
        // A new lunch is POSTed to the collection URL, and PublishLunchHandler gets this activity
        // for the reply.
        net.postRequest(ApiUrls.lunchesJsonUrl, params,
                new PublishLunchHandler(this));
    }

	/**
	 * 编辑午餐
	 */
	private void updateLunch() {
		// Sends the same parameters with the same checks as createLunch; only the HTTP method and
		// URL differ.
		String priceStr = priceText.getText().toString().replace("元", "").trim(); //价格
		String dateStr = timeText.getText().toString().trim(); //日期
		if (priceStr.length() == 0) {
			showToast("请输入价格");
			return;
		} else if (dateStr.length() == 0) {
			showToast("请输入用餐日期");
			return;
		}

		ProgressDialogHelper.getInstance().showProgress(MyLunchAddActivity.this, "");
		NetCache net = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		int credits = Integer.parseInt(priceText.getText().toString().replace("元", ""));	//价格
        if (credits <= 0) {
            ProgressDialogHelper.getInstance().dismissDialog();
            showToast("午餐价格设置不正确");
            return;
        }
		params.put("credits", credits + ""); //价格
        params.put("penal_sum", penalOpen + ""); //保证金
		params.put("start_date", timeText.getText().toString().replace("年", "-").replace("月", "-").replace("日", "")); //用餐日期
        params.put("province", province);	// 用餐省份
        params.put("city", city);	// 用餐城市
		params.put("name", restaurantNameText.getText().toString().trim()); // 餐厅名称
		params.put("address", restaurantLocationText.getText().toString().trim());	// 餐厅位置
		String friendsStr = friendsText.getText().toString();
		String friendsParams = friendsStr.equals("") || friendsStr.equals("不允许") ? "0" : "1";
		params.put("friends", friendsParams); //是否允许带朋友
		params.put("private_token", user4.getPrivateToken());
		// The lunch id is appended to the detail URL, and the edit is sent with PUT.
		net.putRequest(ApiUrls.lunchDetailUrl + lunchId, params,
				new EditLunchHandler(this));
	}

	/**
	 * Opens a bottom, full-width, single-wheel picker over the given options and titles it;
	 * confirming hands currentValue to PickerSingleConfirmListener.
	 */
	public Dialog showOptionDialog(
			List<String> options,
			final TextView currentValue,
			String title) {
		LayoutInflater inflater = LayoutInflater.from(MyLunchAddActivity.this);
		View wel = inflater.inflate(R.layout.data_wheel_select_dialog, null);
		wheelDialog = new Dialog(MyLunchAddActivity.this, R.style.dialog);
		wheelDialog.show();
		wheelDialog.setContentView(wel, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = wheelDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_out_style);
		WindowManager.LayoutParams lp = wheelDialog.getWindow()
				.getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		// Stretches the dialog to the full display width, so that with bottom gravity it sits
		// along the bottom edge.
		lp.width = display.getWidth(); //设置宽度
		wheelDialog.getWindow().setAttributes(lp);

		final WheelView yearWheel = (WheelView) wheelDialog
				.findViewById(R.id.year_wheel);
		yearWheel.setVisibleItems(3);
		StringListAdapter adapter = new StringListAdapter(options);
		yearWheel.setViewAdapter(adapter);
		// The wheel always starts at the first option, whatever currentValue already shows.
		yearWheel.setCurrentItem(0);
		selectedValue = options.get(0);
		yearWheel.addChangingListener(new WheelSelectListener(this, options));

		// 标题内容
		TextView titleTxt = (TextView) wheelDialog
				.findViewById(R.id.title_name);
		titleTxt.setText(title);
		// 确定按钮
		RelativeLayout rightText = (RelativeLayout) wheelDialog
				.findViewById(R.id.btn_right);
		// The confirm listener gets the target TextView; the back row gets a dismiss listener.
		rightText.setOnClickListener(new PickerSingleConfirmListener(this, currentValue));

		// 关闭dialog
		RelativeLayout backText = (RelativeLayout) wheelDialog.findViewById(
				R.id.back_layout);
		backText.setOnClickListener(new MyLunchAddDismissListener(this));

		return wheelDialog;
	}

	/**
	 * Opens a bottom, full-width dialog with year, month and day wheels over the shared option
	 * lists, set to yearIndex, monthIndex and dayIndex.
	 */
	public Dialog showTimeDialog(
			final TextView currentValue) {
		LayoutInflater inflater = LayoutInflater.from(MyLunchAddActivity.this);
		View wel = inflater.inflate(R.layout.my_lunch_ctime, null);
		timeDialog = new Dialog(MyLunchAddActivity.this, R.style.dialog);
		timeDialog.show();
		timeDialog.setContentView(wel, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = timeDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_out_style);
		WindowManager.LayoutParams lp = timeDialog.getWindow()
				.getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		lp.width = display.getWidth(); //设置宽度
		timeDialog.getWindow().setAttributes(lp);

		final WheelView yearWheel = (WheelView) timeDialog
				.findViewById(R.id.year_wheel);
		yearWheel.setVisibleItems(3);
		// Each adapter wraps the shared list itself, so changes made to dayOptions in place show
		// up in its wheel.
		StringListAdapter adapter = new StringListAdapter(yearOptions);
		yearWheel.setViewAdapter(adapter);
		// yearIndex follows the edit-mode date when its year is one of the options; otherwise the
		// year wheel opens at whatever index it last held.
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.addChangingListener(new MyLunchAddYearWheelListener(this));

		// The day wheel is looked up before the month wheel so it can be passed to the month
		// wheel's listener.
		final WheelView dayWheel = (WheelView) timeDialog
				.findViewById(R.id.day_wheel);
		final WheelView monthWheel = (WheelView) timeDialog
				.findViewById(R.id.month_wheel);
		monthWheel.setVisibleItems(3);
		StringListAdapter monthAdapter = new StringListAdapter(
				monthOptions);
		monthWheel.setViewAdapter(monthAdapter);
		// monthIndex is month minus one, matching the 1月..12月 order of monthOptions.
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.addChangingListener(new MyLunchAddMonthWheelListener(this, dayWheel));

		dayWheel.setVisibleItems(3);
		StringListAdapter dayAdapter = new StringListAdapter(dayOptions);
		dayWheel.setViewAdapter(dayAdapter);
		// dayIndex must be less than the length of dayOptions, which is set by daysInMonth for the
		// chosen month.
		dayWheel.setCurrentItem(dayIndex);
		dayWheel.addChangingListener(new MyLunchAddDayWheelListener(this));

		// 确定按钮
		RelativeLayout rightText = (RelativeLayout) timeDialog
				.findViewById(R.id.btn_right);
		rightText.setOnClickListener(new PickerConfirmListener(this, currentValue));

		// 关闭dialog
		RelativeLayout backText = (RelativeLayout) timeDialog.findViewById(
				R.id.back_layout);
		backText.setOnClickListener(new PickerCancelListener(this));

		return timeDialog;
	}

	/**
	 * Wheel adapter over a list of labels; it keeps a reference to the list passed in and shows
	 * one text row per entry.
	 */
	class StringListAdapter extends AbstractWheelAdapter {
		List<String> items;

		public StringListAdapter(List<String> items) {
			this.items = items;
		}

		// Gets a view that corresponds to the specified data item
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			// Inflates a new row for every call and does not use convertView.
			String value = items.get(index);

			LinearLayout wheel = (LinearLayout) MyLunchAddActivity.this.getLayoutInflater().inflate(
					R.layout.phone_market_select_top_item, null);
			TextView branch_sql = (TextView) wheel
					.findViewById(R.id.txt_market_seletec_top_item);
			branch_sql.setText(value);

			return wheel;
		}

		// Gets a number of items in the data set
		@Override
		public int getItemsCount() {
			// A null list counts as empty.
			return items != null ? items.size() : 0;
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return MyLunchAddActivity.this;
	}

	/**
	 * 根据给定的年月（yyyy-MM）返回该月的天数
	 */
	int daysInMonth(String yearDate) throws Exception {
		// Months without a leading zero, such as "-3", are also accepted; input that cannot be
		// parsed throws ParseException, which both callers catch.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

		Date date = sdf.parse(yearDate);

		Calendar calendar = new GregorianCalendar();

		calendar.setTime(date);

		// getActualMaximum takes the year into account: month 2 gives 29 in a leap year and 28
		// otherwise, and month 4 gives 30.
		int day = calendar.getActualMaximum(Calendar.DATE);

		return day;

	}

	/***
	 * 余额不足dialog
	 */
    protected Dialog createInsufficientDialog() {
        // Built on the first call only; later calls return the same dialog without showing it.
        if (insufficientDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(MyLunchAddActivity.this);
            View wel = inflater.inflate(R.layout.create_cancle_dialog, null);
            insufficientDialog = new Dialog(MyLunchAddActivity.this, R.style.dialog);
            insufficientDialog.setContentView(wel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            Window dialogWindow = insufficientDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_out_style);
            WindowManager.LayoutParams lp = insufficientDialog.getWindow().getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            lp.width = display.getWidth(); //设置宽度
            insufficientDialog.getWindow().setAttributes(lp);

            // Reuses the shared confirm-dialog layout and sets its title and message for the
            // low-balance case.
            TextView title = (TextView) wel.findViewById(R.id.title);
            title.setText("保证金不足");

            TextView title1 = (TextView) wel.findViewById(R.id.title1);
            title1.setVisibility(View.VISIBLE);
            title1.setText("您的账户余额不足,请充值后再预定");

            // 删除
            final TextView btnDe = (TextView) wel.findViewById(R.id.delete);
            // The delete button is hidden here, and the recharge button is shown instead.
            btnDe.setVisibility(View.GONE);

            // 充值
            final Button btnChong = (Button) wel.findViewById(R.id.charging_btn);
            // The recharge button gets GoToAccountListener and the cancel text gets a dismiss
            // listener, each holding this activity.
            btnChong.setVisibility(View.VISIBLE);

            // 取消
            final TextView btnCal = (TextView) wel.findViewById(R.id.cancel);
            btnCal.setText("取消");
            btnCal.setTextColor(Color.parseColor("#FFFFFF"));

            btnChong.setOnClickListener(new GoToAccountListener(this));
            btnDe.setOnClickListener(new DismissPopupCloseListener(this));
            btnCal.setOnClickListener(new DismissPopupClickListener(this));
        }
        return insufficientDialog;
    }
}
