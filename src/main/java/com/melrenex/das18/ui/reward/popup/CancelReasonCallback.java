/*
 * Handles the result of the reject request posted by CreditsQuestionCancelDialog.submit; each
 * override first closes the shared progress dialog that submit opened.
 */
package com.melrenex.das18.ui.reward.popup;

import android.widget.Toast;

import com.b.a.a.f;
import com.melrenex.das18.utils.ProgressDialogHelper;

class CancelReasonCallback extends f {
  final CreditsQuestionCancelDialog dialog;

  CancelReasonCallback(final CreditsQuestionCancelDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void a(final int statusCode, final Throwable error, final String result) {
    super.a(statusCode, error, result);
    ProgressDialogHelper.getInstance().dismissDialog();
    Toast.makeText(dialog.context, "取消失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void a(final int code, final String content) {
    super.a(code, content);
    ProgressDialogHelper.getInstance().dismissDialog();
    // Only 200 and 201 count as success; any other code just closes the progress dialog, with no
    // toast and no callback.
    if (code == 200 || code == 201) {
      Toast.makeText(dialog.context, "取消成功", Toast.LENGTH_SHORT).show();
      if (dialog.callback != null)
        dialog.callback.onSubmitted();
    }
  }
}
