/*
 * Opens MyLunchListActivity for the user shown in CommentScoreDialog, passing that user's id and
 * name as extras and using the dialog's slide-in transition.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;

import org.json.JSONException;

class CommentScoreDetailListener implements View.OnClickListener {
  final CommentScoreDialog dialog;

  CommentScoreDetailListener(final CommentScoreDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    final Intent intent = new Intent();
    // If userJson lacks user_id or user_name, getString throws, the trace is printed and no
    // activity starts.
    try {
      intent.putExtra("m_uid", dialog.userJson.getString("user_id"));
      intent.putExtra("name", dialog.userJson.getString("user_name"));
      intent.putExtra("is_falg", "1");
      dialog.startActivityWithAnimation(MyLunchListActivity.class, intent);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }
}
