/*
 * Shows one picture in a zoomable view, taken from a local path and a remote path passed as
 * extras. If the local load returns null, a thread calls the network up to three times and hands
 * the result to the UI handler. The view and the touch listener share one MyZoomState. The zoom
 * buttons change that state and notify its observers, and tapping the picture shows or hides the
 * control bar.
 */
package com.selbelix.activity.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyZoomImageView;
import com.selbelix.activity.com.MyZoomListener;
import com.selbelix.activity.com.MyZoomState;
import com.selbelix.util.UtilImage;

public class MImageShowActivity extends BaseActivity {
	private static final String TAG = MImageShowActivity.class.getSimpleName();
	private MyZoomListener mZoomListener;
	private MyZoomImageView mZoomView;
	private MyZoomState mZoomState;
	/**
	 * rotateCount is the next step from 1 to 4, and each step is 90 degrees.
	 */
	private int rotateCount = 1;
	private float degrees = 90;
	private float rotateDegrees = 0;
	private LinearLayout layoutImage;
	private int bmpWidth;
	private int bmpHeight;
	/**
	 * The same wrap-content parameters are used for each view that rotate() adds.
	 */
	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private MyZoomImageView lastImageView;
	private LinearLayout zoomControll;
	private Button zoomin;
	private Button zoomout;
	private Button rotate;
	private boolean isVisible = true;// 控制条是否显示

	private OnImageZoomViewClick clickListener = new OnImageZoomViewClick();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.com_image_show);

		init();

	}

	private Bitmap mBitmap;

	// 网络图片在后台线程加载，加载完成后在UI线程中显示
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// obj is the bitmap from the loader thread, which is null if all three calls failed.
			mZoomView.setImage((Bitmap) msg.obj);
		}

	};

	private void init() {

		mZoomView = (MyZoomImageView) findViewById(R.id.myImageView);
		System.gc();
		final String filePath = getIntent().getStringExtra("filePath");
		final String remoteFilePath=getIntent().getStringExtra("remoteFilePath");
		mBitmap = UtilImage.getImage_450(filePath, remoteFilePath);
		System.out.println("remotePath ="+remoteFilePath);
		// 如果本地读取失败，就得从网络上重新请求下
		if(mBitmap==null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// One call plus at most two more; the loop stops at the first non-null bitmap.
					Bitmap bmp = UtilImage.getNetBitmap(remoteFilePath);
					//再试两次
					for(int i=0;bmp==null&&i<2;i++){
						bmp = UtilImage.getNetBitmap(remoteFilePath);
					}
					mHandler.sendMessage(mHandler.obtainMessage(0, bmp));
				}
				
			}).start();
		}
		
		
		// The bitmap is null here when the network load is running; the handler sets the picture
		// later.
		mZoomView.setImage(mBitmap);
		// The view keeps the bitmap, so this reference is dropped. The loader thread passes its
		// bitmap to the handler in the message.
		mBitmap=null;
		// The same state object goes to the view and the listener, so gestures and buttons change
		// one zoom.
		mZoomState = new MyZoomState();
		mZoomView.setZoomState(mZoomState);
		mZoomListener = new MyZoomListener();
		mZoomListener.setZoomState(mZoomState);
		mZoomView.setOnTouchListener(mZoomListener);
		zoomControll = (LinearLayout) findViewById(R.id.zoomcontroll);
		mZoomView.setOnClickListener(clickListener);
		resetZoomState();

		zoomin = (Button) findViewById(R.id.zoomin);
		zoomout = (Button) findViewById(R.id.zoomout);
		rotate = (Button) findViewById(R.id.rotate);
		// 移除旋转按钮
		((LinearLayout)rotate.getParent()).removeView(rotate);
		

		zoomin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// zoomin lowers the zoom by 0.15, e.g. 1.0 to 0.85. zoomout raises it by 0.25,
				// e.g. 1.0 to 1.25. zoomin never takes the value to zero or below; zoomout has no limit.
				float z = mZoomState.getZoom() - 0.15f;
				Log.i(TAG, z + "");
				if (z <= 0) {
					return;
				}
				mZoomState.setZoom(z);
				mZoomState.notifyObservers();
			}
		});

		zoomout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float z = mZoomState.getZoom() + 0.25f;
				mZoomState.setZoom(z);
				mZoomState.notifyObservers();
			}
		});
		rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rotate();
			}
		});

		layoutImage = (LinearLayout) this.findViewById(R.id.layoutImage);

	}

	/**
	 * 重置
	 */
	private void resetZoomState() {
		// Observers are notified once, after the pan and the zoom are both set.
		mZoomState.setPanX(0.5f); // x轴
		mZoomState.setPanY(0.5f); // y轴
		mZoomState.setZoom(1f); // 缩放
		mZoomState.notifyObservers(); // notifyObservers() 会导致 调用 update()
										// 方法,刷新图片显示
	}
	
	/**
	 * 点击图片时切换控制条的显示与隐藏
	 * 
	 */
	private class OnImageZoomViewClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isVisible) {
				// INVISIBLE keeps the bar's space in the layout, so the picture does not shift.
				zoomControll.setVisibility(View.INVISIBLE);
				isVisible = false;
			} else {
				zoomControll.setVisibility(View.VISIBLE);
				isVisible = true;
			}
		}
	}

	/**
	 * 旋转图片
	 */
	private void rotate() {
		bmpWidth=mBitmap.getWidth();
		bmpHeight=mBitmap.getHeight();
		// Wraps after 4, so the angles repeat as 90, 180, 270 and 360, each measured from the
		// source bitmap.
		if (rotateCount > 4) {
			rotateCount = 1;
		}
		rotateDegrees = degrees * rotateCount;
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegrees);

		// Creates a new bitmap rotated by the matrix; filtering is on.
		Bitmap resizeBmp = Bitmap.createBitmap(mBitmap, 0, 0, bmpWidth,bmpHeight, matrix,true);

		// The rotated picture replaces the first child of layoutImage with a new view that reuses
		// the same zoom state and listeners.
		lastImageView = (MyZoomImageView) layoutImage.getChildAt(0);
		layoutImage.removeView(lastImageView);
		lastImageView = null;
		System.gc();
		MyZoomImageView izv = new MyZoomImageView(this);
		izv.setImage(resizeBmp);
		izv.setOnTouchListener(this.mZoomListener);
		izv.setZoomState(mZoomState);
		izv.setOnClickListener(this.clickListener);
		layoutImage.addView(izv, params);

		rotateCount++;
	}

}
