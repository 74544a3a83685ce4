/*
 * Confirm callback that puts the order details screen into its cancelled look: the cancel action
 * and the question area are hidden, and both status lines get cancellation text.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

import com.melrenex.das18.utils.ExitConfirmDialog;

class CancelNoticeCallback implements ExitConfirmDialog.OkCallback
{
  final MyLunchOrderDetailsActivity activity;

  CancelNoticeCallback(final MyLunchOrderDetailsActivity myorderdetails)
  {
    this.activity = myorderdetails;
  }

  public void onOk()
  {
    this.activity.rightLayout.setVisibility(View.GONE);
    this.activity.successText1.setText("午餐已取消,费用已退还,请到账户查询");
    this.activity.successText2.setText("用餐当天不可取消");
    this.activity.questionEditImage.setVisibility(View.GONE);
    this.activity.questionsLayout.setVisibility(View.GONE);
  }
}
