/*
 * Opens four consultant-area screens directly from intents built in the test, instead of
 * navigating to them, and feeds each one data first put on the test server. The test buys a paid
 * service from a new consultant and adds a reply to that service's question. It then reads the
 * question back from the server's list and hands it as a serializable extra to both the customer's
 * and the consultant's detail screens. The session switches to the consultant part-way, so the
 * later screens open under that login, and each screen is checked only for its rows or a visible
 * title.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoGuWenQuestion;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetGuWen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Screens of the consultant part that nothing starts open with their layouts, and the report summary. */
public class GuWenUnstartedTest extends GuWenBase {

    @Test
    public void theScreensNothingStartsShowAServiceThreadAndTheServiceIntroduction() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        InfoUser customer = newUser("小丽");
        int service = buyPaid(consultant);
        InfoGuWenReply reply = new InfoGuWenReply();
        reply.setConsultant_question_id(consultQuestion(service));
        reply.setReply_content("想要通勤搭配");
        reply.setReply_type(1);
        ok(NetGuWen.addReply(reply));
        // The result array holds the question list at index 3, which is why that element is cast
        // below. ok is checked first, so a failed call stops the test before the cast.
        Object[] questions = NetGuWen.questionList(1, 20, 1, "" + service);
        ok(questions);
        @SuppressWarnings("unchecked")
        InfoGuWenQuestion question = ((ArrayList<InfoGuWenQuestion>) questions[3]).get(0);
        Bundle obj = new Bundle();
        // The same bundle later goes to the consultant's detail screen, so both sides are opened
        // on one question.
        obj.putSerializable("obj", question);

        GuWenServiceQuestDetailActivity mine = (GuWenServiceQuestDetailActivity) start(
                new Intent(RuntimeEnvironment.getApplication(), GuWenServiceQuestDetailActivity.class).putExtras(obj));
        ListView replies = (ListView) mine.findViewById(R.id.lv_reply);
        // Waits until two rows have loaded. The reply added above sits at index 1, so one row
        // comes before it.
        waitUntil(() -> count(replies) == 2);
        assertEquals("想要通勤搭配", ((InfoGuWenReply) replies.getAdapter().getItem(1)).getReply_content());
        GuWenServiceQuestActivity write = (GuWenServiceQuestActivity) start(
                new Intent(RuntimeEnvironment.getApplication(), GuWenServiceQuestActivity.class)
                        .putExtra("questionid", question.getConsultant_question_id()));
        assertTrue(write.findViewById(R.id.ev_conment).isShown());

        // From here the session belongs to the consultant, so the consultant-side screens below
        // read under that login.
        login("林老师", "secret1");
        GuWenSelfServiceQuestDetailActiviity theirs = (GuWenSelfServiceQuestDetailActiviity) start(
                new Intent(RuntimeEnvironment.getApplication(), GuWenSelfServiceQuestDetailActiviity.class).putExtras(obj));
        ListView seen = (ListView) theirs.findViewById(R.id.lv_reply);
        waitUntil(() -> count(seen) == 2);
        // The report screen receives the service, customer and consultant ids as decimal strings
        // rather than ints.
        GuwenSelfReportActivity report = (GuwenSelfReportActivity) start(
                new Intent(RuntimeEnvironment.getApplication(), GuwenSelfReportActivity.class)
                        .putExtra("id", "" + service).putExtra("CUSTOMER_ID", "" + customer.getUid())
                        .putExtra("CONSULTANT_UID", "" + consultant.getUid()));
        assertTrue(((TextView) report.findViewById(R.id.frame_title_txt)).getText().length() > 0);
        GuWenSelfApplyService1 intro = (GuWenSelfApplyService1) start(
                new Intent(RuntimeEnvironment.getApplication(), GuWenSelfApplyService1.class));
        assertTrue(intro.findViewById(R.id.frame_title_txt).isShown());
    }
}
