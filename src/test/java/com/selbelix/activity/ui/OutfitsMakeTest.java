/*
 * Exercises the outfit maker, opened from the dashboard's right title button, in its three modes:
 * filling a template's cells, a free collage, and a try-on over a camera photo. Garments are put
 * in the local wardrobe beforehand and chosen in a chooser screen whose result the test hands
 * back. Cells are driven with synthesized one-finger and two-finger touches, and saves are checked
 * in the test server's style table. Two tests first make the user's key invalid, to see a refused
 * save end its progress and leave the outfit savable again, and the last stops the server so
 * template icons never load.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyFashionImageView2;
import com.selbelix.activity.com.MyPuzzleView;
import com.selbelix.activity.com.listview.pulllistview.XListViewForOnly;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Making outfits: from a template, as a free collage or a try-on. */
public class OutfitsMakeTest extends OutfitsBase {

    private MyFashionAddActivity openMaker() {
        TabDapeiActivity dashboard = openDashboard();
        click(dashboard, R.id.frame_title_img_right);
        return (MyFashionAddActivity) next(dashboard);
    }

    /** Picks garments in a chooser: the category, then each garment by position. */
    private static void pickGarments(Activity chooser, String category, int... positions) {
        // Waits for the categories to load, then clicks each row whose tag equals the name. If no
        // row matches, nothing is clicked.
        ListView categories = (ListView) chooser.findViewById(R.id.my_fashion_choose_cloth_lst_main);
        waitUntil(() -> categories.getAdapter().getCount() > 0);
        for (int i = 0; i < categories.getCount(); i++) {
            if (category.equals(((InfoTagCount) categories.getItemAtPosition(i)).getTag())) {
                categories.performItemClick(null, i, 0);
            }
        }
        GridView garments = (GridView) chooser.findViewById(R.id.my_fashion_choose_cloth_grd_main);
        // Garments are tapped in the given order, with idling between taps so each selection is
        // handled before the next.
        waitUntil(() -> garments.getAdapter().getCount() > 0);
        for (int position : positions) {
            garments.performItemClick(null, position, 0);
            idle(10);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event at (x, y) and recycles it once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers moving apart by factor on the view. */
    private static void pinch(View view, float factor) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // Pointer 0 starts at x 50 and pointer 1 at x 90, 40 apart at the same height.
            at[i].x = 50 + i * 40;
            at[i].y = 50;
        }
        touch(view, MotionEvent.ACTION_DOWN, at[0].x, at[0].y);
        // Shifting index 1 into the action reports this down for the second pointer.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Only pointer 1 moves. With factor 2 it reaches x 130, so the gap grows from 40 to 80.
        at[1].x = 50 + 40 * factor;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer 1 lifts first, then pointer 0 ends the gesture with a plain up.
        touch(view, MotionEvent.ACTION_UP, at[0].x, at[0].y);
    }

    private List<JsonObject> styles() {
        // Returns every row of the server's style table, with no filter applied.
        return server.store().rows("style", s -> true);
    }

    @Test
    public void outfitFromAFilteredTemplateFilledWithAGarment() {
        newUser("lily");
        garment("白衬衫", "上衣");
        MyFashionAddActivity add = openMaker();
        XListViewForOnly templates = (XListViewForOnly) add.findViewById(R.id.my_fashion_add_xml_02_rlt_lv);
        // Three templates are listed before filtering; choosing 春季 in the filter dialog leaves
        // one.
        waitUntil(() -> templates.getAdapter().getCount() == 3);

        click(add, R.id.frame_title_img_right);
        Dialog filter = ShadowDialog.getLatestDialog();
        withText(filter.getWindow().getDecorView(), "春季").performClick();
        filter.findViewById(R.id.frame_title_img_right).performClick();
        waitUntil(() -> templates.getAdapter().getCount() == 1);
        assertEquals("筛选：春天    总数：1", toast());

        templates.performItemClick(null, 1, 0);
        MyFashionFormWorkActivity form = (MyFashionFormWorkActivity) next(add);
        assertEquals("上衣、下装、鞋子的简洁组合", shown(form, R.id.dapei_formwork_info));
        click(form, R.id.frame_title_img_right);
        // Saving before any cell holds a garment is refused with the no-option toast.
        assertEquals(form.getString(R.string.dapei_formwork_nooption_toast), toast());

        ViewGroup cells = (ViewGroup) form.findViewById(R.id.layout_images);
        assertEquals(2, cells.getChildCount());
        MyFashionImageView2 cell = (MyFashionImageView2) form.findViewById(R.id.myfashionimg);
        // A down and then an up on the cell make a tap, which opens the garment chooser.
        touch(cell, MotionEvent.ACTION_DOWN, 20, 20);
        touch(cell, MotionEvent.ACTION_UP, 20, 20);
        Activity chooser = next(form);
        assertTrue(chooser instanceof MyFashionChooseClothActivity2);
        pickGarments(chooser, "上衣", 0);
        returnResult(form, chooser);
        // Records the scale before the pinch, to compare with the scale after the finger gap
        // doubles.
        float scale = cell.getmInfo().getScale();
        pinch(cell, 2);
        assertTrue(cell.getmInfo().getScale() > scale);

        // a refused save ends its progress and says so; saving again works
        String key = Constant.mLocalUser.getKey();
        // An invalid key makes the server refuse the save: the failure toast shows and the
        // progress dialog closes. Restoring the key lets the same save go through.
        Constant.mLocalUser.setKey("expired");
        click(form, R.id.frame_title_img_right);
        waitUntil(() -> shown(form.getString(R.string.handler_msg_net_fail2)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Constant.mLocalUser.setKey(key);
        click(form, R.id.frame_title_img_right);
        waitUntil(() -> styles().size() == 1);
        JsonObject style = styles().get(0);
        // The one saved style records template 1, the typed name and season 1.
        assertEquals(1, style.get("template_id").getAsInt());
        assertEquals("通勤三件套", style.get("style_name").getAsString());
        assertEquals(1, style.get("season").getAsInt());
        // Waits for the after-save dialog, whose effect button opens the new outfit's page.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dapei_formwork_aftersave_xiaoguo) != null);
        dialogClick(R.id.dapei_formwork_aftersave_xiaoguo);
        MyFashionShowActivity show = (MyFashionShowActivity) next(form);
        waitUntil(() -> shown(show, R.id.my_fashion_show_txt_title).equals("通勤三件套"));
    }

    @Test
    public void freeCollageOfGarmentsSavedWithNameSeasonAndOccasion() {
        newUser("lily");
        garment("白衬衫", "上衣");
        // Both garments go in the 上衣 category, so one chooser pass can pick positions 0 and 1.
        garment("牛仔裤", "上衣");
        MyFashionAddActivity add = openMaker();
        add.findViewById(R.id.frame_foot_fashion_btn_free).performClick();
        click(add, R.id.frame_title_img_right);
        // Saving a free collage that has no garments yet is refused with its toast.
        assertEquals(add.getString(R.string.notdapei_toast), toast());

        add.findViewById(R.id.my_fashion_add_lin_free).findViewById(R.id.addpics).performClick();
        Activity chooser = next(add);
        pickGarments(chooser, "上衣", 0, 1);
        click(chooser, R.id.my_fashion_choose_cloth_btn_upload);
        returnResult(add, chooser);
        MyPuzzleView puzzle = (MyPuzzleView) ((ViewGroup) add.findViewById(R.id.my_fashion_add_lin_free_child)).getChildAt(0);
        // Both picked garments must land in the collage's data.
        waitUntil(() -> puzzle.getmArrData().size() == 2);

        click(add, R.id.my_fashion_add_btn_save);
        MyFashionMsgActivity info = (MyFashionMsgActivity) next(add);
        ((EditText) info.findViewById(R.id.my_fashion_msg_edt_name)).setText("周末出游");
        click(info, R.id.frame_title_img_right);
        returnResult(add, info);

        click(add, R.id.frame_title_img_right);
        // Summer and sport are stored as season 2 and occasion 4.
        dialogClick(R.id.my_fashion_show_dlg_rdo_summer);
        dialogClick(R.id.my_fashion_show_dlg_rdo_sport);
        waitUntil(add::isFinishing);
        assertEquals(add.getString(R.string.dapeisuccess_toast), toast());
        JsonObject style = styles().get(0);
        assertEquals("周末出游", style.get("style_name").getAsString());
        assertEquals(2, style.get("season").getAsInt());
        assertEquals(4, style.get("occasion").getAsInt());
    }

    @Test
    public void tryOnOfAPhotoAndAGarment() throws Exception {
        newUser("lily");
        garment("风衣", "外套");
        MyFashionAddActivity add = openMaker();
        add.findViewById(R.id.frame_foot_fashion_btn_fitting).performClick();
        View fitting = add.findViewById(R.id.my_fashion_add_lin_fitting);
        fitting.findViewById(R.id.camera).performClick();
        dialogClick(R.id.com_mydialog_btn_camera);
        // The try-on's base photo comes from the camera.
        takePhoto(add, "me");

        fitting.findViewById(R.id.addpics).performClick();
        Activity chooser = next(add);
        pickGarments(chooser, "外套", 0);
        click(chooser, R.id.my_fashion_choose_cloth_btn_upload);
        returnResult(add, chooser);
        ViewGroup column = (ViewGroup) fitting.findViewById(R.id.list_view_fitting);
        // The fitting column gains one child once the chooser's answer has been applied.
        waitUntil(() -> column.getChildCount() == 1);

        // a refused upload (the session's key no longer valid) keeps the outfit; saving again works
        String key = Constant.mLocalUser.getKey();
        Constant.mLocalUser.setKey("expired");
        click(add, R.id.frame_title_img_right);
        // Season and occasion must be answered on both attempts; after the refused one the screen
        // stays open.
        dialogClick(R.id.my_fashion_show_dlg_rdo_autum);
        dialogClick(R.id.my_fashion_show_dlg_rdo_career);
        waitUntil(() -> shown(add.getString(R.string.handler_msg_net_fail2)));
        assertFalse(add.isFinishing());
        Constant.mLocalUser.setKey(key);
        click(add, R.id.frame_title_img_right);
        dialogClick(R.id.my_fashion_show_dlg_rdo_autum);
        dialogClick(R.id.my_fashion_show_dlg_rdo_career);
        waitUntil(add::isFinishing);
        JsonObject style = styles().get(0);
        // Autumn is stored as season 3 and career as occasion 1.
        assertEquals(3, style.get("season").getAsInt());
        assertEquals(1, style.get("occasion").getAsInt());
    }

    @Test
    public void pinchOnAnEmptyTemplateCellDoesNothing() {
        newUser("lily");
        MyFashionAddActivity add = openMaker();
        XListViewForOnly templates = (XListViewForOnly) add.findViewById(R.id.my_fashion_add_xml_02_rlt_lv);
        waitUntil(() -> templates.getAdapter().getCount() == 3);
        // the template's icons can't load, so its cells stay empty
        stopServerAfterStart();
        templates.performItemClick(null, 1, 0);
        MyFashionFormWorkActivity form = (MyFashionFormWorkActivity) next(add);
        // Waits for the form's icon-loading thread to end with the server stopped, so the cell
        // never receives an image.
        waitUntil(() -> !running(MyFashionFormWorkActivity.class.getName() + "$LoadIconDataThread"));
        idle(10);

        MyFashionImageView2 cell = (MyFashionImageView2) form.findViewById(R.id.myfashionimg);
        pinch(cell, 2);
        // After the pinch the cell still has no info, and no chooser was started.
        assertNull(cell.getmInfo());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
