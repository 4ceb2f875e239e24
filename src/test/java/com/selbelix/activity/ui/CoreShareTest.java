/*
 * Opens a saved day outfit in MyDaydressShowActivity and presses the buttons of its share panel.
 * It checks what reaches the WeChat, Weibo and Youdao note SDKs through their test hooks, and
 * which toast each answer or refusal leaves. dressShow builds the outfit for the logged-in user or
 * a new one (a JPEG, its 160 thumbnail and a DaoDayDress row), and sharePanel opens the panel
 * afresh for each button. The last test follows a start from the note app: YNoteEntryActivity,
 * then LogoActivity, then MainTabActivity. SDKConst.isFromYNote is static state along that path,
 * and @After clears it.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.activity.wxapi.WXEntryActivity;
import com.selbelix.activity.ynoteapi.SDKConst;
import com.selbelix.activity.ynoteapi.YNoteEntryActivity;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.weibo.sdk.android.WeiboStandIn;
import com.youdao.note.sdk.openapi.SendNoteRequest;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;
import com.youdao.note.sdk.openapi.YNotePlainTextContent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Sharing out through MyDialog's share panel: WeChat (and its answers), Weibo, Youdao note. */
public class CoreShareTest extends AppTestCase {

    @After
    public void notFromYoudaoNote() {
        // The flag is static, so clearing it keeps the note-app start from leaking into later
        // tests.
        SDKConst.isFromYNote = false;
    }

    @Test
    public void theSharePanelSendsToWeChatWeiboAndYoudaoNote() throws Exception {
        Activity show = dressShow();

        sharePanel(show).findViewById(R.id.com_mydialog_btn_weixin_friend).performClick();
        // The friend button sends to the session scene, with the outfit name after a fixed prefix
        // as the description.
        SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.getLastRequestForTest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("我的每日一搭：通勤", chat.message.description);
        // The image sent is the .160.bak thumbnail beside the photo, not the photo itself.
        assertTrue(((WXImageObject) chat.message.mediaObject).imagePath.endsWith("dress.jpg.160.bak"));
        // WeChat answers through the app's WXEntryActivity
        Activity answer = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The SDK hook queues a start of WXEntryActivity on the application; starting it shows the
        // success toast.
        assertTrue(answer instanceof WXEntryActivity);
        assertEquals("分享成功", toast());

        // The friends button sends to the timeline scene instead.
        sharePanel(show).findViewById(R.id.com_mydialog_btn_weixin_friends).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline,
                ((SendMessageToWX.Req) WXAPIFactory.getLastRequestForTest()).scene);

        // Gives Weibo a signed-in account; refusalsAreTold shows the message when none is set.
        WeiboStandIn.setAccount("10001", "weibo-token");
        // Weibo posts in the background, so toasts are cleared first and the wait then sees only
        // this share's toast.
        ShadowToast.reset();
        sharePanel(show).findViewById(R.id.com_mydialog_btn_weibo).performClick();
        waitUntil(() -> toast() != null);
        assertEquals("分享成功", toast());
        // The status is the description with a suffix, and the picture is the full photo, unlike
        // WeChat's thumbnail.
        assertEquals("我的每日一搭：通勤（来自衣橱搭配）", WeiboStandIn.getLastStatusForTest());
        assertTrue(WeiboStandIn.getLastPicForTest().endsWith("dress.jpg"));

        sharePanel(show).findViewById(R.id.com_mydialog_btn_ynote).performClick();
        // The note title ends with a fixed suffix, and its first plain-text object carries the
        // outfit intro after a label.
        SendNoteRequest note = YNoteAPIFactory.getLastRequestForTest();
        assertTrue(note.getYNoteContent().getTitle().endsWith("的笔记"));
        assertTrue(((YNotePlainTextContent) note.getYNoteContent().getObjects().get(0)).getText().contains("描述信息：上班穿"));
    }

    @Test
    public void refusalsAreTold() throws Exception {
        // WeChat's other answers
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
        // Paired by index with codes: cancel, denied, and -1 gets the generic failure text.
        String[] texts = {"分享已取消", "分享被拒绝", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
            answer.putExtra(WXAPIFactory.EXTRA_ERR_CODE, codes[i]);
            // Each answer is built directly with only the error code extra, so no share is needed
            // first.
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            assertEquals(texts[i], toast());
        }

        Activity show = dressShow();
        // Weibo without a signed-in account
        ShadowToast.reset();
        // This test sets no Weibo account, so the share is refused with the authorisation message.
        sharePanel(show).findViewById(R.id.com_mydialog_btn_weibo).performClick();
        waitUntil(() -> toast() != null);
        assertEquals("微博授权未完成", toast());

        // no note app: nothing is sent
        YNoteAPIFactory.setInstalledForTest(false);
        // Kept so that the reference check below proves no new request was made.
        SendNoteRequest before = YNoteAPIFactory.getLastRequestForTest();
        sharePanel(show).findViewById(R.id.com_mydialog_btn_ynote).performClick();
        assertEquals("有道云笔记尚未安装，请安装后重试", toast());
        assertTrue(before == YNoteAPIFactory.getLastRequestForTest());
    }

    @Test
    public void openedFromYoudaoNoteTheSentNoteClosesTheApp() throws Exception {
        // the note app asks for content (message type 3): the app starts from its splash
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), YNoteEntryActivity.class);
        // Message type 3 is the note app asking for content; the entry finishes at once and opens
        // LogoActivity with "bool" true.
        ask.putExtra(YNoteAPIFactory.EXTRA_MESSAGE_TYPE, 3);
        Activity entry = Robolectric.buildActivity(YNoteEntryActivity.class, ask).setup().get();
        assertTrue(entry.isFinishing());
        Intent logo = shadowOf(entry).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
        assertTrue(logo.getBooleanExtra("bool", false));

        Activity show = dressShow();
        // Marks this version code as seen in user_info, so the splash goes to the main tabs and
        // not the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putBoolean("" + UtilPhone.getvVersionCode(RuntimeEnvironment.getApplication()), true).commit();
        LogoActivity splash = (LogoActivity) start(logo);
        // Starting the splash from that intent is what sets the flag.
        assertTrue(SDKConst.isFromYNote);
        // Waits past the splash delay so it has started the next screen.
        idle(2500);
        MainTabActivity main = (MainTabActivity) next(splash);
        Activity tab = openTab(main, MainTabActivity.TAB_MY);

        // With the flag set, sending the note also closes the app, checked on both the tab and the
        // outfit screen below.
        sharePanel(show).findViewById(R.id.com_mydialog_btn_ynote).performClick();
        idle(10);
        assertTrue(YNoteAPIFactory.getLastRequestForTest().getYNoteContent().getTitle().endsWith("的笔记"));
        // the exit broadcast closed the app's screens
        assertTrue(tab.isFinishing());
        assertTrue(show.isFinishing());
    }

    /** A logged-in user's day outfit saved on this phone (photo and thumbnail), shown as the dress list opens it. */
    private Activity dressShow() throws Exception {
        // Reuses a logged-in user so the outfit belongs to them.
        InfoUser me = Constant.mLocalUser != null ? Constant.mLocalUser : newUser("zhou");
        File photo = new File(UtilFile.getFolderPath("/imageCache"), "dress.jpg");
        // A 300x400 JPEG written into /imageCache serves as the outfit photo.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 80));
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The thumbnail has to exist before sharing, since WeChat sends it.
        UtilImage.saveImage_160(photo.getPath());
        InfoDayDress dress = new InfoDayDress();
        dress.setName("通勤");
        dress.setIntro("上班穿");
        dress.setImgPath(photo.getPath());
        dress.setTime(System.currentTimeMillis());
        dress.setCreateTime(System.currentTimeMillis());
        dress.setuId(me.getUid() + "");
        // save returns the row id, which the show screen receives in the "id" extra.
        int id = new DaoDayDress(RuntimeEnvironment.getApplication()).save(dress);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDaydressShowActivity.class);
        intent.putExtra("activityStatus", 1);
        intent.putExtra("id", id);
        return start(intent);
    }

    private static Dialog sharePanel(Activity show) {
        // The footer button frame_foot_local_btn_weibo opens the whole share panel, not only
        // Weibo.
        click(show, R.id.frame_foot_local_btn_weibo);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }
}
