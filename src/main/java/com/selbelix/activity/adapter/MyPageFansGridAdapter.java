/*
 * Binds InfoUserRelation entries to grid cells showing an avatar and a user name, sized for three
 * cells across the screen. The constructor computes one LayoutParams from the screen width.
 * getView applies it, the padding and the border ring to every cell, whether newly inflated or
 * recycled through the GridHolder in the view tag.
 */
package com.selbelix.activity.adapter;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyPageFansGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InfoUserRelation> data;
	private LayoutInflater mInflater;
	private int mWidth;
	private int mHeight;
	/**
	 * A single LayoutParams instance, built once and set on the mLin of every cell, so all cells
	 * share one size.
	 */
	LayoutParams lp;
	int padding;

	public MyPageFansGridAdapter(Context c,
			ArrayList<InfoUserRelation> data) {
		context = c;
		this.data = data;
		mInflater = (LayoutInflater) c
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// DIV_BORDER is subtracted from the width as raw pixels, but it is converted from dip
		// before being added to the height.
		final int DIV_BORDER = 10;
		mWidth = UtilPhone.getScreenWidth(context) / 3 - DIV_BORDER * 2;
		// Example: a 1080-pixel screen gives 1080/3 - 20 = 340 wide; at 3 pixels per dip the
		// height adds 60 for 400, and with BORDER_W the params become 344 by 404.
		mHeight = mWidth + UtilPhone.getPxFromDip(context, DIV_BORDER * 2);
		lp = new LayoutParams(mWidth + BORDER_W * 2,
				mHeight + BORDER_W * 2);
		// Padding in pixels applied to each cell's outer mAll layout.
		padding = 3;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Declared after the constructor, but as a static final constant it is already 2 when the
	 * constructor reads it.
	 */
	private final static int BORDER_W = 2;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_page_fans_gridview_item, null);
			holder = new GridHolder();
			holder.mLin = (LinearLayout) convertView
					.findViewById(R.id.my_page_fans_gridview_item_lin);
			holder.mAll = (LinearLayout) convertView
					.findViewById(R.id.my_page_fans_gridview_item_all);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.my_page_fans_gridview_item_img);
			holder.mTxt = (TextView) convertView
					.findViewById(R.id.my_page_fans_gridview_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// --------------设置数据---------------------
		InfoUserRelation info = data.get(position);
		// ----------------设置高宽------------
		holder.mAll.setPadding(padding, padding, padding, padding);
		holder.mImg.setScaleType(ScaleType.FIT_XY);
		holder.mLin.setLayoutParams(lp);
		holder.mLin.setPadding(BORDER_W, BORDER_W, BORDER_W, BORDER_W);

		// --------------设置图片----------------------------
		ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImg,
				MyApplication.options_avaster);
		holder.mTxt.setText(info.getUserName());
		return convertView;
	}

	private static class GridHolder {
		LinearLayout mLin;
		LinearLayout mAll;
		ImageView mImg;
		TextView mTxt;
	}
}
