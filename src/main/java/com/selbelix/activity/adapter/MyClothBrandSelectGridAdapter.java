/*
 * Feeds a grid of clothing brand names, building each cell in code instead of inflating a layout.
 * Every getView call creates a new vertical LinearLayout holding one centred TextView, and colours
 * the name red when the brand is selected.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoClothBrand;

import java.util.ArrayList;

public class MyClothBrandSelectGridAdapter extends BaseAdapter {
	/**
	 * Top and bottom padding of each cell, in pixels, the unit setPadding takes.
	 */
	private static final int gridPadding = 10;
	private ArrayList<InfoClothBrand> data;
	private Context context;

	public MyClothBrandSelectGridAdapter(Context context, ArrayList<InfoClothBrand> data) {
		this.context = context;
		this.data = data;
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
		// convertView is not reused, so each call allocates a new cell; a selection change appears
		// once the grid asks for that view again.
		InfoClothBrand info = data.get(position);

		LinearLayout layoutView = new LinearLayout(context);
		// The view id is the position, so the third cell gets id 2.
		layoutView.setId(position);
		layoutView.setOrientation(LinearLayout.VERTICAL);
		layoutView.setGravity(Gravity.CENTER);
		layoutView.setPadding(0, gridPadding, 0, gridPadding);

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);

		if (info.isSelected()) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.textsize_less));
		}
		// 18 is in scaled pixels, the unit setTextSize uses by default.
		textView.setTextSize(18);
		textView.setText(info.getBrand());

		// 设置 textview 参数
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT in both directions lets the text fill the cell, so its centre gravity
		// centres the name in the whole cell.
		textView.setLayoutParams(linParams);

		layoutView.addView(textView);
		return layoutView;

	}

}
