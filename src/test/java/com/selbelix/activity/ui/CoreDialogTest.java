package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilSharedP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The popups: voice input through the speech stand-in, and the message popup. */
public class CoreDialogTest extends AppTestCase {

    @Test
    public void voiceInputWritesTheHeardWordsIntoTheQuestion() {
        Activity ask = askScreen();
        EditText question = (EditText) ask.findViewById(R.id.ev_conment);

        SpeechRecognizer.setHeardForTest("今天穿什么好");
        click(ask, R.id.btn_voice);
        PopupWindow speech = latestPopup();
        assertTrue(speech.isShowing());
        idle(10);
        assertEquals("今天穿什么好", question.getText().toString());
        // finishing closes the microphone popup
        speech.getContentView().findViewById(R.id.btn_sure).performClick();
        assertFalse(speech.isShowing());

        // nothing heard: nothing is written
        click(ask, R.id.btn_voice);
        idle(10);
        latestPopup().getContentView().findViewById(R.id.btn_sure).performClick();
        assertEquals("今天穿什么好", question.getText().toString());
    }

    @Test
    public void theMessagePopupTellsTheDailyLimitAndCloses() {
        newUser("wu");
        UtilSharedP prefs = new UtilSharedP(RuntimeEnvironment.getApplication());
        prefs.getQuestionCount();
        prefs.setQuestionCount(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.question_count_limit));
        MainTabActivity main = startMain();
        waitUntil(() -> Constant.mLocalUser.identify == 0);
        idle(10);
        Activity tab = openTab(main, MainTabActivity.TAB_MY);
        click(tab, R.id.tab_1_img_ask);
        PopupWindow limit = latestPopup();
        assertTrue(limit.isShowing());
        assertEquals(tab.getString(R.string.toast_questioncountlimit),
                ((TextView) limit.getContentView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
        limit.getContentView().findViewById(R.id.btn_sure).performClick();
        assertFalse(limit.isShowing());
    }

    /** A user's question screen, opened from the first tab's ask button. */
    private Activity askScreen() {
        newUser("zheng");
        MainTabActivity main = startMain();
        waitUntil(() -> Constant.mLocalUser.identify == 0);
        idle(10);
        Activity tab = openTab(main, MainTabActivity.TAB_MY);
        click(tab, R.id.tab_1_img_ask);
        return next(tab);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
