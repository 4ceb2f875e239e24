/*
 * Drives the update flow against the test server by setting the version number in the server's
 * stored data to 2, so that an update is offered. In the first test the offer comes after the main
 * screen starts and again from Settings; in the second it comes on the splash screen. The download
 * helper registers a Robolectric UpdateService as the bind target and performs the click. It then
 * takes the service intent the app started and runs create and startCommand on it, as the system
 * would. The checks cover the refusal toast, the empty apk folder, the absence of an install and
 * the progress notification. Declining a mandatory update must finish the splash.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The update: offered after the start and from Settings, downloaded by UpdateService, checked before it is installed. */
public class CoreUpdateTest extends AppTestCase {

    @Test
    public void theOfferedUpdateIsDownloadedWithProgressAndAForeignPackageIsRefused() {
        // The update check reads this version object from the server, and number 2 is set so that
        // it reports a newer version.
        server.store().data().getAsJsonObject("version").addProperty("number", 2);
        newUser("sun");
        MainTabActivity main = startMain();
        // Constant.updateUrl being set shows that the check has answered; idle(1600) then lets
        // queued work run before the latest dialog is read.
        waitUntil(() -> Constant.updateUrl != null);
        idle(1600);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.dialog_edt_title)).getText().toString());

        ServiceController<UpdateService> service = download(() -> offer.findViewById(R.id.tv_dia_commit).performClick());
        // The flag is already set when download returns, because the service has been started by
        // then.
        assertTrue(Constant.isUpdating);
        waitUntil(() -> toast() != null);
        // the stand-in's package is not this app's: refused, deleted, not installed
        assertEquals("新版本下载失败", toast());
        // The apk folder is empty, so the refused file was deleted rather than kept.
        assertEquals(0, new File(UtilFile.getFolderPath("/apk")).list().length);
        // The service started no activity, meaning no install screen was opened.
        assertNull(shadowOf(service.get()).getNextStartedActivity());
        // the notification showed the download's progress
        Notification progress = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(110);
        // The notification's RemoteViews are applied into a fresh FrameLayout so that its progress
        // label can be read; "100%" means the download ran to its end before the check refused it.
        View views = progress.contentView.apply(main, new FrameLayout(main));
        assertEquals("100%", ((TextView) views.findViewById(R.id.update_progressbar_txt)).getText().toString());

        // Settings offers it again, and a new download starts
        ShadowToast.reset();
        Activity my = openTab(main, MainTabActivity.TAB_MORE);
        click(my, R.id.layout_settings);
        Activity settings = next(my);
        click(settings, R.id.more_lin_update);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.moresetting_msg_updatetitle), shadowOf(again).getMessage().toString());
        // The positive button of the Settings dialog asks for the service again, so the helper
        // runs a second download.
        download(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitUntil(() -> "新版本下载失败".equals(toast()));
    }

    @Test
    public void aMandatoryUpdateIsOfferedOnTheSplashAndRefusingItCloses() {
        server.store().data().getAsJsonObject("version").addProperty("number", 2);
        server.store().data().getAsJsonObject("version").addProperty("update", true);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The splash checks for updates on its own thread, LogoActivity$CheckUpdateThread, and the
        // test waits until no thread of that name runs.
        waitUntil(() -> !running(LogoActivity.class.getName() + "$CheckUpdateThread"));
        idle(2500);
        // After 2500 ms of idling the splash is still open, because the mandatory offer holds it.
        assertFalse(logo.isFinishing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.hint_update), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The negative button finishes the splash and starts no other screen.
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    /** Does the click that asks for the update service, then runs the service as Android would (bind, start). */
    private ServiceController<UpdateService> download(Runnable click) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class);
        // The binding is registered before the click so that the app's bindService reaches this
        // controller's service; onBind is called with a null intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class),
                service.get().onBind(null));
        click.run();
        // idle(10) lets the click's posted work run before the started-service intent is read.
        idle(10);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the update service was not started", start);
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // The service gets the app's own intent, with flags 0 and start id 1, and the controller
        // is returned so callers can reach the service's shadow.
        return service.create().withIntent(start).startCommand(0, 1);
    }
}
