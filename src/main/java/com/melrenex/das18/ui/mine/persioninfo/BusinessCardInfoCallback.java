/*
 * Fills the business card screen from the user-info JSON response: it rebuilds the career rows,
 * then reads the "detail" and "stat" objects into fields and views of BusinessCardActivity. Fields
 * stored on the activity, such as nickName, chargePrice, pendingValue, avatarUrl, level and the
 * counts, are read later by other handlers, for example the ask-question action. On the viewer's
 * own card the counts come from "stat" and the response is also parsed into the current user
 * through LoginManager. A JSONException stops the fill partway, leaving views set before it as
 * they are, and a failed request shows a network-failure toast.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.text.format.Time;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BusinessCardInfoCallback extends JsonResponseHandler {
	final BusinessCardActivity activity;

	BusinessCardInfoCallback(BusinessCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		// The dialog is dismissed before any parsing, so it closes even for an empty body or
		// malformed JSON.
		ProgressDialogHelper.getInstance().dismissDialog();
		if (content != null && !content.equals("")) {
			try {
				// Content is made visible before parsing, so a body that fails midway still shows
				// the partly filled layout.
				activity.noContentLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				JSONObject jresult = new JSONObject(content);
				JSONObject jobject = JsonUtils.getJSONObject(jresult, "detail");

				JSONArray jarray = JsonUtils.getJSONArray(jresult, "careers");
				Time time = new Time();
				time.setToNow();
				String resultString = null;
				// Clearing first stops rows piling up on each reload; the empty-careers text is
				// shown here and hidden as soon as one row is added, so it stays only for an empty
				// array.
				activity.careersLayout.removeAllViews();
				activity.careersText.setVisibility(View.VISIBLE);
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jcareerObject = jarray.getJSONObject(i);
					String company = jcareerObject.getString("company");
					String headline = jcareerObject.getString("headline");
					String startDate = jcareerObject.getString("start_year");
					String endDate = jcareerObject.getString("end_year");
					// Builds the period text from start_year and end_year, passing the career-year
					// string resource as the last argument.
					resultString = AppUtils.formatStringRange(startDate,
							endDate, "",
							activity.getResources().getString(
									R.string.user_info_cereer_year));

					View item = activity.getActivityContext()
							.getLayoutInflater()
							.inflate(R.layout.business_card_caress_item, null);
					TextView careesTime = (TextView) item
							.findViewById(R.id.carees_time);
					TextView careesCompany = (TextView) item
							.findViewById(R.id.carees_company);
					TextView careesCompanyHeadLine = (TextView) item
							.findViewById(R.id.carees_company_headline);
					// Each career row gets wrap-content params aligned to the parent's top-right
					// corner.
					RelativeLayout.LayoutParams beCreateLp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					careesTime.setText(resultString);
					careesCompany.setText(company);
					careesCompanyHeadLine.setText(headline);
					beCreateLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					beCreateLp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
							RelativeLayout.TRUE);
					item.setLayoutParams(beCreateLp);

					activity.careersLayout.addView(item);
					activity.careersText.setVisibility(View.GONE);
				}

				// Each getString on detail throws JSONException when its key is missing, which
				// skips every remaining UI update.
				String averageScore = jobject.getString("average_score");
				jobject.getString("real_name");
				jobject.getString("server_id");
				String province = jobject.getString("province");
				String city = jobject.getString("city");
				String area = province + " " + city;
				activity.nickName =  jobject.getString("name");
				
				//设置按钮的文字
				String sex =  jobject.getString("gender");
				// Gendered button labels are set only when viewing someone else's card: "1" picks
				// the male wording, "2" the female, and any other value leaves the labels as they
				// were.
				if (null!=activity.userId && !activity.userId.equals(activity.currentUser.getUserId())) {
					if (sex.equals("1")) {
						//如果是男性
						
						activity.haveQuestionButton.setText("向他提问");
						activity.lunchButton.setText("和他一起午餐");
						
					}else if (sex.equals("2")) {
						activity.lunchButton.setText("和她一起午餐");
						activity.haveQuestionButton.setText("向她提问");
					}
				}
				
				String companyName =  jobject.getString("company_name");

				String bo = jobject.getString("bio");
				String skill = jobject.getString("industry_list");
				// getString on an array returns its JSON text, so ["IT","Finance"] becomes
				// IT,Finance once brackets and quotes are stripped.
				if (skill != null) {
					skill = skill.replace("[", "").replace("]", "").replace(
							"\"", "");
				}
				String onlineStage = jobject.getString("career_year");
				String headline = jobject.getString("headline");
				String beGoodFieldOfCapacity = jobject.getString("skill_list");
				String beGoodField = "";
				// JSON null comes back from getString as "null", which skips the loop; otherwise
				// entries are joined with trailing spaces, e.g. ["Java","UI"] gives "Java UI ".
				if (beGoodFieldOfCapacity != null
						&& (!beGoodFieldOfCapacity.equals("") && !beGoodFieldOfCapacity
								.equals("null"))) {
					JSONArray beGoodFieldOfCapacityList = jobject
							.getJSONArray("skill_list");
					for (int i = 0; i < beGoodFieldOfCapacityList.length(); i++) {
						beGoodField = beGoodField
								+ beGoodFieldOfCapacityList.getString(i) + " ";
					}
				}

				// fieldText is only set when at least one skill was appended.
				if (beGoodField != null
						&& (!beGoodField.equals("") && !beGoodField
								.equals("null"))) {
					activity.fieldText.setText("擅长: " + beGoodField);
				}
				String lunchesStr = jobject.getString("lunches"); // 可和我吃的饭饭次数
		
				// An empty or "null" value leaves lunchLayout's visibility unchanged; otherwise it
				// shows for a positive count, or on the viewer's own card when their lunch status
				// is not "0".
				if (lunchesStr!=null&&(!lunchesStr.equals("")&&!lunchesStr.equals("null"))) {
					int lunches = Integer.parseInt(lunchesStr);
					if (lunches > 0
							|| (activity.userId != null && activity.userId
									.equals(activity.currentUser.getUserId()) && !activity.currentUser
									.getLunchStatus().equals("0"))) {
						activity.lunchLayout.setVisibility(View.VISIBLE);
					} else {
						activity.lunchLayout.setVisibility(View.GONE);
					}
				}
				activity.pendingValue = jobject.getString("free_time"); // 待命时间
				activity.chargePrice = jobject.getString("question_credits"); // 提问收费价格(单位元)
				String level= jobject.getString("level"); // 知客等级
				activity.avatarUrl = jobject.getString("medium_avatar_url");
				JSONObject statJobject = JsonUtils.getJSONObject(jresult,
						"stat");
				// lunchCount receives the question count and scoreCount the answer count, and both
				// are displayed just below.
				if (activity.currentUser != null
						&& activity.userId.equals(activity.currentUser.getUserId())) {
					// 如果查看的是我的名片
					// 就获取我的提问数量和我的回答数量
					activity.lunchCount = AppUtils.parseIntSafe(statJobject.getString("questions_count"));
					activity.scoreCount = AppUtils.parseIntSafe(statJobject.getString("answers_count"));
					LoginManager.getInstance(activity.getActivityContext()).parseUserDetail(content, activity.currentUser);
				}else{
					activity.lunchCount = AppUtils.parseIntSafe(jobject.getString("questions_count"));
					activity.scoreCount = AppUtils.parseIntSafe(jobject.getString("answers_count"));
					
				}

				// Anonymous and private counts always come from "stat", whichever card is shown.
				activity.askQuestionCount = AppUtils.parseIntSafe(statJobject.getString("anonymous_questions_count"));
				activity.answerQuestionCount = AppUtils.parseIntSafe(statJobject.getString("private_questions_count")); // 私密问答数

				activity.askQuestionNumText.setText(activity.lunchCount + ""); // 设置提问数量
				activity.answerQuestionNumText.setText(activity.scoreCount + ""); // 设置回答数量
				
				// A score containing "null" shows the is_null text and makes its layout
				// unclickable; otherwise it is rounded half-up to one decimal from the float's
				// exact binary value, so "4.25" gives 4.3 but "4.35" (stored as 4.3499…) gives
				// 4.3.
				if (averageScore != null && averageScore.contains("null")) {
					String nullString = activity.getResources().getString(
							R.string.is_null);
					activity.scoreQuestionNumText.setText(nullString);
					activity.scoreQuestionNumText.setTextSize(16f);
					activity.scoreQuestionLayout.setClickable(false);
				} else {
					float f = Float.parseFloat(averageScore);
					BigDecimal d2 = new BigDecimal(f);
					float averageScoreFloat = d2.setScale(1,
							BigDecimal.ROUND_HALF_UP).floatValue(); // 设置保留小数位
					String averageScoreText = averageScoreFloat + "";
					activity.scoreQuestionLayout.setClickable(true);
					activity.scoreQuestionNumText.setText(averageScoreText);
				}
				activity.bitmapUtils.display(activity.myImage, activity.avatarUrl);
				// Level "0", blank or "null" hide the badge and the ask-question layout; any other
				// value shows both with the active drawable.
				if (level.equals("0") || level.trim().equals("")
						|| level.equals("null")) {
					activity.avatarImage.setVisibility(View.GONE);
					activity.haveQuestionLayout.setVisibility(View.GONE);
					activity.avatarImage
							.setBackgroundResource(R.drawable.zhike_unact);
				} else {
					activity.haveQuestionLayout.setVisibility(View.VISIBLE);
					activity.avatarImage.setVisibility(View.VISIBLE);
					activity.avatarImage
							.setBackgroundResource(R.drawable.zhike_act);
				}
				activity.level = level;
				activity.userName.setText(activity.nickName);
				activity.titleText.setText(activity.nickName);
				// Uses the same gender codes as the button labels: "1" male, "2" female.
				if (sex.equals("1")) {
					activity.sexText.setText(activity.getResources().getString(
							R.string.male)); // 设置text内容
				} else if (sex.equals("2")) {
					activity.sexText.setText(activity.getResources().getString(
							R.string.female)); // 设置text内容
				}
				// career_year is a start year: one three below the current year shows 3 plus the
				// year suffix, while the current year itself shows the tip text instead of 0.
				if(!onlineStage.equals("null")){
					int  year = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(onlineStage);
					if(year==0){
						activity.workTimeText.setText(activity.getResources().getString(
								R.string.user_info_cereer_year_tip)									
								+ activity.getResources().getString(R.string.user_info_cereer_year));
					}else{
						activity.workTimeText.setText(year+activity.getResources().getString(
								R.string.user_info_cereer_year));
					}	
				}
				// An empty or "null" province blanks the whole location, even when a city is
				// present.
				if(province != null&& (province.equals("null")||province.equals(""))){
					area = "";
				}
				activity.locationText.setText(area);
				// A "null" bio leaves the introduction text as it was.
				if(!bo.equals("null")){
					activity.personalIntroduction.setText(bo);
				}if (companyName != null
						&& (companyName.equals("") || companyName.equals("null"))) {
					activity.companyText.setVisibility(View.GONE);
				} else {
					activity.companyText.setText(companyName);
					activity.companyText.setVisibility(View.VISIBLE);
				}
				if (headline != null
						&& (headline.equals("") || headline.equals("null"))) {
					activity.headlineText.setVisibility(View.GONE);
				} else {
					activity.headlineText.setVisibility(View.VISIBLE);
					activity.headlineText.setText(headline);
				}
				// Industry text is set even when the stripped list is empty.
				activity.industryText.setText(skill);
				// "null" free time or price leaves those texts unchanged; the price is passed
				// through AppUtils.formatDecimal and followed by the currency suffix.
				if(!activity.pendingValue.equals("null")){
					activity.onlineTimeText.setText(activity.pendingValue);
				}
				if(!activity.chargePrice.equals("null")){
					activity.chargingText.setText(AppUtils.formatDecimal(activity.chargePrice) + activity.getResources().getString(
							R.string.user_info_set_pay_question_rmb_tip));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The base handler runs after the UI work, for empty bodies as well.
		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Every failure shows the same generic network message, whatever the error or body.
		activity.showToast(activity.getResources().getString(R.string.network_faild));
		ProgressDialogHelper.getInstance().dismissDialog();
		super.onFailure(error, content);
	}
}
