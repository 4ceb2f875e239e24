/*
 * Shows users in a grid of avatar cells with a name under each avatar, reusing cell views through
 * a holder kept in the view tag. Cell size is worked out once in the constructor from the screen
 * width. Each cell's LinearLayout gets the same fixed layout params plus a 2 px padding that acts
 * as a border around the avatar.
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
import com.selbelix.info.InfoUser;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MoreSearchUserGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;


	private ArrayList<InfoUser> data;

	public MoreSearchUserGridAdapter(Context context, ArrayList<InfoUser> data) {
		this.context = context;
		this.data = data;
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cell width is a third of the screen minus 20 px, and height adds 20 dp for the name; on
		// a 720 px screen at density 2 this gives 220 and 260, so the params are 224 x 264.
		mWidth = (UtilPhone.getScreenWidth(this.context) / 3) - 20;
		mHeight = mWidth + UtilPhone.getPxFromDip(this.context, 20);
		// One LayoutParams instance is created here and assigned to every cell.
		lp = new LinearLayout.LayoutParams(mWidth + 4, mHeight + 4);// 高、寬各添加了 4 px
		padding = 3;
	}
	
	@Override
	public int getCount() {
		return this.data.size();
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

		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_page_fans_gridview_item, null);
			holder = new GridHolder();
			holder.mLin = (LinearLayout) convertView.findViewById(R.id.my_page_fans_gridview_item_lin);
			holder.mImg = (ImageView) convertView.findViewById(R.id.my_page_fans_gridview_item_img);
			holder.mTxt = (TextView) convertView.findViewById(R.id.my_page_fans_gridview_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		InfoUser info = data.get(position);
		//设置图片 自适应
		holder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
		
		holder.mLin.setLayoutParams(lp);
		// 2 px on each side adds up to the 4 px added to width and height in the constructor.
		holder.mLin.setPadding(BORDER_W, BORDER_W, BORDER_W, BORDER_W);
		
		ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImg,MyApplication.options_avaster);
		
		holder.mTxt.setText(info.getUserName());

		return convertView;
	}

	
	/**
	 * Holds the three child views found once per inflated cell.
	 */
	private static class GridHolder {
		ImageView mImg;
		TextView mTxt;
		LinearLayout mLin;
	}
	
	LinearLayout.LayoutParams lp;// 此 Grid 中 "圖片" 的寬高
	int padding;// 所有 邊界 的設定值
	private static final int DIV_BORDER = 10;// 圖 與 圖 之間間格 10 px
	/**
	 * Used as the padding on all four sides of each cell's LinearLayout.
	 */
	private static final int BORDER_W = 2;// 使用 LinearLayout 模式 達到類似 圖片邊框 功能，所以共用一值做定義，並且作 左右邊框 (2px)
	private int mWidth; // 圖片寬
	private int mHeight; // 圖片高
	
	

}
