/*
 * Shows a grid of images given as drawable resource ids, one ImageView per cell, reusing cells
 * through a holder kept in the view tag. setList must be called before the grid asks for its count
 * or views, because it both supplies the id array and creates the inflater. Until then getCount
 * and getView reach null fields.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbelix.activity.R;

public class PiazzaMasterShowCommentGridAdapter extends BaseAdapter {

	private int[] list;
	private Context context;
	private LayoutInflater mInflater;

	public PiazzaMasterShowCommentGridAdapter(Context context) {
		this.context = context;
	}

	public void setList(int[] _list) {
		this.list = _list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count is the array length, so an empty array gives an empty grid.
		return list.length;
	}

	@Override
	public Object getItem(int index) {
		return list[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		GridHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.piazza_master_show_comment_grid_item, null);
			holder = new GridHolder();
			holder.appImage = (ImageView) convertView.findViewById(R.id.piazza_master_show_comment_grid_item_img);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Each bind loads the drawable for its id from the context's resources, so every array
		// entry must be a valid drawable id.
		holder.appImage.setImageDrawable(context.getResources().getDrawable(list[index]));
		return convertView;
	}

	private static class GridHolder {
		ImageView appImage;
	}

}
