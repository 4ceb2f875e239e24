/*
 * Binds InfoBanner items to rows holding a title and a banner image whose size is fixed from the
 * screen width. The constructor computes the width and height once. getView writes them into the
 * image's layout params, for new or recycled rows alike, before starting the ImageLoader load with
 * the banner-loading options.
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
import com.selbelix.info.InfoBanner;
import com.selbelix.util.UtilPhone;

import java.util.List;

public class PiazzaDesignXiuchangListAdapter extends BaseAdapter {
	
	/**
	 * Row view cache stored in each inflated view's tag.
	 */
	static class Holer {
		ImageView imageView;
		TextView textView;
	}

	List<InfoBanner> data;
	Context _context;
	LayoutInflater inflater;
	int width;
	int height;

	public PiazzaDesignXiuchangListAdapter(List<InfoBanner> data, Context context) {
		this.data = data;
		this._context = context;
		inflater = LayoutInflater.from(_context);
		// Width is the screen width less 22dip converted to pixels, and the height keeps a fixed
		// ratio to it; e.g. 1080 pixels at 3 pixels per dip gives 1080 - 66 = 1014, and 0.390625 *
		// 1014 rounds to 396.
		width = UtilPhone.getScreenWidth(_context)
				- UtilPhone.getPxFromDip(_context, 22);
		height = Math.round(0.390625f * width);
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
	public View getView(int index, View convertView, ViewGroup parent) {
		Holer holer;
		if (convertView == null) {
			holer = new Holer();
			convertView = inflater.inflate(R.layout.item_piazz_design_xiuchang_listadp, null);
			holer.textView = (TextView) convertView.findViewById(R.id.title);
			holer.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		InfoBanner bean = data.get(index);
		holer.textView.setText(bean.getName());
		// The params are reassigned on every bind, so a recycled row always gets the computed
		// size.
		ViewGroup.LayoutParams lp = holer.imageView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		holer.imageView.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(bean.getPhotoUrl(),holer.imageView,MyApplication.options_bg_bannerloading);
		return convertView;
	}
}
