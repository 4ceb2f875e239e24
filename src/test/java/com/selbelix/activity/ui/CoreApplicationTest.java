/*
 * Checks the set-up the application performs at start-up, visible before any test code runs: the
 * image loader and its display options, the default crash handler, push aliasing and location
 * reporting. The location and push libraries are test doubles whose setters and getters let the
 * test choose the place and read the alias.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.AppTestCase;
import com.selbelix.activity.com.CrashHandler;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What the application sets up when it starts: crash handler, image loader, push, location. */
public class CoreApplicationTest extends AppTestCase {

    @Test
    public void theStartSetsUpLoaderAndPushAndReportsThePlace() {
        // The loader and both display-option statics are already set before the test touches any
        // screen.
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(MyApplication.options_avaster);
        assertNotNull(MyApplication.options_common_450);

        // The place is set before the user exists and main starts, so the report after start
        // carries it.
        LocationClient.setPlaceForTest("浙江省", "杭州市");
        InfoUser me = newUser("chen");
        MainTabActivity main = startMain();
        JsonObject row = server.store().table("users").get(me.getUid());
        // The row is polled until the city arrives, since the report is sent in the background.
        waitUntil(() -> row.has("city") && "杭州市".equals(row.get("city").getAsString()));
        assertEquals("浙江省", row.get("province").getAsString());
        // push messages are addressed to the user by name, and to nobody once logged out
        assertEquals("chen", JPushInterface.getAliasForTest());
        // Logging out is done by clearing the local user and sending the change-user broadcast.
        Constant.mLocalUser = null;
        main.sendBroadcast(new Intent(MainTabActivity.ACTION_CHANGEUSER));
        idle(10);
        assertEquals("", JPushInterface.getAliasForTest());
    }

    @Test
    public void aCrashIsWrittenDown() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // An exception thrown on a new thread is uncaught and goes to the default handler checked
        // above.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("衣橱同步崩溃");
        });
        crashing.start();
        crashing.join();
        boolean written = false;
        // Any file in the crash folder containing the message counts as written.
        for (File log : new File(UtilFile.getFolderPath("/crash")).listFiles()) {
            written |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("衣橱同步崩溃");
        }
        assertTrue(written);
    }
}
