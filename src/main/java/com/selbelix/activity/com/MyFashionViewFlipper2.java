/*
 * Places a set of MyImageView cells at absolute positions, either in a default six-cell grid or at
 * positions from a saved InfoFashion. It relays the cells' events, and its own swipe and tap
 * gestures, to a single MyViewFashionEventListener. setInfoFashion rebuilds the cells and looks up
 * each saved item's cloth through DaoCloth. setStatus pushes the status to every cell and decides
 * visibility and whether this layout listens for swipes. Both methods share the mArrImage list.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.selbelix.dao.DaoCloth;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionItem;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyFashionViewFlipper2 extends AbsoluteLayout implements
		MyImageView.MyImageViewEventListener, View.OnTouchListener {
	private static final String TAG = MyFashionViewFlipper2.class
			.getSimpleName();
	private Context mContext;
	private int mWidth, mHeight;
	private int mStatus;
	private ArrayList<MyImageView> mArrImage;
	private InfoFashion mInfoFashion;
	private MyViewFashionEventListener onMyViewFashionEventListener;
	/**
	 * Width-to-height ratio of a default grid cell.
	 */
	public final static float WHRatio = 0.875f;
	private float lastX, lastY, x, y;
	/**
	 * Horizontal raw-pixel distance that separates a swipe from a tap.
	 */
	private static final int MINPIX = 50;
	private DaoCloth mDaoCloth;

	public MyFashionViewFlipper2(Context context, int width, int height,
			int status) {
		super(context);
		mContext = context;
		mWidth = width;
		mHeight = height;
		mStatus = status;
		mArrImage = new ArrayList<MyImageView>();
		setStatus(mStatus);
		mDaoCloth = new DaoCloth(context);
	}

	/**
	 * Status 2 removes swipe listening and shows every cell. Any other status listens for swipes
	 * and hides cells whose image path is null or empty.
	 */
	public void setStatus(int status) {
		this.mStatus = status;
		if (mStatus == 2) {
			this.setOnTouchListener(null);
			for (int i = 0; i < mArrImage.size(); i++) {
				MyImageView view = mArrImage.get(i);
				view.setStatus(mStatus);
				view.setVisibility(View.VISIBLE);
			}
		} else {
			this.setOnTouchListener(this);
			for (int i = 0; i < mArrImage.size(); i++) {
				MyImageView view = mArrImage.get(i);
				view.setStatus(mStatus);
				if (view.getImage() != null && view.getImage().length() > 0) {

					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}

			}

		}

	}

	public void setOnMyViewFashionEventListener(
			MyViewFashionEventListener onMyViewFashionEventListener) {
		this.onMyViewFashionEventListener = onMyViewFashionEventListener;
	}

	/**
	 * Removes and forgets every existing cell before building new ones, so repeated calls do not
	 * stack views.
	 */
	public void setInfoFashion(InfoFashion infoFashion) {
		this.mInfoFashion = infoFashion;
		int width = 0;
		int height = 0;
		int x = 0;
		int y = 0;
		for (int i = 0; i < mArrImage.size(); i++) {
			MyImageView view = mArrImage.get(i);
			removeView(view);

		}
		mArrImage.clear();
		width = mWidth / 2;
		height = mHeight / 3;
		// The grid starts from half the width by a third of the height. If that ratio exactly
		// equals WHRatio, neither branch runs and the cells keep that size with zero gaps.
		if (mInfoFashion == null || mInfoFashion.getData() == null
				|| mInfoFashion.getData().size() == 0) {

			// 默认布局：两列三行，按宽高比居中
			if (1.0 * width / height > WHRatio) {
				// Too wide, so the cell keeps the full third of the height and gets narrower.
				// Example: 480x720 gives 240x240; the cell becomes 210x240 and x = (480 - 420) / 3
				// = 20, leaving three equal 20 px gaps.
				height = mHeight / 3;
				width = (int) (height * WHRatio);
				x = (mWidth - width * 2) / 3;
				y = 0;
			} else if (1.0 * width / height < WHRatio) {
				// Too tall, so the cell keeps half the width and gets shorter. Example: 480x900
				// gives 240x300; height becomes (int)(240 / 0.875) = 274 and y = (900 - 822) / 4 =
				// 19.
				width = mWidth / 2;
				height = (int) (width / WHRatio);
				x = 0;
				y = (mHeight - height * 3) / 4;
			}

			// Builds the first column from top to bottom at y, 2y + height and 3y + 2 * height,
			// then the second column at x + (x + width). Each cell gets its own fixed type code.
			MyImageView imgView = new MyImageView(mContext, x, y, width,
					height, width, height, mWidth, mHeight,
					9, mStatus);
			imgView.setOnMyImageViewEventListener(this);
			addView(imgView);
			mArrImage.add(imgView);
			imgView = new MyImageView(mContext, x, y + (y + height), width,
					height, width, height, mWidth, mHeight, 8,
					mStatus);
			imgView.setOnMyImageViewEventListener(this);
			addView(imgView);
			mArrImage.add(imgView);
			imgView = new MyImageView(mContext, x, y + (y + height)
					+ (y + height), width, height, width, height, mWidth,
					mHeight, 2, mStatus);
			imgView.setOnMyImageViewEventListener(this);
			addView(imgView);
			mArrImage.add(imgView);
			imgView = new MyImageView(mContext, x + (x + width), y, width,
					height, width, height, mWidth, mHeight, 7,
					mStatus);
			imgView.setOnMyImageViewEventListener(this);
			addView(imgView);
			mArrImage.add(imgView);
			imgView = new MyImageView(mContext, x + (x + width), y + (y + height),
					width, height, width, height, mWidth, mHeight, 1,
					mStatus);
			imgView.setOnMyImageViewEventListener(this);
			addView(imgView);
			mArrImage.add(imgView);
			imgView = new MyImageView(mContext, x + (x + width), y + (y + height)
					+ (y + height), width, height, width, height, mWidth,
					mHeight, 3, mStatus);
			imgView.setOnMyImageViewEventListener(this);
			addView(imgView);
			mArrImage.add(imgView);
		} else {
			for (int i = 0; i < mInfoFashion.getData().size(); i++) {
				InfoFashionItem mFashionItem = mInfoFashion.getData().get(i);
				// Each saved item is moved 2 px left and up, plus a further 12 dp minus 2 px up.
				// Its width and height grow by 4 px plus that same extra, so the cell sits around
				// the saved area.
				MyImageView imgView = new MyImageView(mContext,
						mFashionItem.getX() - 2,
						(mFashionItem.getY() - 2)- (UtilPhone.getPxFromDip(mContext, 12) - 2),
								mFashionItem.getWidth() + 4 + (UtilPhone.getPxFromDip(mContext, 12) - 2),
								mFashionItem.getHeight() + 4 + (UtilPhone.getPxFromDip(mContext, 12) - 2),

						width, height, mWidth, mHeight, mFashionItem.getType(),
						mStatus);
				
				imgView.setmClothId(mFashionItem.getCId());
				imgView.setOnMyImageViewEventListener(this);
				// A cloth id of 0 or -1 means the slot is empty, so the cell is hidden and no
				// lookup happens.
				if (mFashionItem.getCId() != 0
						&& mFashionItem.getCId() != -1) {
					InfoCloth infoCloth = mDaoCloth.getClothById(mFashionItem
							.getCId());
					// An id with no stored cloth still gets setImage, with null paths.
					if (infoCloth == null) {
						imgView.setImage(null, null);
					} else {
						imgView.setImage(infoCloth.getImgPath(),
								infoCloth.getRemoteImgPath());
					}
				}else{
					imgView.setVisibility(View.GONE);
				}
				addView(imgView);
				mArrImage.add(imgView);
				

			}
		}

	}

	public InfoFashion getInfoFashion() {
		return mInfoFashion;
	}

	public ArrayList<MyImageView> getArrImage() {
		return mArrImage;
	}

	/**
	 * Returns true when no cell has a non-null image, including when there are no cells.
	 */
	public boolean isNull() {
		boolean result = true;
		MyImageView view;
		for (int i = 0; i < mArrImage.size(); i++) {
			view = mArrImage.get(i);
			if (view.getImage() != null) {
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {

		boolean flag = true;
		// Compares the raw action without masking, and uses raw screen coordinates so the result
		// does not depend on this view's position.
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastX = ev.getRawX();
			lastY = ev.getRawY();

			break;
		case MotionEvent.ACTION_UP:
			x = ev.getRawX();
			y = ev.getRawY();
			UtilLog.log(TAG, "lastX: " + lastX + ",lastY: " + lastY + ",x: "
					+ x + ",y: " + y);
			// Exactly 50 px of movement matches none of the three branches, so it fires neither a
			// swipe nor a click.
			if (lastX - x > MINPIX) {
				if (onMyViewFashionEventListener != null) {
					onMyViewFashionEventListener
							.onMyViewFashionSlideLeft(MyFashionViewFlipper2.this);
				}

			} else if (x - lastX > MINPIX) {
				if (onMyViewFashionEventListener != null) {
					onMyViewFashionEventListener
							.onMyViewFashionSlideRight(MyFashionViewFlipper2.this);
				}
			} else {
				if (Math.abs(lastX - x) < MINPIX) {
					if (onMyViewFashionEventListener != null) {
						// Returns false only for a tap that reached a listener; every other event
						// is reported as consumed.
						flag = false;
						onMyViewFashionEventListener
								.onMyViewFashionClicked(MyFashionViewFlipper2.this);
					}
				}
			}
			break;
		}
		return flag;
	}

	@Override
	public void onMyImageViewAddClicked(MyImageView view) {
		if (onMyViewFashionEventListener != null) {
			onMyViewFashionEventListener.onMyImageViewAddClicked(view);

		}

	}

	@Override
	public void onMyImageViewClicked(MyImageView view) {
		if (onMyViewFashionEventListener != null) {
			onMyViewFashionEventListener.onMyImageViewClicked(view);

		}

	}

	@Override
	public void onMyViewFashionSlideLeft(MyImageView view) {
		// Forwards a cell's swipe as a swipe of this whole layout, passing this layout in place of
		// the cell.
		onMyViewFashionEventListener.onMyViewFashionSlideLeft(this);

	}

	@Override
	public void onMyViewFashionSlideRight(MyImageView view) {
		onMyViewFashionEventListener.onMyViewFashionSlideRight(this);

	}

	@Override
	public void onMyImageViewDelClicked(MyImageView view) {
		if (onMyViewFashionEventListener != null) {
			onMyViewFashionEventListener.onMyImageViewDelClicked(view);

		}
	}

	public interface MyViewFashionEventListener {
		public void onMyViewFashionClicked(MyFashionViewFlipper2 view);

		public void onMyViewFashionSlideLeft(MyFashionViewFlipper2 view);

		public void onMyViewFashionSlideRight(MyFashionViewFlipper2 view);

		public void onMyImageViewAddClicked(MyImageView view);

		public void onMyImageViewClicked(MyImageView view);
		public void onMyImageViewDelClicked(MyImageView view);
	}

}
