/*
 * Handles the reply to cancelling an order from the order details screen. A failure shows the
 * server's detail message, or the network failure text when the body is not JSON; a success
 * switches the screen to its cancelled state and shows the order's status note, if any.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MyLunchCancelCallback extends JsonResponseHandler
{
  final MyLunchOrderDetailsActivity activity;

  MyLunchCancelCallback(final MyLunchOrderDetailsActivity myorderdetails)
  {
    this.activity = myorderdetails;
  }

  public void onFailure(Throwable error, String content)
  {
    // The parent is called before the null replacement, so it gets the original content, which may be
    // null.
    super.onFailure(error, content);
    ProgressDialogHelper.getInstance().dismissDialog();
    // A null body becomes empty, so the parse throws JSONException and reaches the generic failure
    // toast.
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
    catch (JSONException e1)
    {
      this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
      e1.printStackTrace();
    }
  }

  public void onSuccess(String content)
  {
    ProgressDialogHelper.getInstance().dismissDialog();
    this.activity.showToast("午餐取消成功");
    this.activity.successLayout.setVisibility(View.VISIBLE);
    this.activity.buttonLayout.setVisibility(View.VISIBLE);
    this.activity.rightLayout.setVisibility(View.GONE);

    this.activity.successLayout.setBackgroundResource(R.drawable.comment_lunch_cancle_linelayout);

    this.activity.successText1.setText("您已取消订单");
    this.activity.successText2.setText("午餐已取消,费用已退还,请到账户查询");
    this.activity.successText1.setVisibility(View.VISIBLE);
    this.activity.successText2.setVisibility(View.VISIBLE);
    // The question layout is hidden here first and may be shown again below when a status note
    // exists.
    this.activity.questionsLayout.setVisibility(View.GONE);
    // statusText counts as absent when it is empty or the literal "null"; a Java null goes to the
    // else branch.
    if ((this.activity.statusText != null) && ((this.activity.statusText.equals("")) || this.activity.statusText.equals("null")))
    {
      this.activity.questionsButton.setVisibility(View.GONE);
      this.activity.questionEditImage.setVisibility(View.GONE);
      this.activity.questionsLayout.setVisibility(View.GONE);
      this.activity.questionContent.setText("");
    }
    else
    {
      // With a note, the note text is shown while the question button stays hidden.
      this.activity.questionsLayout.setVisibility(View.VISIBLE);
      this.activity.questionsButton.setVisibility(View.GONE);
      this.activity.questionContent.setText(this.activity.statusText);
    }
    super.onSuccess(content);
  }
}
