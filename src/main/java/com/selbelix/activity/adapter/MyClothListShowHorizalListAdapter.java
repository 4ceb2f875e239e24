/*
 * Binds InfoTagCount items to single-text cells showing each item's tag. The highlight comes from
 * each item's own selected flag, not from any state in this adapter. The screen therefore changes
 * the selection by changing those flags and having the strip bound again.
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

import java.util.ArrayList;

/**
 * The strip of sub-categories above a category's clothes. Each entry shows the sub-category's
 * name; the selected one is highlighted.
 */
public class MyClothListShowHorizalListAdapter extends BaseAdapter {

	/**
	 * Used only to resolve colour resources while binding.
	 */
	private Context context;
	private ArrayList<InfoTagCount> data;
	private LayoutInflater mInflater;

	public MyClothListShowHorizalListAdapter(Context context, ArrayList<InfoTagCount> data) {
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
		// The null start is always replaced, since both branches below assign the holder.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mycloth_listshow_horizal_listview_item, null);
			holder.txt = (TextView) convertView
					.findViewById(R.id.mycloth_listshow_horizal_listview_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoTagCount info = data.get(position);
		// Both branches set the look, because a recycled entry would otherwise keep the previous
		// item's highlight.
		if (info.isSelected()) {
			// setTextColor needs a resolved colour value, hence getColor, while
			// setBackgroundResource takes the resource id itself.
			holder.txt.setTextColor(context.getResources().getColor(R.color.color_white));
			holder.txt.setBackgroundResource(R.color.text_fenhong);
		} else {
			holder.txt.setTextColor(context.getResources().getColor(R.color.text_black));
			holder.txt.setBackgroundResource(R.color.bg_white);
		}
		// The text is set after the colours and on every bind, whatever the selection.
		holder.txt.setText(info.getTag());
		return convertView;
	}

	static class ViewHolder {
		TextView txt;
	}
}
