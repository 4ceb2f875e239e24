/*
 * Fills a menu-style list from MyMainListAdapterInfo entries, each giving an image resource and a
 * text resource. Only the row at index 4 can show an unread badge. getView inflates a new row on
 * every call, and the badge count is read from the logged-in user's message info in Constant at
 * bind time.
 */
package com.selbelix.activity.adapter;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.util.Constant;

import java.util.ArrayList;

public class MyMainListAdapter extends BaseAdapter{
	private ArrayList<MyMainListAdapterInfo> mList;
	private LayoutInflater mInflater;
	/**
	 * Starts false, so the index-4 row shows its count until setReaded(true) is called and the
	 * rows are bound again.
	 */
	private boolean isReaded;//和填写的人需要判读是否是读过消息 私信的
	
	public MyMainListAdapter(ArrayList<MyMainListAdapterInfo> mList,Context context){
		this.mList = mList;
		mInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int index, View convertView, ViewGroup parent) {
		View view;
		MyMainListAdapterInfo bean = mList.get(index);
		view = mInflater.inflate(R.layout.main_listview_item, null);
		ImageView mImg = (ImageView) view.findViewById(R.id.main_listview_item_img);
		TextView mTxt = (TextView) view.findViewById(R.id.main_listview_item_txt);
		
		mImg.setImageResource(bean.getImageId());
		mTxt.setText(bean.getTextId());
		//set read
		TextView mTxtRead = (TextView)view.findViewById(R.id.main_listview_item_txt_noread);
		if(index == 4&&!isReaded()){
			int count = Constant.mLocalUser.getInfoMsg().getFollowNum();
			if(count>0){
				// Counts above 99 are capped: 150 shows "99+" and 7 shows "7"; the trailing +""
				// turns either branch of the ternary into a String.
				mTxtRead.setText((count>99?"99+":count)+"");
				mTxtRead.setVisibility(View.VISIBLE);
			}else{
				mTxtRead.setVisibility(View.GONE);
			}
		}else{
			mTxtRead.setVisibility(View.GONE);
		}
		return view;
	}
	public boolean isReaded() {
		return isReaded;
	}
	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}
	
	
}
