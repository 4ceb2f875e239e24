/*
 * Shows a grid of users, one tile per user, each holding the user's avatar, name and one icon
 * drawable shared by every cell. The constructor works out the tile size from the screen width
 * once and builds a single LinearLayout.LayoutParams that every cell reuses. getView inflates a
 * cell only when no recycled view is offered, and keeps its child views in a GridHolder tag. It
 * then rebinds padding, layout, avatar image, name and icon from the row's InfoFlow.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PiazzaFlowGridAdapter2WithDesignerIcon extends BaseAdapter {
	private static final String TAG = PiazzaFlowGridAdapter2WithDesignerIcon.class
			.getSimpleName();

	private Context context;
	private LayoutInflater mInflater;
	private int gridWidth;
	private int gridHeight;
	private int gridPadding;
	private ArrayList<InfoFlow> data;

	private int mWidth;
	private int mHeight;

	private int resourcdId;

	private DecimalFormat mDF;

	public PiazzaFlowGridAdapter2WithDesignerIcon(Context context,
			ArrayList<InfoFlow> data, int gridWidth, int gridHeight,
			int gridPadding, int resourceId) {
		this.context = context;
		this.data = data;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		this.gridPadding = gridPadding;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mDF = new DecimalFormat("#0.0");

		// Tile width is a third of the screen minus 20 px, so three tiles fit across. The height
		// adds the pixel value getPxFromDip gives for 20, which leaves room for the name. For
		// example, a 1080 px screen gives a width of 340, and if that call returns 60 the height
		// is 400. The params then add BORDER_W on each side, giving 344 by 404.
		this.mWidth = UtilPhone.getScreenWidth(context) / 3 - 20;
		this.mHeight = this.mWidth + UtilPhone.getPxFromDip(context, 20);
		lp = new LinearLayout.LayoutParams(this.mWidth + 2 * BORDER_W,
				this.mHeight + 2 * BORDER_W);

		this.padding = 3;
		this.resourcdId = resourceId;
	}

	private static final int DIV_BORDER = 10;

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		GridHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_page_fans_gridview_item2_designericon, null);
			holder = new GridHolder();
			holder.mLin = (LinearLayout) convertView
					.findViewById(R.id.my_page_fans_gridview_item_lin);
			convertView.setTag(holder);
			holder.mAll = (LinearLayout) convertView
					.findViewById(R.id.my_page_fans_gridview_item_all);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.my_page_fans_gridview_item_img);
			holder.mImgIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.mTxt = (TextView) convertView
					.findViewById(R.id.my_page_fans_gridview_item_txt);

		} else {
			holder = (GridHolder) convertView.getTag();
		}
		final InfoFlow info = data.get(position);
		// Layout, padding and scale type are set again on every bind, not only at inflation, so
		// recycled cells look the same as fresh ones.
		holder.mAll.setPadding(padding, padding, padding, padding);
		holder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.mLin.setLayoutParams(lp);
		holder.mLin.setPadding(BORDER_W, BORDER_W, BORDER_W, BORDER_W);

		ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImg,
				MyApplication.options_avaster);

		holder.mTxt.setText(info.getUserName());
		// Every cell gets the same icon, the resource id passed to the constructor.
		holder.mImgIcon.setBackgroundResource(resourcdId);

		return convertView;
	}

	LinearLayout.LayoutParams lp;
	private static final int BORDER_W = 2;
	int padding;

	private static class GridHolder {
		LinearLayout mLin;
		LinearLayout mAll;
		ImageView mImg;
		ImageView mImgIcon;
		TextView mTxt;
	}

}
