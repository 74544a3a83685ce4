/*
 * Turns the lunch detail reply into the state and layout of LunchDetailsActivity. onSuccess parses
 * the "user" and "lunch" objects into activity fields such as lunchState, extraInfo, friends and
 * price. It then sets view visibility and text by three tests: whether isFlag equals "1", the
 * state string (pending, booking, finished, expired), and whether the logged-in session's server
 * id matches the buyer's. Later blocks overwrite earlier ones, so their order decides the final
 * look. onFailure toasts the server's detail field or a network-failure string.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.text.Html;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LunchDetailLoadHandler extends JsonResponseHandler {

	final LunchDetailsActivity activity;

	LunchDetailLoadHandler(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(String responseBody) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// successText1 starts disabled on every reply; only the booking branch for a non-"1"
		// isFlag enables it again.
		activity.successText1.setEnabled(false);
		// A null or empty body skips all parsing and view changes below.
		if (responseBody != null && !responseBody.equals("")) {
			activity.noContentLayout.setVisibility(View.GONE);
			activity.showContentLayout.setVisibility(View.VISIBLE);
			activity.avatarImage.setEnabled(true);
			try {

				// Each getString throws JSONException on a missing key. That jumps to the catch
				// below and abandons the rest of the view setup, after the layouts above have
				// already been switched to the content view.
				JSONObject objRoot = new JSONObject(responseBody);

                //解析出用户信息部分
				JSONObject objUser = JsonUtils.getJSONObject(objRoot, "user");

				String imgUrl = objUser.getString("thumb_avatar_url");

				activity.cardUid = objUser.getString("server_id");
                //解析出午餐信息部分
				JSONObject objLunch = JsonUtils
						.getJSONObject(objRoot, "lunch");

				// Android's org.json returns a JSON null as the text "null", which is why fields
				// below are compared with "null" as well as with the empty string.
				String penal = objLunch.getString("penal_num");
				String pTitle = objLunch.getString("title");
				activity.pName = objLunch.getString("name");
				String pProvince = objLunch.getString("province");
				String pCity = objLunch.getString("city");
				String pLocation = pProvince + " " + pCity;
				activity.friends = objLunch.getString("friends");
				String pTime = objLunch.getString("start_date");
                activity.price = objLunch.getString("credits");
				activity.pLocation = objLunch.getString("address");
				activity.lunchState = objLunch.getString("state");
				String servicePhone = objLunch.getString("customer_service_phone");
				activity.extraInfo = objLunch.getString("content");
				objLunch.getString("cancel_user_name");
 				String successName = objLunch.getString("buyer");

				activity.isPenalOpen = objLunch.getBoolean("penal_sum");

				activity.penalNumText.setText("失约次数: " + penal + "次");

				// successId stays empty when there is no buyer; when there is one, the buyer's id
				// and name are copied from the nested buyer object.
				String successId="";
                //判断是否有预约成功人
				if (!successName.equals("null")) {

					JSONObject objSuccess = JsonUtils.getJSONObject(objLunch,
							"buyer");
					activity.extraUid = objSuccess.getString("name");

					 successId = objSuccess.getString("server_id");
					 activity.successUid = successId;
					
				}

				// With isFlag "1", only the pending and booking states change the layout here, but
				// the title is set in every state.
				if (activity.isFlag != null && activity.isFlag.equals("1")) {
					//判断当前午餐的状态
					if (activity.lunchState.equals("pending")) {
						activity.lunchButton.setVisibility(View.VISIBLE);
						activity.lunchBtnLayout.setVisibility(View.VISIBLE);
						activity.successLayout.setVisibility(View.GONE);
						activity.questionsLayout.setVisibility(View.GONE);
						activity.customServiceLayout.setVisibility(View.GONE);
						// The name and place hints show one text when the field is "null" or empty
						// and another when it is set.
						if (activity.pName != null
								&& (activity.pName.equals("null") || activity.pName
										.equals(""))) {
							activity.pNameText.setHint("待定");
						} else {
							activity.pNameText.setHint("购买后可见");
						}
						if (activity.pLocation != null
								&& (activity.pLocation.equals("null") || activity.pLocation
										.equals("")))
							activity.pLocationText.setHint("待定");
						else
							activity.pLocationText.setHint("购买后可见");

					} else if (activity.lunchState.equals("booking")) {

						activity.lunchButton.setVisibility(View.GONE);
						activity.lunchBtnLayout.setVisibility(View.GONE);

						activity.customServiceLayout.setVisibility(View.VISIBLE);
						// In booking, a session owner who is the buyer gets the header button, the
						// booked banner and the question area; anyone else sees only a masked
						// buyer name.
						if (activity.session != null
								&& activity.session.getServerId().equals(successId)) {

							activity.rightLayout.setVisibility(View.VISIBLE);
							activity.rightText.setText("取消");
							
							activity.customServiceLayout
									.setVisibility(View.VISIBLE);
							activity.successLayout.setVisibility(View.VISIBLE);
							activity.lunchBtnLayout
									.setVisibility(View.VISIBLE);
							activity.successText1.setText("您已成功预订午餐");
							activity.successText2
									.setText("请等待客服与你联系.用餐当天不可取消");

							activity.questionsLayout
									.setVisibility(View.VISIBLE);
							
							activity.updateTexts();
						} else {
							activity.successText1.setEnabled(false);
							activity.successLayout.setVisibility(View.VISIBLE);
							activity.lunchBtnLayout
									.setVisibility(View.VISIBLE);
							if (activity.extraUid != null
									&& activity.extraUid.length() > 0) {

								
								// The buyer name is cut to its first character, so a name of
								// "Chen" becomes "C**" before the suffix. isCancelled then marks
								// the question area for hiding further down.
								activity.successText1.setText(activity.extraUid.subSequence(0, 1)
										+ "**" + " 已预订午餐");
								activity.successText2
										.setVisibility(View.GONE);
								activity.isCancelled = true;
							}
							activity.questionsLayout.setVisibility(View.GONE);
						}
						
					}

					activity.userNameText.setText(pTitle);
				} else {
					// Any other isFlag value takes this branch, which sets the banner text by
					// state and then always sets a fixed page title before updateTexts.
					activity.customServiceLayout.setVisibility(View.VISIBLE);
					activity.lunchButton.setVisibility(View.GONE);

					activity.successLayout.setVisibility(View.VISIBLE);
					activity.lunchBtnLayout.setVisibility(View.GONE);
					if (activity.lunchState.equals("pending")) {
						activity.questionsLayout.setVisibility(View.GONE);
					} else if (activity.lunchState.equals("booking")) {
						activity.lunchBtnLayout.setVisibility(View.VISIBLE);
						activity.successText1.setEnabled(true);
						activity.successText1.setText(Html.fromHtml("<font color=\"#fff6b9\">"
								+ activity.extraUid + "</font> " + "已预订午餐"));
						activity.successText2.setText("请等待客服与你联系.用餐当天不可取消");
					} else if (activity.lunchState.equals("finished")) {

						activity.lunchBtnLayout.setVisibility(View.VISIBLE);

						activity.successText1.setText(Html
								.fromHtml("<font color=\"#fff6b9\">恭喜您!</font>"));
						// In the finished state the buyer sees the lunch title with a fixed suffix
						// and others see the buyer's name; a missing session falls to the name
						// form.
						if (activity.session != null) {
							if (activity.session.getServerId().equals(successId)) {
								activity.successText2.setText(pTitle + "成功");
							} else
								activity.successText2.setText("和"
										+ activity.extraUid + "一起午餐成功");
						}
						else
						{
							activity.successText2.setText("和"
									+ activity.extraUid + "一起午餐成功");
						}

					}else if (activity.lunchState.equals("expired")) {

						activity.lunchBtnLayout.setVisibility(View.VISIBLE);

						activity.successText1.setText("您的午餐已经过期");
						activity.successText2.setText("点击[编辑]更改午餐时间,重新发售");
						
						
					}

					if (activity.lunchState.equals("pending")) {
						activity.questionsLayout.setVisibility(View.GONE);
					}

					activity.userNameText.setText("和我一起午餐");
					activity.updateTexts();
				}

				// The question area depends on extraInfo. When it is empty or "null", only the
				// buyer gets the visible layout and ask button. Otherwise the content is shown to
				// everyone and only the buyer sees the edit control.
				if (activity.extraInfo != null
						&& (activity.extraInfo.equals("") || activity.extraInfo
                .equals("null"))) {
                    if (activity.session != null) {
                        if (activity.session.getServerId().equals(successId)) {
                            activity.questionsLayout.setVisibility(View.VISIBLE);
                            activity.questionsButton.setVisibility(View.VISIBLE);
                            activity.editQuestionText.setVisibility(View.GONE);
                        } else {
                            activity.questionsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        activity.questionsLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (activity.session != null) {
                        if (activity.session.getServerId().equals(successId)) {
                            activity.editQuestionText.setVisibility(View.VISIBLE);
                        } else {
                            activity.editQuestionText.setVisibility(View.GONE);
                        }
                    } else {
                        activity.editQuestionText.setVisibility(View.GONE);
                    }
                    activity.questionsLayout.setVisibility(View.VISIBLE);
                    activity.questionsButton.setVisibility(View.GONE);
                    activity.questionContentText.setText(activity.extraInfo);

				}

				// The price is parsed as a float and truncated toward zero, so "12.8" gives 12; an
				// empty or "null" price gives 0.
				int iPrice=0;
				if (activity.price!=null&&(activity.price.equals("")||activity.price.equals("null")))
				{
					iPrice=0;
				}
				else
				{
					double dPrice=Float.valueOf(activity.price);
					iPrice=(new Double(dPrice)).intValue();
				}

				// This runs after the extraInfo block, so a masked-buyer view hides the question
				// area whatever that block chose.
				if (activity.isCancelled)
				{
					
					activity.questionsLayout.setVisibility(View.GONE);
				}

				activity.bitmapUtils.display(activity.avatarImage, imgUrl);

				activity.priceText.setText(iPrice + "");
				activity.timeText.setText(pTime);
				activity.customServiceText.setText(Html
						.fromHtml("<u><font color=\"#5197ef\">" + servicePhone
								+ "</font></u>"));

				// A province of "null" leaves the location as a hint; otherwise province and city
				// are shown joined by a space.
				if (pProvince != null && pProvince.equals("null"))
					activity.locationText.setHint("待定");
				else
					activity.locationText.setText(pLocation);

				// The header's right button is set last, per state. Pending shows a label only
				// when isFlag is "0" and otherwise hides the button and question area. Booking and
				// expired set their own labels, with expired needing isFlag "0" and also swapping
				// the banner background. Finished hides the button.
				if (activity.lunchState.equals("pending")) {

					if (activity.isFlag !=null&&activity.isFlag.equals("0")) {
						activity.rightText.setText("管理");
					} else {
						activity.rightLayout.setVisibility(View.GONE);
						activity.questionsLayout.setVisibility(View.GONE);
					}

				} else if (activity.lunchState.equals("booking")) {
					activity.rightText.setText("取消");
				} else if (activity.lunchState.equals("finished")) {
					activity.rightLayout.setVisibility(View.GONE);
				} else if (activity.lunchState.equals("expired")) {

					if(activity.isFlag !=null&&activity.isFlag.equals("0")) {
						activity.rightText.setText("编辑");
					}

					activity.successLayout
							.setBackgroundResource(R.drawable.comment_lunch_outofdate_linelayout);
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(responseBody);
	}

	public void onFailure(Throwable t, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body becomes empty so the JSONObject constructor throws and the network-failure
		// string is shown.
		if (content == null) {
			content = "";
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			String detail = JsonUtils.getString(jsonObject, "detail");
			activity.showToast(detail);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(
					R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(t, content);
	}
}
