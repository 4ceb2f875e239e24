/*
 * Binds InfoActivity items to the piazza action row layout, showing the event photo, the name and
 * a two-line status text. The second line depends on whether the event is finished: it gives
 * either the ranking or a still-running notice, and part of it is coloured red with a
 * SpannableString. Rows are recycled through the ListHolder kept in the view tag.
 */
package com.selbelix.activity.adapter;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import java.util.ArrayList;

public class MyPageActionListAdapter extends BaseAdapter {
	private ArrayList<InfoActivity> mList;
	private LayoutInflater mInflater;
	private Context context;

	public MyPageActionListAdapter(ArrayList<InfoActivity> mList, Context c) {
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
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		InfoActivity info = mList.get(postion);
		ImageLoader.getInstance().displayImage(info.getEventPhotoUrl(),
				holder.imgPhoto, MyApplication.options_common_160);
		holder.txtName.setText(info.getEventName());
		// The first line is the rank info text; a newline then separates it from the status line
		// built below.
		String msg = info.getEventRankinfo();
		if (info.isEventFinished()) {
			msg += "\n";
			msg += "本次排名：第" + info.getEventRanking() + "名";
		} else {
			msg += "\n";
			msg += "目前活动还在进行中";
		}
		SpannableString ss = new SpannableString(msg);
		// Colours the whole ranking number before the trailing 名. The indices must follow any
		// change to the appended text.
		if (info.isEventFinished()) {
			// Example: ranking 12 makes the message end in "第12名"; with message length L the span
			// runs from L-3 to L-1, covering "12" and leaving 名 uncoloured.
			ss.setSpan(new ForegroundColorSpan(Color.RED),
					msg.length() - 1 - String.valueOf(info.getEventRanking()).length(),
					msg.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// The last 10 characters are the newline plus the nine-character running notice, so
			// the whole notice turns red.
			ss.setSpan(new ForegroundColorSpan(Color.RED),
					msg.length() - 10, msg.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.txtDesc.setText(ss);
		return convertView;
	}

	/**
	 * Holds the row's three child views, so recycled rows are bound without findViewById.
	 */
	private static class ListHolder {
		ImageView imgPhoto;
		TextView txtName;
		TextView txtDesc;
	}
}
