/*
 * Binds a list of named entries to single-text rows and colors each row by its selected flag:
 * text_fenhong for selected entries and text_black otherwise. Rows are inflated once and reused
 * through a holder in the view tag. The selection state lives in the beans, so a change to it
 * shows only when the rows are bound again.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.MySlidingBean;

import java.util.List;

public class PizzaSlidingLvAdapter extends BaseAdapter {
	List<MySlidingBean> data;
	LayoutInflater inflater;
	Context _context;

	public PizzaSlidingLvAdapter(List<MySlidingBean> data, Context _context) {
		this.data = data;
		this._context = _context;
		this.inflater = LayoutInflater.from(_context);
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
		Holer hoder = null;
		if (convertView == null) {
			hoder = new Holer();
			convertView = inflater.inflate(R.layout.pizza_slidinglv_item, null);
			hoder.textView = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(hoder);
		} else {
			hoder = (Holer) convertView.getTag();
		}
		MySlidingBean bean = data.get(position);
		hoder.textView.setText(bean.getName());
		// Both branches set a color so a recycled row that was selected does not keep its
		// highlight.
		if (bean.isSelected()) {
			hoder.textView.setTextColor(_context.getResources().getColor(R.color.text_fenhong));
		} else {
			hoder.textView.setTextColor(_context.getResources().getColor(R.color.text_black));
		}
		return convertView;
	}

	static class Holer {
		TextView textView;
	}
}
