/*
 * Supplies a grid with one cell per InfoFashionWeek and builds each cell's view tree in code on
 * every getView call instead of inflating a layout. A cell nests three layouts: an outer padded
 * layout, a border layout sized from the constructor's grid dimensions, and an inner layout. The
 * inner layout holds the image and a caption strip with the week name. The image comes from the
 * item's InfoFashion through the shared ImageLoader, or from a placeholder drawable when that is
 * null.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoFashionWeek;

import java.util.ArrayList;

public class MyFashionWeekGridAdapter extends BaseAdapter {
	private static final String TAG = MyFashionWeekGridAdapter.class
			.getSimpleName();

	private Context context;
	/**
	 * Backing list; getCount, getItem and getView read it directly, and positions index straight
	 * into it.
	 */
	private ArrayList<InfoFashionWeek> data;
	/**
	 * Pixel size of the image area in each cell; the border layout adds BORDER_W on every side of
	 * it.
	 */
	private int gridWidth;
	private int gridHeight;
	/**
	 * Spacing around a cell; the outer layout uses gridPadding minus BORDER_W, so that padding
	 * plus the border ring add up to gridPadding.
	 */
	private int gridPadding;

	public MyFashionWeekGridAdapter(Context context,
			ArrayList<InfoFashionWeek> data, int gridWidth, int gridHeight,
			int gridPadding) {
		this.context = context;
		this.data = data;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		this.gridPadding = gridPadding;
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
	
	/**
	 * Thickness in pixels of the ring between the border layout's edge and the inner image area.
	 */
	private final static int BORDER_W = 2;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// -----LinearLayout
		LinearLayout layoutView = new LinearLayout(context);
		// The view id is set to the item position, so code holding the cell view can read the
		// position back from it.
		layoutView.setId(position);
		layoutView.setOrientation(LinearLayout.VERTICAL);
		layoutView.setGravity(Gravity.CENTER);
		// Example: gridPadding 10 gives an outer padding of 8, and the 2-pixel border padding then
		// puts the image 10 pixels inside the cell edge.
		layoutView.setPadding(gridPadding - BORDER_W, gridPadding - BORDER_W,
				gridPadding - BORDER_W, gridPadding - BORDER_W);
		// -----LinearLayout
		LinearLayout viewBorder = new LinearLayout(context);
		viewBorder.setOrientation(LinearLayout.VERTICAL);
		viewBorder.setGravity(Gravity.CENTER);
		// Example: a 200 by 260 grid size gives a 204 by 264 border layout, whose 2-pixel padding
		// leaves exactly 200 by 260 for viewData.
		LayoutParams linParams = new LayoutParams(gridWidth + BORDER_W * 2,
				gridHeight + BORDER_W * 2);
		viewBorder.setLayoutParams(linParams);
		viewBorder.setPadding(BORDER_W, BORDER_W, BORDER_W, BORDER_W);
		layoutView.addView(viewBorder);
		// -----LinearLayout
		LinearLayout viewData = new LinearLayout(context);
		viewData.setOrientation(LinearLayout.VERTICAL);
		viewData.setGravity(Gravity.CENTER);
		LayoutParams linParams1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		viewData.setLayoutParams(linParams1);
		viewBorder.addView(viewData);
		// -----ImageView
		ImageView imgView = new ImageView(context);
		imgView.setScaleType(ScaleType.FIT_XY);
		// Weight 1 lets the image take the height left over once the wrap-content caption strip
		// below it is measured, inside the fixed cell size.
		LayoutParams linParams2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1);
		imgView.setLayoutParams(linParams2);
		viewData.addView(imgView);
		// -----data
		if (data.get(position).getInfoFashion() != null) {
			String imgPath = data.get(position).getInfoFashion().getImgPath();
			ImageLoader.getInstance().displayImage(imgPath, imgView,
					MyApplication.options_common_160_fashion);
		} else {
			imgView.setImageResource(R.drawable.my_fashion_week_none);
		}
		// -----LinearLayout
		LinearLayout linLay = new LinearLayout(context);
		linLay.setBackgroundColor(context.getResources().getColor(
				R.color.bg_whitetransparent));
		linLay.setOrientation(LinearLayout.HORIZONTAL);
		linLay.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams linParams3 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		linLay.setLayoutParams(linParams3);
		viewData.addView(linLay);
		// -----TextView
		TextView txtValue = new TextView(context);
		txtValue.setTextColor(Color.BLACK);
		txtValue.setTextSize(12);
		txtValue.setText(data.get(position).getWeekName());
		LayoutParams linParams4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		txtValue.setLayoutParams(linParams4);
		linLay.addView(txtValue);
		return layoutView;
	}
}
