/*
 * Binds a list of alert messages to rows of the piazza_flow_show_list_item layout, reusing row
 * views through a ViewHolder stored in each row's tag. For each row, getView renders the message
 * text with emoticon tokens drawn as 20dp images, then writes the username and a formatted time. A
 * tap on the avatar opens MyPageActivity3 for that user. The avatar comes from UtilImage: a bitmap
 * it returns at once is shown right away, otherwise an asynchronous load is started, and its
 * callback paints the view only if the view's tag still holds the same URL.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.MyPageActivity3;
import com.selbelix.info.InfoAlertMsg;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreSettingAlertMsgListAdapter extends BaseAdapter {
	private List<InfoAlertMsg> mData;
	private LayoutInflater mInflater;
	/**
	 * Formats feed times as date plus time to the second; the one instance is reused for every
	 * row.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Context context;

	public MoreSettingAlertMsgListAdapter(Context context, List<InfoAlertMsg> data) {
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
			// Inflation and the findViewById lookups run only for a fresh row; recycled rows reuse
			// the holder read back from the tag.
			convertView = mInflater.inflate(R.layout.piazza_flow_show_list_item, null);

			holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.piazza_flow_show_list_item_img_photo);
			holder.mTxtMsg = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_msg);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_title);
			holder.mTxtUser = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_user);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final InfoAlertMsg info = mData.get(position);

		// The tag records which avatar URL this binding wants; the image callback below compares
		// against it, so a row recycled for another user before its load finishes ignores the
		// stale bitmap.
		holder.mImgPhoto.setTag(info.getFeed_avatar());
		// uid and userName are copied into finals so the listener captures this row's user; the
		// listener is replaced on every bind, so a recycled row opens the user it now shows.
		final int uid = info.getFeed_uid();
		final String userName = info.getFeed_username();
		holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyPageActivity3.class);
				intent.putExtra("id", uid);
				intent.putExtra("pageShareUserName", userName);
				context.startActivity(intent);
			}
		});

		String msg = info.getFeed_content();
		SpannableString ss = new SpannableString(msg);
		// Emoticon tokens look like ~@m followed by digits and =~, for example ~@m12=~.
		Pattern pattern = Pattern.compile("~@m[0-9]+=~");
		Matcher matcher = pattern.matcher(msg);
		while (matcher.find()) {
			String temp = matcher.group();
			// Skips the leading ~@ and stops before the =, so ~@m12=~ yields the resource name
			// m12.
			String emotionNumber = temp.substring(2, temp.indexOf("="));
			int start = matcher.start();
			int end = matcher.end();
			// getIdentifier returns 0 when no drawable of that name exists, which leaves the token
			// as plain text.
			int resId = context.getResources().getIdentifier(emotionNumber, "drawable", context.getPackageName());
			boolean flag = true;
			try {
				// The name always starts with m, so parsing fails and flag becomes false; whether
				// a span is added then rests on resId alone.
				Integer.parseInt(emotionNumber);
			} catch (Exception e) {
				flag = false;
			}
			if (resId > 0 && !flag) {
				Drawable faceDraw = context.getResources().getDrawable(resId);
				faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context,20.0F), UtilPhone.getPxFromDip(context,20.0F));
				ImageSpan imgSpan = new ImageSpan(faceDraw, ImageSpan.ALIGN_BOTTOM);
				// The span covers the whole token, so the image replaces all of ~@m12=~ on screen
				// while the underlying text keeps it.
				ss.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.mTxtMsg.setText(ss);

		holder.mTxtUser.setText(info.getFeed_username());
		// Date reads the value as milliseconds since the epoch.
		holder.mTxtTime.setText(mDateFormat.format(new Date(info.getFeed_time())));

		final ImageView iv = holder.mImgPhoto;
		// This overload returns a ready bitmap or null; on null, the callback overload fetches it
		// later.
		Bitmap bmp = UtilImage.getBitmap_160(info.getFeed_avatar(), "/portrait");
		if (bmp == null) {
			UtilImage.getBitmap_160(info.getFeed_avatar(), "/portrait", new UtilImage.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl, String filePath) {
					// 通过tag来防止图片错位
					if (((String) iv.getTag()).equals(imageUrl)) {
						iv.setImageBitmap(imageBitmap);
					}
				}
			});
		} else {
			holder.mImgPhoto.setImageBitmap(bmp);
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView mImgPhoto;
		TextView mTxtMsg;
		TextView mTxtTitle;
		TextView mTxtUser;
		TextView mTxtTime;
	}

}
