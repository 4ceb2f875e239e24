/*
 * Checks the customer's side of paid services and of opening the wardrobe. Each test seeds users,
 * a consultant and a paid service through GuWenBase helpers and direct NetGuWen calls. Some tests
 * log in as the consultant to post replies, outfits and report items, then switch back to the
 * customer. The customer then drives the service pane and the reply, rating and open-cloth
 * screens. Results are checked on screen and in the server's stored rows, matched by uid or linked
 * id.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.selbelix.activity.R;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoTagCount;
import com.selbelix.info.InfoGuwenSelfReport;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetGuWen;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Using a paid service (consult thread, outfits, report). */
public class GuWenServiceTest extends GuWenBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the mic picture is really drawn
    public void usesAPaidServiceThreadOutfitsAndReport() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        InfoUser me = newUser("小美");
        int service = buyPaid(consultant);
        int question = consultQuestion(service);

        // Content the customer will see is posted while logged in as the consultant; the session
        // switches back to 小美 at the end of this block.
        login("林老师", "secret1");
        InfoGuWenReply reply = new InfoGuWenReply();
        reply.setConsultant_question_id(question);
        reply.setReply_content("先说说你的身高体重");
        reply.setReply_type(1);
        ok(NetGuWen.addReply(reply));
        // Question type 3 makes this an outfit; element 3 of the returned array is its new id,
        // used to link the outfit picture.
        Object[] outfit = NetGuWen.addQuestion("" + service, "通勤搭配一套", 3);
        ok(outfit);
        ok(NetGuWen.addImage(photo("outfit").getPath(), 1, 1, (Integer) outfit[3]));
        InfoGuwenSelfReport item = new InfoGuwenSelfReport();
        item.setReport_type("1");
        item.setReport_content("梨形身材，适合A字裙");
        ArrayList<InfoGuwenSelfReport> report = new ArrayList<InfoGuwenSelfReport>();
        report.add(item);
        // A single report item of type "1" is enough for the report tab to show content instead of
        // the empty hint.
        ok(NetGuWen.addReport("" + service, report));
        login("小美", "secret1");

        GuWenMyMainActivity mine = openServicePane();
        ListView services = (ListView) mine.findViewById(R.id.lv_guwen_list);
        waitUntil(() -> count(services) == 1);
        shadowOf(services).performItemClick(0);
        GuWenServiceActivity use = (GuWenServiceActivity) next(mine);
        ListView thread = (ListView) use.findViewById(R.id.lv_consulting);
        // Two entries: the consult question and then the consultant's reply.
        waitUntil(() -> count(thread) == 2);
        assertEquals("先说说你的身高体重", ((InfoGuWenReply) thread.getAdapter().getItem(1)).getReply_content());

        click(use, R.id.btn_reply);
        GuWenServiceReplyActivity write = (GuWenServiceReplyActivity) next(use);
        EditText text = (EditText) write.findViewById(R.id.ev_conment);
        text.setText("好的");
        click(write, R.id.frame_title_img_right);
        // Submitting this text is refused with the txt_null toast, so the field is cleared and
        // filled by voice instead.
        assertEquals(write.getString(R.string.txt_null), toast());
        text.setText("");
        // This test hook sets the phrase the recognizer reports, which the voice button then
        // writes into the empty field.
        SpeechRecognizer.setHeardForTest("我身高一米六");
        click(write, R.id.btn_voice);
        idle(50);
        assertEquals("我身高一米六", text.getText().toString());
        PopupWindow speech = popup();
        // the mic picture shows the level heard (drawn blank without one)
        Bitmap mic = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        speech.getContentView().findViewById(R.id.iv_mic).draw(new Canvas(mic));
        // A blank bitmap of the same size is the reference, so any drawn pixel makes the two
        // differ.
        assertFalse(mic.sameAs(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
        speech.getContentView().findViewById(R.id.btn_sure).performClick();
        click(write, R.id.btn_choose);
        pickImages(write, "me");
        click(write, R.id.frame_title_img_right);
        waitUntil(write::isFinishing);
        // Matching by the customer's uid leaves out the consultant's reply, so exactly one row
        // means the reply was posted once.
        List<JsonObject> replies = server.store().rows("consultant_reply", r -> r.get("uid").getAsInt() == me.getUid());
        assertEquals(1, replies.size());
        assertEquals("我身高一米六", replies.get(0).get("content").getAsString());
        // Reply photos are stored as images of type 2 linked to the reply's id, unlike the outfit
        // picture of type 1.
        assertEquals(1, server.store().rows("consultant_image", i -> i.get("type").getAsInt() == 2
                && i.get("linked_id").getAsInt() == replies.get(0).get("id").getAsInt()).size());

        click(use, R.id.btn_dapei);
        // The wait ends only when the thread's adapter has been replaced by the outfit adapter
        // holding one row, the outfit posted above.
        waitUntil(() -> thread.getAdapter().getCount() == 1 && thread.getAdapter() != null
                && thread.getAdapter().getClass().getSimpleName().equals("GuWenServiceDapeiAdapter"));
        assertEquals("通勤搭配一套", ((InfoGuWenReply) thread.getAdapter().getItem(0)).getReply_content());
        click(use, R.id.btn_consulting);
        // Back on the consult tab the thread has three entries, and the customer's voiced reply is
        // the newest.
        waitUntil(() -> count(thread) == 3);
        assertEquals("我身高一米六", ((InfoGuWenReply) thread.getAdapter().getItem(2)).getReply_content());

        click(use, R.id.btn_report);
        LinearLayout items = (LinearLayout) use.findViewById(R.id.layout_report);
        waitUntil(() -> withText(items, "梨形身材，适合A字裙") != null);
        assertTrue(use.findViewById(R.id.layout_report_all).isShown());
        // With a report present, the full report layout shows and the empty hint stays hidden.
        assertFalse(use.findViewById(R.id.tv_hint).isShown());
    }

    @Test
    public void replyingAgainAfterAFailedPhotoPostsTheReplyOnce() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        InfoUser me = newUser("小美");
        buyPaid(consultant);
        GuWenMyMainActivity mine = openServicePane();
        ListView services = (ListView) mine.findViewById(R.id.lv_guwen_list);
        waitUntil(() -> count(services) == 1);
        shadowOf(services).performItemClick(0);
        GuWenServiceActivity use = (GuWenServiceActivity) next(mine);
        waitUntil(() -> count((ListView) use.findViewById(R.id.lv_consulting)) == 1);
        click(use, R.id.btn_reply);
        GuWenServiceReplyActivity write = (GuWenServiceReplyActivity) next(use);
        ((EditText) write.findViewById(R.id.ev_conment)).setText("我身高一米六");
        click(write, R.id.btn_choose);
        // Two photos are picked so that one can go missing before sending.
        pickImages(write, "front", "back");
        // the second photo was deleted from the gallery after it was picked
        photo("back").delete();
        click(write, R.id.frame_title_img_right);
        // The send fails on the missing file and shows the net_fail toast, which leaves the screen
        // open for a retry.
        waitUntil(() -> write.getString(R.string.handler_msg_net_fail).equals(toast()));

        // the user takes the missing photo out in the viewer and sends again
        click(write, R.id.iv_2);
        InfoImages front = new InfoImages();
        front.set_data(photo("front").getPath());
        ArrayList<InfoImages> kept = new ArrayList<InfoImages>();
        kept.add(front);
        // The viewer's result is faked with a list holding only the front photo, which becomes the
        // set of images sent.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("list", kept));
        click(write, R.id.frame_title_img_right);
        waitUntil(write::isFinishing);
        List<JsonObject> replies = server.store().rows("consultant_reply", r -> r.get("uid").getAsInt() == me.getUid());
        // One reply row with one image shows the failed attempt left no reply behind and the retry
        // sent only the kept photo.
        assertEquals(1, replies.size());
        assertEquals(1, server.store().rows("consultant_image", i -> i.get("type").getAsInt() == 2
                && i.get("linked_id").getAsInt() == replies.get(0).get("id").getAsInt()).size());
    }

    @Test
    public void ratesTheConsultantOfAPaidServiceWithHalfStars() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        InfoUser me = newUser("小美");
        // a consultation with the seeded 搭配师安娜 (online), listed below 林老师's service (offline)
        ok(NetGuWen.createConsultant("6", 0));
        int service = buyPaid(consultant);
        GuWenMyMainActivity mine = openServicePane();
        ListView services = (ListView) mine.findViewById(R.id.lv_guwen_list);
        waitUntil(() -> count(services) == 2);
        assertEquals(text(R.string.hint_noline_guwenmain_list), shown(row(services, 0), R.id.tv_online_status));
        assertEquals(text(R.string.hint_online_guwenmain_list), shown(row(services, 1), R.id.tv_online_status));
        // Row 0 is tapped, so the thread opened is 林老师's paid service, which holds only its
        // question.
        shadowOf(services).performItemClick(0);
        GuWenServiceActivity use = (GuWenServiceActivity) next(mine);
        ListView thread = (ListView) use.findViewById(R.id.lv_consulting);
        waitUntil(() -> count(thread) == 1);

        click(use, R.id.frame_title_img_right);
        GuWenPingJiaActivity rate = (GuWenPingJiaActivity) next(use);
        // the screen's load of an earlier rating answers first (else it replaces the rating being sent)
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((RatingBar) rate.findViewById(R.id.rb_zhuanye)).setRating(3.5f);
        ((RatingBar) rate.findViewById(R.id.rb_fuwu)).setRating(4f);
        ((RatingBar) rate.findViewById(R.id.rb_huifu)).setRating(5f);
        ((EditText) rate.findViewById(R.id.et_pingjia)).setText("很专业");
        click(rate, R.id.frame_title_img_right);
        waitUntil(rate::isFinishing);
        List<JsonObject> rates = server.store().rows("consultant_rate", r -> r.get("uid").getAsInt() == me.getUid());
        assertEquals(1, rates.size());
        // The rating is linked to the service's consult question, not to the service id.
        assertEquals(consultQuestion(service), rates.get(0).get("linked_id").getAsInt());
        // Stars are doubled when stored: 3.5 for professional becomes 7, 4 on rb_fuwu becomes
        // attitude 8, and 5 on rb_huifu becomes response 10.
        assertEquals(7, rates.get(0).get("professional").getAsInt());
        assertEquals(8, rates.get(0).get("attitude").getAsInt());
        assertEquals(10, rates.get(0).get("response").getAsInt());

        click(use, R.id.frame_title_img_right);
        GuWenPingJiaActivity again = (GuWenPingJiaActivity) next(use);
        EditText content = (EditText) again.findViewById(R.id.et_pingjia);
        waitUntil(() -> "很专业".equals(content.getText().toString()));
        // Reopening loads the saved rating back, halving 7 to 3.5 stars.
        assertEquals(3.5f, ((RatingBar) again.findViewById(R.id.rb_zhuanye)).getRating(), 0f);
    }

    @Test
    public void opensPartOfMyWardrobeToConsultants() {
        InfoUser me = newUser("小美");
        String coat = garment("风衣");
        garment("衬衫");
        GuWenMyMainActivity mine = openTab(main(), 1);
        click(mine, R.id.frame_title_img_right);
        // The title button shows the add menu, and choosing open-cloth hides it again.
        assertTrue(mine.findViewById(R.id.layout_add).isShown());
        click(mine, R.id.btn_opencloth);
        assertFalse(mine.findViewById(R.id.layout_add).isShown());
        GuWenOpenClothActivity open = (GuWenOpenClothActivity) next(mine);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog few = ShadowAlertDialog.getLatestAlertDialog();
        // With only two garments the screen warns that the wardrobe holds too few clothes; the
        // negative button dismisses the warning and the screen stays usable.
        assertTrue(shadowOf(few).getMessage().toString().contains("你衣橱中衣服过少"));
        few.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ListView categories = (ListView) open.findViewById(R.id.my_fashion_choose_cloth_lst_main);
        // The first category must report both garments before it is tapped.
        waitUntil(() -> count(categories) > 0 && ((InfoTagCount) categories.getAdapter().getItem(0)).getCount() == 2);
        shadowOf(categories).performItemClick(0);
        GridView clothes = (GridView) open.findViewById(R.id.my_fashion_choose_cloth_grd_main);
        waitUntil(() -> clothes.getAdapter().getCount() == 2);
        // The coat's position is looked up by its remote id, so the tap selects it whatever order
        // the grid uses.
        int at = coat.equals(((InfoCloth) clothes.getAdapter().getItem(0)).getRemoteId()) ? 0 : 1;
        shadowOf(clothes).performItemClick(at);
        idle(10);
        assertEquals("1", ((TextView) open.findViewById(R.id.my_fashion_choose_cloth_txt_count)).getText().toString());
        // right2 is pressed and then right1; the second press submits and closes the screen with
        // the hint_submit4 toast.
        click(open, R.id.frame_title_img_right2);
        click(open, R.id.frame_title_img_right1);
        waitUntil(open::isFinishing);
        assertEquals(open.getString(R.string.hint_submit4), toast());
        // The wardrobe row, keyed by the user's uid, holds "-1_" followed by the coat's id.
        assertEquals("-1_" + coat, server.store().table("open_wardrobe").get(me.getUid()).get("param_ids").getAsString());
    }

    @Test
    public void submittingAnEmptyWardrobeChoiceEndsTheWait() {
        newUser("小美");
        garment("风衣");
        GuWenMyMainActivity mine = openTab(main(), 1);
        click(mine, R.id.frame_title_img_right);
        click(mine, R.id.btn_opencloth);
        GuWenOpenClothActivity open = (GuWenOpenClothActivity) next(mine);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Nothing is selected before submitting, so the screen must toast toless and also dismiss
        // its waiting dialog.
        click(open, R.id.frame_title_img_right1);
        waitUntil(() -> open.getString(R.string.myfashionchoosecloth_msg_toless).equals(toast()));
        assertFalse(open._dialog.isShowing());
    }
}
