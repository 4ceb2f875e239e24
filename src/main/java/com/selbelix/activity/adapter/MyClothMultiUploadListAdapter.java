/*
 * Lists image folders. Each row shows the folder's name with its image count, the directory part
 * of its path, and an image loaded from that path. Rows are recycled through ItemHolder. Binding
 * happens only for non-null entries.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoBucket;
import com.selbelix.util.UtilString;

import java.util.ArrayList;

public class MyClothMultiUploadListAdapter extends BaseAdapter {

	private ArrayList<InfoBucket> mData;
	private Context context;
	
	
	public MyClothMultiUploadListAdapter(Context context, ArrayList<InfoBucket> data) {
		this.context = context;
		this.mData = data;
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
		InfoBucket bucket = mData.get(position);
		ItemHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_cloth_multi_upload_item, null);
			holder = new ItemHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.my_cloth_multi_upload_item_img);
			holder.txtName =(TextView) convertView.findViewById(R.id.my_cloth_multi_upload_item_name);
			holder.txtCount =(TextView) convertView.findViewById(R.id.my_cloth_multi_upload_item_count);
			holder.txtPath =(TextView) convertView.findViewById(R.id.my_cloth_multi_upload_item_path);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		if(bucket != null){
			// The count is appended to the name, so a folder "Camera" with 12 images shows "Camera
			// (12)".
			holder.txtName.setText(bucket.getName()+" ("+bucket.getImageCount()+")");
			// The path is cut at its last slash for display, so "/sdcard/DCIM/Camera/a.jpg" shows
			// "/sdcard/DCIM/Camera".
			int endIndex = bucket.getPath().lastIndexOf("/");
			if(endIndex < bucket.getPath().length()){
				holder.txtPath.setText(bucket.getPath().substring(0, endIndex));
			}
			// The full, uncut path is what gets loaded as the folder's image.
			String imgPath = bucket.getPath();
			// Loading is skipped when UtilString.isNotBlank rejects the path.
			if(UtilString.isNotBlank(imgPath)){
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(
								imgPath, 
								1), 
						holder.img, MyApplication.options_common_450_xiangce);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	private static class ItemHolder{
		ImageView img;
		TextView txtName;
		TextView txtCount;
		TextView txtPath;
	}

}
