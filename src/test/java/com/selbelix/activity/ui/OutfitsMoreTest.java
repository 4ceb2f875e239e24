/*
 * Drives real activities under Robolectric against a local test server, and each test edits that
 * server's stored JSON data to choose its replies. The weather tests reach the weather screen
 * through the settings screen and change the address-to-city table between openings. They check
 * the screen's texts, its web page and its failure toast. The instalment tests first let the main
 * tabs fetch the server's instalment switch into a static field, then open a consultant chat, fill
 * in the request form and check the quoted payment, the month list and the stored order. The last
 * test unlocks the screen hub with a stored PIN.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilSharedP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The weather, the instalment request and the screens nothing starts. */
public class OutfitsMoreTest extends OutfitsBase {

    /** The settings screen (which nothing starts either) opens the weather. */
    private TianqiActivity openWeather(Activity settings) {
        // Each call clicks again and takes the newly started activity, so the same settings screen
        // can open the weather several times.
        click(settings, R.id.more_lin_tianqi);
        return (TianqiActivity) next(settings);
    }

    @Test
    public void weatherWhereIAmIsShown() {
        newUser("lily");
        startMain();
        // Started directly by intent, since no screen in the app launches it.
        Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity2.class));
        TianqiActivity weather = openWeather(settings);
        // The city name arrives asynchronously, so the other fields are read only once it is set.
        waitUntil(() -> "北京".equals(shown(weather, R.id.tv_city)));
        assertEquals("12°", shown(weather, R.id.tv_du));
        assertEquals("晴\n\n15℃~3℃", shown(weather, R.id.tv_qing));
        assertEquals("湿度:40%\t北风3-4级\t紫外线:中等", shown(weather, R.id.tv_shidu));
        assertEquals("天气较凉，建议穿薄外套加长袖衬衫或毛衣。", shown(weather, R.id.tv_adivice));
        assertEquals("多云", shown(weather, R.id.tv_mingqing));
        assertEquals("17℃~5℃", shown(weather, R.id.tv_dahoudu));
        // The web view loads a page under the test server's base URL.
        assertEquals(server.getBaseUrl() + "outside/aqicn.org/city/beijing/cn/m/",
                shadowOf((WebView) weather.findViewById(R.id.web)).getLastLoadedUrl());

        // the city is the one the lookup's table gives the caller's address
        JsonObject cityByAddress = server.store().data().getAsJsonObject("weather").getAsJsonObject("city_by_address");
        // Pointing the caller's address at another city code changes only the next lookup; the
        // weather screen already open keeps its city.
        cityByAddress.addProperty("127.0.0.1", "101020100");
        TianqiActivity elsewhere = openWeather(settings);
        waitUntil(() -> "上海".equals(shown(elsewhere, R.id.tv_city)));
        assertEquals("小雨\n\n20℃~12℃", shown(elsewhere, R.id.tv_qing));
        // a city that the weather site has no page for
        cityByAddress.addProperty("127.0.0.1", "101030100");
        TianqiActivity unknown = openWeather(settings);
        // The failure toast is checked only after the loading dialog has closed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(unknown.getString(R.string.mypage_msg_gethome_fail), toast());
    }

    @Test
    public void weatherWithoutAnAnswerSaysSo() {
        newUser("lily");
        // Stopped before the screen starts, so its first request gets no answer at all.
        server.stop();
        TianqiActivity offline = (TianqiActivity) start(new Intent(RuntimeEnvironment.getApplication(), TianqiActivity.class));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(offline.getString(R.string.mypage_msg_gethome_fail), toast());
        // A failed load leaves the screen open instead of closing it.
        assertFalse(offline.isFinishing());
    }

    /** A consultant chat, opened once the main tabs have asked the server for its instalment switch. */
    private ActivityController<QuestionLetterChatActivity> chat(boolean switchOn) {
        newUser("lily");
        // Set to the opposite value first, so the wait below can only pass once the main tabs have
        // written the server's answer into the static field.
        Constant.switch_qufenqi = !switchOn;
        startMain();
        waitUntil(() -> Constant.switch_qufenqi == switchOn);
        // Built by controller rather than by a click, so the calling test can pause, stop and
        // destroy the chat itself.
        return Robolectric.buildActivity(QuestionLetterChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionLetterChatActivity.class)
                        .putExtra("id", 0).putExtra("name", "顾问").putExtra("bool", 1)).setup();
    }

    private static int months(Activity request) {
        ListView list = (ListView) request.findViewById(R.id.lv_month);
        // Measuring with AT_MOST 1280 and then laying out makes the list create its visible rows;
        // the child count equals the number of months only while all rows fit in 1280 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        return list.getChildCount();
    }

    @Test
    public void instalmentRequestPreviewsTheMonthlyPaymentAndIsSubmitted() {
        ActivityController<QuestionLetterChatActivity> screen = chat(true);
        Activity chat = screen.get();
        click(chat, R.id.frame_title_img_right);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_qufenqi).getVisibility());
        click(chat, R.id.btn_qufenqi);
        QuFenQiActivity request = (QuFenQiActivity) next(chat);
        screen.pause().stop(); // the request covers the chat

        ((EditText) request.findViewById(R.id.et_link)).setText("http://shop.example/coat");
        EditText price = (EditText) request.findViewById(R.id.et_price);
        EditText down = (EditText) request.findViewById(R.id.et_down_payment);
        EditText note = (EditText) request.findViewById(R.id.et_note);
        price.requestFocus();
        price.setText("2000");
        down.requestFocus();
        // each field's focus loss asks for a quote: the price's answer first, so the last one shown is the down payment's
        waitUntil(() -> !running(QuFenQiActivity.class.getName() + "$NetGetThread"));
        // Runs the UI work posted by the finished quote threads before the down payment is typed.
        idle(0);
        down.setText("500");
        note.requestFocus();
        // Worked example: price 2000 minus down payment 500 leaves 1500, and before a term is
        // picked the quote shows 1515.00, that is 1500 principal plus a 15 fee.
        waitUntil(() -> shown(request, R.id.pre).equals("每月还款1515.00元（本金1500.00元 + 手续费15.00元）"));

        // 1500 to pay: up to 6 months
        click(request, R.id.tv_installment);
        waitUntil(() -> request.findViewById(R.id.rel_month).getVisibility() == View.VISIBLE);
        assertEquals(6, months(request));
        ((ListView) request.findViewById(R.id.lv_month)).performItemClick(null, 5, 5);
        waitUntil(() -> shown(request, R.id.pre).startsWith("每月还款265.00"));
        assertEquals("6个月", shown(request, R.id.tv_installment));

        // a bigger down payment leaves 500 to pay: up to 3 months
        down.requestFocus();
        down.setText("1500");
        note.requestFocus();
        click(request, R.id.tv_installment);
        // The month list is rebuilt after the click, and waiting for a count other than 6 avoids
        // reading the old rows.
        waitUntil(() -> months(request) != 6);
        assertEquals(3, months(request));
        ((ListView) request.findViewById(R.id.lv_month)).performItemClick(null, 2, 2);

        // Submitting stores exactly one order and opens its page in the web screen, addressed by
        // the order's id.
        click(request, R.id.frame_title_img_right);
        waitUntil(() -> shadowOf(request).peekNextStartedActivity() != null);
        Intent page = shadowOf(request).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        List<JsonObject> orders = server.store().rows("qufenqi_order", o -> true);
        assertEquals(1, orders.size());
        assertEquals(3, orders.get(0).get("month").getAsInt());
        assertEquals("http://shop.example/coat", orders.get(0).get("p").getAsString());
        assertTrue(page.getStringExtra("url").endsWith("consultant.qufenqiPage?id=" + orders.get(0).get("id").getAsInt()));

        // the server refuses a down payment above the price
        down.requestFocus();
        // 3000 is above the 2000 price.
        down.setText("3000");
        note.requestFocus();
        click(request, R.id.frame_title_img_right);
        waitUntil(() -> shown("首付不能高于商品价格"));
    }

    @Test
    public void instalmentRequestIsHiddenWhenTheServerSwitchIsOff() {
        // The server data's switch is turned off before the chat opens, so the wait inside
        // chat(false) passes on the server's answer.
        server.store().data().getAsJsonObject("qufenqi").addProperty("open", 0);
        ActivityController<QuestionLetterChatActivity> screen = chat(false);
        assertEquals(View.GONE, screen.get().findViewById(R.id.btn_qufenqi).getVisibility());
        // The test owns this controller, so it drives it through to destroy.
        screen.pause().stop().destroy();
    }

    @Test
    public void screensNothingStartsOpenWithTheirLayout() {
        newUser("lily");
        startMain();
        // A PIN is stored for the logged-in user, so the hub opens behind its lock layout.
        new UtilSharedP(RuntimeEnvironment.getApplication()).setLock(Constant.mLocalUser.getUid(), "2580");
        Activity hub = start(new Intent(RuntimeEnvironment.getApplication(), MyMainActivity2.class));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_lock).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.layout_cloth).getVisibility());
        EditText pin = (EditText) hub.findViewById(R.id.edt_lock);
        // A wrong PIN gives a toast and the lock stays; the right PIN below reveals the cloth
        // layout.
        pin.setText("1111");
        assertEquals("密码错误，请重新输入", toast());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_lock).getVisibility());
        pin.setText("2580");
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_cloth).getVisibility());
        click(hub, R.id.bt_dapei);
        assertTrue(next(hub) instanceof TabDapeiActivity);
        // The static flag is put back so that the unlocked state does not carry into later tests
        // in the same process.
        Constant.isLockOpened = false;

        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), MyFashionListShowActivity.class));
        // Only checks that the list screen inflated its grid.
        assertTrue(list.findViewById(R.id.my_fashion_list_show_grd_fashion) != null);
    }
}
