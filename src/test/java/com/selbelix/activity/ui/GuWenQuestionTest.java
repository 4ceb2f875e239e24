/*
 * Checks the asker side of free questions: posting with voice, a face and six images up to the
 * daily count, reading answers, following up, rating, reasking, and the buy offer once the free
 * follow-ups run out. Setup uses the question and answer network calls under switched logins.
 * Results are read from the server store's know_question, know_answer, know_image and
 * consultant_rate tables. Some tests start screens from hand-built intents, or stop the server
 * after start, to reach a given state directly.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.selbelix.activity.R;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetKnow;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilSharedP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Free public questions to all consultants, and their answers. */
public class GuWenQuestionTest extends GuWenBase {

    @Test
    public void asksAFreeQuestionWithImagesAndVoiceUpToTheDailyLimit() {
        InfoUser me = newUser("小美");
        Tab1Activity tab = openTab(main(), 0);
        click(tab, R.id.frame_title_img_right);
        AddGrabQuestionActivity ask = (AddGrabQuestionActivity) next(tab);
        EditText text = (EditText) ask.findViewById(R.id.ev_conment);
        text.requestFocus();
        text.setText("约会穿");
        click(ask, R.id.frame_title_img_right);
        // "约会穿" is too short, so sending shows the txt_notlessfive toast and the ask screen stays
        // open.
        assertEquals(ask.getString(R.string.txt_notlessfive), toast());

        SpeechRecognizer.setHeardForTest("周末去约会穿什么");
        click(ask, R.id.btn_voice);
        PopupWindow speech = popup();
        assertTrue(speech.isShowing());
        idle(50);
        speech.getContentView().findViewById(R.id.btn_sure).performClick();
        // Confirming closes the voice popup and appends the heard phrase to the typed text.
        assertFalse(speech.isShowing());
        // nothing heard: nothing is written
        click(ask, R.id.btn_voice);
        idle(50);
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        click(ask, R.id.btn_face);
        shadowOf((GridView) ask.findViewById(R.id.grd_face)).performItemClick(1);
        // Face 1 adds "~@m1=~" after the dictated phrase; the second, empty dictation added
        // nothing between them.
        assertEquals("约会穿周末去约会穿什么~@m1=~", text.getText().toString());
        click(ask, R.id.btn_choose);
        pickImages(ask, "a", "b", "c", "d", "e", "f");
        click(ask, R.id.btn_choose);
        // After six images, a further tap on choose shows the tomore6 toast and starts no picker.
        assertEquals(ask.getString(R.string.myclothmultiupload_msg_tomore6), toast());
        assertNull(shadowOf(ask).getNextStartedActivity());
        click(ask, R.id.frame_title_img_right);
        waitUntil(ask::isFinishing);

        List<JsonObject> asked = server.store().rows("know_question", q -> q.get("uid").getAsInt() == me.getUid());
        assertEquals(1, asked.size());
        assertEquals("约会穿周末去约会穿什么~@m1=~", asked.get(0).get("content").getAsString());
        // The post is stored with question_type 2, and the six images give six pic_type 1 rows
        // linked to the question's id.
        assertEquals(2, asked.get(0).get("question_type").getAsInt());
        assertEquals(6, server.store().rows("know_image", i -> i.get("pic_type").getAsInt() == 1
                && i.get("linked_id").getAsInt() == asked.get(0).get("id").getAsInt()).size());
        // Posting sets the static success flag, which the users-like-me screen reads and resets on
        // resume.
        assertTrue(AddGrabQuestionActivity.success);

        UtilSharedP counter = new UtilSharedP(RuntimeEnvironment.getApplication());
        // The post counted one question; two more increments make three, and then the add button
        // shows the limit popup instead of opening the ask screen.
        assertEquals(1, counter.getQuestionCount());
        counter.setQuestionCount();
        counter.setQuestionCount();
        click(tab, R.id.frame_title_img_right);
        assertNull(shadowOf(tab).getNextStartedActivity());
        assertTrue(popup().isShowing());
        assertEquals(tab.getString(R.string.toast_questioncountlimit),
                ((TextView) popup().getContentView().findViewById(R.id.tv_content)).getText().toString());
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        assertFalse(popup().isShowing());
    }

    /**
     * Posts text under the question as whoever is logged in, so one call serves as a consultant's
     * answer or an asker's follow-up; status 0 is required.
     */
    private static void answer(int question, String text) {
        assertEquals(0, NetKnow.know_question_answer(text, question).getStatus());
    }

    /** 小美 asks, 林老师 grabs the question and answers it; 小美 is logged in again. */
    private int askedAndAnswered() {
        // Logs in as 林老师 later, so the caller must create that consultant before calling this.
        newUser("小美");
        int question = ask("面试穿什么好看");
        login("林老师", "secret1");
        ok(NetQuestion.grapQuestion(question));
        answer(question, "深色西装套裙");
        login("小美", "secret1");
        return question;
    }

    @Test
    public void readsAnswersFollowsUpRatesAndReasks() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        int question = askedAndAnswered();

        GuWenMyMainActivity mine = openTab(main(), 1);
        ListView questions = (ListView) mine.findViewById(R.id.lv_quest_list);
        waitUntil(() -> count(questions) == 1);
        // An answered question shows the 已回答 status and a dot for the unread answer.
        assertEquals("已回答", ((TextView) row(questions, 0).findViewById(R.id.tv_question_status)).getText().toString());
        assertEquals(View.VISIBLE, row(questions, 0).findViewById(R.id.layout_dot).getVisibility());
        shadowOf(questions).performItemClick(0);
        QuestionConstantListActivity answered = (QuestionConstantListActivity) next(mine);
        assertEquals("面试穿什么好看", ((TextView) answered.findViewById(R.id.tv_question_content)).getText().toString());
        ListView consultants = (ListView) answered.findViewById(R.id.lv_answer_list);
        waitUntil(() -> count(consultants) == 1);
        assertEquals("林老师", ((TextView) row(consultants, 0).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("深色西装套裙", ((TextView) row(consultants, 0).findViewById(R.id.tv_content)).getText().toString());

        shadowOf(consultants).performItemClick(0);
        ActivityController<Activity> chatScreen = nextController(answered);
        QuestionLetterChatActivity chat = (QuestionLetterChatActivity) chatScreen.get();
        ListView thread = (ListView) chat.findViewById(R.id.more_letterchat_lst_msg);
        // Two thread entries: the question, then the answer at index 1.
        waitUntil(() -> count(thread) == 2);
        assertEquals("深色西装套裙", ((InfoGuWenReply) thread.getAdapter().getItem(1)).getReply_content());
        assertTrue(chat.findViewById(R.id.btn_reply).isShown());

        click(chat, R.id.btn_reply);
        QuestionQuestNoBuyActivity follow = (QuestionQuestNoBuyActivity) next(chat);
        // The hint offers five follow-ups; the buy test below covers the state once all five are
        // used.
        assertEquals("您还可以追问5次，点击关闭", ((TextView) follow.findViewById(R.id.tv_hint_askcount)).getText().toString());
        click(follow, R.id.frame_title_img_right);
        assertEquals(follow.getString(R.string.txt_null), toast());
        ((EditText) follow.findViewById(R.id.ev_conment)).setText("预算一千以内");
        click(follow, R.id.frame_title_img_right);
        waitUntil(follow::isFinishing);
        returnTo(chatScreen);
        waitUntil(() -> count(thread) == 3);
        assertEquals("预算一千以内", ((InfoGuWenReply) thread.getAdapter().getItem(2)).getReply_content());

        click(chat, R.id.frame_title_img_right);
        assertTrue(chat.findViewById(R.id.layout_add).isShown());
        // Constant.switch_qufenqi must be on for the instalment button in the add panel to open
        // QuFenQiActivity.
        assertTrue(Constant.switch_qufenqi);
        click(chat, R.id.btn_qufenqi);
        assertEquals(QuFenQiActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        click(chat, R.id.frame_title_img_right);
        click(chat, R.id.btn_rate);
        GuWenPingJiaActivity rate = (GuWenPingJiaActivity) next(chat);
        // Lets the rating screen settle before its values are set, so nothing resets them.
        idle(100);
        ((RatingBar) rate.findViewById(R.id.rb_zhuanye)).setRating(4.5f);
        ((EditText) rate.findViewById(R.id.et_pingjia)).setText("回答很及时");
        click(rate, R.id.frame_title_img_right);
        waitUntil(rate::isFinishing);
        JsonObject rating = server.store().rows("consultant_rate", r -> true).get(0);
        assertEquals(4, rating.get("rate_type").getAsInt());
        assertEquals(question, rating.get("linked_id").getAsInt());
        assertEquals(consultant.getUid(), rating.get("other_linked_id").getAsInt());
        // 4.5 stars are stored as professional 9, twice the star value, with rate_type 4 linking
        // the question and the consultant.
        assertEquals(9, rating.get("professional").getAsInt());

        click(chat, R.id.frame_title_img_right);
        click(chat, R.id.btn_restart);
        waitUntil(() -> popup() != null && popup().isShowing() && ((TextView) popup().getContentView().findViewById(R.id.tv_content))
                .getText().toString().startsWith("重新问提交成功"));
        JsonObject asked = server.store().table("know_question").get(question);
        // Reasking clears grab_uid to 0 and raises reset_count from 0 to 1, which frees the
        // question for another grab.
        assertEquals(0, asked.get("grab_uid").getAsInt());
        assertEquals(1, asked.get("reset_count").getAsInt());
    }

    @Test
    public void offersToBuyTheConsultantOnceTheFreeFollowUpsAreUsed() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小美");
        int question = ask("面试穿什么好看");
        login("林老师", "secret1");
        ok(NetQuestion.grapQuestion(question));
        answer(question, "深色西装套裙");
        // i runs from 1 to 5: five follow-ups, each with an answer. With the question and the
        // first answer, that makes the 12 thread entries waited on below.
        for (int i = 1; i < 6; i++) {
            login("小美", "secret1");
            answer(question, "追问" + i);
            login("林老师", "secret1");
            answer(question, "回答" + i);
        }
        login("小美", "secret1");

        // These extras are the ones the chat reads; starting it directly skips the answered list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionLetterChatActivity.class)
                .putExtra("id", consultant.getUid()).putExtra("name", "林老师").putExtra("bool", 1)
                .putExtra("question_id", question).putExtra("consultant_uid", consultant.getUid());
        main();
        QuestionLetterChatActivity chat = (QuestionLetterChatActivity) start(open);
        ListView thread = (ListView) chat.findViewById(R.id.more_letterchat_lst_msg);
        waitUntil(() -> count(thread) == 12);
        // With all five follow-ups used, the buy button is shown in place of reply.
        assertTrue(chat.findViewById(R.id.btn_buy).isShown());
        assertFalse(chat.findViewById(R.id.btn_reply).isShown());
        click(chat, R.id.btn_buy);
        GuWenDetailActivity detail = (GuWenDetailActivity) next(chat);
        // The detail screen receives the consultant uid as a String under "id".
        assertEquals("" + consultant.getUid(), detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void aFollowUpWithTwoImagesLinksBothToIt() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        int question = askedAndAnswered();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionQuestNoBuyActivity.class)
                .putExtra("id", consultant.getUid()).putExtra("bool", 1).putExtra("username", "林老师")
                .putExtra("askcount", 5).putExtra("question_id", question);
        main();
        QuestionQuestNoBuyActivity follow = (QuestionQuestNoBuyActivity) start(open);
        ((EditText) follow.findViewById(R.id.ev_conment)).setText("这两件哪件更合适");
        click(follow, R.id.btn_choose);
        pickImages(follow, "skirt", "coat");
        click(follow, R.id.frame_title_img_right);
        waitUntil(follow::isFinishing);

        // The follow-up is stored as a know_answer row, and its two images as pic_type 2 rows
        // linked to that row's id, the same type used for answer images.
        List<JsonObject> asked = server.store().rows("know_answer", a -> "这两件哪件更合适".equals(a.get("answer").getAsString()));
        assertEquals(1, asked.size());
        assertEquals(2, server.store().rows("know_image", i -> i.get("pic_type").getAsInt() == 2
                && i.get("linked_id").getAsInt() == asked.get(0).get("id").getAsInt()).size());
    }

    @Test
    public void rateTappedWhileTheChatHasNotLoadedOpensNothing() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小美");
        int question = ask("面试穿什么好看");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionLetterChatActivity.class)
                .putExtra("id", consultant.getUid()).putExtra("name", "林老师").putExtra("bool", 1)
                .putExtra("question_id", question).putExtra("consultant_uid", consultant.getUid());
        main();
        // the connection drops before the chat answers
        stopServerAfterStart();
        QuestionLetterChatActivity chat = (QuestionLetterChatActivity) start(open);
        waitUntil(() -> text(R.string.handler_msg_net_fail2).equals(toast()));
        click(chat, R.id.frame_title_img_right);
        click(chat, R.id.btn_rate);
        // While the chat has not loaded, rate opens nothing and the chat stays open.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertFalse(chat.isFinishing());
    }
}
