package com.selbelix;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Test shadow: Robolectric's TabHost keeps its own list of tabs and starts no content; this one
 * also empties that list on clearAllTabs(), so that rebuilt tabs keep their indexes.
 */
@Implements(TabHost.class)
public class ShadowClearableTabHost extends ShadowTabHost {
    @Implementation
    protected void clearAllTabs() {
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(this, "tabSpecs");
        specs.clear();
    }
}
