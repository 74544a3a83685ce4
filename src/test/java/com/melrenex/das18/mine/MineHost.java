package com.melrenex.das18.mine;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.ui.mine.MineFragment;

/**
 * Holds the Mine tab's fragment the way the main screen's third tab does (a BaseFragmentActivity
 * whose onDataUpdated the fragment calls), without the other two tabs.
 */
public class MineHost extends BaseFragmentActivity {
    MineFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.tabcontent);
        setContentView(content);
        fragment = new MineFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, fragment).commitNow();
    }

    @Override
    protected BaseFragmentActivity getHostActivity() {
        return this;
    }
}
