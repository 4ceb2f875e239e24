/*
 * Binds flow items to two-column cards. Each card shows an aspect-ratio-scaled image, an optional
 * short introduction, the like count, the sort value, the user name and the avatar. The
 * constructor computes the card image width once from the screen, and getView reuses recycled rows
 * through the ViewHolder tag. On each bind it resizes the image and loads both images through
 * ImageLoader. It also attaches new click listeners on the avatar and the name, which open
 * MyPageActivity3 for that item's user.
 */
package com.selbelix.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.BaseActivity;
import com.selbelix.activity.ui.MyPageActivity3;
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class PiazzaFlowShowListAdapterFor2 extends BaseAdapter {

	static class ViewHolder {
		ImageView imageView;
		TextView introduce;
		TextView zan;
		TextView fans;
		TextView username;
		ImageView avaster;
	}

	private BaseActivity mContext;
	private ArrayList<InfoFlow> mData;

	public PiazzaFlowShowListAdapterFor2(BaseActivity context,
			ArrayList<InfoFlow> list) {
		this.mContext = context;
		this.mData = list;

		// Half the screen minus the pixels getPxFromDip returns for 12. On a 1080 px screen with a
		// result of 36 that is 504 px, and a 400 by 600 thumb then gives 504 / 400 * 600 = 756 px
		// of height in getView.
		this.mWidth = 1.0f * UtilPhone.getScreenWidth(this.mContext) / 2.0f
				- UtilPhone.getPxFromDip(context, 12);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list_for2columns, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_pic);

			holder.introduce = (TextView) convertView
					.findViewById(R.id.tv_introduce);
			holder.zan = (TextView) convertView.findViewById(R.id.tv_like);
			holder.fans = (TextView) convertView.findViewById(R.id.tv_fans);
			holder.username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.avaster = (ImageView) convertView
					.findViewById(R.id.iv_avaster);
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final InfoFlow info = mData.get((position));

		double tHeight = this.mWidth / info.getThumb_width()
				* info.getThumb_height();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) mWidth,
				(int) tHeight);
		holder.imageView.setLayoutParams(lp);

		ImageLoader.getInstance().displayImage(info.getFlowImage(),
				holder.imageView, MyApplication.options_common_160);

		// A null or empty introduction hides the view with GONE so it takes no space. Otherwise
		// the view is made visible again, which matters for recycled rows, and getSubString
		// receives 36 as its limit.
		if (info.getIntroduction() != null
				&& info.getIntroduction().length() > 0) {
			holder.introduce.setVisibility(View.VISIBLE);
			holder.introduce.setText(UtilWMYC.getSubString(
					info.getIntroduction(), 36));
		} else {
			holder.introduce.setVisibility(View.GONE);
		}

		holder.zan.setText(info.getLikeNum() + "");
		holder.fans.setText(info.getSort() + "");
		holder.username.setText(info.getUserName());
		ImageLoader.getInstance().displayImage(info.getAvatar(),
				holder.avaster, MyApplication.options_avaster);
		// Listeners are replaced on every bind so the captured info matches the row now shown, not
		// the one the recycled view first held. Navigation happens only when UtilWMYC.noLoginClick
		// returns false. The extras "id" and "pageShareUserName" carry the user's uId and name.
		holder.avaster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UtilWMYC.noLoginClick(mContext)) {
					Intent it = new Intent(mContext, MyPageActivity3.class);
					it.putExtra("id", info.getuId());
					it.putExtra("pageShareUserName", info.getUserName());
					mContext.startActivity(it);
				}
			}
		});
		holder.username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UtilWMYC.noLoginClick(mContext)) {
					Intent it = new Intent(mContext, MyPageActivity3.class);
					it.putExtra("id", info.getuId());
					it.putExtra("pageShareUserName", info.getUserName());
					mContext.startActivity(it);
				}

			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private OnLayoutClickListener onLayoutClickListener;

	public interface OnLayoutClickListener {
		public void onLayoutClick(InfoFlow info);
	}

	public OnLayoutClickListener getOnLayoutClickListener() {
		return onLayoutClickListener;
	}

	public void setOnLayoutClickListener(
			OnLayoutClickListener onLayoutClickListener) {
		this.onLayoutClickListener = onLayoutClickListener;
	}

	private double mWidth;
}
