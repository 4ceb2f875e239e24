/*
 * Robolectric tests cover the wardrobe tab's category tiles, one category's garment list with its
 * sub-category strip, and the MyClothActivity2 category list. Categories are InfoClothType rows
 * kept per user uid. A sub-category's tag is the parent's name, an underscore and its own name
 * (上衣_衬衫), and a tile reads name, two spaces and a bracketed count. Tests seed data through
 * types() and garment(), open a new wardrobe() screen to see it, and check both views and DAO
 * rows. A garment and a category sharing an id is tested on purpose, to catch deletes that mix the
 * two.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.com.HorizontalListView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The wardrobe's categories, one category's garments, sub-categories. */
public class WardrobeCategoryTest extends WardrobeTestBase {

    @Test
    public void wardrobeShowsEachCategoryWithItsCountAndTheUncategorised() {
        TabClothActivity cloth = openWardrobe("anna");
        List<String> tiles = tiles(cloth);
        // a new account starts with the seven default categories and the add tile last
        assertEquals(8, tiles.size());
        assertTrue(tiles.toString(), tiles.contains("上衣  (0)"));
        assertEquals("+", tiles.get(7));
        // The 待分类 button has no spaces before its count, unlike the tiles.
        assertEquals("待分类(0)", ((TextView) cloth.findViewById(R.id.btn_daifenlei)).getText().toString());

        garment("上衣", "衬衫", 1000);
        garment("上衣", "毛衣", 2000);
        garment("鞋子", "球鞋", 3000);
        // A null category leaves the garment uncategorised, counted on the 待分类 button.
        garment(null, "围巾", 4000);
        // A new wardrobe screen is opened so the counts are read again after the garments were
        // stored.
        TabClothActivity again = wardrobe();
        waitUntil(() -> tiles(again).contains("上衣  (2)"));
        assertTrue(tiles(again).contains("鞋子  (1)"));
        assertEquals("待分类(1)", ((TextView) again.findViewById(R.id.btn_daifenlei)).getText().toString());
    }

    @Test
    public void categoryIsAddedRenamedAndDeletedFromTheTiles() {
        TabClothActivity cloth = openWardrobe("bella");

        // the add tile: a name dialog
        addCategory(cloth, "大衣");
        waitUntil(() -> tiles(cloth).contains("大衣  (0)"));
        InfoClothType added = types().getByTagName("大衣", Constant.mLocalUser.getUid() + "");
        // A newly added category has flag 0.
        assertEquals(0, added.getFlag());

        // the same name again is refused
        addCategory(cloth, "大衣");
        // The duplicate is refused with a toast; no second tile appears.
        waitUntil(() -> text(R.string.mycloth_msg_tagexist).equals(toast()));

        // long press: rename
        changeCategory(cloth, "大衣", "外套");
        waitUntil(() -> tiles(cloth).contains("外套  (0)"));
        assertFalse(tiles(cloth).contains("大衣  (0)"));

        // a category that holds garments is not deleted
        int shoe = garment("鞋子", "球鞋", 1000);
        TabClothActivity again = wardrobe();
        waitUntil(() -> tiles(again).contains("鞋子  (1)"));
        // Passing null as the new name deletes instead of renaming.
        changeCategory(again, "鞋子", null);
        assertEquals(text(R.string.mycloth_msg_tagcountnotnull), toast());

        // an empty one is; the garments of other categories keep theirs
        int coat = types().getByTagName("外套", Constant.mLocalUser.getUid() + "").getId();
        // a garment whose id is the deleted category's id
        while (shoe < coat) {
            shoe = garment("鞋子", "凉鞋" + shoe, 2000 + shoe);
        }
        changeCategory(again, "外套", null);
        waitUntil(() -> !tiles(again).toString().contains("外套"));
        // The deleted category keeps its row with flag 3, while the garment bearing the same id
        // still has its one tag.
        assertEquals(3, types().getByTagId(coat).getFlag());
        assertEquals(1, types().getAllTagsByClothId(coat).size());
        // nor is it listed (statistics, the category list) while the server still has it
        for (InfoTagCount listed : types().getAllTags()) {
            assertFalse(listed.getTag().equals("外套"));
        }
    }

    /** Renaming 裙 leaves 裙子, whose name merely starts with it, as it was. */
    @Test
    public void renamingACategoryLeavesOneThatOnlyStartsWithItsName() {
        TabClothActivity cloth = openWardrobe("vera");
        addCategory(cloth, "裙");
        waitUntil(() -> tiles(cloth).contains("裙  (0)"));
        // The two trailing spaces match only the 裙 tile, whose text goes on with spaces, and not
        // 裙子.
        changeCategory(cloth, "裙  ", "短裙");
        waitUntil(() -> tiles(cloth).contains("短裙  (0)"));
        assertTrue(tiles(cloth).toString(), tiles(cloth).contains("裙子  (0)"));
    }

    @Test
    public void categoryListsItsGarmentsBySubCategorySortedAndPaged() {
        openWardrobe("cara");
        // A sub-category is inserted directly: empty remote id, old id -1.
        InfoClothType shirts = new InfoClothType();
        shirts.setTag("上衣_衬衫");
        shirts.setRemoteId("");
        shirts.setOldId(-1);
        types().addTag(shirts);
        // a category whose name only starts like this one is not one of its sub-categories
        InfoClothType coats = new InfoClothType();
        coats.setTag("上衣外套");
        coats.setRemoteId("");
        coats.setOldId(-1);
        types().addTag(coats);
        garment("上衣外套", "风衣", 500);
        garment("上衣_衬衫", "白衬衫", 900);
        // Twenty-one garments: one full page of 20 plus one on the next.
        for (int i = 0; i < 21; i++) {
            garment("上衣", "毛衣" + i, 1000 + i);
        }
        TabClothActivity again = wardrobe();
        // 22 counts the 21 garments and the one in 上衣_衬衫; the garment in 上衣外套 is not counted.
        waitUntil(() -> tiles(again).contains("上衣  (22)"));
        GridView grid = (GridView) again.findViewById(R.id.gv_my_cloth);
        grid.performItemClick(null, position(grid, "上衣  ", tiles(again)), 0);
        MyClothListShowActivity3 list = (MyClothListShowActivity3) next(again);
        XListView fall = (XListView) list.findViewById(R.id.my_cloth_listshow_fallview);
        TextView title = (TextView) list.findViewById(R.id.frame_title_txt);
        // the first sub-category is shown, the parent's own garments are the last chip
        waitUntil(() -> "衬衫(1)".contentEquals(title.getText()));
        HorizontalListView strip = (HorizontalListView) list.findViewById(R.id.my_horizal_listview);
        // Two chips: the one sub-category and the default chip for the parent's own garments.
        assertEquals(2, strip.getAdapter().getCount());
        assertEquals(text(R.string.cloth_category_child_default), ((InfoTagCount) strip.getAdapter().getItem(1)).getTag());
        assertEquals(1, fall.getAdapter().getCount());

        // the parent's own garments: 20 a page, newest first; the footer loads the next page
        strip.performItemClick(null, 1, 0);
        waitUntil(() -> fall.getAdapter().getCount() == 20);
        assertEquals("默认(21)", title.getText().toString());
        // 毛衣20, created last with the largest third argument (1020), comes first.
        assertEquals("毛衣20", ((com.selbelix.info.InfoCloth) fall.getAdapter().getItem(0)).getName());
        // The footer click loads the second page, adding the 21st garment.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> fall.getAdapter().getCount() == 21);

        // sorted by time, oldest first
        click(list, R.id.frame_foot_btn_rank);
        // The time_up choice reverses the order, so 毛衣0 comes first.
        clickInDialog(R.id.time_up);
        waitUntil(() -> "毛衣0".equals(((com.selbelix.info.InfoCloth) fall.getAdapter().getItem(0)).getName()));

        // the uncategorised garments: no strip, no foot bar, the right button edits several
        garment(null, "围巾", 3000);
        TabClothActivity third = wardrobe();
        waitUntil(() -> "待分类(1)".contentEquals(((TextView) third.findViewById(R.id.btn_daifenlei)).getText()));
        click(third, R.id.btn_daifenlei);
        MyClothListShowActivity3 none = (MyClothListShowActivity3) next(third);
        XListView noneFall = (XListView) none.findViewById(R.id.my_cloth_listshow_fallview);
        waitUntil(() -> noneFall.getAdapter().getCount() == 1);
        assertEquals("围巾", ((com.selbelix.info.InfoCloth) noneFall.getAdapter().getItem(0)).getName());
        // The uncategorised list hides the strip and the foot bar, and its right title button
        // opens MyClothListMultiActivity.
        assertEquals(android.view.View.GONE, none.findViewById(R.id.my_horizal_listview).getVisibility());
        assertEquals(android.view.View.GONE, none.findViewById(R.id.frame_foot_bg).getVisibility());
        click(none, R.id.frame_title_img_right);
        assertTrue(next(none) instanceof MyClothListMultiActivity);
    }

    @Test
    public void subCategoryIsAddedRenamedAndDeleted() {
        TabClothActivity cloth = openWardrobe("dora");
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        grid.performItemClick(null, position(grid, "裙子", tiles(cloth)), 0);
        MyClothListShowActivity3 list = (MyClothListShowActivity3) next(cloth);
        HorizontalListView strip = (HorizontalListView) list.findViewById(R.id.my_horizal_listview);
        // A category without sub-categories shows only the default chip.
        waitUntil(() -> strip.getAdapter().getCount() == 1);

        // the default sub-category can be neither renamed nor deleted
        click(list, R.id.frame_title_img_right);
        // In this menu the weixin_friends button deletes; on the default chip it is refused with
        // the not-supported toast.
        clickInDialog(R.id.com_mydialog_btn_weixin_friends);
        assertEquals(text(R.string.toast_oper_notsupport), toast());

        // add: an empty name is refused; a suggestion fills the name
        click(list, R.id.frame_title_img_right);
        clickInDialog(R.id.com_mydialog_btn_addchild);
        // Committing an empty name is refused and leaves the dialog open, so its suggestions can
        // still be used.
        clickInDialog(R.id.tv_dia_commit);
        assertEquals(text(R.string.toast_feileinamenotnull), toast());
        android.view.ViewGroup suggestions = (android.view.ViewGroup) dialog().findViewById(R.id.zifenlei);
        suggestions.getChildAt(0).performClick();
        String suggested = ((EditText) dialog().findViewById(R.id.dialog_edt)).getText().toString();
        assertFalse(suggested.isEmpty());
        ((EditText) dialog().findViewById(R.id.dialog_edt)).setText("长裙");
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> strip.getAdapter().getCount() == 2);
        // The new chip goes first and is selected.
        assertEquals("长裙", ((InfoTagCount) strip.getAdapter().getItem(0)).getTag());
        assertTrue(((InfoTagCount) strip.getAdapter().getItem(0)).isSelected());
        String uid = Constant.mLocalUser.getUid() + "";
        // It is stored under the parent's name joined with an underscore.
        assertTrue(types().getByTagName("裙子_长裙", uid) != null);

        // the same name again is refused
        click(list, R.id.frame_title_img_right);
        clickInDialog(R.id.com_mydialog_btn_addchild);
        ((EditText) dialog().findViewById(R.id.dialog_edt)).setText("长裙");
        clickInDialog(R.id.tv_dia_commit);
        assertEquals(text(R.string.toast_zifenleiexist), toast());
        // The refused dialog stays open and is closed by hand before the next menu.
        dialog().dismiss();

        // rename the selected one
        click(list, R.id.frame_title_img_right);
        // The weixin_friend button renames the selected chip.
        clickInDialog(R.id.com_mydialog_btn_weixin_friend);
        ((EditText) dialog().findViewById(R.id.dialog_edt)).setText("半身裙");
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> "半身裙".equals(((InfoTagCount) strip.getAdapter().getItem(0)).getTag()));
        assertNull(types().getByTagName("裙子_长裙", uid));
        assertTrue(types().getByTagName("裙子_半身裙", uid) != null);

        // delete it (it is empty)
        click(list, R.id.frame_title_img_right);
        clickInDialog(R.id.com_mydialog_btn_weixin_friends);
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> strip.getAdapter().getCount() == 1);
        assertNull(types().getByTagName("裙子_半身裙", uid));
    }

    /** After a second chip's sub-category is deleted, the next delete takes the first, empty chip, not a full one. */
    @Test
    public void deleteAfterADeleteKeepsASubCategoryThatHoldsGarments() {
        openWardrobe("fay");
        String[] children = { "裤子_短裤", "裤子_长裤", "裤子_牛仔裤" };
        for (int i = 0; i < children.length; i++) {
            InfoClothType child = new InfoClothType();
            child.setTag(children[i]);
            child.setRemoteId("");
            child.setOldId(-1);
            // Orders 100, 99 and 98 put the chips in the given order, so the strip reads 短裤, 长裤,
            // 牛仔裤 and then the default chip.
            child.setOrder(100 - i);
            types().addTag(child);
        }
        garment("裤子_牛仔裤", "直筒裤", 1000);
        TabClothActivity cloth = wardrobe();
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        grid.performItemClick(null, position(grid, "裤子", tiles(cloth)), 0);
        MyClothListShowActivity3 list = (MyClothListShowActivity3) next(cloth);
        HorizontalListView strip = (HorizontalListView) list.findViewById(R.id.my_horizal_listview);
        TextView title = (TextView) list.findViewById(R.id.frame_title_txt);
        waitUntil(() -> strip.getAdapter().getCount() == 4);
        // Chip 1 selects 长裤, which is empty.
        strip.performItemClick(null, 1, 0);
        waitUntil(() -> "长裤(0)".contentEquals(title.getText()));
        // The first pass deletes 长裤, leaving 3 chips; the second must take the empty 短裤 and leave
        // 牛仔裤, which holds a garment, for 2 chips.
        for (int left = 3; left >= 2; left--) {
            click(list, R.id.frame_title_img_right);
            clickInDialog(R.id.com_mydialog_btn_weixin_friends);
            clickInDialog(R.id.tv_dia_commit);
            // Copied into a local so the lambda can capture it.
            int count = left;
            waitUntil(() -> strip.getAdapter().getCount() == count && !"长裤(0)".contentEquals(title.getText()));
        }
        assertTrue(types().getByTagName("裤子_牛仔裤", Constant.mLocalUser.getUid() + "") != null);
    }

    /** The category list the camera's page goes back to: its edit mode adds, renames and deletes. */
    @Test
    public void categoryListEditModeAddsRenamesAndDeletes() {
        openWardrobe("emma");
        int shirt = garment("上衣", "衬衫", 1000);
        MyClothActivity2 list = (MyClothActivity2) start(new android.content.Intent(RuntimeEnvironment.getApplication(), MyClothActivity2.class));
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.my_cloth2_lst);
        // Opened without extras, the list shows the seven default categories.
        waitUntil(() -> rows.getCount() == 7);
        // The right title button turns on edit mode, which shows the add button.
        click(list, R.id.frame_title_img_right);
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.my_cloth2_btn).getVisibility());

        click(list, R.id.my_cloth2_btn);
        android.app.AlertDialog add = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.more_setting_mydata_update_nick_edt)).setText("帽子");
        add.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows.getCount() == 8);
        InfoClothType hats = types().getByTagName("帽子", Constant.mLocalUser.getUid() + "");
        assertEquals(0, hats.getFlag());

        // a garment whose id is the new category's id keeps its own category
        while (shirt < hats.getId()) {
            shirt = garment("上衣", "衬衫" + shirt, 1000 + shirt);
        }
        icon(rows, "帽子", R.id.my_cloth2_item_img_delete).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> types().getByTagName("帽子", Constant.mLocalUser.getUid() + "") == null);
        // The garment sharing the deleted category's id still belongs to 上衣.
        assertEquals("上衣", cloths().getClothById(hats.getId()).getTag());

        // a category holding garments stays
        waitUntil(() -> rows.getCount() == 7);
        icon(rows, "上衣", R.id.my_cloth2_item_img_delete).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(R.string.mycloth_msg_tagcountnotnull).equals(toast()));

        icon(rows, "鞋子", R.id.my_cloth2_item_img_edit).performClick();
        android.app.AlertDialog rename = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.more_setting_mydata_update_nick_edt)).setText("靴子");
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> types().getByTagName("靴子", Constant.mLocalUser.getUid() + "") != null);
    }

    /** The edit or delete icon of a category's row. */
    private static android.view.View icon(android.widget.ListView rows, String name, int icon) {
        // The first row whose tag equals the name is used; a name not listed fails the test with
        // an AssertionError.
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((InfoTagCount) rows.getItemAtPosition(i)).getTag())) {
                // A new row view is built by the adapter, so the returned icon carries the
                // listeners the adapter sets on it.
                return rows.getAdapter().getView(i, null, rows).findViewById(icon);
            }
        }
        throw new AssertionError(name);
    }
}
