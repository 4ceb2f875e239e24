/*
 * Shows coupons as list rows with the validity range, the amount, and a background and label
 * driven by the coupon's status, reusing rows through ViewHolder.
 */
package com.selbelix.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoCoupons;

import java.util.ArrayList;

public class CouponsShowAdapter extends BaseAdapter {

	private int type;
	private ArrayList<InfoCoupons> mData;
	private LayoutInflater mLayoutInflator;
	private Context mContext;

	public CouponsShowAdapter(ArrayList<InfoCoupons> data, Context context) {
		this.mData = data;
		this.mLayoutInflator = LayoutInflater.from(context);
		this.mContext = context;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The coupon is fetched before the recycling check because both branches bind the same
		// data afterwards.
		InfoCoupons mInfoCoupons = mData.get(position);
		if (convertView == null) {
			convertView = mLayoutInflator.inflate(R.layout.lv_item_coupons_show, null);

			holder = new ViewHolder();
			holder.layout_all = (RelativeLayout) convertView
					.findViewById(R.id.layout_all);
			holder.tv_overude = (TextView) convertView.findViewById(R.id.tv_overude);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The validity line reads start date, then " 至 ", then end date, using the raw strings.
		holder.tv_deadline.setText(new StringBuilder()
				.append(mInfoCoupons.getVoucher_start_date()).append(" 至 ")
				.append(mInfoCoupons.getVoucher_end_date()).toString());
		// parseFloat normalises the amount text, so "50" shows as "50.0"; an amount that is not a
		// number throws.
		holder.tv_price.setText(Float.parseFloat(mInfoCoupons
				.getVoucher_amount()) + "");
		// Status 0 shows the valid background with the label hidden. Status 1 shows the overdue
		// background with R.string.coupons_used. Any other value shows the overdue background with
		// R.string.coupons_overude. The status string must parse as an int.
		if (Integer.parseInt(mInfoCoupons.getVoucher_status()) == 0) {
			holder.layout_all.setBackgroundResource(R.drawable.coupons_nooverdue);
			holder.tv_overude.setVisibility(View.GONE);
		} else {
			holder.layout_all.setBackgroundResource(R.drawable.coupons_overdue);
			holder.tv_overude.setVisibility(View.VISIBLE);
			if (Integer.parseInt(mInfoCoupons.getVoucher_status()) == 1) {
				holder.tv_overude.setText(R.string.coupons_used);
			} else
				holder.tv_overude.setText(R.string.coupons_overude);
		}
		return convertView;
	}

	/**
	 * Holds one row's background layout and its three text views.
	 */
	public static class ViewHolder {
		RelativeLayout layout_all;
		TextView tv_deadline, tv_price, tv_overude;
	}

}
