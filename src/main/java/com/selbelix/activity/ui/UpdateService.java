/*
 * Downloads an update package from Constant.updateUrl into the "/apk" folder, shows progress in an
 * ongoing notification, checks that the file has this app's package name and signatures, and then
 * opens the system installer on it. onCreate reads the address and raises Constant.isUpdating.
 * onStartCommand builds the notification and starts down, which works on its own thread and
 * reports to the handler. Progress messages refresh the notification; failures show a toast, clear
 * the flag and stop the service; success posts install. onUnbind clears isRunning, which makes the
 * download loop abort the request.
 */
package com.selbelix.activity.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {
	private NotificationManager nm;
	private PendingIntent contentIntent;
	private Notification notification;
	/**
	 * Single notification id; every notify and cancel uses it, so each progress update replaces
	 * the previous one.
	 */
	private int Notification_ID_BASE = 110;
	private RemoteViews views;
	/**
	 * Content length reported by the server, compared with free space before anything is written.
	 */
	private long maxLength;
	/**
	 * Percentage shown in the notification, raised in steps of 5 or more.
	 */
	private int currentProgress;
	private String url;
	private String fileDir;

	private String downFileName;
	private int barMax = 100;

	/**
	 * Cleared by onUnbind; the download loop checks it on every read.
	 */
	private boolean isRunning;

	private static final int MSG_BAR_UPDARE = 3;
	private static final int MSG_UPDATE_NOTENOUGH = 4;
	private static final int MSG_CHECKUPDATE_DOWN_FAIL = 7;

	private ServiceBinder binder = new ServiceBinder();
	/**
	 * Bytes read since the last progress report, not since the start.
	 */
	private long downByte;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Reassigning contentView and calling notify again with the same id is what redraws
			// the bar.
			case MSG_BAR_UPDARE:
				views.setTextViewText(R.id.update_progressbar_txt,
						currentProgress + "%");
				views.setProgressBar(R.id.update_progressbar_prg, barMax,
						currentProgress, false);
				notification.contentView = views;
				nm.notify(Notification_ID_BASE, notification);
				break;
			case MSG_UPDATE_NOTENOUGH:
				Toast.makeText(UpdateService.this,
						R.string.update_error_sdcard_isfull, Toast.LENGTH_SHORT)
						.show();
				Constant.isUpdating = false;
				stopSelf();
				break;
			case MSG_CHECKUPDATE_DOWN_FAIL:
				Toast.makeText(UpdateService.this,
						R.string.update_down_error,
						Toast.LENGTH_SHORT).show();
				Constant.isUpdating = false;
				stopSelf();
				break;
			}
		};
	};

	/**
	 * Lets a client in the same process that binds to the service reach its instance directly.
	 */
	public class ServiceBinder extends Binder {
		public UpdateService getService() {
			return UpdateService.this;
		}
	}

	@Override
	public void onCreate() {
		System.out.println("service oncreate");
		super.onCreate();
		// Constant.isUpdating stays true until install() or a failure clears it.
		url = Constant.updateUrl;
		fileDir = UtilFile.getFolderPath("/apk");
		Constant.isUpdating = true;
		isRunning = true;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Stops a running download at its next read and removes the notification.
		isRunning = false;
		nm.cancel(Notification_ID_BASE);
		System.out.println("onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("service onStartCommand");
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.update_msg_title);
		// FLAG_NO_CLEAR keeps the notification from being swiped away while the download runs.
		notification.flags = Notification.FLAG_NO_CLEAR;

		views = new RemoteViews(getPackageName(), R.layout.update_progressbar);

		notification.contentView = views;

		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(
				Uri.fromFile(new File(UtilFile.getFolderPath("/apk")
						+ "/" + downFileName)),
				"application/vnd.android.package-archive");
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notification.setLatestEventInfo(this, getString(R.string.update_msg),
				"", contentIntent);
		nm.notify(Notification_ID_BASE, notification);
		// down returns at once; the transfer runs on its own thread.
		down(url);

		return super.onStartCommand(intent, flags, startId);
	}

	private void down(final String url) {
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					maxLength = entity.getContentLength();
					// The check happens before any byte is written, so a package that is too large
					// leaves no partial file.
					if (maxLength > UtilFile.getAvailableSize()) {
						handler.sendEmptyMessage(MSG_UPDATE_NOTENOUGH);
					} else {
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						try {
							if (is != null) {
								// The name is the current time in milliseconds plus ".apk", so
								// each run writes a new file, and install later reads the same
								// name.
								downFileName = new Date().getTime() + ".apk";
								File file = new File(
										UtilFile.getFolderPath("/apk"),
										downFileName);
								fileOutputStream = new FileOutputStream(file);
								byte[] buf = new byte[1024];
								int ch = -1;
								while ((ch = is.read(buf)) != -1) {
									// When isRunning has gone false, the request is aborted and
									// the thread returns; the finally block still closes both
									// streams, and nothing is installed.
									if (isRunning) {
										fileOutputStream.write(buf, 0, ch);
										downByte += ch;
										// Example: for a 2,000,000-byte package, 100 reads of 1024
										// bytes give 102,400 bytes, so d = 0.0512 and progress =
										// 5; 5 is added to currentProgress and the counter
										// restarts from zero.
										double d = (1.0 * downByte / maxLength);
										int progress = (int) (1.0 * barMax * d);
										if (progress >= 5) {
											downByte = 0;
											currentProgress += progress;
											Message msg = new Message();
											msg.what = MSG_BAR_UPDARE;
											handler.sendMessage(msg);
										}
									} else {
										get.abort();
										return;
									}
								}
							}
							fileOutputStream.flush();
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} finally {
							try {
								if (fileOutputStream != null) {
									fileOutputStream.close();
								}
							} finally {
								if (is != null) {
									is.close();
								}
							}
						}
						// The file is checked only after both streams are closed, so the package
						// manager reads the complete archive.
						File apk = new File(UtilFile.getFolderPath("/apk"),
								downFileName);
						// A package that fails the check is deleted and reported as a download
						// failure.
						if (!isSignedLikeThisApp(apk)) {
							apk.delete();
							handler.sendEmptyMessage(MSG_CHECKUPDATE_DOWN_FAIL);
							return;
						}
						update();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_CHECKUPDATE_DOWN_FAIL);
				}
			}
		}.start();
	}

	/**
	 * Returns true only when the archive can be parsed, has at least one signature and this app's
	 * package name, and its signature array equals the installed one element by element in the
	 * same order; a missing installed package also gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void update() {
		// Posting to the handler moves install onto the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				install();
			}
		});
	}

	private void install() {
		// Resets shared state before launching, so a later update starts from zero and no old
		// address remains.
		currentProgress = 0;
		nm.cancel(Notification_ID_BASE);
		Constant.updateUrl = null;
		Constant.isUpdating = false;
		Intent i = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context rather than an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(
				Uri.fromFile(new File(UtilFile.getFolderPath("/apk")
						+ "/" + downFileName)),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		nm.cancel(Notification_ID_BASE);
	}

}
