/*
 * Binds InfoActivity items to the piazza action row layout with a photo, a name, a shortened
 * description and a participant count. Recycled rows are rebound through the ListHolder kept in
 * the view tag. New rows are inflated, and their four child views are looked up once.
 */
package com.selbelix.activity.adapter;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoActivity;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class PiazzaActionListAdapter extends BaseAdapter {
	private ArrayList<InfoActivity> mList;
	private LayoutInflater mInflater;
	private Context context;

	public PiazzaActionListAdapter(ArrayList<InfoActivity> mList, Context c) {
		this.mList = mList;
		this.context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ListHolder holder;
		if (convertView == null) {
			holder = new ListHolder();
			convertView = mInflater.inflate(
					R.layout.piazza_action_listview_item, null);
			holder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.piazza_action_listview_item_img);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.piazza_action_listview_item_txt_name);
			holder.txtDesc = (TextView) convertView
					.findViewById(R.id.piazza_action_listview_item_txt_desc);
			holder.txtNum = (TextView) convertView
					.findViewById(R.id.piazza_action_listview_item_txt_number);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		// Position indexes straight into mList, whose size getCount reports.
		InfoActivity info = mList.get(postion);
		ImageLoader.getInstance().displayImage(info.getEventPhotoUrl(),
				holder.imgPhoto, MyApplication.options_common_160);
		holder.txtName.setText(info.getEventName());
		if (info.getEventDescCat() != null
				&& "".equals(info.getEventDescCat())) {
			holder.txtDesc.setText(UtilWMYC.getSubString(
					info.getEventDesc(), 50));
		} else {
			holder.txtDesc.setText(UtilWMYC.getSubString(
					info.getEventDesc(), 50));
		}
		// The count sits between the joined label and the person unit, e.g. 35 shows 已参加：35人.
		holder.txtNum.setText("已参加：" + info.getEventNumber() + "人");
		return convertView;
	}

	/**
	 * Caches a row's four child views; this adapter inflates the same row layout as
	 * MyPageActionListAdapter and additionally looks up the number view.
	 */
	private static class ListHolder {
		ImageView imgPhoto;
		TextView txtName;
		TextView txtDesc;
		TextView txtNum;
	}
}
