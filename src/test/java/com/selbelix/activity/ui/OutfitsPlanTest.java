/*
 * Tests the outfit plan list and the week plan screen, and each adds entries through a chooser
 * screen with season tiles. Outfits are created in the test server's "style" table and the screens
 * are opened from the dashboard. A closed screen's result is handed back to its caller with
 * returnResult, in the order a device would deliver it. Lists are measured and laid out at a phone
 * size before rows are read, because a ListView only creates child views when it is laid out.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelix.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Outfit plans, the week plan and picking an outfit into either. */
public class OutfitsPlanTest extends OutfitsBase {

    /** The row the list shows at position (the list laid out as on a phone). */
    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.piazza_action_lst);
        // An exact 720x1280 measure followed by layout makes the list create its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Child views exist only for visible rows and are indexed from the first visible one,
        // hence the offset.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static ListView rows(Activity activity) {
        return (ListView) activity.findViewById(R.id.piazza_action_lst);
    }

    /** From the plan chooser: a season tile, then the outfit (the first of the list) is picked. */
    private Activity pickFromTile(Activity chooser, int tile) {
        // A tile's text gains a line break once its count has loaded, as in "春季\n1" further down.
        waitUntil(() -> shown(chooser, tile).contains("\n"));
        MyFashionActivity2 list = openTile(chooser, tile, 1);
        tapFashion(list, 0);
        // The list closes itself once the pick is made, and its result is then handed to the
        // chooser.
        waitUntil(list::isFinishing);
        returnResult(chooser, list);
        return list;
    }

    @Test
    public void plansAreListedDeletedAndAdded() {
        newUser("lily");
        int planned = outfit("通勤", 1, 1, "");
        outfit("周末", 2, 2, "");
        // Only the first outfit is marked as planned, so the plan list starts with one row and the
        // dashboard count ends in 1.
        server.store().table("style").get(planned).addProperty("plan", 1);
        TabDapeiActivity dashboard = openDashboard();
        waitUntil(() -> shown(dashboard, R.id.tv_fangshi).endsWith("\n1"));
        click(dashboard, R.id.tv_fangshi);
        MyFashionPlanListActivity plans = (MyFashionPlanListActivity) next(dashboard);
        waitUntil(() -> rows(plans).getCount() == 1);
        assertEquals("通勤", ((TextView) row(plans, 0).findViewById(R.id.item_left_txt)).getText().toString());

        // delete mode: the first tap shows each row's delete button
        click(plans, R.id.frame_title_img_right);
        // Delete mode makes each row's delete button visible, and tapping it clears the outfit's
        // plan flag on the server.
        View delete = row(plans, 0).findViewById(R.id.item_right);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitUntil(() -> rows(plans).getCount() == 0);
        assertEquals(0, server.store().table("style").get(planned).get("plan").getAsInt());
        click(plans, R.id.frame_title_img_right);
        // The same title button turns delete mode off and hides the button again.
        assertEquals(View.GONE, delete.getVisibility());

        // add: the chooser's summer tile, then the outfit
        click(plans, R.id.frame_title_img_right1);
        MyFashionChoosePlanActivity chooser = (MyFashionChoosePlanActivity) next(plans);
        // The summer tile lists the outfit created with season 2, the one not yet planned.
        pickFromTile(chooser, R.id.iv_fragdapei_summer);
        assertEquals("已加入我的搭配方案", toast());
        // The chooser's result reaches the plan list, which reloads and shows the new row.
        returnResult(plans, chooser);
        waitUntil(() -> rows(plans).getCount() == 1);
        assertEquals("周末", ((TextView) row(plans, 0).findViewById(R.id.item_left_txt)).getText().toString());
    }

    @Test
    public void weekPlanDayIsFilledOpenedAndCleared() {
        newUser("lily");
        int id = outfit("周三约会", 4, 5, "");
        TabDapeiActivity dashboard = openDashboard();
        waitUntil(() -> shown(dashboard, R.id.tv_weekplan).contains("\n"));
        click(dashboard, R.id.tv_weekplan);
        MyFashionWeekPlanListActivity week = (MyFashionWeekPlanListActivity) next(dashboard);
        // One row per weekday; row 2 is the third row, Wednesday.
        waitUntil(() -> rows(week).getCount() == 7);
        assertEquals("周三", ((TextView) row(week, 2).findViewById(R.id.item_left_txt)).getText().toString());

        // an empty day: the chooser, its winter tile, the outfit
        rows(week).performItemClick(row(week, 2), 2, 2);
        MyFashionChoosePlanActivity chooser = (MyFashionChoosePlanActivity) next(week);
        pickFromTile(chooser, R.id.iv_fragdapei_winter);
        assertEquals("已加入一周穿衣计划", toast());
        // Week days are stored counting from 1, so row 2 is stored as 3.
        assertEquals(3, server.store().table("style").get(id).get("week_day").getAsInt());
        returnResult(week, chooser);
        // The row image's tag is FALSE once the day holds an outfit and TRUE once it is empty
        // again, which is how the test tells the two states apart.
        waitUntil(() -> Boolean.FALSE.equals(row(week, 2).findViewById(R.id.iv_item_myfashionplanlist_swipeadaper).getTag()));

        // a planned day opens its outfit
        rows(week).performItemClick(row(week, 2), 2, 2);
        MyFashionShowActivity show = (MyFashionShowActivity) next(week);
        waitUntil(() -> shown(show, R.id.my_fashion_show_txt_title).equals("周三约会"));

        // Turns on delete mode; the Wednesday row's delete button then sets that day on the server
        // back to 0.
        click(week, R.id.frame_title_img_right);
        row(week, 2).findViewById(R.id.item_right).performClick();
        waitUntil(() -> Boolean.TRUE.equals(row(week, 2).findViewById(R.id.iv_item_myfashionplanlist_swipeadaper).getTag()));
        assertEquals(0, server.store().table("style").get(id).get("week_day").getAsInt());
    }

    @Test
    public void chooserKeepsItsCountsWhenComingBackAndSaysWhenThePickFails() {
        newUser("lily");
        int id = outfit("通勤", 1, 1, "");
        TabDapeiActivity dashboard = openDashboard();
        click(dashboard, R.id.tv_fangshi);
        MyFashionPlanListActivity plans = (MyFashionPlanListActivity) next(dashboard);
        click(plans, R.id.frame_title_img_right1);
        // Built by controller from the started intent instead of next(), so the test can stop and
        // restart the chooser around the trip to the list.
        ActivityController<MyFashionChoosePlanActivity> screen = Robolectric.buildActivity(
                MyFashionChoosePlanActivity.class, shadowOf(plans).getNextStartedActivity()).setup();
        MyFashionChoosePlanActivity chooser = screen.get();
        waitUntil(() -> shown(chooser, R.id.iv_fragdapei_spring).contains("\n"));

        // into a list and back without picking: the chooser loads its counts again
        MyFashionActivity2 list = openTile(chooser, R.id.iv_fragdapei_spring, 1);
        screen.pause().stop();
        click(list, R.id.frame_title_img_left);
        returnResult(chooser, list);
        // Coming back runs restart, start and resume, and the counts reload behind a dialog; once
        // it closes, the spring tile still reads one outfit.
        screen.restart().start().resume();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("春季\n1", shown(chooser, R.id.iv_fragdapei_spring));

        // the outfit is gone when it is picked: the list stays and says so
        list = openTile(chooser, R.id.iv_fragdapei_spring, 1);
        // Removed from the server after the list has loaded it, so the pick request fails.
        server.store().table("style").remove(id);
        tapFashion(list, 0);
        MyFashionActivity2 open = list;
        waitUntil(() -> shown("操作失败"));
        // On failure the list stays open, whereas a successful pick closes it.
        assertTrue(!open.isFinishing());
    }
}
