/*
 * Lists the answers to a question, one per row. Each row shows the answer text with emoticons
 * rendered, the answerer's name after a fixed string resource, the time, the praise count, up to
 * three image thumbnails and a favourite button. getView reuses recycled rows through a ListHolder
 * tag and rebinds all of these views. Praise and favourite clicks go, with the answer id and row
 * position, to the onAnswerItemClickListener given to the constructor, which must not be null
 * since the handlers call it directly. Thumbnail taps go through an imglistener that opens
 * ImageShowViewPagerActivity on the tapped image.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.selbelix.activity.ui.ImageShowViewPagerActivity;
import com.selbelix.info.InfoKnowAnswer;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

public class PiazzaKnowAnswerDetialAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<InfoKnowAnswer> mList;
	onAnswerItemClickListener answerInterface;

	public PiazzaKnowAnswerDetialAdapter(ArrayList<InfoKnowAnswer> mList,
			Context context,
			onAnswerItemClickListener onaAnswerItemClickListener) {
		this.mList = mList;
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.answerInterface = onaAnswerItemClickListener;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ListHolder holder = null;
		if (convertView == null) {
			holder = new ListHolder();
			convertView = mInflater.inflate(
					R.layout.piazza_know_answer_detial_item, null);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.item_time);
			holder.txtPraise = (TextView) convertView
					.findViewById(R.id.item_praise);
			holder.txtShoucang = (TextView) convertView
					.findViewById(R.id.item_shoucang);
			holder.iv_1 = (ImageView) convertView
					.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView
					.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView
					.findViewById(R.id.iv_3);
			holder.iv_list = (LinearLayout) convertView
					.findViewById(R.id.ivlist);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		
		final InfoKnowAnswer info = mList.get(position);
		holder.txtContent.setText(UtilWMYC.getFace(info.getAnswer(), context));
		holder.txtName.setText(context.getResources().getString(
				R.string.piazza_know_answer)
				+ info.getUsername());
		holder.txtTime.setText(info.getaTime());
		holder.txtPraise.setText(info.getaPraiseCount() + "");
		List<InfoKnowImage> imglist = info.getAimglist();
		// All three thumbnails are reset to VISIBLE first, because a recycled row may have hidden
		// some; the branches below then hide only the unused ones. For example, two images keep
		// iv_1 and iv_2 loaded and set iv_3 to GONE, while no images hides the whole ivlist.
		holder.iv_1.setVisibility(View.VISIBLE);
		holder.iv_3.setVisibility(View.VISIBLE);
		holder.iv_2.setVisibility(View.VISIBLE);
		if (imglist == null || imglist.size() == 0) {
			holder.iv_list.setVisibility(View.GONE);
		} else {
			if (imglist.size() == 1) {
				holder.iv_list.setVisibility(View.VISIBLE);
				holder.iv_2.setVisibility(View.GONE);
				holder.iv_3.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						imglist.get(0).getThumb(), holder.iv_1,
						MyApplication.options_common_160);
			} else if (imglist.size() == 2) {
				holder.iv_list.setVisibility(View.VISIBLE);
				holder.iv_3.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						imglist.get(0).getThumb(), holder.iv_1,
						MyApplication.options_common_160);
				ImageLoader.getInstance().displayImage(
						imglist.get(1).getThumb(), holder.iv_2,
						MyApplication.options_common_160);
			} else if (imglist.size() == 3) {
				holder.iv_list.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						imglist.get(0).getThumb(), holder.iv_1,
						MyApplication.options_common_160);
				ImageLoader.getInstance().displayImage(
						imglist.get(1).getThumb(), holder.iv_2,
						MyApplication.options_common_160);
				ImageLoader.getInstance().displayImage(
						imglist.get(2).getThumb(), holder.iv_3,
						MyApplication.options_common_160);
			}
		}
		
		
		// One listener is shared by the three thumbnails; it holds this row's image list and tells
		// taps apart by view id. The cast needs getAimglist to return an ArrayList whenever it is
		// not null.
		imglistener l = new imglistener((ArrayList<InfoKnowImage>)imglist);

		holder.iv_1.setOnClickListener(l);
		holder.iv_2.setOnClickListener(l);
		holder.iv_3.setOnClickListener(l);

		// The tag records the favourite state as 0 or 1, so the click handler below can read from
		// the view itself whether to add or cancel. The tag is rewritten on every bind, so a
		// recycled button never carries another row's state.
		if (info.isFavourite()) {
			holder.txtShoucang
					.setBackgroundResource(R.drawable.know_faved);
			holder.txtShoucang.setTag(1);
		} else {
			holder.txtShoucang.setTag(0);
			holder.txtShoucang
					.setBackgroundResource(R.drawable.know_fav);
		}

		holder.txtPraise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				answerInterface.onclickPraiseListener(info.getAid(), position);
			}
		});

		holder.txtShoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag 0 means the answer is not yet a favourite, so the click asks to add it; tag
				// 1 asks to cancel. The bind above always sets the tag before any click can
				// arrive.
				if ((Integer) v.getTag() == 0) {
					answerInterface.onclickShoucangListener(info.getAid(),
							position);
				} else {
					answerInterface.onclickCancelShoucangListener(
							info.getAid(), position);
				}
			}
		});

		return convertView;
	}

	private static class ListHolder {
		TextView txtContent;
		TextView txtName;
		TextView txtTime;
		TextView txtPraise;
		TextView txtShoucang;
		LinearLayout iv_list;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;
	}

	/**
	 * Click handler for the thumbnails. It builds an Intent for ImageShowViewPagerActivity
	 * carrying the whole list as the Serializable extra "list", the tapped index in "id" and the
	 * constant 2 in "type".
	 */
	class imglistener implements View.OnClickListener {
		ArrayList<InfoKnowImage> list;

		public imglistener(ArrayList<InfoKnowImage> list) {
			super();
			this.list = list;
		}

		public ArrayList<InfoKnowImage> getList() {
			return list;
		}

		public void setList(ArrayList<InfoKnowImage> list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, ImageShowViewPagerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", list);

			// The view id gives the image index: iv_1 is 0, iv_2 is 1 and iv_3 is 2. Any other
			// view adds no "id" extra.
			switch (v.getId()) {
			case R.id.iv_1:
				intent.putExtra("id", 0);
				break;
			case R.id.iv_2:
				intent.putExtra("id", 1);
				break;
			case R.id.iv_3:
				intent.putExtra("id", 2);
				break;
			}
			intent.putExtra("type", 2);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Callbacks for a click on a row's favourite or praise control. Each one gets the answer id
	 * from getAid and the row position captured at bind time.
	 */
	public interface onAnswerItemClickListener {
		public void onclickShoucangListener(int aid, int position);

		public void onclickCancelShoucangListener(int aid, int position);

		public void onclickPraiseListener(int aid, int position);
	}
}
