package com.selbelix;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Test shadow: a TabActivity's getTabHost() answers the TabHost of its own layout (as Android does),
 * not a bare one, so that the app's calls on it (clearAllTabs, addTab) work.
 */
@Implements(TabActivity.class)
public class ShadowLayoutTabActivity extends ShadowActivityGroup {
    @RealObject
    private TabActivity realActivity;
    private TabHost bare;

    @Implementation
    protected TabHost getTabHost() {
        TabHost host = (TabHost) realActivity.findViewById(android.R.id.tabhost);
        if (host != null) {
            return host;
        }
        if (bare == null) {
            bare = new TabHost(realActivity);
        }
        return bare;
    }
}
