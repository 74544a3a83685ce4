/*
 * Caches the name text and select button of one ask-question row.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class AskQuestionHolder {
	TextView title;
	ImageButton selectButton;
}
