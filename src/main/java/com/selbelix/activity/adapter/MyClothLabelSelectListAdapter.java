/*
 * Shows a list of labels, each with a checkbox image and text, and tints the rows whose InfoLabel
 * reports isSelected. Rows are recycled through a ViewHolder kept as the view's tag. Every bind
 * redraws the row from the item's flag, so changing the flag in the data and calling
 * notifyDataSetChanged updates the display.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoLabel;

import java.util.ArrayList;

public class MyClothLabelSelectListAdapter extends BaseAdapter{
	

	private Context context;  
    private LayoutInflater mInflater; 
    private ArrayList<InfoLabel> data;
	
	public MyClothLabelSelectListAdapter(Context context,ArrayList<InfoLabel> data) {
		this.context = context;
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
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
		
		ViewHolder holder = null;
		// The holder is created and stored in the tag only when a row is first inflated; recycled
		// rows read it back.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_cloth_tag_select_dialog_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.my_cloth_tag_select_dialog_item_img);
			holder.txt = (TextView) convertView.findViewById(R.id.my_cloth_tag_select_dialog_item_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		InfoLabel info = data.get(position);
		
		// Both branches set the text color and the image, because a recycled row may still show
		// the previous item's state.
		if(info.isSelected()){
			holder.txt.setTextColor(context.getResources().getColor(R.color.text_fenhong));
			holder.img.setBackgroundResource(R.drawable.checkbox_checked);
		}else{
			// ARGB value for opaque white.
			holder.txt.setTextColor(0xFFFFFFFF);
			holder.img.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		holder.txt.setText(info.getTag());
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	static class ViewHolder{
		ImageView img;
		TextView txt;
	}

}
