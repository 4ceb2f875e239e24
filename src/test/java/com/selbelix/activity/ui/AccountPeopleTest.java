/*
 * Drives the people screens of the account area: user search, a user's page with follow, unfollow
 * and letter, fans, following and visitors, the page's rows, and invitations. Users come from
 * register and newUser, while relations and posts are inserted straight into the server's store.
 * pageOf and pageRows wrap two waits that several tests share: a search that finds one user, and a
 * page whose seven rows have arrived. Tests check the shown text, the Intents a click starts, the
 * rows the server stored, and the dialogs and share requests. Several tests end by stopping the
 * server to check a failure toast.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetGuWen;
import com.selbelix.stub.server.Store;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sdk.android.WeiboStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search users, a user's page, follow, fans and following, events and shares, achievements, invites. */
public class AccountPeopleTest extends AppTestCase {

    /**
     * Sets the text and fires the keyboard's search action, which starts the query; no button is
     * pressed.
     */
    private static void search(Activity a, String words) {
        EditText box = a.findViewById(R.id.my_page_fans_edt_search);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Finds a user from the hub's search and opens the page the search opens. */
    private Activity pageOf(MyTabActivity hub, String name) {
        click(hub, R.id.frame_title_img_right);
        Activity find = next(hub);
        search(find, name);
        GridView grid = find.findViewById(R.id.more_searchuser_grd);
        // The name must match exactly one user, or the wait never ends.
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(row(grid, 0), 0, 0);
        Activity page = next(find);
        // The fans counter is absent from the layout until the page's data has arrived, so a null
        // lookup means the page is still loading.
        waitUntil(() -> page.findViewById(R.id.tv_number_fans) != null);
        return page;
    }

    /** The rows of a user's page, once the page's answer has put them in (its list comes with that answer). */
    private static ListView pageRows(Activity page) {
        // Seven rows make up the full page list; rows 1, 2, 3, 4 and 6 are the ones later tests
        // open by position.
        waitUntil(() -> page.findViewById(R.id.my_page_lst_main) != null
                && ((ListView) page.findViewById(R.id.my_page_lst_main)).getAdapter() != null
                && ((ListView) page.findViewById(R.id.my_page_lst_main)).getAdapter().getCount() == 7);
        return page.findViewById(R.id.my_page_lst_main);
    }

    @Test
    public void searchesUsersAndPicksANameForAnotherScreen() {
        register("xena", "secret1");
        register("xavier", "secret1");
        newUser("yuki");
        MyTabActivity hub = hub();
        click(hub, R.id.frame_title_img_right);
        Activity find = next(hub);
        GridView grid = find.findViewById(R.id.more_searchuser_grd);
        // A query of spaces only fills the grid with nothing, even after idling.
        search(find, "   ");
        idle(100);
        assertEquals(0, grid.getAdapter().getCount());
        // "xa" matches xavier only; neither xena nor yuki contains it.
        search(find, "xa");
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals("xavier", shown(row(grid, 0), R.id.my_page_fans_gridview_item_txt));

        // With type 1 the search becomes a picker: choosing a user finishes the screen with
        // RESULT_OK and the name in the "name" extra, instead of opening a page.
        Activity pick = start(new Intent(hub, MoreSearchUserActivity.class).putExtra("type", 1));
        search(pick, "xena");
        GridView pickGrid = pick.findViewById(R.id.more_searchuser_grd);
        waitUntil(() -> pickGrid.getAdapter().getCount() == 1);
        pickGrid.performItemClick(row(pickGrid, 0), 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("xena", shadowOf(pick).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void showsAUsersPageAndFollowsAndUnfollowsThem() {
        InfoUser walt = register("walt", "secret1");
        JsonObject row = server.store().table("users").get(walt.getUid());
        row.addProperty("introduction", "爱街拍");
        row.addProperty("member_type", 3);
        InfoUser me = newUser("vera");
        Activity page = pageOf(hub(), "walt");
        waitUntil(() -> shown(page, R.id.tv_qianiming).equals("爱街拍"));
        // The fans counter shows the number, a line break, then the label.
        assertEquals("0\n" + text(R.string.mypage_txt_fans), shown(page, R.id.tv_number_fans));
        assertEquals("LV1", shown(page, R.id.tv_level));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_tag_isdesigner).getVisibility());
        assertEquals(text(R.string.mypage_btn_attention), shown(page, R.id.btn_attention));
        assertEquals(View.VISIBLE, page.findViewById(R.id.frame_title_img_left).getVisibility());

        // Following shows the success toast, swaps the button to the unfollow label and stores
        // exactly one follows row from the viewer to walt.
        click(page, R.id.btn_attention);
        waitUntil(() -> text(R.string.mypage_msg_follow_ok).equals(toast()));
        assertEquals(text(R.string.mypage_btn_attentioncancle), shown(page, R.id.btn_attention));
        assertEquals(1, server.store().rows("follows", f -> f.get("uid").getAsInt() == me.getUid()
                && f.get("follow_uid").getAsInt() == walt.getUid()).size());

        click(page, R.id.btn_attention);
        waitUntil(() -> text(R.string.mypage_msg_unfollow_ok).equals(toast()));
        assertEquals(text(R.string.mypage_btn_attention), shown(page, R.id.btn_attention));
        // Unfollowing removes that row, which leaves the table empty because no other follow
        // exists.
        assertTrue(server.store().table("follows").isEmpty());

        // The letter button starts the letter writer with walt's uid in the "id" extra.
        click(page, R.id.btn_letter);
        Intent letter = shadowOf(page).getNextStartedActivity();
        assertEquals(MoreLetterSendActivity.class.getName(), letter.getComponent().getClassName());
        assertEquals(walt.getUid(), letter.getIntExtra("id", -1));

        stopServerAfterStart();
        click(page, R.id.btn_attention);
        waitUntil(() -> text(R.string.mypage_msg_follow_fail).equals(toast()));
        // A failed follow leaves the button on the follow label.
        assertEquals(text(R.string.mypage_btn_attention), shown(page, R.id.btn_attention));

        click(page, R.id.frame_title_img_left);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aUsersPageThatCannotLoadSaysSo() {
        newUser("zoe");
        MyTabActivity hub = hub();
        stopServerAfterStart();
        start(new Intent(hub, MyPageActivity3.class).putExtra("id", 1));
        waitUntil(() -> toast() != null);
        // With the server down, the page shows the load-failure toast.
        assertEquals(text(R.string.mypage_msg_gethome_fail), toast());
        Activity gone = start(new Intent(hub, MyPageActivity3.class).putExtra("id", 999));
        // A page whose load fails stays open, even for an id no user has.
        assertFalse(gone.isFinishing());
    }

    @Test
    public void aConsultantsPageShowsOneTitleBar() throws Exception {
        InfoUser adviser = newUser("adviser");
        InfoGuWenSelfApply apply = new InfoGuWenSelfApply();
        apply.setTel("13800000000");
        apply.setQq("10001");
        apply.setPic(photo("id").getPath());
        // The first element of the result must be 0 for adviser's application to count; adviser's
        // page is then opened by another user.
        assertEquals(0, ((Integer) NetGuWen.updateMemberConsultant(apply, false)[0]).intValue());
        newUser("amy");
        MyTabActivity hub = hub();
        Activity page = start(new Intent(hub, MyPageActivity3.class).putExtra("id", adviser.getUid()));
        // On this page the frame's own title row goes GONE, so only one title bar is visible.
        waitUntil(() -> page.findViewById(R.id.frame_title_rlt).getVisibility() == View.GONE);
    }

    @Test
    public void listsFansAndFollowingWithSearch() {
        InfoUser fan1 = register("fanone", "secret1");
        InfoUser fan2 = register("fantwo", "secret1");
        InfoUser me = newUser("bea");
        // Three follows rows: both fans follow bea, and bea follows fanone, which gives 2 fans and
        // 1 following.
        server.store().insert("follows", Store.obj("uid", fan1.getUid(), "follow_uid", me.getUid(), "time", Store.now()));
        server.store().insert("follows", Store.obj("uid", fan2.getUid(), "follow_uid", me.getUid(), "time", Store.now()));
        server.store().insert("follows", Store.obj("uid", me.getUid(), "follow_uid", fan1.getUid(), "time", Store.now()));
        MyTabActivity hub = hub();
        Activity page = start(new Intent(hub, MyPageActivity3.class).putExtra("id", me.getUid()));
        waitUntil(() -> page.findViewById(R.id.tv_number_fans) != null
                && shown(page, R.id.tv_number_fans).startsWith("2"));
        assertTrue(shown(page, R.id.tv_number_attention).startsWith("1"));

        click(page, R.id.tv_number_fans);
        Activity fans = next(page);
        // The title is the page owner's name followed by the fans label.
        assertEquals("bea" + text(R.string.mypagefans_txt_title_fans), shown(fans, R.id.frame_title_txt));
        GridView grid = fans.findViewById(R.id.my_page_fans_grd_fans);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Filtering by "two" leaves only fantwo of the two fans.
        search(fans, "two");
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals("fantwo", shown(row(grid, 0), R.id.my_page_fans_gridview_item_txt));
        grid.performItemClick(row(grid, 0), 0, 0);
        // Clicking a fan starts that fan's page with the fan's uid in "id".
        Intent open = shadowOf(fans).getNextStartedActivity();
        assertEquals(fan2.getUid(), open.getIntExtra("id", -1));

        click(page, R.id.tv_number_attention);
        Activity following = next(page);
        GridView followed = following.findViewById(R.id.my_page_fans_grd_fans);
        waitUntil(() -> followed.getAdapter().getCount() == 1);
        assertEquals("fanone", shown(row(followed, 0), R.id.my_page_fans_gridview_item_txt));

        // the visitors count and the screen nothing starts
        assertTrue(shown(page, R.id.tv_number_fangke).endsWith(text(R.string.mypage_txt_fangke)));
        // type 2 with the owner's id and name opens the visitors list, which must hold one entry.
        Activity visitors = start(new Intent(hub, MyPageFangKeActivity.class).putExtra("type", 2)
                .putExtra("id", me.getUid()).putExtra("pageShareUserName", "bea"));
        GridView visited = visitors.findViewById(R.id.my_page_fans_grd_fans);
        waitUntil(() -> visited.getAdapter().getCount() == 1);
    }

    @Test
    public void opensAUsersEventsSharesForwardsAndFengshang() {
        InfoUser me = newUser("cleo");
        // One post with flow_type 3 and event_id 1; the page counts it on the share row, and the
        // events screen lists one event.
        server.store().insert("flow", Store.obj("uid", me.getUid(), "flow_type", 3, "flow_class", 1, "event_id", 1,
                "flow_name", "春装", "flow_image", "a.png", "thumb_width", 450, "thumb_height", 600, "flow_time", Store.now()));
        MyTabActivity hub = hub();
        Activity page = start(new Intent(hub, MyPageActivity3.class).putExtra("id", me.getUid()));
        ListView rows = pageRows(page);
        // The share row shows the label, two spaces and the count in brackets, here (1).
        assertEquals("晒晒  (1)", shown(row(rows, 1), R.id.item_myshare_txt));

        rows.performItemClick(null, 3, 3);
        Activity events = next(page);
        assertTrue(events instanceof MyPageActionActivity);
        ListView eventList = events.findViewById(R.id.piazza_action_lst);
        waitUntil(() -> eventList.getAdapter().getCount() == 1);
        assertEquals("春季穿搭大赛", shown(row(eventList, 0), R.id.piazza_action_listview_item_txt_name));

        rows.performItemClick(null, 1, 1);
        Activity shares = next(page);
        // Shares, forwards and fengshang use one layout; only shares has content, while the other
        // two show their empty layout.
        waitUntil(() -> shares.findViewById(R.id.my_page_share_lin_share).getVisibility() == View.VISIBLE);
        rows.performItemClick(null, 2, 2);
        Activity forwards = next(page);
        waitUntil(() -> forwards.findViewById(R.id.my_page_share_lin_none).getVisibility() == View.VISIBLE);
        rows.performItemClick(null, 6, 6);
        Activity fengshang = next(page);
        waitUntil(() -> fengshang.findViewById(R.id.my_page_share_lin_none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noEventsLeadsMeToTheEventSquareButOnlyTellsOthers() {
        InfoUser other = register("dina", "secret1");
        InfoUser me = newUser("emma");
        MyTabActivity hub = hub();
        Activity mine = start(new Intent(hub, MyPageActivity3.class).putExtra("id", me.getUid()));
        ListView rows = pageRows(mine);
        // On the owner's own page, with no events, the row shows a toast and sends the owner to
        // the event square.
        rows.performItemClick(null, 3, 3);
        assertEquals(text(R.string.mypage_msg_activitynone), toast());
        assertEquals(PiazzaActionActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        Activity theirs = start(new Intent(hub, MyPageActivity3.class).putExtra("id", other.getUid()));
        ListView theirRows = pageRows(theirs);
        // On another user's page the same row shows a different toast and starts nothing.
        theirRows.performItemClick(null, 3, 3);
        assertEquals(text(R.string.mypage_msg_activitynone_other), toast());
        assertEquals(null, shadowOf(theirs).getNextStartedActivity());
    }

    @Test
    public void showsAchievementsAndMedalsAndSharesThem() {
        InfoUser me = newUser("fern");
        MyTabActivity hub = hub();
        Activity page = start(new Intent(hub, MyPageActivity3.class).putExtra("id", me.getUid()));
        ListView rows = pageRows(page);
        rows.performItemClick(null, 4, 4);
        Activity achievements = next(page);
        FlowLayout medals = achievements.findViewById(R.id.myachievement_lin_activity);
        // The medal row holds 22 children once loaded; the one at index 21 opens the medal dialog
        // that is checked.
        waitUntil(() -> medals.getChildCount() == 22);
        assertEquals("2", shown(achievements, R.id.myachievement_txt_activity));
        assertEquals(text(R.string.myachievement_txt_meili_msg_start), shown(achievements, R.id.myachievement_txt_meili_msg_start));
        assertEquals("LV1", shown(achievements, R.id.mchivement_txt_level));
        medals.getChildAt(21).performClick();
        Dialog medal = ShadowDialog.getLatestDialog();
        assertEquals("新人勋章", ((TextView) medal.findViewById(R.id.tv_dialogmetal_metalname)).getText().toString());

        click(achievements, R.id.my_achievement_btn);
        Activity share = next(achievements);
        assertTrue(share instanceof MyAchievementMoreActivity);
        // WeiboStandIn gets an account before the share; the status it records must be the share
        // message alone.
        WeiboStandIn.setAccount("wb1", "token1");
        click(share, R.id.myachievementmore_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.com_mydialog_invite_btn_weibo).performClick();
        idle(100);
        assertEquals(text(R.string.moresetting_msg_mobile), WeiboStandIn.getLastStatusForTest());

        stopServerAfterStart();
        start(new Intent(hub, MyAchievementActivity2.class).putExtra("id", me.getUid()));
        // showedToast looks at every toast shown, not only the latest one.
        waitUntil(() -> ShadowToast.showedToast(text(R.string.myachievement_msg_loadfail)));
    }

    @Test
    public void invitesFriendsWithMyCodeAndTakesAnInvitation() {
        InfoUser host = newUser("hope");
        // Index 3 of the result is hope's invite code, created while hope is the current user.
        String hostCode = (String) NetGuWen.createInviteCode()[3];
        InfoUser guest = newUser("iris");
        Activity invite = start(new Intent(hub(), InviteFriendActivity.class));
        waitUntil(() -> shown(invite, R.id.tv_code).length() > text(R.string.invitefriends_code).length());
        // The code is the shown text after the label prefix: for a label of n characters, the code
        // starts at index n.
        String myCode = shown(invite, R.id.tv_code).substring(text(R.string.invitefriends_code).length());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_hint).getVisibility());

        click(invite, R.id.more_lin_weixin);
        ShadowDialog.getLatestDialog().findViewById(R.id.com_mydialog_btn_weixin_friend).performClick();
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.getLastRequestForTest();
        // The WeChat friend share sends the code alone as the text object.
        assertEquals(myCode, ((WXTextObject) sent.message.mediaObject).text);

        WeiboStandIn.setAccount("wb2", "token2");
        click(invite, R.id.more_lin_weibo);
        idle(100);
        // The Weibo status is the share message with the code appended.
        assertEquals(text(R.string.moresetting_msg_mobile) + myCode, WeiboStandIn.getLastStatusForTest());

        click(invite, R.id.more_lin_code);
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.et_invite_code)).setText(myCode);
        write.findViewById(R.id.bt_submit).performClick();
        // Submitting one's own code is refused with a toast.
        waitUntil(() -> "不能使用自己的邀请码".equals(toast()));
        click(invite, R.id.more_lin_code);
        ((EditText) write.findViewById(R.id.et_invite_code)).setText(hostCode);
        write.findViewById(R.id.bt_submit).performClick();
        waitUntil(() -> "提交成功".equals(toast()));
        // Row 1 holds the accepted invitation and names hope as the host.
        assertEquals(host.getUid(), server.store().table("invite").get(1).get("host_uid").getAsInt());

        // the host now sees the guest
        login("hope", "secret1");
        // Logged in as hope, the invite screen lists the invited users as avatars, with iris the
        // only one.
        Activity hosts = start(new Intent(invite, InviteFriendActivity.class));
        FlowLayout avatars = hosts.findViewById(R.id.layout_avatars);
        waitUntil(() -> avatars.getChildCount() == 1);
        assertEquals("iris", shown(avatars.getChildAt(0), R.id.tv_avatar));
        assertEquals(guest.getUid(), server.store().table("invite").get(1).get("invited_uid").getAsInt());

        stopServerAfterStart();
        start(new Intent(invite, InviteFriendActivity.class));
        // With the server down, opening the invite screen shows the network-failure toast.
        waitUntil(() -> text(R.string.handler_msg_net_fail).equals(toast()));
    }
}
