package com.selbelix.activity.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.standin.AlipayStandIn;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.dao.DaoCloth;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetKnow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** What the style-consultant tests share: picture files, consultant accounts, list rows. */
abstract class GuWenBase extends AppTestCase {

    /** The picker's answer (request code, "list" of InfoImages) handed back to the screen that asked. */
    protected static void pickImages(Activity screen, String... names) {
        Intent asked = shadowOf(screen).getNextStartedActivity();
        ArrayList<InfoImages> list = new ArrayList<InfoImages>();
        for (String name : names) {
            InfoImages image = new InfoImages();
            image.set_data(photo(name).getPath());
            list.add(image);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(bundle));
    }

    /**
     * An approved consultant with prices (single 25, month 99) and a special service, made through
     * the calls the apply and price screens send; logged out afterwards.
     */
    protected InfoUser newConsultant(String name, String special) {
        InfoUser user = newUser(name);
        InfoGuWenSelfApply apply = new InfoGuWenSelfApply();
        apply.setTel("13800000000");
        apply.setQq("10001");
        apply.setPic(photo("id_" + name).getPath());
        ok(NetGuWen.updateMemberConsultant(apply, false));
        InfoGuWenSelfApply prices = new InfoGuWenSelfApply();
        prices.setSpecial(special);
        prices.setPrice_once("25");
        prices.setPrice("99");
        ok(NetGuWen.updateMemberConsultant(prices, true));
        logout();
        return user;
    }

    /**
     * The logged-in user buys a month of a consultant's service through the calls the buy screens
     * send, and pays it (the payment stand-in told to let it through); returns the service id.
     */
    protected static int buyPaid(InfoUser consultant) {
        Object[] service = NetGuWen.createConsultant("" + consultant.getUid(), 1);
        ok(service);
        Object[] order = NetGuWen.createOrder((Integer) service[3], -1);
        ok(order);
        AlipayStandIn.setPaidForTest(true);
        if (!AlipayStandIn.pay(UtilHttp.HOST + "alipay.notify", (String) order[3], "", "", "")) {
            throw new AssertionError("not paid");
        }
        return (Integer) service[3];
    }

    /**
     * The main tabs' 我的 screen with its service pane shown, switched to once the question pane's
     * first load has answered (an answer arriving after the switch is read as the other pane's).
     */
    protected <T extends BaseActivity> T openServicePane() {
        T mine = openTab(main(), 1);
        // the load's progress dialog closes when its answer is handled
        waitUntil(() -> !mine._dialog.isShowing());
        click(mine, R.id.btn_guwen);
        return mine;
    }

    /** The logged-in consultant sends the customer of a service an outfit with the calls the outfit screen sends. */
    protected static void sendOutfit(int service, String description) {
        Object[] question = NetGuWen.addQuestion("" + service, description + " ", 3);
        ok(question);
        ok(NetGuWen.addImage(photo("outfit_" + description).getPath(), 1, 1, (Integer) question[3]));
    }

    /** The question id of a service's consult thread (the id replies and ratings are linked to). */
    protected static int consultQuestion(int service) {
        Object[] messages = NetGuWen.getNewConsultantMsg("" + service, 1, 20, 1, 0, 0, 0);
        ok(messages);
        return (Integer) messages[5];
    }

    protected static void ok(Object[] result) {
        if (result == null || result[0] == null || (Integer) result[0] != 0) {
            throw new AssertionError("call failed: " + (result == null ? null : result[2]));
        }
    }

    /**
     * A garment of the logged-in user, uploaded through the wardrobe's call and stored on the
     * device with its remote id (not yet in a category); returns the remote id.
     */
    protected static String garment(String name) {
        InfoClothAdd added = NetCloth.addCloth(photo(name).getPath(), "", System.currentTimeMillis());
        if (added == null || added.getStatus() != 0) {
            throw new AssertionError("upload failed");
        }
        InfoCloth cloth = new InfoCloth();
        cloth.setName(name);
        cloth.setImgPath(photo(name).getPath());
        cloth.setRemoteImgPath(added.getPic_url());
        cloth.setuId(Constant.mLocalUser.getUid() + "");
        cloth.setCreateTime(System.currentTimeMillis());
        cloth.setWidth(2);
        cloth.setHeight(2);
        cloth.setRemoteId(added.getId());
        new DaoCloth(RuntimeEnvironment.getApplication()).save(cloth);
        return added.getId();
    }

    /** Waits for the screen to start another (after a background call) and starts that one. */
    protected Activity nextWhenStarted(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** The screens' refresh threads (20 s polling while resumed) stop with the test. */
    @After
    public void pauseScreens() {
        pauseStarted();
    }

    /** Starts the activity that the given one started last and keeps its controller (to return to it later). */
    @SuppressWarnings("unchecked")
    protected ActivityController<Activity> nextController(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> c = Robolectric.buildActivity(cls, intent);
            started.add(c);
            return c.setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user comes back to a screen that another one covered (it restarts and resumes). */
    protected static void returnTo(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
    }

    /** A consultant's page opened from the list of tab 0, loaded. */
    protected Tab1DetailActivity openConsultant(MainTabActivity main, String name) {
        Tab1Activity tab = openTab(main, 0);
        ListView list = (ListView) tab.findViewById(com.selbelix.activity.R.id.tab_1_list);
        waitUntil(() -> count(list) > 0);
        for (int i = 0; i < count(list); i++) {
            if (name.equals(((com.selbelix.info.InfoGuWen) list.getAdapter().getItem(i)).getUsername())) {
                shadowOf(list).performItemClick(i);
            }
        }
        Tab1DetailActivity detail = (Tab1DetailActivity) next(tab);
        android.widget.TextView title = (android.widget.TextView) detail.findViewById(com.selbelix.activity.R.id.tab_1_detail_txt_name);
        waitUntil(() -> name.equals(title.getText().toString()));
        return detail;
    }

    protected static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A free public question as the ask screen sends it; returns its id. */
    protected static int ask(String text) {
        Object[] asked = NetKnow.know_question_ask(0, text, 2);
        ok(asked);
        return (Integer) asked[3];
    }
}
