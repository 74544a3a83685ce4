package com.melrenex.das18.ui.reward.handle;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

/**
 * Read-only view of one library entry. It shows the "title", "skill_name" and "message" extras; a
 * missing extra shows as empty text.
 */
public class LibraryContentActivity extends BaseActivity {
    private TextView titleView4;
    private TextView nameView;
    private TextView contentView;
    private String content;
    private String title;
    private String skillName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_content);

        initViews();
    }

    private void initViews() {
        leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
        setClickListener(leftLayout);
        leftText = (TextView) findViewById(R.id.title);
        leftText.setText(getResources().getString(R.string.user_info_library_content));

        contentView = (TextView) findViewById(R.id.library_content_content);
        nameView = (TextView) findViewById(R.id.library_content_name);
        titleView4 = (TextView) findViewById(R.id.library_content_title);

        // The content arrives under the "message" key, the same key EditChartContentActivity
        // reads.
        content = getIntent().getStringExtra("message");
        title = getIntent().getStringExtra("title");
        skillName = getIntent().getStringExtra("skill_name");
        nameView.setText(skillName);
        contentView.setText(content);
        titleView4.setText(title);
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }
}
