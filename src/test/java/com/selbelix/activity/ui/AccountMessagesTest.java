/*
 * Drives the account message screens end to end under Robolectric: conversations and letter
 * writing, comment alerts and feedback replies, notifications, feedback sending, recommended apps,
 * settings and the help pages. Each test seeds rows through the server's store or the Net* calls,
 * then opens a screen from the hub or by an explicit Intent. It waits for the asynchronous load to
 * fill a list, then checks the shown text, the toasts and the rows the server stored. Many tests
 * then call stopServerAfterStart and repeat an action on the same setup, to check the failure
 * toast and the screen's state after a failed request.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.activity.com.Switch;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetFlow;
import com.selbelix.net.NetUser;
import com.selbelix.stub.server.Store;
import com.selbelix.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Letters, comment alerts and feedback replies, notifications, feedback, apps, settings, help. */
public class AccountMessagesTest extends AppTestCase {

    /**
     * Casts without checking, so the id must name a ListView in the activity's current layout, or
     * a ClassCastException follows.
     */
    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * Clicks the hub entry and returns the activity that click started, so the entry must start a
     * screen.
     */
    private Activity open(MyTabActivity hub, int entry) {
        click(hub, entry);
        return next(hub);
    }

    @Test
    public void readsConversationsAndWritesALetterWithAFace() {
        InfoUser me = register("lena", "secret1");
        InfoUser pal = newUser("pal");
        // Runs while pal is the current user, before lena logs back in, so pal is the sender: the
        // conversation row shows pal, and the reply written later goes to pal's uid.
        NetUser.sendLetter(me.getUid(), "在吗~@m1=~", 0);
        login("lena", "secret1");
        Activity letters = open(hub(), R.id.layout_direct_messages);
        ListView conversations = list(letters, R.id.more_letter_lst);
        // The load is asynchronous; reading the adapter before this wait would see an empty list.
        waitUntil(() -> conversations.getAdapter().getCount() == 1);
        View first = row(conversations, 0);
        assertEquals("pal", shown(first, R.id.piazza_flow_show_list_item_txt_user));
        assertEquals("在吗~@m1=~", shown(first, R.id.piazza_flow_show_list_item_txt_title));

        conversations.performItemClick(first, 0, 0);
        Intent conversation = shadowOf(letters).getNextStartedActivity();
        Activity chat = start(conversation);
        assertEquals("pal", shown(chat.getWindow().getDecorView(), R.id.frame_title_txt));
        ListView bubbles = list(chat, R.id.more_letterchat_lst_msg);
        waitUntil(() -> bubbles.getAdapter().getCount() == 1);
        assertEquals("在吗~@m1=~", shown(row(bubbles, 0), R.id.more_letterchat_list_item_i_txt_msg));

        click(chat, R.id.frame_title_img_right);
        Activity write = next(chat);
        // Sending with the text box still empty must give the empty-comment toast and leave the
        // writer open.
        click(write, R.id.frame_title_img_right);
        assertEquals(text(R.string.morelettersend_txt_comment_null), toast());
        ((EditText) write.findViewById(R.id.piazza_flow_show_comment_edt_coment)).setText("好的");
        click(write, R.id.piazza_flow_show_comment_btn_face);
        GridView faces = write.findViewById(R.id.piazza_flow_show_comment_grd_face);
        assertEquals(View.VISIBLE, write.findViewById(R.id.piazza_flow_show_comment_lin_face).getVisibility());
        // Picks the face at grid position 2; no view is passed because only the position is used.
        faces.performItemClick(null, 2, 2);
        click(write, R.id.frame_title_img_right);
        // The writer closes only after the send succeeds, so finishing is the sign that the server
        // accepted the letter.
        waitUntil(() -> write.isFinishing());
        assertEquals(text(R.string.morelettersend_txt_comment_ok), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        JsonObject sent = server.store().table("chat").get(2);
        // The chosen face is stored as a token after the typed text: "~@", then
        // Constant.faceStr[2], then "=~".
        assertEquals("好的~@" + Constant.faceStr[2] + "=~", sent.get("content").getAsString());
        assertEquals(pal.getUid(), sent.get("to_uid").getAsInt());
        // A fresh start of the same conversation must load both letters from the server. The reply
        // sits in row 1 and uses the outgoing bubble's text view (the _o_ id), while pal's letter
        // used the incoming _i_ one.
        ListView reopened = list(start(conversation), R.id.more_letterchat_lst_msg);
        waitUntil(() -> reopened.getAdapter().getCount() == 2);
        assertEquals("好的~@m2=~", shown(row(reopened, 1), R.id.more_letterchat_list_item_o_txt_msg));
    }

    @Test
    public void aFailedLoadOrSendSaysSo() {
        newUser("mona");
        MyTabActivity hub = hub();
        // The server goes down after the hub has loaded, so only screens opened from here on see
        // the failure.
        stopServerAfterStart();
        open(hub, R.id.layout_direct_messages);
        waitUntil(() -> text(R.string.moreletter_msg_loadfail).equals(toast()));
        // A chat whose load fails stays open instead of finishing.
        Activity chat = start(new Intent(hub, MoreLetterChatActivity.class).putExtra("id", 1).putExtra("name", "x"));
        assertFalse(chat.isFinishing());
        Activity write = start(new Intent(hub, MoreLetterSendActivity.class).putExtra("id", 1).putExtra("bool", 0));
        ((EditText) write.findViewById(R.id.piazza_flow_show_comment_edt_coment)).setText("hi");
        click(write, R.id.frame_title_img_right);
        waitUntil(() -> text(R.string.morelettersend_txt_comment_fail).equals(toast()));
        assertFalse(write.isFinishing());
    }

    @Test
    public void readsCommentAlertsAndFeedbackReplies() {
        InfoUser me = register("nina", "secret1");
        // Inserted straight into the store as nina's own post, so the comment alert has a post to
        // point at.
        JsonObject post = server.store().insert("flow", Store.obj("uid", me.getUid(), "flow_type", 0, "flow_class", 1,
                "flow_name", "春装", "flow_image", "a.png", "flow_time", Store.now()));
        newUser("critic");
        // Runs as critic, the current user after newUser, so the alert is a comment from someone
        // else on nina's post.
        NetFlow.flowAddComment(post.get("id").getAsInt(), "好看");
        login("nina", "secret1");
        NetUser.userFeedback("能加夜间模式吗");
        NetUser.userFeedback("还有一个问题");
        // get(1) is the first feedback sent; only it gets a reply, so the second stays unanswered.
        JsonObject answered = server.store().table("feedback").get(1);
        answered.addProperty("reply", "下个版本就有");
        answered.addProperty("reply_status", 1);
        answered.addProperty("reply_time", Store.now());

        // The comment tab is the one shown on open, and its list fills from the server.
        Activity alerts = open(hub(), R.id.layout_evaluandreply);
        ListView comments = list(alerts, R.id.more_alert_msg_lst_comment);
        waitUntil(() -> comments.getAdapter().getCount() == 1);
        View first = row(comments, 0);
        assertEquals("critic", shown(first, R.id.piazza_flow_show_list_item_txt_user));
        assertEquals("好看", shown(first, R.id.piazza_flow_show_list_item_txt_msg));
        comments.performItemClick(first, 0, 0);
        Intent flow = shadowOf(alerts).getNextStartedActivity();
        // Opening an alert leads to the pager for the commented post, which is carried at index 0
        // of the "list" extra.
        assertEquals(PiazzaFlowShowPagerActivityForFengshang.class.getName(), flow.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<InfoFlow> shown = (ArrayList<InfoFlow>) flow.getSerializableExtra("list");
        assertEquals(post.get("id").getAsInt(), shown.get(0).getId());

        // Switching to the feedback tab must show its list and hide the comment one.
        click(alerts, R.id.more_alert_msg_btn_feedback);
        ListView replies = list(alerts, R.id.more_alert_msg_lst_feedback);
        waitUntil(() -> replies.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.more_alert_msg_lin_feedback).getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.more_alert_msg_lin_comment).getVisibility());
        // The list puts the newer feedback first. Row 1 is therefore the answered one, and row 0
        // is the unanswered one, whose reply field shows the placeholder text.
        replies.performItemClick(row(replies, 1), 1, 1);
        Activity detail = next(alerts);
        assertEquals("能加夜间模式吗", shown(detail.getWindow().getDecorView(), R.id.more_detail_alert_msg_txt_feedbackcontent));
        assertEquals("下个版本就有", shown(detail.getWindow().getDecorView(), R.id.more_detail_alert_msg_txt_replycontent));
        replies.performItemClick(row(replies, 0), 0, 0);
        Activity open = next(alerts);
        assertEquals("尚未回复", shown(open.getWindow().getDecorView(), R.id.more_detail_alert_msg_txt_replycontent));
    }

    @Test
    public void noCommentsShowsTheEmptyPictureAndAFailedLoadSaysSo() {
        newUser("olga");
        MyTabActivity hub = hub();
        Activity alerts = open(hub, R.id.layout_evaluandreply);
        // With no comments, the empty-picture layout becomes visible instead of a list.
        waitUntil(() -> alerts.findViewById(R.id.more_alert_msg_lin_none).getVisibility() == View.VISIBLE);
        // The server stops after the comment tab has loaded, so the failure checked is the
        // feedback tab's own load.
        stopServerAfterStart();
        click(alerts, R.id.more_alert_msg_btn_feedback);
        waitUntil(() -> text(R.string.morealertmsg_msg_loadfail).equals(toast()));
    }

    @Test
    public void readsNotifications() {
        newUser("paula");
        MyTabActivity hub = hub();
        // The hub's unread badge appears once its request returns, here showing 3.
        waitUntil(() -> hub.findViewById(R.id.more_txt_alert).getVisibility() == View.VISIBLE);
        assertEquals("3", shown(hub.getWindow().getDecorView(), R.id.more_txt_alert));
        Activity notices = open(hub, R.id.layout_notice);
        // Opening the notices clears the hub's badge at once.
        assertEquals(View.GONE, hub.findViewById(R.id.more_txt_alert).getVisibility());
        ListView list = list(notices, R.id.more_notify_msg_lst);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        View newest = row(list, 0);
        assertEquals("新版本上线", shown(newest, R.id.more_notify_msg_txt_title));
        list.performItemClick(newest, 0, 0);
        Activity detail = next(notices);
        waitUntil(() -> shown(detail.getWindow().getDecorView(), R.id.more_detail_msg_show_txt_title).equals("新版本上线"));
        // Asked directly from the server after the detail opens; 0 shows that reading notices
        // clears the unread count on the server, not only the badge.
        assertEquals(0, NetUser.getMsgNoRead().getNoticeNum());
    }

    @Test
    public void sendsFeedback() {
        InfoUser me = newUser("quinn");
        Activity feedback = open(hub(), R.id.layout_feedback);
        // An empty feedback must be refused with a toast.
        click(feedback, R.id.frame_title_img_right);
        assertEquals(text(R.string.morefeedback_msg_null), toast());
        ((EditText) feedback.findViewById(R.id.morefeedback_et_feedback)).setText("衣橱同步太慢");
        click(feedback, R.id.frame_title_img_right);
        waitUntil(() -> feedback.isFinishing());
        assertEquals(text(R.string.morefeedback_msg_save_ok), toast());
        // The first feedback row carries the typed text and the uid of the user who sent it.
        JsonObject row = server.store().table("feedback").get(1);
        assertEquals("衣橱同步太慢", row.get("content").getAsString());
        assertEquals(me.getUid(), row.get("uid").getAsInt());

        stopServerAfterStart();
        // A second feedback screen on the stopped server must show the save-failure toast and stay
        // open.
        Activity again = start(new Intent(feedback, MoreFeekBackActivity.class));
        ((EditText) again.findViewById(R.id.morefeedback_et_feedback)).setText("再试一次");
        click(again, R.id.frame_title_img_right);
        waitUntil(() -> text(R.string.morefeedback_msg_save_fail).equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void listsRecommendedAppsAndOpensOne() {
        newUser("rita");
        Activity settings = open(hub(), R.id.layout_settings);
        click(settings, R.id.more_lin_applist);
        Activity apps = next(settings);
        ListView list = list(apps, R.id.more_applist_lst);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View first = row(list, 0);
        assertEquals("记账本", shown(first, R.id.more_applist_item_txt_name));
        list.performItemClick(first, 0, 0);
        // Opening an app hands its download address to the system as an ACTION_VIEW Intent. The
        // address is the server's base URL plus the app's file path.
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.getBaseUrl() + "static/app_1.apk", view.getDataString());

        stopServerAfterStart();
        Activity failed = start(new Intent(settings, MoreAppActivity.class));
        waitUntil(() -> text(R.string.moreletter_msg_loadfail).equals(toast()));
        // The failed load uses the same load-failure string as the letters screen and leaves the
        // list empty.
        assertEquals(0, list(failed, R.id.more_applist_lst).getAdapter().getCount());
    }

    @Test
    public void settingsCheckForAnUpdateShowTheQqGroupAndClearTheCache() {
        newUser("sara");
        Activity settings = open(hub(), R.id.layout_settings);
        // The online row is hidden for a user whose identify was never set to 1; the next test
        // covers the other case.
        assertEquals(View.GONE, settings.findViewById(R.id.layout_online).getVisibility());
        click(settings, R.id.more_lin_update);
        assertEquals(text(R.string.moresetting_msg_noupdate), toast());

        click(settings, R.id.more_lin_qq);
        Dialog qq = ShadowDialog.getLatestDialog();
        assertTrue(qq.isShowing());
        // The commit button closes the QQ group dialog.
        qq.findViewById(R.id.tv_dia_commit).performClick();
        assertFalse(qq.isShowing());

        click(settings, R.id.more_lin_clearMemory);
        waitUntil(() -> "缓存清除成功".equals(toast()));
    }

    @Test
    public void aConsultantSwitchesOnlineAndAFailedSwitchIsUndone() {
        InfoUser me = newUser("tina");
        server.store().table("users").get(me.getUid()).addProperty("identify", 1);
        MainTabActivity main = startMain();
        waitUntil(() -> Constant.mLocalUser.identify == 1);
        Activity settings = startChild(main, new Intent(main, SettingsActivity.class));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_online).getVisibility());
        Switch online = settings.findViewById(R.id.switchBtn);
        idle(100);
        // The switch is read only after the latest dialog, a progress dialog, has closed.
        waitUntil(() -> !((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertFalse(online.isChecked());
        online.performClick();
        // Turning the switch on writes online = 1 to the user's server row.
        waitUntil(() -> Store.num(server.store().table("users").get(me.getUid()), "online") == 1);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(online.isChecked());

        stopServerAfterStart();
        online.performClick();
        waitUntil(() -> text(R.string.handler_msg_net_fail).equals(toast()));
        // After the failed request the switch is still checked, the state it had before the click.
        assertTrue(online.isChecked());
    }

    @Test
    public void theHelpCenterPagesThroughItsPictures() {
        newUser("uma");
        MainTabActivity main = startMain();
        Activity more = startChild(main, new Intent(main, MoreSettingActivity2.class));
        click(more, R.id.more_lin_helpcenter);
        Activity help = next(more);
        ViewPager pager = help.findViewById(R.id.helpcenterViewpager);
        // The help pager holds 2 picture pages.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void theRecommendedAppsLoadOnceWhenAScrollStopsDuringTheLoad() {
        newUser("vera");
        MainTabActivity main = startMain();
        Activity more = startChild(main, new Intent(main, MoreSettingActivity2.class));
        // The recommended-apps list lives inside MoreSettingActivity2 and is reached through the
        // tujian radio button.
        ListView apps = list(more, R.id.more_applist_lst);
        // the stand-in answers once this lock is let go: the scroll stops while the first page loads
        synchronized (server.store()) {
            ((RadioButton) more.findViewById(R.id.more_btn_tujian)).setChecked(true);
            shadowOf(apps).getOnScrollListener().onScrollStateChanged(apps, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // The load runs on a thread named after LoadDataAppListThread. Waiting for it to end and
        // then idling lets the posted result reach the adapter.
        waitUntil(() -> !running(MoreSettingActivity2.class.getName() + "$LoadDataAppListThread"));
        idle(0);
        // Exactly 2 rows means the tab switch and the scroll stop together added the page once,
        // not once for each trigger.
        assertEquals(2, apps.getAdapter().getCount());
    }
}
