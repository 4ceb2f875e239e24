package com.selbelix.activity.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start as a new user meets it: the backend stand-in and the app from its launcher, the splash
 * with its version check, the guide of a first launch, the main tabs with their current tab and the
 * update offer. Each screen is written as a PNG into the build folder's screens/ (target/screens) and
 * its texts are printed. Run: mvn -B test -Dtest=CoreStartAppTest
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreStartAppTest extends AppTestCase {

    /** <build folder>/screens: -DscreensDir, else -DbuildDir (handed on by Maven when given), else target. */
    private final File screens = new File(System.getProperty("screensDir",
            System.getProperty("buildDir", "target") + "/screens"));
    private int shot;
    private Bitmap last;

    @Test
    public void startsFromTheLauncherThroughTheGuideIntoTheMainTabs() throws Exception {
        // the stand-in offers version 2 (the app is version 1)
        server.store().data().getAsJsonObject("version").addProperty("number", 2);
        screens.mkdirs();

        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClassName(RuntimeEnvironment.getApplication(), LogoActivity.class.getName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
        screen("splash", logo.getWindow().getDecorView(), null, false);
        // the check runs in the background within the splash's 2 s
        waitUntil(() -> Constant.updateUrl != null);
        assertTrue(Constant.updateUrl, Constant.updateUrl.startsWith(server.getBaseUrl()));
        idle(2000);
        assertTrue(logo.isFinishing());

        // first launch of this version: the guide
        Activity guide = next(logo);
        assertTrue(guide instanceof LoaddingActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle(10);
            screen("guide-" + (i + 1), guide.getWindow().getDecorView(), null, false);
        }
        click(guide, R.id.viewStart);
        MainTabActivity main = (MainTabActivity) next(guide);

        // logged out: the first tab is the consultants' list, with the stand-in's two consultants
        Activity tab = openTab(main, main.getTabHost().getCurrentTab());
        assertTrue(tab instanceof Tab1Activity);
        ListView consultants = (ListView) tab.findViewById(R.id.tab_1_list);
        waitUntil(() -> consultants.getAdapter().getCount() == 2);
        List<String> texts = screen("main-" + tab.getClass().getSimpleName(), main.getWindow().getDecorView(), tab, false);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("搭配师安娜", "职场通勤、色彩搭配", "顾问阿杰", "男士休闲、街头风格")));

        // 1.5 s later the update found by the splash is offered
        idle(1600);
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull(update);
        assertTrue(update.isShowing());
        texts = screen("update", update.getWindow().getDecorView(), null, true);
        assertTrue(texts.toString(), texts.contains("1. 修复了已知问题\n2. 优化了衣橱同步速度"));
        update.findViewById(R.id.tv_dia_cancel).performClick();
        assertTrue(!update.isShowing());

        // a later launch goes straight to the main tabs
        Constant.updateUrl = null;
        assertTrue(launch() instanceof MainTabActivity);
    }

    @Test
    public void aFailedVersionCheckIsToldAndTheStartGoesOn() {
        UtilHttp.HOST = "http://127.0.0.1:1/";
        assertTrue(startMain() instanceof MainTabActivity);
        waitUntil(() -> "检查新版本失败".equals(toast()));
        assertNull(Constant.updateUrl);
    }

    /**
     * Writes the window as a PNG (a tab's activity drawn into the tab content, a dialog over the
     * dimmed screen before it) and prints its texts.
     */
    private List<String> screen(String name, View window, Activity tab, boolean dialog) throws IOException {
        settle();
        DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (dialog && last != null) {
            canvas.drawBitmap(last, 0, 0, null);
            canvas.drawColor(0x99000000);
            canvas.translate((display.widthPixels - window.getWidth()) / 2, (display.heightPixels - window.getHeight()) / 2);
        } else if (window.getWidth() == 0) {
            layout(window, display.widthPixels, display.heightPixels);
        }
        window.draw(canvas);
        List<String> texts = new ArrayList<String>();
        collect(window, texts);
        if (tab != null) {
            View content = window.findViewById(android.R.id.tabcontent);
            int[] at = new int[2];
            content.getLocationInWindow(at);
            View tabWindow = tab.getWindow().getDecorView();
            layout(tabWindow, content.getWidth(), content.getHeight());
            canvas.save();
            canvas.translate(at[0], at[1]);
            canvas.clipRect(0, 0, content.getWidth(), content.getHeight());
            tabWindow.draw(canvas);
            canvas.restore();
            List<String> tabTexts = new ArrayList<String>();
            collect(tabWindow, tabTexts);
            texts.addAll(0, tabTexts);
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        last = bitmap;
        System.out.println("== " + file.getPath());
        for (String text : texts) {
            System.out.println("   " + text.replace("\n", "\n   "));
        }
        return texts;
    }

    /** Lets the screen's background loads arrive (no progress dialog showing), for at most 5 s. */
    private static void settle() {
        long end = System.currentTimeMillis() + 5000;
        idle(10);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loading = false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                loading |= d instanceof ProgressDialog && d.isShowing();
            }
            if (!loading) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class).setup();
        splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        idle(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
