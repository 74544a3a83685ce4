/*
 * Builds a tappable list of headline options from the bundled asset heldlines.xml: each parsed
 * Headline adds a heading row showing its id, followed by one content row per name. Every content
 * row gets a HeadLineSelectListener carrying that name, which handles the choice.
 */
package com.melrenex.das18.ui.load.register;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.feed.Headline;
import com.melrenex.das18.feed.SaxHeadlineParser;
import com.melrenex.das18.ui.BaseActivity;

import java.io.InputStream;
import java.util.List;

public class SelectHeadLineActivity extends BaseActivity {
	public static final int REQUEST_HEADLINE = 65682;
	private RelativeLayout backLayout;
	private TextView titleText;
	private LinearLayout headlineLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_headline_layout);
		// Clears the inherited checkLogin flag before the views are built.
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("行业");

		// Rows are appended in file order, each heading directly followed by its names.
		headlineLayout = (LinearLayout) findViewById(R.id.headline_layout);
		// try-with-resources closes the asset stream even when parsing fails; any exception leaves
		// the rows added so far with no message.
		try (InputStream is = getAssets().open("heldlines.xml")) {
			List<Headline> headline = new SaxHeadlineParser().parse(is);

			for (int i = 0; i < headline.size(); i++) {
				// The heading row shows getId(), not a name.
				String title = headline.get(i).getId();
				View titleView = getLayoutInflater().inflate(
						R.layout.headline_title, null);
				TextView titleTextView = (TextView) titleView
						.findViewById(R.id.headline_title);
				titleTextView.setText(title);
				headlineLayout.addView(titleView);

				List<String> names = headline.get(i).getNames();
				for (int j = 0; j < names.size(); j++) {
					View contentView = getLayoutInflater().inflate(
							R.layout.headline_content, null);
					TextView contentTextView = (TextView) contentView
							.findViewById(R.id.headline_content);
					String name = names.get(j);
					// The name is captured per row so each listener reports its own entry.
					contentView
							.setOnClickListener(new HeadLineSelectListener(
									SelectHeadLineActivity.this, name));
					contentTextView.setText(name);
					headlineLayout.addView(contentView);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
}
