/*
 * Drives the brand directory and a brand's zone through the UI against the stub server's store.
 * openBrand reaches the zone through the older square screen and waits for its seven-row list. row
 * taps one of those rows and checks which screen the tap started. Both tests build on these two
 * helpers: the first follows and unfollows the brand, then checks the letter, story, map and photo
 * rows; the second walks the products, events and questions rows, asking a question and seeing it
 * listed.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;
import com.selbelix.stub.server.Store;
import com.selbelix.util.UtilHttp;

import org.junit.Test;

/** The brand directory, a brand's zone and what it leads to. */
public class PiazzaBrandTest extends PiazzaBase {

    /** The brand directory is reached from the older square screen (PiazzaMainActivity2), which nothing starts. */
    private ZoneOfBrandActivity openBrand() {
        Activity brands = openOldSquare(R.id.ivpinpai);
        GridView grid = (GridView) brands.findViewById(R.id.my_page_fans_grd_fans);
        // The grid fills in the background, so the single brand is awaited before it is named or
        // tapped.
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals("优衣坊", names(grid.getAdapter()).get(0));
        grid.performItemClick(null, 0, 0);
        ZoneOfBrandActivity zone = (ZoneOfBrandActivity) next(brands);
        // Waiting for all seven rows means the zone's list is built before the tests tap rows 0 to
        // 5.
        waitUntil(() -> ((ListView) zone.findViewById(R.id.my_page_lst_main)).getAdapter().getCount() == 7);
        return zone;
    }

    /** Taps a row of the zone and returns what it started. */
    private Intent row(ZoneOfBrandActivity zone, int row, Class<?> screen) {
        // tapRow adds the header count, so row 0 here is the first data row, not the header.
        tapRow((ListView) zone.findViewById(R.id.my_page_lst_main), row);
        // started takes the next started intent off the activity's queue, so each row call must
        // come straight after its tap or it would check an earlier intent.
        return started(zone, screen);
    }

    @Test
    public void brandZoneFollowLetterStoryAndMap() {
        // The user is created before the zone opens so the follow below is stored under this
        // user's uid.
        InfoUser me = newUser("jo");
        ZoneOfBrandActivity zone = openBrand();
        assertEquals("优衣坊", ((TextView) zone.findViewById(R.id.frame_title_txt)).getText().toString());
        assertEquals("简约百搭的日常服饰品牌", ((TextView) zone.findViewById(R.id.tv_qianiming)).getText().toString());

        // The button toggles: the first tap adds one follows row from this user to uid 1, the
        // second tap removes it, so the counts go 1 then 0.
        click(zone, R.id.btn_attention);
        waitUntil(() -> zone.getString(R.string.mypage_msg_follow_ok).equals(toast()));
        assertEquals(1, server.store().rows("follows", f -> Store.num(f, "uid") == me.getUid() && Store.num(f, "follow_uid") == 1).size());
        click(zone, R.id.btn_attention);
        waitUntil(() -> zone.getString(R.string.mypage_msg_unfollow_ok).equals(toast()));
        assertEquals(0, server.store().rows("follows", f -> Store.num(f, "uid") == me.getUid()).size());

        click(zone, R.id.btn_letter);
        // The letter screen gets id 1, the same id the follows row pointed at.
        assertEquals(1, started(zone, MoreLetterSendActivity.class).getIntExtra("id", -1));
        String story = row(zone, 0, WebActivity.class).getStringExtra("url");
        // The story row's URL is passed through queryStringForGet before it is checked for the
        // brand's story title.
        assertTrue(UtilHttp.queryStringForGet(story).contains("优衣坊的故事"));
        // Row 5 opens the web screen with the map_baidu string resource as its URL, unchanged.
        assertEquals(zone.getString(R.string.map_baidu), row(zone, 5, WebActivity.class).getStringExtra("url"));
        // Rows are tapped out of order; each tap is checked on its own, so the order does not
        // matter.
        Intent photos = row(zone, 4, MyPageShareActivity2.class);
        assertEquals(1, photos.getIntExtra("id", -1));
        assertEquals(6, photos.getIntExtra("pageShareStatus", -1));
    }

    @Test
    public void brandProductsActivitiesAndQuestions() {
        newUser("kim");
        ZoneOfBrandActivity zone = openBrand();

        // start launches the exact intent the row produced, so the products screen runs with the
        // extras the zone gave it.
        Activity products = start(row(zone, 1, PinPaiNewProductActivity.class));
        ViewPager albums = (ViewPager) products.findViewById(R.id.viewPager);
        waitUntil(() -> albums.getAdapter().getCount() == 1);
        // Clicking the pager's first child opens that album in the image pager with type 6.
        albums.getChildAt(0).performClick();
        Intent album = started(products, ImageShowDesignPagerActivity.class);
        assertEquals(6, album.getIntExtra("type", -1));
        Activity images = start(album);
        // The page index reading 1/1 shows the image pager loaded one image and is showing it.
        waitUntil(() -> "1/1".equals(((TextView) images.findViewById(R.id.tv_pageindex)).getText().toString()));

        Activity events = start(row(zone, 2, PinPaiActivityActivity.class));
        ViewPager pages = (ViewPager) events.findViewById(R.id.viewPager);
        waitUntil(() -> pages.getAdapter().getCount() == 1);
        pages.getChildAt(0).performClick();
        // The one event page leads to the event with id 3.
        assertEquals(3, started(events, PiazzaActionShowActivity.class).getIntExtra("id", -1));

        // the brand's questions: ask one, it is linked to the brand and listed
        Activity know = start(row(zone, 3, PinPaiKnowActivity.class));
        // The right title button of the questions screen is what opens the upload screen for a new
        // question.
        click(know, R.id.frame_title_img_right);
        Intent ask = started(know, PiazzaKnowUploadActivity.class);
        Activity upload = start(ask);
        ((EditText) upload.findViewById(R.id.piazza_flow_show_comment_edt_coment)).setText("这件风衣偏大吗？");
        // Submitting sends the question; the screen finishes only after that, hence the wait.
        click(upload, R.id.frame_title_img_right);
        waitUntil(upload::isFinishing);
        assertEquals("提问成功", toast());
        // The store holds only this one question, so its first value is the one just asked;
        // question_type and question_linked_id are both 1, the brand's id.
        JsonObject question = server.store().table("know_question").values().iterator().next();
        assertEquals(1, Store.num(question, "question_type"));
        assertEquals(1, Store.num(question, "question_linked_id"));
        // The upload's result is passed to the questions screen explicitly; after that the list is
        // expected to hold the new question.
        shadowOf(know).receiveResult(ask, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        ListView asked = (ListView) know.findViewById(R.id.piazza_know_lv_question);
        waitUntil(() -> asked.getAdapter().getCount() == 1);
        assertEquals("这件风衣偏大吗？", rowText(asked.getAdapter(), 0, R.id.item_name));
    }
}
