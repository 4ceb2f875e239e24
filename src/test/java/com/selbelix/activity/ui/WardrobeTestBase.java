package com.selbelix.activity.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the wardrobe tests share: the way into the wardrobe, garments on the phone, the texts on screen. */
public abstract class WardrobeTestBase extends AppTestCase {

    /** A new user's wardrobe, reached as the user does: main tabs, the My tab, 衣橱. */
    protected TabClothActivity openWardrobe(String user) {
        newUser(user);
        myTab = hub();
        return wardrobe();
    }

    protected static DaoCloth cloths() {
        return new DaoCloth(RuntimeEnvironment.getApplication());
    }

    protected static DaoClothType types() {
        return new DaoClothType(RuntimeEnvironment.getApplication());
    }

    /** The My tab the wardrobe was opened from. */
    protected Activity myTab;

    /** Opens the wardrobe again from the My tab (it loads what the phone holds now). */
    protected TabClothActivity wardrobe() {
        Activity my = myTab;
        click(my, R.id.layout_wardrobe);
        TabClothActivity cloth = (TabClothActivity) next(my);
        waitUntil(() -> ((GridView) cloth.findViewById(R.id.gv_my_cloth)).getCount() > 1);
        return cloth;
    }

    /** The texts of the wardrobe's category tiles. */
    protected static List<String> tiles(Activity cloth) {
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            TextView name = (TextView) tile.findViewById(R.id.tv_clothname);
            texts.add(name.getVisibility() == View.VISIBLE ? name.getText().toString() : "+");
        }
        return texts;
    }

    protected static int position(AdapterView<?> list, String prefix, List<String> texts) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError(prefix + " not in " + texts);
    }

    /** A small real image file (a coloured square). */
    protected static String image(String name, int color) {
        try {
            File file = new File(UtilFile.getFolderPath("/test"), name);
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(40, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 60; y++) {
                    picture.setRGB(x, y, color & 0xffffff);
                }
            }
            javax.imageio.ImageIO.write(picture, "jpg", file);
            return file.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A garment kept on the phone (not yet synced), in the named category (null: uncategorised). */
    protected static int garment(String category, String name, long createTime) {
        InfoCloth info = new InfoCloth();
        info.setName(name);
        info.setImgPath(image(name + createTime + ".jpg", Color.BLUE));
        info.setCreateTime(createTime);
        info.setBuyTime(createTime);
        info.setWidth(40);
        info.setHeight(60);
        info.setRemoteId("");
        info.setRemoteImgPath("");
        info.setFlag(0);
        info.setuId(Constant.mLocalUser.getUid() + "");
        int id = new DaoCloth(RuntimeEnvironment.getApplication()).save(info);
        if (category != null) {
            DaoClothType types = new DaoClothType(RuntimeEnvironment.getApplication());
            types.addTagCloth(id, types.getByTagName(category, Constant.mLocalUser.getUid() + "").getId());
        }
        return id;
    }

    /** Sets a garment's details as the edit screen stores them. */
    protected static void details(int id, String price, int season, int color, int rating, String label) {
        InfoCloth info = cloths().getClothById(id);
        info.setPrice(price);
        info.setSeason(season);
        info.setColor(color);
        info.setRating(rating);
        info.setLabel(label);
        info.setStorage("衣柜");
        cloths().update(info);
    }

    /** The phone on Wi-Fi (true) or on the mobile network (false). */
    protected static void wifi(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED,
                on ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the category dialog and ticks the named category. */
    protected static void pickCategory(String name) {
        waitUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.my_cloth_tag_select_lst) != null
                && ((ListView) dialog().findViewById(R.id.my_cloth_tag_select_lst)).getCount() > 0);
        ListView list = (ListView) dialog().findViewById(R.id.my_cloth_tag_select_lst);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((InfoClothType) list.getItemAtPosition(i)).getTag())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** Clicks a view of the latest dialog and lets 10 ms pass. */
    protected static void clickInDialog(int id) {
        dialogClick(id);
        idle(10);
    }

    /** The wardrobe's add tile: its name dialog given the name and committed. */
    protected static void addCategory(Activity cloth, String name) {
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ((EditText) dialog().findViewById(R.id.dialog_edt)).setText(name);
        clickInDialog(R.id.tv_dia_commit);
    }

    /** A category tile's long-press menu: renamed to newName, or deleted when it is null; committed. */
    protected static void changeCategory(Activity cloth, String name, String newName) {
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position(grid, name, tiles(cloth)), 0);
        clickInDialog(newName == null ? R.id.com_mydialog_btn_weixin_friends : R.id.com_mydialog_btn_weixin_friend);
        if (newName != null) {
            ((EditText) dialog().findViewById(R.id.dialog_edt)).setText(newName);
        }
        clickInDialog(R.id.tv_dia_commit);
    }

    /** Each label chip of the group, laid out, holds a line of its text between its top and bottom padding. */
    protected static void assertChipsShowWholeText(ViewGroup chips) {
        waitUntil(() -> !chips.isLayoutRequested());
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = (TextView) chips.getChildAt(i);
            int inside = chip.getHeight() - chip.getPaddingTop() - chip.getPaddingBottom();
            assertTrue(chip.getText() + ": " + inside + " px inside, line " + chip.getLineHeight() + " px",
                    chip.getHeight() > 0 && inside >= chip.getLineHeight());
        }
    }

    /** All texts shown in a view tree. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
