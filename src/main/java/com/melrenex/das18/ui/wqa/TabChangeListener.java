package com.melrenex.das18.ui.wqa;

import android.content.Intent;
import android.widget.TabHost;

import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;

class TabChangeListener implements TabHost.OnTabChangeListener
{
    final WQAFragment fragment;

    TabChangeListener(WQAFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onTabChanged(String s)
    {
        // Every tab after the first needs a login. Without a private token the login screen opens
        // and selection snaps back to tab 0, which calls this listener again but fails the index
        // check.
        if (fragment.tabHost.getCurrentTab() > 0 && !LoginManager.getInstance(fragment.getHostActivity()).hasPrivateToken()) {
            Intent intent = new Intent();
            intent.putExtra("exit", "exit");
            fragment.openActivityWithIntent(Login.class, intent);
            fragment.tabHost.setCurrentTab(0);
        }
    }
}
