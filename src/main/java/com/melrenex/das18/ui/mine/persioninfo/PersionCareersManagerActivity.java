/*
 * Read-only list of career entries. It takes the ArrayList of UserProfile passed as the "list"
 * extra, hides the more and delete header buttons, and shows the entries through a CareerAdapter
 * built with the flag true. The back layout is wired through the base class's setClickListener.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.careers.CareerAdapter;

import java.util.ArrayList;

public class PersionCareersManagerActivity extends BaseActivity {
	private ImageButton moreButton;
	private ImageButton deleteButton;
	private ListView careersListView;
	private TextView emptyText;// 空数据
	private CareerAdapter careersAdapter;
	private ArrayList<UserProfile> careers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcareers);
		initViews();
	}

	private void initViews() {
		// An unchecked cast of the serialized extra; the list object goes straight to the adapter
		// and could be null if the extra is missing.
		careers = (ArrayList<UserProfile>) this.getIntent().getSerializableExtra("list");
		careersListView = (ListView) findViewById(R.id.personalcreers_listview);
		emptyText = (TextView) findViewById(R.id.no_careers);
		moreButton = (ImageButton) findViewById(R.id.qa_help_more);
		// Both action buttons are hidden, so this screen offers no add or delete actions.
		moreButton.setVisibility(View.GONE);
		deleteButton = (ImageButton) findViewById(R.id.qa_help_del);
		deleteButton.setVisibility(View.GONE);

		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(leftLayout);
		careersAdapter = new CareerAdapter(getActivityContext(), careers, true);
		careersListView.setAdapter(careersAdapter);
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

}
