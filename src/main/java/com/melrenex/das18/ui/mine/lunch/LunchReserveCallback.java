/*
 * Handles the server reply to booking a lunch from the details screen. On failure it shows the
 * server's detail message and, for error code 2, a dialog of kind 4. On success it finishes the
 * chat screen, switches to the booked state and fills the lunch fields and texts from the reply's
 * lunch object.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LunchReserveCallback extends JsonResponseHandler
{
  final LunchDetailsActivity activity;

  LunchReserveCallback(final LunchDetailsActivity mylunchdetails)
  {
    this.activity = mylunchdetails;
  }

  public void onFailure(Throwable throwable, String content)
  {
    super.onFailure(throwable, content);
    ProgressDialogHelper.getInstance().dismissDialog();
    // A null body shows nothing beyond the parent's handling; a body that is not JSON shows the
    // generic network failure text.
    if (content != null)
    {
      try
      {
        JSONObject json = new JSONObject(content);
        String detail = JsonUtils.getString(json, "detail");
        String error = JsonUtils.getString(json, "error");
        if ((error != null) && (error.equals("2")))
        {
          // Error code 2 opens the kind 4 dialog before the detail toast appears.
          this.activity.getCancelDialog(4, false).show();
        }
        this.activity.showToast(detail);
        return;
      }
      catch (JSONException e1)
      {
        this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
        e1.printStackTrace();
      }
    }
  }

  public void onSuccess(String content)
  {
    ProgressDialogHelper.getInstance().dismissDialog();
    // A null or empty body skips the update, but the parent's onSuccess still runs.
    if ((content != null) && (!content.equals("")))
    {
      this.activity.showToast("预定成功");
      // Asks the activity manager to finish the chat screen class once booking succeeds.
      ActivityManager.getInstance().finishByClass(XunFeiChatActivity.class);
      this.activity.showBookedState();
      this.activity.successLayout.setBackgroundResource(R.drawable.comment_lunch_yuding_linelayout);

      try
      {
        JSONObject json = new JSONObject(content);
        JSONObject lunch = JsonUtils.getJSONObject(json, "lunch");
        String user_avatar = lunch.getString("user_avatar");
        String realName = lunch.getString("title");
        this.activity.pName = lunch.getString("name");
        String province = lunch.getString("province");
        String city = lunch.getString("city");
        String location = province + " " + city;
        this.activity.friends = lunch.getString("friends");
        String time = lunch.getString("start_date");
        String credits = lunch.getString("credits");
        this.activity.pLocation = lunch.getString("address");
        this.activity.lunchState = lunch.getString("state");
        // Credits are parsed as a float and truncated toward zero, so 12.9 shows as 12 and -1.5 as
        // -1.
        double creditsDouble = Float.parseFloat(credits);
        int creditsInt = new Double(creditsDouble).intValue();

        this.activity.bitmapUtils.display(this.activity.avatarImage, user_avatar);
        this.activity.userNameText.setText(realName);
        this.activity.priceText.setText(creditsInt + "");

        this.activity.timeText.setText(time);
        // The server sends the literal text "null" for an unset province; then the location shows
        // a placeholder hint instead of "null null".
        if ((province != null) && (province.equals("null")))
        {
          this.activity.locationText.setHint("待定");
        }
        else
        {
          this.activity.locationText.setText(location);
        }
        this.activity.updateTexts();
      }
      catch (JSONException e1)
      {
        e1.printStackTrace();
      }
    }
    super.onSuccess(content);
  }
}
