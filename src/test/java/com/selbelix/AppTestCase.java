package com.selbelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.standin.AlipayStandIn;
import com.baidu.location.LocationClient;
import com.iflytek.cloud.SpeechRecognizer;
import com.selbelix.activity.ui.LogoActivity;
import com.selbelix.activity.ui.MainTabActivity;
import com.selbelix.activity.ui.MyTabActivity;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoUser;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.net.NetUser;
import com.selbelix.stub.server.StubServer;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.WeiboStandIn;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Base of the tests: a fresh backend stand-in per test, the app pointed at it, and the ways the
 * program itself joins its screens (launcher, main tabs, started activities).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowLayoutTabActivity.class, ShadowClearableTabHost.class,
        ShadowPagingViewAnimator.class})
public abstract class AppTestCase {

    protected StubServer server;

    /** The screens resumed and not paused; paused after the test, so that their refresh threads end. */
    private final List<Activity> resumed = new ArrayList<Activity>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        UtilHttp.HOST = server.getBaseUrl();
        // no update offered unless a test asks for it
        server.store().data().getAsJsonObject("version").addProperty("number", 1);
        Constant.mLocalUser = null;
        // the app's static update state outlives a test
        Constant.updateUrl = null;
        Constant.isUpdating = false;
        TestMediaProvider.rows.clear();
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @After
    public void stopServer() {
        // a screen left resumed would go on polling the next test's stand-in from its refresh thread
        for (Activity activity : new ArrayList<Activity>(resumed)) {
            ReflectionHelpers.callInstanceMethod(activity, "performPause");
        }
        stopServerAfterStart();
        // the app's threads end here (the stand-in is gone): what they post after this test's looper is
        // reset would run in the next test's set-up
        long end = System.currentTimeMillis() + 5000;
        while (appThreadBusy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Constant.mLocalUser = null;
        // what a test handed the outside stand-ins does not outlive it
        WeiboStandIn.setAccount(null, null);
        Tencent.setAccountForTest(null, null);
        AlipayStandIn.setPaidForTest(false);
        SpeechRecognizer.setHeardForTest(null);
        LocationClient.setPlaceForTest(null, null);
        YNoteAPIFactory.setInstalledForTest(true);
    }

    /**
     * Stops the backend once the launcher's version check (a thread that asks the server a second
     * after the start) has had its answer, so that a check still waiting neither fails into the
     * test's own toasts nor posts into the next test.
     */
    protected void stopServerAfterStart() {
        waitUntil(() -> !running(LogoActivity.class.getName() + "$CheckUpdateThread"));
        idle(10);
        server.stop();
    }

    /** Whether a thread runs the given class's code. */
    protected static boolean running(String className) {
        return anyThread(false, className::equals);
    }

    /** Whether a thread runs or waits for a lock in the app's code (its sleeping and waiting loops aside). */
    private static boolean appThreadBusy() {
        return anyThread(true, name -> name.startsWith("com.selbelix.") && !name.startsWith("com.selbelix.stub."));
    }

    /** Whether a thread other than the test's (if busyOnly, one that runs or waits for a lock) has a frame of such a class. */
    private static boolean anyThread(boolean busyOnly, Predicate<String> className) {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread()
                    || busyOnly && state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (className.test(frame.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper (posted messages and what falls due within the given time). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background threads post their results). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting (last toast: " + toast() + ")");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers an account on the backend stand-in through the app's own call. */
    protected InfoUser register(String name, String password) {
        InfoUser user = new InfoUser();
        user.setUserName(name);
        user.setEmail(name + "@example.com");
        user.setPassword(password);
        user.setSex(1);
        InfoUserReturn ret = NetUser.userReg(user, -1, null, 0, null);
        if (ret == null || ret.getStatus() != 0) {
            throw new AssertionError("register failed: " + (ret == null ? null : ret.getMessage()));
        }
        return ret.getUserBean();
    }

    /** Logs in as the login screen does: the server's user becomes the local, flagged user. */
    protected InfoUser login(String name, String password) {
        InfoUser user = new InfoUser();
        user.setUserName(name);
        user.setPassword(password);
        InfoUserReturn ret = NetUser.userLogin(user);
        if (ret == null || ret.getStatus() != 0) {
            throw new AssertionError("login failed: " + (ret == null ? null : ret.getMessage()));
        }
        InfoUser local = ret.getUserBean();
        if (Constant.mLocalUser != null) {
            // the user before logs out first, as the settings screen does
            new DaoUser(RuntimeEnvironment.getApplication()).updateFlat(0);
        }
        local.setFlat(1);
        new DaoUser(RuntimeEnvironment.getApplication()).save(local);
        Constant.mLocalUser = local;
        return local;
    }

    /** A new account, logged in. */
    protected InfoUser newUser(String name) {
        register(name, "secret1");
        return login(name, "secret1");
    }

    /** Logs the local user out as the settings screen does (the stored account is no longer flagged). */
    protected static void logout() {
        new DaoUser(RuntimeEnvironment.getApplication()).updateFlat(0);
        Constant.mLocalUser = null;
    }

    /** Starts the launcher activity as Android's launcher would and follows it after the splash. */
    protected Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LogoActivity.class.getName());
        Activity logo = Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
        idle(2500);
        return next(logo);
    }

    /** The main tabs, reached from the launcher (the first-run guide is marked seen first). */
    protected MainTabActivity startMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putBoolean("" + com.selbelix.util.UtilPhone.getvVersionCode(RuntimeEnvironment.getApplication()), true)
                .commit();
        Activity a = launch();
        if (!(a instanceof MainTabActivity)) {
            throw new AssertionError("expected the main tabs, got " + a);
        }
        return (MainTabActivity) a;
    }

    /** The main tabs of the logged-in user, once its role is known. */
    protected MainTabActivity main() {
        MainTabActivity main = startMain();
        // the role's answer, then the tabs its handler rebuilds for the role
        waitUntil(() -> Constant.mLocalUser.identify != -1 && !running(MainTabActivity.class.getName() + "$NetThread"));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The 我的 tab of the logged-in user. */
    protected MyTabActivity hub() {
        return openTab(main(), MainTabActivity.TAB_MORE);
    }

    /** Switches the main tabs to the given index and starts that tab's activity with the tabs as its parent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openTab(MainTabActivity main, int index) {
        TabHost tabHost = main.getTabHost();
        tabHost.setCurrentTab(index);
        Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
        return (T) startChild(main, intent);
    }

    /** Starts the activity that the given activity started last, as Android would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        return start(intent);
    }

    /** The screens start() and startChild() opened in this test. */
    protected final java.util.List<ActivityController<? extends Activity>> started = new java.util.ArrayList<ActivityController<? extends Activity>>();

    /**
     * Pauses the screens this test opened and left resumed, as leaving them would, so that their
     * timed refresh threads stop instead of posting into a later test.
     */
    protected void pauseStarted() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                c.pause();
            } catch (RuntimeException e) {
                // already paused or finished
            }
        }
        started.clear();
    }

    /** Starts an activity for the intent (the class it names). */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            started.add(c);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts an activity hosted by a parent (a tab content), as the TabActivity would. */
    @SuppressWarnings("unchecked")
    protected Activity startChild(Activity parent, Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            shadowOf(c.get()).setParent(parent);
            started.add(c);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view of the dialog shown last. */
    protected static void dialogClick(int id) {
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                    + " in the dialog");
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** A string resource of the app. */
    protected static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The text a TextView shows. */
    protected static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row (or cell) a list shows at a position, as its adapter builds it. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The TextView of the tree that shows the text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM449IBRAwQCgAtvgZhIIsVlQAAAABJRU5ErkJggg==";

    /** A picture file on the device (a camera shot or a gallery pick): a 2x2 PNG. */
    protected static File photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(Base64.decode(PNG, Base64.DEFAULT));
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
