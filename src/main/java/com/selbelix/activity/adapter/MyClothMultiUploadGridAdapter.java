/*
 * Shows device images in a four-column grid of 3:4 cells and darkens the images marked as chosen.
 * Rows are recycled through ItemHolder. Each bind resets the mask, the scale type, the frame size
 * and the image source from the current InfoImages. Images load from the thumbnail's data path
 * when a thumbnail exists, else from the image's own path.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoImages;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyClothMultiUploadGridAdapter extends BaseAdapter {

	public static final String TAG = MyClothMultiUploadGridAdapter.class.getSimpleName();
	
	private ArrayList<InfoImages> mData;
	private Context context;
	
	
	private int mWidth;
	private int mHeight;
	
	
	
	public MyClothMultiUploadGridAdapter(Context context,ArrayList<InfoImages> data) {
		this.context = context;
		this.mData = data;
		// Takes three 1-dip gaps off the screen width and divides by four. Then 1080 px at 3 px
		// per dip gives 267 px, and the height 267/0.75 gives 356 px.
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
		
		InfoImages info = mData.get(position);
		ItemHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_cloth_multi_upload_item_grid, null);
			holder = new ItemHolder();
			holder.mFrm = (FrameLayout) convertView.findViewById(R.id.my_cloth_multi_upload_item_grid_frame);
			holder.img = (ImageView) convertView.findViewById(R.id.my_cloth_multi_upload_item_grid_img);
			holder.mask = (RelativeLayout) convertView.findViewById(R.id.my_cloth_multi_upload_item_grid_mask);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		//已选中的图片显示蒙黑效果
		if(info.isChoose()){
			// The mask is set in both branches, so a recycled cell never keeps the previous
			// image's chosen state.
			holder.mask.setVisibility(View.VISIBLE);
		}else{
			holder.mask.setVisibility(View.GONE);
		}
		
		//设置图片各Ratio
		holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The frame, not the image, carries the cell size, and it is reapplied on every bind.
		holder.mFrm.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		// Without a thumbnail the full image's data path is loaded, with the same mode 1 and
		// display options.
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
	 * Caches the image, the mask and the frame so each inflated cell is searched only once.
	 */
	private static class ItemHolder{
		ImageView img;
		RelativeLayout mask;
		FrameLayout mFrm;
	}

	
}
