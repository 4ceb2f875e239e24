/*
 * Feeds a grid of clothing tags where each cell is a square picture with a "tag  (count)" caption,
 * or a fixed add-tag picture for the placeholder entry. The constructor computes one cell size
 * from the screen width and builds one LayoutParams object, and getView applies that same object
 * to every cell. Pictures load asynchronously through the shared ImageLoader with display options
 * taken from MyApplication. Views are recycled through a GridHolder stored in each view's tag.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyClothTabGridAdapter extends BaseAdapter {

	private static final String TAG = MyClothTabGridAdapter.class
			.getSimpleName();

	private Context context;

	private ArrayList<InfoTagCount> data;
	private int type;
	private LayoutInflater mInflater;
	private int mWidth;
	private int mHeight;
	OnClothListButtonClick onClothListButtonClick;

	/**
	 * Stores the new type, then calls notifyDataSetChanged so the grid asks getView for its
	 * visible cells again.
	 */
	public void setType(int type) {
		this.type = type;
		this.notifyDataSetChanged();
	}

	public MyClothTabGridAdapter(Context context, ArrayList<InfoTagCount> data,
			int type) {
		super();
		this.context = context;
		this.data = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
		// Two columns of square cells: four 3dp gaps are subtracted from the screen width and the
		// rest is halved. For example, a 1080px screen with 9px per gap gives (1080 - 36) / 2 =
		// 522px per side.
		mWidth = (UtilPhone.getScreenWidth(context) - UtilPhone
				.getPxFromDip(context, 3) * 4) / 2;
		mHeight = mWidth;
		// Built once here and shared by every cell, so all cells get the same size.
		params = new AbsListView.LayoutParams(mWidth, mHeight);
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

	AbsListView.LayoutParams params;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_cloth_tab_gridview_item, null);
			holder = new GridHolder();
			holder.mImg = (ImageView) convertView.findViewById(R.id.iv_lastcloth);
			holder.mClothName = (TextView) convertView.findViewById(R.id.tv_clothname);
			holder.mDelete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.mLayoutAll = (RelativeLayout) convertView
					.findViewById(R.id.layout_all);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Guards against a position past the end of the list. In that case the new or recycled
		// view is returned with whatever it already held.
		if (data != null && position < data.size()) {			
			final InfoTagCount info = data.get(position);
			holder.mLayoutAll.setLayoutParams(params);
			// id -100 marks the "add tag" placeholder item
			if (info.getId() != -100) {
				// Real tags load their picture from the local path. The caption puts two spaces
				// before the count, so tag "Coat" with count 5 shows "Coat  (5)".
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(info.getImagePath(),0), holder.mImg,
						MyApplication.options_common_my_2);
				holder.mClothName.setText(info.getTag() + "  (" + info.getCount() + ")");
				holder.mClothName.setVisibility(View.VISIBLE);
			} else {
				// A recycled cell may still have a load running for an earlier tag. Cancelling it
				// stops that picture from landing on top of the add-tag drawable set next.
				ImageLoader.getInstance().cancelDisplayTask(holder.mImg);
				holder.mImg.setImageResource(R.drawable.cloth_addtag);
				holder.mClothName.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so later getView calls skip findViewById.
	 */
	private static class GridHolder {
		ImageView mImg;
		TextView mClothName;
		TextView mDelete;
		RelativeLayout mLayoutAll;
	}

	/**
	 * Callback pair for edit and delete actions on a tag, stored through the setter below.
	 */
	public interface OnClothListButtonClick {
		public void onEditCloth(InfoTagCount info);

		public void onDeleteCloth(InfoTagCount info);
	}

	public OnClothListButtonClick getOnClothListButtonClick() {
		return onClothListButtonClick;
	}

	public void setOnClothListButtonClick(
			OnClothListButtonClick onClothListButtonClick) {
		this.onClothListButtonClick = onClothListButtonClick;
	}

	private static final int BORDER_DIP = 2;
}
