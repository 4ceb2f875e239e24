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
 * 品牌空间列表：图标、名称、箭头
 */
public class PinPaiShowListAdapter extends BaseAdapter {
	private List<MyShareBean> mList;
	private LayoutInflater mInflater;

	public PinPaiShowListAdapter(List<MyShareBean> mList, Context context) {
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
			convertView = mInflater.inflate(R.layout.item_list_pinpaishow, null);
			holder = new ViewHolder();
			holder.mImgIcon = (ImageView) convertView.findViewById(R.id.image);
			holder.mTxtName = (TextView) convertView.findViewById(R.id.title);
			holder.mImgArrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyShareBean bean = mList.get(position);
		holder.mImgIcon.setImageResource(bean.getIcon());
		holder.mTxtName.setText(bean.getText());
		holder.mImgArrow.setImageResource(bean.getArrow());
		return convertView;
	}

	private static class ViewHolder {
		ImageView mImgIcon;
		TextView mTxtName;
		ImageView mImgArrow;
	}
}
