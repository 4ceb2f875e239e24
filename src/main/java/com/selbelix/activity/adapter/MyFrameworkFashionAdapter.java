/*
 * Binds InfoFrameworkFashion items to an inflated list row with a large image, a tag line and a
 * description. getView reuses a recycled row through the ViewHolder stored in its tag. It then
 * sets the image height from the screen height, starts an ImageLoader load and formats the
 * space-separated tag string.
 */
package com.selbelix.activity.adapter;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoFrameworkFashion;
import com.selbelix.util.UtilPhone;

import java.util.List;

public class MyFrameworkFashionAdapter extends BaseAdapter {
	private List<InfoFrameworkFashion> mData;
	private LayoutInflater mInflater;
	private Context context;

	public MyFrameworkFashionAdapter(Context c, List<InfoFrameworkFashion> mData) {
		super();
		this.mData = mData;
		context = c;
		mInflater = (LayoutInflater) c.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int index, View view, ViewGroup vg) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = mInflater.inflate(R.layout.my_fashion_formwork_listview_item, null);
			vh.mImgVFramwork = (ImageView) view.findViewById(R.id.myfahsion_framework_data_img);
			vh.mTxtTag = (TextView) view.findViewById(R.id.myfahsion_framework_description_tag_array);
			vh.mTxtDesc = (TextView) view.findViewById(R.id.myfahsion_framework_description);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		InfoFrameworkFashion info = mData.get(index);
		LayoutParams layoutParams = vh.mImgVFramwork.getLayoutParams();
		// The image takes two thirds of the screen height, recomputed on each bind; e.g. a
		// 1920-pixel screen gives 1920*4/6 = 1280, and multiplying first keeps 4/6 from truncating
		// to zero.
		layoutParams.height = UtilPhone.getScreenHeight(context) * 4 / 6;
		vh.mImgVFramwork.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(info.getImagePath(), vh.mImgVFramwork, MyApplication.options_common_ivs);
		// Each space-separated word is wrapped as #word# plus a space, so "red coat" becomes
		// "#red# #coat# "; two spaces in a row yield an empty token and thus "##", and an empty
		// tag gives "## ".
		String[] split = info.getTag().split(" ");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < split.length; i++) {
			sb.append("#" + split[i] + "# ");
		}
		vh.mTxtTag.setText(sb.toString());
		vh.mTxtDesc.setText(info.getDescription());
		return view;
	}

	/**
	 * Caches the three child views found once per inflated row, so recycled rows skip
	 * findViewById.
	 */
	private static class ViewHolder {
		ImageView mImgVFramwork;
		TextView mTxtTag;
		TextView mTxtDesc;
	}
}
