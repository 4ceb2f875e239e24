/*
 * Covers the consultant side of free questions: the public pool, grabbing a question, and
 * answering it with a quick reply, voice and an image. It also covers losing a grab to another
 * consultant, and viewing an answered question's rating and the asker's opened clothes. Each test
 * sets up users, questions, grabs and answers through network calls while switching logins, then
 * drives the screens as 林老师 and checks the server store's tables. The speech recognizer is given
 * its phrase before the voice button is pressed, so dictation gives known text.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.selbelix.activity.R;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoGuWenPingJia;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoQuestion;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetKnow;
import com.selbelix.net.NetQuestion;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A consultant grabs public questions and answers them. */
public class GuWenGrabTest extends GuWenBase {

    @Test
    public void grabsAQuestionAndAnswersItWithAQuickReplyImageAndVoice() {
        newConsultant("林老师", "职场通勤");
        newConsultant("赵老师", "约会甜美");
        InfoUser asker = newUser("小美");
        int first = ask("面试穿什么好看");
        int second = ask("婚礼伴娘怎么穿");
        login("赵老师", "secret1");
        // 赵老师 grabs the first question before 林老师 logs in, so the pool shows one open question and
        // one taken question.
        ok(NetQuestion.grapQuestion(first));
        login("林老师", "secret1");

        QuestionDapeiActivity pool = openTab(main(), 0);
        ListView list = (ListView) pool.findViewById(R.id.lst_question);
        waitUntil(() -> count(list) == 2);
        // The later question heads the list, and the grabbed first one sits in row 1 with the
        // robbed label on its button.
        assertEquals(second, ((InfoQuestion) list.getAdapter().getItem(0)).getConsultant_grab_question_id());
        TextView taken = (TextView) row(list, 1).findViewById(R.id.tv_question_rob);
        assertEquals(pool.getString(R.string.question_dapei_listitem_btn_robbed), taken.getText().toString());

        // Grabbing takes two taps: the row button opens a popup, and its grab button confirms.
        row(list, 0).findViewById(R.id.tv_question_rob).performClick();
        popup().getContentView().findViewById(R.id.btn_grab).performClick();
        ActivityController<Activity> chatScreen = nextController(pool);
        QuestionSelfLetterChatActivity chat = (QuestionSelfLetterChatActivity) chatScreen.get();
        // The chat is opened for the asker, whose uid is passed under "id".
        assertEquals(asker.getUid(), chat.getIntent().getIntExtra("id", 0));
        ListView thread = (ListView) chat.findViewById(R.id.more_letterchat_lst_msg);
        waitUntil(() -> count(thread) == 1);
        // The thread opens with a single entry, the question's own text.
        assertEquals("婚礼伴娘怎么穿", ((InfoGuWenReply) thread.getAdapter().getItem(0)).getReply_content());

        click(chat, R.id.frame_title_img_left);
        // Before any answer, the left title button does not close the chat; it shows the noanswer
        // popup instead.
        assertFalse(chat.isFinishing());
        assertEquals(chat.getString(R.string.guwneselfletterchatactivity_dialog_noanswer),
                ((TextView) popup().getContentView().findViewById(R.id.tv_content)).getText().toString());
        popup().dismiss();

        click(chat, R.id.btn_reply);
        QuestionSelfQuestNoBuyActivity answer = (QuestionSelfQuestNoBuyActivity) next(chat);
        ListView quick = (ListView) answer.findViewById(R.id.lst_quick);
        // The quick reply list is shown when the answer screen opens, and tapping entry 0 fills
        // the box with quick_reply[0].
        assertTrue(quick.isShown());
        shadowOf(quick).performItemClick(0);
        String quickReply = answer.getResources().getStringArray(R.array.quick_reply)[0];
        EditText text = (EditText) answer.findViewById(R.id.ev_conment);
        assertEquals(quickReply, text.getText().toString());
        SpeechRecognizer.setHeardForTest("浅色长裙配珍珠耳环");
        click(answer, R.id.btn_voice);
        // Gives the recognizer time to deliver its preset phrase before the popup is confirmed;
        // the heard text is added after the quick reply.
        idle(50);
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        click(answer, R.id.btn_choose);
        pickImages(answer, "dress");
        click(answer, R.id.frame_title_img_right);
        waitUntil(answer::isFinishing);

        List<JsonObject> answers = server.store().rows("know_answer", a -> a.get("question_id").getAsInt() == second);
        assertEquals(1, answers.size());
        // The single answer row holds the quick reply immediately followed by the dictated phrase,
        // with nothing between them.
        assertEquals(quickReply + "浅色长裙配珍珠耳环", answers.get(0).get("answer").getAsString());
        // pic_type 2 rows are linked by the answer's id; the one picked image gives exactly one
        // row.
        assertEquals(1, server.store().rows("know_image", i -> i.get("pic_type").getAsInt() == 2
                && i.get("linked_id").getAsInt() == answers.get(0).get("id").getAsInt()).size());

        returnTo(chatScreen);
        waitUntil(() -> count(thread) == 2);
        click(chat, R.id.frame_title_img_left);
        // Once an answer exists, the same left button closes the chat.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aQuestionGrabbedMeanwhileShowsTheFailurePopup() {
        newConsultant("林老师", "职场通勤");
        newConsultant("赵老师", "约会甜美");
        newUser("小美");
        int question = ask("面试穿什么好看");
        login("林老师", "secret1");
        QuestionDapeiActivity pool = openTab(main(), 0);
        ListView list = (ListView) pool.findViewById(R.id.lst_question);
        waitUntil(() -> count(list) == 1);

        // 赵老师 grabs only after 林老师's list has loaded, so the row still offers the grab button.
        InfoUser me = login("赵老师", "secret1");
        ok(NetQuestion.grapQuestion(question));
        login("林老师", "secret1");
        row(list, 0).findViewById(R.id.tv_question_rob).performClick();
        popup().getContentView().findViewById(R.id.btn_grab).performClick();
        // Waiting for a showing popup that has a sure button tells the failure popup apart from
        // the grab popup that was just used.
        waitUntil(() -> popup().getContentView().findViewById(R.id.btn_sure) != null && popup().isShowing());
        assertEquals("该问题已被其他顾问抢答", ((TextView) popup().getContentView().findViewById(R.id.tv_content)).getText().toString());
        // The lost grab starts no chat, and the question keeps 赵老师's uid as grab_uid.
        assertEquals(null, shadowOf(pool).getNextStartedActivity());
        assertEquals(me.getUid(), server.store().table("know_question").get(question).get("grab_uid").getAsInt());
    }

    @Test
    public void seesTheAskersOpenedClothesAndRating() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小美");
        String coat = garment("风衣");
        // The coat's id, after a "-1_" prefix, is passed to addOpenWardrobeAndCat; the consultant
        // finds this coat later among the opened clothes.
        ok(NetGuWen.addOpenWardrobeAndCat("-1_" + coat));
        int question = ask("这件风衣怎么搭");
        login("林老师", "secret1");
        ok(NetQuestion.grapQuestion(question));
        assertEquals(0, NetKnow.know_question_answer("配白衬衫和直筒裤", question).getStatus());
        login("小美", "secret1");
        InfoGuWenPingJia rate = new InfoGuWenPingJia();
        // Rate type 4 is linked to the question and to the consultant, the same fields the rating
        // screen stores in the asker tests.
        rate.setRate_type(4);
        rate.setLinked_id(question);
        rate.setOther_linked_id(consultant.getUid());
        rate.setProfessional(10);
        rate.setResponse(10);
        rate.setAttitude(7);
        rate.setContent("谢谢老师");
        ok(NetGuWen.addRate(rate));
        login("林老师", "secret1");

        // As a consultant, tab 1 is the self customer pane, whose question list holds the question
        // this consultant answered.
        GuWenSelfMyCustomerActivity mine = openTab(main(), 1);
        ListView answered = (ListView) mine.findViewById(R.id.lv_quest_list);
        waitUntil(() -> count(answered) == 1);
        shadowOf(answered).performItemClick(0);
        QuestionSelfLetterChatActivity chat = (QuestionSelfLetterChatActivity) next(mine);
        ListView thread = (ListView) chat.findViewById(R.id.more_letterchat_lst_msg);
        // Two thread entries: the question and the single answer.
        waitUntil(() -> count(thread) == 2);

        click(chat, R.id.frame_title_img_right);
        GuWenSelfPingJiaShowActivity rating = (GuWenSelfPingJiaShowActivity) next(chat);
        EditText said = (EditText) rating.findViewById(R.id.et_pingjia);
        waitUntil(() -> "谢谢老师".equals(said.getText().toString()));
        // Stored scores are twice the stars: attitude 7 shows as 3.5 stars here, as a 4.5-star
        // rating elsewhere is stored as 9.
        assertEquals(3.5f, ((RatingBar) rating.findViewById(R.id.rb_fuwu)).getRating(), 0f);

        // The dapei button opens a panel, and lin_btn_dapei in it opens the clothes the asker
        // opened.
        click(chat, R.id.btn_dapei);
        click(chat, R.id.lin_btn_dapei);
        GuWenSelfShowClothActivity clothes = (GuWenSelfShowClothActivity) next(chat);
        ListView categories = (ListView) clothes.findViewById(R.id.my_fashion_choose_cloth_lst_main);
        waitUntil(() -> count(categories) == 1);
        shadowOf(categories).performItemClick(0);
        GridView grid = (GridView) clothes.findViewById(R.id.my_fashion_choose_cloth_grd_main);
        // The grid has no adapter until a category is picked, so the wait checks for null first.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        row(grid, 0).findViewById(R.id.btn_open_info_1).performClick();
        GuWenClothShowActivity shown = (GuWenClothShowActivity) next(clothes);
        assertEquals(Integer.parseInt(coat), shown.getIntent().getIntExtra("id", 0));
        // The cloth loads asynchronously into the mInfoCloth field, which is read by reflection
        // once it is set.
        waitUntil(() -> ReflectionHelpers.getField(shown, "mInfoCloth") != null);
        InfoCloth loaded = ReflectionHelpers.getField(shown, "mInfoCloth");
        assertEquals(0, loaded.getStatus());
        // The loaded cloth has status 0 and the same remote id that garment returned.
        assertEquals(coat, loaded.getRemoteId());
    }
}
