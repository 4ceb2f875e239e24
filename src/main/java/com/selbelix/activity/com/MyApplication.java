package com.selbelix.activity.com;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selbelix.activity.R;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilFile;

import java.io.File;

public class MyApplication extends Application {
	/**
	 * Set at the start of onCreate and returned by getInstance; it is null until the Application
	 * has been created.
	 */
	static MyApplication _globalContext=null;
	/**
	 * Prepended by getLocalFileForUIL so ImageLoader treats the path as a local file URI.
	 */
	public static String prefix_file = "file://";
	/**
	 * 定位相关
	 */
	public static LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public  MyLocationListener mMyLocationListener;
	public static MyApplication getInstance(){
		return _globalContext;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so any code reached from the setup below can already use getInstance.
		_globalContext=this;
		// 注册未处理异常的崩溃处理
		CrashHandler crashHandler = CrashHandler.getInstance();

		// 注册context
		crashHandler.init(getApplicationContext());

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		//初始化imageloader
		initImageLoader(_globalContext);

		//初始化options
		initOptions();

		//科大讯飞
		SpeechUtility.createUtility(MyApplication.this, "appid=" + "YOUR_IFLYTEK_APP_ID");
		/**
		 * 初始化定位SDK，建议在Application中创建
		 */
		mLocationClient = new LocationClient(getApplicationContext());
		// Created and registered before initLocation, so the listener is in place whenever the
		// client later delivers a fix.
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		initLocation();

	}

	/**
	 * Called from onCreate before any image is shown; ImageLoader has to be initialised with a
	 * configuration before displayImage can be used.
	 */
	public void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		File file = new File(UtilFile.getFolderPath("/imageloader"));
		// Disc cache files go in the folder from UtilFile.getFolderPath and are named by an MD5
		// hash of the image URI, and the cache has no size limit.
		Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2) so decoding yields to the UI
		// thread. LIFO loads the most recently requested images first, which suits lists that
		// scroll fast, and denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in
		// memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(file))
				.discCacheFileNameGenerator(nameGenerator)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Shared display presets filled by initOptions. They differ in the placeholder drawable, in
	 * memory and disc caching, and, for options_common_450_xiangce, in scale type. Each one is
	 * null until initOptions has run.
	 */
	public static DisplayImageOptions options_avaster,
                                      options_common_160, 
									  options_common_160_fashion, //没有图片时背景
									  options_common_450_fashion, //没有图片时背景
									  options_common_ivs,
									  options_common_my,
									  options_common_my_2,
									  options_common_450,
									  options_common_450_my,
									  options_common_450_xiangce,
									  options_common_bg,
									  options_bg_bannerloading,       //幻灯广告加载中背景
									  options_bg_pinpai;        //品牌活动背景


	/**
	 * Each builder below sets one drawable for loading, empty URI and failure, except
	 * options_common_ivs, which sets none and clears the view before loading.
	 */
	public void initOptions(){
		options_avaster = new DisplayImageOptions.Builder()
				.showStubImage( R.drawable.frame_head_girl)
				.showImageForEmptyUri( R.drawable.frame_head_girl)
				.showImageOnFail( R.drawable.frame_head_girl)
				.cacheInMemory( true)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();
		options_common_160 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_none3)
				.showImageForEmptyUri(R.drawable.image_none3)
				.showImageOnFail(R.drawable.image_none3)
				.cacheInMemory( true)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

		options_common_160_fashion = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.my_fashion_week_none)
				.showImageForEmptyUri(R.drawable.my_fashion_week_none)
				.showImageOnFail(R.drawable.my_fashion_week_none)
				.cacheInMemory( true)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();


		options_common_ivs = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();
		options_common_my = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_none3)
				.showImageForEmptyUri(R.drawable.image_none3)
				.showImageOnFail(R.drawable.image_none3)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();


		options_common_my_2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_none)
				.showImageForEmptyUri(R.drawable.image_none)
				.showImageOnFail(R.drawable.image_none)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

		// All four 450 presets skip the memory cache, keeping large bitmaps out of RAM; two of
		// them still use the disc cache.
		options_common_450 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_none3)
				.showImageForEmptyUri(R.drawable.image_none3)
				.showImageOnFail(R.drawable.image_none3)
				.cacheInMemory( false)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

		options_common_450_fashion = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.my_fashion_add_bg)
				.showImageForEmptyUri(R.drawable.my_fashion_add_bg)
				.showImageOnFail(R.drawable.my_fashion_add_bg)
				.cacheInMemory( false)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

		options_common_450_my = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_none3)
				.showImageForEmptyUri(R.drawable.image_none3)
				.showImageOnFail(R.drawable.image_none3)
				.cacheInMemory( false)
				.cacheOnDisc( false)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();
		//options_common_450_xiangce加载本地图片不缓存到磁盘
		options_common_450_xiangce = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_none3)
				.showImageForEmptyUri(R.drawable.image_none3)
				.showImageOnFail(R.drawable.image_none3)
				.cacheInMemory( false)
				.imageScaleType( ImageScaleType.EXACTLY )
				.cacheOnDisc( false)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

		options_common_bg = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.my_topbanner)
				.showImageForEmptyUri(R.drawable.my_topbanner)
				.showImageOnFail(R.drawable.my_topbanner)
				.cacheInMemory( false)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

		//options_bg_bannerloading,         幻灯宣传，加载背景图
		options_bg_bannerloading = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_bannerloading)
				.showImageForEmptyUri(R.drawable.bg_bannerloading)
				.showImageOnFail(R.drawable.bg_bannerloading)
				.cacheInMemory( false)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

		//options_bg_pinpai,     品牌活动
		options_bg_pinpai = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_pinpai_banner)
				.showImageForEmptyUri(R.drawable.bg_pinpai_banner)
				.showImageOnFail(R.drawable.bg_pinpai_banner)
				.cacheInMemory( false)
				.cacheOnDisc( true)
				.bitmapConfig( Bitmap.Config.ARGB_8888)
				.build();

	}

	/**
	 * Drops every bitmap in ImageLoader's memory cache and asks the VM for a collection; the disc
	 * cache is left alone.
	 */
	public static void clearMemoryCache(){
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}



	//为程序中imageloader专门给出本地图片路径
	public static  String getLocalFileForUIL(String _url,int _code){
		if( null == _url || "".equals(_url) )
			return null;
		String localFile = "";
		if( _code == 0){
			localFile = prefix_file+_url+".160.bak";
		}else if(_code ==1){
			localFile = prefix_file+_url;
		}
		return localFile;
	}

	/**
	 * 初始化定位相关代码
	 */

	public void initLocation() {
		// Requests high-accuracy mode, GCJ-02 coordinates and address details; the address is
		// needed because the listener reads city and province from each fix.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		mLocationClient.setLocOption(option);
	}

	/** 定位监听 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Handles one fix: it reads city and province, stops the client so no further fixes
		 * arrive, and hands the pair to a new thread rather than calling NetUser on the callback
		 * thread.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			 //Receive Location
			String cityname=location.getCity();
			String province=location.getProvince();
			mLocationClient.stop();//停止定位服务
			// The constructor takes city first, while run passes province first to
			// NetUser.userUpdateLocation.
			new Thread(new NetThread(cityname,province)).start();
		}
	}



	/**
	 * Carries one location update; a new instance and thread are created for each fix.
	 */
	private class NetThread implements Runnable {
		private String city;
		private String province;

		public NetThread(String _city,String _province) {
			city = _city;
			province=_province;
		}

		@Override
		public void run() {
			System.out.println();
			NetUser.userUpdateLocation(province,city);
		}
	}
}
