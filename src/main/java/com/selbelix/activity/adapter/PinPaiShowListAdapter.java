package com.selbelix.activity.adapter;

import android.content.Context;

import com.selbelix.info.MyShareBean;

import java.util.List;

/**
 * 品牌空间列表：图标、名称、箭头 (the same rows as a user's page)
 */
public class PinPaiShowListAdapter extends MyShareAdapter {

	public PinPaiShowListAdapter(List<MyShareBean> mList, Context context) {
		super(mList, context);
	}
}
