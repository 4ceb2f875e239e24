/*
 * Shows a week plan as rows of R.layout.item, one per InfoFashion entry; an entry without a name
 * is labelled by the string at the same index in R.array.plan_week. Entries with an image path
 * load it through ImageLoader, others show R.drawable.weekplan_null, and the image view's tag
 * records which case applied. Each bind rebuilds the view holder and applies isDeleted to the
 * right-hand view, whose clicks go to an IOnItemRightClickListener with the row's position.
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

public class WeekPlanAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<InfoFashion> mData = null;
	/**
	 * Loaded once in the constructor; its length bounds the positions that can fall back to a day
	 * label.
	 */
	private String[] weekStrs = null;
	private int mRightWidth = 0;
	private List<View> convertViews = new ArrayList<View>();
	private IOnItemRightClickListener mListener = null;
	private Boolean isDeleted ;
	
	public List<View> getConvertViews(){
		return convertViews;
	}
	
	

	public Boolean getIsDeleted() {
		return isDeleted;
	}



	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}



	public WeekPlanAdapter(Context ctx,int rightWidth,IOnItemRightClickListener l,List<InfoFashion> data,
			Boolean isDeleted) {
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
		mData = data;
		this.isDeleted = isDeleted;
		weekStrs = ctx.getResources().getStringArray(
				R.array.plan_week);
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
		final int thisPosition = position;
		// reuse convertView when given, else inflate a fresh row
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item, parent,
					false);
			// Only newly inflated rows are appended, so each row appears in this list once.
			convertViews.add(view);
		}
		// A fresh holder is built and set as the tag on every call instead of being read back from
		// a recycled row, so all views are looked up again each time.
		ViewHolder item = new ViewHolder();
		item.item_left = view.findViewById(R.id.item_left);
		item.item_right =  view.findViewById(R.id.item_right);
		// Because each call applies it, the current isDeleted value reaches every row on
		// each refresh. It must not be null, since it is unboxed.
		if(isDeleted){
			item.item_right.setVisibility(View.VISIBLE);
		}else{
			item.item_right.setVisibility(View.GONE);

		}
		item.item_left_txt = (TextView) view.findViewById(R.id.item_left_txt);
		item.item_right_txt = (TextView) view.findViewById(R.id.item_right_txt);
		item.item_img = (ImageView) view.findViewById(R.id.iv_item_myfashionplanlist_swipeadaper);
		view.setTag(item);
		InfoFashion bean =  mData.get(position);
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		item.item_left.setLayoutParams(lp1);
		if(UtilString.isEmpty(bean.getName())){
			// The index follows the list position: position 0 gets the first entry of plan_week,
			// and a position past the array's end throws ArrayIndexOutOfBoundsException.
			item.item_left_txt.setText(weekStrs[position]);
			
		}else{
			item.item_left_txt.setText(bean.getName() + "");
		}
		if(bean.getImgPath()!=null&&!bean.getImgPath().equals("")){
			ImageLoader.getInstance().displayImage(
					bean.getImgPath(), item.item_img,
					MyApplication.options_common_160);
			// Tag false means a real image was requested and true means the placeholder is shown,
			// so the image view itself records whether its day has an image.
			item.item_img.setTag(false);
		}else{
			item.item_img.setImageResource(R.drawable.weekplan_null);
			item.item_img.setTag(true);
		}
		// Re-attached on each bind so the click carries the position this row currently shows.
		item.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightClick(v,thisPosition);
				}
			}
		});
		return view;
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
