/*
 * Opens BusinessCardActivity for the user at one position in the dialog's userArray, passing its
 * server_id as the uid extra, with the dialog's slide transition.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

import org.json.JSONException;

class LowCommentItemClickListener implements View.OnClickListener {
  final LowCommentScoreDialog dialog;
  private final int position;

  LowCommentItemClickListener(final LowCommentScoreDialog dialog, final int position) {
    this.dialog = dialog;
    this.position = position;
  }

  @Override
  public void onClick(final View view) {

    Intent intent;
    // A missing entry or server_id raises JSONException; the trace is printed and nothing opens.
    try {
      intent = new Intent();
      intent.putExtra("uid", dialog.userArray.getJSONObject(position).getString("server_id"));
      dialog.startActivityWithAnimation(BusinessCardActivity.class, intent);
    } catch (final JSONException e) {
      e.printStackTrace();
    }

  }
}
