/*
 * Binds a list of InfoFashion items to rows inflated from R.layout.item, each showing the item's
 * name, or a no-name string resource when the name is empty, and its image loaded through
 * ImageLoader. Each row has a right-hand view whose visibility follows isDeleted and whose click
 * goes to an IOnItemRightClickListener along with the row's position. Every newly inflated row is
 * also kept in convertViews, so callers can reach all the row views the adapter has created.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoFashion;
import com.selbelix.util.UtilString;

import java.util.ArrayList;
import java.util.List;

public class SwipeAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<InfoFashion> mData = null;
	private int mRightWidth = 0;
	/**
	 * Grows by one for each row inflated in getView, and nothing in this class removes entries, so
	 * it holds every row view created, not only the visible ones.
	 */
	private List<View> convertViews = new ArrayList<View>();
	private IOnItemRightClickListener mListener = null;
	/**
	 * Boxed; getView unboxes it when inflating a row, so a null value throws at that point.
	 */
	private Boolean isDeleted ;
	
	public List<View> getConvertViews(){
		return convertViews;
	}
	
	

	public Boolean getIsDeleted() {
		return isDeleted;
	}



	/**
	 * Only rows inflated after this call pick up the new value, because getView applies it to
	 * item_right solely when inflating; recycled rows keep the visibility they already had.
	 */
	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}



	public SwipeAdapter(Context ctx,int rightWidth,IOnItemRightClickListener l,List<InfoFashion> data,
			Boolean isDeleted) {
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
		mData = data;
		this.isDeleted = isDeleted;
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
		ViewHolder item = null;
		final int thisPosition = position;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent,
					false);
			convertViews.add(convertView);
			item = new ViewHolder();
			item.item_left = convertView.findViewById(R.id.item_left);
			item.item_right =  convertView.findViewById(R.id.item_right);
			if(isDeleted){
				item.item_right.setVisibility(View.VISIBLE);
			}else{
				item.item_right.setVisibility(View.GONE);

			}
			item.item_left_txt = (TextView) convertView.findViewById(R.id.item_left_txt);
			item.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
			item.item_img = (ImageView) convertView.findViewById(R.id.iv_item_myfashionplanlist_swipeadaper);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		// mData is the caller's list reference from the constructor, read on each call, so changes
		// to that list show after notifyDataSetChanged.
		InfoFashion bean =  mData.get(position);
		
		// The left part is reset to fill the row on every bind, whatever layout params it had
		// before.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		item.item_left.setLayoutParams(lp1);
		if(UtilString.isEmpty(bean.getName())){
			item.item_left_txt.setText(mContext.getResources().getString(R.string.fashion_plan_noname));
			
		}else{
			item.item_left_txt.setText(bean.getName() + "");
		}
		ImageLoader.getInstance().displayImage(
				bean.getImgPath(), item.item_img,
				MyApplication.options_common_160);
		// A new listener is attached on every bind and replaces the one from the row's previous
		// position, so a recycled row reports the position it now shows.
		item.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightClick(v,thisPosition);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		View item_left; 
		View item_right;
		TextView item_left_txt;
		TextView item_right_txt;
		ImageView item_img;
	}

	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}
}
