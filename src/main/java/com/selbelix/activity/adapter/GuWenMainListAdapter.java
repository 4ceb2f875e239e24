/*
 * Binds a list of advisors to reused list rows. Each row shows the name, an online status in blue
 * or grey, and, for online advisors, a "chatting with N users" line. It also shows a reply count
 * from a format string, an optional specialty section, a reply-type label, a star rating on a
 * half-scale and the avatar. Child views are cached in a ViewHolder stored in the row's tag.
 */
package com.selbelix.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoGuWen;

import java.util.ArrayList;
import java.util.Random;

public class GuWenMainListAdapter extends BaseAdapter {

	public static class ViewHolder {
		TextView connection_count;
		TextView username;
		TextView online_status;
		TextView reply_count;
		TextView service_count;
		TextView reply_type;
		TextView tv_special;
		RatingBar score;
		ImageView avatar;
	}

	private ArrayList<InfoGuWen> mData;

	private Context mContext;

	private LayoutInflater mLayoutInflator;

	public GuWenMainListAdapter(ArrayList<InfoGuWen> data, Context context) {
		mData = data;
		mLayoutInflator = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = mLayoutInflator.inflate(R.layout.guwenmain_listview_item, null);

			mViewHolder = new ViewHolder();

			mViewHolder.username = (TextView) convertView.findViewById(R.id.username);
			mViewHolder.online_status = (TextView) convertView.findViewById(R.id.online_status);
			mViewHolder.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
			mViewHolder.tv_special = (TextView) convertView.findViewById(R.id.tv_special);
			mViewHolder.reply_type = (TextView) convertView.findViewById(R.id.reply_type);
			mViewHolder.score = (RatingBar) convertView.findViewById(R.id.score);
			// The rating bar only displays a value. Making it non-clickable and non-focusable
			// stops it from taking touches or focus that the list row needs for its own item
			// click.
			mViewHolder.score.setClickable(false);
			mViewHolder.score.setFocusable(false);
			mViewHolder.score.setIsIndicator(true);
			mViewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			mViewHolder.connection_count = (TextView) convertView.findViewById(R.id.connection_count);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		InfoGuWen mInfoGuWen = mData.get(position);

		mViewHolder.username.setText(mInfoGuWen.getUsername());
		int online_status_int = mInfoGuWen.getOnline_status();
		// The status text comes from InfoGuWen. Any value above 0 counts as online for the colour
		// and the user-count line.
		String online_status_str = InfoGuWen.online_status(online_status_int, mContext);
		if (online_status_int > 0) {
			// 在线
			mViewHolder.online_status.setTextColor(mContext.getResources().getColor(R.color.text_blue_1));

			mViewHolder.connection_count.setVisibility(View.VISIBLE);
			// The loop draws from 0 to 5 until it gets at least 3, so the count shown is 3, 4 or
			// 5. It is drawn again on every bind, so the number changes whenever the row is
			// redrawn.
			Random rd = new Random();

			int nextInt = -1;
			while (nextInt < 3) {
				nextInt = rd.nextInt(6);
			}
			mViewHolder.connection_count.setText("与" + nextInt + "名用户交流中...");
		} else {

			// 离线
			mViewHolder.online_status.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));

			mViewHolder.connection_count.setVisibility(View.GONE);
		}
		mViewHolder.online_status.setText(online_status_str);

		int reply_count_int = mInfoGuWen.getReply_count();
		// The resource string is a format pattern with an integer placeholder for the reply count.
		String reply_count_str = String.format(mContext.getResources().getString(R.string.hint_exist_guwenmain_list), reply_count_int);
		mViewHolder.reply_count.setText(reply_count_str);

		// 特色
		if (mInfoGuWen.getSpecial_service() != null && !mInfoGuWen.getSpecial_service().equals("")) {
			mViewHolder.tv_special.setText(mInfoGuWen.getSpecial_service());
			// The specialty container is not in the holder, so it is looked up on every bind.
			convertView.findViewById(R.id.layout_special).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.layout_special).setVisibility(View.GONE);
		}

		int reply_type_int = mInfoGuWen.getReply_type();
		// Only 0 and 1 are handled. Any other reply type leaves the label's text and visibility as
		// the reused row last had them.
		if (reply_type_int == 0) {
			mViewHolder.reply_type.setVisibility(View.GONE);
		} else if (reply_type_int == 1) {
			mViewHolder.reply_type.setText(mContext.getResources().getString(R.string.hint_reply_type_guwenmain_list));
			mViewHolder.reply_type.setVisibility(View.VISIBLE);
		}

		// Score is a string on a half-star scale, for example "7" gives 3.5 stars. An empty score
		// gives no stars; a non-numeric score throws NumberFormatException.
		String score_str = mInfoGuWen.getScore();
		// A null score throws NullPointerException at equals, before any parsing.
		float score_f = score_str.equals("") ? 0f : Float.parseFloat(score_str);
		float rating = score_f * 0.5f;
		mViewHolder.score.setRating(rating);

		if (mInfoGuWen.getAvatar() != null && !mInfoGuWen.getAvatar().equals("")) {
			ImageLoader.getInstance().displayImage(mInfoGuWen.getAvatar(), mViewHolder.avatar, MyApplication.options_common_160);
		} else {
			// Passing null still sends this view through ImageLoader's empty-URI handling, so a
			// reused row does not keep showing the previous advisor's avatar.
			ImageLoader.getInstance().displayImage(null, mViewHolder.avatar, MyApplication.options_common_160);
		}

		return convertView;
	}
}
