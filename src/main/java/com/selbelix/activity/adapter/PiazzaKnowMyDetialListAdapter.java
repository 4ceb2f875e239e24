/*
 * Shows one mixed list of a user's questions, answers, knowledge entries and favourites, each row
 * with a title line and a time line. getView reuses recycled rows through the ListHolder tag. It
 * picks what to show by testing each item's runtime type, then runs the text through
 * UtilWMYC.getFace.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoKnowAnswer;
import com.selbelix.info.InfoKnowFav;
import com.selbelix.info.InfoKnowKnowledge;
import com.selbelix.info.InfoKnowQuestion;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class PiazzaKnowMyDetialListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<Object> mList;

	public PiazzaKnowMyDetialListAdapter(ArrayList<Object> mList,
			Context context) {
		this.mList = mList;
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, so it changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ListHolder holder = null;
		if (convertView == null) {
			holder = new ListHolder();
			convertView = mInflater.inflate(
					R.layout.piazza_know_my_detial_item, null);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.item_time);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}

		// Each of the four types has its own getters, so the instanceof chain decides which ones
		// to read. An object of any other type sets neither view, and the row keeps whatever the
		// recycled view last showed.
		Object object = mList.get(position);
		if (object instanceof InfoKnowQuestion) {
			InfoKnowQuestion info = (InfoKnowQuestion) object;
			holder.txtName.setText(UtilWMYC.getFace(info.getContent(), context));
			// A null time falls back to the fixed placeholder string; every branch below follows
			// the same rule.
			holder.txtTime.setText(info.getqTime() == null ? "暂无" : info
					.getqTime());
		} else if (object instanceof InfoKnowAnswer) {
			InfoKnowAnswer info = (InfoKnowAnswer) object;
			holder.txtName.setText(UtilWMYC.getFace(info.getAnswer(), context));
			holder.txtTime.setText(info.getaTime() == null ? "暂无" : info
					.getaTime());
		} else if (object instanceof InfoKnowKnowledge) {
			InfoKnowKnowledge info = (InfoKnowKnowledge) object;
			holder.txtName.setText(UtilWMYC.getFace(info.getTitle(), context));

			holder.txtTime.setText(info.getTime() == null ? "暂无" : info
					.getTime());
		} else if (object instanceof InfoKnowFav) {
			InfoKnowFav info = (InfoKnowFav) object;
			holder.txtName.setText(UtilWMYC.getFace(info.getTitle(), context));
			holder.txtTime.setText(info.getTime() == null ? "暂无" : info
					.getTime());
		}

		return convertView;
	}

	private static class ListHolder {
		TextView txtName;
		TextView txtTime;
	}
}
