/*
 * Shows a wardrobe statistics screen: a header with the total item count and summed price, above a
 * list of four report entries. Every onResume starts LoadDataThread. When a local user is set,
 * that thread reads the uncategorized count, the price list and the tags from the DAOs into
 * fields, then signals mHandler. The handler rebuilds mLstData and calls showData, which fills the
 * header on the UI thread. Tapping an entry opens MyClothCalDetialActivity with the entry's list
 * position as type.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothFragmentCalAdapter;
import com.selbelix.activity.adapter.MySimpleAdapter;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoTagCount;
import com.selbelix.info.MySimpleBean;
import com.selbelix.util.Constant;

import java.util.ArrayList;

public class TabCalActivity extends BaseActivity implements BaseInterface {

	Context _context;

	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight;
	View rootview;


	/**
	 * Four fixed entries; with the header at list position 0, they sit at positions 1 to 4.
	 */
	private ArrayList<MySimpleBean> mData;
	private MySimpleAdapter mAdpSimple;

	private DaoClothType mDaoClothType;
	private DaoCloth mDaoCloth;
	TextView textView;
	TextView textView2;
	ListView mLv;
	View view;

	/**
	 * Prices read by the worker thread; showData adds them up.
	 */
	ArrayList<Integer> mListPrice;

	MyClothFragmentCalAdapter mGridAdapter;

	private ArrayList<InfoTagCount> mLstData;
	private ArrayList<InfoTagCount> mLstDataTemp;
	TextView tvSearch;
	/**
	 * Count from getCountOfDaifenlei, placed as the first mLstData entry.
	 */
	int mCountDaifenlei = 0;
	int mTotalPrice = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootview = LayoutInflater.from(this).inflate(R.layout.frag_tab_cal,
				null, false);
		setContentView(rootview);
		initVars();
		initComponent();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made on other screens appear.
		loadData();
	}

	// 初始化变量
	@SuppressWarnings("unchecked")
	public void initVars() {
		_context = this;
		mDaoClothType = new DaoClothType(_context);

		mLstData = new ArrayList<InfoTagCount>();
		mData = new ArrayList<MySimpleBean>();
		mData.add(new MySimpleBean(getString(R.string.cal_by_cloth),
				R.drawable.jiantou_right));
		mData.add(new MySimpleBean(getString(R.string.cal_by_price),
				R.drawable.jiantou_right));
		mData.add(new MySimpleBean(getString(R.string.cal_by_hottag),
				R.drawable.jiantou_right));
		mData.add(new MySimpleBean(getString(R.string.cal_by_month),
				R.drawable.jiantou_right));
		mAdpSimple = new MySimpleAdapter(mData, _context);
		mDaoCloth = new DaoCloth(_context);
		// Header view holding the count and price text, added above the list in initComponent.
		view = LayoutInflater.from(_context).inflate(R.layout.cal_t, null);

		textView = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);

	}

	// 初始化控件
	public void initComponent() {
		initTitle();
		mLv = (ListView) rootview.findViewById(R.id.lv_fragment_cal);

		mLv.addHeaderView(view);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			Intent mIntent;

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// 位置0是统计头部
				if (position != 0) {

					// Positions 1 to 4 are passed on unchanged as type; for example, the price
					// entry is type 2.
					mIntent = new Intent();
					mIntent.setClass(_context, MyClothCalDetialActivity.class);
					mIntent.putExtra("type", position);
					startActivity(mIntent);
				}

			}
		});

		mLv.setAdapter(mAdpSimple);
	}

	// ////////////加载本地数据信息
	public void loadData() {
		new Thread(new LoadDataThread()).start();
	}

	// ///加载本地数据
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {

			// With no local user nothing is read and no message is sent, so the header keeps its
			// earlier text.
			if (Constant.mLocalUser != null) {

				mCountDaifenlei = mDaoCloth.getCountOfDaifenlei();
				mListPrice = mDaoCloth.getTotalPrice();
				mLstDataTemp = mDaoClothType.getAllTags();
				// The fields are assigned before the message is sent, so the handler reads
				// complete values.
				mHandler.sendEmptyMessage(1);
			}
		}

	}


	private void showData() {
		// This count is queried on the UI thread, unlike the DAO reads in LoadDataThread.
		int count = mDaoCloth.getAllClothCount();
		// Reset before summing so repeated resumes don't pile up; for example, prices 1200 and 350
		// give 1550, shown as ￥ 1,550.
		mTotalPrice = 0;
		for (int i : mListPrice) {
			mTotalPrice = mTotalPrice + i;
		}
		textView.setText(count + " 件 ");
		textView2.setText(" ￥ " + addComma("" + mTotalPrice));
	}

	// 每三位数字添加 ,
	public String addComma(String str) {

		// Reverses the digits, cuts them into groups of three with a comma after each, drops a
		// trailing comma and reverses back. For example, 1234567 becomes 7654321, then 765,432,1,
		// then 1,234,567.
		String temp = new StringBuilder(str).reverse().toString();
		String result = "";
		for (int i = 0; i < temp.length(); i++) {
			// Once fewer than three characters remain, the rest is appended and the loop ends; for
			// 123, it appends an empty rest after 321, and the trailing comma is then removed.
			if ((i * 3 + 3) > temp.length()) {
				result += temp.substring(i * 3, temp.length());
				break;
			}
			result += temp.substring(i * 3, i * 3 + 3) + ",";
		}
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return new StringBuilder(result).reverse().toString();
	}

	// ////////////////////////////////界面处理数据/////////////////////////////////
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				// The uncategorized count goes first, followed by all tags.
				mLstData.clear();
				mLstData.add(new InfoTagCount(
						getString(R.string.myclothmsg_txt_feilei_hint),
						mCountDaifenlei));
				mLstData.addAll(mLstDataTemp);
				showData();
				break;
			default:
				break;

			}

		}
	};

	// 初始化主标题信息
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The right title button becomes a help icon sized to wrap its content, with its text
		// cleared.
		mBtnRight.setBackgroundResource(R.drawable.help);

		mTxtTitle.setText(this.getResources().getString(R.string.title_cal));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(clickListener);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnRight
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(params);
		mBtnRight.setText("");
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			// The left button closes this screen; the right one opens WebActivity with the help
			// page url and a title.
			case R.id.frame_title_img_left:
				TabCalActivity.this.finish();
				break;
			case R.id.frame_title_img_right:
				String url = "http://www.closet-app.example/help/wardrobe_help.html";
				Intent intent2 = new Intent(_context, WebActivity.class);
				intent2.putExtra("url", url);
				intent2.putExtra("name", getResources().getString(R.string.help_yich));
				startActivity(intent2);
				break;

			}
		}
	};

	static TabCalActivity TabCalActivity_2;


}
