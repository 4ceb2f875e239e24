/*
 * Drives the consultant's side of a paid service. openServedCustomer builds a customer who opened
 * a garment, wrote in the thread and rated, then logs in as the consultant and walks from the
 * service pane to that customer's detail screen. Both tests start from that screen's controller.
 * One sends a text-and-photo reply and an outfit built from the opened garment; the other reads
 * the rating and fills the four-item report. Results are checked both on screen and in the
 * server's stored rows.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyPuzzleView;
import com.selbelix.info.InfoGuWenPingJia;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetGuWen;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A consultant serves a paying customer (replies, outfits, report, rating). */
public class GuWenServeTest extends GuWenBase {

    /**
     * Service id bought in openServedCustomer; writesTheCustomersReportAndSeesTheRating later uses
     * it to find the report rows by cid, so it is only valid after that helper has run.
     */
    private int service;

    /** A paying customer who opened a garment, wrote in the thread and rated; the consultant opens the service. */
    private ActivityController<Activity> openServedCustomer() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小丽");
        // The id is sent as "-1_" plus the garment id, the same form the open-wardrobe screen
        // stores in param_ids, which is why the choose-cloth screen later lists one category with
        // one garment.
        ok(NetGuWen.addOpenWardrobeAndCat("-1_" + garment("风衣")));
        service = buyPaid(consultant);
        int question = consultQuestion(service);
        InfoGuWenReply ask = new InfoGuWenReply();
        ask.setConsultant_question_id(question);
        ask.setReply_content("想要通勤搭配");
        ask.setReply_type(1);
        ok(NetGuWen.addReply(ask));
        InfoGuWenPingJia rate = new InfoGuWenPingJia();
        rate.setRate_type(1);
        rate.setLinked_id(question);
        rate.setProfessional(9);
        rate.setResponse(8);
        rate.setAttitude(10);
        rate.setContent("很耐心");
        // Professional 9 is stored on a ten-point scale; the consultant's rating screen later
        // shows it as 4.5 stars.
        ok(NetGuWen.addRate(rate));
        login("林老师", "secret1");

        GuWenSelfMyCustomerActivity mine = openServicePane();
        TextView serving = (TextView) mine.findViewById(R.id.tv_serving);
        // The count in the serving label shows the pane has loaded the one paid service before it
        // is tapped.
        waitUntil(() -> "服务中(1)".equals(serving.getText().toString()));
        click(mine, R.id.layout_serving1);
        GuwenSelfCustomerListActivity customers = (GuwenSelfCustomerListActivity) next(mine);
        ListView list = (ListView) customers.findViewById(R.id.lv_customerlist);
        waitUntil(() -> count(list) == 1);
        shadowOf(list).performItemClick(0);
        // The controller is returned rather than the activity, so a test can resume the detail
        // screen after a child screen finishes.
        return nextController(customers);
    }

    @Test
    public void repliesAndSendsAnOutfitFromTheOpenedClothes() {
        ActivityController<Activity> detailScreen = openServedCustomer();
        GuWenSelfCustomerDetailActivity detail = (GuWenSelfCustomerDetailActivity) detailScreen.get();
        ListView thread = (ListView) detail.findViewById(R.id.lv_consulting);
        // The thread holds two entries, and the customer's reply is the second.
        waitUntil(() -> count(thread) == 2);
        assertEquals("想要通勤搭配", ((InfoGuWenReply) thread.getAdapter().getItem(1)).getReply_content());

        click(detail, R.id.btn_reply);
        GuWenSelfTalkActivity talk = (GuWenSelfTalkActivity) next(detail);
        shadowOf((ListView) talk.findViewById(R.id.lst_quick)).performItemClick(0);
        EditText text = (EditText) talk.findViewById(R.id.ev_conment);
        // Appending keeps the quick reply already inserted, so the sent content is the quick
        // phrase followed by this text.
        text.append("先看看你的衣橱");
        click(talk, R.id.btn_choose);
        pickImages(talk, "sample");
        click(talk, R.id.frame_title_img_right);
        waitUntil(talk::isFinishing);
        String quick = talk.getResources().getStringArray(R.array.quick_reply)[0];
        // Resuming the detail screen makes its thread show the consultant's reply as a third
        // entry.
        returnTo(detailScreen);
        waitUntil(() -> count(thread) == 3);
        assertEquals(quick + "先看看你的衣橱", ((InfoGuWenReply) thread.getAdapter().getItem(2)).getReply_content());
        // One attached file, matching the single picked image.
        assertEquals(1, ((InfoGuWenReply) thread.getAdapter().getItem(2)).getReply_file_1().size());

        click(detail, R.id.btn_dapei);
        click(detail, R.id.lin_btn_dapei);
        ActivityController<Activity> dapeiScreen = nextController(detail);
        GuwenSelfDapeiActivity dapei = (GuwenSelfDapeiActivity) dapeiScreen.get();
        // Sending before any description is written is refused with a toast.
        click(dapei, R.id.frame_title_img_right);
        assertEquals(dapei.getString(R.string.notdapeidiscr_toast), toast());
        dapei.findViewById(R.id.addpics).performClick();
        // The request is peeked before next() takes the screen, so its result can be handed back
        // against the same intent.
        Intent asked = shadowOf(dapei).peekNextStartedActivityForResult().intent;
        GuWenSelfChooseClothActivity choose = (GuWenSelfChooseClothActivity) next(dapei);
        ListView categories = (ListView) choose.findViewById(R.id.my_fashion_choose_cloth_lst_main);
        waitUntil(() -> count(categories) == 1);
        shadowOf(categories).performItemClick(0);
        GridView clothes = (GridView) choose.findViewById(R.id.my_fashion_choose_cloth_grd_main);
        waitUntil(() -> clothes.getAdapter() != null && clothes.getAdapter().getCount() == 1);
        shadowOf(clothes).performItemClick(0);
        idle(10);
        click(choose, R.id.my_fashion_choose_cloth_btn_upload);
        // Robolectric does not deliver a finished screen's result by itself, so the chooser's
        // result code and intent are passed to the outfit screen here.
        shadowOf(dapei).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // the chosen garment is placed on the collage
        MyPuzzleView collage = (MyPuzzleView) ((ViewGroup) dapei.findViewById(R.id.my_fashion_add_lin_free_child)).getChildAt(0);
        waitUntil(() -> collage.getmArrData().size() == 1);

        click(dapei, R.id.camera);
        // The camera button opens the description dialog, which is the latest dialog at this
        // point.
        Dialog describe = ShadowDialog.getLatestDialog();
        ((EditText) describe.findViewById(R.id.et_writediscr)).setText("卡其风衣配白衬衫");
        describe.findViewById(R.id.frame_title_img_right).performClick();
        click(dapei, R.id.frame_title_img_right);
        waitUntil(dapei::isFinishing);
        // The test picks outfit rows by question type 3, and exactly one such row must exist.
        List<JsonObject> outfits = server.store().rows("consultant_question", q -> q.get("question_type").getAsInt() == 3);
        assertEquals(1, outfits.size());
        assertEquals("卡其风衣配白衬衫", outfits.get(0).get("content").getAsString().trim());
        // The collage is saved as one image of type 1, linked to that outfit's question id.
        assertEquals(1, server.store().rows("consultant_image", i -> i.get("type").getAsInt() == 1
                && i.get("linked_id").getAsInt() == outfits.get(0).get("id").getAsInt()).size());
    }

    @Test
    public void writesTheCustomersReportAndSeesTheRating() {
        ActivityController<Activity> detailScreen = openServedCustomer();
        GuWenSelfCustomerDetailActivity detail = (GuWenSelfCustomerDetailActivity) detailScreen.get();
        ListView thread = (ListView) detail.findViewById(R.id.lv_consulting);
        waitUntil(() -> count(thread) == 2);

        click(detail, R.id.frame_title_img_right);
        GuWenSelfPingJiaShowActivity rating = (GuWenSelfPingJiaShowActivity) next(detail);
        EditText said = (EditText) rating.findViewById(R.id.et_pingjia);
        waitUntil(() -> "很耐心".equals(said.getText().toString()));
        // The stored professional score is halved for display: 9 becomes 4.5 stars.
        assertEquals(4.5f, ((RatingBar) rating.findViewById(R.id.rb_zhuanye)).getRating(), 0f);

        click(detail, R.id.btn_report);
        // The report button fills the private mInfoPreMsg field; the test reads it by reflection
        // and waits until it is set before opening the detail.
        waitUntil(() -> ReflectionHelpers.getField(detail, "mInfoPreMsg") != null);
        click(detail, R.id.lin_btn_report);
        GuwenSelfReportDetailActivity report = (GuwenSelfReportDetailActivity) next(detail);
        LinearLayout items = (LinearLayout) report.findViewById(R.id.layout_item);
        // The report detail has four items, each edited in its own screen and returned as a
        // result.
        assertEquals(4, items.getChildCount());
        String[] written = {"梨形身材", "暖色皮肤", "简约通勤", "多穿A字裙"};
        for (int i = 0; i < 4; i++) {
            items.getChildAt(i).performClick();
            Intent asked = shadowOf(report).peekNextStartedActivityForResult().intent;
            GuWenSelfReportItemChangeActivity item = (GuWenSelfReportItemChangeActivity) next(report);
            ((EditText) item.findViewById(R.id.et_content)).setText(written[i]);
            click(item, R.id.frame_title_img_right);
            shadowOf(report).receiveResult(asked, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
            // After only the first item is filled, its status switches to hint_change, and
            // submitting is refused until all four are written.
            if (i == 0) {
                assertEquals(report.getString(R.string.hint_change),
                        ((TextView) items.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
                click(report, R.id.frame_title_img_right);
                assertEquals(report.getString(R.string.toast_guwenself_mycustomer_dapei_report_detail_notall), toast());
            }
        }
        click(report, R.id.frame_title_img_right);
        waitUntil(report::isFinishing);
        // Rows are matched by cid, the service id kept by openServedCustomer; the first item is
        // saved with report_type "1".
        List<JsonObject> saved = server.store().rows("consultant_report", r -> r.get("cid").getAsInt() == service);
        assertEquals(4, saved.size());
        assertEquals("梨形身材", saved.stream().filter(r -> r.get("report_type").getAsString().equals("1"))
                .findFirst().get().get("report_content").getAsString());
    }
}
