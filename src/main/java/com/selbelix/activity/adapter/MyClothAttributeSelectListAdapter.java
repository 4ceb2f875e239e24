/*
 * Shows a checkable list of Attribute entries in rows of my_cloth_tag_select_dialog_item, reusing
 * rows through a ViewHolder held in the row tag. Each row's text colour and check box follow the
 * item's isSelected flag, so a change to that flag appears only once the row is bound again.
 */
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
import com.selbelix.info.Attribute;

import java.util.ArrayList;

public class MyClothAttributeSelectListAdapter extends BaseAdapter {
	private ArrayList<Attribute> data;
	private LayoutInflater mInflater;
	private Context context;

	public MyClothAttributeSelectListAdapter(Context context, ArrayList<Attribute> data) {
		this.context = context;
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Attribute info = data.get(position);
		// Both branches set the colour and the background, so a recycled row never keeps the state
		// of the item it showed before.
		if (info.isSelected()) {
			holder.txt.setTextColor(context.getResources().getColor(R.color.text_fenhong));
			holder.img.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			holder.txt.setTextColor(Color.WHITE);
			holder.img.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		holder.txt.setText(info.getName());

		return convertView;

	}

	/**
	 * Holds the two child views looked up once per inflated row.
	 */
	static class ViewHolder {
		ImageView img;
		TextView txt;
	}

}
