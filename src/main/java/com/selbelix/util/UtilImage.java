/*
 * Handles images for the app: it starts camera, gallery and crop activities, copies chosen images
 * into the cache folder, reads images from disk through an in-memory cache, and downloads images
 * in the background. Reads go through decode, which caches each bitmap under its path plus the
 * requested width; removeBitmap drops every entry whose key starts with a given path. Downloads
 * run on a shared three-thread pool and are saved under the last segment of the address. Each
 * download gets a thumbnail beside it and is reported on the main thread. New file names come from
 * newFileName, which keeps them distinct within the process.
 */
package com.selbelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import com.selbelix.info.InfoBucket;
import com.selbelix.info.InfoImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片：拍照（请求码 3）、相册（请求码 4）、裁剪，图片的读取、缓存和下载。
 * 缓存目录中的图片以网址最后一段为文件名，旁边的 "文件名.160.bak" 是宽约 160 的缩略图。
 */
public class UtilImage {

	private static final String TAG = UtilImage.class.getSimpleName();

	/**
	 * Request code passed to startActivityForResult by callCamera; callers match it in
	 * onActivityResult, and REQUEST_LOCAL plays the same role for callLocal.
	 */
	public static final int REQUEST_CAMERA = 3;

	public static final int REQUEST_LOCAL = 4;

	/** 图片下载完成（在主线程中调用） */
	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitmap, String imageUrl, String filePath);
	}

	/**
	 * Capacity is one eighth of the heap limit, counted in bytes because sizeOf returns each
	 * bitmap's byte size; the min keeps the value inside int range. Example: a 256 MB limit gives
	 * 32 MB of cached bitmaps.
	 */
	private static final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * At most three loads run at once and the rest queue; daemon threads do not keep the runtime
	 * from exiting.
	 */
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * The last number handed out by newFileName; it is read and written only inside that
	 * synchronized method.
	 */
	private static long mLastName;

	// ===================== 拍照、相册、裁剪 =====================

	/** 拍照，照片存到 /imageCache 中的新文件，返回其路径 */
	public static String callCamera(Activity activity) {
		// Only the path is built here; this method writes nothing to it.
		String path = UtilFile.getFolderPath("/imageCache") + "/" + newFileName();
		callCamera(activity, path);
		return path;
	}

	/** 拍照，照片存到 path */
	public static void callCamera(Activity activity, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 从相册选一张图片，结果的 data 是图片的 Uri */
	public static void callLocal(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_LOCAL);
	}

	/** 选图并裁剪成 180x180 的头像，存到 UtilFile.getPortraitPath()；目录建不了时为 null */
	public static Intent getImageClipIntent(Context context) {
		return getImageClipIntentForBg(context, 1, 1, 180, 180);
	}

	/** 选图并按 aspectX:aspectY 裁剪成 outputX x outputY，存到 UtilFile.getPortraitPath() */
	public static Intent getImageClipIntentForBg(Context context, int aspectX, int aspectY,
			int outputX, int outputY) {
		// Null tells the caller that the portrait folder could not be created.
		if (!UtilFile.createdFolder("/portrait")) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UtilFile.getPortraitPath())));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	// ===================== 读取 =====================

	/** 缓存目录 dir 中以 urlOrName 最后一段为名的图片 */
	public static Bitmap getBitmap(String urlOrName, String dir) {
		if (UtilString.isBlank(urlOrName)) {
			return null;
		}
		// A max width of 0 makes decode read the image at full size.
		return decode(cacheFile(urlOrName, dir), 0);
	}

	/**
	 * 缩略图：本地图片旁的 .160.bak，或缓存目录 dir 中的；只有原图时先生成缩略图。没有时为 null（不下载）。
	 */
	public static Bitmap getBitmap_160(String path, String dir) {
		if (UtilString.isBlank(path)) {
			return null;
		}
		// The path is tried first as a local file, then as the file in dir named by its last
		// segment.
		String[] files = { path, cacheFile(path, dir) };
		// This first pass only looks for an existing thumbnail, so one beside the local file is
		// used before one beside the cached copy.
		for (String file : files) {
			if (new File(file + ".160.bak").isFile()) {
				return decode(file + ".160.bak", 0);
			}
		}
		for (String file : files) {
			// The second pass builds the thumbnail from whichever original exists; saveImage_160
			// returns false for an undecodable file, and the loop moves on to the next candidate.
			if (new File(file).isFile() && saveImage_160(file)) {
				return decode(file + ".160.bak", 0);
			}
		}
		return null;
	}

	/** 宽约 450 的图：本地图片 path，或缓存目录 dir 中的 */
	public static Bitmap getBitmap_450(String path, String dir) {
		if (UtilString.isBlank(path)) {
			return null;
		}
		if (new File(path).isFile()) {
			return decode(path, 450);
		}
		return decode(cacheFile(path, dir), 450);
	}

	/** 缩略图，先找本地图片，再找网址对应的缓存（/imageCache），不下载 */
	public static Bitmap getImage_160(String localPath, String remotePath) {
		Bitmap bitmap = getBitmap_160(localPath, "/imageCache");
		// A blank or missing local image gives null on the first lookup, so the remote cache
		// lookup runs.
		return bitmap != null ? bitmap : getBitmap_160(remotePath, "/imageCache");
	}

	/** 宽约 450 的图，先找本地图片，再找网址对应的缓存（/imageCache），不下载 */
	public static Bitmap getImage_450(String localPath, String remotePath) {
		Bitmap bitmap = getBitmap_450(localPath, "/imageCache");
		return bitmap != null ? bitmap : getBitmap_450(remotePath, "/imageCache");
	}

	/** 从缓存中去掉 path 的图（及其缩略图） */
	public static void removeBitmap(String path) {
		if (path == null) {
			return;
		}
		// The loop runs over a snapshot copy, so removing entries does not disturb it. The prefix
		// match removes every width variant such as "path#0" and "path#450", and also the
		// thumbnail keys "path.160.bak#0".
		for (String key : mCache.snapshot().keySet()) {
			if (key.startsWith(path)) {
				mCache.remove(key);
			}
		}
	}

	// ===================== 下载 =====================

	/** 后台下载到缓存目录 dir（已有则不下载），完成后在主线程中回调原图 */
	public static void getBitmap(String url, String dir, ImageCallback callback) {
		load(url, dir, false, callback);
	}

	/** 同 getBitmap，回调的是缩略图 */
	public static void getBitmap_160(String url, String dir, ImageCallback callback) {
		load(url, dir, true, callback);
	}

	/** 下载图片（阻塞），失败为 null */
	public static Bitmap getNetBitmap(String url) {
		if (UtilString.isBlank(url)) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(20 * 1000);
			// Any status other than 200 gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			// Null when the stream is not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			UtilLog.logE(TAG, url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void load(final String url, final String dir, final boolean thumbnail,
			final ImageCallback callback) {
		if (UtilString.isBlank(url)) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// A url that is already a local file is used in place; otherwise the target is the
				// cache file named by its last segment.
				final String file = new File(url).isFile() ? url : cacheFile(url, dir);
				// Interning gives every task for the same file one lock object. Two requests for
				// one image then download it once: the second waits, then finds the file present.
				synchronized (file.intern()) {
					if (!new File(file).isFile() && !download(url, file)) {
						return;
					}
					// This also fills in a missing thumbnail for a file that was already on disk.
					if (!new File(file + ".160.bak").isFile()) {
						saveImage_160(file);
					}
				}
				// Decoded outside the lock; decode returns the cached bitmap when this image was
				// read before.
				final Bitmap bitmap = decode(thumbnail ? file + ".160.bak" : file, 0);
				if (bitmap == null || callback == null) {
					return;
				}
				// Posted to the main looper so the callback can touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap, url, file);
					}
				});
			}
		});
	}

	/** 下载到 file；先写临时文件，完整后再改名 */
	private static boolean download(String url, String file) {
		HttpURLConnection connection = null;
		// Writing under a ".tmp" name keeps a partial download from appearing under the final
		// name, which load's isFile check would treat as complete.
		File temp = new File(file + ".tmp");
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(20 * 1000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			boolean copied = copy(in, temp.getPath());
			in.close();
			// The file is renamed only after a full copy; a failed copy or rename gives false.
			return copied && temp.renameTo(new File(file));
		} catch (IOException e) {
			UtilLog.logE(TAG, url + ": " + e);
			return false;
		} finally {
			// Removes any partial file after a failure; after a successful rename the temp name no
			// longer exists.
			temp.delete();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// ===================== 保存 =====================

	/** 把选中的图片复制到 /imageCache，返回新路径，失败为 null */
	public static String saveImageForLocal(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		try {
			// A null stream from the resolver is treated as a failure.
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			String path = UtilFile.getFolderPath("/imageCache") + "/" + newFileName();
			boolean copied;
			try {
				// copy either returns true or throws, so a failure ends in the catch, which logs
				// and returns null.
				copied = copy(in, path);
			} finally {
				in.close();
			}
			return copied ? path : null;
		} catch (IOException e) {
			UtilLog.logE(TAG, uri + ": " + e);
			return null;
		}
	}

	/** 把 srcPath 的图片复制到 /imageCache，返回新路径，失败为 null */
	public static String saveImageForLocal(String srcPath, Context context) {
		if (UtilString.isBlank(srcPath) || !new File(srcPath).isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(srcPath);
			String path = UtilFile.getFolderPath("/imageCache") + "/" + newFileName();
			boolean copied;
			try {
				copied = copy(in, path);
			} finally {
				in.close();
			}
			return copied ? path : null;
		} catch (IOException e) {
			UtilLog.logE(TAG, srcPath + ": " + e);
			return null;
		}
	}

	/** 生成缩略图 path + ".160.bak"（宽约 160） */
	public static boolean saveImage_160(String path) {
		if (UtilString.isBlank(path) || !new File(path).isFile()) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A width of zero or less after the bounds-only pass means the file is not a decodable
		// image.
		if (options.outWidth <= 0) {
			return false;
		}
		options.inJustDecodeBounds = false;
		// The sample size comes from the width: 960 wide gives 960 / 120 = 8 and a 120-wide
		// thumbnail, while anything under 240 wide gives 1 and keeps its full width.
		options.inSampleSize = Math.max(1, options.outWidth / 120);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return false;
		}
		// Drops cached decodes of an older thumbnail so that later reads load the new file.
		removeBitmap(path + ".160.bak");
		return write(bitmap, path + ".160.bak");
	}

	/** 按照片的方向信息把照片转正，写回原文件 */
	public static void rotateAndReplaceOldImageFile(String path) {
		if (UtilString.isBlank(path) || !new File(path).isFile()) {
			return;
		}
		int degrees;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			// Normal, undefined and mirrored orientations leave the file untouched.
			default:
				return;
			}
		} catch (IOException e) {
			return;
		}
		// Decodes at full size, so the source and the rotated copy are in memory at the same time.
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		// Cached decodes of the old orientation are dropped before the file is rewritten.
		removeBitmap(path);
		write(rotated, path);
	}

	// ===================== 相册 =====================

	/** 手机中的相册，每个相册的封面是最新的一张 */
	public static List<InfoBucket> loadAllBucketList(Context context) {
		LinkedHashMap<String, InfoBucket> buckets = new LinkedHashMap<String, InfoBucket>();
		// Rows come newest first, so the first row seen for a bucket supplies its name and cover
		// path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				InfoBucket bucket = buckets.get(id);
				if (bucket == null) {
					bucket = new InfoBucket();
					bucket.setBucketId(id);
					bucket.setName(cursor.getString(1));
					bucket.setPath(cursor.getString(2));
					// The LinkedHashMap keeps buckets in the order of their newest image.
					buckets.put(id, bucket);
				}
				// Every row is counted, including the first, so a bucket with one image has a
				// count of 1.
				bucket.setImageCount(bucket.getImageCount() + 1);
			}
			cursor.close();
		}
		return new ArrayList<InfoBucket>(buckets.values());
	}

	/** 相册 bucketId 中的图片，最新的在前 */
	public static List<InfoImages> loadAllImagesList(Context context, String bucketId) {
		List<InfoImages> images = new ArrayList<InfoImages>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.BUCKET_ID + "=?",
				new String[] { bucketId }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				InfoImages image = new InfoImages();
				image.set_data(cursor.getString(0));
				images.add(image);
			}
			cursor.close();
		}
		return images;
	}

	// ===================== 内部 =====================

	private static String cacheFile(String pathOrUrl, String dir) {
		// Takes what follows the last '/', or the whole string when there is none; two addresses
		// that end in the same segment share one cache file.
		return UtilFile.getFolderPath(dir) + "/" + pathOrUrl.substring(pathOrUrl.lastIndexOf('/') + 1);
	}

	/** 新文件名：当前时间（毫秒），同一毫秒内顺延 */
	private static synchronized String newFileName() {
		// Example: two calls within millisecond 1000 give "1000.jpg" and then "1001.jpg"; if the
		// clock goes back, names still keep increasing.
		long name = Math.max(System.currentTimeMillis(), mLastName + 1);
		mLastName = name;
		return name + ".jpg";
	}

	/** 读图（maxWidth > 0 时缩小到不超过约 maxWidth 宽），并放入缓存 */
	private static Bitmap decode(String path, int maxWidth) {
		// The width is part of the key, so full-size and reduced decodes of one file are cached
		// separately; removeBitmap's prefix match finds both.
		String key = path + "#" + maxWidth;
		Bitmap bitmap = mCache.get(key);
		// On a cache miss for a file that does not exist, this returns null and caches nothing.
		if (bitmap != null || !new File(path).isFile()) {
			return bitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			// Example: an image 1800 wide with maxWidth 450 gives a sample size of 4 and a bitmap
			// 450 wide.
			options.inSampleSize = Math.max(1, options.outWidth / maxWidth);
		}
		bitmap = BitmapFactory.decodeFile(path, options);
		// Failed decodes are not cached, so the next call reads the file again.
		if (bitmap != null) {
			mCache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * Returns true or throws; the caller owns and closes the input stream.
	 */
	private static boolean copy(InputStream in, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return true;
		} finally {
			out.close();
		}
	}

	/**
	 * Overwrites path with a JPEG at quality 100; returns false when compression fails or the file
	 * cannot be written.
	 */
	public static boolean write(Bitmap bitmap, String path) {
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			UtilLog.logE(TAG, path + ": " + e);
			return false;
		}
	}
}
