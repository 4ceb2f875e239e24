/*
 * Binds knowledge-article records to list rows. Each row shows the praise count, the title and
 * body after emoticon conversion by UtilWMYC.getFace, the time, the author name, and an avatar
 * loaded through the shared ImageLoader with the application's avatar display options. Rows are
 * inflated once and reused through a holder stored in the view tag. Every view the row uses is
 * rewritten on each call, so a recycled row shows nothing from its earlier position.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoKnowKnowledge;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class PiazzaKnowknowledgeListAdapter extends BaseAdapter{
	
	private ArrayList<InfoKnowKnowledge> mList;
	private Context context;
	private LayoutInflater mInflater;

	public PiazzaKnowknowledgeListAdapter(ArrayList<InfoKnowKnowledge> mList, Context context) {
		this.mList = mList;
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ListHolder holder;
		// No recycled row is available, so the layout is inflated and its child views are looked
		// up once and kept in the tag.
		if (convertView == null) {
			holder = new ListHolder();
			convertView = mInflater.inflate(
					R.layout.piazza_know_knowledeg_item, null);

			holder.txtGood = (TextView) convertView
					.findViewById(R.id.item_praise);

			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.item_title);

			holder.ivAvaster = (ImageView) convertView
					.findViewById(R.id.item_avaster);
			
			holder.txtUserName = (TextView) convertView
					.findViewById(R.id.item_username);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.item_time);

			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		InfoKnowKnowledge mInfo = mList.get(position);
		
		// Concatenating with an empty string turns the count into text; passing the int straight
		// to setText would make it be read as a string resource id.
		holder.txtGood.setText(mInfo.getPraiseCount()+"");
		holder.txtTitle.setText(UtilWMYC.getFace(mInfo.getTitle(),context));

		holder.txtContent
				.setText(UtilWMYC.getFace(mInfo.getContent(), context));
		// A null time shows a fixed placeholder text instead.
		holder.txtTime
				.setText(mInfo.getTime() == null ? "暂无" : mInfo.getTime());
		holder.txtUserName.setText(mInfo.getUsername());
		
		// The image is fetched by the loader and set on the view when ready, using the avatar
		// options defined in MyApplication.
		ImageLoader.getInstance().displayImage(mInfo.getUserAvaster(), holder.ivAvaster, MyApplication.options_avaster);

		return convertView;
	}
	
	private static class ListHolder {
		TextView txtTitle;
		TextView txtContent;
		TextView txtGood;
		TextView txtUserName;
		TextView txtTime;
		TextView txtTotalCount;
		ImageView ivAvaster;
	}

}
