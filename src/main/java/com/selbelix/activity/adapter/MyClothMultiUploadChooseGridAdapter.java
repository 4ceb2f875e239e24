/*
 * Shows device images in a four-column grid of 3:4 cells for picking. Each cell loads the
 * thumbnail's data path when the InfoImages has a thumbnail, else the image's own data path. Both
 * go through MyApplication.getLocalFileForUIL with mode 1 and the same display options. No
 * selection state is drawn here.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoImages;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyClothMultiUploadChooseGridAdapter extends BaseAdapter {

	public static final String TAG = MyClothMultiUploadChooseGridAdapter.class.getSimpleName();
	
	private ArrayList<InfoImages> mData;
	private Context context;
	private int mWidth;
	private int mHeight;
	
	
	
	public MyClothMultiUploadChooseGridAdapter(Context context,ArrayList<InfoImages> data) {
		this.context = context;
		this.mData = data;
		// Same sizing as the other grids. A 1080 px screen at 3 px per dip gives (1080-9)/4 = 267
		// px wide and 356 px high.
		mWidth = (UtilPhone.getScreenWidth(context)- UtilPhone.getPxFromDip(context, 1)*3)/4;
		mHeight = (int) (mWidth/0.75f);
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
		ItemHolder holder = null;
		InfoImages info = mData.get(position);
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_cloth_multi_upload_item_grid_choose, null);
			holder = new ItemHolder();
			holder.mRlt =(RelativeLayout) convertView.findViewById(R.id.my_cloth_multi_upload_item_grid_choose_rlt);
			holder.img = (ImageView) convertView.findViewById(R.id.my_cloth_multi_upload_item_grid_choose_img);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		
		holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The cell size is applied on every bind, for new and recycled views alike.
		holder.mRlt.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		// A missing thumbnail falls back to the full image's path.
		if(info.getThumbnails() != null){
			ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(
					info.getThumbnails().getData(), 
					1), 
					holder.img,MyApplication.options_common_450_xiangce);
		}else{
			ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(
					info.get_data(), 
					1), 
					holder.img,MyApplication.options_common_450_xiangce);
		}

		return convertView;
	}
	
	
	
	/**
	 * Holds the image and its sizing container so recycled cells skip findViewById.
	 */
	private static class ItemHolder{
		ImageView img;
		RelativeLayout mRlt;
	}

	
}
