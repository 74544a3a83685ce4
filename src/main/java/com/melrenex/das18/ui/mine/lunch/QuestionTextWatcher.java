/*
 * Keeps the count of characters left, shown in the screen title, in step with the question text as
 * the user types.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melrenex.das18.R;

class QuestionTextWatcher implements TextWatcher
{
  final MyLunchQuestionContentActivity activity;

  QuestionTextWatcher(final MyLunchQuestionContentActivity myorderquestion)
  {
    this.activity = myorderquestion;
  }

  public void afterTextChanged(Editable s)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The limit is 200 characters, so 30 typed gives 170; text over the limit gives a negative
    // count.
    this.activity.remainingWords = (200 - s.length());
    ((TextView) this.activity.findViewById(R.id.title)).setText("列举问题(" + this.activity.remainingWords + ")");
  }
}
