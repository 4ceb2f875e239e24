package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilWMYC;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.WeiboStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Register, log in, Weibo/QQ, bind, forgotten password, log out. */
public class AccountLoginTest extends AppTestCase {

    private JsonObject serverUser(String name) {
        for (JsonObject u : server.store().table("users").values()) {
            if (name.equals(u.get("username").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** The main tabs' unread counts for the new login (a server answer, unlike the empty ones it starts with) have arrived. */
    private static void unreadCountsArrived() {
        // an earlier test's thread may have set them: wait for this screen's own to end too
        waitUntil(() -> Constant.mLocalUser.getInfoMsg().isSuccess()
                && !running(MainTabActivity.class.getName() + "$UserGetMsgNoReadThread"));
        // Runs what is already posted to the main looper, so the ended thread's result is handled
        // before the caller goes on.
        idle(0);
    }

    /**
     * Tab 4 of the main tabs holds the login screen only while no one is logged in; once a user is
     * logged in the same index opens MyTabActivity (see the settings test). The assertion catches
     * a login state left over in the test.
     */
    private Activity loginScreen() {
        Activity login = openTab(startMain(), 4);
        assertTrue(login instanceof MoreSettingLoginActivity2);
        return login;
    }

    @Test
    public void registersAndIsOfferedTheQuestionnaire() {
        // No account exists yet, so tab 4 is the login screen and its title's right button opens
        // registration.
        MainTabActivity main = startMain();
        Activity login = openTab(main, 4);
        click(login, R.id.frame_title_img_right);
        Activity regist = next(login);
        assertTrue(regist instanceof MoreSettingRegistActivity);
        type(regist, R.id.more_setting_regist_edt_username, "mia@example.com");
        type(regist, R.id.more_setting_regist_edt_petname, "mia");
        type(regist, R.id.more_setting_regist_edt_password, "pass1");
        ((RadioButton) regist.findViewById(R.id.more_setting_regist_rdo_sex_male)).setChecked(true);
        click(regist, R.id.frame_title_img_right);
        waitUntil(() -> regist.isFinishing());

        JsonObject row = serverUser("mia");
        assertEquals("mia@example.com", row.get("email").getAsString());
        // The male radio button is stored on the server as sex 0.
        assertEquals(0, row.get("sex").getAsInt());
        assertEquals("mia", Constant.mLocalUser.getUserName());
        // The locally stored user carries the server's id, so the app's later calls are made as
        // that account.
        assertEquals(row.get("id").getAsInt(), new DaoUser(main).getLoginUser().getUid());

        // After registration the main tabs start PersonMessage1 with fromActivity 1, the
        // questionnaire offer.
        Intent offer = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(PersonMessage1.class.getName(), offer.getComponent().getClassName());
        assertEquals(1, offer.getIntExtra("fromActivity", 0));
    }

    @Test
    public void registrationChecksItsFieldsAndShowsTheServerRefusal() {
        register("taken", "secret1");
        Activity login = loginScreen();
        click(login, R.id.frame_title_img_right);
        Activity regist = next(login);
        // Each row holds a username, nickname, password and the expected toast, with the username
        // doubling as the assertion message. For example, a 17-letter nickname gets the same
        // message as a blank one, and "abc" is refused as a password where the 5-character "pass1"
        // passes. Each check answers at once, with no wait.
        String[][] cases = {
                {"", "nick", "pass1", text(R.string.moresettingregist_msg_null_username)},
                {"not-an-email", "nick", "pass1", text(R.string.moresettingregist_msg_error_username)},
                {"a@example.com", "  ", "pass1", text(R.string.moresettingregist_msg_null_petname)},
                {"a@example.com", "abcdefghijklmnopq", "pass1", text(R.string.moresettingregist_msg_null_petname)},
                {"a@example.com", "nick", "abc", text(R.string.moresettingregist_msg_null_password)},
        };
        for (String[] c : cases) {
            type(regist, R.id.more_setting_regist_edt_username, c[0]);
            type(regist, R.id.more_setting_regist_edt_petname, c[1]);
            type(regist, R.id.more_setting_regist_edt_password, c[2]);
            click(regist, R.id.frame_title_img_right);
            assertEquals(c[0], c[3], toast());
        }
        // None of the refused forms reached the server.
        assertNull(serverUser("nick"));

        // The nickname "taken" is the username registered at the start, and the server refuses it.
        // The toast is the app's prefix followed by the server's message.
        type(regist, R.id.more_setting_regist_edt_username, "other@example.com");
        type(regist, R.id.more_setting_regist_edt_petname, "taken");
        type(regist, R.id.more_setting_regist_edt_password, "pass1");
        click(regist, R.id.frame_title_img_right);
        waitUntil(() -> toast() != null && toast().startsWith(text(R.string.moresettinglogin_error_regist2)));
        assertTrue(toast().endsWith("用户名已存在"));
        assertNull(Constant.mLocalUser);
    }

    @Test
    public void logsInByNameOrEmail() {
        register("alice", "secret1");
        Activity login = loginScreen();
        type(login, R.id.more_setting_login_edt_username, "alice@example.com");
        type(login, R.id.more_setting_login_edt_password, "secret1");
        click(login, R.id.more_setting_login_btn_login);
        // the answer sets the user at once, the screen stores it a moment later
        waitUntil(() -> new DaoUser(login).getLoginUser() != null);
        assertEquals("alice", Constant.mLocalUser.getUserName());
        InfoUser stored = new DaoUser(login).getLoginUser();
        // The key answered by the server is the one stored, so the stored row can make calls
        // later.
        assertEquals(Constant.mLocalUser.getKey(), stored.getKey());

        // logged out and in again by name: the stored row is flagged again and its key still works
        unreadCountsArrived();
        // The counts wait above lets the first login's own thread finish before the local user is
        // cleared.
        logout();
        // Only the username changes; the password field still holds "secret1".
        type(login, R.id.more_setting_login_edt_username, "alice");
        click(login, R.id.more_setting_login_btn_login);
        waitUntil(() -> new DaoUser(login).getLoginUser() != null);
        assertEquals(Constant.mLocalUser.getKey(), new DaoUser(login).getLoginUser().getKey());
    }

    @Test
    public void theLoggedAddressesOfRegisterAndLoginCarryNoPasswordCode() {
        newUser("gwen");
        // After a register and a login, no entry logged under the tag UtilHttp may contain
        // "code=".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UtilHttp")) {
            assertFalse(item.msg, item.msg.contains("code="));
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        register("bob", "secret1");
        Activity login = loginScreen();
        type(login, R.id.more_setting_login_edt_username, "bob");
        // With the password field empty, the screen refuses at once, without a server call.
        click(login, R.id.more_setting_login_btn_login);
        assertEquals(text(R.string.moresettinglogin_error_null), toast());

        type(login, R.id.more_setting_login_edt_password, "wrong");
        click(login, R.id.more_setting_login_btn_login);
        // The wrong-password answer comes from a thread, so the wait is for the toast to differ
        // from the earlier one. It then holds the prefix and the server's message.
        waitUntil(() -> !text(R.string.moresettinglogin_error_null).equals(toast()));
        assertEquals(text(R.string.moresettinglogin_error_login2) + "密码错误", toast());
        assertNull(Constant.mLocalUser);

        // Stopping the backend makes the next login fail with the network-failure toast, and no
        // user is set.
        stopServerAfterStart();
        type(login, R.id.more_setting_login_edt_password, "secret1");
        click(login, R.id.more_setting_login_btn_login);
        waitUntil(() -> text(R.string.handler_msg_net_fail).equals(toast()));
        assertNull(Constant.mLocalUser);
    }

    @Test
    public void theLoginGateClosesAfterLogin() {
        register("carol", "secret1");
        MainTabActivity main = startMain();
        BaseActivity piazza = openTab(main, 3);
        // With no local user, noLoginClick returns true and starts the login gate from the tab 3
        // screen.
        assertTrue(UtilWMYC.noLoginClick(piazza));
        Activity gate = next(piazza);
        assertTrue(gate instanceof MoreSettingLoginActivity2);
        type(gate, R.id.more_setting_login_edt_username, "carol");
        type(gate, R.id.more_setting_login_edt_password, "secret1");
        click(gate, R.id.more_setting_login_btn_login);
        // On a successful login the gate finishes itself, returning to the screen that opened it.
        waitUntil(() -> gate.isFinishing());
        assertEquals("carol", Constant.mLocalUser.getUserName());
    }

    @Test
    public void logsInWithWeiboAndWithQq() {
        InfoUser weiboUser = register("weibofan", "secret1");
        // The oauth_1 column links an account to a Weibo id and oauth_2 to a QQ id. A sign-in
        // whose id matches one of them logs straight into that account.
        server.store().table("users").get(weiboUser.getUid()).addProperty("oauth_1", "wb42");
        InfoUser qqUser = register("qqfan", "secret1");
        server.store().table("users").get(qqUser.getUid()).addProperty("oauth_2", "qq42");

        Activity login = loginScreen();
        WeiboStandIn.setAccount("wb42", "wbtoken");
        click(login, R.id.more_setting_login_lin_loginweibo);
        waitUntil(() -> new DaoUser(login).getLoginUser() != null);
        assertEquals("weibofan", Constant.mLocalUser.getUserName());
        // The counts wait lets the Weibo login's thread end before the user is logged out.
        unreadCountsArrived();

        logout();
        Tencent.setAccountForTest("qq42", "qqtoken");
        click(login, R.id.more_setting_login_lin_loginqq);
        waitUntil(() -> new DaoUser(login).getLoginUser() != null);
        assertEquals("qqfan", Constant.mLocalUser.getUserName());
        assertEquals(qqUser.getUid(), new DaoUser(login).getLoginUser().getUid());
    }

    @Test
    public void bindsAWeiboSignInToAnExistingAccount() {
        register("dora", "secret1");
        Activity login = loginScreen();
        // "wb7" matches no account, so instead of logging in the screen starts a choice between
        // binding and completing data.
        WeiboStandIn.setAccount("wb7", "wbtoken");
        click(login, R.id.more_setting_login_lin_loginweibo);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity choose = next(login);
        assertTrue(choose instanceof MoreLoginChooseActivity);
        click(choose, R.id.more_login_choose_btn_bind);
        Activity bind = next(choose);
        assertTrue(bind instanceof MoreLoginBindActivity);

        // The bind screen refuses empty fields with the login screen's message.
        click(bind, R.id.more_login_bind_btn_login);
        assertEquals(text(R.string.moresettinglogin_error_null), toast());
        type(bind, R.id.more_login_bind_edt_username, "dora");
        type(bind, R.id.more_login_bind_edt_password, "secret1");
        click(bind, R.id.more_login_bind_btn_login);
        waitUntil(() -> bind.isFinishing());
        assertEquals("dora", Constant.mLocalUser.getUserName());
        // Binding writes the Weibo id into the existing account's oauth_1 column.
        assertEquals("wb7", serverUser("dora").get("oauth_1").getAsString());
    }

    @Test
    public void completesTheDataAfterAQqSignIn() {
        // "qq9" matches no account, which leads to the choice screen again.
        Activity login = loginScreen();
        Tencent.setAccountForTest("qq9", "qqtoken");
        click(login, R.id.more_setting_login_lin_loginqq);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity choose = next(login);
        click(choose, R.id.more_login_choose_btn_data);
        Activity regist = next(choose);
        // Reached from a third-party sign-in, the registration screen shows its QQ/Weibo section
        // and hides the ordinary fields.
        assertEquals(View.VISIBLE, regist.findViewById(R.id.more_setting_regist_lin_qqweibo).getVisibility());
        assertEquals(View.GONE, regist.findViewById(R.id.more_setting_regist_lin_regist).getVisibility());

        // The first attempt, with every field empty, is refused for the nickname.
        click(regist, R.id.frame_title_img_right);
        assertEquals(text(R.string.moresettingregist_msg_null_petname), toast());
        type(regist, R.id.more_setting_regist_edt_petname2, "qqnew");
        type(regist, R.id.more_setting_regist_edt_username2, "qqnew@example.com");
        click(regist, R.id.frame_title_img_right);
        waitUntil(() -> regist.isFinishing());
        assertEquals("qqnew", Constant.mLocalUser.getUserName());
        JsonObject row = serverUser("qqnew");
        // The new account carries the QQ id and the entered email.
        assertEquals("qq9", row.get("oauth_2").getAsString());
        assertEquals("qqnew@example.com", row.get("email").getAsString());
    }

    @Test
    public void showsTheForgottenPasswordTip() {
        Activity login = loginScreen();
        click(login, R.id.more_setting_login_btn_forgetpwd);
        // The tip is a dialog titled with the app's name, and its confirm button closes it.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(text(R.string.app_name), ((TextView) tip.findViewById(R.id.dialog_edt_title)).getText().toString());
        tip.findViewById(R.id.tv_dia_commit).performClick();
        assertTrue(!tip.isShowing());
    }

    @Test
    public void logsOutFromTheSettings() {
        newUser("erin");
        MainTabActivity main = main();
        // Logged in, tab 4 now opens MyTabActivity, whose settings entry leads to the log-out
        // item.
        Activity hub = openTab(main, 4);
        assertTrue(hub instanceof MyTabActivity);
        click(hub, R.id.layout_settings);
        Activity settings = next(hub);
        click(settings, R.id.more_lin_changeuser);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.moresetting_msg_changeuser),
                ((TextView) confirm.findViewById(R.id.dialog_edt)).getText().toString());
        confirm.findViewById(R.id.tv_dia_commit).performClick();
        // Confirming clears the user and rebuilds the tabs through posted work, which idle runs
        // here.
        idle(100);
        assertNull(Constant.mLocalUser);
        assertNull(new DaoUser(main).getLoginUser());
        assertTrue(settings.isFinishing());
        // After log-out, the tab tagged "tab more" points back to the login screen.
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tab more")).getContentAsIntent();
        assertEquals(MoreSettingLoginActivity2.class.getName(), tab.getComponent().getClassName());
    }
}
