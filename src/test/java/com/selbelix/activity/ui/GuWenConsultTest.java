/*
 * Drives the consultant detail screen and the letter screens through Robolectric. It checks that a
 * customer can write to a consultant before buying, and that the consult button does nothing when
 * the consultant's page never loaded. The first test follows one path from the detail screen
 * through the writing screen to the chat, then reads the server store to confirm a single service
 * row joins the two users. The second stops the server right after start so the page load fails,
 * then checks that the button opens no screen.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.info.InfoUser;

import org.junit.Test;

import java.util.List;

/** Writing to a consultant before buying. */
public class GuWenConsultTest extends GuWenBase {

    @Test
    public void writesToAConsultantWithFacesAndAnImage() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        InfoUser me = newUser("小美");
        Tab1DetailActivity detail = openConsultant(main(), "林老师");

        click(detail, R.id.frame_title_img_right);
        GuWenQuestNoBuyActivity write = (GuWenQuestNoBuyActivity) nextWhenStarted(detail);
        EditText text = (EditText) write.findViewById(R.id.ev_conment);
        text.setText("想请您帮我搭配上班穿的衣服");
        click(write, R.id.btn_face);
        GridView faces = (GridView) write.findViewById(R.id.grd_face);
        shadowOf(faces).performItemClick(0);
        // Tapping face 0 appends its code "~@m0=~" to the end of the typed text, so the message
        // sent is the text followed by that code.
        assertTrue(text.getText().toString().endsWith("~@m0=~"));
        click(write, R.id.btn_choose);
        pickImages(write, "look");
        assertEquals(View.VISIBLE, write.findViewById(R.id.iv_1).getVisibility());
        click(write, R.id.frame_title_img_right);

        GuWenLetterChatActivity chat = (GuWenLetterChatActivity) nextWhenStarted(write);
        // Sending starts the chat and finishes the writing screen, so Back does not lead to the
        // draft again.
        assertTrue(write.isFinishing());
        ListView letters = (ListView) chat.findViewById(R.id.more_letterchat_lst_msg);
        // Two letters are expected: the text with its face code, and the picked image as its own
        // letter whose image address points at the test server.
        waitUntil(() -> count(letters) == 2);
        assertEquals("想请您帮我搭配上班穿的衣服~@m0=~", ((InfoLetterBase) letters.getAdapter().getItem(0)).getMessageContent());
        assertTrue(((InfoLetterBase) letters.getAdapter().getItem(1)).getImage().startsWith(server.getBaseUrl()));

        List<JsonObject> services = server.store().rows("consultant_service",
                s -> s.get("custorm_uid").getAsInt() == me.getUid() && s.get("con_uid").getAsInt() == consultant.getUid());
        // Exactly one consultant_service row must match this customer uid and this consultant uid
        // after writing.
        assertEquals(1, services.size());

        click(chat, R.id.btn_dapei);
        click(chat, R.id.lin_btn_dapei);
        assertEquals(GuWenOpenClothActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        click(chat, R.id.btn_report);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lin_hint).getVisibility());
    }

    @Test
    public void theConsultButtonOnAPageThatFailedToLoadDoesNothing() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        newUser("小美");
        // the connection drops before the consultant's page answers
        stopServerAfterStart();
        Tab1DetailActivity detail = (Tab1DetailActivity) start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                Tab1DetailActivity.class).putExtra("id", "" + consultant.getUid()));
        waitUntil(() -> text(R.string.handler_msg_net_fail2).equals(toast()));
        click(detail, R.id.frame_title_img_right);
        // With the page failed, the title button starts no activity, so the next started activity
        // stays null.
        org.junit.Assert.assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
