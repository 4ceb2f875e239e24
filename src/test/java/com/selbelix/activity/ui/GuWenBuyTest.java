/*
 * Takes a customer from a consultant's page to the buy or price screen, then to the order
 * confirmation and payment by Alipay or bank card. After each step the test reads the server's
 * consultant_order rows to see whether pay_status changed. AlipayStandIn.setPaidForTest decides
 * whether an Alipay payment goes through. Other tests resume an unpaid order from the service pane
 * and apply a coupon. Some list coupons with their states, and some check that a price tapped
 * after the price list failed to load starts nothing.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.standin.AlipayStandIn;
import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetGuWen;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Buying a consultant's service and paying it, coupons. */
public class GuWenBuyTest extends GuWenBase {

    /**
     * Asserts that exactly one order row exists, so any test calling this must create only one
     * order.
     */
    private JsonObject onlyOrder() {
        List<JsonObject> orders = server.store().rows("consultant_order", o -> true);
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /** Waits until the confirm screen has read the order again after a payment attempt. */
    private static void paymentChecked(GuWenConfirmOrderActivity confirm) {
        // The confirm screen's private isFinshing flag and _dialog are read by reflection; the
        // null check keeps isShowing from being called before the dialog exists.
        waitUntil(() -> (Boolean) ReflectionHelpers.getField(confirm, "isFinshing")
                && ReflectionHelpers.getField(confirm, "_dialog") != null
                && !((android.app.Dialog) ReflectionHelpers.getField(confirm, "_dialog")).isShowing());
    }

    @Test
    public void buysThreeMonthsUnpaidUntilAlipayPays() {
        newConsultant("林老师", "职场通勤");
        newUser("小美");
        Tab1DetailActivity detail = openConsultant(main(), "林老师");
        click(detail, R.id.layout_buy);
        Tab1BuyActivity buy = (Tab1BuyActivity) next(detail);
        TextView month = (TextView) buy.findViewById(R.id.tv_privcelist_price2);
        // The month price 99 set by newConsultant marks the list as loaded; 267 is the three-month
        // price, later charged as order_pay_price.
        waitUntil(() -> "99".equals(month.getText().toString()));
        assertEquals("267", ((TextView) buy.findViewById(R.id.tv_privcelist_price3)).getText().toString());
        click(buy, R.id.tv_privcelist_lin_price3);
        click(buy, R.id.layout_buy);

        GuWenConfirmOrderActivity confirm = (GuWenConfirmOrderActivity) nextWhenStarted(buy);
        TextView price = (TextView) confirm.findViewById(R.id.tv_confirmorder_choose_price);
        waitUntil(() -> "267元".equals(price.getText().toString()));
        assertEquals("3个月", ((TextView) confirm.findViewById(R.id.tv_confirmorder_choose_servie)).getText().toString());
        assertEquals("267元", ((TextView) confirm.findViewById(R.id.tv_confirmorder_money)).getText().toString());

        click(confirm, R.id.tv_confirmorder_confirm);
        // Confirming with no payment method chosen leaves the order unpaid.
        assertEquals(0, onlyOrder().get("pay_status").getAsInt());
        click(confirm, R.id.rel_zhifubaopay);
        click(confirm, R.id.tv_confirmorder_confirm);
        paymentChecked(confirm);
        // Alipay was chosen but the payment does not go through, so the order stays unpaid and no
        // success popup shows.
        assertEquals(0, onlyOrder().get("pay_status").getAsInt());
        assertTrue(popup() == null || !popup().isShowing());
        assertFalse(confirm.isFinishing());

        AlipayStandIn.setPaidForTest(true);
        click(confirm, R.id.tv_confirmorder_confirm);
        waitUntil(() -> popup() != null && popup().isShowing());
        // Once Alipay lets the payment through, the order is marked paid and the success popup
        // shows.
        assertEquals(1, onlyOrder().get("pay_status").getAsInt());
        assertEquals("267", onlyOrder().get("order_pay_price").getAsString());
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        // Its confirm button finishes both the confirm and the buy screens.
        assertTrue(confirm.isFinishing());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void resumesAnUnpaidOrderAndBuysAgainWithACoupon() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小美");
        Object[] service = NetGuWen.createConsultant("" + consultant.getUid(), 1);
        ok(service);
        // Service type 1 is the month service, so the resumed order shows the 99 month price.
        ok(NetGuWen.createOrder((Integer) service[3], -1));

        GuWenMyMainActivity mine = openServicePane();
        ListView services = (ListView) mine.findViewById(R.id.lv_guwen_list);
        waitUntil(() -> count(services) == 1);
        shadowOf(services).performItemClick(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您购买的服务尚未支付，现在支付吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(10) lets the dialog's click start the confirm screen before next reads it.
        idle(10);
        GuWenConfirmOrderActivity confirm = (GuWenConfirmOrderActivity) next(mine);
        TextView price = (TextView) confirm.findViewById(R.id.tv_confirmorder_choose_price);
        waitUntil(() -> "99元".equals(price.getText().toString()));

        click(confirm, R.id.rel_bankcard);
        click(confirm, R.id.tv_confirmorder_confirm);
        WebActivity bank = (WebActivity) next(confirm);
        // Bank card payment opens a web page on the server's payPage, keyed by the order number.
        assertTrue(bank.getIntent().getStringExtra("url").startsWith(server.getBaseUrl() + "consultant.payPage?sn="));
        // Leaving the web page makes the confirm screen read the order again, which paymentChecked
        // waits for.
        click(bank, R.id.frame_title_img_left);
        paymentChecked(confirm);
        assertEquals(0, onlyOrder().get("pay_status").getAsInt());
        assertTrue(popup() == null || !popup().isShowing());
        confirm.finish();

        // Tapping the row's avatar opens the consultant's detail screen.
        row(services, 0).findViewById(R.id.iv_avatar).performClick();
        GuWenDetailActivity detail = (GuWenDetailActivity) next(mine);
        TextView since = (TextView) detail.findViewById(R.id.tv_member_consultant_time);
        waitUntil(() -> since.getText().length() > 0);
        click(detail, R.id.layout_buy);
        GuWenPriceListActivity prices = (GuWenPriceListActivity) next(detail);
        TextView once = (TextView) prices.findViewById(R.id.tv_privcelist_price1);
        waitUntil(() -> once.getText().toString().startsWith("25"));

        click(prices, R.id.layout_coupons);
        // The request intent is peeked before next consumes it, because receiveResult below must
        // be given the same request.
        Intent asked = shadowOf(prices).peekNextStartedActivityForResult().intent;
        CouponsShowActivity coupons = (CouponsShowActivity) next(prices);
        ListView usable = (ListView) coupons.findViewById(R.id.lv_coupons_list);
        waitUntil(() -> count(usable) == 1);
        shadowOf(usable).performItemClick(0);
        assertTrue(coupons.isFinishing());
        // The coupon screen's result code and intent are handed back to the price screen by hand.
        shadowOf(prices).receiveResult(asked, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        click(prices, R.id.tv_privcelist_commit);
        GuWenConfirmOrderActivity second = (GuWenConfirmOrderActivity) nextWhenStarted(prices);
        TextView toPay = (TextView) second.findViewById(R.id.tv_confirmorder_money);
        // The single price of 25 minus the 10 coupon leaves 15 to pay.
        waitUntil(() -> "15元".equals(toPay.getText().toString()));
        assertEquals("25元", ((TextView) second.findViewById(R.id.tv_confirmorder_choose_price)).getText().toString());
        assertEquals("10元", ((TextView) second.findViewById(R.id.tv_confirmorder_coupons)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
    }

    @Test
    public void listsMyCouponsWithTheirStates() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小美");
        Object[] service = NetGuWen.createConsultant("" + consultant.getUid(), 0);
        ok(service);
        // The order is made with 1 as its second argument instead of -1 and then paid, after which
        // the list shows one used and one expired coupon.
        Object[] order = NetGuWen.createOrder((Integer) service[3], 1);
        ok(order);
        AlipayStandIn.setPaidForTest(true);
        assertTrue(AlipayStandIn.pay(server.getBaseUrl() + "alipay.notify", (String) order[3], "", "", ""));

        Activity me = openTab(main(), 4);
        click(me, R.id.layout_coupons);
        CouponsShowActivity coupons = (CouponsShowActivity) next(me);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons_list);
        waitUntil(() -> count(list) == 2);
        View used = row(list, 0), expired = row(list, 1);
        assertEquals("10.0", ((TextView) used.findViewById(R.id.tv_price)).getText().toString());
        // The used coupon shows its validity range as start date, 至, end date.
        assertEquals("2024-01-01 至 2099-12-31", ((TextView) used.findViewById(R.id.tv_deadline)).getText().toString());
        assertEquals("已使用", ((TextView) used.findViewById(R.id.tv_overude)).getText().toString());
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.tv_overude)).getText().toString());
        shadowOf(list).performItemClick(0);
        // Opened from the me tab, tapping a coupon does not finish the list.
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void aPriceTappedAfterThePricesFailedToLoadIsIgnored() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小美");
        GuWenDetailActivity detail = (GuWenDetailActivity) start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                GuWenDetailActivity.class).putExtra("id", "" + consultant.getUid()));
        TextView since = (TextView) detail.findViewById(R.id.tv_member_consultant_time);
        waitUntil(() -> since.getText().length() > 0);
        // the connection drops before the price list answers
        stopServerAfterStart();
        click(detail, R.id.layout_buy);
        GuWenPriceListActivity prices = (GuWenPriceListActivity) next(detail);
        // The failed price list shows handler_msg_net_fail2, so the wait ends once loading has
        // given up.
        waitUntil(() -> text(R.string.handler_msg_net_fail2).equals(toast()));
        click(prices, R.id.tv_privcelist_price2);
        click(prices, R.id.tv_privcelist_commit);
        // With no prices loaded, the tapped price and commit start no order screen.
        assertFalse(prices.isFinishing());
        org.junit.Assert.assertNull(shadowOf(prices).getNextStartedActivity());
    }

    @Test
    public void aPriceTappedOnTheBuyScreenBeforeThePricesLoadedIsIgnored() {
        newConsultant("林老师", "职场通勤");
        newUser("小美");
        Tab1DetailActivity detail = openConsultant(main(), "林老师");
        // the connection drops before the price list answers
        stopServerAfterStart();
        click(detail, R.id.layout_buy);
        Tab1BuyActivity buy = (Tab1BuyActivity) next(detail);
        // As on the price screen, the test waits for the failure toast before tapping.
        waitUntil(() -> text(R.string.handler_msg_net_fail2).equals(toast()));
        click(buy, R.id.tv_privcelist_lin_price3);
        click(buy, R.id.layout_buy);
        // The buy screen stays open and starts nothing, because its prices never loaded.
        assertFalse(buy.isFinishing());
        org.junit.Assert.assertNull(shadowOf(buy).getNextStartedActivity());
    }
}
