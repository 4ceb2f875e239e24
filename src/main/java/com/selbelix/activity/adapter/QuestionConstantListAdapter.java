/*
 * Binds consultant answers to recycled rows that show avatar, name, time, answer text and an
 * unread dot, and makes each row's title area open that consultant's detail page. getView builds a
 * ViewHolder the first time a row is inflated and stores it in the view tag. On every call it
 * rebinds all fields from the answer at that position.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.GuWenDetailActivity;
import com.selbelix.activity.view.CircleImageView;
import com.selbelix.info.InfoAnswer;

import java.util.ArrayList;

/**
 * 顾问回答列表
 */
public class QuestionConstantListAdapter extends BaseAdapter {

	private ArrayList<InfoAnswer> mData;
	private LayoutInflater mInflater;
	private Context context;

	public QuestionConstantListAdapter(Context context,
			ArrayList<InfoAnswer> mData) {
		this.mData = mData;
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id, so ids change when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		final InfoAnswer mInfoAnswer = mData.get(position);
		ViewHolder holder;
		// Child views are found only for a newly inflated row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_item_question_consultantlist, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_avator = (CircleImageView) convertView
					.findViewById(R.id.iv_avator);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.layout_dot = (LinearLayout) convertView
					.findViewById(R.id.layout_dot);
			holder.layout_content = (LinearLayout) convertView
					.findViewById(R.id.layout_content);
			holder.layout_title = (RelativeLayout) convertView
					.findViewById(R.id.layout_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty avatar URL shows the default head drawable; otherwise ImageLoader
		// fetches the image with the common 160 options.
		if (mInfoAnswer.getAnswer_avatar() != null
				&& !mInfoAnswer.getAnswer_avatar().equals("")) {
			ImageLoader.getInstance().displayImage(
					mInfoAnswer.getAnswer_avatar(), holder.iv_avator,
					MyApplication.options_common_160);
		} else {
			holder.iv_avator.setImageResource(R.drawable.frame_head_girl);
		}

		// A new listener is set on every bind, so a recycled row opens the answer it now shows,
		// not the one it held before.
		holder.layout_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GuWenDetailActivity.class);
				Bundle bundle = new Bundle();
				// The uid is passed as a string under the "id" key, so uid 42 becomes "42".
				bundle.putString("id", new StringBuilder(
						String.valueOf(mInfoAnswer.getUid())).toString());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.tv_username.setText(mInfoAnswer.getUsername());
		holder.tv_time.setText(mInfoAnswer.getAnswer_time());
		holder.tv_content.setText(mInfoAnswer.getAnswer());

		// Both branches set the dot because a recycled row keeps whatever visibility the previous
		// answer left. INVISIBLE keeps the dot's space in the layout.
		if (mInfoAnswer.getUnread() > 0) {
			holder.layout_dot.setVisibility(View.VISIBLE);
		} else {
			holder.layout_dot.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and cached in the row's tag.
	 */
	static class ViewHolder {
		CircleImageView iv_avator;
		LinearLayout layout_dot;
		TextView tv_username;
		TextView tv_time;
		TextView tv_content;
		LinearLayout layout_content;
		RelativeLayout layout_title;
	}

}
