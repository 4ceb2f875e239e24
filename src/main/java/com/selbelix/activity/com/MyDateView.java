package com.selbelix.activity.com;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Month calendar, made in code at a given size: a title with the month and buttons for the
 * previous and next month, a row of weekdays from Sunday, and six weeks of day cells. A day that
 * setDayCount names ("1" to "31") shows its picture. A tap on a day, or a change of month, is
 * reported to the delegate with the date and its "yyyy-MM-dd" text.
 */
public class MyDateView extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives the calendar's month changes and day taps.
	 */
	public interface MyDateViewEventListener {
		/** The previous month is now shown; date is its first day. */
		public void onMyDateViewLeftClicked(MyDateView dateView, Date date, String dateString);

		/** The next month is now shown; date is its first day. */
		public void onMyDateViewRightClicked(MyDateView dateView, Date date, String dateString);

		/** A day of the shown month was tapped. */
		public void onMyDateViewClicked(MyDateView dateView, Date date, String dateString);
	}

	private static final int[] WEEKDAYS = { R.string.mydateview_txt_sunday,
			R.string.mydateview_txt_monday, R.string.mydateview_txt_tuesday,
			R.string.mydateview_txt_wednesday, R.string.mydateview_txt_thursday,
			R.string.mydateview_txt_friday, R.string.mydateview_txt_saturday };

	private MyDateViewEventListener mDelegate;
	/** Midnight of the first day of the shown month. */
	private Calendar mMonth;
	private HashMap<String, String> mDayCount = new HashMap<String, String>();

	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private FrameLayout[] mCells = new FrameLayout[42];
	private TextView[] mCellTexts = new TextView[42];
	private ImageView[] mCellImages = new ImageView[42];

	public MyDateView(Context context, int width, int height) {
		super(context);
		setOrientation(VERTICAL);
		mMonth = Calendar.getInstance();
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		mMonth.set(Calendar.HOUR_OF_DAY, 0);
		mMonth.set(Calendar.MINUTE, 0);
		mMonth.set(Calendar.SECOND, 0);
		mMonth.set(Calendar.MILLISECOND, 0);

		int titleHeight = height / 12;
		int weekHeight = height / 16;
		int cellWidth = width / 7;
		int cellHeight = (height - titleHeight - weekHeight) / 6;

		LinearLayout title = new LinearLayout(context);
		title.setGravity(Gravity.CENTER_VERTICAL);
		mBtnLeft = new Button(context);
		mBtnLeft.setText(R.string.mydateview_btn_last);
		mBtnLeft.setOnClickListener(this);
		mTxtTitle = new TextView(context);
		mTxtTitle.setGravity(Gravity.CENTER);
		mTxtTitle.setTextSize(18);
		mBtnRight = new Button(context);
		mBtnRight.setText(R.string.mydateview_btn_next);
		mBtnRight.setOnClickListener(this);
		title.addView(mBtnLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		title.addView(mTxtTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		title.addView(mBtnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(title, new LayoutParams(width, titleHeight));

		LinearLayout week = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			TextView day = new TextView(context);
			day.setGravity(Gravity.CENTER);
			day.setText(WEEKDAYS[i]);
			week.addView(day, new LayoutParams(cellWidth, weekHeight));
		}
		addView(week, new LayoutParams(width, weekHeight));

		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int column = 0; column < 7; column++) {
				int i = row * 7 + column;
				mCells[i] = new FrameLayout(context);
				mCells[i].setOnClickListener(this);
				mCellImages[i] = new ImageView(context);
				mCellImages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
				mCellTexts[i] = new TextView(context);
				mCellTexts[i].setTextColor(Color.BLACK);
				mCellTexts[i].setPadding(4, 2, 4, 2);
				mCells[i].addView(mCellImages[i], new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				mCells[i].addView(mCellTexts[i], new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				line.addView(mCells[i], new LayoutParams(cellWidth, cellHeight));
			}
			addView(line, new LayoutParams(width, cellHeight));
		}
		showMonth();
	}

	public void setDelegate(MyDateViewEventListener delegate) {
		mDelegate = delegate;
	}

	/** Pictures of the shown month's days, keyed by day of month ("1" to "31"). */
	public void setDayCount(HashMap<String, String> dayCount) {
		mDayCount = dayCount != null ? dayCount : new HashMap<String, String>();
		showMonth();
	}

	public int getYear() {
		return mMonth.get(Calendar.YEAR);
	}

	/** The shown month, 1 to 12. */
	public int getMonth() {
		return mMonth.get(Calendar.MONTH) + 1;
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnLeft || v == mBtnRight) {
			mMonth.add(Calendar.MONTH, v == mBtnLeft ? -1 : 1);
			mDayCount = new HashMap<String, String>();
			showMonth();
			if (mDelegate != null) {
				Date date = mMonth.getTime();
				if (v == mBtnLeft) {
					mDelegate.onMyDateViewLeftClicked(this, date, format(date));
				} else {
					mDelegate.onMyDateViewRightClicked(this, date, format(date));
				}
			}
			return;
		}
		Integer day = (Integer) v.getTag();
		if (day != null && mDelegate != null) {
			Calendar calendar = (Calendar) mMonth.clone();
			calendar.set(Calendar.DAY_OF_MONTH, day);
			Date date = calendar.getTime();
			mDelegate.onMyDateViewClicked(this, date, format(date));
		}
	}

	private void showMonth() {
		Context context = getContext();
		mTxtTitle.setText(getYear() + context.getString(R.string.mydateview_txt_year) + getMonth()
				+ context.getString(R.string.mydateview_txt_month));
		int firstColumn = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == getYear()
				&& today.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
		for (int i = 0; i < mCells.length; i++) {
			int day = i - firstColumn + 1;
			mCellImages[i].setImageDrawable(null);
			if (day < 1 || day > days) {
				mCells[i].setTag(null);
				mCells[i].setClickable(false);
				mCellTexts[i].setText("");
				continue;
			}
			mCells[i].setTag(day);
			mCells[i].setClickable(true);
			mCellTexts[i].setText(thisMonth && today.get(Calendar.DAY_OF_MONTH) == day
					? context.getString(R.string.mydateview_txt_today) : String.valueOf(day));
			String picture = mDayCount.get(String.valueOf(day));
			if (picture != null) {
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(picture, 0),
						mCellImages[i], MyApplication.options_common_my);
			}
		}
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
