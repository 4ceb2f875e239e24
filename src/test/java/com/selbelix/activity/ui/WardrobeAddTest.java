/*
 * Robolectric tests drive the wardrobe's add-garment screens as a user would. They seed media
 * rows, open the wardrobe under a fresh account name and click buttons. They answer camera intents
 * by writing an image to the requested file URI, then pick a category or the diary choice in the
 * category dialog. Results are checked in toasts, the local DAOs and the server's "wardrobe"
 * table. takePhoto must follow a click that started the camera, and waitForCategories must come
 * before any lookup in the category dialog; pick and picked drive the gallery pickers and count
 * what each hands back.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoImages;
import com.selbelix.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A garment by camera, up to ten from the gallery, pickers for other parts. */
public class WardrobeAddTest extends WardrobeTestBase {


    /** Puts photos into the phone's gallery: count in album "相机", one in album "下载". */
    private static void gallery(int count) {
        // Clearing first means each test sees only its own rows; gallery(11) gives 11 photos in
        // one album plus the single one in the other, so two albums in all, which is why the tests
        // wait for an album count of 2.
        com.selbelix.TestMediaProvider.rows.clear();
        for (int i = 0; i < count; i++) {
            // The red channel grows with i, so each photo is a different image file.
            com.selbelix.TestMediaProvider.rows.add(new String[] {"1", "相机", image("photo" + i + ".jpg", Color.rgb(10 * i, 100, 200))});
        }
        com.selbelix.TestMediaProvider.rows.add(new String[] {"2", "下载", image("saved.jpg", Color.GREEN)});
    }

    /** Waits for the category dialog with the phone's categories. */
    private static void waitForCategories() {
        // A count above 1 means the phone's categories have loaded in addition to the first row,
        // which the first test shows is 待分类.
        waitUntil(() -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.my_cloth_tag_select_lst) != null
                && ((ListView) dialog().findViewById(R.id.my_cloth_tag_select_lst)).getCount() > 1);
    }

    /** The category dialog's diary choice (its rows use the same id for their names). */
    private static android.view.View diaryToggle() {
        // The diary choice has no id of its own, so it is found by layout: from the OK button up
        // two parents to the bar, then the child just before the OK button's parent; a change to
        // the dialog's layout breaks this lookup.
        android.view.ViewGroup bar = (android.view.ViewGroup) dialog().findViewById(R.id.my_cloth_tag_select_dialog_btn_ok)
                .getParent().getParent();
        android.view.View toggle = bar.getChildAt(bar.indexOfChild((android.view.View) dialog()
                .findViewById(R.id.my_cloth_tag_select_dialog_btn_ok).getParent()) - 1);
        return toggle.findViewById(R.id.my_cloth_tag_select_dialog_item_txt);
    }

    /** Takes a photo as the camera app would: writes it where asked and answers OK. */
    private static void takePhoto(Activity activity) throws Exception {
        // This takes the camera intent off the for-result queue; the next line also removes it
        // from the plain started-activity queue, so later next() and peekNextStartedActivity calls
        // see the screen opened after the photo, not the camera.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // receiveResult routes the answer to onActivityResult under this request code, so the
        // screen must have asked with 3.
        assertEquals(3, camera.requestCode);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only a file URI can be written through out.getPath() on the next lines.
        assertEquals("file", out.getScheme());
        String photo = image("camera.jpg", Color.RED);
        java.nio.file.Files.copy(new File(photo).toPath(), new FileOutputStream(out.getPath()));
        // receiveResult finds the request code by matching this same intent, so the original
        // intent object is passed back.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void garmentIsAddedByCameraIntoTheChosenCategoryOrAsADiaryEntry() throws Exception {
        // With 0 the gallery holds just the one photo in the second album; this test takes photos
        // only by camera.
        gallery(0);
        TabClothActivity cloth = openWardrobe("erin");
        click(cloth, R.id.btn_upload_camera);
        takePhoto(cloth);
        // The after-take screen is started asynchronously, so the test polls before taking it with
        // next().
        waitUntil(() -> shadowOf(cloth).peekNextStartedActivity() != null);
        MyClothShowAfterTakeActivity after = (MyClothShowAfterTakeActivity) next(cloth);
        waitForCategories();
        ListView list = (ListView) dialog().findViewById(R.id.my_cloth_tag_select_lst);
        // 待分类 is offered first
        assertEquals(text(R.string.myclothmsg_txt_feilei_hint), ((InfoClothType) list.getItemAtPosition(0)).getTag());
        pickCategory("上衣");
        clickInDialog(R.id.my_cloth_tag_select_dialog_btn_ok);
        waitUntil(after::isFinishing);
        assertEquals("保存成功", toast());

        DaoCloth daoCloth = cloths();
        InfoCloth saved = daoCloth.getClothById(1);
        assertEquals("上衣", saved.getTag());
        assertTrue(new File(saved.getImgPath()).isFile());
        // Saving must write both the image and a ".160.bak" file beside it.
        assertTrue(new File(saved.getImgPath() + ".160.bak").isFile());
        // uploaded at once: the server holds it
        assertEquals(1, server.store().table("wardrobe").size());
        JsonObject remote = server.store().table("wardrobe").values().iterator().next();
        assertEquals(saved.getRemoteId(), remote.get("id").getAsString());

        // the next photo goes to the diary
        int diaries = new DaoDayDress(RuntimeEnvironment.getApplication()).getDaydressCount();
        click(cloth, R.id.btn_upload_camera);
        takePhoto(cloth);
        waitUntil(() -> shadowOf(cloth).peekNextStartedActivity() != null);
        MyClothShowAfterTakeActivity diary = (MyClothShowAfterTakeActivity) next(cloth);
        waitForCategories();
        diaryToggle().performClick();
        clickInDialog(R.id.my_cloth_tag_select_dialog_btn_ok);
        waitUntil(diary::isFinishing);
        assertEquals(diaries + 1, new DaoDayDress(RuntimeEnvironment.getApplication()).getDaydressCount());
        // Still 1: a diary entry adds no garment.
        assertEquals(1, daoCloth.getCountOfAll());
    }

    @Test
    public void upToTenGarmentsAreAddedFromTheGallery() {
        // Eleven photos, one more than the picker accepts.
        gallery(11);
        TabClothActivity cloth = openWardrobe("fay");
        click(cloth, R.id.btn_upload_local);
        MyClothMultiUploadActivity2 upload = (MyClothMultiUploadActivity2) next(cloth);
        ListView albums = (ListView) upload.findViewById(R.id.my_cloth_multi_upload_lst_main);
        waitUntil(() -> albums.getCount() == 2);

        // nothing chosen yet
        click(upload, R.id.my_cloth_multi_upload_btn_upload);
        // Pressing upload with nothing ticked only shows the too-few toast and opens no dialog.
        assertEquals(text(R.string.myclothmultiupload_msg_toless), toast());

        // Album 0 is the one holding the eleven photos, as the wait for 11 below confirms.
        albums.performItemClick(null, 0, 0);
        GridView photos = (GridView) upload.findViewById(R.id.my_cloth_multi_upload_grd_main);
        waitUntil(() -> photos.getCount() == 11);
        for (int i = 0; i < 11; i++) {
            photos.performItemClick(null, i, 0);
        }
        // Lets the queued click handlers and the toast run before the asserts.
        idle(10);
        // the eleventh is refused
        assertEquals(text(R.string.myclothmultiupload_msg_tomore), toast());
        // The counter stops at 10, so the eleventh tick changed nothing.
        assertEquals("10", ((TextView) upload.findViewById(R.id.my_cloth_multi_upload_txt_count)).getText().toString());

        click(upload, R.id.my_cloth_multi_upload_btn_upload);
        pickCategory("鞋子");
        clickInDialog(R.id.my_cloth_tag_select_dialog_btn_ok);
        waitUntil(upload::isFinishing);
        assertEquals("保存成功", toast());
        // Categories are looked up by name and the user's uid as a string.
        int shoes = types().getByTagName("鞋子", Constant.mLocalUser.getUid() + "").getId();
        // All ten garments land in 鞋子, and all ten reach the server.
        assertEquals(10, types().getNumberOfSonCat(shoes));
        assertEquals(10, server.store().table("wardrobe").size());

        // one more, as a diary entry
        int diaries = new DaoDayDress(RuntimeEnvironment.getApplication()).getDaydressCount();
        click(cloth, R.id.btn_upload_local);
        MyClothMultiUploadActivity2 second = (MyClothMultiUploadActivity2) next(cloth);
        ListView albums2 = (ListView) second.findViewById(R.id.my_cloth_multi_upload_lst_main);
        waitUntil(() -> albums2.getCount() == 2);
        // Album 1 holds the single extra photo.
        albums2.performItemClick(null, 1, 0);
        GridView photos2 = (GridView) second.findViewById(R.id.my_cloth_multi_upload_grd_main);
        waitUntil(() -> photos2.getCount() == 1);
        photos2.performItemClick(null, 0, 0);
        click(second, R.id.my_cloth_multi_upload_btn_upload);
        waitForCategories();
        diaryToggle().performClick();
        clickInDialog(R.id.my_cloth_tag_select_dialog_btn_ok);
        waitUntil(second::isFinishing);
        assertEquals(diaries + 1, new DaoDayDress(RuntimeEnvironment.getApplication()).getDaydressCount());
        // Still 10: the diary upload adds no garment.
        assertEquals(10, cloths().getCountOfAll());
    }

    @Test
    public void emptyCategoryOffersToAddAGarmentByCamera() throws Exception {
        gallery(0);
        TabClothActivity cloth = openWardrobe("hope");
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        // Opening an empty category's tile shows its empty view with an add button.
        grid.performItemClick(null, position(grid, "裤子", tiles(cloth)), 0);
        MyClothListShowActivity3 list = (MyClothListShowActivity3) next(cloth);
        waitUntil(() -> list.findViewById(R.id.my_cloth_listshow_none).getVisibility() == android.view.View.VISIBLE);
        click(list, R.id.my_cloth_listshow_none_btn);
        // The dialog's camera choice starts the camera intent from the list screen, so takePhoto
        // is given list, not cloth.
        clickInDialog(R.id.com_mydialog_btn_camera);
        takePhoto(list);
        // No category dialog appears here; the photo is saved straight into the category that was
        // opened, as the count of 1 below shows.
        waitUntil(() -> "保存成功".equals(toast()));
        int trousers = types().getByTagName("裤子", Constant.mLocalUser.getUid() + "").getId();
        assertEquals(1, types().getNumberOfSonCat(trousers));
        com.selbelix.activity.com.listview.pulllistview.XListView fall =
                (com.selbelix.activity.com.listview.pulllistview.XListView) list.findViewById(R.id.my_cloth_listshow_fallview);
        waitUntil(() -> fall.getAdapter().getCount() == 1);

        // the same from the empty 待分类: the garment stays uncategorised
        click(cloth, R.id.btn_daifenlei);
        MyClothListShowActivity3 none = (MyClothListShowActivity3) next(cloth);
        waitUntil(() -> none.findViewById(R.id.my_cloth_listshow_none).getVisibility() == android.view.View.VISIBLE);
        click(none, R.id.my_cloth_listshow_none_btn);
        clickInDialog(R.id.com_mydialog_btn_camera);
        // Resetting drops the earlier "保存成功" toast, so the wait below cannot pass on the first
        // save's toast.
        org.robolectric.shadows.ShadowToast.reset();
        takePhoto(none);
        waitUntil(() -> "保存成功".equals(toast()));
        com.selbelix.activity.com.listview.pulllistview.XListView noneFall =
                (com.selbelix.activity.com.listview.pulllistview.XListView) none.findViewById(R.id.my_cloth_listshow_fallview);
        waitUntil(() -> noneFall.getAdapter().getCount() == 1);
        // Opened from the empty 待分类, the garment is stored without a category.
        assertEquals(1, cloths().getCountOfDaifenlei());
    }

    /** Opens a gallery picker as its caller does, ticks count photos of the first album, presses its button. */
    private Activity pick(Class<? extends Activity> picker, Intent extras, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker).putExtras(extras);
        Activity screen = start(intent);
        ListView albums = (ListView) screen.findViewById(R.id.my_cloth_multi_upload_lst_main);
        waitUntil(() -> albums.getCount() == 2);
        albums.performItemClick(null, 0, 0);
        GridView photos = (GridView) screen.findViewById(R.id.my_cloth_multi_upload_grd_main);
        // Clicks go only after all seven photos are listed, so none are lost.
        waitUntil(() -> photos.getCount() == 7);
        for (int i = 0; i < count; i++) {
            photos.performItemClick(null, i, 0);
        }
        click(screen, R.id.my_cloth_multi_upload_btn_upload);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static int picked(Activity screen) {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return ((ArrayList<InfoImages>) shadowOf(screen).getResultIntent().getSerializableExtra("list")).size();
    }

    @Test
    public void pickersHandAGarmentOrGalleryImagesToTheirCaller() {
        // Seven photos, so every picker below sees the same first album.
        gallery(7);
        openWardrobe("gina");
        int coat = garment("上衣", "风衣", 1000);

        // a garment for the square (PiazzaFlowActivity4): category, then garment
        MyClothActivity2 categories = (MyClothActivity2) start(new Intent(RuntimeEnvironment.getApplication(),
                MyClothActivity2.class).putExtra("activityStatus", 3));
        ListView list = (ListView) categories.findViewById(R.id.my_cloth2_lst);
        waitUntil(() -> list.getCount() > 0);
        int at = -1;
        // The loop keeps the last row tagged 上衣; at stays -1 if none is.
        for (int i = 0; i < list.getCount(); i++) {
            if ("上衣".equals(((com.selbelix.info.InfoTagCount) list.getItemAtPosition(i)).getTag())) {
                at = i;
            }
        }
        list.performItemClick(null, at, 0);
        ShadowActivity.IntentForResult opened = shadowOf(categories).getNextStartedActivityForResult();
        // The category list opens the garment list for a result with request code 12.
        assertEquals(12, opened.requestCode);
        MyClothListShowActivity3 garments = (MyClothListShowActivity3) start(opened.intent);
        com.selbelix.activity.com.listview.pulllistview.XListView fall =
                (com.selbelix.activity.com.listview.pulllistview.XListView) garments.findViewById(R.id.my_cloth_listshow_fallview);
        waitUntil(() -> fall.getAdapter().getCount() == 1);
        // Position 1, not 0, reaches the single garment past the list's leading row; the click
        // finishes the list with a result.
        fall.performItemClick(null, 1, 0);
        assertTrue(garments.isFinishing());
        // The garment list's result is handed to the category list by hand, which then ends with
        // the garment's id.
        shadowOf(categories).receiveResult(opened.intent, shadowOf(garments).getResultCode(), shadowOf(garments).getResultIntent());
        assertEquals(coat, shadowOf(categories).getResultIntent().getIntExtra("id", -1));
        assertTrue(categories.isFinishing());

        // gallery images: each picker stops at its own limit and hands the chosen ones back
        assertEquals(2, picked(pick(MyClothMultiUploadActivity2.class, new Intent().putExtra("obj", 1).putExtra("bool", false), 3)));
        assertEquals("最多选择2张图片", toast());
        assertEquals(4, picked(pick(MyCloth6UploadActivity.class, new Intent().putExtra("obj", 2).putExtra("bool", false), 5)));
        assertEquals(1, picked(pick(AddIDImageActivity.class, new Intent().putExtra("obj", 0).putExtra("bool", false), 2)));
        // Without extras this picker returns all seven; with mTotalNumber 3 it keeps 3 of the 4
        // ticked.
        assertEquals(7, picked(pick(MyClothMultiUploadActivity4.class, new Intent(), 7)));
        assertEquals(3, picked(pick(MyClothMultiUploadActivity4.class, new Intent().putExtra("mTotalNumber", 3), 4)));

        // the diary's picker (MyDaydressActivity) saves the one photo as a diary entry
        Activity diary = pick(MyClothMultiUploadActivity3.class, new Intent().putExtra("type", 2), 1);
        waitUntil(diary::isFinishing);
        int id = shadowOf(diary).getResultIntent().getIntExtra("id", -1);
        assertTrue(new DaoDayDress(RuntimeEnvironment.getApplication()).getDayDressById(id) != null);
    }

    @Test
    public void backInAnAlbumGoesBackToTheAlbums() {
        gallery(7);
        openWardrobe("gina");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), MyCloth6UploadActivity.class)
                .putExtra("obj", 2).putExtra("bool", false));
        ListView albums = (ListView) screen.findViewById(R.id.my_cloth_multi_upload_lst_main);
        waitUntil(() -> albums.getCount() == 2);
        albums.performItemClick(null, 0, 0);
        GridView photos = (GridView) screen.findViewById(R.id.my_cloth_multi_upload_grd_main);
        waitUntil(() -> photos.getCount() == 7);
        // A full back press, key down then up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back inside an album does not close the screen; it shows the album list container again.
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_cloth_multi_upload_main1).getVisibility());
    }
}
