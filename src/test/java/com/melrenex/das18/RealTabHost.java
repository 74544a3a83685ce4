package com.melrenex.das18;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their real code in every test (robolectric.properties). Robolectric's own shadows add
 * the tab indicators to the host instead of its TabWidget, so code that reads the tabs from the
 * widget (MainTabActivity's red dots) finds none.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
