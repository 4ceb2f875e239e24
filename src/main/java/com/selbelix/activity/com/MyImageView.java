/*
 * A movable photo tile that sits on an AbsoluteLayout canvas. The tile shows a bordered image over
 * a one-line label, with a delete button pinned at its top-right corner. Status 2 is an edit mode:
 * the label and delete button are visible, and dragging the image moves the tile while keeping it
 * inside mLayWidth by mLayHeight. Status 1 is a view mode: the image reports taps and left or
 * right swipes instead of moving. setImage loads a bitmap and resizes the tile to the image's
 * aspect ratio, and every user action goes to the MyImageViewEventListener set by the caller.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;

/**
 * The view registers itself as the click listener of the label and delete button and as the touch
 * listener of the image, so all three children report back here.
 */
public class MyImageView extends RelativeLayout implements View.OnClickListener,View.OnTouchListener{
	/**
	 * The type codes drive getLabelByType and getCategory; any other value gives an empty label
	 * and category -1.
	 */
	public static final int TYPE_SHOE = 2;
	public static final int TYPE_BAG = 1;
	public static final int TYPE_JEWELRY = 3;
	public static final int TYPE_CLOTH_SUB = 7;
	public static final int TYPE_PANT = 8;
	public static final int TYPE_CLOTH = 9;

	public static final int FONT_SIZE = 10;
	public static final int FONT_EPS = 2;
	public static final int FONT_DIV = 4;
	/**
	 * Height of the label row in dip, converted to pixels with getPxFromDip wherever it is used.
	 */
	public static final int FONT_HH = 20;
	public static final int IMG_SIZE = 24;
	/**
	 * Border thickness in raw pixels; the 12dip corner inset subtracts it so the delete button
	 * overlaps the border.
	 */
	public static final int PADDING_BORDER = 2;
	public static final int PADDING_MARGIN = 0;
	
	/**
	 * The tags are stored as strings, and onClick parses them back with Integer.parseInt.
	 */
	private static final int TAG_IMG_SHOW = 10001;
	private static final int TAG_BTN_ADD = 10002;
	private static final int TAG_BTN_DEL = 10003;
	/**
	 * Threshold in raw pixels, not dip, that separates a tap from a drag or swipe.
	 */
	private static final int MINPIX = 10;
	private Context context;
	
	private RelativeLayout mLayBorder;
	private ImageView mImageView;
	private Button mBtnDel;
	private TextView mTxtAdd;
	private String mImgPath;
	private int mType;
	private int mStatus;
	private int mClothId;
	private float x;
	private float y;
	private float lastX;
	private float lastY;
	/**
	 * The tile's running position in canvas coordinates while dragging, seeded from the layout
	 * params on ACTION_DOWN.
	 */
	private float layX;
	private float layY;
	private boolean isMoved = false;
	/**
	 * Current tile size. setImage updates it, and onTouch uses it to clamp dragging.
	 */
	private int mWidth;
	private int mHeight;
	private int mLayWidth;
	private int mLayHeight;
	
	/**
	 * The size restored when setImage is called with no usable path.
	 */
	private int mOldWidth;
	private int mOldHeight;
	
	/**
	 * Prefix joined before the type label in setStatus; init sets it to an empty string.
	 */
	private String mStrLblAdd;
	private String mStrLblShow;
	
	private MyImageViewEventListener onMyImageViewEventListener;
	
	/**
	 * This constructor does not call init, so the child views and sizes stay unset; only the other
	 * constructor builds the layout.
	 */
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyImageView(Context context, float x, float y, int width, int height, int oldWidth, int oldHeight,int laywidth, int layheight, int type, int status) {
		super(context);
		// The old size is stored before init so that a later setImage with empty paths can restore
		// it.
		mOldWidth = oldWidth;
		mOldHeight = oldHeight;
		init(context, x, y, width, height, laywidth, layheight, type, status);
	}
	
	private void init(Context context, float x, float y, int width, int height, int laywidth, int layheight, int type, int status){
		this.context = context;
		setBackgroundColor(Color.TRANSPARENT);
		// Every later getLayoutParams call casts to AbsoluteLayout.LayoutParams, so the parent
		// must be an AbsoluteLayout.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height, (int)x, (int)y);
		setLayoutParams(lp);
		
		mWidth = width;
		mHeight = height;
		
		mLayWidth = laywidth;
		mLayHeight = layheight;
		
		mType = type;
		mStatus = status;
		
		mStrLblShow = getLabelByType(context, mType);
		mStrLblAdd = "";
		
		LinearLayout viewData = new LinearLayout(context);
		viewData.setOrientation(LinearLayout.VERTICAL);
		viewData.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams lp3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewData.setLayoutParams(lp3);
		// Top and right padding of 12dip minus the border leave a corner inset where the 24dip
		// delete button overlaps the frame; at density 1 this is 12 - 2 = 10px.
		viewData.setPadding(0, UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER, UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER, 0);
		addView(viewData);
		
		mLayBorder = new RelativeLayout(context);
		mLayBorder.setBackgroundColor(this.context.getResources().getColor(R.color.myimage_bord_normal));
		mLayBorder.setGravity(Gravity.RIGHT);
		// A height of 0 with weight 1 lets the border area take all the height left after the
		// FONT_HH label row.
		LinearLayout.LayoutParams lp31 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0, 1);
		mLayBorder.setLayoutParams(lp31);
		mLayBorder.setPadding(PADDING_BORDER, PADDING_BORDER, PADDING_BORDER, PADDING_BORDER);
		viewData.addView(mLayBorder);
		
		RelativeLayout viewImg = new RelativeLayout(context);
		viewImg.setBackgroundColor(Color.WHITE);
		LayoutParams lp32 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp32.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		viewImg.setLayoutParams(lp32);
		viewImg.setPadding(PADDING_MARGIN, PADDING_MARGIN, PADDING_MARGIN, PADDING_MARGIN);
		mLayBorder.addView(viewImg);
		
		mImageView = new ImageView(context);
		mImageView.setTag(String.valueOf(TAG_IMG_SHOW));
		// A placeholder drawn as the background while no bitmap is set.
		mImageView.setBackgroundResource(R.drawable.image_none2);
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mImageView.setLayoutParams(lp1);
		// The image uses a touch listener, not a click listener, so onTouch decides what a tap on
		// the image means.
		mImageView.setOnTouchListener(this);
		viewImg.addView(mImageView);
		
		mBtnDel = new Button(context);
		mBtnDel.setTag(String.valueOf(TAG_BTN_DEL));
		mBtnDel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.imageview_btn_del));
		LayoutParams lp2 = new LayoutParams(UtilPhone.getPxFromDip(context, IMG_SIZE), UtilPhone.getPxFromDip(context, IMG_SIZE));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mBtnDel.setLayoutParams(lp2);
		mBtnDel.setOnClickListener(this);
		// Added after viewData so the button draws on top of the border area's corner.
		addView(mBtnDel);
		
		RelativeLayout viewButton = new RelativeLayout(context);
		viewButton.setGravity(Gravity.CENTER);
		viewButton.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams lp33 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,UtilPhone.getPxFromDip(context, FONT_HH));
		viewButton.setLayoutParams(lp33);
		viewButton.setPadding(PADDING_MARGIN, PADDING_MARGIN, PADDING_MARGIN, PADDING_MARGIN);
		viewData.addView(viewButton);
		
		mTxtAdd = new TextView(context);
		mTxtAdd.setTag(String.valueOf(TAG_BTN_ADD));
		mTxtAdd.setBackgroundColor(Color.TRANSPARENT);
		mTxtAdd.setTextColor(context.getResources().getColor(R.color.main_labl));
		LayoutParams lp4 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mTxtAdd.setLayoutParams(lp4);
		mTxtAdd.setPadding(4, 4, 4, 0);
		mTxtAdd.setOnClickListener(this);
		viewButton.addView(mTxtAdd);
		
		// Only 1 and 2 change the label and button; any other status keeps the default visibility
		// and an empty label.
		setStatus(mStatus);
	}
	
	public void setOnMyImageViewEventListener(MyImageViewEventListener onMyImageViewEventListener){
		this.onMyImageViewEventListener = onMyImageViewEventListener;
	}
	
	public void setType(int type){
		this.mType = type;
	}
	
	public int getType(){
		return mType;
	}
	
	/**
	 * Maps a type to a category number: bag 2, shoe 3, jewelry 4, the three clothing types 1,
	 * anything else -1.
	 */
	public int getCategory() {
		int value = -1;
		switch (mType) {
		case TYPE_BAG:
			value = 2;
			break;
		case TYPE_JEWELRY:
			value = 4;
			break;

		case TYPE_SHOE:
			value = 3;
			break;
		case TYPE_CLOTH_SUB:
		case TYPE_CLOTH:
		case TYPE_PANT:
			value = 1;
			break;
		}
		return value;
	}
	
	public void setImage(String imgCachePath, String imgLocalPath){
		// The method goes on if either path is non-empty; if both are null or empty, it clears the
		// image and restores the old size.
		if((imgCachePath != null && !imgCachePath.equals("")) || (imgLocalPath != null && !imgLocalPath.equals(""))){
			mImgPath = imgCachePath;
			String strdir = "/imageCache";
			Bitmap bitmap = UtilImage.getBitmap_160(imgCachePath,strdir);
			// If the cache path gives no bitmap, the local file is tried, and mImgPath points at
			// the file's name inside the imageCache folder.
			if(bitmap == null && imgLocalPath != null ){
				// With no "/" in the path, lastIndexOf returns -1, so the whole string is taken as
				// the name.
				String strname = imgLocalPath.substring(imgLocalPath.lastIndexOf("/")+1);
				mImgPath = UtilFile.getFolderPath(strdir)+"/"+strname;
				bitmap = UtilImage.getBitmap_160(imgLocalPath,strdir);
				if(bitmap == null){
					// This starts a load that finishes later, but the callback does nothing, so
					// this call shows no image and mImgPath becomes null below.
					UtilImage.getBitmap(imgLocalPath,strdir,new UtilImage.ImageCallback() {
					
						@Override
						public void imageLoaded(Bitmap imageBitmap, String imageUrl, String localPath) {
						}
					});
				}
			}
			if(bitmap != null){
				mImageView.setImageBitmap(bitmap);
				
				int imgWidth = bitmap.getWidth();
				int imgHeight = bitmap.getHeight();
				
				// area left for the image after border, delete-button inset and label row
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)getLayoutParams();
				int width = lp.width - 2*PADDING_BORDER - (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER);
				int height = lp.height - (UtilPhone.getPxFromDip(context, FONT_HH) + 2*PADDING_BORDER) - (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER);
				
				int imgShowWidth = width;
				int imgShowHeight = height;
				// Whichever side fits the box is kept and the other is scaled past it. Example: a
				// 100x100 box and a 200x100 bitmap give a ratio of 2 > 1, so the display is
				// 200x100.
				if((double)imgWidth/imgHeight > (double)width/height){
					imgShowWidth = (int)((double)imgWidth/imgHeight*imgShowHeight);
				}else{
					imgShowHeight = (int)(imgShowWidth/((double)imgWidth/imgHeight));
				}
				// The border, inset and label sizes taken off above are added back, so the tile
				// grows or shrinks around the scaled image.
				mWidth = imgShowWidth + 2*PADDING_BORDER + (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER);
				mHeight = UtilPhone.getPxFromDip(context, FONT_HH) + 2*PADDING_BORDER + imgShowHeight + (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER);
				AbsoluteLayout.LayoutParams lpNew = (AbsoluteLayout.LayoutParams)getLayoutParams();
				lpNew.width = mWidth;
				lpNew.height = mHeight;
				setLayoutParams(lpNew);
				
			}else{
				// Neither path gave a bitmap right away, so the tile keeps its current picture and
				// size.
				mImgPath = null;
			}
		}else{
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)getLayoutParams();
			lp.width = mOldWidth;
			lp.height = mOldHeight;
			setLayoutParams(lp);
			
			mImageView.setImageBitmap(null);
			mImgPath = null;
		}
		
	}
	
	public String getImage(){
		return mImgPath;
	}
	
	/**
	 * The label text is rebuilt on every call; status 1 hides the label and delete button, and
	 * status 2 shows them centred.
	 */
	public void setStatus(int status){
		this.mStatus = status;
			if(mStatus == 1){
				mTxtAdd.setText(mStrLblAdd + mStrLblShow);
				mTxtAdd.setVisibility(View.INVISIBLE);
				mBtnDel.setVisibility(View.INVISIBLE);
			}else if(mStatus == 2){
				mTxtAdd.setText(mStrLblAdd + mStrLblShow);
				mTxtAdd.setVisibility(View.VISIBLE);
				mBtnDel.setVisibility(View.VISIBLE);
				mTxtAdd.setGravity(Gravity.CENTER);
			}
	}
	
	public int getStatus(){
		return mStatus;
	}
	
	@Override
	public void onClick(View v) {
		if(mStatus == 2){
			// In edit mode the label requests an add and the delete button a delete; in view mode
			// only the image tag fires, and the image delivers taps through onTouch.
			switch (Integer.parseInt((String)v.getTag())) {
			case TAG_IMG_SHOW:
			case TAG_BTN_ADD:
				if(onMyImageViewEventListener != null)
					onMyImageViewEventListener.onMyImageViewAddClicked(this);
				break;
			case TAG_BTN_DEL:
				if(onMyImageViewEventListener != null)
					onMyImageViewEventListener.onMyImageViewDelClicked(this);
				break;
			}
		}else if(mStatus == 1){
			switch (Integer.parseInt((String)v.getTag())) {
			case TAG_IMG_SHOW:
				if(onMyImageViewEventListener != null)
					onMyImageViewEventListener.onMyImageViewClicked(this);
				break;
			}
		}
			
	}
	
	public int getmClothId() {
		return mClothId;
	}

	public void setmClothId(int mClothId) {
		this.mClothId = mClothId;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = true;
		// In edit mode the touch moves the tile; in view mode it detects swipes and taps.
		if(mStatus == 2){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isMoved = false;
				
				mLayBorder.setBackgroundColor(context.getResources().getColor(R.color.myimage_bord_select));
				// bringToFront draws the tile above its sibling tiles while it is dragged.
				bringToFront();
				
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)getLayoutParams();
				layX = lp.x + 0;
				layY = lp.y + 0;
				// getX is relative to the image, which moves with the tile, so x - lastX is the
				// step since the last move. Example: down at 50, move to 65, layX grows by 15 and
				// the finger is back at 50 in view coordinates.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				mLayBorder.setBackgroundColor(context.getResources().getColor(R.color.myimage_bord_normal));
				if(!isMoved){
					x = event.getX();
					y = event.getY();
					// A release with no drag counts as a tap and requests an add; only horizontal
					// distance is checked.
					if(Math.abs(x-lastX) < MINPIX){
						if(onMyImageViewEventListener != null){
							onMyImageViewEventListener.onMyImageViewAddClicked(this);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getX();
				y = event.getY();
				// Only horizontal offset past MINPIX starts a move step, so a purely vertical drag
				// leaves the tile where it is.
				if(Math.abs(x-lastX) > MINPIX){
					isMoved = true;
					
					float xLen = x - lastX;
					float yLen = y - lastY;
					
					layX += xLen;
					layY += yLen;
					
					AbsoluteLayout.LayoutParams lp2 = (AbsoluteLayout.LayoutParams)getLayoutParams();
					if(layX < 0 ){
						 layX = 0;
					}else if(layX > mLayWidth - (mWidth - (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER))){
						 layX =  mLayWidth - (mWidth- (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER));
					}
					if(layY < 0 ){
						 layY = 0;
					}else if(layY > mLayHeight - (mHeight - UtilPhone.getPxFromDip(context, FONT_HH) - (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER))){
						 layY =  mLayHeight - (mHeight- UtilPhone.getPxFromDip(context, FONT_HH) - (UtilPhone.getPxFromDip(context, 12) - PADDING_BORDER));
					}
					
					lp2.x = (int)layX;
					lp2.y = (int)layY;
					setLayoutParams(lp2);
					
				}
				break;
			}
		
		}else if(mStatus == 1){
			System.out.println("=========MyImageView=========");
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isMoved = false;
				// Raw screen coordinates are used because the tile does not move in this mode.
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				x = event.getRawX();
				y = event.getRawY();
				// A leftward move of more than MINPIX reports a left swipe; with no listener,
				// control falls through to return !isMoved.
				if(lastX - x > MINPIX){
					if(onMyImageViewEventListener != null){
						onMyImageViewEventListener.onMyViewFashionSlideLeft(this);
						return true;
					}
				}else if(x - lastX > MINPIX){
					if(onMyImageViewEventListener != null){
						onMyImageViewEventListener.onMyViewFashionSlideRight(this);
						return true;
					}
				}else{
					// A horizontal distance of exactly MINPIX matches no branch. Example: 60 to 50
					// is neither more than 10 nor less than 10.
					if(Math.abs(lastX - x) < MINPIX){
						if(onMyImageViewEventListener != null)
							onMyImageViewEventListener.onMyImageViewClicked(this);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getRawX();
				y = event.getRawY();
				if(Math.abs(lastX - x) > MINPIX){
					isMoved = true;
				}
				break;
			}
			// Returns true until horizontal drift passes MINPIX, then false.
			return !isMoved;
		}
		return flag;
	}
	
	/**
	 * Reads the display label from string resources; an unknown type gives "".
	 */
	private String getLabelByType(Context context, int type){
		String strRet = "";
		switch (type) {
		case TYPE_BAG:
			strRet = context.getResources().getString(R.string.myfashionshow_lbl_bag);
			break;
		case TYPE_JEWELRY:
			strRet = context.getResources().getString(R.string.myfashionshow_lbl_jewelry);
			break;
		case TYPE_PANT:
			strRet = context.getResources().getString(R.string.myfashionshow_lbl_pant);
			break;
		case TYPE_SHOE:
			strRet = context.getResources().getString(R.string.myfashionshow_lbl_shoe);
			break;
		case TYPE_CLOTH_SUB:
			strRet = context.getResources().getString(R.string.myfashionshow_lbl_cloth_sub);
			break;
		case TYPE_CLOTH:
			strRet = context.getResources().getString(R.string.myfashionshow_lbl_cloth);
			break;
		}
		return strRet;
	}
	
	/**
	 * Add and delete come from edit mode, while tap and the two swipe callbacks come from view
	 * mode. Each receives the tile that fired it.
	 */
	public interface MyImageViewEventListener {
		public void onMyImageViewAddClicked(MyImageView myImageView);
		public void onMyImageViewDelClicked(MyImageView myImageView);
		public void onMyImageViewClicked(MyImageView myImageView);
		public void onMyViewFashionSlideRight(MyImageView myImageView);
		public void onMyViewFashionSlideLeft(MyImageView myImageView);
    }
}
