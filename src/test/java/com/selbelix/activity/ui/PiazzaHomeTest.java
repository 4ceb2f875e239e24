/*
 * Checks the square tab: its three banners and its five entry icons, each of which must start its
 * own screen. The entries are tapped in turn against a parallel array of expected screens, reading
 * one started intent per tap. The banners are then clicked page by page; the third is found by its
 * tag, and its brand zone is started to see the brand's title load.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selbelix.AppTestCase;
import com.selbelix.activity.R;

import org.junit.Test;

public class PiazzaHomeTest extends AppTestCase {

    @Test
    public void squareShowsBannersAndOpensEveryEntry() {
        newUser("home1");
        MainTabActivity main = startMain();
        // Tab index 3 is the square tab.
        Tab3Activity tab = openTab(main, 3);
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter().getCount() == 3);

        int[] entries = {R.id.ivshai, R.id.ivstar, R.id.ivfengshang, R.id.ivknow, R.id.ivdesigner};
        Class<?>[] screens = {PiazzaFlowActivity4.class, PiazzaMasterShowActivity2.class, PiazzaFengShangActivity.class,
                PiazzaKnowActivity2.class, PiazzaDesignerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(tab, entries[i]);
            // Each tap's intent is read off at once, so entries and screens stay paired by index.
            Intent started = shadowOf(tab).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // banner 1 opens its event, banner 2 its page, banner 3 its brand's zone
        pager.getChildAt(0).performClick();
        Intent event = shadowOf(tab).getNextStartedActivity();
        assertEquals(PiazzaActionShowActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(1, event.getIntExtra("id", -1));
        pager.setCurrentItem(1);
        // idle lets the pager settle on the new page before its view is clicked.
        idle(100);
        pager.getChildAt(1).performClick();
        Intent page = shadowOf(tab).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(com.selbelix.util.UtilHttp.queryStringForGet(page.getStringExtra("url")).contains("穿搭小贴士"));
        pager.setCurrentItem(2);
        idle(100);
        // the first page is let go once the third shows
        pager.findViewWithTag(2).performClick();
        Intent brand = shadowOf(tab).getNextStartedActivity();
        assertEquals(ZoneOfBrandActivity.class.getName(), brand.getComponent().getClassName());
        Activity zone = start(brand);
        // The zone loads its brand before the title reads 优衣坊, hence the wait.
        waitUntil(() -> "优衣坊".equals(shown(zone, R.id.frame_title_txt)));
    }
}
