/*
 * Binds feedback entries to rows of more_notify_msg_listview_item, recycling rows through a
 * ViewHolder kept in the row tag. Each row shows the feedback content shortened by
 * UtilWMYC.getSubString and prefixed with a reply label. Emoticon tokens in it are drawn as images
 * at their intrinsic size, aligned to the text baseline, and the reply time is shown to the
 * second.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoFeedback;
import com.selbelix.util.UtilWMYC;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreSettingFeedbackListAdapter extends BaseAdapter {
	private List<InfoFeedback> mData;
	private LayoutInflater mInflater;
	private Context context;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public MoreSettingFeedbackListAdapter(Context context, List<InfoFeedback> data) {
		this.mData = data;
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.more_notify_msg_listview_item, null);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.more_notify_msg_txt_title);
			holder.mTxtUser = (TextView) convertView.findViewById(R.id.more_notify_msg_txt_user);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.more_notify_msg_txt_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InfoFeedback info = mData.get(position);
		String msg = info.getContent();
		// Shortening and prefixing happen before the pattern runs, so span offsets refer to the
		// final displayed string; if the shortening cuts a token apart, it no longer matches and
		// stays as text.
		msg = UtilWMYC.getSubString(msg, 12);
		// The prefix shifts every token's start by its length, which is why matching runs on this
		// string and not on the raw content.
		msg = "回复：" + msg;
		SpannableString ss = new SpannableString(msg);

		Pattern pattern = Pattern.compile("~@m[0-9]+=~");
		Matcher matcher = pattern.matcher(msg);
		while (matcher.find()) {
			String temp = matcher.group();
			// For ~@m7=~ this yields m7; parseInt always fails on the leading m, so flag ends
			// false and only resId decides whether the image span is set.
			String emotionNumber = temp.substring(2, temp.indexOf("="));
			int start = matcher.start();
			int end = matcher.end();
			int resId = context.getResources().getIdentifier(emotionNumber, "drawable", context.getPackageName());
			boolean flag = true;
			try {
				Integer.parseInt(emotionNumber);
			} catch (Exception e) {
				flag = false;
			}
			if (resId > 0 && !flag) {
				Drawable faceDraw = context.getResources().getDrawable(resId);
				// A drawable's bounds start empty, which would draw nothing inside an ImageSpan;
				// here they are taken from the drawable's own intrinsic size.
				faceDraw.setBounds(0, 0, faceDraw.getIntrinsicWidth(), faceDraw.getIntrinsicHeight());
				ImageSpan imgSpan = new ImageSpan(faceDraw, ImageSpan.ALIGN_BASELINE);
				ss.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.mTxtTitle.setText(ss);

		// reply_time is read as milliseconds since the epoch and formatted in the default time
		// zone.
		holder.mTxtTime.setText(mDateFormat.format(new Date(info.getReply_time())));

		return convertView;
	}

	private static class ViewHolder {
		TextView mTxtTitle;
		TextView mTxtUser;
		TextView mTxtTime;
	}
}
