/*
 * Creates consultants through the server calls shared by the consultant tests, then checks what a
 * customer sees. The tests cover the tab 0 list loading a second page on scroll, a consultant's
 * page with served customers and ratings, and the keyword search reached from the home screen.
 * Each test makes its accounts first and logs them out, then creates a plain user before any
 * screen starts, so the screens read what the earlier calls stored on the test server.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selbelix.activity.R;

import com.selbelix.info.InfoGuWenPingJia;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetFlow;
import com.selbelix.net.NetGuWen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The consultant list, searching it and a consultant's page. */
public class GuWenBrowseTest extends GuWenBase {

    @Test
    public void browsesConsultantsPageByPage() {
        // 19 besides the stand-in's two (online, so listed first)
        for (int i = 1; i <= 19; i++) {
            newConsultant("顾问" + i, "通勤搭配" + i);
        }
        newUser("小美");
        Tab1Activity tab = openTab(main(), 0);
        ListView list = (ListView) tab.findViewById(R.id.tab_1_list);
        // The first page holds 20 of the 21 consultants (the 2 already on the server plus 19 made
        // here), and the last one waits for the next page.
        waitUntil(() -> count(list) == 20);

        // The list's scroll listener is read from ListView's private mOnScrollListener field and
        // called by hand with an idle state after selecting row 19, which asks for the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        list.setSelection(19);
        idle(100);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The count moves from 20 to 21 once the second page arrives.
        waitUntil(() -> count(list) == 21);

        TextView name = (TextView) row(list, 2).findViewById(R.id.tab_1_listview_item_txt_name);
        // Row 2 is the first of this test's consultants, since the two server consultants are
        // listed first; a rating of 0 means none has been rated.
        assertTrue(name.getText().toString().startsWith("顾问"));
        TextView special = (TextView) row(list, 2).findViewById(R.id.tab_1_listview_item_txt_info);
        assertTrue(special.getText().toString().startsWith("通勤搭配"));
        assertEquals(0f, ((RatingBar) row(list, 2).findViewById(R.id.tab_1_listview_item_rat)).getRating(), 0f);
    }

    @Test
    public void showsAConsultantWithServedCustomersAndRatings() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        login("林老师", "secret1");
        // The consultant shares one garment, which the page shows as its one flow item.
        assertEquals(0, NetFlow.flowAdd(0, 2, garment("风衣"), -1).getStatus());
        logout();
        newUser("老顾客");
        int service = buyPaid(consultant);
        InfoGuWenPingJia rate = new InfoGuWenPingJia();
        rate.setRate_type(1);
        // The rating is tied to the consult thread of the paid service, which is the id ratings
        // link to.
        rate.setLinked_id(consultQuestion(service));
        rate.setProfessional(10);
        rate.setResponse(8);
        // The three scores 10, 8 and 6 average 8, and the page's rating bar is expected at 4.
        rate.setAttitude(6);
        rate.setContent("搭配很实用");
        ok(NetGuWen.addRate(rate));
        logout();

        newUser("小美");
        Tab1DetailActivity detail = openConsultant(main(), "林老师");
        assertEquals("1条评价", ((TextView) detail.findViewById(R.id.tv_reply_count)).getText().toString());
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.tab_1_detail_rat_store)).getRating(), 0f);
        assertEquals("搭配很实用", ((TextView) detail.findViewById(R.id.tv_evaluation)).getText().toString());
        // One service was bought and one garment shared, so each list holds a single row.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.layout_service_list)).getChildCount());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.layout_flow_list)).getChildCount());
        click(detail, R.id.layout_wardrobeshowcount);
        Intent shares = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyPageShareActivity2.class.getName(), shares.getComponent().getClassName());
        // The shares screen is opened with the consultant's uid as its "id" extra.
        assertEquals(consultant.getUid(), shares.getIntExtra("id", 0));

        click(detail, R.id.layout_service_count);
        GuWenServiceCountActivity served = (GuWenServiceCountActivity) next(detail);
        GridView customers = (GridView) served.findViewById(R.id.my_page_fans_grd_fans);
        // The customers grid fills after a background load, so the test polls its adapter.
        waitUntil(() -> customers.getAdapter().getCount() == 1);
        assertEquals("老顾客", shown(row(customers, 0), R.id.my_page_fans_gridview_item_txt));

        click(detail, R.id.layout_comment_all);
        GuwenRateActivity rates = (GuwenRateActivity) next(detail);
        ListView ratings = (ListView) rates.findViewById(R.id.lv_ratelist);
        waitUntil(() -> count(ratings) == 1);
        View row = row(ratings, 0);
        assertEquals("老顾客", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("搭配很实用", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void searchesConsultantsByKeyword() {
        newConsultant("王老师", "职场通勤");
        newConsultant("赵老师", "约会甜美");
        newUser("小美");
        // The home screen is started directly; it is the route to the full consultant list.
        MainActivity home = (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(home, R.id.rl_collocation);
        GunWenMainActivity all = (GunWenMainActivity) next(home);
        ListView list = (ListView) all.findViewById(R.id.lv_guwen_list);
        waitUntil(() -> count(list) == 4); // with the stand-in's two

        click(all, R.id.frame_title_img_right);
        GuWenSearchActivity search = (GuWenSearchActivity) next(all);
        EditText keyword = (EditText) search.findViewById(R.id.my_page_fans_edt_search);
        keyword.setText("甜美");
        // The search runs when the keyboard's search action is sent to the field.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.more_searchuser_grd);
        waitUntil(() -> count(found) == 1);
        // Only 赵老师's special service contains the keyword 甜美.
        assertEquals("赵老师", ((TextView) row(found, 0).findViewById(R.id.username)).getText().toString());
    }
}
