/*
 * Tests the following feed and my space, and opens screens that are built directly instead of
 * being started. rows strips any header or footer wrapper so that counts and positions refer to
 * the real rows. openFeed reaches the feed from the hub. Each test prepares users, shares and
 * follows through the Net calls, then checks the screen's rows and the started intents against the
 * server store.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetUser;
import com.selbelix.stub.server.Store;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The following feed and my space; the screens nothing starts. */
public class PiazzaSpaceTest extends PiazzaBase {

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Without unwrapping, header and footer views would shift getCount and positions.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private Activity openFeed() {
        Activity my = hub();
        click(my, R.id.layout_attention);
        return next(my);
    }

    @Test
    public void followingFeedLikeCommentForwardAndRefresh() {
        InfoUser bob = newUser("bob");
        share("红色风衣");
        int coat = lastFlow();
        newUser("ann");
        // ann follows bob, so bob's share appears in ann's feed.
        NetUser.userFollow(bob.getUid());

        AttentionMainActivity feed = (AttentionMainActivity) openFeed();
        ListView list = (ListView) feed.findViewById(R.id.atten_main_lst_main);
        waitUntil(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("bob", ((TextView) row.findViewById(R.id.atten_main_lst_item_txt_name)).getText().toString());

        row.findViewById(R.id.atten_main_lst_item_lin_like).performClick();
        // The like count shows "1" right after the tap, before the server row is checked.
        assertEquals("1", rowText(rows(list), 0, R.id.atten_main_lst_item_txt_like_count));
        waitUntil(() -> Store.num(server.store().table("flow").get(coat), "like_num") == 1);
        // liked twice: the server refuses and the count goes back
        rows(list).getView(0, null, list).findViewById(R.id.atten_main_lst_item_lin_like).performClick();
        waitUntil(() -> "已经喜欢过了".equals(toast()));
        assertEquals("1", rowText(rows(list), 0, R.id.atten_main_lst_item_txt_like_count));

        rows(list).getView(0, null, list).findViewById(R.id.atten_main_lst_item_lin_comment).performClick();
        // Comment opens the comment screen with the post's id.
        assertEquals(coat, started(feed, PiazzaFlowShowCommentActivity.class).getIntExtra("id", -1));

        rows(list).getView(0, null, list).findViewById(R.id.atten_main_lst_item_lin_forward).performClick();
        dialogClick(R.id.tv_dia_commit);
        waitUntil(() -> feed.getString(R.string.attenmain_msg_forward_suc).equals(toast()));
        assertEquals(1, Store.num(server.store().table("flow").get(coat), "forwards_num"));

        // pulled down: my forward is in the feed now, naming whose post it was
        feed.onRefresh();
        waitUntil(() -> rows(list).getCount() == 2);
        assertEquals("@bob", rowText(rows(list), 0, R.id.atten_main_lst_item_txt_forward_name));
    }

    @Test
    public void feedOfNoOneFollowedIsEmpty() {
        newUser("ron");
        Activity feed = openFeed();
        // With no one followed, the empty view shows and the list is hidden.
        waitUntil(() -> feed.findViewById(R.id.atten_main_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feed.findViewById(R.id.atten_main_lst_main).getVisibility());
    }

    @Test
    public void mySpaceCountsRowsAndBackground() throws Exception {
        InfoUser me = newUser("sue");
        share("格子衬衫");
        ZoneOfMyActivity space = openMySpace();
        ListView list = (ListView) space.findViewById(R.id.my_page_lst_main);
        waitUntil(() -> rows(list).getCount() == 6);
        // Row 0 shows the share count, 1 after the single share.
        assertEquals("晒晒  (1)", rowText(rows(list), 0, R.id.item_myshare_txt));

        tapRow(list, 0);
        Intent shares = started(space, MyPageShareActivity2.class);
        // Each row opens MyPageShareActivity2 with its own pageShareStatus: row 0 gives 2, row 1
        // gives 4, row 5 gives 7. Row 3 opens the achievements screen.
        assertEquals(2, shares.getIntExtra("pageShareStatus", -1));
        assertEquals(me.getUid(), shares.getIntExtra("id", -1));
        tapRow(list, 1);
        assertEquals(4, started(space, MyPageShareActivity2.class).getIntExtra("pageShareStatus", -1));
        tapRow(list, 3);
        started(space, MyAchievementActivity2.class);
        tapRow(list, 5);
        assertEquals(7, started(space, MyPageShareActivity2.class).getIntExtra("pageShareStatus", -1));

        // a new background from the gallery, cropped, is uploaded
        click(space, R.id.iv_takephoto);
        dialogClick(R.id.com_mydialog_btn_local);
        Intent crop = shadowOf(space).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, crop.getAction());
        // A photo is copied to the portrait path, where the cropped image is read once the crop
        // result arrives.
        Files.copy(new File(photo()).toPath(), new File(UtilFile.getPortraitPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(space).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "图片上传成功".equals(toast()));
        JsonObject row = server.store().table("users").get(me.getUid());
        // The uploaded background URL starts with the server's base URL and is also kept on the
        // local user.
        assertTrue(Store.str(row, "background").startsWith(server.getBaseUrl()));
        assertEquals(Store.str(row, "background"), Constant.mLocalUser.getUserBgUrl());
    }

    @Test
    public void screensNothingStartsOpenWithTheirLayouts() {
        newUser("tom");
        Activity main = Robolectric.buildActivity(PiazzaMainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.piazza_main_lst_main) != null);
        Activity main3 = Robolectric.buildActivity(PiazzaMainActivity3.class).setup().get();
        // On PiazzaMainActivity3, the 知道 icon starts PiazzaKnowActivity2.
        click(main3, R.id.ivknow);
        started(main3, PiazzaKnowActivity2.class);
    }
}
