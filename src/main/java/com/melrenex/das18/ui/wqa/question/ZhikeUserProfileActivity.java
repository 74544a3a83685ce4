package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.os.Bundle;

import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

/**
 * The profile of one expert from the expert list (extras mentor_id, name, isques). The expert's
 * business card is the profile screen, so it is opened for mentor_id in place of this one.
 */
public class ZhikeUserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLogin = false;
        Intent intent = new Intent(this, BusinessCardActivity.class);
        intent.putExtra("uid", getIntent().getStringExtra("mentor_id"));
        startActivity(intent);
        finish();
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }
}
