/*
 * Binds the user's own advisors to reused list rows. Every row shows the avatar (with a default
 * drawable), a reply label, the service status text, the online status colour, the name and an
 * unread-message dot. A tap on the avatar opens GuWenDetailActivity with the advisor's uid.
 * Service status 2 or 3 changes the row's middle part: the score, reply count and service count
 * give way to a price-type line and a time line.
 */
package com.selbelix.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.GuWenDetailActivity;
import com.selbelix.info.InfoGuWen;
import com.selbelix.info.InfoMyGuWen;

import java.util.ArrayList;

public class GuWenMyMainListAdapter extends BaseAdapter {

	public static class ViewHolder {
		ImageView iv_avatar;
		/** 未读消息--红点标示 */
		ImageView iv_new_message_number;
		TextView tv_online_status;
		TextView tv_username;
		/** 顾问服务状态 */
		TextView tv_service_status;
		/** 服务分类 */
		TextView tv_service_type;
		/** 服务次数或时间 */
		TextView tv_service_count_or_time;
		/** 是否有新的回复 */
		TextView tv_reply_type;
		TextView tv_reply_count;
		LinearLayout layout_deadline;
		RatingBar ratingbar_score;
	}

	private ArrayList<InfoMyGuWen> mData;

	private Context mContext;

	private LayoutInflater mLayoutInflator;

	public GuWenMyMainListAdapter(ArrayList<InfoMyGuWen> data, Context context) {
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
	public View getView(int position, View view, ViewGroup parent) {
		final InfoMyGuWen mInfoMyGuWen = mData.get(position);
		ViewHolder mViewHolder;
		if (view == null) {
			view = mLayoutInflator.inflate(R.layout.listview_item_guwen_my_main, null);

			mViewHolder = new ViewHolder();

			mViewHolder.ratingbar_score = (RatingBar) view.findViewById(R.id.ratingbar_score);
			mViewHolder.tv_reply_count = (TextView) view.findViewById(R.id.tv_reply_count);
			mViewHolder.tv_reply_type = (TextView) view.findViewById(R.id.tv_reply_type);
			mViewHolder.tv_service_status = (TextView) view.findViewById(R.id.tv_service_status);
			mViewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
			mViewHolder.tv_online_status = (TextView) view.findViewById(R.id.tv_online_status);
			mViewHolder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);

			mViewHolder.tv_service_type = (TextView) view.findViewById(R.id.tv_service_type);
			// Hidden when the row is created. After that, each bind sets it visible or GONE
			// according to the service status.
			mViewHolder.tv_service_type.setVisibility(View.GONE);
			mViewHolder.tv_service_count_or_time = (TextView) view.findViewById(R.id.tv_service_count_or_time);

			mViewHolder.iv_new_message_number = (ImageView) view.findViewById(R.id.iv_new_message_number);

			mViewHolder.layout_deadline = (LinearLayout) view.findViewById(R.id.layout_deadline);
			float imgWidth = 0;
			// The dimension comes back in pixels and is truncated before it is multiplied. The
			// cast applies to imgWidth alone, so 54.6 px gives 54 * 5 = 270, not 273.
			imgWidth = mContext.getResources().getDimension(R.dimen.text_18);
			imgWidth = (int) imgWidth * 5;
			// The avatar is made square at five times the text size, once per created row. Reused
			// rows keep that size.
			ViewGroup.LayoutParams lp = mViewHolder.iv_avatar.getLayoutParams();
			lp.width = (int) imgWidth;
			lp.height = (int) imgWidth;
			mViewHolder.iv_avatar.setLayoutParams(lp);

			// The reply label gets the avatar's width so the two line up, and its height is left
			// unchanged.
			lp = mViewHolder.tv_reply_type.getLayoutParams();
			lp.width = (int) imgWidth;
			mViewHolder.tv_reply_type.setLayoutParams(lp);

			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}


		if (mInfoMyGuWen.getAvatar() != null && !mInfoMyGuWen.getAvatar().equals("")) {
			ImageLoader.getInstance().displayImage(mInfoMyGuWen.getAvatar(), mViewHolder.iv_avatar, MyApplication.options_common_160);
		} else {
			mViewHolder.iv_avatar.setImageResource(R.drawable.frame_head_girl);
		}

		int reply_type_int = mInfoMyGuWen.getReply_type();
		// Here reply type 0 shows the label and every other value hides it. This is the reverse of
		// GuWenMainListAdapter, where 1 shows it.
		if (reply_type_int == 0) {
			mViewHolder.tv_reply_type.setText(mContext.getResources().getString(R.string.hint_reply_type_guwenmain_list));
			mViewHolder.tv_reply_type.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tv_reply_type.setVisibility(View.GONE);
		}

		// 顾问服务状态
		String stateStr = InfoMyGuWen.getServiceTypeStr(mInfoMyGuWen.getService_status(), mViewHolder.tv_service_status);
		mViewHolder.tv_service_status.setText(stateStr);

		int online_status_int = mInfoMyGuWen.getOnline_status();
		String online_status_str = InfoGuWen.online_status(online_status_int, mContext);
		if (online_status_int > 0) {
			// 在线
			mViewHolder.tv_online_status.setTextColor(mContext.getResources().getColor(R.color.text_blue_1));
		} else {
			// 离线
			mViewHolder.tv_online_status.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
		}
		mViewHolder.tv_online_status.setText(online_status_str);

		mViewHolder.tv_username.setText(mInfoMyGuWen.getUsername());

		boolean state = true;
		// Statuses 2 and 3 switch to the price and time layout. Every other value, including
		// unknown ones, takes the score and count layout.
		switch (mInfoMyGuWen.getService_status()) {
		case 2:
		case 3:
			state = false;
			break;
		default:
			break;
		}
		if (state) {
			mViewHolder.layout_deadline.setVisibility(View.VISIBLE);
			mViewHolder.tv_service_type.setVisibility(View.GONE);

			// An empty score clears the bar. A null score throws, and so does a
			// non-numeric one. "7" gives 3.5 stars.
			if (!mInfoMyGuWen.getScore().equals("")) {
				float rating = (Float.parseFloat(mInfoMyGuWen.getScore())) * 0.5f;
				mViewHolder.ratingbar_score.setRating(rating);
			} else {
				mViewHolder.ratingbar_score.setRating(0f);
			}

			int reply_count_int = mInfoMyGuWen.getReply_count();
			String reply_count_str = String.format(mContext.getResources().getString(R.string.hint_exist_guwenmain_list), reply_count_int);
			mViewHolder.tv_reply_count.setText(reply_count_str);
			// The service count is a string parsed as an int. An empty or non-numeric value throws
			// NumberFormatException, while an empty score is handled above.
			int service_count_int = Integer.parseInt(mInfoMyGuWen.getService_count());
			String service_count_str = String.format(mContext.getResources().getString(R.string.hint_fuwu_guwenmain_list), service_count_int);
			mViewHolder.tv_service_count_or_time.setText(service_count_str);
		} else {

			mViewHolder.layout_deadline.setVisibility(View.GONE);
			mViewHolder.tv_service_type.setVisibility(View.VISIBLE);

			// 服务分类
			if (mInfoMyGuWen.getService_time_type() == 0) {
				// 单次
				mViewHolder.tv_service_type.setText("类型：" + mInfoMyGuWen.getPrice_once() + "元/" + InfoMyGuWen.getService_time_type_str(mInfoMyGuWen.getService_time_type()));
			} else {
				// 订制
				mViewHolder.tv_service_type.setText("类型：" + mInfoMyGuWen.getTotal_price() + "元/" + InfoMyGuWen.getService_time_type_str(mInfoMyGuWen.getService_time_type()));
			}

			// 服务时间
			if (mInfoMyGuWen.getService_status() == 2) {
				mViewHolder.tv_service_count_or_time.setText("时间：" + mInfoMyGuWen.getTime());
			} else {
				mViewHolder.tv_service_count_or_time.setText("");
			}

		}

		if (mInfoMyGuWen.isNewMsg()) {
			// 新消息
			mViewHolder.iv_new_message_number.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.iv_new_message_number.setVisibility(View.GONE);
		}

		// A new listener is set on every bind and captures this row's final item. After the row is
		// reused, a tap opens the advisor now shown, not an earlier one.
		mViewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, GuWenDetailActivity.class);
				Bundle mBundle = new Bundle();
				// The advisor's uid is passed under the extra key "id".
				mBundle.putString("id", mInfoMyGuWen.getUid());
				mIntent.putExtras(mBundle);
				mContext.startActivity(mIntent);
			}

		});

		return view;
	}

}
