/*
 * Drives the account screens through the real UI against the stub server. Each result is checked
 * on screen, in the server's stored rows and in local storage. Tests reach the personal-data
 * screen through the hub's own navigation and edit fields through dialogs whose commit button
 * sends the change. They also cover password changes with their local and server-side checks, and
 * setting, entering and clearing the app-lock PIN. The unlocked state lives in the static
 * Constant.isLockOpened, shared by every test in the run, so it is reset after each one.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.activity.com.Switch;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilSharedP;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The My hub, editing my data, changing the password, the app lock. */
public class AccountProfileTest extends AppTestCase {

    @After
    public void unlock() {
        // isLockOpened is static, so a test that unlocks the hub would otherwise leave the next
        // test's hub already open and skip its lock layout.
        Constant.isLockOpened = false;
    }

    /**
     * Looks up the user's row in the server's users table by uid, so assertions see what the
     * server actually stored rather than what the screen shows.
     */
    private JsonObject row(InfoUser user) {
        return server.store().table("users").get(user.getUid());
    }

    /**
     * Follows the hub's own path: the profile entry opens the user's zone, and that zone's right
     * title icon opens the data screen, each step taking the screen the previous click started.
     */
    private Activity myData(MyTabActivity hub) {
        click(hub, R.id.layout_my);
        Activity zone = next(hub);
        click(zone, R.id.frame_title_img_right);
        Activity data = next(zone);
        assertTrue(data instanceof MoreMyDataActivity2);
        return data;
    }

    /**
     * Returns the same dialog so a caller can keep reading or reusing it after the commit.
     */
    private static Dialog commit(Dialog dialog) {
        dialog.findViewById(R.id.tv_dia_commit).performClick();
        return dialog;
    }

    /**
     * The badges come from real data: one letter sent to this user and two wardrobe rows written
     * straight into the store without going through the app.
     */
    @Test
    public void theHubShowsMeBadgesTheUnsyncedCountAndItsEntries() {
        InfoUser me = register("hubby", "secret1");
        newUser("friend");
        // Sent while the second user is the one logged in, so the letter is addressed to hubby's
        // uid from someone else and counts as one unread chat once hubby logs back in.
        NetUser.sendLetter(me.getUid(), "你好", 0);
        login("hubby", "secret1");
        server.store().insert("wardrobe", com.selbelix.stub.server.Store.obj("uid", me.getUid(), "img", "a.png"));
        server.store().insert("wardrobe", com.selbelix.stub.server.Store.obj("uid", me.getUid(), "img", "b.png"));

        MainTabActivity main = startMain();
        // The hub is opened only after the unread count and identify have loaded, so its badges
        // and level are drawn from loaded data rather than defaults.
        waitUntil(() -> Constant.mLocalUser.getInfoMsg().getChatNum() == 1 && Constant.mLocalUser.identify != -1);
        MyTabActivity hub = openTab(main, 4);
        waitUntil(() -> shown(hub, R.id.tv_username).equals("hubby"));
        assertEquals("LV1", shown(hub, R.id.tv_level));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.more_txt_letter).getVisibility());
        assertEquals("1", shown(hub, R.id.more_txt_letter));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.more_txt_alert).getVisibility());
        // The two store rows inserted above are what the hub reports here as two pictures not yet
        // synchronized.
        waitUntil(() -> shown(hub, R.id.tv_async_count).equals("(2张图片尚未同步)"));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // arrays must keep the same order and length.
        int[] rows = {R.id.layout_direct_messages, R.id.layout_evaluandreply, R.id.layout_notice, R.id.layout_feedback,
                R.id.layout_invitefriend, R.id.layout_settings, R.id.frame_title_img_right, R.id.layout_my};
        Class<?>[] screens = {MoreLetterActivity.class, MoreAlertMsgActivity.class, MoreNotifyMsgActivity.class,
                MoreFeekBackActivity.class, InviteFriendActivity.class, SettingsActivity.class,
                MoreSearchUserActivity.class, ZoneOfMyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening the letters entry inside the loop clears the letter badge and resets the
        // in-memory chat count to 0.
        assertEquals(View.GONE, hub.findViewById(R.id.more_txt_letter).getVisibility());
        assertEquals(0, Constant.mLocalUser.getInfoMsg().getChatNum());
    }

    @Test
    public void editsNicknameSexAndIntroduction() {
        InfoUser me = newUser("dana");
        Activity data = myData(hub());
        assertEquals("dana@example.com", shown(data, R.id.more_my_data_txt_username));
        assertEquals(text(R.string.moremydata_txt_sex_femail), shown(data, R.id.more_my_data_txt_sex));

        click(data, R.id.more_my_data_lin_petname);
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.dialog_edt)).setText("   ");
        commit(nick);
        idle(100);
        assertEquals("dana", row(me).get("username").getAsString());
        // The second click reopens the dialog, and the test types into the instance it already
        // holds, so the screen must reuse one petname dialog.
        click(data, R.id.more_my_data_lin_petname);
        ((EditText) nick.findViewById(R.id.dialog_edt)).setText("dana2");
        commit(nick);
        // The new name has to reach three places: the screen, the server row and the in-memory
        // local user.
        waitUntil(() -> shown(data, R.id.more_my_data_txt_petname).equals("dana2"));
        assertEquals("dana2", row(me).get("username").getAsString());
        assertEquals("dana2", Constant.mLocalUser.getUserName());

        // the male button saves sex 0, as registration does
        click(data, R.id.more_my_data_lin_sex);
        Dialog sex = ShadowDialog.getLatestDialog();
        // The dialog opens preset from the stored sex, which is female for a freshly created user,
        // matching the label checked above.
        assertTrue(((RadioButton) sex.findViewById(R.id.more_setting_mydata_update_sex_rdo_female)).isChecked());
        ((RadioButton) sex.findViewById(R.id.more_setting_mydata_update_sex_rdo_male)).setChecked(true);
        commit(sex);
        waitUntil(() -> shown(data, R.id.more_my_data_txt_sex).equals(text(R.string.moremydata_txt_sex_mail)));
        assertEquals(0, row(me).get("sex").getAsInt());
        // The local database copy is checked as well as the server, since the screen saves to
        // both.
        assertEquals(0, new DaoUser(data).getLoginUser().getSex());

        click(data, R.id.more_my_data_lin_msg);
        Dialog intro = ShadowDialog.getLatestDialog();
        ((EditText) intro.findViewById(R.id.more_setting_mydata_update_mood_edt)).setText("爱穿搭");
        commit(intro);
        waitUntil(() -> shown(data, R.id.more_my_data_txt_msg).equals("爱穿搭"));
        assertEquals("爱穿搭", row(me).get("introduction").getAsString());
    }

    @Test
    public void aRefusedOrUnsentEditShowsWhy() {
        // taken2 is created first so its name already exists; emil, created last, is the user
        // whose data is edited.
        newUser("taken2");
        newUser("emil");
        Activity data = myData(hub());
        click(data, R.id.more_my_data_lin_petname);
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.dialog_edt)).setText("taken2");
        commit(nick);
        // The server's refusal is shown as a toast, and the label keeps the old name instead of
        // the refused one.
        waitUntil(() -> "用户名已存在".equals(toast()));
        assertEquals("emil", shown(data, R.id.more_my_data_txt_petname));

        // With the server stopped, even committing the introduction dialog unchanged produces the
        // update-failure toast.
        stopServerAfterStart();
        click(data, R.id.more_my_data_lin_msg);
        commit(ShadowDialog.getLatestDialog());
        waitUntil(() -> text(R.string.moremydata_update_fail).equals(toast()));
    }

    /**
     * Writes a 20×20 JPEG (quality 90) where the screen expects a picked or captured picture, so
     * it has a real file to decode and upload; try-with-resources closes the stream before the
     * result is delivered.
     */
    private static void writePicture(String path) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }


    @Test
    public void changesTheAvatarFromTheGalleryAndTheCamera() throws Exception {
        InfoUser me = newUser("fay");
        Activity data = myData(hub());
        click(data, R.id.more_my_data_img_icon);
        // The local button takes the gallery path; the intent it starts is only captured so a
        // result can be returned for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.com_mydialog_btn_local).performClick();
        Intent gallery = shadowOf(data).getNextStartedActivity();
        // The result is delivered with no data, so the screen has to find the picture at
        // UtilFile.getPortraitPath(), which is why the file is written there first.
        writePicture(UtilFile.getPortraitPath());
        shadowOf(data).receiveResult(gallery, Activity.RESULT_OK, null);
        waitUntil(() -> text(R.string.moremydata_update_ok).equals(toast()));
        String avatar = row(me).get("avatar").getAsString();
        // The stored avatar is an address on the stub server, so the upload went through it rather
        // than keeping a local path.
        assertTrue(avatar, avatar.startsWith(server.getBaseUrl()));
        assertEquals(avatar, Constant.mLocalUser.getAvatar());
        assertEquals(avatar, new DaoUser(data).getLoginUser().getAvatar());

        click(data, R.id.more_my_data_img_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.com_mydialog_btn_camera).performClick();
        Intent camera = shadowOf(data).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT, and the test writes the photo
        // there as a camera would.
        writePicture(((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
        // A camera result does not upload directly: it first starts the crop action, and only the
        // crop's result leads to the upload.
        Intent crop = shadowOf(data).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, null);
        // The second upload must change the stored avatar, and the local user must then catch up
        // to the new server value.
        waitUntil(() -> !avatar.equals(row(me).get("avatar").getAsString()));
        waitUntil(() -> row(me).get("avatar").getAsString().equals(Constant.mLocalUser.getAvatar()));
    }

    @Test
    public void changesThePasswordAfterItsChecks() {
        InfoUser me = newUser("gina");
        Activity data = myData(hub());
        click(data, R.id.more_my_data_lin_password);
        Activity change = next(data);
        // Each row holds the old password, new password, repeated password and expected toast;
        // these are checked on the device, so the toast is asserted right after the click with no
        // waiting.
        String[][] cases = {
                {"secret1", "", "", "密码不能为空！"},
                {"secret1", "newpass1", "newpass2", "两次输入密码不一致！"},
                {"secret1", "short", "short", "密码长度为6~16之间！"},
        };
        for (String[] c : cases) {
            type(change, R.id.more_changepassword_et_old, c[0]);
            type(change, R.id.more_changepassword_et_new, c[1]);
            type(change, R.id.more_changepassword_et_newagain, c[2]);
            click(change, R.id.frame_title_img_right);
            assertEquals(c[3], toast());
        }
        // A wrong old password passes the local checks and is refused only by the server, hence
        // the wait; the screen stays open so the user can retry.
        type(change, R.id.more_changepassword_et_old, "wrongold");
        type(change, R.id.more_changepassword_et_new, "newpass1");
        type(change, R.id.more_changepassword_et_newagain, "newpass1");
        click(change, R.id.frame_title_img_right);
        waitUntil(() -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());

        // Only the old field is retyped; both new fields still hold newpass1 from the previous
        // attempt.
        type(change, R.id.more_changepassword_et_old, "secret1");
        click(change, R.id.frame_title_img_right);
        waitUntil(() -> change.isFinishing());
        assertEquals(text(R.string.morechangepassword_txt_changepassword_ok), toast());
        assertEquals("newpass1", row(me).get("password").getAsString());
        // The new password is written both on the server and in the local database copy of the
        // login user.
        assertEquals("newpass1", new DaoUser(change).getLoginUser().getPassword());

        stopServerAfterStart();
        // A fresh change screen with the server stopped shows the failure toast instead of
        // finishing.
        Activity again = start(new Intent(data, MoreChangePasswordActivity.class));
        type(again, R.id.more_changepassword_et_old, "newpass1");
        type(again, R.id.more_changepassword_et_new, "newpass2");
        type(again, R.id.more_changepassword_et_newagain, "newpass2");
        click(again, R.id.frame_title_img_right);
        waitUntil(() -> text(R.string.morechangepassword_txt_changepassword_fail).equals(toast()));
    }

    @Test
    public void setsPromptsAndClearsTheAppLock() {
        InfoUser me = newUser("hana");
        MainTabActivity main = main();
        // Settings is opened as a child of the main screen, as the app hosts it.
        Activity more = startChild(main, new Intent(main, MoreSettingActivity2.class));
        click(more, R.id.more_lin_lock);
        Activity lock = next(more);
        Switch toggle = lock.findViewById(R.id.switchBtn);
        // the switch gets its listener when the screen has read the lock state and closed its progress dialog
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(toggle.isChecked());
        // Turning the switch on is what starts the screen for choosing a PIN.
        toggle.setChecked(true);
        Activity set = next(lock);
        type(set, R.id.edt_lock, "1234");
        // The first entry is kept, and the tip then asks for the PIN again.
        assertEquals(text(R.string.morelock_msg_set_tip_retry), shown(set, R.id.tv_tip));
        type(set, R.id.edt_lock, "9999");
        // A different second entry is refused with the mismatch toast.
        assertEquals(text(R.string.moresettingregist_msg_same_password), toast());
        // After the mismatch the screen again takes a first entry and a confirming one: 1234 then
        // 1234 finishes it.
        type(set, R.id.edt_lock, "1234");
        type(set, R.id.edt_lock, "1234");
        assertTrue(set.isFinishing());
        UtilSharedP prefs = new UtilSharedP(main);
        // The PIN is stored in shared preferences under the user's uid.
        assertEquals("1234", prefs.getLock(me.getUid()));

        // the hub asks for the PIN until it is given
        MyTabActivity hub = openTab(main, 4);
        // While locked, the lock layout replaces the wardrobe layout.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_lock).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.layout_cloth).getVisibility());
        type(hub, R.id.edt_lock, "0000");
        assertEquals(text(R.string.morelock_msg_set_toast_fail), toast());
        // The right PIN hides nothing new but reveals the wardrobe layout.
        type(hub, R.id.edt_lock, "1234");
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_cloth).getVisibility());

        // turning it off needs the PIN
        Activity clear = start(new Intent(lock, MoreLockSettingActivity.class).putExtra("categoryId", false));
        type(clear, R.id.edt_lock, "4321");
        assertEquals(text(R.string.morelock_msg_set_toast_fail), toast());
        type(clear, R.id.edt_lock, "1234");
        assertTrue(clear.isFinishing());
        // Clearing stores an empty string rather than removing the PIN.
        assertEquals("", prefs.getLock(me.getUid()));
    }

    @Test
    public void aForgottenPinIsClearedWithTheAccountPassword() {
        InfoUser me = newUser("ivy");
        // The PIN is written straight into preferences and the static flag closed, so the hub
        // opens locked without going through the set screen.
        new UtilSharedP(RuntimeEnvironment.getApplication()).setLock(me.getUid(), "1234");
        Constant.isLockOpened = false;
        MyTabActivity hub = hub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_lock).getVisibility());
        click(hub, R.id.pwd_froget);
        Activity forgot = next(hub);
        // The forgotten-PIN screen reuses the password layout: the old field shows the user name
        // and the new field takes the account password.
        assertEquals("ivy", shown(forgot, R.id.more_changepassword_et_old));
        type(forgot, R.id.more_changepassword_et_new, "wrong1");
        click(forgot, R.id.frame_title_img_right);
        // A wrong account password is refused only after the server answers, hence the wait.
        waitUntil(() -> text(R.string.morelock_msg_set_toast_fail).equals(toast()));
        type(forgot, R.id.more_changepassword_et_new, "secret1");
        click(forgot, R.id.frame_title_img_right);
        waitUntil(() -> forgot.isFinishing());
        // Success finishes with RESULT_OK for the hub and clears the stored PIN.
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        assertEquals("", new UtilSharedP(hub).getLock(me.getUid()));
    }

    @Test
    public void aBlankAccountPasswordForTheForgottenPinIsRefusedAndFreesTheScreen() {
        newUser("jade");
        Activity forgot = start(new Intent(RuntimeEnvironment.getApplication(), MoreLockFrogetPwdActivity.class));
        // A password of spaces is refused without the screen closing.
        type(forgot, R.id.more_changepassword_et_new, "  ");
        click(forgot, R.id.frame_title_img_right);
        waitUntil(() -> text(R.string.morelock_msg_set_toast_fail).equals(toast()));
        // The progress dialog is closed after the refusal, so the screen is usable again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void aQqLoginWithoutAPasswordIsToldTheForgottenPinPasswordIsWrong() {
        InfoUser me = register("kiki", "secret1");
        // The account is marked as linked to a QQ id in the store before logging in through QQ.
        server.store().table("users").get(me.getUid()).addProperty("oauth_2", "qq5");
        // The local user becomes the one the QQ login returns; even the password this account
        // registered with is then refused for the forgotten PIN.
        Constant.mLocalUser = NetUser.loginByQq("qqtoken", "qq5").getUserBean();
        Activity forgot = start(new Intent(RuntimeEnvironment.getApplication(), MoreLockFrogetPwdActivity.class));
        type(forgot, R.id.more_changepassword_et_new, "secret1");
        click(forgot, R.id.frame_title_img_right);
        waitUntil(() -> text(R.string.morelock_msg_set_toast_fail).equals(toast()));
    }
}
