/*
 * Renders a chat message list in which each row is inflated fresh from one of two layouts,
 * depending on whether the message is from the current user. Each row gets the sender's avatar and
 * the message text, with emoticon codes replaced by inline drawables. It also shows an optional
 * attached image and the formatted send time. Tapping the attached image opens MImageShowActivity
 * with its remote path. setData swaps the list that getCount and getView read; BaseAdapter redraws
 * only after notifyDataSetChanged.
 */
package com.selbelix.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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

public class MoreLetterChatLstAdapter extends BaseAdapter {
	public static final int PAGE_SIZE = 20;
	private Context context;
	private LayoutInflater mInflater;

	private ArrayList<InfoLetterBase> data;

	/**
	 * Overwritten by every getView call; the click listener captures the image path at creation
	 * rather than reading this field later.
	 */
	private InfoLetterBase info;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Overwritten by every getView call with the message currently being rendered.
	 */
	private SpannableString ss;

	public MoreLetterChatLstAdapter(Context context,ArrayList<InfoLetterBase> data) {
		this.context = context;
		this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}

	public ArrayList<InfoLetterBase> getData() {
		return data;
	}

	public void setData(ArrayList<InfoLetterBase> data) {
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

	@SuppressLint("NewApi")
	private View getItemI(GridHolder holder){
		// Layout for messages from other users; it is the only one that binds txtName.
		View convertView = this.mInflater.inflate(R.layout.more_letterchat_list_item_i, null);
		holder.img = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_i_img);
		holder.txtMsg = (EditText) convertView.findViewById(R.id.more_letterchat_list_item_i_txt_msg);
		holder.txtTime = (TextView)convertView.findViewById(R.id.more_letterchat_list_item_i_txt_time);
		holder.txtName = (TextView)convertView.findViewById(R.id.more_letterchat_list_item_i_txt);
		holder.image = (ImageView)convertView.findViewById(R.id.more_letterchat_list_item_i_txt_image);
		holder.txtMsg.setTextIsSelectable(true);
		return convertView;
	}
	@SuppressLint("NewApi")
	private View getItemO(GridHolder holder){
		View convertView = this.mInflater.inflate(R.layout.more_letterchat_list_item_o,null);
		holder.img = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_o_img);
		holder.txtMsg = (EditText) convertView.findViewById(R.id.more_letterchat_list_item_o_txt_msg);
		holder.txtMsg.setTextIsSelectable(true);
		holder.txtTime = (TextView)convertView.findViewById(R.id.more_letterchat_list_item_o_txt_time);
		holder.image = (ImageView)convertView.findViewById(R.id.more_letterchat_list_item_o_txt_image);
		// This listener does nothing and is replaced in getView by a MyOnClickListener.
		holder.image.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
			}
		});
		return convertView;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and each call inflates a new row, since rows use two different
		// layouts and no holder is stored in a tag.
		GridHolder holder = new GridHolder();
		info = data.get(position);
		if(info.isMe()){
			convertView = getItemO(holder);
		}else{
			convertView = getItemI(holder);
		}
		
		String imgPath = info.getAvatar();
	    ImageLoader.getInstance().displayImage(imgPath, holder.img,MyApplication.options_avaster);
		
		// An empty or null message hides the text view, leaving only the image and time.
		if(info.getMessageContent() == null || info.getMessageContent().equals("")){
			holder.txtMsg.setVisibility(View.GONE);
		}else{
	        ss = new SpannableString(info.getMessageContent());  
	        //创建正则表达式
	        Pattern pattern = Pattern.compile("~@m[0-9]+=~");  
	        //通过正则表达式依据指定的字符匹配目标字符串
	        Matcher matcher = pattern.matcher(info.getMessageContent());  
	        //查找目标字符串
	        while (matcher.find()) {  
	            //获取完全匹配的字符
	            String group = matcher.group();  
	            int len = group.indexOf("=");
	            //截取相应的子字符串
	            group = group.substring(2, len);//截取其资源名
	            //获取匹配起始位置
	            int start = matcher.start();  
	            //获取匹配结束位置
	            int end = matcher.end();  
	            //获取对应的资源图片
	            int id = context.getResources().getIdentifier(group, "drawable", context.getPackageName());

	            boolean isInt=true;
	            try {
					Integer.parseInt(group);
				} catch (Exception e) {
					isInt=false;
				}         

	            if(id > 0 && !isInt){
	                Drawable faceDraw = context.getResources().getDrawable(id);  
	                // ImageSpan draws using the drawable's bounds, so they are set to a 20 dp
	                // square to match the text size.
	                faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context,20), UtilPhone.getPxFromDip(context,20));

	                ImageSpan is2=new ImageSpan(faceDraw,ImageSpan.ALIGN_BASELINE);
	                // The span covers exactly the matched code, so the code's characters are drawn
	                // as the image.
	                ss.setSpan(is2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                   
	            }  
	        }
	        holder.txtMsg.setText(ss);
			holder.txtMsg.setVisibility(View.VISIBLE);
		}
		
		if(info.getImage() == null || info.getImage().equals("")) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
		   ImageLoader.getInstance().displayImage(info.getImage(), holder.image,MyApplication.options_common_160);
		}
		// Set even when the image is hidden, passing the path string read at this moment.
		holder.image.setOnClickListener(new MyOnClickListener(info.getImage()));
		
		// The Date constructor reads getMessageTime as milliseconds since the epoch, formatted in
		// the device's time zone.
		holder.txtTime.setText(mDateFormat.format(new Date(info.getMessageTime())));
		return convertView;
	}
	private class MyOnClickListener implements OnClickListener{
		private String remotePath;
		MyOnClickListener(String remotePath) {
			this.remotePath = remotePath;
		}
		@Override
		public void onClick(View v) {
			Intent it = new Intent(context, MImageShowActivity.class);
			// An empty local path is sent together with the remote path.
			it.putExtra("filePath", "");
			it.putExtra("remoteFilePath", this.remotePath);
			context.startActivity(it);		
		}
		
	}
	private static class GridHolder {
		ImageView img;// 消息者的头像
		TextView txtName;// 消息者的名字
		EditText txtMsg;// 消息
		TextView txtTime;// 消息的发送时间
		ImageView image;// 消息携带的图片
	}
}
