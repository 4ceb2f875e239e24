/*
 * Adapts a list of InfoFashion items to rows that each hold one image view, sized to a fixed
 * column width with a height that keeps the item's aspect ratio. The shared ImageLoader then loads
 * the item's image path into that view with options_common_my. The constructor computes the width
 * once, and every getView call reads it.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoFashion;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

/**
 * Two-column list of the user's fashions. Each row shows the fashion's image from the server at
 * its own aspect ratio.
 */
public class FashionListAdapterFor2 extends BaseAdapter {

	static class ViewHolder {
		ImageView imageView;
	}

	private Context mContext;
	private ArrayList<InfoFashion> mData;

	public FashionListAdapterFor2(Context context, ArrayList<InfoFashion> list) {
		this.mContext = context;
		this.mData = list;
		// Half the screen minus 12 dp per column, as in the two-column flow list.
		this.mWidth = 1.0f * UtilPhone.getScreenWidth(this.mContext) / 2.0f
				- UtilPhone.getPxFromDip(context, 12);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a holder here; the tag is read back below for new and
		// recycled rows alike.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_pic);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		InfoFashion info = mData.get(position);

		// The division is done in double because mWidth is a double; for example, a 360 px column
		// and a 720×1080 item give 360 / 720 × 1080 = 540 px.
		double tHeight = this.mWidth / info.getWidth() * info.getHeight();
		holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((int) mWidth,
				(int) tHeight));

		ImageLoader.getInstance().displayImage(info.getImgPath(),
				holder.imageView, MyApplication.options_common_my);
		return convertView;
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers must tell rows apart by position, not by id.
		return 0;
	}

	/**
	 * Column width in pixels, set only in the constructor, so it stays as it was when the adapter
	 * was created.
	 */
	private double mWidth;
}
