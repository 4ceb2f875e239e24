/*
 * Drives the 知道 screens through Robolectric against a local test server, checking the server
 * store's tables after each action. Each test switches to a fresh user with newUser, opens a hub
 * through PiazzaBase helpers, takes the intent a tap launched with started, and runs it with
 * start. Results go back to the caller with receiveResult, so the caller reloads just as it would
 * after the real screen finished. Network work runs off the main thread, so every check after an
 * action waits with waitUntil on an adapter count, a toast or a finishing activity.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetKnow;
import com.selbelix.stub.server.Store;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/** 知道: experiences, questions and answers, praise and favourites, search, and my Q&A. */
public class PiazzaKnowTest extends PiazzaBase {

    /** Photos picked in the multi-picker, as it hands them back. */
    private static Intent picked(int count) {
        // Each image's data path comes from photo(), so every entry names a real file that the
        // upload can read.
        ArrayList<InfoImages> images = new ArrayList<InfoImages>();
        for (int i = 0; i < count; i++) {
            InfoImages image = new InfoImages();
            image.set_data(photo());
            images.add(image);
        }
        Intent data = new Intent();
        // The upload screen reads the chosen photos from the "list" extra. The same key carries
        // the emptied list back from the image viewer in
        // askingAgainAfterAFailedPhotoPostsTheQuestionOnce.
        data.putExtra("list", images);
        return data;
    }

    @Test
    public void shareExperienceWithPhotosFaceAndFriendThenPraiseAndFavourite() {
        newUser("mia");
        Activity hub = openSquare(R.id.ivknow);
        // the hot/new panel sits at the right edge and slides open
        RelativeLayout.LayoutParams panel = (RelativeLayout.LayoutParams) hub.findViewById(R.id.sliding_all_knowledge).getLayoutParams();
        // A positive left margin means the panel starts pushed toward the right edge, before the
        // sliding_tv_knowledge tap opens it.
        assertTrue(panel.leftMargin > 0);
        click(hub, R.id.sliding_tv_knowledge);

        click(hub, R.id.frame_title_img_right);
        Intent asked = started(hub, PiazzaKnowUploadActivity.class);
        Activity upload = start(asked);
        EditText content = (EditText) upload.findViewById(R.id.piazza_flow_show_comment_edt_coment);
        // Validation runs in a fixed order: empty content is reported first, then a missing title,
        // then a missing type. Each field is filled only after its own toast has been checked, so
        // every message shows in turn.
        click(upload, R.id.frame_title_img_right);
        assertEquals(upload.getString(R.string.txt_null), toast());
        content.setText("高腰裤显腿长");
        click(upload, R.id.frame_title_img_right);
        assertEquals(upload.getString(R.string.txt_title_null), toast());
        ((EditText) upload.findViewById(R.id.piazza_flow_show_comment_edt_title)).setText("显高技巧");
        click(upload, R.id.frame_title_img_right);
        assertEquals(upload.getString(R.string.txt_type_null), toast());
        click(upload, R.id.piazza_flow_show_comment_btn_type);
        // Popup index 0 is stored as type 1 on the share row, as the later assertion on "type"
        // confirms.
        pickFromPopup(0); // 搭配

        click(upload, R.id.piazza_flow_show_comment_btn_face);
        ((GridView) upload.findViewById(R.id.piazza_flow_show_comment_grd_face)).performItemClick(null, 0, 0);
        click(upload, R.id.piazza_know_at);
        shadowOf(upload).receiveResult(started(upload, MoreSearchUserActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("name", "ann"));
        click(upload, R.id.piazza_know_img_choose);
        // The first pick hands back two photos.
        shadowOf(upload).receiveResult(started(upload, MyClothMultiUploadActivity2.class), Activity.RESULT_OK, picked(2));
        click(upload, R.id.piazza_know_img_choose);
        Intent more = started(upload, MyClothMultiUploadActivity2.class);
        // When reopened, the picker gets "obj" = 2, the number already chosen. With one more photo
        // the total is 3, so iv_3 becomes visible.
        assertEquals(2, more.getIntExtra("obj", -1));
        shadowOf(upload).receiveResult(more, Activity.RESULT_OK, picked(1));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.iv_3).getVisibility());
        // A fourth tap at three photos shows the too-many toast instead of opening the picker
        // again.
        click(upload, R.id.piazza_know_img_choose); // no fourth
        assertEquals(upload.getString(R.string.myclothmultiupload_msg_tomore3), toast());

        click(upload, R.id.frame_title_img_right);
        // Submitting is asynchronous, so the success toast is read only after the activity has
        // finished.
        waitUntil(upload::isFinishing);
        assertEquals("分享经验成功", toast());
        JsonObject share = server.store().table("know_share").values().iterator().next();
        // The stored content holds the typed text, then the face token, then the @ mention
        // returned by the user search.
        assertEquals("高腰裤显腿长~@m0=~@ann  ", Store.str(share, "content"));
        assertEquals(1, Store.num(share, "type"));
        // There are three image rows, 2 + 1 from the two picks, each tagged pic_type 3.
        assertEquals(3, server.store().rows("know_image", i -> Store.num(i, "pic_type") == 3).size());

        // Passing the upload's result back to the hub makes it reload, so its list comes to hold
        // the new share.
        shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        ListView list = (ListView) hub.findViewById(R.id.piazza_know_lv_knowledge);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("显高技巧", rowText(list.getAdapter(), 0, R.id.item_title));

        // reading it: praise once, favourite and take it back
        newUser("ned");
        // This tap happens after newUser("ned"), so the praise and favourite are made by someone
        // other than the author.
        list.performItemClick(null, 0, 0);
        Activity read = next(hub);
        waitUntil(() -> "显高技巧".equals(shown(read, R.id.title)));
        assertEquals(View.VISIBLE, read.findViewById(R.id.iv_3).getVisibility());
        click(read, R.id.ding);
        waitUntil(() -> read.getString(R.string.toast_msg_suc_zan).equals(toast()));
        // A second praise is refused and shows the server's message. A second favourite tap
        // instead cancels the first one.
        click(read, R.id.ding);
        waitUntil(() -> "已经赞过了".equals(toast()));
        click(read, R.id.shoucang);
        waitUntil(() -> read.getString(R.string.toast_msg_suc_shoucang).equals(toast()));
        click(read, R.id.shoucang);
        waitUntil(() -> read.getString(R.string.toast_msg_suc_cancelshoucang).equals(toast()));
        // The net result is one praise row and no favourite row.
        assertEquals(1, server.store().table("know_praise").size());
        assertEquals(0, server.store().table("know_favorite").size());
    }

    @Test
    public void askAnswerPraiseFavouriteAndSearch() {
        newUser("oli");
        // oli's share is created straight through NetKnow. That makes oli the single expert
        // counted at the end of this test.
        NetKnow.know_add_share("腰带提高腰线", "小个子穿搭", 1);
        // openOldSquare opens the question hub, which has piazza_know_lv_question, rather than the
        // experience list.
        Activity hub = openOldSquare(R.id.ivknow); // the question hub
        click(hub, R.id.frame_title_img_right);
        Intent ask = started(hub, PiazzaKnowUploadActivity.class);
        Activity upload = start(ask);
        ((EditText) upload.findViewById(R.id.piazza_flow_show_comment_edt_coment)).setText("小个子怎么穿长大衣？");
        click(upload, R.id.frame_title_img_right);
        waitUntil(upload::isFinishing);
        assertEquals("提问成功", toast());
        shadowOf(hub).receiveResult(ask, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        ListView questions = (ListView) hub.findViewById(R.id.piazza_know_lv_question);
        waitUntil(() -> questions.getAdapter().getCount() == 1);

        // another user answers it
        newUser("pat");
        questions.performItemClick(null, 0, 0);
        Activity detail = next(hub);
        ListView answers = (ListView) detail.findViewById(R.id.piazza_know_lv_question);
        // The question's text shows in the detail's header (item_content) once the detail has
        // loaded.
        waitUntil(() -> "小个子怎么穿长大衣？".equals(shown(detail, R.id.item_content)));
        click(detail, R.id.frame_title_img_right);
        Intent answer = started(detail, PiazzaKnowUploadActivity.class);
        Activity reply = start(answer);
        ((EditText) reply.findViewById(R.id.piazza_flow_show_comment_edt_coment)).setText("选短款或高腰款");
        click(reply, R.id.frame_title_img_right);
        waitUntil(reply::isFinishing);
        assertEquals("回答成功", toast());
        shadowOf(detail).receiveResult(answer, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        // The count includes the question header row, so 2 means exactly one answer.
        waitUntil(() -> answers.getAdapter().getCount() == 2); // header and the answer
        ListAdapter rows = answers.getAdapter();

        // praise and favourite the answer, favourite the question
        View row = rows.getView(1, null, answers);
        // Position 1 is the answer, because position 0 is the header.
        row.findViewById(R.id.item_praise).performClick();
        waitUntil(() -> detail.getString(R.string.toast_msg_suc_zan).equals(toast()));
        row.findViewById(R.id.item_shoucang).performClick();
        waitUntil(() -> detail.getString(R.string.toast_msg_suc_shoucang).equals(toast()));
        // This item_praise is the one in the detail's own layout, not the answer row's. After the
        // tap, know_favorite reaches two rows while know_praise stays at one.
        detail.findViewById(R.id.item_praise).performClick();
        waitUntil(() -> server.store().table("know_favorite").size() == 2);
        assertEquals(1, server.store().table("know_praise").size());

        // search the hub
        EditText search = (EditText) hub.findViewById(R.id.my_page_fans_edt_search);
        search.setText("大衣");
        // The search is triggered by the IME search action, not by a button, and opens
        // PiazzaKnowSearchActivity.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = start(started(hub, PiazzaKnowSearchActivity.class));
        ListView results = (ListView) found.findViewById(R.id.more_alert_msg_lst_comment);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        // Only the question contains 大衣, so it is the single result.
        assertEquals("小个子怎么穿长大衣？", rowText(results.getAdapter(), 0, R.id.item_name));

        // the hub's experts: those who shared experiences
        click(hub, R.id.frame_title_txt_know);
        // Title popup index 2 switches the hub to the experts grid, which lists one person because
        // only oli shared an experience.
        pickFromPopup(2);
        GridView experts = (GridView) hub.findViewById(R.id.piazza_know_grid_avaster);
        waitUntil(() -> experts.getAdapter().getCount() == 1);
    }

    @Test
    public void myQuestionsAnswersExperiencesAndFavourites() {
        InfoUser me = newUser("quinn");
        NetKnow.know_question_ask("春天穿什么？");
        NetKnow.know_add_share("多穿浅色", "春季配色", 1);
        // The store holds only this one question, so the first row's id is that question's id.
        int question = Store.num(server.store().table("know_question").values().iterator().next(), "id");
        // The question is favourited ahead of time, so the favourites list has an entry that leads
        // back to it.
        NetKnow.AddFavourite(question, 1);

        ZoneOfMyActivity space = openMySpace();
        // Row 4 of my space is 知道.
        tapRow((ListView) space.findViewById(R.id.my_page_lst_main), 4); // 知道
        Activity my = next(space);
        ListView mine = (ListView) my.findViewById(R.id.more_alert_msg_lst_comment);
        waitUntil(() -> mine.getAdapter().getCount() == 3);
        // Row 0 ends with "(1)", the count of the one question asked.
        assertTrue(rowText(mine.getAdapter(), 0, R.id.item_simple_txt).endsWith("(1)"));

        mine.performItemClick(null, 0, 0);
        Intent questions = started(my, PiazzaKnowMyDetialActivity.class);
        // The my-detail screen is opened with the current user's uid as "id".
        assertEquals(me.getUid(), questions.getIntExtra("id", -1));
        Activity asked = start(questions);
        ListView list = (ListView) asked.findViewById(R.id.more_alert_msg_lst_comment);
        waitUntil(() -> list.getAdapter().getCount() == 1);

        // Row 2 opens the list of shared experiences, which holds the one share made above.
        mine.performItemClick(null, 2, 2);
        Activity shared = start(started(my, PiazzaKnowMyDetialActivity.class));
        ListView shares = (ListView) shared.findViewById(R.id.more_alert_msg_lst_comment);
        waitUntil(() -> shares.getAdapter().getCount() == 1);

        click(my, R.id.more_alert_msg_btn_feedback);
        ListView favourites = (ListView) my.findViewById(R.id.more_alert_msg_lst_feedback);
        // The feedback button reveals a second list, the favourites, which has three rows.
        assertEquals(View.VISIBLE, my.findViewById(R.id.more_alert_msg_lin_feedback).getVisibility());
        waitUntil(() -> favourites.getAdapter().getCount() == 3);
        favourites.performItemClick(null, 0, 0);
        Intent favIntent = started(my, PiazzaKnowMyDetialActivity.class);
        // Favourites row 0 opens my-detail with type 3. That screen's single entry opens the
        // favourited question by its id.
        assertEquals(3, favIntent.getIntExtra("type", -1));
        Activity fav = start(favIntent);
        ListView favList = (ListView) fav.findViewById(R.id.more_alert_msg_lst_comment);
        waitUntil(() -> favList.getAdapter().getCount() == 1);
        favList.performItemClick(null, 0, 0);
        assertEquals(question, started(fav, PiazzaKnowQuestionDetialActivity.class).getIntExtra("id", -1));
    }

    @Test
    public void answersOfAQuestionLoadPageByPage() {
        newUser("rae");
        NetKnow.know_question_ask("通勤穿什么鞋？");
        int question = Store.num(server.store().table("know_question").values().iterator().next(), "id");
        // There are 21 answers, one more than the 20 that the first page shows.
        for (int i = 1; i <= 21; i++) {
            NetKnow.know_question_answer("答案" + i, question);
        }
        Activity hub = openOldSquare(R.id.ivknow);
        ListView questions = (ListView) hub.findViewById(R.id.piazza_know_lv_question);
        waitUntil(() -> questions.getAdapter().getCount() == 1);
        questions.performItemClick(null, 0, 0);
        Activity detail = next(hub);
        ListView answers = (ListView) detail.findViewById(R.id.piazza_know_lv_question);
        // The first load gives 21 rows: the header plus answers 答案21 down to 答案2.
        waitUntil(() -> answers.getAdapter().getCount() == 21); // header and the first 20

        // AbsListView has no public getter for its scroll listener, so the listener is read from
        // the mOnScrollListener field.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(answers, "mOnScrollListener");
        // Selecting the last row and letting layout settle puts the list at its end. The idle
        // scroll state then makes the listener load the next page.
        answers.setSelection(20);
        idle(100);
        scroll.onScrollStateChanged(answers, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> answers.getAdapter().getCount() == 22);
        // The list is newest first, so the one answer on page two, at row 21, is the oldest, 答案1.
        assertEquals("答案1", rowText(answers.getAdapter(), 21, R.id.item_content)); // newest first
    }

    @Test
    public void askingAgainAfterAFailedPhotoPostsTheQuestionOnce() {
        newUser("sol");
        Activity hub = openOldSquare(R.id.ivknow);
        click(hub, R.id.frame_title_img_right);
        Activity upload = start(started(hub, PiazzaKnowUploadActivity.class));
        ((EditText) upload.findViewById(R.id.piazza_flow_show_comment_edt_coment)).setText("雨天穿什么外套？");
        click(upload, R.id.piazza_know_img_choose);
        Intent photos = picked(1);
        shadowOf(upload).receiveResult(started(upload, MyClothMultiUploadActivity2.class), Activity.RESULT_OK, photos);
        // the photo was deleted from the gallery after it was picked
        new File(((ArrayList<InfoImages>) photos.getSerializableExtra("list")).get(0).get_data()).delete();
        click(upload, R.id.frame_title_img_right);
        waitUntil(() -> upload.getString(R.string.oper_fail).equals(toast()));
        // Even though the send failed, the question row already exists, so the store has 1.
        assertEquals(1, server.store().table("know_question").size());

        // the user takes the photo out in the viewer and sends again
        click(upload, R.id.iv_1);
        shadowOf(upload).receiveResult(started(upload, ImageShowViewPagerActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<InfoImages>()));
        click(upload, R.id.frame_title_img_right);
        waitUntil(upload::isFinishing);
        assertEquals("提问成功", toast());
        // The count stays at 1: sending again does not create a second question row.
        assertEquals(1, server.store().table("know_question").size());
    }

    @Test
    public void anExperienceThatFailedToLoadTakesTapsWithoutCrashing() {
        newUser("tia");
        NetKnow.know_add_share("多穿浅色", "春季配色", 1);
        Activity hub = openSquare(R.id.ivknow);
        ListView list = (ListView) hub.findViewById(R.id.piazza_know_lv_knowledge);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Once stopServerAfterStart has been called, the detail's load ends in the load-failure
        // toast.
        stopServerAfterStart();
        list.performItemClick(null, 0, 0);
        Activity read = next(hub);
        waitUntil(() -> read.getString(R.string.attenmain_msg_load_fail).equals(toast()));
        // With nothing loaded, taps on the avatar and on favourite leave the screen open and start
        // no other activity.
        click(read, R.id.iv_avaster);
        click(read, R.id.shoucang);
        assertFalse(read.isFinishing());
        assertEquals(null, shadowOf(read).getNextStartedActivity());
    }
}
