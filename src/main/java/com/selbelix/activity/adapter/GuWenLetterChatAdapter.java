/*
 * Renders a chat thread from a list of letters. Each message is inflated from one of two layouts,
 * chosen by isMe. Each row shows the avatar, the message text with emoticon codes swapped for
 * inline 20-dip images, an optional attached picture, and the message time. Tapping the picture
 * opens MImageShowActivity with its remote path. setData only swaps the list reference, and
 * nothing in this class calls notifyDataSetChanged.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.selbelix.activity.ui.MImageShowActivity;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.util.UtilPhone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuWenLetterChatAdapter extends BaseAdapter {

	public static final int PAGE_SIZE = 20;
	private LayoutInflater mInflater;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Holds the letter from the most recent getView call. The picture click listener copies the
	 * image path, so it does not read this field later.
	 */
	private InfoLetterBase info;

	public ArrayList<InfoLetterBase> getData() {
		return data;
	}
	public void setData(ArrayList<InfoLetterBase> data) {
		this.data = data;
	}

	private ArrayList<InfoLetterBase> data;
	private Context context;

	public GuWenLetterChatAdapter(Context context, ArrayList<InfoLetterBase> data) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class GridHolder {
		ImageView img;
		TextView txtName;
		TextView txtTime;
		TextView txtMsg;
		ImageView image;
	}

	private SpannableString ss;

	/**
	 * Builds an incoming-message row. This layout is the only one that has a name view.
	 */
	private View getItemI(GridHolder holder) {
		View convertView = mInflater.inflate(R.layout.more_letterchat_list_item_i, null);
		holder.img = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_i_img);
		holder.txtMsg = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt_msg);
		holder.txtTime = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt_time);
		holder.txtName = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt);
		holder.image = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt_image);
		return convertView;
	}

	/**
	 * Builds an outgoing-message row. It has no name view, so txtName stays null here. The empty
	 * click listener set here is replaced in getView.
	 */
	private View getItemO(GridHolder holder) {
		View convertView = mInflater.inflate(R.layout.more_letterchat_list_item_o, null);
		holder.img = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_o_img);
		holder.txtMsg = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_o_txt_msg);
		holder.txtTime = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_o_txt_time);
		holder.image = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_o_txt_image);
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a new view are made on every call and convertView is ignored. Because
		// of this, a row of one layout is never reused for a message of the other layout.
		GridHolder holder = new GridHolder();
		info = data.get(position);
		View view = info.isMe() ? getItemO(holder) : getItemI(holder);
		String imgPath = info.getAvatar();
		ImageLoader.getInstance().displayImage(imgPath, holder.img, MyApplication.options_avaster);

		// 处理表情
		if (info.getMessageContent() != null && !info.getMessageContent().equals("")) {
			ss = new SpannableString(info.getMessageContent());
			// Matches codes such as "~@m12=~": the marker "~@", an "m", digits, then "=~".
			Pattern pattern = Pattern.compile("~@m[0-9]+=~");
			Matcher matcher = pattern.matcher(info.getMessageContent());
			while (matcher.find()) {
				String key = matcher.group();
				// Keeps the text from index 2 up to the '=', so "~@m12=~" gives "m12". That name
				// is then looked up as a drawable resource in this package.
				key = key.substring(2, key.indexOf("="));

				int start = matcher.start();
				int end = matcher.end();
				int as = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
				// The key always starts with "m", so parseInt always throws here and falg ends
				// false. When the drawable exists, the second branch is the one that runs.
				boolean falg = true;
				try {
					Integer.parseInt(key);
					falg = true;
				} catch (Exception e) {
					falg = false;
				}
				// If no drawable has that name, the lookup returns 0. Neither branch runs, and the
				// code text stays in the message as typed.
				if (as > 0 && falg == true) {
				} else if (as > 0 && falg == false) {
					// 把表情代码替换为表情图片
					Drawable d = context.getResources().getDrawable(as);
					// An ImageSpan needs bounds on its drawable to draw. Here the icon is a 20-dip
					// square.
					d.setBounds(0, 0, UtilPhone.getPxFromDip(context, 20), UtilPhone.getPxFromDip(context, 20));
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					// The span covers the whole matched code from start to end, so all seven
					// characters of "~@m12=~" are drawn as one icon.
					ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			holder.txtMsg.setText(ss);
			holder.txtMsg.setVisibility(View.VISIBLE);
		} else {
			holder.txtMsg.setVisibility(View.GONE);
		}
		if (info.getImage() != null && !info.getImage().equals("")) {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(info.getImage(), holder.image, MyApplication.options_common_160);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		// The listener is attached even when there is no picture. In that case the view is GONE
		// and cannot be tapped.
		holder.image.setOnClickListener(new MyOnClickListener(info.getImage()));
		// The message time is read as epoch milliseconds and printed with the 24-hour pattern
		// above.
		holder.txtTime.setText(mDateFormat.format(new Date(info.getMessageTime())));
		return view;
	}

	private class MyOnClickListener implements View.OnClickListener {

		private String remotePath;

		MyOnClickListener(String remotePath1) {
			remotePath = remotePath1;
		}

		@Override
		public void onClick(View v) {
			// The viewer gets an empty local path and the remote URL of the picture.
			Intent intent = new Intent(context, MImageShowActivity.class);
			intent.putExtra("filePath", "");
			intent.putExtra("remoteFilePath", remotePath);
			context.startActivity(intent);
		}

	}

}
