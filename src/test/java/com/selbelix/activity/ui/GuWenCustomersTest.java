/*
 * Signs in as a consultant and walks the customer panes: the status counts, the new-question mark
 * that clears once a service is opened, a customer's page, a letter thread and a reply. Setup
 * makes one customer who only sends a letter and one who buys, so the counts come out as one
 * consulting, one serving and none served. The reply is checked in the chat table of the server
 * store, then again after the thread is shown once more.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetUser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A consultant's customers by status (new questions marked), a customer's page, letters and replies. */
public class GuWenCustomersTest extends GuWenBase {

    @Test
    public void countsCustomersByStatusMarksNewQuestionsAndRepliesToALetter() {
        InfoUser consultant = newConsultant("林老师", "职场通勤");
        InfoUser asker = newUser("小美");
        // sendLetter must return status 0; this letter alone is what puts 小美 under 咨询中.
        assertEquals(0, NetUser.sendLetter(consultant.getUid(), "您好，想咨询通勤穿搭", 1).getStatus());
        newUser("小丽");
        // This purchase gives the single 服务中 customer counted below, while nobody has been served
        // yet.
        buyPaid(consultant);
        login("林老师", "secret1");

        GuWenSelfMyCustomerActivity mine = openServicePane();
        TextView consulting = (TextView) mine.findViewById(R.id.tv_consulting);
        // The counts arrive asynchronously, so the test waits on the first label and then reads
        // the other two directly.
        waitUntil(() -> "咨询中(1)".equals(consulting.getText().toString()));
        assertEquals("服务中(1)", ((TextView) mine.findViewById(R.id.tv_serving)).getText().toString());
        assertEquals("已服务(0)", ((TextView) mine.findViewById(R.id.tv_served)).getText().toString());

        // 小丽's question (her purchase) is marked new, on 服务中 and on her row, until I open her service
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_serving).getVisibility());
        click(mine, R.id.layout_serving1);
        ActivityController<Activity> servingScreen = nextController(mine);
        ListView serving = (ListView) servingScreen.get().findViewById(R.id.lv_customerlist);
        waitUntil(() -> count(serving) == 1);
        assertEquals(View.VISIBLE, row(serving, 0).findViewById(R.id.layout_dot).getVisibility());
        shadowOf(serving).performItemClick(0);
        Activity service = nextController(servingScreen.get()).get();
        waitUntil(() -> count((ListView) service.findViewById(R.id.lv_consulting)) == 1);
        returnTo(servingScreen);
        // Back on the list, the row must redraw without its dot. This shows that opening the
        // service clears the mark, not just tapping the row.
        waitUntil(() -> count(serving) == 1 && row(serving, 0).findViewById(R.id.layout_dot).getVisibility() == View.GONE);
        // Finds the controller that owns the customer pane among the started screens and returns
        // to it, so its resume can refresh the 服务中 mark.
        for (ActivityController<? extends Activity> screen : started) if (screen.get() == mine) returnTo(screen);
        waitUntil(() -> mine.findViewById(R.id.iv_serving).getVisibility() == View.GONE);

        click(mine, R.id.layout_consulting);
        GuwenSelfCustomerListActivity customers = (GuwenSelfCustomerListActivity) next(mine);
        ListView list = (ListView) customers.findViewById(R.id.lv_customerlist);
        waitUntil(() -> count(list) == 1);
        assertEquals("小美", ((TextView) row(list, 0).findViewById(R.id.tv_username)).getText().toString());
        // The avatar opens the customer's page, while a tap on the row opens the letter thread.
        row(list, 0).findViewById(R.id.iv_avatar).performClick();
        GuWenSelfCustomerHomeActivity page = (GuWenSelfCustomerHomeActivity) next(customers);
        assertEquals("小美", ((TextView) page.findViewById(R.id.frame_title_txt)).getText().toString());
        // Finishing the page leaves the list on top again for the row click that follows.
        page.finish();

        shadowOf(list).performItemClick(0);
        ActivityController<Activity> chatScreen = nextController(customers);
        GuWenSelfLetterChatActivity chat = (GuWenSelfLetterChatActivity) chatScreen.get();
        ListView letters = (ListView) chat.findViewById(R.id.more_letterchat_lst_msg);
        waitUntil(() -> count(letters) == 1);
        assertEquals("您好，想咨询通勤穿搭", ((InfoLetterBase) letters.getAdapter().getItem(0)).getMessageContent());

        click(chat, R.id.btn_reply);
        GuWenSelfQuestNoBuyActivity reply = (GuWenSelfQuestNoBuyActivity) next(chat);
        click(reply, R.id.frame_title_img_right);
        // Sending with an empty box shows the txt_null toast and keeps the reply screen open.
        assertEquals(reply.getString(R.string.txt_null), toast());
        // Tapping quick reply 1 fills the box with entry 1 of the quick_reply array. The append
        // below then extends that text rather than replacing it.
        shadowOf((ListView) reply.findViewById(R.id.lst_quick)).performItemClick(1);
        String quick = reply.getResources().getStringArray(R.array.quick_reply)[1];
        EditText text = (EditText) reply.findViewById(R.id.ev_conment);
        assertEquals(quick, text.getText().toString());
        text.append("，可以先买单次服务");
        click(reply, R.id.frame_title_img_right);
        waitUntil(reply::isFinishing);

        // The consultant has sent exactly one chat row, addressed to the asker, holding the quick
        // reply and the appended words joined together.
        List<JsonObject> sent = server.store().rows("chat", c -> c.get("from_uid").getAsInt() == consultant.getUid());
        assertEquals(1, sent.size());
        assertEquals(asker.getUid(), sent.get(0).get("to_uid").getAsInt());
        assertEquals(quick + "，可以先买单次服务", sent.get(0).get("content").getAsString());
        returnTo(chatScreen);
        waitUntil(() -> count(letters) == 2);
        // On return the thread reloads with two letters, and the second is the consultant's own,
        // so isMe is true.
        assertTrue(((InfoLetterBase) letters.getAdapter().getItem(1)).isMe());
    }
}
