/*
 * Lists tags with their item counts and a thumbnail, and can show edit and delete buttons that
 * pass the row's InfoTagCount to a listener. The mode is held in type: 2 shows the buttons and any
 * other value hides them, and setType redraws the rows. Rows are recycled through ListHolder, and
 * each bind installs new click listeners that capture the current item. The thumbnail comes from
 * the local path when it is set, else from the remote URL, or is a placeholder when the count is
 * zero.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class MyClothListAdapter extends BaseAdapter {
	
	private Context context;  
    private LayoutInflater mInflater; 
    private ArrayList<InfoTagCount> data;
    private int type;//2 shows the edit and delete buttons
    /**
     * May be null; in that case the button clicks do nothing.
     */
    private OnClothListButtonClick onClothListButtonClick;
    /**
     * Calls notifyDataSetChanged so the visible rows rebind and pick up the new button visibility.
     */
    public void setType(int type) {
		this.type = type;
		this.notifyDataSetChanged();
	}
    public MyClothListAdapter(Context context,ArrayList<InfoTagCount> data,int type) {
		this.context = context;
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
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
		ListHolder holder = null;
		if(convertView == null){
			holder = new ListHolder();
			convertView = mInflater.inflate(R.layout.my_cloth2_item, null);
			holder.imgShow = (ImageView) convertView.findViewById(R.id.my_cloth2_item_img_show);
			holder.imgEdit = (ImageView) convertView.findViewById(R.id.my_cloth2_item_img_edit);
			holder.imgDelete = (ImageView) convertView.findViewById(R.id.my_cloth2_item_img_delete);
			holder.txtName = (TextView) convertView.findViewById(R.id.my_cloth2_item_txt_tag);
			holder.txtCount = (TextView) convertView.findViewById(R.id.my_cloth2_item_txt_count);
			convertView.setTag(holder);
		}else{
			holder = (ListHolder) convertView.getTag();
		}
		
		final InfoTagCount info = data.get(position);
		holder.txtName.setText(UtilWMYC.getSubString(info.getTag(), 11));
		// The count is shown in parentheses; a count of 5 shows as "(5)".
		holder.txtCount.setText("("+info.getCount()+")");
		
		// The listeners are replaced on every bind so that a recycled row reports its current item
		// rather than the one it was first bound to.
		holder.imgEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onClothListButtonClick != null) {
					onClothListButtonClick.onEditCloth(info);
				}
			}
		});
		
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onClothListButtonClick != null) {
					onClothListButtonClick.onDeleteCloth(info);
				}
			}
		});
		
		// The check runs on each bind, so every row, recycled ones included, follows the current
		// mode.
		if (type == 2) {
			holder.imgDelete.setVisibility(View.VISIBLE);
			holder.imgEdit.setVisibility(View.VISIBLE);
		}else {
			holder.imgDelete.setVisibility(View.GONE);
			holder.imgEdit.setVisibility(View.GONE);
		}
		
		// A zero count shows the placeholder even if paths are set. Otherwise a null or empty
		// local path falls back to the remote URL.
		if (info.getCount() > 0) {
			if (info.getImagePath() != null && !info.getImagePath().equals("")) {
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(info.getImagePath(), 0), holder.imgShow, MyApplication.options_common_my);
			}else {
				ImageLoader.getInstance().displayImage(info.getRemoteImagePath(), holder.imgShow, MyApplication.options_common_my);
			}
		}else {
			holder.imgShow.setImageResource(R.drawable.image_none);
		}
		
		return convertView;
	}
	
	private static class ListHolder{
		ImageView imgShow;
		ImageView imgEdit;
		ImageView imgDelete;
		TextView txtName;
		TextView txtCount;
	}
	
	
	/**
	 * Tries UtilImage.getBitmap_160 on the local path under "/imageCache". If that yields null and
	 * a remote URL exists, it tries the same call with the URL. If it is still null, it starts
	 * UtilImage.getBitmap, whose callback here does nothing, and returns null.
	 */
	private Bitmap getBitmap(String imgPath,String remoteImgUrl) {
		Bitmap bitmap = null;
		// When both the local path and the remote URL are null or empty, nothing is tried and null
		// is returned.
		if ((imgPath != null && !imgPath.equals("")) || (remoteImgUrl != null && !remoteImgUrl.equals(""))) {
			bitmap = UtilImage.getBitmap_160(imgPath, "/imageCache");
			if (bitmap == null && remoteImgUrl != null) {
				int index = remoteImgUrl.lastIndexOf("/");
				String fileName = remoteImgUrl.substring(index + 1);
				String realPath = UtilFile.getFolderPath("/imageCache")+"/"+fileName;
				bitmap = UtilImage.getBitmap_160(remoteImgUrl, "/imageCache");
				if (bitmap == null) {
					// The callback body is empty, so whatever this call loads is not handed back
					// by this method.
					UtilImage.getBitmap(remoteImgUrl, "/imageCache", new UtilImage.ImageCallback() {
						
						@Override
						public void imageLoaded(Bitmap bmp, String imageUrl,String filePath) {
						}
					});
				}
			}
		}

		return bitmap;
		
	}
	
	/**
	 * Implemented by the host to handle the edit and delete taps; each call receives the
	 * InfoTagCount of the tapped row.
	 */
	public interface OnClothListButtonClick {
		void onEditCloth(final InfoTagCount info);
		void onDeleteCloth(final InfoTagCount info);
	}

	public OnClothListButtonClick getOnClothListButtonClick() {
		return onClothListButtonClick;
	}

	public void setOnClothListButtonClick(
			OnClothListButtonClick onClothListButtonClick) {
		this.onClothListButtonClick = onClothListButtonClick;
	}
   
    

}
