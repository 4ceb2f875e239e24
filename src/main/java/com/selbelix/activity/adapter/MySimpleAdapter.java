/*
 * Binds MySimpleBean items to rows of text and an arrow, setting the text with setText and the
 * arrow's drawable resource id with setImageResource. Both are set on every bind, so recycled rows
 * show only the current bean.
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
import com.selbelix.info.MySimpleBean;

import java.util.List;

/**
 * Rows of text with an arrow, one for each MySimpleBean.
 */
public class MySimpleAdapter extends BaseAdapter {
	private List<MySimpleBean> mList;
	private LayoutInflater mInflater;

	/**
	 * The list is kept as given; later changes to it appear once the list view rebinds.
	 */
	public MySimpleAdapter(List<MySimpleBean> mList, Context context) {
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when the list offers none to recycle.
			convertView = mInflater.inflate(R.layout.item_simple, null);
			holder = new ViewHolder();
			holder.mTxtText = (TextView) convertView.findViewById(R.id.item_simple_txt);
			holder.mImgArrow = (ImageView) convertView.findViewById(R.id.item_simple_img_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MySimpleBean bean = mList.get(position);
		// The text and arrow are taken straight from the bean on each bind.
		holder.mTxtText.setText(bean.getText());
		holder.mImgArrow.setImageResource(bean.getArrow());
		return convertView;
	}

	/**
	 * Caches the row's text and arrow views for reuse.
	 */
	private static class ViewHolder {
		TextView mTxtText;
		ImageView mImgArrow;
	}
}
