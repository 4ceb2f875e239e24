package com.selbelix.activity.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.selbelix.AppTestCase;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoDayDress;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The square's tests: the user's own garments, diary entries and photos, and the dialogs the screens show. */
public abstract class PiazzaBase extends AppTestCase {

    private static int photos;

    /** A photo on the device (a 60x80 PNG), as the camera or gallery leaves one. */
    protected static String photo() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + (++photos) + ".png");
        try {
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getPath();
    }

    /** A garment of the local user, kept on the device only (as the wardrobe saves a new one). */
    protected static int garment(String name) {
        InfoCloth cloth = new InfoCloth();
        cloth.setName(name);
        cloth.setImgPath(photo());
        cloth.setuId("" + Constant.mLocalUser.getUid());
        cloth.setCreateTime(System.currentTimeMillis());
        cloth.setWidth(60);
        cloth.setHeight(80);
        return new DaoCloth(RuntimeEnvironment.getApplication()).save(cloth);
    }

    /** A diary entry of the local user, kept on the device only. */
    protected static int diary(String name) {
        InfoDayDress dress = new InfoDayDress();
        dress.setName(name);
        dress.setImgPath(photo());
        dress.setuId("" + Constant.mLocalUser.getUid());
        dress.setTime(System.currentTimeMillis());
        dress.setCreateTime(System.currentTimeMillis());
        dress.setWidth(60);
        dress.setHeight(80);
        return new DaoDayDress(RuntimeEnvironment.getApplication()).save(dress);
    }

    /** A garment of the local user, synced with the server as the wardrobe's sync does. */
    protected static InfoCloth syncedGarment(String name) {
        DaoCloth dao = new DaoCloth(RuntimeEnvironment.getApplication());
        InfoCloth cloth = dao.getClothById(garment(name));
        InfoCloth.saveAfterLocal(cloth, dao, new DaoClothType(RuntimeEnvironment.getApplication()));
        return cloth;
    }

    /** The local user shares a new garment in 晒晒, as the join screen posts it. */
    protected static void share(String name) {
        if (NetFlow.flowAdd2(2, 1, 2, syncedGarment(name).getRemoteId(), -1, null, null, null, null).getStatus() != 0) {
            throw new AssertionError("share failed");
        }
    }

    /** The id of the newest post on the server. */
    protected int lastFlow() {
        int id = 0;
        for (int key : server.store().table("flow").keySet()) {
            id = Math.max(id, key);
        }
        return id;
    }

    /** My space: the main tabs, the 我的 tab (once the role is known), then its 我的主页 row. */
    protected ZoneOfMyActivity openMySpace() {
        MainTabActivity main = main();
        waitUntil(() -> Constant.mLocalUser.userHome != null);
        Activity my = openTab(main, MainTabActivity.TAB_MORE);
        click(my, com.selbelix.activity.R.id.layout_my);
        return (ZoneOfMyActivity) next(my);
    }

    /** Picks an entry of the pop-up list shown last. */
    protected static void pickFromPopup(int position) {
        android.widget.ListView list = (android.widget.ListView) ShadowDialog.getLatestDialog()
                .findViewById(com.selbelix.activity.R.id.dialog_lv);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user names of the rows (InfoFlow) an adapter holds. */
    protected static java.util.List<String> names(Adapter adapter) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((com.selbelix.info.InfoFlow) adapter.getItem(i)).getUserName());
        }
        return names;
    }

    /** Opens a screen of the square (tab 3) by its entry. */
    protected Activity openSquare(int entry) {
        MainTabActivity main = startMain();
        Tab3Activity tab = openTab(main, MainTabActivity.TAB_PIAZZA);
        click(tab, entry);
        return next(tab);
    }

    /** Opens a screen by its entry on the older square screen (PiazzaMainActivity2), which nothing starts. */
    protected Activity openOldSquare(int entry) {
        startMain();
        Activity square = Robolectric.buildActivity(PiazzaMainActivity2.class).setup().get();
        click(square, entry);
        return next(square);
    }

    /** Taps a row of a list whose first row is a header. */
    protected static void tapRow(android.widget.ListView list, int row) {
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView of an adapter's row. */
    protected static String rowText(Adapter adapter, int position, int id) {
        View row = adapter.getView(position, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks a photo from the gallery of the screen's right title button; the screen then opens its editor. */
    protected static Intent pickPhoto(Activity from, Class<?> editor) {
        click(from, com.selbelix.activity.R.id.frame_title_img_right);
        Intent gallery = shadowOf(from).getNextStartedActivity();
        if (!Intent.ACTION_PICK.equals(gallery.getAction())) {
            throw new AssertionError("no gallery asked for: " + gallery);
        }
        shadowOf(from).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo()))));
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return started(from, editor);
    }

    /** The intent the activity started last, checked for its screen. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", got " + intent);
        }
        return intent;
    }
}
