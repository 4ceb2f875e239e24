/*
 * Lists InfoApp entries as rows with a name, a description and an icon, and reuses row views
 * through a ViewHolder kept in each row's tag. An icon is first looked up in the "/app" image
 * store by its file name through UtilImage. If it is not there, it is fetched asynchronously, and
 * the callback sets the bitmap only if the ImageView's tag still holds the same url. Without that
 * check, a recycled row could show an icon loaded for an earlier row.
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

import com.selbelix.activity.R;
import com.selbelix.info.InfoApp;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilString;

import java.util.ArrayList;

public class MoreAppListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	
	private ArrayList<InfoApp> mData;
	
	public MoreAppListAdapter(Context context,ArrayList<InfoApp> data){
		this.mData=data;
		this.context=context;
		this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row needs its children found; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.more_applist_item,null);
			holder.img = (ImageView) convertView.findViewById(R.id.more_applist_item_img);
			holder.txtName = (TextView)convertView.findViewById(R.id.more_applist_item_txt_name);
			holder.txtIntro = (TextView) convertView.findViewById(R.id.more_applist_item_txt_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoApp bean = mData.get(position);
		holder.txtName.setText(bean.getAppName());
		holder.txtIntro.setText(bean.getAppDesc());
		// The launcher icon is set as the background, so it shows behind or in place of the loaded
		// bitmap.
		holder.img.setBackgroundResource(R.drawable.ic_launcher);
		String url = bean.getAppImage();
		// Clear the recycled row's bitmap and claim its tag, so a pending load for the previous url is ignored.
		holder.img.setImageBitmap(null);
		holder.img.setTag(url == null ? "" : url);
		// With an empty url, the row shows only the launcher background.
		if(!UtilString.isEmpty(url)) {
			holder.img.setTag(url);
			final ImageView iv = holder.img;
			// The lookup key is the text after the last '/', e.g. "a/b/icon.png" gives "icon.png";
			// a url with no '/' gives lastIndexOf -1, so the whole url is used.
			Bitmap bmp = UtilImage.getBitmap(url.substring(url.lastIndexOf("/")+1),"/app");
			if(bmp == null){
				// The fetch finishes later, possibly after the ListView has reused this row for
				// another position.
				UtilImage.getBitmap(url, "/app", new UtilImage.ImageCallback() {
					// 只在该视图仍对应此地址时显示图片
					@Override
					public void imageLoaded(Bitmap bmp, String imageUrl, String filePath) {
						// Compares the row's current tag with the url this load was for, and skips
						// a null bitmap.
						if(((String) iv.getTag()).equals(imageUrl) && bmp!=null){
							iv.setImageBitmap(bmp);
						}
					}
		        });
			}else{
				holder.img.setImageBitmap(bmp);
			}
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so scrolling does not repeat findViewById.
	 */
	static class ViewHolder {
		ImageView img;
		TextView txtName;
		TextView txtIntro;
	}
}
