/*
 * Tests the events list, an event's entries and rules, and joining an event in four ways, all
 * through the UI against the stub server. openEvents enters from my space's 活动 row, which for a
 * user with no joined events shows a toast and opens the list. openEvent waits for the three
 * events and taps the one whose name matches. confirmJoin starts the join screen an event asked
 * for, confirms its dialog and returns its result to the event; each join path in the second test
 * ends with it.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetFlow;
import com.selbelix.stub.server.Store;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Events: the list, an event's entries and rules, and joining one. */
public class PiazzaEventTest extends PiazzaBase {

    /** From my space, whose 活动 row leads to the events while I have joined none. */
    private PiazzaActionActivity openEvents() {
        ZoneOfMyActivity space = openMySpace();
        // Row 2 of my space's list is the 活动 row; tapRow skips the header.
        tapRow((ListView) space.findViewById(R.id.my_page_lst_main), 2);
        // The toast shows the no-events branch was taken, the branch that opens the whole events
        // list.
        assertEquals(space.getString(R.string.mypage_msg_activitynone), toast());
        return (PiazzaActionActivity) next(space);
    }

    /** Opens the event of the given name from the list. */
    private PiazzaActionShowActivity openEvent(PiazzaActionActivity events, String name) {
        ListView list = (ListView) events.findViewById(R.id.piazza_action_lst);
        // All three events must be listed before the name search, or the loop could run over a
        // partial list.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's view is built afresh through the adapter just to read its name text.
            if (rowText(list.getAdapter(), i, R.id.piazza_action_listview_item_txt_name).equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        return (PiazzaActionShowActivity) next(events);
    }

    @Test
    public void eventsListEntriesAndRules() {
        newUser("eve");
        // eve posts one entry with a photo straight through NetFlow before dan opens the list;
        // that entry is the one participant and the one entry checked below.
        NetFlow.flowAdd2(3, -1, -1, null, 1, photo(), null, null, null);
        newUser("dan");
        PiazzaActionActivity events = openEvents();
        ListView list = (ListView) events.findViewById(R.id.piazza_action_lst);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The third row's number text counts eve's single entry.
        assertEquals("已参加：1人", rowText(list.getAdapter(), 2, R.id.piazza_action_listview_item_txt_number));

        PiazzaActionShowActivity event = openEvent(events, "春季穿搭大赛");
        assertEquals("春季穿搭大赛", ((TextView) event.findViewById(R.id.frame_title_txt)).getText().toString());
        ListAdapter entries = ((XListView) event.findViewById(R.id.piazza_action_show_fall_new)).getAdapter();
        // The newest and hot lists are separate views, so each is awaited on its own; the hot one
        // is read after its tab button is clicked.
        waitUntil(() -> entries.getCount() == 1);
        click(event, R.id.piazza_action_show_btn_hot);
        ListAdapter hot = ((XListView) event.findViewById(R.id.piazza_action_show_fall_hot)).getAdapter();
        waitUntil(() -> hot.getCount() == 1);

        click(event, R.id.piazza_action_show_txt_desc);
        Activity rules = next(event);
        // The rules screen gets its prize text from the server, so it is awaited before the join
        // text is read.
        waitUntil(() -> "前三名获赠搭配顾问服务一个月".equals(((TextView) rules.findViewById(R.id.piazza_action_detail_txt_prize)).getText().toString()));
        assertEquals("上传你的春季穿搭即可参加", ((TextView) rules.findViewById(R.id.piazza_action_detail_txt_join)).getText().toString());

        // an ended event takes no more entries
        PiazzaActionShowActivity ended = openEvent(events, "冬季外套秀");
        // Trying to join the ended event yields the piazzaactionshow_msg_endtim toast.
        click(ended, R.id.piazza_action_show_txt_join);
        assertEquals(ended.getString(R.string.piazzaactionshow_msg_endtim), toast());
    }

    /** Confirms the join screen the event started and hands its result back. */
    private void confirmJoin(PiazzaActionShowActivity event, Intent asked) {
        Activity join = start(asked);
        // The commit button sits in a dialog the join screen shows, so it is reached through
        // dialogClick.
        dialogClick(R.id.tv_dia_commit);
        waitUntil(join::isFinishing);
        assertEquals("参加活动成功", toast());
        // The join's own result code and intent are forwarded so the event handles them as a
        // normal return; the entry counts awaited after each join rely on this.
        shadowOf(event).receiveResult(asked, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
    }

    @Test
    public void joinWithGarmentDiaryPhotoAndGalleryImage() throws Exception {
        InfoUser me = newUser("fay");
        // The garment is synced so it has a server id; the diary entry stays on the device.
        int coat = syncedGarment("格子大衣").getId();
        int entry = diary("春游");
        PiazzaActionShowActivity event = openEvent(openEvents(), "春季穿搭大赛");
        ListAdapter entries = ((XListView) event.findViewById(R.id.piazza_action_show_fall_new)).getAdapter();

        click(event, R.id.piazza_action_show_txt_join);
        // The dialog's garment button opens the wardrobe picker; its result carries the local
        // garment id, after which the event asks for the join screen.
        dialogClick(R.id.com_mydialog_btn_cloth);
        shadowOf(event).receiveResult(started(event, MyClothActivity2.class), Activity.RESULT_OK, new Intent().putExtra("id", coat));
        confirmJoin(event, started(event, PiazzaActionJoinActivity.class));
        waitUntil(() -> entries.getCount() == 1);

        click(event, R.id.piazza_action_show_txt_join);
        dialogClick(R.id.com_mydialog_btn_diary);
        // The same round trip with the diary picker and the local diary id.
        shadowOf(event).receiveResult(started(event, MyDaydressActivity.class), Activity.RESULT_OK, new Intent().putExtra("id", entry));
        confirmJoin(event, started(event, PiazzaActionJoinActivity.class));
        waitUntil(() -> entries.getCount() == 2);

        // a photo taken for it
        click(event, R.id.piazza_action_show_txt_join);
        dialogClick(R.id.com_mydialog_btn_camera);
        // The camera intent names its output file through EXTRA_OUTPUT; a real PNG is copied there
        // before success is reported with no data, as a camera app returns.
        Intent camera = shadowOf(event).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(photo()).toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(event).receiveResult(camera, Activity.RESULT_OK, null);
        confirmJoin(event, started(event, PiazzaActionJoinActivity.class));
        waitUntil(() -> entries.getCount() == 3);

        // an image from the gallery
        click(event, R.id.piazza_action_show_txt_join);
        dialogClick(R.id.com_mydialog_btn_local);
        Intent gallery = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(event).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo()))));
        // After a gallery pick the join screen is started only later, so the test waits for that
        // intent to appear before checking it.
        waitUntil(() -> shadowOf(event).peekNextStartedActivity() != null);
        confirmJoin(event, started(event, PiazzaActionJoinActivity.class));
        waitUntil(() -> entries.getCount() == 4);

        // Four joins give four flow rows for this user, each tied to event 1 and carrying an image
        // whatever the source was.
        List<JsonObject> joined = server.store().rows("flow", f -> Store.num(f, "uid") == me.getUid());
        assertEquals(4, joined.size());
        for (JsonObject f : joined) {
            assertEquals(1, Store.num(f, "event_id"));
            assertTrue(Store.str(f, "flow_image").length() > 0);
        }
    }
}
