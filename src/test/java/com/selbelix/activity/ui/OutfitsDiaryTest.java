/*
 * Drives the dress diary's screens against entries stored in the phone's database, made either by
 * the shared helpers or through the screens themselves. It covers recording a day from the camera
 * or from the wardrobe's multi-photo picker, and browsing by calendar day, all entries and tag. It
 * also covers paging a tag list, the single-entry viewer with swipe, share, post, edit and delete,
 * and the diary's pick mode, which answers another screen with an entry id. Checks read back
 * through DaoDayDress or the test server's store, and a result moves between screens only when the
 * test hands it back.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoDayDress;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The dress diary: recording a day, browsing it, one entry, picking one. */
public class OutfitsDiaryTest extends OutfitsBase {

    /**
     * Builds a fresh DAO on each call, so reads made after a screen has saved go through a new
     * instance.
     */
    private static DaoDayDress dao() {
        return new DaoDayDress(RuntimeEnvironment.getApplication());
    }

    /** Noon of the given day of the current month. */
    private static long day(int dayOfMonth) {
        // Only the day and the hour are set, so minutes, seconds and milliseconds keep the current
        // time. The result therefore falls within the noon hour rather than exactly on noon, and
        // an entry at day(2) plus one hour still falls on day 2.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis();
    }

    private static View dayCell(MyDaydressActivity diary, int dayOfMonth) {
        // Finds the calendar cell whose tag equals the boxed day number. A cell whose tag is not
        // an equal Integer never matches.
        return withTag((ViewGroup) diary.findViewById(R.id.my_daydress_lin_date), dayOfMonth);
    }

    private static View withTag(ViewGroup root, Object tag) {
        // Searches depth-first over the children in order, so the first match wins even inside a
        // nested group. Null comes back when nothing in the tree matches.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (tag.equals(child.getTag())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = withTag((ViewGroup) child, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The diary's side menu: 0 calendar, 1 all, 2 tags (the view changes when the menu has slid out). */
    private static void menu(MyDaydressActivity diary, int row) {
        ListView menu = (ListView) diary.findViewById(R.id.sliding_lv);
        // The row is passed as both the position and the id of the clicked item.
        menu.performItemClick(null, row, row);
        // Half a second of idling lets the slide finish before the caller looks up the new view.
        idle(500);
    }

    private static XListView entries(Activity screen, int id) {
        return (XListView) screen.findViewById(id);
    }

    @Test
    public void dayIsRecordedFromTheCameraOrTheGalleryWithItsDetails() throws Exception {
        newUser("lily");
        MyDaydressActivity diary = openDiary();
        // The right title button opens a dialog whose camera choice starts the capture that
        // takePhoto answers.
        click(diary, R.id.frame_title_img_right);
        dialogClick(R.id.com_mydialog_btn_camera);
        takePhoto(diary, "today");
        // The message screen is started only after the photo result is handled, so the test waits
        // for it before taking it.
        waitUntil(() -> shadowOf(diary).peekNextStartedActivity() != null);
        MyDaydressMsgActivity msg = (MyDaydressMsgActivity) next(diary);

        ((EditText) msg.findViewById(R.id.mydaydressmsg_et_name)).setText("见客户");
        ((EditText) msg.findViewById(R.id.mydaydressmsg_et_loc)).setText("国贸");
        ((EditText) msg.findViewById(R.id.mydaydressmsg_et_reason)).setText("开会");
        ((EditText) msg.findViewById(R.id.mydaydressmsg_et_info)).setText("藏青西装");
        click(msg, R.id.mydaydressmsg_btn_time);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2024, 4, 20);
        // DatePicker months count from zero, so month 4 is May, which is why the saved time
        // formats with 05 as its month.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // a tag may take at most 12 bytes (6 Chinese characters)
        EditText tags = (EditText) msg.findViewById(R.id.mydaydressmsg_et_tag);
        // The second tag has 9 characters, 18 bytes against the 12 allowed, so saving is refused
        // with the tag error and the screen stays open.
        tags.setText("通勤 特别正式的商务场合");
        click(msg, R.id.mydaydressmsg_btn_save);
        waitUntil(() -> shown(msg.getString(R.string.myclothmsg_err_tag)));
        assertFalse(msg.isFinishing());
        // 商务 is 4 bytes, within the limit, so this save goes through and finishes the screen.
        tags.setText("通勤 商务");
        click(msg, R.id.mydaydressmsg_btn_save);
        waitUntil(msg::isFinishing);

        // The screen answers with the saved entry's id; -1 here would mean the id extra was
        // missing.
        int id = shadowOf(msg).getResultIntent().getIntExtra("id", -1);
        InfoDayDress saved = dao().getDayDressById(id);
        assertEquals("见客户", saved.getName());
        assertEquals("通勤 商务", saved.getTag());
        assertEquals("国贸", saved.getLoc());
        assertEquals("开会", saved.getReason());
        assertEquals("藏青西装", saved.getIntro());
        assertEquals("2024-05-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(saved.getTime())));
        assertTrue(new java.io.File(saved.getImgPath()).isFile());
        // The two distinct tags come from 通勤 商务.
        assertEquals(2, dao().getAllTags().size());
        // Hands the finished message screen's result to the diary before the next step works with
        // the diary.
        returnResult(diary, msg);

        // several photos at once: the wardrobe's picker (type 2) saves them and answers with the first
        click(diary, R.id.frame_title_img_right);
        dialogClick(R.id.com_mydialog_btn_local);
        Intent picker2 = shadowOf(diary).getNextStartedActivity();
        assertEquals(MyClothMultiUploadActivity3.class.getName(), picker2.getComponent().getClassName());
        assertEquals(2, picker2.getIntExtra("type", -1));
        // The picker itself is not run. An entry is stored directly and its id is returned with
        // isUpdate, the answer a finished picker gives, and the diary then opens the message
        // screen for that id.
        int first = diary("相册一", "", System.currentTimeMillis());
        shadowOf(diary).receiveResult(picker2, Activity.RESULT_OK, new Intent().putExtra("id", first).putExtra("isUpdate", true));
        MyDaydressMsgActivity second = (MyDaydressMsgActivity) next(diary);
        assertEquals("相册一", ((EditText) second.findViewById(R.id.mydaydressmsg_et_name)).getText().toString());
    }

    @Test
    public void diaryIsBrowsedByMonthAllAndTag() {
        newUser("lily");
        // Entries fall on days 1, 2 and 2 (one hour later). So day 2 lists two entries and the all
        // list three, and the tags 通勤 (two entries) and 约会 (one entry) make two grid cells.
        diary("周一", "通勤", day(1));
        diary("周二", "通勤 约会", day(2));
        diary("周二晚", "", day(2) + 3600000);
        MyDaydressActivity diary = openDiary();

        // the calendar: a day opens that day's entries, then one of them
        dayCell(diary, 2).performClick();
        MyDaydressListShowActivity day = (MyDaydressListShowActivity) next(diary);
        XListView list = entries(day, R.id.my_daydress_listshow_fallview);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Tapping position 1 of the day's list opens the single-entry viewer.
        list.performItemClick(null, 1, 0);
        assertTrue(next(day) instanceof MyDaydressShowActivity);

        // all entries
        menu(diary, 1);
        XListView all = entries(diary, R.id.my_daydress_fall_all);
        waitUntil(() -> all.getAdapter().getCount() == 3);
        // After the menu switch the all-entries panel must be the visible one.
        assertEquals(View.VISIBLE, diary.findViewById(R.id.my_daydress_lin_all).getVisibility());

        // tags: 通勤 has two entries
        menu(diary, 2);
        GridView tagGrid = (GridView) diary.findViewById(R.id.my_daydress_grd_tag);
        waitUntil(() -> tagGrid.getAdapter().getCount() == 2);
        // Cell 0 is 通勤, and it is passed on to the list screen as the daydressTag extra.
        tagGrid.performItemClick(null, 0, 0);
        MyDaydressListShowActivity tagged = (MyDaydressListShowActivity) next(diary);
        assertEquals("通勤", tagged.getIntent().getStringExtra("daydressTag"));
        XListView list2 = entries(tagged, R.id.my_daydress_listshow_fallview);
        waitUntil(() -> list2.getAdapter().getCount() == 2);
    }

    @Test
    public void tagListLoadsMoreByTwentyAndRefreshesFromTheFirstPage() {
        newUser("lily");
        for (int i = 0; i < 21; i++) {
            // Twenty-one entries a minute apart on day 1, all tagged 通勤, so the tag grid has
            // exactly one cell.
            diary("第" + i + "天", "通勤", day(1) + i * 60000);
        }
        MyDaydressActivity diary = openDiary();
        menu(diary, 2);
        GridView tagGrid = (GridView) diary.findViewById(R.id.my_daydress_grd_tag);
        waitUntil(() -> tagGrid.getAdapter().getCount() == 1);
        tagGrid.performItemClick(null, 0, 0);
        MyDaydressListShowActivity tagged = (MyDaydressListShowActivity) next(diary);
        XListView list = entries(tagged, R.id.my_daydress_listshow_fallview);
        waitUntil(() -> list.getAdapter().getCount() == 20);
        // The first page holds 20 entries, and loading more adds the 21st.
        tagged.onLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 21);
        tagged.onRefresh();
        // Refresh reloads from the first page, so the count falls back to 20. Waiting for it to
        // leave 21 catches the reload.
        waitUntil(() -> list.getAdapter().getCount() != 21);
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void entryIsSwipedEditedSharedPostedAndDeleted() {
        // Only the newer entry falls on day 2, so that day's list has one row and the viewer opens
        // on it.
        int me = newUser("lily").getUid();
        int older = diary("周一", "通勤", day(1));
        int newer = diary("周二", "约会", day(2));
        MyDaydressActivity diary = openDiary();
        dayCell(diary, 2).performClick();
        MyDaydressListShowActivity day = (MyDaydressListShowActivity) next(diary);
        XListView list = entries(day, R.id.my_daydress_listshow_fallview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 1, 0);
        MyDaydressShowActivity show = (MyDaydressShowActivity) next(day);
        assertEquals("约会", dao().getDayDressById(newer).getTag().trim());

        // swipe to the older entry and back: no newer one
        show.onMyViewFlipperSlideRight();
        show.onMyViewFlipperSlideRight();
        assertEquals("已经是第一张了", toast());
        show.onMyViewFlipperSlideLeft();
        show.onMyViewFlipperSlideLeft();
        assertEquals("已经是最后一张了", toast());
        show.onMyViewFlipperSlideRight();

        // share the shown (older) entry to a WeChat friend
        click(show, R.id.frame_foot_local_btn_weibo);
        dialogClick(R.id.com_mydialog_btn_weixin_friend);
        // Reads back the WeChat SDK's last request; its description must end with the shown
        // entry's name.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.getLastRequestForTest();
        assertTrue(sent.message.description, sent.message.description.endsWith("周一"));

        // post the shown entry to the square: it is copied to the server first
        click(show, R.id.frame_title_img_right);
        dialogClick(R.id.tv_dia_commit);
        // Posting writes a flow row for this user, and the wait ends once exactly one such row
        // exists.
        waitUntil(() -> server.store().rows("flow", f -> f.get("uid").getAsInt() == me).size() == 1);
        // The entry is also copied into the server's dress table, and that row's id is kept
        // locally as the entry's remote id.
        List<JsonObject> copies = server.store().rows("dress", d -> d.get("uid").getAsInt() == me);
        assertEquals(1, copies.size());
        assertEquals("周一", copies.get(0).get("dress_name").getAsString());
        assertEquals(copies.get(0).get("id").getAsString(), dao().getDayDressById(older).getRemoteId());

        // edit it
        click(show, R.id.frame_foot_local_btn_edit);
        MyDaydressMsgActivity edit = (MyDaydressMsgActivity) next(show);
        assertEquals("周一", ((EditText) edit.findViewById(R.id.mydaydressmsg_et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.mydaydressmsg_et_name)).setText("周一例会");
        // Saving from the edit screen finishes it. Once its result is handed back, the stored name
        // has changed and the flag reads 2.
        click(edit, R.id.frame_title_img_right);
        waitUntil(edit::isFinishing);
        returnResult(show, edit);
        assertEquals("周一例会", dao().getDayDressById(older).getName());
        assertEquals(2, dao().getDayDressById(older).getFlag());

        // delete it: gone from the phone's lists, the list screen reloads
        click(show, R.id.frame_foot_local_btn_delete);
        // Confirming the delete finishes the viewer with isUpdate set. The row stays in the
        // database with flag 3 and no longer counts in the first page, which leaves one entry.
        dialogClick(R.id.tv_dia_commit);
        waitUntil(show::isFinishing);
        assertEquals(3, dao().getDayDressById(older).getFlag());
        assertEquals(1, dao().getAllByPage(0).size());
        assertTrue(shadowOf(show).getResultIntent().getBooleanExtra("isUpdate", false));
    }

    @Test
    public void entryIsPickedForAnotherPart() {
        newUser("lily");
        diary("周一", "通勤", day(1));
        int picked = diary("周二", "通勤", day(2));
        openDiary();
        // as the square's join dialog asks for one (PiazzaFlowActivity4)
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), MyDaydressActivity.class).putExtra("activityStatus", 3);
        MyDaydressActivity diary = (MyDaydressActivity) start(ask);
        menu(diary, 1);
        XListView all = entries(diary, R.id.my_daydress_fall_all);
        waitUntil(() -> all.getAdapter().getCount() == 2);
        // Position 1 answers with the 周二 entry, so the all list puts the newer entry first.
        all.performItemClick(null, 1, 0);
        assertTrue(diary.isFinishing());
        assertEquals(picked, shadowOf(diary).getResultIntent().getIntExtra("id", -1));

        // through a tag: the tag's list answers, and the diary hands the answer on
        MyDaydressActivity diary2 = (MyDaydressActivity) start(ask);
        menu(diary2, 2);
        GridView tagGrid = (GridView) diary2.findViewById(R.id.my_daydress_grd_tag);
        waitUntil(() -> tagGrid.getAdapter().getCount() == 1);
        tagGrid.performItemClick(null, 0, 0);
        MyDaydressListShowActivity tagged = (MyDaydressListShowActivity) next(diary2);
        XListView list = entries(tagged, R.id.my_daydress_listshow_fallview);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Position 2 in the tag list corresponds to index 1 of the DAO's first tag page, as the
        // final assertion checks.
        list.performItemClick(null, 2, 0);
        // The tag list finishes with the entry's id. Once that result reaches the diary, the diary
        // finishes and passes the same id on.
        returnResult(diary2, tagged);
        assertTrue(diary2.isFinishing());
        assertNotNull(shadowOf(diary2).getResultIntent());
        assertEquals(dao().getAllByTag(0, "通勤").get(1).getId(), shadowOf(diary2).getResultIntent().getIntExtra("id", -1));
    }
}
