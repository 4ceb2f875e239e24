/*
 * Supplies a grid of cloth images. Each cell is sized from the screen width so that four columns
 * with three 1-dip gaps fill the row, and its height is 4/3 of its width. A cell shows the cloth's
 * local image when it has a non-empty local path, and its remote image otherwise. Cell views are
 * reused through a holder kept in the view's tag.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoCloth;
import com.selbelix.util.UtilPhone;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class GuWenChooseClothChooseGridAdapter extends BaseAdapter {

	public static final String TAG = GuWenChooseClothChooseGridAdapter.class.getSimpleName();

	private static class ListView {
		RelativeLayout mRlt;
		ImageView img;
	}

	private Context context;
	private ArrayList<InfoCloth> mData;
	private ArrayList<SoftReference<Bitmap>> cache = new ArrayList<SoftReference<Bitmap>>();
	private int mWidth;
	private int mHeight;

	public GuWenChooseClothChooseGridAdapter(Context context, ArrayList<InfoCloth> data) {
		super();
		this.context = context;
		mData = data;

		// Three 1-dip gaps are taken off the screen width and the rest is split four ways with
		// integer division: a 1080 px screen at 3 px per dip gives (1080 - 9) / 4 = 267.
		mWidth = (UtilPhone.getScreenWidth(context) - UtilPhone.getPxFromDip(context, 1) * 3) / 4;
		// Dividing by 0.75 gives a 3:4 portrait cell, so a width of 267 gives a height of 356.
		mHeight = (int) (mWidth / (3 / 4f));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListView holder;
		InfoCloth mCloth = mData.get(position);
		if (convertView == null) {
			holder = new ListView();

			convertView = LayoutInflater.from(context).inflate(R.layout.my_cloth_multi_upload_item_grid_choose, null);
			holder.mRlt = (RelativeLayout) convertView.findViewById(R.id.my_cloth_multi_upload_item_grid_choose_rlt);
			holder.img = (ImageView) convertView.findViewById(R.id.my_cloth_multi_upload_item_grid_choose_img);
			convertView.setTag(holder);
		} else {
			holder = (ListView) convertView.getTag();
		}
		holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The size is applied on every bind, so a reused view always gets this adapter's cell
		// size.
		holder.mRlt.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		// A non-empty local path wins. The remote path is used only when the local one is null or
		// empty.
		if (mCloth.getImgPath() != null && !mCloth.getImgPath().equals("")) {
			ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mCloth.getImgPath(), 1), holder.img, MyApplication.options_common_my);
		} else {
			ImageLoader.getInstance().displayImage(mCloth.getRemoteImgPath(), holder.img, MyApplication.options_common_my);
		}
		return convertView;
	}
}
