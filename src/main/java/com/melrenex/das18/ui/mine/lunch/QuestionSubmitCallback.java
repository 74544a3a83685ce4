/*
 * Handles the reply to submitting a question. A failure toasts the server detail or the network
 * failure text; a success shows a result dialog and closes the question screen with a slide
 * animation.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionSubmitCallback extends JsonResponseHandler
{
  final MyLunchQuestionContentActivity activity;

  QuestionSubmitCallback(final MyLunchQuestionContentActivity myorderquestion)
  {
    this.activity = myorderquestion;
  }

  public void onFailure(Throwable error, String content)
  {
    // Here the parent's onFailure gets the original content, before null is replaced with an empty
    // string.
    super.onFailure(error, content);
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
    ProgressDialogHelper.getInstance().dismissDialog();
  }

  public void onSuccess(String content)
  {
    ProgressDialogHelper.getInstance().dismissDialog();
    this.activity.showResultDialog("0", "问题提交成功");
    this.activity.finish();
    // overridePendingTransition directly after finish replaces the closing animation.
    this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    super.onSuccess(content);
  }
}
