/*
 * Shows one InfoDayDress record as a page. It inflates an item layout, fills in the name, date,
 * location, reason and intro texts, and sizes the image to the screen width at the source aspect
 * ratio before loading it through the shared ImageLoader. Touches on the scroll view feed a
 * GestureDetector built on MyGestureListener. An image click reaches that listener's event
 * listener only when the gesture listener has set isClick, which is then cleared. A note button,
 * shown only when SDKConst.isFromYNote is set, sends the current record through YNoteUtil.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.ynoteapi.SDKConst;
import com.selbelix.activity.ynoteapi.YNoteUtil;
import com.selbelix.info.InfoDayDress;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDaydressViewFlipper extends LinearLayout implements View.OnTouchListener {

	private static final String TAG = MyDaydressViewFlipper.class.getSimpleName();

	private GestureDetector gestureDetector;
	
	private Context mContext;

	private TextView mTxt;
	private ImageView mImg;
	private MyScrollView mSrl;
	
	private LinearLayout mLinRoot;

	private MyGestureListener myGestureListener;

	private InfoDayDress mInfoDayDress;

	public MyDaydressViewFlipper(Context context) {

		super(context);
		this.mContext = context;
		init();
	}

	private void init(){
		mLinRoot = (LinearLayout) LinearLayout.inflate(mContext, R.layout.my_daydress_show_viewflipper_item, null);
		this.addView(mLinRoot);
		
		mTxt = (TextView) mLinRoot.findViewById(R.id.my_daydress_show_viewflipper_item_txt);
		mImg = (ImageView) mLinRoot.findViewById(R.id.my_daydress_show_viewflipper_item_img);

		// The handler reads myGestureListener when a click happens, not when it is attached, so
		// creating that listener a few lines below is enough.
		mImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myGestureListener.isClick) {
					myGestureListener.myViewFlipperEventListener.onMyViewFlipperClicked();
					myGestureListener.isClick = false;
				}
			}
		});

		myGestureListener = new MyGestureListener();
		gestureDetector = new GestureDetector(myGestureListener);

		mSrl = (MyScrollView) mLinRoot.findViewById(R.id.my_daydress_show_viewflipper_item_srl);
		// Touches on the scroll view go through onTouch into the detector, and the detector is
		// also handed to the scroll view itself.
		mSrl.setOnTouchListener(this);
		mSrl.setGestureDetector(gestureDetector);
	}

	public void setInfoDayDress(InfoDayDress infoDayDress) {
		mInfoDayDress = infoDayDress;
		if (mInfoDayDress != null) {
			
			mTxt.setText(mInfoDayDress.getName());
			
			// image fills the screen width, height keeps the aspect ratio
			int tWidth = UtilPhone.getScreenWidth(mContext);
			// Height is the width divided by the image's width-to-height ratio. For a 1080 px
			// screen and an 800 by 1200 image, the ratio is about 0.667, giving a height of 1620
			// px.
			int tHeight = (int) (tWidth / (1.0f * mInfoDayDress.getWidth()/mInfoDayDress.getHeight()));
			
	        LayoutParams linParams =new LinearLayout.LayoutParams(tWidth, tHeight);
	        mImg.setLayoutParams(linParams);
	        
			ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mInfoDayDress.getImgPath(), 1), mImg, MyApplication.options_common_my);
			
			showDialogDayDressInfo();

		}
	}
	
	/**
	 * Writes into the gesture listener created in init, so gestures and flagged clicks reach
	 * whichever listener was set last.
	 */
	public void setOnMyViewFlipperEventListener(MyGestureListener.MyViewFlipperEventListener myViewFlipperEventListener){
		myGestureListener.myViewFlipperEventListener = myViewFlipperEventListener;
	}
	
	public InfoDayDress getInfoDayDress(){
		return mInfoDayDress;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result means the scroll view's own touch handling is skipped
		// whenever the detector consumes the event.
		return gestureDetector.onTouchEvent(event);
	}

	private void showDialogDayDressInfo() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = "";
		// A zero wear time leaves the date text empty.
		if(mInfoDayDress.getTime() != 0){
			// getTime is passed to Date, so it is read as milliseconds since the epoch and shown
			// as year-month-day.
			time = sdf.format(new Date(mInfoDayDress.getTime()));
		}
		
		((TextView) mLinRoot.findViewById(R.id.my_daydress_show_txt_base)).setText(
				getResources().getString(R.string.mydaydressshow_txt_time) + time
						+ " \t\t" + getResources().getString(R.string.mydaydressshow_txt_loc) + mInfoDayDress.getLoc());
		((TextView) mLinRoot.findViewById(R.id.my_daydress_show_txt_name)).setText(
				getResources().getString(R.string.mydaydressshow_txt_reason) + mInfoDayDress.getReason());
		((TextView) mLinRoot.findViewById(R.id.my_daydress_show_txt_info)).setText(
				UtilWMYC.parseUrl(getResources().getString(R.string.mydaydressshow_txt_intro) + mInfoDayDress.getIntro()));
		
		final TextView ynote = (TextView) mLinRoot.findViewById(R.id.ynote);
		// Visibility is decided from the static flag each time a record is set. The click handler
		// reads mInfoDayDress when tapped, so it sends whichever record is current at that moment.
		if(SDKConst.isFromYNote){
			ynote.setVisibility(View.VISIBLE);
		}else{
			ynote.setVisibility(View.GONE);
		}
		ynote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YNoteUtil.sendNote(mInfoDayDress);
			}
		});
	}

}
