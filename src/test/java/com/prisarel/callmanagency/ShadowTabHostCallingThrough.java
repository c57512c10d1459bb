package com.prisarel.callmanagency;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost (and its TabSpec) run its own code under Robolectric, as on a device: Robolectric's own
 * ShadowTabHost keeps the tabs to itself and puts no indicator views into the TabWidget, which the main
 * screen paints and puts its badges on.
 */
@Implements(TabHost.class)
public class ShadowTabHostCallingThrough extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecCallingThrough {
    }
}
