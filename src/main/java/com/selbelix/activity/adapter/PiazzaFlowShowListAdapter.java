/*
 * Feeds a column of flow images whose heights follow each item's thumbnail aspect ratio. The
 * constructor fixes the display width at a third of the screen. getView inflates infos_list only
 * for a fresh row and keeps its ImageView in a ViewHolder tag. It then sizes that view and hands
 * the flow image URL to the shared ImageLoader.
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
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class PiazzaFlowShowListAdapter extends BaseAdapter {

	static class ViewHolder {
		ImageView imageView;
	}

	private Context mContext;
	private ArrayList<InfoFlow> mData;

	public PiazzaFlowShowListAdapter(Context context, ArrayList<InfoFlow> list) {
		this.mContext = context;
		this.mData = list;

		this.mWidth = 1.0f * UtilPhone.getScreenWidth(this.mContext) / 3.0f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InfoFlow info = mData.get((position));

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_pic);
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();

		// mWidth is a double, so the division is floating point even for integer thumb sizes. A
		// 360 px column and a 200 by 300 thumb give 360 / 200 * 300 = 540 px high, and the int
		// casts below truncate any fraction.
		double tHeight = this.mWidth / info.getThumb_width()
				* info.getThumb_height();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) mWidth,
				(int) tHeight);
		holder.imageView.setLayoutParams(lp);

		ImageLoader.getInstance().displayImage(info.getFlowImage(),
				holder.imageView, MyApplication.options_common_160);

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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	private OnLayoutClickListener onLayoutClickListener;

	public interface OnLayoutClickListener {
		public void onLayoutClick(InfoFlow info);
	}

	public OnLayoutClickListener getOnLayoutClickListener() {
		return onLayoutClickListener;
	}

	public void setOnLayoutClickListener(
			OnLayoutClickListener onLayoutClickListener) {
		this.onLayoutClickListener = onLayoutClickListener;
	}

	private double mWidth;
}
