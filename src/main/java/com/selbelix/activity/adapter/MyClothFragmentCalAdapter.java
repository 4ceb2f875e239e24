/*
 * Builds list rows that show each tag's share of a total count as a colored bar and a percent
 * label. The constructor sums every entry's count into totalNumber once. getView divides each
 * entry's count by that sum, rounds it to a whole percent, and sizes the bar from that percent.
 * Colors cycle through Constant.COLORS_CAL by position, so a row's bar and its percent text always
 * share one color.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyClothFragmentCalAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<InfoTagCount> data;
	
	/**
	 * Sum of the counts of all entries, set only in the constructor; it is the divisor for every
	 * row's percent.
	 */
	int totalNumber = 0;
	
	LayoutInflater inflater;
	
	public MyClothFragmentCalAdapter(ArrayList<InfoTagCount> data,Context context){
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		for(InfoTagCount info : data){
			totalNumber+=info.getCount();
		}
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
		convertView = inflater.inflate(R.layout.item_lv_myclothfragment_cal, null);
		
		TextView mName = (TextView) convertView.findViewById(R.id.tv_cal_name);
		TextView mLength = (TextView) convertView.findViewById(R.id.tv_cal_length);
		TextView mPercent = (TextView) convertView.findViewById(R.id.tv_cal_precent);
		
		InfoTagCount bean = data.get(position);
		
		mName.setText(bean.getTag());
		
		// Wraps the position so colors repeat; with 5 colors, position 7 uses index 2.
		int index = position%Constant.COLORS_CAL.length;
		mLength.setBackgroundColor(context.getResources().getColor(Constant.COLORS_CAL[index]));
		
		// Float division keeps the fraction; with counts 3 and 1 the total is 4, so the first row
		// gives 0.75, which rounds to 75.
		float ff = bean.getCount()*1.0f/totalNumber;
		int percent = Math.round(ff * 100);
		
		mPercent.setText(percent+"%");
		mPercent.setTextColor(context.getResources().getColor(Constant.COLORS_CAL[index]));
		
		// The bar is percent*2 dip wide and 18 dip high, so 75% gives 150 dip and 100% gives 200
		// dip.
		LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
				UtilPhone.getPxFromDip(context, percent*2),UtilPhone.getPxFromDip(context, 18));
		mLength.setLayoutParams(Layoutparams);
		
		return convertView;
	}

}
