/*
 * Runs a splash screen that leaves after two seconds for the main tabs, or for the guide screen on
 * the first launch of each version code. While it waits, it asks the server for the latest version
 * on a background thread. A mandatory update cancels that move and offers to download the APK on
 * another thread. The download thread posts chunk sizes to the UI handler for the progress bar,
 * and the volatile isUpdate flag lets the UI thread stop the download. When the file is complete
 * and its signer matches the installed app, the system installer is opened.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.ynoteapi.SDKConst;
import com.selbelix.activity.ynoteapi.YNoteUtil;
import com.selbelix.dao.DBOpenHelper;
import com.selbelix.info.InfoVersion;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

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

public class LogoActivity extends BaseActivity implements BaseInterface,
		View.OnClickListener {
	private static final String TAG = LogoActivity.class.getSimpleName();
	private Context _context;

	// 存放当前屏幕的宽与高
	public static int screenWidth;
	/**
	 * Static, so other screens can read the size measured in initVars.
	 */
	public static int screenHeight;
	// 当前版本是否需要更新
	private boolean isNeedUpdate;
	// 是否强制更新
	private boolean isUpdateMust;
	// 是否正在更新
	private volatile boolean isUpdate;
	// 更新进度框
	private AlertDialog mDlgUpdate;
	private AlertDialog mDlgError;

	// 存放已下载的字节
	private long mDownedLenght;
	// 下载完毕后,存放新客户端的文件名
	private String mFileName;

	// 进度框用
	private ProgressBar mPrg; // 进度条
	private TextView mTxtPrg; // 文本框

	// 服务器返回的apk最新大小
	private long mMaxLenght;
	// 进度框进度最大值
	private int mBarMax = 100;

	/**
	 * MSG_GOMAIN is posted with a delay from onResume; the others are posted by the check and
	 * download threads.
	 */
	private static final int MSG_CHECKSUC = 12;// 检测更新完成
	private static final int MSG_CHECKFAIL = 11;// 检测更新失败
	private static final int MSG_UPDATE_NOTENOUGH = 13;// sd卡剩余空间不足
	private static final int MSG_UPDARE_PRO = 14;// 更新进度
	private static final int MSG_UPDARE_ERROR = 15;// 下载更新出错
	private static final int MSG_GOMAIN = 10;// 跳转到主程序

	/**
	 * Created on the main thread, so every message, including those sent from worker threads, is
	 * handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {

			case MSG_GOMAIN:
				goMain();
				break;
			case MSG_CHECKFAIL:
				Toast.makeText(_context, R.string.update_check_error,
						Toast.LENGTH_SHORT).show();
				break;
			// A mandatory update found before the move to main is offered here, and that move
			// waits for it; any other new version is offered by the main tabs (Constant.updateUrl).
			case MSG_CHECKSUC:
				// If the check ends after the two-second move, goMain has already called finish(),
				// so no prompt appears.
				if (isUpdateMust && !isFinishing()) {
					mHandler.removeMessages(MSG_GOMAIN);
					showDialog(R.string.hint_update, R.string.update_now, R.string.update_exit);
				}
				break;
			case MSG_UPDATE_NOTENOUGH:
				AlertDialog.Builder builder2 = new AlertDialog.Builder(_context)
						.setMessage(R.string.update_error_sdcard_notenough)
						.setCancelable(false)
						.setPositiveButton(R.string.update_btn_sure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// The user can only confirm: a mandatory update closes the
										// app, and an optional one continues to the main screen.
										if (isUpdateMust) {
											finish();
										} else {
											goMain();
										}
									}
								});
				mDlgError = builder2.create();
				mDlgError.show();

				break;
			case MSG_UPDARE_PRO:

				// arg1 carries the byte count of one chunk. For example, 512000 of 1024000 bytes
				// gives 0.5, which shows as 50 on a 100 bar.
				mDownedLenght += msg.arg1;
				// An unknown content length is negative and zero would divide by zero, so the
				// bytes are counted but the bar is not moved.
				if (mMaxLenght <= 0) break;
				double percent = (double) mDownedLenght / (double) mMaxLenght;
				int percentNum = (int) (mBarMax * percent);
				mPrg.setProgress(percentNum);
				mTxtPrg.setText(percentNum + "%");
				break;

			case MSG_UPDARE_ERROR:
				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
				builder.setMessage(R.string.update_down_error)
						.setCancelable(false)
						.setPositiveButton(R.string.update_btn_sure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// A failed download always closes the activity, even when
										// the update is optional.
										finish();
									}
								});
				mDlgError = builder.create();
				mDlgError.show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Keeps a first-launch flag per version code in the "user_info" preferences, so code 7 uses
	 * key "7". The first run of a version opens the guide and sets the flag; later runs open the
	 * main tabs. finally closes the splash even if the package lookup fails, and in that case no
	 * screen is started.
	 */
	private void goMain() {
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		PackageManager manager = LogoActivity.this.getPackageManager();
		// 获取包的软件版本
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			int versionCode = info.versionCode;
			boolean first_enter = userInfo.getBoolean(versionCode + "", false);
			if (first_enter)// 用户不是第一次访问
			{
				Intent intent = new Intent(_context, MainTabActivity.class);
				startActivity(intent);
			} else {
				// 新版本第一次进入时跳转到引导页面
				Intent intent = new Intent(_context, LoaddingActivity.class);
				startActivity(intent);
				userInfo.edit().putBoolean(versionCode + "", true).commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.main);

		// 注册YNote
		YNoteUtil.register();

		this.initVars();
		this.initComponent();
		this.loadData();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Each resume posts the move again and reruns the check. Without a network, only the move
		// happens.
		mHandler.sendEmptyMessageDelayed(MSG_GOMAIN, 2000);
		if (UtilNet.isNetAvailable(_context)) {
			checkUpdate();
		}

	}

	private void checkUpdate() {
		Thread checkUpdateThread = new Thread(new CheckUpdateThread());
		checkUpdateThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the splash from leaving while it is in the background; onResume posts the move
		// again.
		mHandler.removeMessages(MSG_GOMAIN);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void cancle() {
		unRegister();
		DBOpenHelper.getInstance(_context).closeDb2();
	}

	public void onClick(View v) {
	}

	@Override
	public void initVars() {
		_context = this;
		screenWidth = UtilPhone.getScreenWidth(_context);
		screenHeight = UtilPhone.getScreenHeight(_context);
		// The parent of the files directory is the app's private data directory.
		Constant.packagePath = getFilesDir().getParent();
		// The "bool" extra defaults to false when it is absent.
		SDKConst.isFromYNote =getIntent().getBooleanExtra("bool", false);
	}

	@Override
	public void initComponent() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Calls the server at most three times. Two failures leave times at 2, and the third call ends
	 * the loop with times 3. A success on the first call leaves times at 1.
	 */
	private class CheckUpdateThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				int times = 0;
				boolean flag = true;
				InfoVersion info = null;

				// 最多操作3次
				while (flag) {
					info = NetUser.getVersionMsg();

					if (info != null || times == 2) {
						flag = false;
					}
					times++;
				}
				// The loop stops only on a non-null result or after the third call, so the else
				// branch always has a non-null info.
				if (times == 3 && info == null) {
					mHandler.sendEmptyMessage(MSG_CHECKFAIL);
				} else {

					int nativeVersion = UtilPhone.getvVersionCode(_context);
					if (nativeVersion < info.getNumber()) {
						isNeedUpdate = true;
						isUpdateMust = info.isUpdate();
						Constant.updateUrl = info.getDownload();
						Constant.updateContent = info.getVersioncontent();
					}
					// Sent even when the server has nothing newer; the handler then acts only on a
					// mandatory update.
					mHandler.sendEmptyMessage(MSG_CHECKSUC);
				}

			} catch (Exception e) {
				// Any failure here, including interruption of the sleep, sends no message, and the
				// splash continues on its own timer.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serves both the first update prompt and the exit prompts shown during a download. The
	 * positive button starts a download only when its label is update_now; otherwise it just
	 * closes the prompt and the download goes on. The negative button clears isUpdate, which stops
	 * the copy loop at the next chunk and skips the install.
	 */
	private void showDialog(int msg, final int btn1, final int btn2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (btn1 == R.string.update_now) {
							down(Constant.updateUrl);
						} else {
							dialog.dismiss();
						}
					}
				})
				.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isUpdate = false;

						if (isUpdateMust) {
							finish();
						} else {
							goMain();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void down(final String url) {
		UtilLog.log(TAG, url);
		isUpdate = true;
		// The APK folder is emptied and recreated, so it holds only the new file.
		UtilFile.deleteDir("/apk");
		UtilFile.createdFolder("/apk");
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		View rootView = LayoutInflater.from(_context).inflate(
				R.layout.update_progressbar, null);
		mPrg = (ProgressBar) rootView.findViewById(R.id.update_progressbar_prg);
		mTxtPrg = (TextView) rootView.findViewById(R.id.update_progressbar_txt);
		mTxtPrg.setText("0%");
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (isUpdateMust) {
						showDialog(R.string.update_exit_msg,
								R.string.update_exit_no, R.string.update_exit);
					} else {
						showDialog(R.string.update_exit_msg,
								R.string.update_exit_no, R.string.update_later);
					}
				}
				// Returning false lets the key pass on, but the dialog cannot be cancelled, so it
				// stays open.
				return false;
			}
		});
		builder.setView(rootView);
		mDlgUpdate = builder.show();

		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				try {

					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					mMaxLenght = entity.getContentLength();
					// An unknown length is negative, so it always passes this space check.
					if (mMaxLenght > UtilFile.getAvailableSize()) {
						mHandler.sendEmptyMessage(MSG_UPDATE_NOTENOUGH);
					} else {
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if (is != null) {
							// The file name is the current time in milliseconds followed by
							// ".apk".
							mFileName = new StringBuilder(
									String.valueOf(new Date().getTime()))
									.append(".apk").toString();
							File file = new File(UtilFile.getFolderPath("/apk"),
									mFileName);
							fileOutputStream = new FileOutputStream(file);

							byte[] buf = new byte[1024];

							int ch = -1;

							try {
							// Stops at the end of the stream or as soon as a prompt clears
							// isUpdate. Each chunk sends its size to the handler.
							while ((ch = is.read(buf)) != -1 && isUpdate) {
								fileOutputStream.write(buf, 0, ch);

								Message msg = new Message();
								msg.what = MSG_UPDARE_PRO;
								msg.arg1 = ch;
								mHandler.sendMessage(msg);
							}
							} finally {
								// Both streams are closed even if a read or write throws.
								fileOutputStream.close();
								is.close();
							}

						}
						// isUpdate is still true only if the user did not stop the download.
						if (isUpdate) {
							File apk = new File(UtilFile.getFolderPath("/apk"),
									mFileName);
							// A file that fails the signer check is deleted and reported as a
							// download error.
							if (hasSameSigner(apk)) {
								update();
							} else {
								apk.delete();
								mHandler.sendEmptyMessage(MSG_UPDARE_ERROR);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_UPDARE_ERROR);
				} finally {
					// Releases the connection in every path, including errors.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Rejects an archive that cannot be parsed, has no signatures, or has a different package
	 * name. Otherwise Arrays.equals requires the installed and archive signature arrays to match
	 * element by element, in the same order.
	 */
	private boolean hasSameSigner(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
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

	/**
	 * Called on the download thread, so the dialog and the install are handed to the UI thread
	 * through the handler.
	 */
	private void update() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDlgUpdate.cancel();
				install();
			}
		});
	}

	/**
	 * Resets the progress state so that a later download starts from zero. A VIEW intent with the
	 * package-archive MIME type and a file URI passes the APK to the system installer.
	 */
	private void install() {
		isUpdate = false;
		mTxtPrg.setText("0%");
		mDownedLenght = 0;
		mPrg.setProgress(0);
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(
				Uri.fromFile(new File(UtilFile.getFolderPath("/apk")
						+ "/" + mFileName)),
				"application/vnd.android.package-archive");
		startActivity(i);
	}
}
