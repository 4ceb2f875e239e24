/*
 * Tests one post of the 晒晒 flow, opened from the list. openFirstPost opens the square and taps its
 * first tile, keeping the list activity in flow. The delete test later hands the pager's result
 * back to that activity. pageTexts reads one view id from the pages the ViewPager currently holds,
 * so checks follow pages as they load. flowRow returns a post's row in the server store, where
 * counters such as views, likes, comments and forwards are asserted.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.net.NetFlow;
import com.selbelix.stub.server.Store;
import com.selbelix.util.UtilHttp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A post of the 晒晒 flow opened from the list: swipe, like, comment and reply, forward, share, delete. */
public class PiazzaPostTest extends PiazzaBase {

    /**
     * flow holds the list activity opened by the latest openFirstPost call.
     */
    private PiazzaFlowActivity4 flow;

    /** Opens the 晒晒 list and taps its first tile. */
    private PiazzaFlowShowPagerActivityForFengshang openFirstPost() {
        flow = (PiazzaFlowActivity4) openSquare(R.id.ivshai);
        XListViewFor2 list = (XListViewFor2) flow.findViewById(R.id.piazza_flow_fall_hot);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 1, 0);
        // The pager is the activity the tile tap starts.
        return (PiazzaFlowShowPagerActivityForFengshang) next(flow);
    }

    /** The texts of a view id on the pages the pager holds now. */
    private static List<String> pageTexts(Activity pager, int id) {
        List<String> texts = new ArrayList<String>();
        ViewGroup pages = (ViewGroup) pager.findViewById(R.id.pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Pages lacking the view are skipped, so the list holds only texts that are present.
            View v = pages.getChildAt(i).findViewById(id);
            if (v != null) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private JsonObject flowRow(int id) {
        return server.store().table("flow").get(id);
    }

    @Test
    public void postOpensSwipesAndIsLiked() {
        newUser("bob");
        share("红色风衣");
        int coat = lastFlow();
        share("蓝色牛仔裤");
        newUser("ann");
        PiazzaFlowShowPagerActivityForFengshang pager = openFirstPost();
        waitUntil(() -> pageTexts(pager, R.id.piazza_flow_show_txt_name).contains("bob"));
        // The newer share, coat + 1, is the first tile. Opening it counts one view.
        assertEquals(1, Store.num(flowRow(coat + 1), "flow_viewed_count"));

        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        // Swiping to page 1 shows the older coat post, counts its view, and leaves two pages held.
        waitUntil(() -> Store.num(flowRow(coat), "flow_viewed_count") == 1
                && pageTexts(pager, R.id.piazza_flow_show_txt_name).size() == 2);

        click(pager, R.id.piazza_flow_show_btn_like);
        waitUntil(() -> "喜欢+1".equals(toast()));
        assertEquals(1, Store.num(flowRow(coat), "like_num"));
        // The like count text on the page updates to "1".
        waitUntil(() -> pageTexts(pager, R.id.piazza_flow_show_txt_like_count).contains("1"));
        // a second like is refused by the server, and its message shown
        click(pager, R.id.piazza_flow_show_btn_like);
        waitUntil(() -> "已经喜欢过了".equals(toast()));
        assertEquals(1, Store.num(flowRow(coat), "like_num"));
        // no answer at all
        UtilHttp.HOST = "http://127.0.0.1:1/";
        click(pager, R.id.piazza_flow_show_btn_like);
        waitUntil(() -> pager.getString(R.string.piazzaflowshow_msg_like_fail).equals(toast()));
    }

    @Test
    public void commentWithFaceThenReply() {
        newUser("bob");
        share("红色风衣");
        int coat = lastFlow();
        newUser("ann");
        PiazzaFlowShowPagerActivityForFengshang pager = openFirstPost();
        waitUntil(() -> pageTexts(pager, R.id.piazza_flow_show_txt_name).contains("bob"));

        click(pager, R.id.piazza_flow_show_btn_comment);
        Intent asked = started(pager, PiazzaFlowShowCommentActivity.class);
        PiazzaFlowShowCommentActivity comment = (PiazzaFlowShowCommentActivity) start(asked);
        click(comment, R.id.frame_title_img_right);
        // Sending an empty comment is refused with the comment-null toast.
        assertEquals(comment.getString(R.string.piazzaflowshowcomment_txt_comment_null), toast());

        EditText text = (EditText) comment.findViewById(R.id.piazza_flow_show_comment_edt_coment);
        text.setText("好看");
        click(comment, R.id.piazza_flow_show_comment_btn_face);
        GridView faces = (GridView) comment.findViewById(R.id.piazza_flow_show_comment_grd_face);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // Face item 1 adds the token "~@m1=~" after the text. The 知道 tests show item 0 giving
        // "~@m0=~".
        faces.performItemClick(null, 1, 1);
        click(comment, R.id.frame_title_img_right);
        waitUntil(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        JsonObject stored = server.store().table("flow_comment").values().iterator().next();
        assertEquals("好看~@m1=~", Store.str(stored, "content"));
        // The post's comment_num goes up to 1.
        assertEquals(1, Store.num(flowRow(coat), "comment_num"));

        // back on the post the comment shows, and tapping it answers it
        shadowOf(pager).receiveResult(asked, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        waitUntil(() -> pageTexts(pager, R.id.piazza_flow_show_list_item_txt_user).contains("ann"));
        ListView comments = (ListView) pager.findViewById(R.id.piazza_flow_show_lst_comment);
        // Tapping the first comment opens the comment screen again, this time as a reply to ann.
        comments.performItemClick(null, 0, 0);
        Intent replyAsked = started(pager, PiazzaFlowShowCommentActivity.class);
        PiazzaFlowShowCommentActivity reply = (PiazzaFlowShowCommentActivity) start(replyAsked);
        ((EditText) reply.findViewById(R.id.piazza_flow_show_comment_edt_coment)).setText("谢谢");
        click(reply, R.id.frame_title_img_right);
        waitUntil(reply::isFinishing);
        assertEquals(reply.getString(R.string.piazzaflowshowcomment_txt_comment_reply_ok), toast());
        // Store row 2 is the reply, and its content ends with the replied user's name and the
        // text.
        assertTrue(Store.str(server.store().table("flow_comment").get(2), "content").endsWith("@ann:谢谢"));
    }

    @Test
    public void forwardAndShareOthersPostDeleteOwn() {
        newUser("bob");
        share("红色风衣");
        int coat = lastFlow();
        newUser("ann");
        PiazzaFlowShowPagerActivityForFengshang pager = openFirstPost();
        waitUntil(() -> pageTexts(pager, R.id.piazza_flow_show_txt_name).contains("bob"));
        // The delete button stays hidden on another user's post.
        assertEquals(View.GONE, pager.findViewById(R.id.piazza_flow_show_btn_delete).getVisibility());

        click(pager, R.id.piazza_flow_show_btn_forward);
        dialogClick(R.id.tv_dia_commit);
        waitUntil(() -> pager.getString(R.string.attenmain_msg_forward_suc).equals(toast()));
        assertEquals(1, Store.num(flowRow(coat), "forwards_num"));
        // A forward adds a new flow row with flow_type 4 and raises forwards_num on the original
        // post.
        assertEquals(4, Store.num(flowRow(lastFlow()), "flow_type"));

        // the share runs on its own thread: wait for this request, not an earlier test's
        Object before = WXAPIFactory.getLastRequestForTest();
        click(pager, R.id.piazza_flow_show_btn_share);
        dialogClick(R.id.com_mydialog_btn_weixin_friends);
        waitUntil(() -> WXAPIFactory.getLastRequestForTest() != before);
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.getLastRequestForTest();
        // The image sent to WeChat is the post's flow_image URL.
        assertEquals(Store.str(flowRow(coat), "flow_image"), ((WXImageObject) sent.message.mediaObject).imageUrl);

        // bob deletes his own post: the list he came from loads again without it
        login("bob", "secret1");
        PiazzaFlowShowPagerActivityForFengshang own = openFirstPost();
        waitUntil(() -> own.findViewById(R.id.piazza_flow_show_btn_delete).getVisibility() == View.VISIBLE);
        click(own, R.id.piazza_flow_show_btn_delete);
        dialogClick(R.id.tv_dia_commit);
        waitUntil(own::isFinishing);
        assertEquals("删除成功", toast());
        // Deleting sets the row's deleted flag to 1, and the row stays in the table.
        assertEquals(1, Store.num(flowRow(coat), "deleted"));
        // The pager's own result code and intent are passed back to the list, which reloads
        // without the post.
        shadowOf(flow).receiveResult(own.getIntent(), shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        XListViewFor2 list = (XListViewFor2) flow.findViewById(R.id.piazza_flow_fall_hot);
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void moreCommentsPageInWithoutCountingThemAgain() {
        newUser("bob");
        share("红色风衣");
        int coat = lastFlow();
        // There are 21 comments, one more than a page of 20.
        for (int i = 1; i <= 21; i++) {
            NetFlow.flowAddComment(coat, "评论" + i);
        }
        newUser("ann");
        PiazzaFlowShowPagerActivityForFengshang pager = openFirstPost();
        waitUntil(() -> pageTexts(pager, R.id.piazza_flow_show_txt_comment_count).contains("21"));
        ListView comments = (ListView) pager.findViewById(R.id.piazza_flow_show_lst_comment);
        // The count text already shows 21 while the list holds only the first 20.
        assertEquals(20, comments.getAdapter().getCount());

        // scrolled to the end of the post and the finger lifted: the second page comes in
        ScrollView post = (ScrollView) pager.findViewById(R.id.piazza_flow_show_scl);
        post.scrollTo(0, 100000);
        // After scrolling to the bottom, lifting the finger (ACTION_UP) asks for the next page.
        // idle(300) lets the delayed work run.
        post.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(300);
        waitUntil(() -> comments.getAdapter().getCount() == 21);
        // Loading the second page leaves the count at 21 rather than adding the page's comments
        // again.
        assertEquals("21", ((TextView) pager.findViewById(R.id.piazza_flow_show_txt_comment_count)).getText().toString());
    }
}
