package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbelix.activity.R;

import java.util.ArrayList;

/**
 * Brand names for the brand dialog, in the same row layout as MyClothBrandSelectListAdapter but
 * fed with plain strings. A row has no selection of its own: a tap picks the brand and closes the
 * dialog, so the checkbox is hidden.
 */
public class MyClothBrandSelectListAdapter2 extends BaseAdapter {
	private ArrayList<String> data;
	private LayoutInflater mInflater;

	public MyClothBrandSelectListAdapter2(Context context, ArrayList<String> data) {
		this.data = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_cloth_tag_select_dialog_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.my_cloth_tag_select_dialog_item_img);
			holder.txt = (TextView) convertView.findViewById(R.id.my_cloth_tag_select_dialog_item_txt);
			holder.img.setVisibility(View.GONE);
			holder.txt.setTextColor(Color.WHITE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt.setText(data.get(position));

		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView txt;
	}

}
