package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;
import com.selbelix.stub.server.ApiException;
import com.selbelix.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The main frame: its tabs by login state and role, the radio buttons, the unread badge, its broadcasts and Back. */
public class CoreMainTabTest extends AppTestCase {

    /**
     * Tab order with no one logged in: GuWenMyMainActivity fills both the second and third slots,
     * and the fifth slot is the login screen, which is why the first test logs in through
     * TAB_MORE.
     */
    private static final List<String> NO_LOGIN = names(Tab1Activity.class, GuWenMyMainActivity.class,
            GuWenMyMainActivity.class, Tab3Activity.class, MoreSettingLoginActivity2.class);
    /**
     * Layout for identify 0, the value the tests wait for after an ordinary login.
     */
    private static final List<String> USER = names(Tab1Activity.class, GuWenMyMainActivity.class,
            MyTabActivity.class, Tab3Activity.class, MyTabActivity.class);
    /**
     * Layout for identify 1: the first two tabs change and the rest match USER.
     */
    private static final List<String> CONSULTANT = names(QuestionDapeiActivity.class,
            GuWenSelfMyCustomerActivity.class, MyTabActivity.class, Tab3Activity.class, MyTabActivity.class);
    /**
     * Layout for identify -1, the value left when the role call fails: USER's first tab with the
     * consultant's second.
     */
    private static final List<String> ROLE_UNKNOWN = names(Tab1Activity.class, GuWenSelfMyCustomerActivity.class,
            MyTabActivity.class, Tab3Activity.class, MyTabActivity.class);

    @Test
    public void tabsFollowTheLoginAndTheRole() {
        register("lin", "secret1");
        MainTabActivity main = startMain();
        assertEquals(NO_LOGIN, tabs(main));

        // logging in on the fifth tab rebuilds the tabs once the role is known
        Activity login = openTab(main, MainTabActivity.TAB_MORE);
        ((EditText) login.findViewById(R.id.more_setting_login_edt_username)).setText("lin");
        ((EditText) login.findViewById(R.id.more_setting_login_edt_password)).setText("secret1");
        // Login is asynchronous, so the test first waits for the user and its role to arrive, then
        // idles so the rebuild has run before the tabs are read.
        click(login, R.id.more_setting_login_btn_login);
        waitUntil(() -> Constant.mLocalUser != null && Constant.mLocalUser.identify == 0);
        idle(10);
        assertEquals(USER, tabs(main));
        // After a login the frame lands on TAB_MY.
        assertEquals(MainTabActivity.TAB_MY, main.getTabHost().getCurrentTab());

        // a consultant, at the next start
        server.store().table("users").get(Constant.mLocalUser.getUid()).addProperty("identify", 1);
        // The role is fetched again at each start, so the changed identify shows only in a new
        // frame; mLocalUser stays set from the login above.
        main = startMain();
        waitUntil(() -> Constant.mLocalUser.identify == 1);
        idle(10);
        assertEquals(CONSULTANT, tabs(main));
    }

    @Test
    public void aFailedRoleOrSwitchReplyIsToldAndLeavesTheTabsUsable() {
        // logged out, the feature switch fails: its message is shown
        server.route("consultant.open", r -> {
            // The ApiException message is what the app shows as its toast, as checked two lines
            // down.
            throw new ApiException(500, "服务器忙");
        });
        MainTabActivity main = startMain();
        waitUntil(() -> "服务器忙".equals(toast()));
        // The failed switch still leaves the no-login layout in place.
        assertEquals(NO_LOGIN, tabs(main));

        // logged in, the role can't be had: the tabs of an unknown role
        newUser("wang");
        // The switch now answers, so only the role call below fails.
        server.route("consultant.open", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("qufenqi", 0);
            return data;
        });
        server.route("member.getIdentity", r -> {
            throw new ApiException(500, "身份获取失败");
        });
        main = startMain();
        waitUntil(() -> "身份获取失败".equals(toast()));
        // A failed role call sets identify to -1, which selects ROLE_UNKNOWN.
        assertEquals(-1, Constant.mLocalUser.identify);
        assertEquals(ROLE_UNKNOWN, tabs(main));
    }

    @Test
    public void radioButtonsSwitchTheTabs() {
        MainTabActivity main = startMain();
        // Button-to-tab map: rdo_more to TAB_MORE, rdo_piazza to TAB_PIAZZA, rdo_collocation_my to
        // TAB_ATTENTION, rdo_collocation to TAB_MY.
        click(main, R.id.more_tab_rdo_more);
        assertEquals(MainTabActivity.TAB_MORE, main.getTabHost().getCurrentTab());
        click(main, R.id.more_tab_rdo_piazza);
        assertEquals(MainTabActivity.TAB_PIAZZA, main.getTabHost().getCurrentTab());
        click(main, R.id.more_tab_rdo_collocation_my);
        assertEquals(MainTabActivity.TAB_ATTENTION, main.getTabHost().getCurrentTab());
        click(main, R.id.more_tab_rdo_collocation);
        assertEquals(MainTabActivity.TAB_MY, main.getTabHost().getCurrentTab());
        // The last clicked button is checked and the one clicked earlier no longer is.
        assertTrue(((RadioButton) main.findViewById(R.id.more_tab_rdo_collocation)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.more_tab_rdo_more)).isChecked());
    }

    @Test
    public void unreadBadgeShowsTheServerCounts() {
        InfoUser me = newUser("zhao");
        // two letters from another user, besides the three operator notices
        for (int i = 0; i < 2; i++) {
            JsonObject letter = new JsonObject();
            letter.addProperty("from_uid", 2);
            letter.addProperty("to_uid", me.getUid());
            letter.addProperty("content", "你好");
            letter.addProperty("readed", 0);
            server.store().insert("chat", letter);
        }
        MainTabActivity main = startMain();
        TextView badge = (TextView) main.findViewById(R.id.main_tab_txt_noread_more);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // The two unread letters plus the three notices give 5.
        assertEquals("5", badge.getText().toString());
        click(main, R.id.more_tab_rdo_more);
        // Opening the More tab hides the badge.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void broadcastsSwitchRebuildAndClose() {
        newUser("qian");
        MainTabActivity main = startMain();
        waitUntil(() -> Constant.mLocalUser.identify == 0);
        idle(10);

        // ACTION_GOTO takes the tab index in the "id" extra and selects both that tab and its
        // radio button.
        Intent goTo = new Intent(MainTabActivity.ACTION_GOTO);
        goTo.putExtra("id", MainTabActivity.TAB_PIAZZA);
        main.sendBroadcast(goTo);
        idle(10);
        assertEquals(MainTabActivity.TAB_PIAZZA, main.getTabHost().getCurrentTab());
        assertTrue(((RadioButton) main.findViewById(R.id.more_tab_rdo_piazza)).isChecked());

        // a new account: its first details screen opens over the tabs
        main.sendBroadcast(new Intent(MainTabActivity.ACTION_RSG));
        // ACTION_RSG starts PersonMessage1 with fromActivity 1 and moves the frame to TAB_MY.
        idle(10);
        Intent details = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(PersonMessage1.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("fromActivity", 0));
        assertEquals(MainTabActivity.TAB_MY, main.getTabHost().getCurrentTab());

        // logging out (as Settings does) brings back the tabs of no login
        Constant.mLocalUser = null;
        // The user is cleared first so that the rebuild this broadcast triggers finds no one
        // logged in.
        main.sendBroadcast(new Intent(MainTabActivity.ACTION_CHANGEUSER));
        idle(10);
        assertEquals(NO_LOGIN, tabs(main));

        // exit closes the open screens (a tab's activity finishing closes its TabActivity)
        Activity tab = openTab(main, MainTabActivity.TAB_PIAZZA);
        main.sendBroadcast(new Intent(MainTabActivity.ACTION_EXIT));
        idle(10);
        assertTrue(tab.isFinishing());
    }

    @Test
    public void backAsksBeforeItExits() {
        MainTabActivity main = startMain();
        Activity tab = openTab(main, MainTabActivity.TAB_MY);
        // Back is sent to the tab's activity, not to the frame, since the tab holds key focus.
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定退出系统吗？", ((TextView) ask.findViewById(R.id.dialog_edt)).getText().toString());
        // Cancel only closes the dialog; the frame keeps running.
        ask.findViewById(R.id.tv_dia_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        // Commit, in the newest dialog, confirms the exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_commit).performClick();
        idle(10);
        // the tab's activity finishing closes its TabActivity too (Activity.finishFromChild)
        assertTrue(tab.isFinishing());
    }

    /**
     * TabHost offers no public list of its specs, so this reads the shadow's private tabSpecs
     * field and takes each spec's intent class name relative to the app package, for example
     * ".ui.Tab1Activity".
     */
    private static List<String> tabs(MainTabActivity main) {
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(main.getTabHost()), "tabSpecs");
        List<String> names = new ArrayList<String>();
        for (TabHost.TabSpec spec : specs) {
            names.add(shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
        }
        return names;
    }

    private static List<String> names(Class<?>... classes) {
        List<String> names = new ArrayList<String>();
        for (Class<?> c : classes) {
            // Builds that same relative form, so Tab1Activity becomes ".ui.Tab1Activity", matching
            // what tabs returns for classes in this package.
            names.add(".ui." + c.getSimpleName());
        }
        return names;
    }
}
