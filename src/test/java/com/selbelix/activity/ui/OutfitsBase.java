package com.selbelix.activity.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;

import com.selbelix.activity.R;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionReturn;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** What the outfit and dress-diary tests share: picture files, garments, outfits on the server, the way in (and consultants). */
abstract class OutfitsBase extends GuWenBase {

    /** Takes a photo as the camera app would: the screen asked for one, it is written where asked, OK. */
    protected static void takePhoto(Activity screen, String name) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("no camera asked for: " + camera);
        }
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(photo(name).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A garment of the local user in a category, stored as the wardrobe's upload screens store one. */
    protected static InfoCloth garment(String name, String category) {
        DaoClothType types = new DaoClothType(RuntimeEnvironment.getApplication());
        InfoClothType type = types.getByTagName(category, Constant.mLocalUser.getUid() + "");
        int typeId;
        if (type == null) {
            type = new InfoClothType();
            type.setTag(category);
            type.setRemoteId("");
            type.setOldId(-1);
            typeId = types.addTag(type);
        } else {
            typeId = type.getId();
        }
        InfoCloth cloth = new InfoCloth();
        cloth.setName(name);
        cloth.setImgPath(photo(name).getPath());
        cloth.setuId(Constant.mLocalUser.getUid() + "");
        cloth.setCreateTime(System.currentTimeMillis());
        cloth.setWidth(2);
        cloth.setHeight(2);
        cloth.setRemoteId("");
        DaoCloth dao = new DaoCloth(RuntimeEnvironment.getApplication());
        int id = dao.save(cloth);
        cloth.setId(id);
        types.addTagCloth(id, typeId);
        return cloth;
    }

    /** An outfit of the local user on the server, saved through the app's own calls; returns its id. */
    protected static int outfit(String name, int season, int occasion, String tags) {
        InfoFashion fashion = new InfoFashion();
        fashion.setImgPath(photo("outfit_" + name).getPath());
        fashion.setWidth(300);
        fashion.setHeight(400);
        fashion.setSeason(season);
        fashion.setOccasion(occasion);
        InfoFashionReturn added = NetFashion.addFashion(fashion);
        int id = Integer.parseInt(added.getStyle_id());
        fashion.setName(name);
        fashion.setTag(tags);
        NetFashion.updateFashionNew(id, fashion);
        return id;
    }

    /** A diary entry of the local user, kept on the phone as the diary's screens keep one; returns its id. */
    protected static int diary(String name, String tags, long time) {
        DaoDayDress dao = new DaoDayDress(RuntimeEnvironment.getApplication());
        InfoDayDress entry = new InfoDayDress();
        entry.setImgPath(photo("diary_" + name).getPath());
        UtilImage.saveImage_160(entry.getImgPath());
        entry.setCreateTime(time);
        entry.setTime(time);
        entry.setWidth(2);
        entry.setHeight(2);
        entry.setRemoteId("");
        entry.setRemoteImgPath("");
        entry.setuId(Constant.mLocalUser.getUid() + "");
        entry.setId(dao.save(entry));
        entry.setName(name);
        entry.setTag(tags);
        entry.setLoc("公司");
        entry.setReason("开会");
        entry.setIntro("白衬衫");
        dao.update(entry);
        return entry.getId();
    }

    /** The dress diary (每日一搭), reached from the My tab. */
    protected MyDaydressActivity openDiary() {
        Activity my = hub();
        click(my, R.id.layout_daydress);
        return (MyDaydressActivity) next(my);
    }

    /** The outfit dashboard (搭配), reached from the My tab as a logged-in user reaches it. */
    protected TabDapeiActivity openDashboard() {
        Activity my = hub();
        click(my, R.id.layout_collocation);
        return (TabDapeiActivity) next(my);
    }

    /** A dashboard tile's list of outfits, loaded. */
    protected MyFashionActivity2 openTile(Activity from, int tile, int expected) {
        click(from, tile);
        MyFashionActivity2 list = (MyFashionActivity2) next(from);
        waitUntil(() -> fashions(list).getAdapter().getCount() == expected);
        return list;
    }

    protected static XListViewFor2 fashions(MyFashionActivity2 list) {
        return (XListViewFor2) list.findViewById(R.id.my_fashion_list_show_grd_fashion);
    }

    /** Taps the n-th outfit (0 first) of the list (the list's header comes first). */
    protected static void tapFashion(MyFashionActivity2 list, int n) {
        fashions(list).performItemClick(null, n + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of a finished screen back to the screen that started it, as Android does. */
    protected static void returnResult(Activity parent, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child + " is still open");
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a toast with this text has been shown (a later one may already have replaced it). */
    protected static boolean shown(String text) {
        return ShadowToast.showedToast(text);
    }
}
