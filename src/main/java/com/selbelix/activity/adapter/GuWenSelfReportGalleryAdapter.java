/*
 * Turns a list of image addresses into gallery items, each an inflated row with one ImageView.
 * ImageLoader loads the address into that view with options_common_160. getItem returns the
 * address string and getItemId returns the position.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;

import java.util.ArrayList;

/**
 * 客户报告中的照片画廊：每项按地址显示一张照片。
 */
public class GuWenSelfReportGalleryAdapter extends BaseAdapter {
	private ArrayList<String> mData;
	private LayoutInflater mInflater;

	public GuWenSelfReportGalleryAdapter(Context context, ArrayList<String> mData) {
		this.mData = mData;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled items reuse the holder stored in their tag; only new items are inflated and
		// searched.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.lv_item_guwenself_report_gallery_imgs, null);
			holder.iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// The address goes to ImageLoader as it is; loading is asynchronous, so the picture
		// appears after getView has returned.
		ImageLoader.getInstance().displayImage(mData.get(pos), holder.iv_image, MyApplication.options_common_160);
		return contentView;
	}

	static class ViewHolder {
		ImageView iv_image;
	}
}
