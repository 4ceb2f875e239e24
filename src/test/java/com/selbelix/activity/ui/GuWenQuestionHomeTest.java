/*
 * Checks the question home's entry points and the success tip of the users-like-me screen, which
 * the test builds directly. The first test follows each home button to its screen, posts a
 * question marked as an instalment question, and checks the payment flag in the server store. The
 * second pauses the users screen, posts a question from a separate ask screen, and resumes the
 * users screen to see a tip driven by the static success flag on AddGrabQuestionActivity.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The question home and "users like me", which nothing starts. */
public class GuWenQuestionHomeTest extends GuWenBase {

    @Test
    public void theQuestionHomeLeadsToItsScreensAndMarksAnInstalmentQuestion() {
        InfoUser me = newUser("小美");
        main();
        MainActivity home = (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_interview).getVisibility());

        click(home, R.id.rl_askfree);
        Intent free = shadowOf(home).getNextStartedActivity();
        assertEquals(AddGrabQuestionActivity.class.getName(), free.getComponent().getClassName());
        // The free ask button starts the ask screen with no payment extra, while the interview
        // image passes payment 1.
        assertFalse(free.hasExtra("payment"));
        click(home, R.id.iv_interview);
        AddGrabQuestionActivity ask = (AddGrabQuestionActivity) next(home);
        assertEquals(1, ask.getIntent().getIntExtra("payment", 0));
        EditText text = (EditText) ask.findViewById(R.id.ev_conment);
        text.setText("分期买的大衣怎么搭");
        click(ask, R.id.frame_title_img_right);
        waitUntil(ask::isFinishing);
        List<JsonObject> asked = server.store().rows("know_question", q -> q.get("uid").getAsInt() == me.getUid());
        // The stored question keeps the payment value of 1 that the interview image passed.
        assertEquals(1, asked.get(0).get("payment").getAsInt());

        click(home, R.id.rl_apply_collocation);
        assertEquals(GuWenSelfApply1Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.rl_asklike);
        Intent like = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionUserActivity.class.getName(), like.getComponent().getClassName());
        // The click only records the intent, so the users screen is built from that intent to
        // check its drawing view and back button.
        QuestionUserActivity users = Robolectric.buildActivity(QuestionUserActivity.class, like).create().start().get();
        assertNotNull(users.findViewById(R.id.drawview));
        assertTrue(users.findViewById(R.id.frame_title_img_left).getVisibility() == View.VISIBLE);
    }

    @Test
    public void comingBackToUsersLikeMeAfterAskingShowsTheSuccessTip() {
        newUser("小美");
        ActivityController<QuestionUserActivity> users = Robolectric.buildActivity(QuestionUserActivity.class).setup();
        started.add(users);
        // Pausing, then resuming after the ask finishes, acts like the users screen going behind
        // the ask screen and coming back.
        users.pause();
        AddGrabQuestionActivity ask = (AddGrabQuestionActivity) start(new Intent(RuntimeEnvironment.getApplication(), AddGrabQuestionActivity.class));
        type(ask, R.id.ev_conment, "周末约会穿什么");
        click(ask, R.id.frame_title_img_right);
        waitUntil(ask::isFinishing);
        users.resume();
        assertEquals(text(R.string.questionuseractivity_dialog_addsuccess),
                ((TextView) popup().getContentView().findViewById(R.id.tv_content)).getText().toString());
        // Resuming shows the tip and resets the static flag to false, so the tip is not shown
        // again on a later resume.
        assertFalse(AddGrabQuestionActivity.success);
    }
}
