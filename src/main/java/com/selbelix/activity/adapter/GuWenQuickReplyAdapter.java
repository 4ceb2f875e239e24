/*
 * Shows the elements of an array of any type as single-line text rows, each row's text being
 * String.valueOf of its element, so a null element shows as "null".
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbelix.activity.R;

/**
 * 顾问快捷回复列表：每行显示一条快捷回复的文字，点击由界面处理。
 */
public class GuWenQuickReplyAdapter<T> extends BaseAdapter {
	/**
	 * The caller's array is kept as given and never copied; getCount reads its length, so it must
	 * not be null.
	 */
	private T[] mData;
	private LayoutInflater mInflater;

	public GuWenQuickReplyAdapter(Context context, T[] mData) {
		this.mData = mData;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.length;
	}

	public Object getItem(int position) {
		return mData[position];
	}

	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	public View getView(int pos, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in its tag, so the text view is looked up only
		// once per inflated row.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.lv_item_guwen_self_quick_reply, null);
			holder.tv_quick_reply = (TextView) contentView.findViewById(R.id.tv_content);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		holder.tv_quick_reply.setText(String.valueOf(mData[pos]));
		return contentView;
	}

	static class ViewHolder {
		TextView tv_quick_reply;
	}
}
