/*
 * Exercises two squares: the recommended members (美出之星) and the designers, plus a designer
 * publishing a work. The data is set up through the server store and the NetFlow calls before each
 * screen opens. Each square is then checked tab by tab, using popup picks and grid or list item
 * clicks, and the intents those clicks start are compared with store ids.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoBanner;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetFlow;
import com.selbelix.stub.server.Store;
import com.selbelix.util.Constant;

import org.junit.Test;

import java.util.Arrays;

/** 美出之星 (recommended members) and the designers: their works, shows and publishing a work. */
public class PiazzaPeopleTest extends PiazzaBase {

    @Test
    public void mastersByNewestTotalStyleAndPastIssues() {
        InfoUser gil = newUser("gil");
        share("街拍一");
        int liked = lastFlow();
        // gil's share is moved a minute earlier than hal's. This puts hal first when sorted by
        // newest, while ann's like on gil's share puts gil first in the overall ranking.
        server.store().table("flow").get(liked).addProperty("flow_time", Store.now() - 60); // a minute before hal's
        newUser("hal");
        share("街拍二");
        newUser("ann");
        NetFlow.flowAddLike(liked);

        Activity masters = openSquare(R.id.ivstar);
        GridView grid = (GridView) masters.findViewById(R.id.piazza_flow_grd_week);
        ListAdapter members = grid.getAdapter();
        // The grid lists four members once it has loaded.
        waitUntil(() -> members.getCount() == 4);
        assertEquals("hal", names(members).get(0)); // newest first

        click(masters, R.id.tab_1);
        pickFromPopup(0); // 总榜
        // The total ranking reorders the same four members, with gil first.
        waitUntil(() -> members.getCount() == 4 && names(members).get(0).equals("gil"));

        click(masters, R.id.tab_2);
        pickFromPopup(2); // 街头 (the list's first entry, 全部, is no style)
        waitUntil(() -> members.getCount() == 1);
        assertEquals(Arrays.asList("街拍小王"), names(members));
        grid.performItemClick(null, 0, 0);
        // Tapping the only style match opens that member's page with id 3.
        assertEquals(3, started(masters, MyPageActivity3.class).getIntExtra("id", -1));

        click(masters, R.id.tab_3);
        ListView past = (ListView) masters.findViewById(R.id.lv_older);
        waitUntil(() -> past.getAdapter().getCount() == 2);
        // The title of past issue 1 is padded with trailing spaces.
        assertEquals("第1期    ", rowText(past.getAdapter(), 0, R.id.title));
        past.performItemClick(null, 0, 0);
        // The first past issue opens gil's page.
        assertEquals(gil.getUid(), started(masters, MyPageActivity3.class).getIntExtra("id", -1));
    }

    @Test
    public void designersGridLoadsItsFirstPageOnceWhenScrollsStopDuringTheLoad() {
        Tab3Activity tab = openTab(startMain(), MainTabActivity.TAB_PIAZZA);
        GridView grid;
        // the stand-in answers once this lock is let go: the scroll stops twice at the bottom while the first page loads
        synchronized (server.store()) {
            click(tab, R.id.ivdesigner);
            grid = (GridView) next(tab).findViewById(R.id.piazza_flow_grd_week);
            // The two idle scroll events at the bottom are sent while the lock on the store holds
            // back the first page's answer.
            shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // The test waits for the loader thread named PiazzaDesignerActivity$LoadDataThread to
        // finish. idle(0) then runs the UI updates it posted.
        waitUntil(() -> !running(PiazzaDesignerActivity.class.getName() + "$LoadDataThread"));
        idle(0);
        // A single entry shows the first page was added once, despite the two scroll events.
        assertEquals(Arrays.asList("林设计"), names(grid.getAdapter()));
    }

    @Test
    public void designerPublishesWorkShownAmongDesigners() {
        // the stand-in's designer logs in on the login screen
        Activity login = openTab(startMain(), MainTabActivity.TAB_MORE);
        type(login, R.id.more_setting_login_edt_username, "designer@example.com");
        type(login, R.id.more_setting_login_edt_password, "design123");
        click(login, R.id.more_setting_login_btn_login);
        // Login is complete once DaoUser holds a logged-in user.
        waitUntil(() -> new DaoUser(login).getLoginUser() != null);
        assertEquals("林设计", Constant.mLocalUser.getUserName());

        // my space: 作品, then publish one from the gallery
        ZoneOfMyActivity space = openMySpace();
        // For this designer, row 0 of my space opens 作品.
        tapRow((ListView) space.findViewById(R.id.my_page_lst_main), 0);
        Activity works = next(space);
        Intent asked = pickPhoto(works, PiazzaDesignerEditActivity.class);
        Activity edit = start(asked);
        ((EditText) edit.findViewById(R.id.edt_name)).setText("亚麻长裙");
        ((EditText) edit.findViewById(R.id.edt_category)).setText("连衣裙");
        ((EditText) edit.findViewById(R.id.edt_description)).setText("夏日系列");
        click(edit, R.id.frame_title_img_right);
        waitUntil(edit::isFinishing);
        assertEquals("作品发布成功", toast());
        JsonObject work = server.store().table("flow").get(lastFlow());
        // The new flow row has flow_class 2 and keeps the category typed into the editor.
        assertEquals(2, Store.num(work, "flow_class"));
        assertEquals("连衣裙", Store.str(work, "designer_category_name"));
        // Handing the editor's result back makes the works list reload to its one entry.
        shadowOf(works).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ListAdapter mine = ((XListView) works.findViewById(R.id.my_page_share_fall_share)).getAdapter();
        waitUntil(() -> mine.getCount() == 1);

        // the designers' square: designers, their works (opened with name and category) and shows
        Activity designers = openSquare(R.id.ivdesigner);
        ListAdapter week = ((GridView) designers.findViewById(R.id.piazza_flow_grd_week)).getAdapter();
        waitUntil(() -> week.getCount() == 1);
        assertEquals(Arrays.asList("林设计"), names(week));

        click(designers, R.id.tab_2);
        pickFromPopup(0);
        XListViewFor2 fall = (XListViewFor2) designers.findViewById(R.id.piazza_flow_fall_hot);
        waitUntil(() -> fall.getAdapter().getCount() == 1);
        // Position 1 is the fall list's first tile, as in PiazzaPostTest.
        fall.performItemClick(null, 1, 0);
        Activity pager = next(designers);
        // The pager's layout may not be inflated yet, so a missing view counts as not ready.
        waitUntil(() -> {
            TextView box = (TextView) pager.findViewById(R.id.my_daydress_show_txt_base);
            return box != null && box.getText().toString().contains("亚麻长裙") && box.getText().toString().contains("连衣裙");
        });

        click(designers, R.id.tab_3);
        ListView shows = (ListView) designers.findViewById(R.id.lv_older);
        waitUntil(() -> shows.getAdapter().getCount() == 1);
        shows.performItemClick(null, 0, 0);
        Intent show = started(designers, ImageShowDesignPagerActivity.class);
        // The show opens with the id of the first banner in the list.
        assertEquals(((InfoBanner) shows.getAdapter().getItem(0)).getId(), show.getIntExtra("id", -1));
    }
}
