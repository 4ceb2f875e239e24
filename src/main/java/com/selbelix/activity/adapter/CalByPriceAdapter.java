/*
 * Lists price-range totals from InfoTagCount entries. Each row shows a range label chosen by the
 * entry's id, followed by its count, in a colour picked by row position from Constant.COLORS_CAL.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;

import java.util.ArrayList;

/**
 * 按价格区间统计用
 * 
 */
public class CalByPriceAdapter extends BaseAdapter {


	int totalNumber=0;
	ArrayList<InfoTagCount> data;
	Context context;
	LayoutInflater inflater;
	
 	/**
 	 * The adapter keeps the caller's list itself, so later changes show after a refresh.
 	 */
 	public CalByPriceAdapter(ArrayList<InfoTagCount> data,Context context) {
		this.data=data;
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}
 	
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so no rows are
		// recycled.
		View view=inflater.inflate(R.layout.item_cal_price, null);
		TextView mName=(TextView)view.findViewById(R.id.tv_cal_name);
		//设置数值
		InfoTagCount bean=data.get(position);
		//按位置取对应的颜色
		mName.setTextColor(context.getResources().getColor(Constant.COLORS_CAL[position]));
		// Ids 0 to 6 map to the ranges from no price up to over 10000 yuan. Any other id leaves
		// the text as the layout set it. The colour lookup above needs COLORS_CAL to have at least
		// getCount() entries.
		switch (bean.getId()) {
		case 0:
			mName.setText("没有价格   "+bean.getCount()+" ");
			break;
		case 1:
			mName.setText("100元以下   "+bean.getCount()+" ");
			break;
		case 2:
			mName.setText("100-500元"+"   "+bean.getCount()+" ");
			break;
		case 3:
			mName.setText("500-1000元"+"   "+bean.getCount()+" ");
			break;
		case 4:
			mName.setText("1000-5000元"+"   "+bean.getCount()+" ");
			break;
		case 5:
			mName.setText("5000-10000元"+"   "+bean.getCount()+" ");
			break;
		case 6:
			mName.setText("10000元以上"+"   "+bean.getCount()+" ");
			break;


		default:
			break;
		}
		
		return view;
	}

}
