/*
 * Binds InfoFlow entries to avatar-and-name grid cells laid out three across, using the
 * my_page_fans_gridview_item2 layout. As in the fans grid, the constructor computes one shared
 * LayoutParams from the screen width. getView applies it, with padding and a border ring, to each
 * cell, whether new or recycled through GridHolder.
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
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilPhone;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PiazzaFlowGridAdapter2 extends BaseAdapter {
	private static final String TAG = PiazzaFlowGridAdapter2.class
			.getSimpleName();
	private Context context;
	private ArrayList<InfoFlow> data;
	private int gridWidth;
	private int gridHeight;
	private int gridPadding;
	private LayoutInflater mInflater;
	/**
	 * Formats numbers with one decimal place and at least one integer digit, e.g. 5 as 5.0 and
	 * 12.34 as 12.3.
	 */
	private DecimalFormat mDF;
	private int mWidth, mHeight;
	LayoutParams lp;
	/**
	 * The same LayoutParams object goes to every cell's mLin; padding is the outer mAll inset in
	 * pixels.
	 */
	int padding;

	public PiazzaFlowGridAdapter2(Context context, ArrayList<InfoFlow> data,
			int gridWidth, int gridHeight, int gridPadding) {
		this.context = context;
		this.data = data;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		this.gridPadding = gridPadding;
		mInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		mDF = new DecimalFormat("#0.0");

		final int DIV_BORDER = 10;
		// Example: a 720-pixel screen gives 720/3 - 20 = 220 wide; at 2 pixels per dip the height
		// adds 40 for 260, and the border makes the params 224 by 264.
		mWidth = UtilPhone.getScreenWidth(context) / 3 - DIV_BORDER * 2;
		mHeight = mWidth + UtilPhone.getPxFromDip(context, DIV_BORDER * 2);
		lp = new LayoutParams(mWidth + BORDER_W * 2,
				mHeight + BORDER_W * 2);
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
	 * Per-row view cache set as the inflated view's tag; getView casts every convertView's tag to
	 * it.
	 */
	private static class GridHolder{
		LinearLayout mLin;
		LinearLayout mAll;
		ImageView mImg;
		TextView mTxt;
	}

	private final static int BORDER_W = 2;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.my_page_fans_gridview_item2, null);
			holder = new GridHolder();
			holder.mLin = (LinearLayout) convertView.findViewById(R.id.my_page_fans_gridview_item_lin);
			holder.mAll = (LinearLayout) convertView.findViewById(R.id.my_page_fans_gridview_item_all);
			holder.mImg = (ImageView) convertView.findViewById(R.id.my_page_fans_gridview_item_img);
			holder.mTxt = (TextView) convertView.findViewById(R.id.my_page_fans_gridview_item_txt);
			convertView.setTag(holder);
		}else{
			holder = (GridHolder) convertView.getTag();
		}
		// --------------设置数据---------------------
		InfoFlow info = data.get(position);
		// ----------------设置高宽------------
		holder.mAll.setPadding(padding, padding, padding, padding);
		holder.mImg.setScaleType(ScaleType.FIT_XY);
		holder.mLin.setLayoutParams(lp);
		// BORDER_W padding leaves a 2-pixel ring inside mLin around its content.
		holder.mLin.setPadding(BORDER_W, BORDER_W, BORDER_W, BORDER_W);
		// --------------设置图片----------------------------
		ImageLoader.getInstance().displayImage(
				info.getAvatar(), holder.mImg,
				MyApplication.options_avaster);
		// The name is set on every bind, so a recycled cell never keeps the previous entry's text.
		holder.mTxt.setText(info.getUserName());

		return convertView;
	}
}
