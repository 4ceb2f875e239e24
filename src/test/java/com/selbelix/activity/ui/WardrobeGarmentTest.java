/*
 * Drives one garment's screens end to end: a category's list, the swipeable detail page, the edit
 * form, deletion from the page, multi-select copy, move and delete, and sharing to WeChat, Weibo
 * and the square kept by the test server. The helpers chain in a fixed order: category() opens a
 * category's list from the wardrobe grid, show() opens a garment's page from that list, and
 * page(), onPage() and touch() read and drive whichever garment the page's flipper currently
 * shows. Each test seeds garments with rising times, so the list's newest-first order is known. It
 * then checks the screens and also the database rows, files or server tables that they change.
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
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyClothViewFlipper;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoLabel;
import com.selbelix.stub.server.Response;
import com.selbelix.util.Constant;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.weibo.sdk.android.WeiboStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/** A garment's page and swiping, editing, deleting, several at once, sharing. */
public class WardrobeGarmentTest extends WardrobeTestBase {

    /** One category's garments, opened from its tile (its default sub-category shown). */
    private MyClothListShowActivity3 category(TabClothActivity cloth, String name, int count) {
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        // Tile labels read the name, two spaces, then the count in brackets, e.g. "上衣  (2)".
        // Waiting for the exact count means the seeded garments have been loaded before the tile
        // is tapped.
        waitUntil(() -> tiles(cloth).contains(name + "  (" + count + ")"));
        // Only the name plus its two trailing spaces is passed to locate the tile, so finding it
        // does not depend on the count.
        grid.performItemClick(null, position(grid, name + "  ", tiles(cloth)), 0);
        MyClothListShowActivity3 list = (MyClothListShowActivity3) next(cloth);
        XListView fall = (XListView) list.findViewById(R.id.my_cloth_listshow_fallview);
        // Returns only once the adapter holds all count garments, so show() can click any place
        // from 0 to count - 1.
        waitUntil(() -> fall.getAdapter().getCount() == count);
        return list;
    }

    /** Taps the garment at this place of the list (newest first) and opens its page. */
    private MyClothShowActivity show(MyClothListShowActivity3 list, int place) {
        XListView fall = (XListView) list.findViewById(R.id.my_cloth_listshow_fallview);
        // Positions run one ahead of places: place 0, the newest garment, is clicked at position
        // 1.
        fall.performItemClick(null, place + 1, 0);
        return (MyClothShowActivity) next(list);
    }

    /**
     * The flipper's current child changes when the page swipes, so every read goes through this
     * method again rather than keeping an earlier view.
     */
    private static MyClothViewFlipper page(Activity show) {
        return (MyClothViewFlipper) ((ViewFlipper) show.findViewById(R.id.my_cloth_show_flp)).getCurrentView();
    }

    /** The text a TextView of the page shows. */
    private static String onPage(Activity show, int id) {
        return ((TextView) page(show).findViewById(id)).getText().toString();
    }

    /** A finger on the page: from (x1, y) to (x2, y); the same x is a tap. */
    private static void touch(Activity show, float x1, float x2) {
        // Events go to the scroll view of the garment shown now, so a swipe acts on that garment's
        // page.
        View scroll = page(show).findViewById(R.id.my_cloth_show_viewflipper_item_srl);
        long t = SystemClock.uptimeMillis();
        // A swipe is down at x1, one move at the midpoint and up at x2, all at y 40 over 20 ms.
        // For example, touch(show, 300, 50) passes through x 175 and is a leftward swipe.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 40, 0));
        // Equal x values skip the move, which leaves a plain tap.
        if (x1 != x2) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 40, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, 40, 0));
        // Lets the flip, and any toast it raises, settle before the caller reads the page or the
        // toast.
        idle(10);
    }

    @Test
    public void garmentPageShowsItsDetailsSwipesThroughItsCategoryAndZooms() {
        openWardrobe("hana");
        // Times 1000 and 2000 make the second garment the newest, so it opens at place 0.
        int first = garment("上衣", "衬衫", 1000);
        int second = garment("上衣", "毛衣", 2000);
        // Only the second garment gets a price, season 1010, colour 3, rating 4 and a label. The
        // first keeps none, which is why it later shows the rating-0 text.
        details(second, "1234.5", 1010, 3, 4, "通勤 ");
        MyClothListShowActivity3 list = category(wardrobe(), "上衣", 2);

        MyClothShowActivity show = show(list, 0);
        assertEquals("毛衣", onPage(show, R.id.my_cloth_show_viewflipper_item_txt));
        assertEquals("上衣", onPage(show, R.id.my_cloth_show_txt_fenlei_content));
        // The stored price "1234.5" is shown with a currency sign and digit grouping.
        assertEquals("￥1,234.5", onPage(show, R.id.my_cloth_show_txt_line_cxb_content));
        assertEquals("夏季冬季", onPage(show, R.id.my_cloth_show_txt_season_content));
        assertEquals(text(R.string.cloth_msg_rating_4), onPage(show, R.id.my_cloth_show_txt_common));
        assertEquals(4f, ((RatingBar) page(show).findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("通勤 ", onPage(show, R.id.my_cloth_show_txt_tag_content));
        assertEquals("衣柜", onPage(show, R.id.my_cloth_show_txt_line3_content));

        // the newest is the last of its category: a swipe to the left says so, one to the right goes back
        touch(show, 300, 50);
        assertEquals(text(R.string.myclothshow_msg_none_next), toast());
        touch(show, 50, 300);
        // The older garment has no rating set, so the rating text falls back to the rating-0
        // string.
        assertEquals("衬衫", onPage(show, R.id.my_cloth_show_viewflipper_item_txt));
        assertEquals(text(R.string.cloth_msg_rating_0), onPage(show, R.id.my_cloth_show_txt_common));
        touch(show, 50, 300);
        // The older garment is the first of its category, so a further rightward swipe only
        // toasts.
        assertEquals(text(R.string.myclothshow_msg_none_prev), toast());

        // a tap shows the picture large
        touch(show, 100, 100);
        // After the two rightward swipes the first garment is on the page, so the zoom intent must
        // carry that garment's image path.
        page(show).findViewById(R.id.my_cloth_show_viewflipper_item_img).performClick();
        Intent zoom = shadowOf(show).getNextStartedActivity();
        assertEquals(MImageShowActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(cloths().getClothById(first).getImgPath(), zoom.getStringExtra("filePath"));
        // The zoom intent must also start its screen without failing.
        assertNotNull(start(zoom));
    }

    /** The edit screen of the garment on the page, opened by the page's edit button. */
    private MyClothMsgActivity2 edit(Activity show) {
        click(show, R.id.frame_foot_local_btn_edit);
        // The page starts the edit screen for a result with request code 1. garmentIsEdited later
        // feeds the edit screen's result intent back to the page.
        ShadowActivity.IntentForResult opened = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        return (MyClothMsgActivity2) start(opened.intent);
    }

    @Test
    public void garmentIsEdited() {
        openWardrobe("ines");
        int id = garment("上衣", "衬衫", 1000);
        MyClothShowActivity show = show(category(wardrobe(), "上衣", 1), 0);
        MyClothMsgActivity2 edit = edit(show);
        // The form opens already filled with the garment's current name and category.
        assertEquals("衬衫", ((EditText) edit.findViewById(R.id.myclothmsg_et_name)).getText().toString());
        assertEquals("上衣", ((TextView) edit.findViewById(R.id.myclothmsg_et_feilei)).getText().toString());

        type(edit, R.id.myclothmsg_et_name, "白衬衫");
        ((Spinner) edit.findViewById(R.id.myclothmsg_spn_category)).setSelection(1);
        type(edit, R.id.myclothmsg_et_price, "299.5");
        type(edit, R.id.myclothmsg_et_storage, "衣柜");
        type(edit, R.id.myclothmsg_et_loc, "商场");

        // the brand: a few letters give the known brands holding them, after an "add" row
        click(edit, R.id.myclothmsg_et_brand);
        ((EditText) dialog().findViewById(R.id.edit_brand)).setText("香奈");
        // Typing a few letters lists an add row at position 0: the add_brand text followed by the
        // typed letters. The known brands containing those letters follow it. Picking position 1
        // copies that brand into the form's field.
        ListView brands = (ListView) dialog().findViewById(R.id.my_cloth_brand_select_lst);
        assertEquals(text(R.string.add_brand) + "香奈", brands.getItemAtPosition(0));
        assertEquals("香奈儿", brands.getItemAtPosition(1));
        brands.performItemClick(null, 1, 0);
        assertEquals("香奈儿", ((TextView) edit.findViewById(R.id.myclothmsg_et_brand)).getText().toString());

        // the date: picked in the date dialog
        click(edit, R.id.myclothmsg_btn_time);
        // DatePicker months are zero-based, so month 4 is May and the field reads 2012-05-20.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        date.updateDate(2012, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's listener write the chosen date before the field is read.
        idle(10);
        assertEquals("2012-05-20", ((TextView) edit.findViewById(R.id.myclothmsg_btn_time)).getText().toString());

        // seasons, colour, rating
        edit.findViewById(R.id.my_fashion_show_dlg_rdo_summer).performClick();
        // Summer and winter ticked together are saved as season 1010, the value the first test
        // shows as two seasons.
        edit.findViewById(R.id.my_fashion_show_dlg_rdo_winter).performClick();
        ((android.widget.RadioGroup) edit.findViewById(R.id.radiogroup_color2)).check(R.id.radio_color11);
        ((RatingBar) edit.findViewById(R.id.ratingBar)).setRating(5);

        // labels: one of the offered ones and one typed
        click(edit, R.id.myclothmsg_et_label);
        ViewGroup groups = (ViewGroup) dialog().findViewById(R.id.duoxuantag);
        // The offered label is the first chip of the first group in the label dialog.
        TextView offered = (TextView) ((ViewGroup) groups.getChildAt(0).findViewById(R.id.label_content)).getChildAt(0);
        offered.performClick();
        EditText own = (EditText) dialog().findViewById(R.id.edittext);
        own.setText("通勤");
        // The typed label is committed by a full Enter press, down then up.
        own.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        own.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // the chips show their whole labels, picked or not
        assertChipsShowWholeText((ViewGroup) offered.getParent());
        assertChipsShowWholeText((ViewGroup) dialog().findViewById(R.id.currenttag));
        // The dialog's title button closes it and writes the chosen labels into the form's label
        // field.
        dialog().findViewById(R.id.frame_title_img_right).performClick();
        // Labels are held as the offered one, a space, then the typed one and a trailing space.
        // The field shows at most 20 characters: a 22-character string is cut to 17 characters
        // plus "...". The saved label keeps it whole.
        String labels = offered.getText() + " 通勤 ";
        assertEquals(labels.length() > 20 ? labels.substring(0, 17) + "..." : labels,
                ((TextView) edit.findViewById(R.id.myclothmsg_et_label)).getText().toString());

        // Saving finishes the screen once the garment is stored, so the database is read only
        // after that.
        click(edit, R.id.myclothmsg_btn_save);
        waitUntil(edit::isFinishing);
        InfoCloth saved = cloths().getClothById(id);
        assertEquals("白衬衫", saved.getName());
        // Category 1 comes from spinner position 1 chosen above, and colour 11 comes from
        // radio_color11.
        assertEquals(1, saved.getCategory());
        assertEquals("299.5", saved.getPrice());
        assertEquals("香奈儿", saved.getBrand());
        assertEquals(1010, saved.getSeason());
        assertEquals(11, saved.getColor());
        assertEquals(5, saved.getRating());
        assertEquals(labels, saved.getLabel());
        Calendar bought = Calendar.getInstance();
        bought.setTimeInMillis(saved.getBuyTime());
        assertEquals(2012, bought.get(Calendar.YEAR));
        // The garment is linked to exactly one brand after its brand was set once.
        assertEquals(1, new com.selbelix.dao.DaoClothBrand(RuntimeEnvironment.getApplication()).getAllBrandsByClothId(id).size());
        // The typed label 通勤 must now be among the user's known labels.
        ArrayList<String> known = new ArrayList<String>();
        for (InfoLabel label : types().getAllLabels()) {
            known.add(label.getTag());
        }
        assertTrue(known.toString(), known.contains("通勤"));

        // the page shows the edited garment
        shadowOf(show).receiveResult(new Intent(show, MyClothMsgActivity2.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The edit screen's result intent has just been handed to the page, as on returning from
        // it, so the page shows the new name and price without a relaunch.
        assertEquals("白衬衫", onPage(show, R.id.my_cloth_show_viewflipper_item_txt));
        assertEquals("￥299.5", onPage(show, R.id.my_cloth_show_txt_line_cxb_content));

        // opened again, the screen holds what was saved
        MyClothMsgActivity2 again = edit(show);
        // Reopening the form reads the stored category and seasons back into the spinner and
        // checkboxes.
        assertEquals(1, ((Spinner) again.findViewById(R.id.myclothmsg_spn_category)).getSelectedItemPosition());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.my_fashion_show_dlg_rdo_winter)).isChecked());
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.my_fashion_show_dlg_rdo_spring)).isChecked());

        // a price that is no number and a brand too long are refused
        type(again, R.id.myclothmsg_et_price, ".");
        click(again, R.id.myclothmsg_btn_save);
        waitUntil(() -> text(R.string.myclothmsg_err_price).equals(toast()));
        // An empty price raises no price error, so the next save shows the brand error for the
        // eight-character brand. The screen stays open and the stored price is still 299.5.
        type(again, R.id.myclothmsg_et_price, "");
        ((TextView) again.findViewById(R.id.myclothmsg_et_brand)).setText("非常非常长的品牌");
        click(again, R.id.myclothmsg_btn_save);
        waitUntil(() -> text(R.string.myclothmsg_err_brand).equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals("299.5", cloths().getClothById(id).getPrice());
    }

    @Test
    public void garmentIsDeletedFromItsPage() {
        openWardrobe("jade");
        garment("鞋子", "球鞋", 1000);
        int boots = garment("鞋子", "靴子", 2000);
        // The path is read before deletion. saveImage_160 is then called so a .160.bak companion
        // is expected next to it, and both files must be gone afterwards.
        String picture = cloths().getClothById(boots).getImgPath();
        com.selbelix.util.UtilImage.saveImage_160(picture);
        MyClothListShowActivity3 list = category(wardrobe(), "鞋子", 2);
        MyClothShowActivity show = show(list, 0);
        click(show, R.id.frame_foot_local_btn_delete);
        // a second thought keeps it
        clickInDialog(R.id.tv_dia_cancel);
        assertFalse(show.isFinishing());
        click(show, R.id.frame_foot_local_btn_delete);
        clickInDialog(R.id.tv_dia_commit);
        // Confirming finishes the page at once, while file and tag clean-up is awaited afterwards.
        assertTrue(show.isFinishing());
        waitUntil(() -> !new File(picture).exists() && !new File(picture + ".160.bak").exists());
        waitUntil(() -> types().getAllTagsByClothId(boots).isEmpty());
        // The row is still readable from the database after deletion, now with flag 3.
        assertEquals(3, cloths().getClothById(boots).getFlag());

        // the list is told and shows the rest
        shadowOf(list).receiveResult(new Intent(list, MyClothShowActivity.class), Activity.RESULT_OK, shadowOf(show).getResultIntent());
        // The list has just received the page's result intent, so it reloads and must show only
        // the one remaining garment.
        XListView fall = (XListView) list.findViewById(R.id.my_cloth_listshow_fallview);
        waitUntil(() -> fall.getAdapter().getCount() == 1);
        assertEquals("球鞋", ((InfoCloth) fall.getAdapter().getItem(0)).getName());
        // The wardrobe tile's count drops to 1 as well.
        assertTrue(tiles(wardrobe()).contains("鞋子  (1)"));
    }

    @Test
    public void severalGarmentsAreCopiedMovedAndDeletedAtOnce() {
        openWardrobe("kate");
        int a = garment("上衣", "衬衫", 1000);
        int b = garment("上衣", "毛衣", 2000);
        int c = garment("上衣", "卫衣", 3000);
        // Only 衬衫 gets details: price 100, season 1, colour 2, rating 3 and a label. They are
        // checked after the copy.
        details(a, "100", 1, 2, 3, "通勤 ");
        MyClothListShowActivity3 list = category(wardrobe(), "上衣", 3);
        DaoClothType types = types();
        // Sub-category lookups below are made per user, with the uid turned into a string.
        String uid = Constant.mLocalUser.getUid() + "";

        // The list's camera button opens the multi-select grid.
        click(list, R.id.frame_foot_btn_camera);
        MyClothListMultiActivity multi = (MyClothListMultiActivity) next(list);
        GridView grid = (GridView) multi.findViewById(R.id.my_cloth_listshow_multi_grd_main);
        waitUntil(() -> grid.getCount() == 3);
        // nothing ticked
        click(multi, R.id.frame_foot_multi_btn_copy);
        // Copying with nothing ticked only shows this fixed toast.
        assertEquals("请先点击选择图片后操作", toast());

        // copy 衬衫 and 毛衣 into 裤子 as well
        grid.performItemClick(null, position(grid, a), 0);
        grid.performItemClick(null, position(grid, b), 0);
        click(multi, R.id.frame_foot_multi_btn_copy);
        pickCategory("裤子");
        clickInDialog(R.id.my_cloth_tag_select_dialog_btn_ok);
        waitUntil(multi::isFinishing);
        assertEquals("操作成功", toast());
        // After the copy, 裤子 holds two garments and 衬衫 carries two tags: its own category and 裤子.
        int trousers = types.getByTagName("裤子", uid).getId();
        assertEquals(2, types.getNumberOfSonCat(trousers));
        assertEquals(2, types.getAllTagsByClothId(a).size());
        // what the garment held stays
        InfoCloth copied = cloths().getClothById(a);
        assertEquals("通勤 ", copied.getLabel());
        assertEquals(3, copied.getRating());
        assertEquals(2, copied.getColor());

        // move 卫衣 to 鞋子
        MyClothListMultiActivity second = multi(list);
        GridView grid2 = (GridView) second.findViewById(R.id.my_cloth_listshow_multi_grd_main);
        grid2.performItemClick(null, position(grid2, c), 0);
        click(second, R.id.frame_foot_multi_btn_move);
        pickCategory("鞋子");
        clickInDialog(R.id.my_cloth_tag_select_dialog_btn_ok);
        waitUntil(second::isFinishing);
        // A move replaces the garment's tag instead of adding one.
        assertEquals("鞋子", cloths().getClothById(c).getTag());

        // delete 衬衫 and 毛衣
        MyClothListMultiActivity third = multi(list);
        GridView grid3 = (GridView) third.findViewById(R.id.my_cloth_listshow_multi_grd_main);
        // Only 衬衫 and 毛衣 stay in 上衣 after 卫衣 moved, so places 0 and 1 are exactly the two to
        // delete.
        waitUntil(() -> grid3.getCount() == 2);
        grid3.performItemClick(null, 0, 0);
        grid3.performItemClick(null, 1, 0);
        click(third, R.id.frame_foot_multi_btn_delete);
        clickInDialog(R.id.tv_dia_commit);
        assertEquals(text(R.string.myclothlistmulti_msg_delete), toast());
        // The grid empties and both rows keep flag 3. Their copies in 裤子 go too, so that count
        // falls to 0.
        waitUntil(() -> grid3.getCount() == 0);
        assertEquals(3, cloths().getClothById(a).getFlag());
        assertEquals(3, cloths().getClothById(b).getFlag());
        waitUntil(() -> types.getNumberOfSonCat(trousers) == 0);
        // The tiles end at 上衣 0, 鞋子 1 (the moved 卫衣) and 裤子 0.
        assertTrue(tiles(wardrobe()).containsAll(java.util.Arrays.asList("上衣  (0)", "鞋子  (1)", "裤子  (0)")));
    }

    /** The user's one post on the square. */
    private JsonObject mine() {
        // Scans every flow row and keeps the last one whose uid matches the local user, or null
        // when none does. The uid is turned into a string and parsed, so it compares as an int.
        JsonObject found = null;
        for (JsonObject flow : server.store().table("flow").values()) {
            if (flow.get("uid").getAsInt() == Integer.parseInt(Constant.mLocalUser.getUid() + "")) {
                found = flow;
            }
        }
        return found;
    }

    /**
     * Opens the multi-select screen from the list's camera button. It returns once the grid holds
     * at least one garment, so callers that need an exact count wait again.
     */
    private MyClothListMultiActivity multi(MyClothListShowActivity3 list) {
        click(list, R.id.frame_foot_btn_camera);
        MyClothListMultiActivity multi = (MyClothListMultiActivity) next(list);
        GridView grid = (GridView) multi.findViewById(R.id.my_cloth_listshow_multi_grd_main);
        waitUntil(() -> grid.getCount() > 0);
        return multi;
    }

    /**
     * A linear search of the grid by garment id. An absent id fails the test with an
     * AssertionError instead of returning -1.
     */
    private static int position(GridView grid, int id) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (((InfoCloth) grid.getItemAtPosition(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no garment " + id);
    }

    @Test
    public void garmentIsSharedOutAndPostedToTheSquare() {
        openWardrobe("lily");
        int first = garment("包包", "手提包", 1000);
        int second = garment("包包", "背包", 2000);
        // Makes the .160.bak copy that the WeChat share is expected to send.
        com.selbelix.util.UtilImage.saveImage_160(cloths().getClothById(second).getImgPath());
        MyClothShowActivity show = show(category(wardrobe(), "包包", 2), 0);

        // WeChat friends get the small picture and the garment's name
        click(show, R.id.frame_foot_local_btn_weibo);
        clickInDialog(R.id.com_mydialog_btn_weixin_friend);
        // The last request given to the WeChat API must target a friend chat session and carry the
        // .160.bak path, not the full image's path.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.getLastRequestForTest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals(cloths().getClothById(second).getImgPath() + ".160.bak", ((WXImageObject) sent.message.mediaObject).imagePath);
        // Weibo, with an account
        WeiboStandIn.setAccount("9001", "token-9001");
        click(show, R.id.frame_foot_local_btn_caixin);
        clickInDialog(R.id.com_mydialog_btn_weibo);
        waitUntil(() -> text(R.string.weibo_msg_success).equals(toast()));
        assertEquals(text(R.string.message_content_cloth_start) + "背包" + text(R.string.message_content_end),
                WeiboStandIn.getLastStatusForTest());

        // 晒一晒 the garment on the page after a swipe: it is uploaded first, then posted
        touch(show, 50, 300);
        // The rightward swipe puts the older 手提包 on the page, so it is the garment posted.
        assertEquals("手提包", onPage(show, R.id.my_cloth_show_viewflipper_item_txt));
        click(show, R.id.frame_title_img_right);
        clickInDialog(R.id.tv_dia_commit);
        // The toast shows right after confirming, but the flow row appears only after the upload,
        // so the row count is awaited.
        assertEquals(text(R.string.myclothshow_dlg_join_load), toast());
        int flows = server.store().table("flow").size();
        waitUntil(() -> server.store().table("flow").size() == flows + 1);
        JsonObject flow = mine();
        // The upload stores the server's id on the garment as its remote id. The post uses it as
        // flow_source_id, with source type 2.
        String remote = cloths().getClothById(first).getRemoteId();
        assertNotNull(remote);
        assertEquals(remote, flow.get("flow_source_id").getAsString());
        assertEquals(2, flow.get("flow_source_type").getAsInt());
        assertEquals("手提包", flow.get("flow_name").getAsString());

        // the server has lost it meanwhile: the square refuses, the user is told
        server.store().table("wardrobe").remove(Integer.parseInt(remote));
        // The server's wardrobe row was removed by the remote id parsed as an int, so this post
        // refers to a missing garment. The refusal must add no flow row.
        click(show, R.id.frame_title_img_right);
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> "衣物不存在".equals(toast()));
        assertEquals(flows + 1, server.store().table("flow").size());
    }

    @Test
    public void sharingAGarmentWhoseUploadGetsNoReplyEndsWithTheNetworkHint() {
        openWardrobe("lily");
        garment("包包", "手提包", 1000);
        MyClothShowActivity show = show(category(wardrobe(), "包包", 1), 0);
        AtomicInteger asked = new AtomicInteger();
        // Every upload request gets a not-found response and is counted.
        server.route("wardrobe.add.php", r -> {
            asked.incrementAndGet();
            return Response.notFound();
        });
        click(show, R.id.frame_title_img_right);
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> text(R.string.handler_msg_net_fail2).equals(toast()));
        // Exactly one request was made: the failure is reported after a single try.
        assertEquals(1, asked.get());
    }

    /**
     * Depth-first search in child order that returns the first view of the type, the root itself
     * included. It returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void garmentsDeletedAtOnceStayDeletedWhenOthersAreMovedNext() {
        openWardrobe("nina");
        int a = garment("上衣", "衬衫", 1000);
        int b = garment("上衣", "毛衣", 2000);
        MyClothListShowActivity3 list = category(wardrobe(), "上衣", 2);
        MyClothListMultiActivity multi = multi(list);
        GridView grid = (GridView) multi.findViewById(R.id.my_cloth_listshow_multi_grd_main);
        waitUntil(() -> grid.getCount() == 2);

        // delete 衬衫, then move 毛衣 to 鞋子 on the same screen
        grid.performItemClick(null, position(grid, a), 0);
        click(multi, R.id.frame_foot_multi_btn_delete);
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> grid.getCount() == 1);
        grid.performItemClick(null, position(grid, b), 0);
        click(multi, R.id.frame_foot_multi_btn_move);
        pickCategory("鞋子");
        clickInDialog(R.id.my_cloth_tag_select_dialog_btn_ok);
        waitUntil(multi::isFinishing);

        assertEquals("鞋子", cloths().getClothById(b).getTag());
        assertEquals(3, cloths().getClothById(a).getFlag());
        assertTrue(types().getAllTagsByClothId(a).isEmpty());
    }
}
