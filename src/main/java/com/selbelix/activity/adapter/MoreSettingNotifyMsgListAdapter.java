/*
 * Binds notification messages to rows of more_notify_msg_listview_item, recycling rows through a
 * ViewHolder saved in the row tag. Each row shows the notification title with emoticon tokens
 * drawn as 20dp images aligned to the line bottom, then the author, then the date without a time
 * of day.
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
import com.selbelix.info.InfoNotifyMsg;
import com.selbelix.util.UtilPhone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreSettingNotifyMsgListAdapter extends BaseAdapter {
	private List<InfoNotifyMsg> mData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Date only; the hours and minutes of the notification time are not shown.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public MoreSettingNotifyMsgListAdapter(Context context, List<InfoNotifyMsg> data) {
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

		InfoNotifyMsg info = mData.get(position);
		// The title is the text that gets scanned for emoticons and displayed.
		String msg = info.getTitle();
		SpannableString ss = new SpannableString(msg);
		Pattern pattern = Pattern.compile("~@m[0-9]+=~");
		Matcher matcher = pattern.matcher(msg);
		while (matcher.find()) {
			String temp = matcher.group();
			// ~@m5=~ gives m5; Integer.parseInt rejects the m, so flag ends false and the span is
			// added whenever a drawable named m5 exists.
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
			// ALIGN_BOTTOM aligns the image with the bottom of the line rather than the text
			// baseline.
			if (resId > 0 && !flag) {
				Drawable faceDraw = context.getResources().getDrawable(resId);
				faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context,20.0F), UtilPhone.getPxFromDip(context,20.0F));
				ImageSpan imgSpan = new ImageSpan(faceDraw, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.mTxtTitle.setText(ss);

		holder.mTxtUser.setText(info.getAuthor());

		// The time is read as milliseconds since the epoch and formatted in the default time zone.
		holder.mTxtTime.setText(mDateFormat.format(new Date(info.getTime())));
		return convertView;
	}

	private static class ViewHolder {
		TextView mTxtTitle;
		TextView mTxtUser;
		TextView mTxtTime;
	}
}
