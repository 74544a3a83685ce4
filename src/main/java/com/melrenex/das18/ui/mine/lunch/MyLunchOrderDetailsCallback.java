/*
 * Fills the order details screen from the server's order reply. A failure toasts the server's
 * detail message. A success parses the user and lunch objects, stores values that other handlers
 * of the activity read later (owner id, order id, state, status note, price, cancel flag, buyer
 * info), then picks which panels and texts to show for the pending, finished or cancelled state.
 * Price, avatar, time and location are set after the state branch, and fillDetails runs last.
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

class MyLunchOrderDetailsCallback extends JsonResponseHandler
{
  final MyLunchOrderDetailsActivity activity;

  MyLunchOrderDetailsCallback(final MyLunchOrderDetailsActivity myorderdetails)
  {
    this.activity = myorderdetails;
  }

  public void onFailure(Throwable throwable, String content)
  {
    ProgressDialogHelper.getInstance().dismissDialog();
    // A null body becomes an empty string, so the parse fails into the network failure toast; the
    // parent then receives the empty string rather than null.
    if (content == null)
    {
      content = "";
    }
    try
    {
      JSONObject json = new JSONObject(content);
      String detail = JsonUtils.getString(json, "detail");
      this.activity.showToast(detail);
    }
    catch (JSONException e)
    {
      this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
      e.printStackTrace();
    }
    // Unlike the cancel handler, this one calls the parent's onFailure last, after the toast.
    super.onFailure(throwable, content);
  }

  public void onSuccess(String response)
  {
    ProgressDialogHelper.getInstance().dismissDialog();
    if ((response != null) && (!response.equals("")))
    {
      // A non-empty reply swaps the empty placeholder for the content and enables the avatar.
      this.activity.emptyLayout.setVisibility(View.GONE);
      this.activity.contentLayout.setVisibility(View.VISIBLE);
      this.activity.avatarImage.setEnabled(true);
      try
      {
        JSONObject json = new JSONObject(response);
        JSONObject user = JsonUtils.getJSONObject(json, "user");
        String user_avatar = user.getString("thumb_avatar_url");
        this.activity.ownerUid = user.getString("server_id");

        JSONObject lunch = JsonUtils.getJSONObject(json, "lunch");
        String penalNum = lunch.getString("penal_num");
        String realName = lunch.getString("title");

        this.activity.restaurantName = lunch.getString("name");
        String province = lunch.getString("province");
        String city = lunch.getString("city");
        String location = province + " " + city;
        this.activity.friendsAllowed = lunch.getString("friends");
        String time = lunch.getString("start_date");
        this.activity.price = lunch.getString("credits");
        this.activity.restaurantLocation = lunch.getString("address");

        this.activity.lunchState = lunch.getString("state"); // pending finished cancelled

        String customer_service_phone = lunch.getString("customer_service_phone");
        this.activity.statusText = lunch.getString("content");

        // cancel_user_name is read as a string; the cancelled branch treats the literal "null" as
        // no canceller.
        String cancel_user_name = lunch.getString("cancel_user_name");

        // buyer is first read as a string only to test for the literal "null"; otherwise it is
        // read again as an object for its name and server id.
        String hostName = lunch.getString("buyer");
        this.activity.orderId = lunch.getString("lunch_id");
        // A missing or non-boolean penal_sum throws JSONException, and every UI update below is
        // skipped.
        this.activity.isCancelable = lunch.getBoolean("penal_sum");

        this.activity.penaltyText.setText("失约次数: " + penalNum + "次");
        if (!hostName.equals("null"))
        {

          JSONObject buyer = JsonUtils.getJSONObject(lunch, "buyer");
          this.activity.remarkText = buyer.getString("name");
          this.activity.hostName = buyer.getString("server_id");
        }
        // Pending: shows the cancel action and booking text; with no note the question button is
        // offered, and with a note its text shows beside an edit icon.
        if (this.activity.lunchState.equals("pending"))
        {
          this.activity.rightLayout.setVisibility(View.VISIBLE);
          this.activity.rightText.setText("取消");

          this.activity.successText1.setText("您已成功预订午餐");
          this.activity.successText2.setText("请等待客服与你联系.用餐当天不可取消");
          this.activity.successLayout.setVisibility(View.VISIBLE);
          this.activity.buttonLayout.setVisibility(View.VISIBLE);
          this.activity.questionsLayout.setVisibility(View.VISIBLE);
          if ((this.activity.statusText != null) && ((this.activity.statusText.equals("")) || this.activity.statusText.equals("null")))
          {
            this.activity.questionsButton.setVisibility(View.VISIBLE);
            this.activity.questionEditImage.setVisibility(View.GONE);
            this.activity.questionContent.setText("");
          }
          else
          {
            this.activity.questionsButton.setVisibility(View.GONE);
            this.activity.questionEditImage.setVisibility(View.VISIBLE);
            this.activity.questionContent.setText(this.activity.statusText);
          }
        }
        else if (this.activity.lunchState.equals("finished"))
        {
          // Finished: shows a highlighted congratulation and the title with a success suffix; a
          // note, if any, is shown with the question button hidden, otherwise the question area is
          // hidden.
          this.activity.buttonLayout.setVisibility(View.VISIBLE);
          this.activity.successLayout.setVisibility(View.VISIBLE);
          this.activity.successText1.setText(Html.fromHtml("<font color=\"#fff6b9\">恭喜您!</font>"));
          this.activity.successText2.setText(realName + "成功");
          if ((this.activity.statusText != null) && ((this.activity.statusText.equals("")) || this.activity.statusText.equals("null")))
          {
            this.activity.questionsButton.setVisibility(View.GONE);
            this.activity.questionEditImage.setVisibility(View.GONE);
            this.activity.questionsLayout.setVisibility(View.GONE);
            this.activity.questionContent.setText("");
          }
          else
          {
            this.activity.questionsLayout.setVisibility(View.VISIBLE);
            this.activity.questionsButton.setVisibility(View.GONE);
            this.activity.questionContent.setText(this.activity.statusText);
          }
        }
        else if (this.activity.lunchState.equals("cancelled"))
        {
          // Cancelled: uses the cancelled background and hides the cancel action; without a
          // canceller name the success and button panels are hidden again, otherwise the
          // canceller's name is shown highlighted.
          this.activity.successLayout.setBackgroundResource(R.drawable.comment_lunch_cancle_linelayout);
          this.activity.successLayout.setVisibility(View.VISIBLE);
          this.activity.buttonLayout.setVisibility(View.VISIBLE);
          this.activity.rightLayout.setVisibility(View.GONE);

          if ((cancel_user_name == null) || (cancel_user_name.equals("null")))
          {
            this.activity.successLayout.setVisibility(View.GONE);
            this.activity.buttonLayout.setVisibility(View.GONE);
          }
          else
          {
            this.activity.successText1.setText(Html.fromHtml("<font color=\"#fff6b9\">" + cancel_user_name + "</font> 已取消订单"));
            this.activity.successText2.setText("午餐已取消,费用已退还,请到账户查询");
            this.activity.successLayout.setVisibility(View.VISIBLE);
          }
          if ((this.activity.statusText != null) && ((this.activity.statusText.equals("")) || this.activity.statusText.equals("null")))
          {
            this.activity.questionsButton.setVisibility(View.GONE);
            this.activity.questionEditImage.setVisibility(View.GONE);
            this.activity.questionsLayout.setVisibility(View.GONE);
            this.activity.questionContent.setText("");
          }
          else
          {
            this.activity.questionsLayout.setVisibility(View.VISIBLE);
            this.activity.questionsButton.setVisibility(View.GONE);
            this.activity.questionContent.setText(this.activity.statusText);
          }
        }
        // Price is parsed as a float and truncated, so "88.5" shows 88. A non-numeric price throws
        // NumberFormatException, caught below, leaving the avatar, name, time and location unset.
        double creditsDouble = Float.parseFloat(this.activity.price);
        int creditsInt = new Double(creditsDouble).intValue();

        this.activity.bitmapUtils.display(this.activity.avatarImage, user_avatar);
        this.activity.userName.setText(realName);
        this.activity.priceText.setText(creditsInt + "");

        this.activity.timeText.setText(time);
        // The customer service number is rendered underlined and coloured, so it looks like a
        // link.
        this.activity.serviceText.setText(Html.fromHtml("<u><font color=\"#5197ef\">" + customer_service_phone + "</font></u>"));
        // The literal "null" province means no location, and the view then shows a placeholder
        // hint.
        if ((province != null) && (province.equals("null")))
        {
          this.activity.locationText.setHint("待定");
        }
        else
        {
          this.activity.locationText.setText(location);
        }
        // This repeats the pending check so that the cancel action is set for every state and
        // hidden for any state other than pending.
        if (this.activity.lunchState.equals("pending"))
        {
          this.activity.rightText.setText("取消");
          this.activity.rightLayout.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.rightLayout.setVisibility(View.GONE);
        }
        // fillDetails runs only when every parse above succeeds.
        this.activity.fillDetails();
      }
      catch (JSONException e1)
      {
        e1.printStackTrace();
      }
      catch (NumberFormatException e2)
      {
        e2.printStackTrace();
      }
    }
    // The parent's onSuccess runs even for empty replies and after parse errors.
    super.onSuccess(response);
  }
}
