/*
 * Binds MyShareBean items to rows of icon, text and arrow. The icon and arrow are drawable
 * resource ids set with setImageResource, and the text goes to setText. All three views are set on
 * every bind, so a recycled row never keeps a previous bean's icon, text or arrow.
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
import com.selbelix.info.MyShareBean;

import java.util.List;

/**
 * Rows of a user's page: icon, text and arrow of each MyShareBean.
 */
public class MyShareAdapter extends BaseAdapter {
	private List<MyShareBean> mList;
	private LayoutInflater mInflater;

	public MyShareAdapter(List<MyShareBean> mList, Context context) {
		this.mList = mList;
		// The inflater comes from the context given here, and all rows are inflated from it.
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
			// Inflating with a null root means the parent's layout params are not applied here;
			// the list gives the row its own.
			convertView = mInflater.inflate(R.layout.item_myshare, null);
			holder = new ViewHolder();
			holder.mImgIcon = (ImageView) convertView.findViewById(R.id.item_myshare_img_icon);
			holder.mTxtText = (TextView) convertView.findViewById(R.id.item_myshare_txt);
			holder.mImgArrow = (ImageView) convertView.findViewById(R.id.item_myshare_img_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is read after the holder is ready because the holder is needed in both
		// branches.
		MyShareBean bean = mList.get(position);
		holder.mImgIcon.setImageResource(bean.getIcon());
		holder.mTxtText.setText(bean.getText());
		holder.mImgArrow.setImageResource(bean.getArrow());
		return convertView;
	}

	/**
	 * Caches the row's three views so they are looked up only once per inflated row.
	 */
	private static class ViewHolder {
		ImageView mImgIcon;
		TextView mTxtText;
		ImageView mImgArrow;
	}
}
