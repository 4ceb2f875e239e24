/*
 * Builds a view that shows one InfoFashion as a picture and turns horizontal drags on it into
 * slide-left, slide-right or click callbacks. setInfoFashion2 loads the stored image
 * asynchronously into a square frame. setInfoFashion picks one of three layouts from the show
 * index and either decodes the stored image file or builds the picture from clothing bitmaps
 * looked up by item id through DaoCloth. In the show-index-0 grid, each InfoBitmap's scale and
 * offset are clamped by fillBitmap and turned into an image matrix by exec. Each set method adds
 * children and never removes any, so a fresh instance is expected per InfoFashion.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.selbelix.activity.R;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoBitmap;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionItem;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;

import java.io.File;

public class MyFashionViewFlipper extends LinearLayout implements View.OnTouchListener {
	private static final String TAG = MyFashionViewFlipper.class.getSimpleName();
	
	/**
	 * Horizontal travel threshold in raw screen pixels, not dp, that separates a swipe from a
	 * click in onTouch.
	 */
	private static final int MINPIX = 50;

	private Context mContext;
	/**
	 * Frame width used by setInfoFashion2; the constructor replaces the passed width with it.
	 */
	private int mWidth;
	/**
	 * Frame height; setInfoFashion2 overwrites it with mWidth, and setInfoFashion ignores it in
	 * favour of the InfoFashion's own size.
	 */
	private int mHeight;

	private DaoCloth mDaoCloth;
	private DaoFashion mDaoFashion;
	
	/**
	 * The fashion being shown; the fillImageView methods read its width and height to size their
	 * cells, so it must be set before they run.
	 */
	private InfoFashion mInfoFashion;
	
	/**
	 * May be null; every callback in onTouch checks it first.
	 */
	private MyViewFashionEventListener onMyViewFashionEventListener;

	public MyFashionViewFlipper(Context context, int width, int height) {
		super(context);
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
		this.mDaoCloth = new DaoCloth(context);
		this.mDaoFashion = new DaoFashion(context);
		// The width argument is discarded here: for example a 1080 px screen with 20 dip equal to
		// 60 px gives mWidth = 1020.
		mWidth = UtilPhone.getScreenWidth(context) - UtilPhone.getPxFromDip(context, 20);
		// The view listens to its own touches so that onTouch can classify each down/up pair.
		setOnTouchListener(this);
	}

	/**
	 * 从大图中获取，父布局为FrameLayout
	 */
	public void setInfoFashion2(InfoFashion infoFashion) {
		// Sets mHeight to mWidth, so the frame is always square and centred in a FrameLayout
		// parent.
		this.mInfoFashion = infoFashion;
		this.mHeight = mWidth * 1;
		final FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(mWidth, mHeight);
		tParams.gravity = Gravity.CENTER;
		setLayoutParams(tParams);
		
		RelativeLayout viewData = new RelativeLayout(mContext);
		viewData.setBackgroundResource(R.color.bg_grey_dapei_shen);
		// The inner RelativeLayout fills the frame so the picture and the progress bar can be
		// stacked over each other.
		android.widget.LinearLayout.LayoutParams relParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		relParams.gravity = Gravity.CENTER;
		viewData.setLayoutParams(relParams);
		addView(viewData);
		
		// set data
		ImageView viewPic = new ImageView(mContext);
		int padding = UtilPhone.getPxFromDip(mContext, 10);
		// The 10 dip padding leaves a border of the grey background around the stretched (FIT_XY)
		// picture.
		viewPic.setPadding(padding, padding, padding, padding);
		viewPic.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		viewData.addView(viewPic, frameParams);
		
		RelativeLayout.LayoutParams barlp  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		barlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The spinner is created with the application instance, not mContext, and is centred over
		// the picture.
		final ProgressBar bar = new ProgressBar(MyApplication.getInstance());
		viewData.addView(bar, barlp);
		
		// Universal Image Loader fetches the image off the UI thread; the listener shows the
		// spinner when loading starts and hides it on failure or completion.
		ImageLoader.getInstance().displayImage(mInfoFashion.getImgPath(), viewPic, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				bar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				bar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bar.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * ImgPath不存在时，需要现在拼合
	 */
	public void setInfoFashion(InfoFashion infoFashion) {
		this.mInfoFashion = infoFashion;
		// The view takes the InfoFashion's own pixel size, and every cell size computed in the
		// fillImageView methods is derived from these same two values.
		final FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(mInfoFashion.getWidth(),mInfoFashion.getHeight());
		tParams.gravity = Gravity.CENTER;
		setLayoutParams(tParams);
		// isExists ends up true only when the image path is non-null, non-empty and names a file
		// that exists on disk.
		boolean isExists = true;
		if (infoFashion.getImgPath() == null || "".equals(infoFashion.getImgPath())) {
			isExists = false;
		}else {
			if (!new File(infoFashion.getImgPath()).exists()) {
				isExists = false;
			}
		}
		// 0 selects a grid of clothing cells, 1 a single composed canvas, and 2 a camera photo
		// with a thumbnail column; any other value adds no child views.
		int showIndex = mInfoFashion.getShowIndex();
		if (showIndex == 0) {
			RelativeLayout viewData = new RelativeLayout(mContext);
			viewData.setBackgroundResource(R.drawable.my_fashion_add_bg);
			android.widget.LinearLayout.LayoutParams relParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			relParams.gravity = Gravity.CENTER;
			viewData.setLayoutParams(relParams);
			addView(viewData);
			// A ready image file is shown as is; otherwise the grid is rebuilt from the item list.
			if (isExists) {
				Bitmap bitmapFashion = BitmapFactory.decodeFile(mInfoFashion.getImgPath());
				// set data
				ImageView viewPic = new ImageView(mContext);
				RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				viewData.addView(viewPic, frameParams);
				viewPic.setImageBitmap(bitmapFashion);
			}else {
				int padding = UtilPhone.getPxFromDip(mContext, 2);
				// The 2 dip padding is the outer margin that the fillImageView width and height
				// subtractions account for.
				viewData.setPadding(padding, padding, padding, padding);
				// The layout is chosen by the total item count, not by how many bitmaps load, and
				// index i is passed unchanged, so a skipped item leaves its cell empty rather than
				// shifting the others.
				for (int i = 0; i < mInfoFashion.getData().size(); i++) {
					InfoFashionItem item = mInfoFashion.getData().get(i);
					InfoCloth infoCloth = mDaoCloth.getClothById(item.getCId());
					if (infoCloth != null) {
						Bitmap bitmap = UtilImage.getImage_160(infoCloth.getImgPath(), infoCloth.getRemoteImgPath());
						if (bitmap != null) {
							InfoBitmap infoBitmap = new InfoBitmap(item);
							infoBitmap.setmBmp(bitmap);
							infoBitmap.setWidth(bitmap.getWidth());
							infoBitmap.setHeight(bitmap.getHeight());
							// Only counts from 2 to 9 have a layout; a list of 0, 1 or more than 9
							// items falls through and adds no cells.
							switch (mInfoFashion.getData().size()) {
							case 2:
								viewData.addView(fillImageView2(infoBitmap, i));
								break;
							case 3:
								viewData.addView(fillImageView3(infoBitmap, i));
								break;
							case 4:
								viewData.addView(fillImageView4(infoBitmap, i));
								break;
							case 5:
								viewData.addView(fillImageView5(infoBitmap, i));
								break;
							case 6:
								viewData.addView(fillImageView6(infoBitmap, i));
								break;
							case 7:
								viewData.addView(fillImageView7(infoBitmap, i));
								break;
							case 8:
								viewData.addView(fillImageView8(infoBitmap, i));
								break;
							case 9:
								viewData.addView(fillImageView9(infoBitmap, i));
								break;
							}
						}
					}
				}
			}
		}else if (showIndex == 1) {
			// CENTER scale type shows the bitmap at its own size, centred and cropped rather than
			// stretched.
			ImageView img = new ImageView(mContext);
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			linParams.gravity = Gravity.CENTER;
			img.setScaleType(ImageView.ScaleType.CENTER);
			img.setBackgroundResource(R.drawable.my_fashion_add_bg);
			addView(img, linParams);
			Bitmap bitmapFashion;
			if (isExists) {
				bitmapFashion = BitmapFactory.decodeFile(infoFashion.getImgPath());
			}else {
				// Without a stored file, a transparent ARGB_8888 bitmap the size of the fashion is
				// painted with each item's bitmap.
				bitmapFashion = Bitmap.createBitmap(infoFashion.getWidth(), infoFashion.getHeight(), Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmapFashion);
				for (int i = 0; i < infoFashion.getData().size(); i++) {
					InfoFashionItem item = infoFashion.getData().get(i);
					// Items with id 0 or -1 are skipped before any database lookup.
					if (item.getCId() == 0 || item.getCId() == -1) {
						continue;
					}
					InfoCloth infoCloth = mDaoCloth.getClothById(item.getCId());
					if (infoCloth == null) {
						continue;
					}
					Bitmap bitmap = UtilImage.getImage_160(infoCloth.getImgPath(), infoCloth.getRemoteImgPath());
					if (bitmap == null) {
						continue;
					}
					InfoBitmap info = new InfoBitmap(item);
					// exec builds the matrix from the scale, rotation, midpoint and offsets the
					// InfoBitmap holds at this point, before the bitmap and its size are assigned;
					// the rect and midpoint set afterwards do not change the matrix used in this
					// draw.
					exec(info);// 计算矩阵
					info.setmBmp(bitmap);
					info.setWidth(bitmap.getWidth());
					info.setHeight(bitmap.getHeight());
					info.setRect(new RectF(0, 0, info.getWidth(), info.getHeight()));
					info.setMidXY(new PointF(info.getWidth() / 2, info.getHeight() / 2));
					info.setOrder(i);
					// Items are painted in list order, so a later item covers an earlier one where
					// they overlap.
					canvas.drawBitmap(info.getmBmp(), info.getmMatrix(), null);
				}
			}
			img.setImageBitmap(bitmapFashion);
		}else if (showIndex == 2) {
			// Without a stored file, the view becomes a horizontal row: the camera photo takes all
			// remaining width (weight 1) and a fixed-width column of item thumbnails sits to its
			// right.
			if (!isExists) {
				int padding = UtilPhone.getPxFromDip(mContext, 4);
				setPadding(padding, padding, padding, padding);
				setOrientation(LinearLayout.HORIZONTAL);
				setBackgroundResource(R.drawable.my_fashion_add_bg);
				ImageView mImgCamera = new ImageView(mContext);
				mImgCamera.setScaleType(ScaleType.FIT_XY);
				String mImgPahtCamera = mInfoFashion.getImgPathCamera();
				// A missing camera path falls back to a placeholder drawable instead of decoding.
				if (mImgPahtCamera == null || "".equals(mImgPahtCamera)) {
					mImgCamera.setImageResource(R.drawable.image_none);
				}else {
					mImgCamera.setImageBitmap(BitmapFactory.decodeFile(mImgPahtCamera));
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
				params.weight = 1;
				addView(mImgCamera, params);
				
				LinearLayout tempLin = new LinearLayout(mContext);
				tempLin.setPadding(padding, 0, 0, 0);
				tempLin.setOrientation(LinearLayout.VERTICAL);
				// The column holds five thumbnails separated by four paddings, each at a 3:4
				// width-to-height ratio; for example height 500 and padding 8 give (500 - 32) / 5
				// = 93 high and 93 * 3 / 4 = 69.75, truncated to 69 wide.
				int tempImgH = (mInfoFashion.getHeight() - padding * 4) / 5;
				int tempImgW = (int) (1f * tempImgH * 3 / 4);
				for (int i = 0; i < mInfoFashion.getData().size(); i++) {
					ImageView tempImg = new ImageView(mContext);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(tempImgW,tempImgH);
					// Every thumbnail after the first gets top padding inside its slot, which
					// makes up the gap between rows.
					if (i != 0) {
						tempImg.setPadding(0, padding, 0, 0);
					}
					InfoFashionItem item = mInfoFashion.getData().get(i);
					InfoCloth infoCloth = mDaoCloth.getClothById(item.getCId());
					if (infoCloth != null) {
						Bitmap bitmap = UtilImage.getImage_160(infoCloth.getImgPath(),infoCloth.getRemoteImgPath());
						if (bitmap != null) {
							tempImg.setImageBitmap(bitmap);
						}
					}
					// The slot is added even when the cloth or its bitmap is missing, so later
					// thumbnails keep their row positions.
					tempLin.addView(tempImg, params1);
				}
				// The column is one padding wider than a thumbnail because the column's own left
				// padding takes that space.
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(tempImgW + padding,LayoutParams.MATCH_PARENT);
				addView(tempLin, params1);
			}else {
				// With a stored file, the decoded image fills the whole view.
				ImageView viewPic = new ImageView(mContext);
				LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				addView(viewPic, frameParams);

				Bitmap bitmapFashion = BitmapFactory.decodeFile(mInfoFashion.getImgPath());
				viewPic.setImageBitmap(bitmapFashion);
			}
		}
	}
	
	/**
	 * 根据缩放、旋转和位移重新计算矩阵
	 */
	private void exec(InfoBitmap info) {
		// Rebuilds the matrix from scratch: scale, then rotate, both about the midpoint, then
		// translate by the final offsets. Each post call applies after the previous ones, so the
		// translation is not itself scaled or rotated. A stored scale of 0 is treated as 1.
		float f;
		if (info.getScale() == 0) {
			f = 1;
		} else {
			f = info.getScale();
		}
		// Resetting first means repeated calls replace the transform instead of compounding it.
		info.getmMatrix().reset();
		info.getmMatrix().postScale(f, f, info.getMidXY().x, info.getMidXY().y);// 缩放
		info.getmMatrix().postRotate(info.getRotate(), info.getMidXY().x, info.getMidXY().y);// 旋转
		info.getmMatrix().postTranslate(info.getFinalX(), info.getFinalY());// 平移
	}

	public InfoFashion getInfoFashion() {
		return mInfoFashion;
	}
	
	public void setOnMyViewFashionEventListener(MyViewFashionEventListener onMyViewFashionEventListener) {
		this.onMyViewFashionEventListener = onMyViewFashionEventListener;
	}
	
	private float lastX;//接收touch down时的x坐标
	private float lastY;//接收touch down时的y坐标
	private float x;    //接收touch up时的x坐标
	private float y;    //接收touch up时的y坐标
	/**
	 * Only ACTION_DOWN and ACTION_UP are used, and only the x distance between them decides the
	 * gesture. For example, down at x 300 and up at 200 gives 100 > 50, a left slide; up at 380
	 * gives a right slide; up at 320 gives a click. A distance of exactly 50 matches none of the
	 * branches and fires nothing. The method returns true, keeping the gesture, except after a
	 * click that reached a listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isConsumed = true;//touch事件是否被消耗
		switch(event.getAction()){
		    case MotionEvent.ACTION_DOWN: 
		        //拖动的开始，需要记录当前的坐标，以便接下来判断拖动方向
		        lastX = event.getRawX();
		        lastY = event.getRawY();
		        break;
		    case MotionEvent.ACTION_UP:
		        //拖动手势结束，做相应的处理
		    	x = event.getRawX();
		        y = event.getRawY();
		        // y values are only logged; vertical movement does not affect which callback
		        // fires.
		        UtilLog.log(TAG, "lastX: " + lastX + ",lastY: " + lastY + ",x: " + x + ",y: " + y);
		        if((lastX - x) > MINPIX){ 
		        	//向左滑动
		        	if (onMyViewFashionEventListener != null) {
		        		onMyViewFashionEventListener.onMyViewFashionSlideLeft(this);
					}
		        }else if((x - lastX) > MINPIX){
		        	//向右滑动
		        	if (onMyViewFashionEventListener != null) {
		        		onMyViewFashionEventListener.onMyViewFashionSlideRight(this);
					}
		        }else if(Math.abs(lastX - x) < MINPIX){
		        	if (onMyViewFashionEventListener != null) {
		        		onMyViewFashionEventListener.onMyViewFashionClicked(this);
		        		// After a click the event is reported as not consumed, so the view's own
		        		// click handling can still run.
		        		isConsumed = false;
					}
		        }
		        break;
		    default:
		        break;
		}
		return isConsumed;
	}
	
	/**
	 * Two cells stacked vertically, each spanning the full inner width.
	 */
	private ImageView fillImageView2(InfoBitmap item, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		// The width leaves out the 2 dip container padding on both sides, so a cell spans the
		// inner width exactly.
		int width = mInfoFashion.getWidth()-padding*2;
		// Subtracting three paddings (top, bottom and one gap) and halving leaves a one-padding
		// gap between the two cells: for height 400 and padding 4, each cell is (400 - 12) / 2 =
		// 194.
		int height = mInfoFashion.getHeight()-padding*3;
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		// Ids start at 2013 plus the index so cells can be referred to by BELOW rules; the 8 and 9
		// cell layouts depend on this numbering.
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height/2);
		float minScale = 1;
		switch (index) {
		case 0:
			minScale = getScaleForFormwork(width, height/2,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 1:
			minScale = getScaleForFormwork(width, height/2,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale);
		return tempImg;
	}

	/**
	 * Lays out one wide cell two thirds of the height on top, and two half-width cells one third
	 * of the height below it.
	 */
	private ImageView fillImageView3(InfoBitmap item, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		int width = mInfoFashion.getWidth()-padding*2;
		int height = mInfoFashion.getHeight()-padding*3;
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = null;
		float minScale = 1;
		switch (index) {
		case 0:
			params = new RelativeLayout.LayoutParams(width,height*2/3);
			minScale = getScaleForFormwork(width, height*2/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 1:
			// Two cells of (width - padding) / 2 plus one padding between them add up to the full
			// inner width.
			params = new RelativeLayout.LayoutParams((width-padding)/2,height*1/3);
			minScale = getScaleForFormwork((width-padding)/2, height*1/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 2:
			params = new RelativeLayout.LayoutParams((width-padding)/2,height*1/3);
			minScale = getScaleForFormwork((width-padding)/2, height*1/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale);
		return tempImg;
	}
	
	@SuppressWarnings("deprecation")
	private ImageView fillImageView4(InfoBitmap item, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		// Three paddings across cover both container sides and the single gap between the two
		// columns, because 2/3 + 1/3 of the width fills a row.
		int width = mInfoFashion.getWidth()-padding*3;
		int height = mInfoFashion.getHeight()-padding*3;
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = null;
		float minScale = 1;
		switch (index) {
		case 0:
			params = new RelativeLayout.LayoutParams(width*2/3,height/2);
			minScale = getScaleForFormwork(width*2/3, height/2,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 1:
			params = new RelativeLayout.LayoutParams(width*1/3,height/2);
			minScale = getScaleForFormwork(width*1/3, height/2,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 2:
			params = new RelativeLayout.LayoutParams(width*1/3,height/2);
			minScale = getScaleForFormwork(width*1/3, height/2,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 3:
			params = new RelativeLayout.LayoutParams(width*2/3,height/2);
			minScale = getScaleForFormwork(width*2/3, height/2,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale);
		return tempImg;
	}
	
	@SuppressWarnings("deprecation")
	private ImageView fillImageView5(InfoBitmap item, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		int width = mInfoFashion.getWidth()-padding*2;
		// Four paddings cover the two container sides and the two gaps between three rows.
		int height = mInfoFashion.getHeight()-padding*4;
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = null;
		float minScale = 1;
		switch (index) {
		// 左右各两个合起来和中间的差不多大，然后再按比例缩小
		case 0:
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			minScale = getScaleForFormwork((width-padding)/2, height/4,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 1:
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			minScale = getScaleForFormwork((width-padding)/2, height/4,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 2:
			params = new RelativeLayout.LayoutParams(width,height/2);
			minScale = getScaleForFormwork(width, height/2,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 3:
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			minScale = getScaleForFormwork((width-padding)/2, height/4,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 4:
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			minScale = getScaleForFormwork((width-padding)/2, height/4,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale);
		return tempImg;
	}
	
	@SuppressWarnings("deprecation")
	private ImageView fillImageView6(InfoBitmap item, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		int width = mInfoFashion.getWidth()-padding*2;
		int height = mInfoFashion.getHeight()-padding*4;
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = null;
		float minScale = 1;
		switch (index) {
		// 上方的一个和下方的图片整体差不多大，然后再按比例缩小
		case 0:
			params = new RelativeLayout.LayoutParams(width,height/3);
			minScale = getScaleForFormwork(width, height/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 1:
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/3);
			minScale = getScaleForFormwork((width-padding)/2, height/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 2:
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/3);
			minScale = getScaleForFormwork((width-padding)/2, height/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 3:
			// Three cells with two gaps: (width - 2 * padding) / 3 each, so for width 300 and
			// padding 4 each is 97.
			params = new RelativeLayout.LayoutParams((width-padding*2)/3,height/3);
			minScale = getScaleForFormwork((width-padding*2)/3, height/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 4:
			params = new RelativeLayout.LayoutParams((width-padding*2)/3,height/3);
			minScale = getScaleForFormwork((width-padding*2)/3, height/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 5:
			params = new RelativeLayout.LayoutParams((width-padding*2)/3,height/3);
			minScale = getScaleForFormwork((width-padding*2)/3, height/3,item.getWidth(), item.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale);
		return tempImg;
	}
	
	@SuppressWarnings("deprecation")
	private ImageView fillImageView7(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		int width = mInfoFashion.getWidth()-padding*2;
		int height = mInfoFashion.getHeight()-padding*4;
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = null;
		float minScale = 1;
		switch (index) {
		case 0:
			minScale = getScaleForFormwork((width-padding)/2, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 1:
			minScale = getScaleForFormwork((width-padding)/2, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 2:
			minScale = getScaleForFormwork((width-padding)/2, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 3:
			minScale = getScaleForFormwork((width-padding)/2, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 4:
			minScale = getScaleForFormwork((width-padding*2)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding*2)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 5:
			minScale = getScaleForFormwork((width-padding*2)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding*2)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 6:
			minScale = getScaleForFormwork((width-padding*2)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding*2)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, info, minScale);
		return tempImg;
	}
	
	@SuppressWarnings("deprecation")
	private ImageView fillImageView8(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		int width = mInfoFashion.getWidth()-padding*2;
		int height = mInfoFashion.getHeight();
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = null;
		float minScale = 1;
		switch (index) {
		case 0:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 1:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, 0);
			break; 
		case 2:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Rows two and three are chained with BELOW to the cells two ids earlier (2013 is cell
			// 0, 2014 is cell 1, and so on), while the last row is pinned to the parent's bottom.
			params.addRule(RelativeLayout.BELOW, 2013);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 3:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, 2014);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 4:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.BELOW, 2015);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 5:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, 2016);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 6:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 7:
			minScale = getScaleForFormwork((width-padding)/2, height/4,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/2,height/4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, padding);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, info, minScale);
		return tempImg;
	}
	
	/**
	 * Lays out a three-by-three grid: the top row is pinned to the parent top, the middle row is
	 * placed BELOW the top cells, and the bottom row is pinned to the parent bottom.
	 */
	private ImageView fillImageView9(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(mContext, 2);
		// Three paddings are taken from the width and one more before dividing by three, so for
		// width 300 and padding 4 each column is (288 - 4) / 3 = 94.
		int width = mInfoFashion.getWidth()-padding*3;
		int height = mInfoFashion.getHeight();
		ImageView tempImg = new ImageView(mContext);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index+2013);
		RelativeLayout.LayoutParams params = null;
		float minScale = 1;
		switch (index) {
		case 0:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 1:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
 			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 2:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 3:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			// This cell has no horizontal rule, so RelativeLayout places it at the left edge.
			params.addRule(RelativeLayout.BELOW, 2013);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 4:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, 2014);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 5:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, 2015);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 6:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 7:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 8:
			minScale = getScaleForFormwork((width-padding)/3, height/3,info.getWidth(), info.getHeight());
			params = new RelativeLayout.LayoutParams((width-padding)/3,height/3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, padding);
			break;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, info, minScale);
		return tempImg;
	}
	
	/**
	 * Shows the bitmap in a MATRIX-scaled cell and computes a transform that covers the cell
	 * without exposing an empty edge. The midpoint is zeroed so that exec scales and rotates about
	 * the bitmap's top-left corner.
	 */
	private void fillBitmap(ImageView img, InfoBitmap infoBitmap, float minScale) {
		img.setImageBitmap(infoBitmap.getmBmp());
		infoBitmap.getMidXY().x = 0;// 圆心坐标
		infoBitmap.getMidXY().y = 0;
		// The stored scale is raised to at least minScale, so a cell is never covered by less than
		// getScaleForFormwork requires; a larger stored scale is kept.
		if(infoBitmap.getScale()<minScale){
			infoBitmap.setScale(minScale);
		}
		infoBitmap.getmMatrix().postScale(infoBitmap.getScale(), infoBitmap.getScale(), 0, 0);
		float tempX = infoBitmap.getFinalX();
		float tempY = infoBitmap.getFinalY();
		// 处理图片显示范围
		if (tempX > 0) {
			tempX = 0;
		} else if (tempX < 0) {
			if (infoBitmap.getWidth() * infoBitmap.getScale() + tempX < getWidth()) {
				tempX = getWidth() - infoBitmap.getWidth() * infoBitmap.getScale();
			}
		}
		// The vertical offset is clamped the same way against getHeight().
		if (tempY > 0) {
			tempY = 0;
		} else if (tempY < 0) {
			if (infoBitmap.getHeight() * infoBitmap.getScale() + tempY < getHeight()) {
				tempY = getHeight() - infoBitmap.getHeight() * infoBitmap.getScale();
			}
		}
		// The clamped offsets are written back so that exec, which reads them from the InfoBitmap,
		// uses them.
		infoBitmap.setFinalY(tempY);
		infoBitmap.setFinalX(tempX);
		exec(infoBitmap);
		img.setImageMatrix(infoBitmap.getmMatrix());
	}
	
	/**
	 * Returns the scale at which the bitmap just covers the display area, so one dimension fits
	 * exactly and the other overflows. If the area is relatively wider than the bitmap, the width
	 * ratio is used, otherwise the height ratio. For example, a 300x150 area (ratio 2) and a
	 * 160x160 bitmap (ratio 1) give 300 / 160 = 1.875, so the bitmap scales to 300x300. A 100x200
	 * area and a 160x120 bitmap give 200 / 120, about 1.667, so it scales to about 267x200.
	 */
	private float getScaleForFormwork(float showWidth, float showHeight, float bmpWidth, float bmpHeight) {
		float tempWidth = showWidth / bmpWidth;
		float tempHeight = showHeight / bmpHeight;
		float showScale = showWidth / showHeight;
		float bmpScale = bmpWidth / bmpHeight;
		if (showScale >= bmpScale) {
			return tempWidth;
		} else {
			return tempHeight;
		}
	}
	
	/**
	 * Callbacks fired from onTouch on ACTION_UP; each one receives the view that was touched, so
	 * one listener can serve several instances.
	 */
	public interface MyViewFashionEventListener {
		void onMyViewFashionSlideLeft(MyFashionViewFlipper fashionView);
		void onMyViewFashionSlideRight(MyFashionViewFlipper fashionView);
		void onMyViewFashionClicked(MyFashionViewFlipper fashionView);
	}
}
