/*
 * Fills a grid with flow items, each shown only as an avatar image in a fixed box sized so two fit
 * across the screen. The box size and padding are computed once in the constructor from the screen
 * width. getView reuses recycled cells through a holder kept in the view tag, applies the one
 * shared LayoutParams and padding to every cell, hands the avatar URL to the shared ImageLoader
 * and hides the caption.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class PinPaiMainGridAdapter extends BaseAdapter {

	private ArrayList<InfoFlow> data;
	private Context context;
	private LayoutInflater mInflater;
	private int mWidth;
	private int mHeight;
	LinearLayout.LayoutParams lp;
	int padding;

	private static final int BORDER_W = 2;
	private static final int DIV_BORDER = 10;

	public PinPaiMainGridAdapter(Context context, ArrayList<InfoFlow> data) {
		this.context = context;
		this.data = data;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Screen width minus three DIV_BORDER gaps, split in two: if 10 dp is 30 px on a 1080 px
		// screen, mWidth = (1080 - 90) / 2 = 495.
		mWidth = (UtilPhone.getScreenWidth(context) - UtilPhone.getPxFromDip(context, DIV_BORDER) * 3) / 2;
		// Height is a fixed fraction of the width, truncated: 495 * 0.4896551724137931 gives 242.
		mHeight = (int) (mWidth * 0.4896551724137931);
		// One LayoutParams instance is shared by every cell's image, so all images get the same
		// size.
		lp = new LinearLayout.LayoutParams(mWidth, mHeight);

		padding = UtilPhone.getPxFromDip(context, 4);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int index) {
		return data.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		GridHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridview_item_pinpai_main, null);
			holder = new GridHolder();
			holder.mLin = (LinearLayout) convertView.findViewById(R.id.my_page_fans_gridview_item_lin);
			holder.mAll = (LinearLayout) convertView.findViewById(R.id.my_page_fans_gridview_item_all);
			holder.mImg = (ImageView) convertView.findViewById(R.id.my_page_fans_gridview_item_img);
			holder.mTxt = (TextView) convertView.findViewById(R.id.my_page_fans_gridview_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		InfoFlow info = data.get(index);
		// FIT_XY stretches the avatar to fill the fixed box whatever its aspect ratio.
		holder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.mImg.setLayoutParams(lp);
		holder.mLin.setPadding(padding, padding, padding, padding);
		ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImg, MyApplication.options_common_160);
		// The caption is hidden on every bind, so no cell shows text.
		holder.mTxt.setVisibility(View.GONE);
		return convertView;
	}

	private static class GridHolder {
		LinearLayout mLin;
		LinearLayout mAll;
		ImageView mImg;
		TextView mTxt;
	}

}
