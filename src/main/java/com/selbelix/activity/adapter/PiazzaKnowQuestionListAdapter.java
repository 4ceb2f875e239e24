/*
 * Binds a list of question records to list rows, inflating each row once and keeping its child
 * views in a holder stored as the view tag so recycled rows skip the lookups. For each row,
 * getView writes the question text after emoticon conversion by UtilWMYC.getFace, adding an inline
 * picture marker when the question has images. It then writes either the answer text or a fixed
 * placeholder, and shows the answer summary block only when the answer count is positive. The list
 * passed in is stored as given, not copied.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoKnowQuestion;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class PiazzaKnowQuestionListAdapter extends BaseAdapter {

	private ArrayList<InfoKnowQuestion> mList;
	/**
	 * Built once in the constructor and reused for every row whose question has images.
	 */
	ImageSpan span;

	private Context context;
	private LayoutInflater mInflater;

	public PiazzaKnowQuestionListAdapter(ArrayList<InfoKnowQuestion> mList,
			Context context) {
		this.mList = mList;
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 问题正文中有图片的样式
		span = new ImageSpan(context, R.drawable.know_haspic);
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
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ListHolder();
			convertView = mInflater.inflate(
					R.layout.piazza_know_question_item, null);

			holder.txtName = (TextView) convertView
					.findViewById(R.id.item_name);

			holder.txtContent = (TextView) convertView
					.findViewById(R.id.item_content);

			holder.txtGood = (TextView) convertView
					.findViewById(R.id.item_good);

			holder.txtTime = (TextView) convertView
					.findViewById(R.id.item_time);

			holder.txtAskName = (TextView) convertView
					.findViewById(R.id.item_askername);

			holder.txtTotalCount = (TextView) convertView
					.findViewById(R.id.item_totalcount);
			
			holder.lay = (LinearLayout) convertView
					.findViewById(R.id.lay);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}

		InfoKnowQuestion mInfo = mList.get(position);

		if (mInfo.getImglist() != null && mInfo.getImglist().size() > 0) {
			// 有图的问题描述
			String content = mInfo.getContent() + "  ";

			SpannableString ss = new SpannableString(UtilWMYC.getFace(content,
					context));
			ss.setSpan(span, ss.length() - 1, ss.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.txtName.setText(ss);
		} else {
			holder.txtName.setText(UtilWMYC.getFace(mInfo.getContent(), context));
		}

		// A null answer body shows a fixed placeholder prompt instead of converted text.
		holder.txtContent
				.setText(mInfo.getaContent() == null ? "暂无回答，我要成为第一个回答者！"
						: UtilWMYC.getFace(mInfo.getaContent(), context));

		// Recycled rows keep their earlier visibility, so both branches set it; when the count is
		// zero or less the summary block is hidden and its text views keep whatever they held
		// before.
		if(mInfo.getaCounts()>0){
			holder.lay.setVisibility(View.VISIBLE);
			holder.txtGood.setText(mInfo.getaPraiseCount() + "");
			holder.txtTime.setText(mInfo.getaTime());
			holder.txtAskName.setText(context.getResources().getString(
					R.string.piazza_know_answer)
					+ mInfo.getaUsername());
			holder.txtTotalCount.setText(mInfo.getaCounts() + "个回答");
		}else{
			holder.lay.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ListHolder {
		TextView txtName;
		TextView txtContent;
		TextView txtGood;
		TextView txtTime;
		TextView txtAskName;
		TextView txtTotalCount;
		LinearLayout lay;
	}
}
