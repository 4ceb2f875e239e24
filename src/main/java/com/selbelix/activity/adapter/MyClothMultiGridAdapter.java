/*
 * Shows clothing images in a four-column grid and lays a mask over the items marked as checked.
 * The constructor works out the cell size once from the screen width. getView applies that size to
 * each cell's frame on every bind. It then loads the local image when a path is set, else the
 * remote URL, and shows or hides the mask from isChecked.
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
import com.selbelix.info.InfoCloth;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyClothMultiGridAdapter extends BaseAdapter {
	
	
	private final static String TAG = MyClothMultiGridAdapter.class.getSimpleName();
	
	private LayoutInflater mInflater;
	private ArrayList<InfoCloth> data;
	private Context context;
	private int mWidth;
	private int mHeight;
	
	private static final int BORDER_DIP = 2;
	
	

	public MyClothMultiGridAdapter(Context context,ArrayList<InfoCloth> data) {
		this.context = context;
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Subtracts three 1-dip gaps and splits the rest into four cells. On a 1080 px screen
		// where 1 dip is 3 px, this gives (1080-9)/4 = 267 px, using integer division.
		mWidth = (UtilPhone.getScreenWidth(context)-UtilPhone.getPxFromDip(context, 1)*3)/4;
		// Width divided by 0.75 gives a 3:4 portrait cell; 267 becomes 356 px.
		mHeight = (int) (mWidth/0.75f);
		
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

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_cloth_listshow_multi_gridview_item, null);
			holder = new GridHolder();
			holder.mFrm =(FrameLayout) convertView.findViewById(R.id.my_cloth_listshow_multi_gridview_item_frame);
			holder.mImg = (ImageView) convertView.findViewById(R.id.my_cloth_listshow_multi_gridview_item_img);
			holder.mLinMask =(RelativeLayout) convertView.findViewById(R.id.my_cloth_listshow_multi_gridview_item_mask);
			convertView.setTag(holder);
		}else{
			holder = (GridHolder) convertView.getTag();
		}
		// The size is reapplied on every bind, so recycled cells also get it.
		holder.mFrm.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		
		InfoCloth info = data.get(position);
		
		holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null or empty local path falls back to the remote URL, which uses the 160 display
		// options.
		if(info.getImgPath() != null && !info.getImgPath().equals("")){
			ImageLoader.getInstance().displayImage(
					MyApplication.getLocalFileForUIL(
							info.getImgPath(), 
							0), 
							holder.mImg, MyApplication.options_common_my);
		}else{
			ImageLoader.getInstance().displayImage(info.getRemoteImgPath(), holder.mImg, MyApplication.options_common_160);
		}
		
		
		// Both branches set the visibility, because a recycled cell may still show the previous
		// item's mask.
		if(info.isChecked()){
			holder.mLinMask.setVisibility(View.VISIBLE);
		}else{
			holder.mLinMask.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	/**
	 * Caches the cell's child views so they are looked up only once, when the cell is inflated.
	 */
	private static class GridHolder{
		ImageView mImg;
		RelativeLayout mLinMask;
		FrameLayout mFrm;
	}

}
