/*
 * Tests that move wardrobe data between the phone's database and a local test server: upload on
 * Wi-Fi, restore from the server, failure handling, and moving an older app's garments on first
 * login. Each test builds rows through the DAOs or the server's own calls, drives the screens by
 * clicking, and then checks both sides. Server state is read straight from its store tables, and
 * local state is read through new DAO instances. Wi-Fi is switched by replacing the connectivity
 * service's active network. The static sync queue and the background sync threads outlive a test,
 * which is why some tests clear the queue first and every test ends off Wi-Fi.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.dao.DaoClothLast;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetClothType;
import com.selbelix.net.NetDayDress;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/** Upload sync on Wi-Fi, restore from the server, the first login's migration. */
public class WardrobeSyncTest extends WardrobeTestBase {

    /**
     * The local user's uid as a string, the form that getByTagName takes as its owner argument.
     */
    private static String uid() {
        return Constant.mLocalUser.getUid() + "";
    }

    /**
     * Scans the server's category table by cat_name and returns null when no row matches, which
     * the asserts on deleted categories rely on.
     */
    private JsonObject remoteCategory(String name) {
        for (JsonObject c : server.store().table("category").values()) {
            if (c.get("cat_name").getAsString().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The sync threads outlive a test: off Wi-Fi they send nothing of the next test's. */
    @After
    public void leaveWifi() {
        wifi(false);
    }

    /**
     * Checks that local category and garment changes stay on the phone until Wi-Fi is on, then
     * reach the server in order and are marked with flag 1.
     */
    @Test
    public void phoneChangesGoToTheServerOnWifiAndAreMarkedSynced() {
        // the sync queue is static: what earlier tests left in it is not this user's
        ApplicationThread.taskQuene.clear();
        TabClothActivity cloth = openWardrobe("olga");
        // a category added, renamed and deleted on the tiles off Wi-Fi
        addCategory(cloth, "大衣");
        waitUntil(() -> tiles(cloth).contains("大衣  (0)"));
        // The id is kept because the category is renamed and then deleted, so the later wait can
        // find it only by id.
        int coat = types().getByTagName("大衣", uid()).getId();
        changeCategory(cloth, "大衣", "外套");
        waitUntil(() -> tiles(cloth).contains("外套  (0)"));
        // With a null new name, changeCategory takes the delete button of the long-press menu
        // instead of the rename one.
        changeCategory(cloth, "外套", null);
        waitUntil(() -> !tiles(cloth).toString().contains("外套"));
        // The shirt is filed under a category and the scarf under none, so the upload is checked
        // both with and without a category id.
        int shirt = garment("上衣", "衬衫", 1000);
        int scarf = garment(null, "围巾", 2000);
        InfoDayDress diary = new InfoDayDress();
        diary.setImgPath(image("diary.jpg", Color.YELLOW));
        diary.setCreateTime(3000);
        diary.setTime(3000);
        // An empty remote id and flag 0 mark the entry as never uploaded, the same way garment()
        // marks its rows.
        diary.setRemoteId("");
        diary.setRemoteImgPath("");
        diary.setFlag(0);
        diary.setuId(uid());
        DaoDayDress diaries = new DaoDayDress(RuntimeEnvironment.getApplication());
        int entry = diaries.save(diary);
        // nothing leaves the phone off Wi-Fi
        launch();
        // A fixed one-second idle, since there is no event to wait for when nothing is meant to be
        // sent.
        idle(1000);
        assertEquals(0, server.store().table("wardrobe").size());

        wifi(true);
        launch();
        // Sync runs on background threads, so the test polls until all three rows are flagged
        // synced and the deleted category's row is gone.
        waitUntil(() -> cloths().getClothById(shirt).getFlag() == 1 && cloths().getClothById(scarf).getFlag() == 1
                && diaries.getDayDressById(entry).getFlag() == 1 && types().getByTagId(coat) == null);
        // the deleted category is gone from the server too
        assertNull(remoteCategory("大衣"));
        assertNull(remoteCategory("外套"));
        // the categories first, then the garments with their categories' server ids
        JsonObject tops = remoteCategory("上衣");
        assertNotNull(tops);
        assertEquals(tops.get("id").getAsString(), types().getByTagName("上衣", uid()).getRemoteId());
        // This object is not fetched again, so the later asserts on it count on the server store
        // changing this same object when the garment is updated.
        JsonObject remoteShirt = server.store().table("wardrobe").get(Integer.parseInt(cloths().getClothById(shirt).getRemoteId()));
        assertEquals(tops.get("id").getAsString(), remoteShirt.get("cat_id").getAsString());
        // Two rows, shirt and scarf; the diary entry is kept in the dress table, not this one.
        assertEquals(2, server.store().table("wardrobe").size());

        // an edit and a delete made on the phone follow at the next start
        InfoCloth edited = cloths().getClothById(shirt);
        edited.setName("白衬衫");
        // Flag 2 is what this test sets on an edited row before updating it, so the next start
        // sends the change.
        edited.setFlag(2);
        cloths().update(edited);
        // The scarf is deleted only locally; the sync must remove it on the server and then drop
        // the local row, which the wait below checks.
        cloths().deleteLocal(scarf);
        launch();
        waitUntil(() -> cloths().getClothById(scarf) == null && cloths().getClothById(shirt).getFlag() == 1);
        assertEquals(1, server.store().table("wardrobe").size());
        assertEquals("白衬衫", remoteShirt.get("name").getAsString());
        assertEquals(tops.get("id").getAsString(), remoteShirt.get("cat_id").getAsString());
    }

    /**
     * Checks that when the server holds records the phone lacks, the hub shows how many pictures
     * are missing and a restore fetches them once, even if the restore is run twice.
     */
    @Test
    public void wardrobeIsRestoredFromTheServerWhenItHoldsMore() {
        // what another phone of this account put on the server: a category of its own, two garments, a diary entry
        newUser("pia");
        InfoClothType coats = new InfoClothType();
        coats.setTag("大衣");
        coats.setOrder(9);
        // Element 1 of addClothType's result is used as the new category's server id.
        String coatsId = String.valueOf(NetClothType.addClothType(coats)[1]);
        for (String name : new String[] {"羊绒大衣", "风衣"}) {
            InfoCloth info = new InfoCloth();
            info.setName(name);
            info.setPrice("800");
            info.setImgPath(image(name + ".jpg", Color.GRAY));
            info.setTagIds(coatsId);
            // The server calls report success as status 0.
            assertEquals(0, NetCloth.addCloth_All(info).getStatus());
        }
        InfoDayDress day = new InfoDayDress();
        day.setName("周一");
        day.setImgPath(image("day.jpg", Color.GREEN));
        assertEquals(0, NetDayDress.addDayDress_all(day).getStatus());

        Activity my = hub();
        TextView missing = (TextView) my.findViewById(R.id.tv_async_count);
        // Three pictures are missing: two garments plus one diary entry.
        waitUntil(() -> "(3张图片尚未同步)".equals(missing.getText().toString()));

        // off Wi-Fi it is refused
        click(my, R.id.layout_async);
        // The first attempt is made off Wi-Fi and must be refused with the no-Wi-Fi toast.
        clickInDialog(R.id.tv_dia_commit);
        assertEquals(text(R.string.morerestore_msg_nowifi), toast());

        wifi(true);
        click(my, R.id.layout_async);
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> "(数据完整，暂无需同步)".equals(missing.getText().toString()));
        // The success toast is followed by the count of pictures fetched, here 3.
        assertTrue(toast().startsWith(text(R.string.morerestore_msg_suc_2) + ",已同步图片3张"));
        InfoClothType restored = types().getByTagName("大衣", uid());
        assertEquals(coatsId, restored.getRemoteId());
        // Both restored garments must be linked to the restored category, not left uncategorised.
        assertEquals(2, types().getNumberOfSonCat(restored.getId()));
        // Called with -1 here to take the whole table; each row must come back flagged synced and
        // with its picture on disk.
        ArrayList<InfoCloth> all = cloths().getAllByFlag(-1);
        assertEquals(2, all.size());
        for (InfoCloth cloth : all) {
            assertEquals(1, cloth.getFlag());
            assertTrue(new File(cloth.getImgPath()).isFile());
        }
        ArrayList<InfoDayDress> days = new DaoDayDress(RuntimeEnvironment.getApplication()).getAllByFlag(-1);
        assertEquals(1, days.size());
        assertEquals("周一", days.get(0).getName());
        assertTrue(new File(days.get(0).getImgPath()).isFile());
        // The category tile's count of 2 shows the restore is visible in the wardrobe screen too.
        assertTrue(tiles(wardrobeFrom(my)).contains("大衣  (2)"));

        // the restore screen of the settings (我的 → 设置) does it again without doubling anything
        click(my, R.id.layout_settings);
        Activity settings = next(my);
        click(settings, R.id.more_lin_recover);
        MoreRestoreActivity restore = (MoreRestoreActivity) next(settings);
        // Quick restore run a second time; the unchanged counts below show that it added no
        // duplicate rows.
        click(restore, R.id.more_restore_btn_quick);
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> text(R.string.morerestore_msg_suc).equals(toast()));
        assertTrue(!dialog().isShowing());
        assertEquals(2, cloths().getAllByFlag(-1).size());
        assertEquals(1, new DaoDayDress(RuntimeEnvironment.getApplication()).getAllByFlag(-1).size());
    }

    /**
     * Checks that a restore whose picture downloads fail leaves those rows without an image path,
     * rather than pointing at a file that does not exist.
     */
    @Test
    public void aPictureThatFailsToDownloadLeavesItsRowWithoutAPath() {
        newUser("vera");
        InfoCloth coat = new InfoCloth();
        coat.setName("风衣");
        coat.setImgPath(image("vera-coat.jpg", Color.GRAY));
        assertEquals(0, NetCloth.addCloth_All(coat).getStatus());
        InfoDayDress day = new InfoDayDress();
        day.setName("周二");
        day.setImgPath(image("vera-day.jpg", Color.GREEN));
        assertEquals(0, NetDayDress.addDayDress_all(day).getStatus());
        // the pictures can't be reached for now
        JsonObject garment = server.store().table("wardrobe").values().iterator().next();
        JsonObject dress = server.store().table("dress").values().iterator().next();
        garment.addProperty("img", garment.get("img").getAsString().replaceFirst("//[^/]+/", "//127.0.0.1:1/"));
        dress.addProperty("img", dress.get("img").getAsString().replaceFirst("//[^/]+/", "//127.0.0.1:1/"));

        wifi(true);
        Activity my = hub();
        click(my, R.id.layout_settings);
        Activity settings = next(my);
        click(settings, R.id.more_lin_recover);
        MoreRestoreActivity restore = (MoreRestoreActivity) next(settings);
        // The full restore button this time, where the tests above use the quick one.
        click(restore, R.id.more_restore_btn_all);
        clickInDialog(R.id.tv_dia_commit);
        waitUntil(() -> text(R.string.morerestore_msg_suc).equals(toast()));
        // no path to a file that isn't there: the rows stay without one, which the next restore fetches again
        assertNull(cloths().getAllByFlag(-1).get(0).getImgPath());
        assertNull(new DaoDayDress(RuntimeEnvironment.getApplication()).getAllByFlag(-1).get(0).getImgPath());
    }

    /**
     * Checks that a quick restore gives up with the network toast and closes its progress dialog
     * when the server stops answering.
     */
    @Test
    public void aRestoreWhileTheServerIsOutOfReachGivesUpWithTheNetworkMessage() {
        newUser("wanda");
        wifi(true);
        Activity my = hub();
        click(my, R.id.layout_settings);
        Activity settings = next(my);
        click(settings, R.id.more_lin_recover);
        MoreRestoreActivity restore = (MoreRestoreActivity) next(settings);
        // The server is stopped only after the restore screen has opened, so the failure hits the
        // restore itself.
        stopServerAfterStart();
        click(restore, R.id.more_restore_btn_quick);
        clickInDialog(R.id.tv_dia_commit);
        // after a few attempts the progress dialog closes with the network message
        waitUntil(() -> text(R.string.handler_msg_net_fail).equals(toast()));
        assertTrue(!dialog().isShowing());
    }

    /**
     * The same failure as above, started from the hub's sync row instead of the settings screen.
     */
    @Test
    public void aSyncFromTheHubWhileTheServerIsOutOfReachGivesUpWithTheNetworkMessage() {
        newUser("yuna");
        InfoDayDress day = new InfoDayDress();
        day.setName("周三");
        day.setImgPath(image("yuna-day.jpg", Color.GREEN));
        assertEquals(0, NetDayDress.addDayDress_all(day).getStatus());
        wifi(true);
        Activity my = hub();
        TextView missing = (TextView) my.findViewById(R.id.tv_async_count);
        // Waiting for the count of 1 first proves that the server was reachable before it is
        // stopped.
        waitUntil(() -> "(1张图片尚未同步)".equals(missing.getText().toString()));
        stopServerAfterStart();
        click(my, R.id.layout_async);
        clickInDialog(R.id.tv_dia_commit);
        // after a few attempts the progress dialog closes with the network message
        waitUntil(() -> text(R.string.handler_msg_net_fail).equals(toast()));
        assertTrue(!dialog().isShowing());
    }

    /**
     * Runs one sync thread by hand against an unreachable host, with a category save and a
     * category delete queued, and checks that it neither throws nor changes either row.
     */
    @Test
    public void categoriesQueuedWhileTheServerIsOutOfReachLeaveTheSyncRunning() {
        ApplicationThread.taskQuene.clear();
        newUser("xena");
        wifi(true);
        InfoClothType coats = new InfoClothType();
        coats.setTag("大衣");
        coats.setRemoteId("");
        coats.setId(types().addTag(coats));
        // The operation is set after addTag, on the object that goes into the queue.
        coats.setOperateId(InfoBase.VAR_OPERATE_SAVE);
        InfoClothType shirts = new InfoClothType();
        shirts.setTag("衬衫");
        shirts.setRemoteId("7");
        shirts.setId(types().addTag(shirts));
        shirts.setOperateId(InfoBase.VAR_OPERATE_DELETE);
        // A one-element array, because the lambda below can only write into an effectively final
        // local.
        Throwable[] crash = new Throwable[1];
        ApplicationThread sync = new ApplicationThread(RuntimeEnvironment.getApplication());
        Thread thread = new Thread(sync);
        thread.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        String host = UtilHttp.HOST;
        // The real host is saved first so that the finally block can put it back for the later
        // tests.
        UtilHttp.HOST = "http://127.0.0.1:1/";
        try {
            // queued before the thread starts, so it takes the entry (the app's sync threads wait for a notify)
            ApplicationThread.taskQuene.add(coats);
            ApplicationThread.taskQuene.add(shirts);
            thread.start();
            // WAITING means the thread has worked through the queue and blocked for the next
            // notify; a crash ends the wait early.
            waitUntil(() -> crash[0] != null || thread.getState() == Thread.State.WAITING);
        } finally {
            UtilHttp.HOST = host;
            // isRunning is cleared through reflection and the lock is notified, so the waiting
            // thread wakes and can leave its loop instead of running on into the next tests.
            ReflectionHelpers.setField(sync, "isRunning", false);
            synchronized (ApplicationThread.lock) {
                ApplicationThread.lock.notifyAll();
            }
        }
        assertNull(crash[0]);
        // Flag 0: the save never reached the server, so the category stays unsynced.
        assertEquals(0, types().getByTagId(coats.getId()).getFlag());
        // The delete also failed, so the local row must still be there.
        assertNotNull(types().getByTagId(shirts.getId()));
    }

    /**
     * Sets myTab to the given My tab so that wardrobe() opens from that screen.
     */
    private TabClothActivity wardrobeFrom(Activity my) {
        myTab = my;
        return wardrobe();
    }

    /**
     * Checks that the first start moves an older version's garments into the current tables, with
     * category and brand kept, and that a later start moves nothing again.
     */
    @Test
    public void firstLoginMovesTheOlderWardrobeOnce() {
        newUser("rita");
        // a garment of the older version of the app, in its top category (1, 上衣), with a label
        InfoCloth old = new InfoCloth();
        old.setName("旧衬衫");
        old.setCategory(1);
        old.setImgPath(image("old.jpg", Color.CYAN));
        old.setuId(uid());
        old.setRemoteId("");
        old.setFlag(0);
        new DaoClothLast(RuntimeEnvironment.getApplication()).save(old);
        InfoCloth bag = new InfoCloth();
        bag.setName("旧包");
        // Category 2 is expected to come out as the 包包 category, per the assertion in the loop
        // below.
        bag.setCategory(2);
        bag.setBrand("蔻驰");
        bag.setImgPath(image("oldbag.jpg", Color.MAGENTA));
        bag.setuId(uid());
        bag.setRemoteId("");
        bag.setFlag(0);
        new DaoClothLast(RuntimeEnvironment.getApplication()).save(bag);

        startMain();
        ArrayList<InfoCloth> moved = cloths().getAllByFlag(-1);
        assertEquals(2, moved.size());
        for (InfoCloth cloth : moved) {
            assertEquals(cloth.getName().equals("旧包") ? "包包" : "上衣", cloth.getTag());
        }
        // The bag is picked by name because the test does not rely on the order of the rows.
        assertEquals("蔻驰", moved.get(moved.get(0).getName().equals("旧包") ? 0 : 1).getBrand());

        // the next start moves nothing again
        launch();
        assertEquals(2, cloths().getAllByFlag(-1).size());
        // After the second start there are still two garments and seven categories, so the
        // migration did not run a second time.
        assertEquals(7, types().getAllTypes().size());
    }
}
