/*
 * Checks the outfit dashboard against outfits made for the local user on the test server. It
 * covers the counts on the season, occasion and consultant tiles, the tag chips, and the lists
 * that tiles and chips open, including paging by twenty and refresh. Two tests also stop the
 * server after the screens are up and check that loading ends with the progress dialog closed
 * instead of hanging.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The outfit dashboard and the lists it opens. */
public class OutfitsBrowseTest extends OutfitsBase {

    @Test
    public void dashboardCountsOutfitsBySeasonOccasionTagAndConsultant() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("lily");
        int service = buyPaid(consultant);
        // Seasons 1, 1 and 4 give the spring tile 2 and the winter tile 1. The tags 通勤 简约, 简约 and
        // none give two chips, with 简约 on two outfits, hence its chip text at index 1.
        outfit("晴天", 1, 2, "通勤 简约");
        outfit("雨天", 1, 4, "简约");
        outfit("雪天", 4, 5, "");
        login("林老师", "secret1");
        sendOutfit(service, "卡其风衣配白衬衫");
        login("lily", "secret1");
        TabDapeiActivity dashboard = openDashboard();
        // Waiting for the newline makes sure the tile text has its count before any tile is
        // compared.
        waitUntil(() -> shown(dashboard, R.id.iv_fragdapei_spring).contains("\n"));
        assertEquals("春季\n2", shown(dashboard, R.id.iv_fragdapei_spring));
        assertEquals("冬季\n1", shown(dashboard, R.id.iv_fragdapei_winter));
        assertEquals("休闲\n1", shown(dashboard, R.id.iv_fragdapei_type_xiuxian));
        assertEquals("约会\n1", shown(dashboard, R.id.iv_fragdapei_type_other));
        assertEquals("顾问搭配\n1", shown(dashboard, R.id.iv_fragdapei_dapei));
        FlowLayout labels = (FlowLayout) dashboard.findViewById(R.id.layout_labels);
        assertEquals(2, labels.getChildCount());
        assertEquals("简约 (2)", ((TextView) labels.getChildAt(1)).getText().toString());

        // the outfit my consultant made for me: listed under 顾问搭配 and opened
        MyFashionActivity2 fromConsultant = openTile(dashboard, R.id.iv_fragdapei_dapei, 1);
        // Outfit 0 is the only one under the consultant tile, the one sent with the service, and
        // it opens with the consultant's name in its title.
        tapFashion(fromConsultant, 0);
        MyFashionShowActivity made = (MyFashionShowActivity) next(fromConsultant);
        waitUntil(() -> shown(made, R.id.my_fashion_show_txt_info).equals("卡其风衣配白衬衫"));
        assertEquals("林老师的搭配", shown(made, R.id.my_fashion_show_txt_title));

        // no answer: the loading ends and says so
        stopServerAfterStart();
        // Restarts the dashboard with its own intent so its load runs against the stopped server.
        // The failure toast must appear and the progress dialog must be closed.
        TabDapeiActivity offline = (TabDapeiActivity) start(dashboard.getIntent());
        waitUntil(() -> shown(offline.getString(R.string.handler_msg_net_fail)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void seasonTileAndTagChipListTheirOutfits() {
        newUser("lily");
        outfit("晴天", 1, 2, "通勤");
        // Season 4 is shared by 雪天 and 风天, so the winter tile lists 2. 通勤 is the only tag, so chip
        // 0 is that tag and its list also holds 2.
        outfit("雪天", 4, 5, "通勤");
        outfit("风天", 4, 1, "");
        TabDapeiActivity dashboard = openDashboard();
        waitUntil(() -> shown(dashboard, R.id.iv_fragdapei_winter).contains("\n"));

        openTile(dashboard, R.id.iv_fragdapei_winter, 2);

        FlowLayout labels = (FlowLayout) dashboard.findViewById(R.id.layout_labels);
        WardrobeTestBase.assertChipsShowWholeText(labels);
        labels.getChildAt(0).performClick();
        MyFashionActivity2 tagged = (MyFashionActivity2) next(dashboard);
        waitUntil(() -> fashions(tagged).getAdapter().getCount() == 2);
    }

    @Test
    public void listLoadsMoreByTwentyAndRefreshes() {
        newUser("lily");
        // Twenty-one autumn outfits: the first page shows 20 and loading more brings in the 21st.
        for (int i = 0; i < 21; i++) {
            outfit("第" + i + "套", 3, 2, "");
        }
        TabDapeiActivity dashboard = openDashboard();
        MyFashionActivity2 list = openTile(dashboard, R.id.iv_fragdapei_autumn, 20);
        list.onLoadMore();
        waitUntil(() -> fashions(list).getAdapter().getCount() == 21);
        outfit("新的一套", 3, 2, "");
        // Refresh starts again from the first page, so the count drops back to 20. The outfit
        // added just before appears as item 0, newest first.
        list.onRefresh();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(20, fashions(list).getAdapter().getCount());
        assertEquals("新的一套", ((InfoFashion) fashions(list).getAdapter().getItem(0)).getName());

        // no answer: the loading ends (the progress dialog closes)
        stopServerAfterStart();
        // Loading more against the stopped server must still close the progress dialog.
        list.onLoadMore();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
