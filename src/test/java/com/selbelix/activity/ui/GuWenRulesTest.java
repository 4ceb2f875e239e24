/*
 * Exercises the consultant screens' gates. A closed consultant refuses both buying and asking. A
 * customer whose service is still running cannot buy again but can open that service. Logged-out
 * users are sent to the login screen, and failed server replies appear as toasts. Each test first
 * builds users and consultants through GuWenBase helpers and network calls, then drives the
 * activities and checks toasts or the next started activity.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilHttp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The gates and failure paths the consultant jobs rest on. */
public class GuWenRulesTest extends GuWenBase {

    @Test
    public void refusesToSellAClosedServiceOrOneStillRunning() {
        newUser("王老师");
        InfoGuWenSelfApply apply = new InfoGuWenSelfApply();
        apply.setTel("13900000000");
        apply.setQq("10002");
        apply.setPic(photo("id_wang").getPath());
        // Registering 王老师 through the self-apply call with false produces the consultant whose
        // detail screen below refuses both buying and asking.
        ok(NetGuWen.updateMemberConsultant(apply, false));
        logout();
        InfoUser priced = newConsultant("林老师", "职场通勤");
        newUser("小美");
        // 小美 now holds a paid service with 林老师, which is why a second purchase fails with
        // buy_not_buy while the ask button opens the running service.
        buyPaid(priced);
        MainTabActivity main = main();

        Tab1DetailActivity closed = openConsultant(main, "王老师");
        click(closed, R.id.layout_buy);
        assertEquals(closed.getString(R.string.dapei_not_buy), toast());
        click(closed, R.id.frame_title_img_right);
        assertEquals(closed.getString(R.string.dapei_not_quest), toast());
        // Asking a closed consultant must start no screen at all, not only show the toast.
        assertNull(shadowOf(closed).getNextStartedActivity());

        Tab1DetailActivity running = openConsultant(main, "林老师");
        click(running, R.id.layout_buy);
        assertEquals(running.getString(R.string.buy_not_buy), toast());
        click(running, R.id.frame_title_img_right);
        assertEquals(GuWenServiceActivity.class.getName(), shadowOf(running).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUsersSeeConsultantsButLogInToOpenOne() {
        newConsultant("林老师", "职场通勤");
        MainTabActivity main = startMain();
        Tab1Activity tab = openTab(main, 0);
        ListView list = (ListView) tab.findViewById(R.id.tab_1_list);
        waitUntil(() -> count(list) == 3); // with the stand-in's two
        shadowOf(list).performItemClick(0);
        Intent login = shadowOf(tab).getNextStartedActivity();
        assertEquals(MoreSettingLoginActivity2.class.getName(), login.getComponent().getClassName());
        click(tab, R.id.frame_title_img_right);
        assertEquals(MoreSettingLoginActivity2.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        GuWenMyMainActivity mine = openTab(main, 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_hint).getVisibility());
    }

    @Test
    public void failedRepliesShowTheirMessage() {
        newUser("小美");
        MainTabActivity main = main();
        // No order carries the id SN0, so the confirm screen must toast the server's own error
        // message.
        start(new Intent(RuntimeEnvironment.getApplication(), GuWenConfirmOrderActivity.class).putExtra("id", "SN0"));
        waitUntil(() -> "订单不存在".equals(toast()));

        // HOST is static, so every later request in this test goes to this address, where the
        // connection fails.
        UtilHttp.HOST = "http://127.0.0.1:1/";
        Tab1Activity tab = openTab(main, 0);
        waitUntil(() -> tab.getString(R.string.handler_msg_net_fail2).equals(toast()));
        // A failed load leaves the list empty rather than partly filled.
        assertEquals(0, count((ListView) tab.findViewById(R.id.tab_1_list)));
    }
}
