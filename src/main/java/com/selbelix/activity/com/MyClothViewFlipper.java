/*
 * Shows one cloth item as a scrollable card: a name, a picture sized to the screen width, and
 * detail rows for brand, category, price, buy date, place, label, seasons, storage, colour, rating
 * and notes. The constructor inflates the item layout, then setInfoCloth fills every view from the
 * given cloth. Touches on the inner scroll view go to a GestureDetector built on a
 * MyGestureListener. A picture click reaches the listener's MyViewFlipperEventListener only when
 * that MyGestureListener's isClick flag is set. An extra button sends the current cloth through
 * YNoteUtil when SDKConst.isFromYNote is set.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.ynoteapi.SDKConst;
import com.selbelix.activity.ynoteapi.YNoteUtil;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.util.UtilPhone;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyClothViewFlipper extends LinearLayout implements View.OnTouchListener{

	private static final String TAG =  MyClothViewFlipper.class.getSimpleName();
	
	private Context mContext;
	
	private LinearLayout mLinRoot;
	private TextView mTxt;
	private ImageView mImg;
	private GestureDetector gestureDetector; 
    private MyGestureListener myGestureListener;  
    private MyScrollView mSrl;
    
    private InfoCloth mInfoCloth;
    
    /**
     * A cloth colour value n selects entry n-1, so colour 3 paints the swatch with msg_color_3.
     */
    private int[] colors = {R.color.msg_color_1,
			R.color.msg_color_2,
			R.color.msg_color_3,
			R.color.msg_color_4,
			R.color.msg_color_5,
			R.color.msg_color_6,
			R.color.msg_color_7,
			R.color.msg_color_8,
			R.color.msg_color_9,
			R.color.msg_color_10,
			R.color.msg_color_11,
			R.color.msg_color_12,
			R.color.msg_color_13,
			R.color.msg_color_14,
			R.color.msg_color_15,
			R.color.msg_color_16,
			};
    
    /**
     * A rating r from 1 to 5 selects entry r-1 as the rating caption.
     */
    int[] commonStrsId = {
    		R.string.cloth_msg_rating_1,
    		R.string.cloth_msg_rating_2,
    		R.string.cloth_msg_rating_3,
    		R.string.cloth_msg_rating_4,
    		R.string.cloth_msg_rating_5
    };

	public MyClothViewFlipper(Context context) {
		super(context);
		mContext = context;
		
		init();
	}
	
	/**
	 * Views are looked up in the inflated root, which is this layout's only child, so the plain
	 * findViewById calls later search the same tree.
	 */
	private void init(){
		mLinRoot = (LinearLayout) LinearLayout.inflate(mContext, R.layout.my_cloth_show_viewflipper_item, null);
		addView(mLinRoot);
		
		mTxt = (TextView) mLinRoot.findViewById(R.id.my_cloth_show_viewflipper_item_txt);
		mImg = (ImageView) mLinRoot.findViewById(R.id.my_cloth_show_viewflipper_item_img);
		mImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback fires only while the gesture listener's isClick flag is set, and
				// the flag is cleared at once, so one gesture gives at most one callback. The
				// listener field is read at click time, so it is already assigned by the time a
				// click arrives.
				if (myGestureListener.isClick) {
					myGestureListener.myViewFlipperEventListener.onMyViewFlipperClicked();
					myGestureListener.isClick = false;
				}
			}
		});
		
		myGestureListener = new MyGestureListener() ;  
		gestureDetector = new GestureDetector(myGestureListener);
		
		mSrl = (MyScrollView) mLinRoot.findViewById(R.id.my_cloth_show_viewflipper_item_srl);
		mSrl.setOnTouchListener(this);
		mSrl.setGestureDetector(gestureDetector);
	}
	
	/**
	 * A null cloth is stored, but every view keeps the text and image it already shows.
	 */
	public void setInfoCloth(InfoCloth infoCloth){
		
		this.mInfoCloth = infoCloth;
		
		if (mInfoCloth!=null) {
			
			mTxt.setText(mInfoCloth.getName());
	      int tWidth = UtilPhone.getScreenWidth(mContext);
	     // The picture keeps the cloth's aspect ratio at full screen width, and 1.f forces float
	     // division. For example, a 1080 screen and a 600x800 cloth give a ratio of 0.75 and a
	     // height of 1440. Integer division would give a ratio of 0.
	     int tHeight = (int) (tWidth / ( 1.f * mInfoCloth.getWidth() / mInfoCloth.getHeight() ));
	      LayoutParams linParams = new LayoutParams(tWidth, tHeight);
	      mImg.setLayoutParams(linParams);
	      
	      // A non-empty local path wins, loaded with the local display options. Otherwise the
	      // remote URL is used with the 160 options.
	      if (mInfoCloth.getImgPath()!=null && !mInfoCloth.getImgPath().equals("")) {
		    	 ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mInfoCloth.getImgPath(), 1), mImg,MyApplication.options_common_my);
		      } else {
		    	  ImageLoader.getInstance().displayImage(mInfoCloth.getRemoteImgPath(), mImg,MyApplication.options_common_160);
		      }
	      
	      showDialogClothInfo();
		}
	}
	
	
	public InfoCloth getInfoCloth() {
		return mInfoCloth;
	}

	/**
	 * This writes into the gesture listener built in init, so it can be called any time after
	 * construction.
	 */
	public void setOnMyViewFlipperEventListener(MyGestureListener.MyViewFlipperEventListener listener){
		myGestureListener.myViewFlipperEventListener = listener;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as the scroll view's consumed flag.
		return gestureDetector.onTouchEvent(event);
	}
	


	
	/** Fills the detail fields of the item view from the current cloth. */
	private void showDialogClothInfo() {
		TextView dialogTextViewLine1 ;
		TextView dialogTextViewLine2 ;
		TextView dialogTextViewLineCxb ;
		TextView dialogTextViewLine4 ;
		
		int tmpLength;
		if (mInfoCloth.getBrand() != null) {
			tmpLength = mInfoCloth.getBrand().getBytes().length / 4;
		} 
		
		StringBuilder str_line1 = new StringBuilder();
		str_line1.append(getResources().getString(
				R.string.myclothshow_txt_brand));
		String str_line1_content = mInfoCloth.getBrand();
		
		//查询衣服分类
		DaoClothType mDaoClothType = new DaoClothType(mContext);
		// Only the first tag of the cloth is shown. With no tags, a fixed placeholder text is
		// shown instead.
		ArrayList<InfoClothType> allTagsByClothId = mDaoClothType.getAllTagsByClothId(mInfoCloth.getId());
		
		if (allTagsByClothId.size() > 0) {
			TextView my_cloth_show_txt_fenlei_content = (TextView) findViewById(R.id.my_cloth_show_txt_fenlei_content);
			my_cloth_show_txt_fenlei_content.setText(allTagsByClothId.get(0).getTag());
		}else{
			TextView my_cloth_show_txt_fenlei_content = (TextView) findViewById(R.id.my_cloth_show_txt_fenlei_content);
			my_cloth_show_txt_fenlei_content.setText("未分类");
		}
		

		StringBuilder str_lineNext = new StringBuilder(); 
		String str_lineNext_content = "";
		// The price is a string parsed as a double, so non-numeric text throws
		// NumberFormatException out of setInfoCloth. The pattern groups thousands and keeps up to
		// three decimals, so "12345.5" becomes the unit string followed by "12,345.5". An empty
		// price leaves only the label.
		if (mInfoCloth.getPrice()!=null && mInfoCloth.getPrice().length()>0) {
			double price = Double.parseDouble(mInfoCloth.getPrice());
			DecimalFormat df=new DecimalFormat();  
	        String style=",###.###"; 
	        df.applyPattern(style); 
	        
	        str_lineNext.append(getResources().getString(
					R.string.myclothshow_txt_price));
	        
	        str_lineNext_content += getResources().getString(R.string.myclothmsg_txt_price_unit) + df.format(price);
		} else {
			str_lineNext.append(getResources().getString(
					R.string.myclothshow_txt_price));
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		tmpLength = sdf.format(new Date(mInfoCloth.getBuyTime())).getBytes().length / 4;

		StringBuilder str_line2 = new StringBuilder();
		str_line2.append(getResources().getString(
				R.string.myclothshow_txt_time));
		// The buy time is read as epoch milliseconds and formatted in the device's default time
		// zone.
		String str_line2_content = sdf.format(new Date(mInfoCloth.getBuyTime()));

		
		StringBuilder str_lineLocation = new StringBuilder();
		str_lineLocation.append( mInfoCloth.getBuyLoc());

		//tag
		StringBuilder str_tag = new StringBuilder();
		str_tag.append( mInfoCloth.getLabel());
		
		// 季节的处理
		StringBuilder str_season = new StringBuilder();
		
		// The season is packed as decimal digits: thousands for winter, hundreds for autumn, tens
		// for summer, units for spring. For example, 1011 splits into winter 1, autumn 0, summer 1
		// and spring 1, and shows the spring, summer and winter texts in that order. A digit
		// counts only when it is exactly 1.
		int seasonNum = mInfoCloth.getSeason();

		int winter = seasonNum / 1000;
		seasonNum = seasonNum % 1000;

		int autumn = seasonNum / 100;
		seasonNum = seasonNum % 100;

		int summer = seasonNum / 10;
		seasonNum = seasonNum % 10;

		int spring = seasonNum;

		String temp = "";
		if (spring == 1) {
			temp += getResources().getString(
					R.string.myfashionshow_dlg_season_spring);
		}
		if (summer == 1) {
			temp += getResources().getString(
					R.string.myfashionshow_dlg_season_summer);
		}
		if (autumn == 1) {
			temp += getResources().getString(
					R.string.myfashionshow_dlg_season_autum);
		}
		if (winter == 1) {
			temp += getResources().getString(
					R.string.myfashionshow_dlg_season_winter);
		}
			str_season.append(temp);
		
		int color = mInfoCloth.getColor();		//颜色
		TextView my_cloth_show_img_color = (TextView) findViewById(R.id.my_cloth_show_img_color);
		// Zero or a negative colour leaves the swatch background unchanged.
		if (color>0) {
			my_cloth_show_img_color.setBackgroundResource(colors[color-1]);
		}
		
		int rating = mInfoCloth.getRating();
		RatingBar rb = (RatingBar) findViewById(R.id.ratingBar);
		// The bar is display only, so taps cannot change the rating.
		rb.setClickable(false);
		rb.setFocusable(false);
		rb.setRating(rating);
		
		// Rating 0 shows a fixed placeholder, and ratings 1 to 5 map through commonStrsId.
		if (rating==0) {
			TextView my_cloth_show_txt_common = (TextView) findViewById(R.id.my_cloth_show_txt_common);
			my_cloth_show_txt_common.setText("暂未标记");
		}else{
			TextView my_cloth_show_txt_common = (TextView) findViewById(R.id.my_cloth_show_txt_common);
			my_cloth_show_txt_common.setText(commonStrsId[rating-1]);
		}
		
		
		dialogTextViewLine1 = (TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_line1);
		dialogTextViewLine1.setText(str_line1);
		((TextView) mLinRoot
				.findViewById(R.id.my_cloth_show_txt_line1_content))
				.setText(str_line1_content);

		dialogTextViewLine2 = (TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_line2);
		dialogTextViewLine2.setText(str_line2);
		((TextView) mLinRoot
				.findViewById(R.id.my_cloth_show_txt_line2_content))
				.setText(str_line2_content);
		
		dialogTextViewLineCxb = (TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_line_cxb);
		dialogTextViewLineCxb.setText(str_lineNext);
		((TextView) mLinRoot
				.findViewById(R.id.my_cloth_show_txt_line_cxb_content))
				.setText(str_lineNext_content);
		

		dialogTextViewLine4 = (TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_line4_content);
		dialogTextViewLine4.setText(str_lineLocation);
		
		// Appending a null label yields the text "null", which is skipped here and leaves the tag
		// view as it was. A label over 20 characters is cut to its first 17 plus "...", so the
		// result is exactly 20 characters.
		if (str_tag!=null && str_tag.length()>20) {
			
			if(!str_tag.toString().equals("null")){
				String tempTag=str_tag.substring(0, 17);
				tempTag=tempTag+"...";
				
				((TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_tag_content)).setText(tempTag);			
			}
			
		}else if (str_tag!=null && str_tag.length()<=20) {
			if(!str_tag.toString().equals("null")){
			((TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_tag_content)).setText(str_tag);			
			}
		}
		
		((TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_season_content)).setText(str_season);//季节
				
		//存储位置
		String strAddr = mInfoCloth.getStorage();
		// A null storage value, or one that is "null" after trimming, is shown as empty text.
		if (strAddr == null || "null".equals(strAddr.trim())) {
			strAddr = "";
		}
		 ((TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_line3_content)).setText(strAddr);

		// 仅显示备注
		((TextView) mLinRoot.findViewById(R.id.my_cloth_show_txt_line5_content)).setText(mInfoCloth.getIntro());

		TextView ynote=(TextView)mLinRoot.findViewById(R.id.ynote);
		if(SDKConst.isFromYNote){
			ynote.setVisibility(View.VISIBLE);
		}else{
			ynote.setVisibility(View.GONE);
		}
		// The handler reads mInfoCloth when clicked, so it sends whichever cloth was set most
		// recently.
		ynote.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YNoteUtil.sendNote(mInfoCloth);
			}
		});
	}


}
