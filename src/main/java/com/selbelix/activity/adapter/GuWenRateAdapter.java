/*
 * Binds InfoGuWenComment items to rows showing an avatar, a name, a time, a rating bar, a line of
 * three sub-scores and the comment text. The avatar is loaded by ImageLoader with options_avaster.
 * All four scores arrive as strings and pass through toStars before they are shown. Each field is
 * set on every bind, so a recycled row shows nothing from its previous item.
 */
package com.selbelix.activity.adapter;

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
import com.selbelix.info.InfoGuWenComment;

import java.util.ArrayList;

/**
 * 顾问评价列表：评价人头像、昵称、时间、总评分（0-10 分，显示为星级）、三项评分和评价内容。
 */
public class GuWenRateAdapter extends BaseAdapter {
	private ArrayList<InfoGuWenComment> mData;
	private Context context;
	private LayoutInflater mInflater;

	public GuWenRateAdapter(Context context, ArrayList<InfoGuWenComment> mData) {
		this.mData = mData;
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View contentView, ViewGroup parent) {
		// The item is fetched before the holder work because every branch below binds from it.
		InfoGuWenComment mInfo = mData.get(pos);
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.lv_item_guwenrate, null);
			holder.iv_avatar = (ImageView) contentView.findViewById(R.id.avatar);
			holder.tv_username = (TextView) contentView.findViewById(R.id.username);
			holder.tv_rate_time = (TextView) contentView.findViewById(R.id.tv_time);
			holder.ratingbar_score = (RatingBar) contentView.findViewById(R.id.score);
			holder.tv_score = (TextView) contentView.findViewById(R.id.tv_hint_score);
			holder.tv_rate_content = (TextView) contentView.findViewById(R.id.tv_content);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		ImageLoader.getInstance().displayImage(mInfo.getAvatar_image(), holder.iv_avatar, MyApplication.options_avaster);
		holder.tv_username.setText(mInfo.getUsername());
		holder.tv_rate_time.setText(mInfo.getRate_time());
		// 分数为 0-10 的文字，星级 = 分数 × 0.5
		holder.ratingbar_score.setRating(toStars(mInfo.getTotal_score()));
		// The three sub-scores are halved like the total and passed as floats in the order
		// professional, attitude, response, so the guwenrate_item_score string must take three
		// float arguments in that order.
		holder.tv_score.setText(context.getString(R.string.guwenrate_item_score,
				toStars(mInfo.getProfessional_score()), toStars(mInfo.getAttitude_score()),
				toStars(mInfo.getResponse_score())));
		holder.tv_rate_content.setText(mInfo.getRate_content());
		return contentView;
	}

	/**
	 * Parses a score and halves it: "7" gives 3.5 and "10" gives 5.0. Null, empty or non-numeric
	 * text makes parseFloat throw, and that is caught here to give 0.
	 */
	private static float toStars(String score) {
		try {
			return Float.parseFloat(score) * 0.5f;
		} catch (Exception e) {
			return 0.0f;
		}
	}

	/**
	 * Caches the six views of a row so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_username;
		TextView tv_rate_time;
		RatingBar ratingbar_score;
		TextView tv_score;
		TextView tv_rate_content;
	}
}
