package com.melrenex.das18.qa;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its real code: Robolectric's own shadow puts the tab indicators on the host
 * instead of its TabWidget, where the hub and the main screen look for their red dots.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
