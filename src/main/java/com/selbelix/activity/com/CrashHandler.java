/*
 * A singleton that init installs as the process-wide default uncaught-exception handler. On a
 * crash it writes the stack trace to the log and to a timestamped file in the crash folder. It
 * then passes the throwable on to the handler that was the default before init, or prints the
 * trace if there was none. init must run before a crash can be recorded; the context it stores
 * serves only to read the version code.
 */
package com.selbelix.activity.com;

import android.content.Context;

import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未处理异常：把错误信息写入 /crash 目录，再交给系统原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = CrashHandler.class.getSimpleName();

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	/**
	 * Synchronized so that threads calling at the same time share one instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// a second init must not make this handler its own successor
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The record is written first because the previous handler may end the process before
		// returning.
		saveCrashInfo(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		UtilLog.logE(TAG, trace.toString());
		// Names have one-second resolution, and FileWriter replaces an existing file, so a second
		// crash in the same second overwrites the first file.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(UtilFile.getFolderPath("/crash"), "crash-" + time + ".log"));
			// The version is 0 if init has not stored a context.
			writer.write("version " + (mContext == null ? 0 : UtilPhone.getvVersionCode(mContext)) + ", thread " + thread.getName() + "\n");
			writer.write(trace.toString());
			writer.close();
		} catch (Exception e) {
			// the crash is still handed on below
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					// nothing more can be done here
				}
			}
		}
	}
}
