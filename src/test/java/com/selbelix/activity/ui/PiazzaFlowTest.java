/*
 * Tests the 晒晒 flow screen: hot and newest orders and keyword search, joining with a garment or a
 * diary entry, paging after a search, and a join that fails when the server can't be reached.
 * Posts are made through share as one user, so they exist on the stub server before the screen
 * opens as another. Counts and ids are read back from both the adapter and server.store() to tie
 * what the screen shows to what was stored.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selbelix.activity.R;
import com.google.gson.JsonObject;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.stub.server.Store;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilHttp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PiazzaFlowTest extends PiazzaBase {

    @Test
    public void flowListsHotNewestAndSearches() {
        newUser("bob");
        share("红色风衣");
        // lastFlow right after the first share is the coat post's id; the jeans post shared next
        // gets coat + 1.
        int coat = lastFlow();
        share("蓝色牛仔裤");
        newUser("ann");
        // ann likes the coat post so it ranks first in hot order.
        NetFlow.flowAddLike(coat);

        PiazzaFlowActivity4 flow = (PiazzaFlowActivity4) openSquare(R.id.ivshai);
        XListViewFor2 list = (XListViewFor2) flow.findViewById(R.id.piazza_flow_fall_hot);
        ListAdapter adapter = list.getAdapter();
        waitUntil(() -> adapter.getCount() == 2);
        // hot: the liked post first
        assertEquals("1", rowText(adapter, 0, R.id.tv_like));
        // The liked post is bob's coat.
        assertEquals("bob", rowText(adapter, 0, R.id.tv_username));

        // the side panel's 最新: newest first
        ListView panel = (ListView) flow.findViewById(R.id.sliding_lv);
        // Position 1 of the side panel is 最新; the wait ends when both posts are listed and the top
        // one has no likes, so the newer jeans post leads.
        panel.performItemClick(null, 1, 1);
        waitUntil(() -> adapter.getCount() == 2 && rowText(adapter, 0, R.id.tv_like).equals("0"));

        EditText search = (EditText) flow.findViewById(R.id.my_page_fans_edt_search);
        search.setText("牛仔");
        // The search runs on the IME search action, not on a text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> adapter.getCount() == 1);
        // Only the jeans post matches 牛仔, and its id is one past the coat's.
        assertEquals(coat + 1, ((com.selbelix.info.InfoFlow) adapter.getItem(0)).getId());

        search.setText("没有这个词");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows a toast and empties the list to 0 rows.
        waitUntil(() -> "此关键词没有图片".equals(toast()));
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void joinWithGarmentOrDiaryEntry() {
        InfoUser me = newUser("cat");
        int coat = syncedGarment("白衬衫").getId();
        int entry = diary("周末出游");
        // A fresh garment and a fresh diary entry get the same local id, so the join must pick the
        // right table.
        assertEquals(coat, entry); // same local id in both tables
        PiazzaFlowActivity4 flow = (PiazzaFlowActivity4) openSquare(R.id.ivshai);
        XListViewFor2 list = (XListViewFor2) flow.findViewById(R.id.piazza_flow_fall_hot);

        click(flow, R.id.frame_title_img_right);
        // Here the dialog's camera button opens the wardrobe picker with activityStatus 3.
        dialogClick(R.id.com_mydialog_btn_camera);
        Intent pick = started(flow, MyClothActivity2.class);
        assertEquals(3, pick.getIntExtra("activityStatus", -1));
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", coat));
        Intent asked = started(flow, PiazzaShaiyishaiJoinActivity.class);
        Activity join = start(asked);
        dialogClick(R.id.tv_dia_commit);
        waitUntil(join::isFinishing);
        assertEquals("参加成功", toast());
        List<JsonObject> posts = server.store().rows("flow", f -> Store.num(f, "uid") == me.getUid());
        assertEquals(1, posts.size()); // the garment only, not also the diary entry of the same local id
        // The garment post is stored with flow_source_type 2; the diary post below gets 1.
        assertEquals(2, Store.num(posts.get(0), "flow_source_type"));
        // A null result intent is enough for the flow screen to show the new post.
        shadowOf(flow).receiveResult(asked, Activity.RESULT_OK, null);
        waitUntil(() -> list.getAdapter().getCount() == 1);

        // a diary entry not yet on the server is uploaded first
        click(flow, R.id.frame_title_img_right);
        dialogClick(R.id.com_mydialog_btn_local);
        pick = started(flow, MyDaydressActivity.class);
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", entry));
        join = start(started(flow, PiazzaShaiyishaiJoinActivity.class));
        dialogClick(R.id.tv_dia_commit);
        waitUntil(join::isFinishing);
        assertEquals("参加成功", toast());
        // The diary entry was only local, so joining uploads it first: the dress table gains its
        // one row and the local row gets a remote id.
        assertEquals(1, server.store().table("dress").size());
        posts = server.store().rows("flow", f -> Store.num(f, "uid") == me.getUid());
        // posts.get(1) is this user's second flow row, the diary post.
        assertEquals(1, Store.num(posts.get(1), "flow_source_type"));
        assertTrue(new DaoDayDress(RuntimeEnvironment.getApplication()).getDayDressById(entry).getRemoteId() != null);
    }

    @Test
    public void fullPageAfterAShortSearchCanLoadMoreAgain() {
        newUser("bob");
        // 21 posts are one more than the first page of 20, so the load-more footer shows.
        for (int i = 1; i <= 21; i++) {
            share("外套" + i);
        }
        newUser("ann");
        PiazzaFlowActivity4 flow = (PiazzaFlowActivity4) openSquare(R.id.ivshai);
        XListViewFor2 list = (XListViewFor2) flow.findViewById(R.id.piazza_flow_fall_hot);
        View more = list.findViewById(R.id.xlistview_footer_content);
        waitUntil(() -> list.getAdapter().getCount() == 20);
        assertEquals(View.VISIBLE, more.getVisibility());

        // a search of 11 posts is its last page
        EditText search = (EditText) flow.findViewById(R.id.my_page_fans_edt_search);
        // 外套1 matches 外套1 and 外套10 to 外套19, 11 posts, fewer than a page, so the footer hides.
        search.setText("外套1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals(View.GONE, more.getVisibility());

        // the side panel's 最新 brings a full page again, and with it the way to the 21st post
        ((ListView) flow.findViewById(R.id.sliding_lv)).performItemClick(null, 1, 1);
        // Switching to 最新 loads a full page of 20 again, and the footer must come back after the
        // search hid it.
        waitUntil(() -> list.getAdapter().getCount() == 20);
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void joinFailsAndClosesWhenTheServerDoesNotAnswer() {
        InfoUser me = newUser("cat");
        int coat = garment("白衬衫"); // on the device only: the join uploads it first
        PiazzaFlowActivity4 flow = (PiazzaFlowActivity4) openSquare(R.id.ivshai);
        // The screen's loading thread must finish first, or its request would also meet the
        // unreachable host set below.
        waitUntil(() -> !running(PiazzaFlowActivity4.class.getName() + "$LoadDataThread"));

        click(flow, R.id.frame_title_img_right);
        dialogClick(R.id.com_mydialog_btn_camera);
        Intent pick = started(flow, MyClothActivity2.class);
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", coat));
        Activity join = start(started(flow, PiazzaShaiyishaiJoinActivity.class));
        // HOST is pointed at port 1 on the loopback after the join screen is up but before its
        // commit, so the join's requests can't reach the stub server.
        UtilHttp.HOST = "http://127.0.0.1:1/";
        dialogClick(R.id.tv_dia_commit);
        waitUntil(join::isFinishing);
        assertEquals("参加晒晒失败", toast());
        // Nothing is stored for this user when the upload and post fail.
        assertTrue(server.store().rows("flow", f -> Store.num(f, "uid") == me.getUid()).isEmpty());
    }
}
