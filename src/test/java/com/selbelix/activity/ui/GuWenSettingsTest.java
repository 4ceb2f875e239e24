/*
 * Walks a consultant through the settings screens after one customer has bought a month of
 * service. The test picks prices from a 20-row dialog, edits the special service, saves a bank
 * card and then edits part of it, and finally reads income and withdraws part of it. Each save is
 * checked against the consultant's row in the server store. The withdrawal is tried with an amount
 * above the balance and with a malformed amount.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;
import com.selbelix.util.UtilDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** A consultant's settings (prices, special service, bank card, income, withdrawal). */
public class GuWenSettingsTest extends GuWenBase {

    /** Picks a row of a price dialog and confirms it. */
    private static void pickPrice(int row) {
        // Reads whichever dialog opened last, so it must be called right after the click that
        // opens the price dialog.
        Dialog prices = ShadowDialog.getLatestDialog();
        LinearLayout rows = (LinearLayout) prices.findViewById(R.id.layout_scroll);
        // The dialog must offer 20 price rows; the row index counts from 0.
        assertEquals(20, rows.getChildCount());
        ((CheckBox) rows.getChildAt(row).findViewById(R.id.cb_price)).performClick();
        prices.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void setsPricesSpecialServiceBankCardAndWithdrawsIncome() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小丽");
        // 小丽 buys one month at the default 99, which becomes the 99.00 of income and of the amount
        // available to withdraw below.
        buyPaid(consultant);
        login("林老师", "secret1");
        GuWenSelfMyCustomerActivity mine = openTab(main(), 1);
        // the screen's loaded data is static: wait for this screen's answer, not an earlier test's
        Object before = GuWenSelfSettingsActivity.mInfoGuWenSelfApply;
        click(mine, R.id.frame_title_img_right);
        GuWenSelfSettingsActivity settings = (GuWenSelfSettingsActivity) next(mine);
        // The wait also needs a non-null total amount, so a partly filled object does not end it.
        waitUntil(() -> GuWenSelfSettingsActivity.mInfoGuWenSelfApply != before
                && GuWenSelfSettingsActivity.mInfoGuWenSelfApply != null
                && GuWenSelfSettingsActivity.mInfoGuWenSelfApply.getTotal_amount() != null);

        click(settings, R.id.layout_servicepricing);
        GuWenSelfSettingsServicePriceActivity prices = (GuWenSelfSettingsServicePriceActivity) next(settings);
        TextView once = (TextView) prices.findViewById(R.id.et_price_pre);
        TextView month = (TextView) prices.findViewById(R.id.et_price_month);
        assertEquals("25", once.getText().toString());
        assertEquals("99", month.getText().toString());
        // The once-price hint names the 25 floor, matching its default.
        assertEquals("不低于25元", once.getHint().toString());
        click(prices, R.id.et_price_pre);
        pickPrice(2);
        click(prices, R.id.et_price_month);
        pickPrice(1);
        // Row 2 of the once dialog sets 75 and row 1 of the month dialog sets 199, as stored after
        // committing.
        assertEquals("75", once.getText().toString());
        click(prices, R.id.btn_commit);
        waitUntil(prices::isFinishing);
        // Later assertions read this same object after further saves, so they depend on the store
        // updating the row in place.
        JsonObject row = server.store().table("consultant").get(consultant.getUid());
        assertEquals(75, row.get("price_once").getAsInt());
        assertEquals(199, row.get("price_month").getAsInt());

        click(settings, R.id.layout_specialsevice);
        GuWenSelfSettingsSpecialServiceActivity special = (GuWenSelfSettingsSpecialServiceActivity) next(settings);
        EditText specialText = (EditText) special.findViewById(R.id.et_specialservice);
        assertEquals("职场通勤", specialText.getText().toString());
        specialText.setText("职场通勤与约会搭配");
        ((CheckBox) special.findViewById(R.id.cb_reply_type)).setChecked(true);
        click(special, R.id.frame_title_img_right);
        waitUntil(special::isFinishing);
        assertEquals("职场通勤与约会搭配", row.get("special").getAsString());
        // Checking cb_reply_type saves reply_type as 1.
        assertEquals(1, row.get("reply_type").getAsInt());
        // The show screen, opened directly, must display the special text just saved.
        GuWenSelfSettingsSpecialServiceShowActivity shown = (GuWenSelfSettingsSpecialServiceShowActivity) start(
                new Intent(settings, GuWenSelfSettingsSpecialServiceShowActivity.class));
        assertEquals("职场通勤与约会搭配", ((TextView) shown.findViewById(R.id.tv_specialservice_content)).getText().toString());

        click(settings, R.id.layout_bankcard);
        GuWenSelfSettingsBankCardActivity card = (GuWenSelfSettingsBankCardActivity) next(settings);
        ((EditText) card.findViewById(R.id.et_accountnum)).setText("林某");
        click(card, R.id.btn_commit);
        // With only the account holder filled, the bank name check is the one that fires.
        assertEquals("开户银行不能为空", toast());
        ((EditText) card.findViewById(R.id.et_cardnum)).setText("6222000011112222");
        ((EditText) card.findViewById(R.id.et_bankname)).setText("工商银行");
        click(card, R.id.btn_commit);
        waitUntil(card::isFinishing);
        assertEquals("6222000011112222", row.get("bank_cardnum").getAsString());
        // A second card screen changes just the bank name; the card number and holder must stay as
        // first saved.
        GuWenSelfSettingsBankCardActivity again = (GuWenSelfSettingsBankCardActivity) start(
                new Intent(settings, GuWenSelfSettingsBankCardActivity.class));
        ((EditText) again.findViewById(R.id.et_bankname)).setText("建设银行");
        click(again, R.id.btn_commit);
        waitUntil(again::isFinishing);
        assertEquals("建设银行", row.get("bank_name").getAsString());
        assertEquals("6222000011112222", row.get("bank_cardnum").getAsString());
        assertEquals("林某", row.get("bank_account").getAsString());

        click(settings, R.id.layout_income);
        GuWenSelfSettingsIncomeActivity income = (GuWenSelfSettingsIncomeActivity) next(settings);
        ListView buyers = (ListView) income.findViewById(R.id.lv_income_list);
        waitUntil(() -> count(buyers) == 1);
        // One month bought at 99 gives a total of 99.00 and a single buyer row.
        assertEquals("99.00", ((TextView) income.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("小丽", ((TextView) row(buyers, 0).findViewById(R.id.tv_cus_username)).getText().toString());
        // the month bought today ends a month later
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        // UtilDate.getDateFormate is given seconds here, so the millisecond time is divided by
        // 1000.
        assertEquals(UtilDate.getDateFormate(end.getTimeInMillis() / 1000), shown(row(buyers, 0), R.id.tv_end_time));
        click(income, R.id.frame_title_img_right);
        GuWenSelfSettingsWithdrawalActivity withdraw = (GuWenSelfSettingsWithdrawalActivity) next(income);
        TextView sum = (TextView) withdraw.findViewById(R.id.tv_total_amount);
        waitUntil(() -> "可提现金额：99.00元".equals(sum.getText().toString()));
        assertEquals("开户银行：建设银行", ((TextView) withdraw.findViewById(R.id.tv_bank_name)).getText().toString());
        click(withdraw, R.id.tv_commit);
        // Committing with no amount shows the enter-amount toast.
        assertEquals(withdraw.getString(R.string.toast_guwenself_settings_withdrawal_money), toast());
        EditText money = (EditText) withdraw.findViewById(R.id.et_money);
        // 120 exceeds the 99.00 available and is refused; 60 then fits and is saved as a fee of
        // 60.0.
        money.setText("120");
        click(withdraw, R.id.tv_commit);
        waitUntil(() -> "可提现金额不足".equals(toast()));
        money.setText("60");
        click(withdraw, R.id.tv_commit);
        waitUntil(withdraw::isFinishing);
        assertEquals(withdraw.getString(R.string.hint_submit3), toast());
        List<JsonObject> drawn = server.store().rows("consultant_withdraw", w -> true);
        assertEquals(1, drawn.size());
        assertEquals(60.0, drawn.get(0).get("fee").getAsDouble(), 0.001);
        // The settings screen is still present with its income entry after the withdrawal screens
        // close.
        assertTrue(settings.findViewById(R.id.layout_income).isShown());
    }

    @Test
    public void withdrawalWithLoneDecimalPointShowsHint() {
        newConsultant("林老师", "职场通勤");
        login("林老师", "secret1");
        GuWenSelfSettingsWithdrawalActivity withdraw = (GuWenSelfSettingsWithdrawalActivity) start(
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GuWenSelfSettingsWithdrawalActivity.class));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText(".");
        click(withdraw, R.id.tv_commit);
        assertEquals(withdraw.getString(R.string.toast_guwenself_settings_withdrawal_money), toast());
        assertTrue(server.store().rows("consultant_withdraw", w -> true).isEmpty());
    }
}
