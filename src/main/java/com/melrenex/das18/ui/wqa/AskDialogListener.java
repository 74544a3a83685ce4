package com.melrenex.das18.ui.wqa;

import android.content.Intent;

import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;
import com.melrenex.das18.utils.ShareDialogs;

class AskDialogListener implements ShareDialogs.ConfirmCallback
{
    final WQAFragment fragment;

    AskDialogListener(WQAFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean result)
    {
        // Only a confirmed dialog opens the question form, with the same credits extra the right
        // button sends.
        if (result) {
            Intent mIntent = new Intent();
            mIntent.putExtra("question_credits", "question_credits");
            fragment.openActivityWithIntent(AskQuestionActivity.class, mIntent);
        }
    }
}
