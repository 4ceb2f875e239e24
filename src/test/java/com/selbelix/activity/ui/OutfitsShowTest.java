/*
 * Tests a single outfit's page and its edit screen, both opened from the spring tile of the
 * dashboard's outfit list. Each test creates outfits in the test server's "style" table and acts
 * on the page with clicks, swipes and dialog buttons. It then checks the server's stored rows and
 * what the screens show. The failure tests either remove an outfit from the server after a screen
 * has loaded it or stop the server, which brings up the error messages.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** One outfit: its page, sharing, posting, deleting and editing it. */
public class OutfitsShowTest extends OutfitsBase {

    private MyFashionShowActivity openOutfit(MyFashionActivity2 list, String name) {
        // Opens the outfit at the top of the list and waits until its title is the expected name.
        tapFashion(list, 0);
        MyFashionShowActivity show = (MyFashionShowActivity) next(list);
        waitUntil(() -> shown(show, R.id.my_fashion_show_txt_title).equals(name));
        idle(100); // a frame: the page is laid out
        return show;
    }

    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // A down at fromX and an up at toX 100 ms later, at the same height and with the same down
        // time, read as one horizontal gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        // Lets the swipe's posted work, such as a toast, run before the caller checks it.
        idle(10);
    }

    @Test
    public void outfitPageSharesPostsToTheSquareAndDeletes() {
        int me = newUser("lily").getUid();
        int id = outfit("晴天", 1, 2, "通勤");
        TabDapeiActivity dashboard = openDashboard();
        MyFashionActivity2 list = openTile(dashboard, R.id.iv_fragdapei_spring, 1);
        MyFashionShowActivity show = openOutfit(list, "晴天");
        assertEquals("春季", shown(show, R.id.my_fashion_show_txt_sea));
        assertEquals("休闲", shown(show, R.id.my_fashion_show_txt_occ));
        assertEquals("通勤", shown(show, R.id.my_fashion_show_txt_tag).trim());

        // a swipe: the neighbours are the phone's own (older) outfits, and this user has none
        View page = ((ViewGroup) show.findViewById(R.id.my_fashion_show_flp)).getChildAt(0);
        // Moving from 300 to 100 swipes toward the next outfit; with none, a toast says this is
        // the last one, and the opposite swipe says it is the first.
        swipe(page, 300, 100);
        assertEquals("已经是最后一张了", toast());
        swipe(page, 100, 300);
        assertEquals("已经是第一张了", toast());

        click(show, R.id.frame_foot_local_btn_weibo);
        dialogClick(R.id.com_mydialog_btn_weixin_friend);
        // Reads back the last request handed to the sharing API, whose description must end with
        // the outfit's name.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.getLastRequestForTest();
        assertTrue(sent.message.description, sent.message.description.endsWith("晴天"));

        // Posting to the square adds one flow row for this user and sets the outfit's share field
        // to 1.
        click(show, R.id.frame_title_img_right);
        dialogClick(R.id.tv_dia_commit);
        waitUntil(() -> server.store().rows("flow", f -> f.get("uid").getAsInt() == me).size() == 1);
        assertEquals(1, server.store().table("style").get(id).get("share").getAsInt());

        // Deleting removes the server row and closes the page; once its result reaches the list,
        // the list is empty.
        click(show, R.id.frame_foot_local_btn_delete);
        dialogClick(R.id.tv_dia_commit);
        waitUntil(show::isFinishing);
        assertNull(server.store().table("style").get(id));
        returnResult(list, show);
        waitUntil(() -> fashions(list).getAdapter().getCount() == 0);
    }

    @Test
    public void outfitIsEditedWithNameSeasonOccasionAndTags() {
        newUser("lily");
        int id = outfit("晴天", 1, 2, "通勤");
        // A second outfit with another tag, so the tag picker offers two tags: the one already on
        // this outfit and this one.
        outfit("夜", 3, 1, "约会装");
        TabDapeiActivity dashboard = openDashboard();
        MyFashionActivity2 list = openTile(dashboard, R.id.iv_fragdapei_spring, 1);
        MyFashionShowActivity show = openOutfit(list, "晴天");

        click(show, R.id.frame_foot_local_btn_edit);
        MyFashionMsgActivity edit = (MyFashionMsgActivity) next(show);
        EditText name = (EditText) edit.findViewById(R.id.my_fashion_msg_edt_name);
        assertEquals("晴天", name.getText().toString());
        name.setText("周一通勤");
        ((EditText) edit.findViewById(R.id.my_fashion_msg_edt_info)).setText("蓝衬衫配卡其裤");
        click(edit, R.id.myfashion_star_season);
        dialogClick(R.id.my_fashion_show_dlg_rdo_winter);
        click(edit, R.id.myfashion_star_occs);
        dialogClick(R.id.my_fashion_show_dlg_rdo_formal);
        assertEquals("冬季", shown(edit, R.id.my_fashion_msg_btn_sea));
        assertEquals("正式", shown(edit, R.id.my_fashion_msg_btn_occ));
        click(edit, R.id.myclothmsg_img_label);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.my_cloth_tag_select_lst) != null);
        ListView tags = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_cloth_tag_select_lst);
        assertEquals(2, tags.getAdapter().getCount());
        // Checks the second tag, so both tags are saved, as the stored tags array shows.
        tags.performItemClick(null, 1, 0);
        dialogClick(R.id.my_cloth_tag_select_dialog_btn_ok);

        click(edit, R.id.frame_title_img_right);
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", toast());
        JsonObject stored = server.store().table("style").get(id);
        assertEquals("周一通勤", stored.get("style_name").getAsString());
        assertEquals("蓝衬衫配卡其裤", stored.get("style_desc").getAsString());
        // Winter is stored as season 4 and formal as occasion 3.
        assertEquals(4, stored.get("season").getAsInt());
        assertEquals(3, stored.get("occasion").getAsInt());
        assertEquals("[\"通勤\",\"约会装\"]", stored.get("tags").toString());

        // Once the edit's result reaches the page, the page reloads and shows the new title,
        // season and occasion.
        returnResult(show, edit);
        waitUntil(() -> shown(show, R.id.my_fashion_show_txt_title).equals("周一通勤"));
        assertEquals("冬季", shown(show, R.id.my_fashion_show_txt_sea));
        assertEquals("正式", shown(show, R.id.my_fashion_show_txt_occ));
    }

    @Test
    public void failedRepliesOnTheOutfitPageAndItsEditAreShown() {
        newUser("lily");
        int gone = outfit("雨天", 1, 2, "");
        int id = outfit("晴天", 1, 2, "");
        TabDapeiActivity dashboard = openDashboard();
        MyFashionActivity2 list = openTile(dashboard, R.id.iv_fragdapei_spring, 2);

        // deleted on another device after the list was loaded
        server.store().table("style").remove(gone);
        // Position 1 holds the removed, older outfit; the newer one sits at position 0, as
        // openOutfit below shows.
        tapFashion(list, 1);
        next(list);
        // The page opens anyway and reports that the outfit does not exist.
        waitUntil(() -> shown("搭配不存在"));

        MyFashionShowActivity show = openOutfit(list, "晴天");
        click(show, R.id.frame_foot_local_btn_edit);
        MyFashionMsgActivity edit = (MyFashionMsgActivity) next(show);

        // deleted meanwhile (another device): the server refuses
        server.store().table("style").remove(id);
        click(edit, R.id.frame_title_img_right);
        waitUntil(() -> shown("修改失败,请重试"));
        // After a refusal the edit screen stays open, so the save can be tried again.
        assertFalse(edit.isFinishing());

        // no answer at all
        org.robolectric.shadows.ShadowToast.reset();
        // The server stops now, so the save gets no answer and must fail with the same message.
        stopServerAfterStart();
        click(edit, R.id.frame_title_img_right);
        waitUntil(() -> shown("修改失败,请重试"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editOnAnOutfitPageThatFailedToLoadDoesNotCrash() {
        newUser("lily");
        int gone = outfit("雨天", 1, 2, "");
        TabDapeiActivity dashboard = openDashboard();
        MyFashionActivity2 list = openTile(dashboard, R.id.iv_fragdapei_spring, 1);
        server.store().table("style").remove(gone);
        tapFashion(list, 0);
        MyFashionShowActivity show = (MyFashionShowActivity) next(list);
        waitUntil(() -> shown("搭配不存在"));

        // On a page whose outfit failed to load, edit starts no screen.
        click(show, R.id.frame_foot_local_btn_edit);
        assertNull(org.robolectric.Shadows.shadowOf(show).getNextStartedActivity());
    }
}
