/*
 * Walks a new user through the two-step consultant application that starts from tab 0 of the main
 * screen. It then checks the rows stored on the server and the tabs the main screen offers
 * afterwards. The second step is submitted twice. The first time only a phone number is filled in,
 * which brings up the not-null hint. The second time QQ, WeChat and an ID photo handed back
 * through pickImages are added. Reopening tab 0 afterwards leads to the consultant settings screen
 * with a welcome dialog, and the tab host then carries the question and customer screens.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;
import com.selbelix.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Applying to become a consultant, and the tabs of a consultant. */
public class GuWenApplyTest extends GuWenBase {

    @Test
    public void appliesWithContactsAndAnIdPhotoThenGetsTheConsultantTabs() {
        InfoUser me = newUser("林老师");
        MainTabActivity main = main();
        Tab1Activity tab = openTab(main, 0);
        click(tab, R.id.frame_title_img_left);
        GuWenSelfApply1Activity step1 = (GuWenSelfApply1Activity) next(tab);
        assertEquals("申请成为顾问（1/2）", ((TextView) step1.findViewById(R.id.frame_title_txt)).getText().toString());
        click(step1, R.id.frame_title_img_right);
        GuWenSelfApply2Activity step2 = (GuWenSelfApply2Activity) next(step1);

        ((EditText) step2.findViewById(R.id.et_tel)).setText("13800000000");
        click(step2, R.id.btn_commit);
        // With only the phone number filled in, submitting shows hint_notnull2 and the screen
        // stays open.
        assertEquals(step2.getString(R.string.hint_notnull2), toast());
        ((EditText) step2.findViewById(R.id.et_qq)).setText("10001");
        ((EditText) step2.findViewById(R.id.et_wechat)).setText("lin_style");
        click(step2, R.id.iv_addimage);
        // The picker intent is only peeked, leaving it queued for pickImages, which takes it with
        // getNextStartedActivity.
        assertEquals(AddIDImageActivity.class.getName(), shadowOf(step2).peekNextStartedActivity().getComponent().getClassName());
        pickImages(step2, "id_card");
        click(step2, R.id.btn_commit);
        // The screen finishes once the server has answered the submission, and the first step is
        // finished along with it.
        waitUntil(step2::isFinishing);
        assertEquals(step2.getString(R.string.hint_submit2), toast());
        assertTrue(step1.isFinishing());
        JsonObject row = server.store().table("consultant").get(me.getUid());
        assertEquals("lin_style", row.get("wechat").getAsString());
        // The stored picture is a server URL, not the device path, so the photo was uploaded.
        assertTrue(row.get("pic").getAsString().startsWith(server.getBaseUrl()));
        // The users row is marked with identify 1, and the local user shows the same value after
        // tab 0 reloads.
        assertEquals(1, server.store().table("users").get(me.getUid()).get("identify").getAsInt());

        Tab1Activity again = openTab(main, 0);
        // Tab 0 now starts the settings screen after a background call, so the test waits for that
        // start.
        GuWenSelfSettingsActivity settings = (GuWenSelfSettingsActivity) nextWhenStarted(again);
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜通过申请！", shadowOf(welcome).getTitle().toString());
        assertEquals(1, Constant.mLocalUser.identify);
        settings.finish();

        // This radio button switches the tab host's tabs to the consultant's set, checked by the
        // class each tab's intent names.
        main.findViewById(R.id.more_tab_rdo_collocation_my).performClick();
        TabHost tabs = main.getTabHost();
        tabs.setCurrentTab(0);
        assertEquals(QuestionDapeiActivity.class.getName(),
                shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
        tabs.setCurrentTab(1);
        assertEquals(GuWenSelfMyCustomerActivity.class.getName(),
                shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
    }
}
