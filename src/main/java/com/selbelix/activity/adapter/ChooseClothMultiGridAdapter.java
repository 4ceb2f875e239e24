/*
 * Shows clothing items as a grid of fixed-size tiles, loading each picture from its local file
 * when a path is set and otherwise from its remote URL. A tile's translucent mask follows the
 * item's isChecked flag, which this adapter only reads, so selection is changed elsewhere and
 * appears after the grid is refreshed. Tapping a tile's info button opens GuWenClothShowActivity
 * with the item's numeric remote id, its width and height, and the customer id set through
 * setCustomer_id.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.BaseActivity;
import com.selbelix.activity.ui.GuWenClothShowActivity;
import com.selbelix.info.InfoCloth;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

/**
 * 单品分析图片墙
 * 
 */
public class ChooseClothMultiGridAdapter extends BaseAdapter {

	/**
	 * This is 0 until setCustomer_id is called. Click handlers read it at tap time, so a later
	 * call still reaches tiles already bound.
	 */
	private int custormer_id;
	private static final String TAG = MyClothMultiGridAdapter.class
			.getSimpleName();
	private LayoutInflater mInflater;
	private ArrayList<InfoCloth> data;
	private BaseActivity context;
	private int mWidth;
	private int mHeight;
	private static final int BORDER_DIP = 2;// 这个表示控件的左右边距
	/**
	 * These are the bundle keys under which the item's width and height are sent to the detail
	 * screen.
	 */
	public final static String WIDTH = "width";
	public final static String HEIGHT = "height";

	/**
	 * data 要显示的数据源
	 */
	public ChooseClothMultiGridAdapter(BaseActivity context,
			ArrayList<InfoCloth> data) {
		this.context = context;
		this.data = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 屏幕宽度分四列，高度按 3:4 比例计算

		mWidth = (UtilPhone.getScreenWidth( context)-UtilPhone.getPxFromDip(context, 1)*3)/4; 
		// Tile width is the screen width less three 1-dip gaps, split four ways with integer
		// division. Example: a 1080 px screen at 3 px per dip gives (1080-9)/4 = 267, and the
		// height 267/0.75 = 356 keeps a 3:4 width-to-height ratio.
		mHeight = (int) (mWidth /0.75f);//图片高度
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

		// Rows are recycled: a new tile is inflated only when convertView is null, and the
		// GridHolder is kept as its tag.
		if (convertView == null) {

			holder = new GridHolder();

			View temp = LayoutInflater.from(context).inflate(
					R.layout.lv_item_choosecloth, null);

			holder.mFrm = (FrameLayout) temp
					.findViewById(R.id.my_cloth_listshow_multi_gridview_item_frame);

			holder.mImg = (ImageView) temp
					.findViewById(R.id.my_cloth_listshow_multi_gridview_item_img);

			holder.mLinMask = (RelativeLayout) temp
					.findViewById(R.id.my_cloth_listshow_multi_gridview_item_mask);

			holder.btn_open_info_1 = (ImageView) temp
					.findViewById(R.id.btn_open_info_1);
			temp.setTag(holder);
			convertView = temp;

		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// 装载图片
		holder.mFrm.setLayoutParams(new LinearLayout.LayoutParams(mWidth,
				mHeight));
		final InfoCloth info = data.get(position);
		holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null or empty local path falls back to the remote image, loaded with the 160 display
		// options.
		if (info.getImgPath() != null && !info.getImgPath().equals("")) {
			ImageLoader.getInstance().displayImage(
					MyApplication.getLocalFileForUIL(info.getImgPath(), 0),
					holder.mImg, MyApplication.options_common_my);
		} else {
			ImageLoader.getInstance().displayImage(info.getRemoteImgPath(),
					holder.mImg, MyApplication.options_common_160);
		}

		// The mask is set both ways on every bind because a recycled tile may still show the
		// previous item's state.
		if (info.isChecked()) {
			holder.mLinMask.setVisibility(View.VISIBLE);
		} else {
			holder.mLinMask.setVisibility(View.GONE);
		}
		// 点击查看服饰详情
		holder.btn_open_info_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GuWenClothShowActivity.class);
				Bundle bundle = new Bundle();
				// Integer.parseInt throws NumberFormatException if the remote id is null or not a
				// plain integer, so the tap fails for such items.
				bundle.putInt("id", Integer.parseInt(info.getRemoteId()));
				bundle.putInt(WIDTH, info.getWidth());
				bundle.putInt(HEIGHT, info.getHeight());
				bundle.putInt("CUSTOMER_ID", custormer_id);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;

	}

	/**
	 * Caches a tile's frame, image, selection mask and info button for reuse.
	 */
	private static class GridHolder {
		FrameLayout mFrm;
		ImageView mImg;
		RelativeLayout mLinMask;// 半透明效果（选中用）

		// 查看服饰详情的button
		ImageView btn_open_info_1;

	}

	/**
	 * Sets the customer id that every later info-button tap sends as CUSTOMER_ID.
	 */
	public void setCustomer_id(int id) {
		this.custormer_id = id;
	}
}
