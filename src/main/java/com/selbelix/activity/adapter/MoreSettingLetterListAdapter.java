/*
 * Binds private letters to rows of piazza_flow_show_list_item, with a ViewHolder cached in the row
 * tag. For each row, getView sets the sender's avatar, name and message time, and renders emoticon
 * tokens in the message as 20dp images. It also makes the avatar open MyPageActivity3 with the
 * sender's id and name. Avatar loading goes to the Universal Image Loader singleton with the
 * shared MyApplication.options_avaster display options.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.MyPageActivity3;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.util.UtilPhone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreSettingLetterListAdapter extends BaseAdapter {
	private List<InfoLetterBase> mData;
	private LayoutInflater mInflater;
	private Context context;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public MoreSettingLetterListAdapter(Context context, List<InfoLetterBase> data) {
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
			// Only a fresh row is inflated and searched; later binds read the cached views from
			// the holder.
			convertView = mInflater.inflate(R.layout.piazza_flow_show_list_item, null);
			holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.piazza_flow_show_list_item_img_photo);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_title);
			holder.mTxtUser = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_user);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InfoLetterBase info = mData.get(position);
		String url = info.getAvatar();
		// The avatar URL is stored as the view's tag before the same URL is handed to the image
		// loader.
		holder.mImgPhoto.setTag(url);
		final int uid = info.getUid();
		final String userName = info.getUserName();
		// A new listener replaces the old one on each bind, so a recycled row opens the profile of
		// the user it now shows.
		holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyPageActivity3.class);
				intent.putExtra("id", uid);
				intent.putExtra("pageShareUserName", userName);
				context.startActivity(intent);
			}
		});

		// The message body is shown in the layout's title view.
		String msg = info.getMessageContent();
		SpannableString ss = new SpannableString(msg);
		Pattern pattern = Pattern.compile("~@m[0-9]+=~");
		Matcher matcher = pattern.matcher(msg);
		while (matcher.find()) {
			String temp = matcher.group();
			// Strips the leading ~@ and trailing =~, so ~@m3=~ gives m3; parsing fails on the m,
			// so only getIdentifier finding a drawable decides whether an image replaces the
			// token.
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
				// A fixed 20dp square converted to pixels by UtilPhone, so emoticons take the same
				// on-screen size on any screen density.
				faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context,20.0F), UtilPhone.getPxFromDip(context,20.0F));
				ImageSpan imgSpan = new ImageSpan(faceDraw, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.mTxtTitle.setText(ss);

		holder.mTxtUser.setText(userName);
		holder.mTxtTime.setText(mDateFormat.format(new Date(info.getMessageTime())));

		// The scale type is set on every bind, before loading, so center-crop applies to fresh and
		// recycled rows alike.
		holder.mImgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The loader fetches the avatar asynchronously and sets it into this view when ready.
		ImageLoader.getInstance().displayImage(url, holder.mImgPhoto, MyApplication.options_avaster);

		return convertView;
	}

	private static class ViewHolder {
		ImageView mImgPhoto;
		TextView mTxtTitle;
		TextView mTxtUser;
		TextView mTxtTime;
	}
}
