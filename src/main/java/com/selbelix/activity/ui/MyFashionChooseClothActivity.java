/*
 * Lets the user pick up to nine clothing items by first browsing a list of tags and then a paged
 * grid of the clothes under one tag. Tag and cloth data are read from the DAOs on background
 * threads, which store results in the temp fields and post a message to mHandler; the handler
 * updates the adapters on the main thread. mIndex records which panel (tag list or grid) is
 * visible, and back navigation moves from the grid to the list before leaving. Chosen items live
 * in mDataChoose, shown in a horizontal strip, and are returned to the caller as the "list" extra
 * when the upload button is pressed.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothListAdapter;
import com.selbelix.activity.adapter.MyClothMultiGridAdapter;
import com.selbelix.activity.adapter.MyFashionChooseClothChooseGridAdapter;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.Date;

/**
 * @ClassName: MyFashionChooseClothActivity
 * @package com.selbelix.activity.ui
 * @Description: 选择服装界面
 */
public class MyFashionChooseClothActivity extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Values for mIndex: which of the two panels is currently shown.
	 */
	private static final int FLAG_LIST = 1;
	private static final int FLAG_GRID = 2;

	private static final String TAG = MyFashionChooseClothActivity.class
			.getSimpleName();
	/**
	 * The upload button refuses fewer than IMG_MIN chosen items, and grid taps refuse to add
	 * beyond IMG_MAX.
	 */
	private static final int IMG_MAX = 9; // 最多只能选9张图片
	private static final int IMG_MIN = 1; // 最少要选1张图片

	private Context _context;

	private LinearLayout mLinLst;
	private LinearLayout mLinGrd;

	private HorizontalScrollView mHsv;

	private ListView mLst;
	private GridView mGrdChoose;

	private MyClothListAdapter mAdpLst;
	private MyFashionChooseClothChooseGridAdapter mAdpGrdChoose;

	private DaoClothType mDaoClothType;
	private ArrayList<InfoTagCount> mLstData;
	private ArrayList<InfoTagCount> mLstDataTemp;

	private DaoCloth mDaoCloth;
	private GridView mGrd;
	private MyClothMultiGridAdapter mAdpGrd;
	private ArrayList<InfoCloth> mGrdData;
	private ArrayList<InfoCloth> mGrdDataTemp;

	private ArrayList<InfoCloth> mDataChoose;

	private TextView mTxtTitle;
	private TextView mTxtCount;

	private Button mImgLeft;
	private Button mBtnRight;

	private Button mBtnUpload;

	private int mTagId; // 标签id
	/**
	 * mIndexShow is the page number passed to getAllByPage. mIndexStart is 0 while another page
	 * may follow; otherwise it holds the size of the last, short page, which stops scroll loading.
	 */
	private int mIndexShow;
	private int mIndexStart;

	private int mChooseWidth, mChooseHeight;

	private int mType;

	private int mIndex;

	/**
	 * Any flag other than TYPE_CHOOSE makes back from the list return the current selection
	 * instead of just finishing.
	 */
	public static final int TYPE_RECHOOSE = 2;
	private static final int TYPE_CHOOSE = 1;

	/**
	 * Kept apart from the codes 1, 2 and 4 that the handler also switches on.
	 */
	private static final int MSG_GRID = 11;
	private static final int MSG_CHOOSE = 12;
	private int				 mWeekIndex;
	private boolean          mUpdate;			// 该参数表明是否有更新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 super.onActivityResult(requestCode, resultCode, data);
	        if(resultCode==Activity.RESULT_OK)
	        {
	        	// For request 1, an "isUpdate" of true closes this screen too. That finish sets no
	        	// result of its own.
	        	if (requestCode == 1)
	        	{
	        		if( data != null)
	        		{
	        		    mUpdate = data.getBooleanExtra("isUpdate", false);
	        		    if( mUpdate == true)
	        		    {
	        		    	finish();
	        		    }
	        		}
	        		
	        	}
	        	else { 
	        		// Any other request with RESULT_OK is treated as a camera capture at
	        		// mStrPicPath. The capture time is used as both creation and buy time.
	        		InfoCloth mInfoCloth = new InfoCloth();
	        		long currentTime = new Date().getTime();
	        		mInfoCloth.setCreateTime(currentTime);
	        		mInfoCloth.setBuyTime(currentTime);
	        		mInfoCloth.setImgPath(mStrPicPath);
	        		BitmapFactory.Options opts = new BitmapFactory.Options();
	        		// inJustDecodeBounds reads only the image size into opts, without decoding
	        		// pixels, so width and height are filled cheaply.
	        		opts.inJustDecodeBounds = true;        
	        		BitmapFactory.decodeFile( mInfoCloth.getImgPath(), opts);   
	        		mInfoCloth.setWidth( opts.outWidth);
	        		mInfoCloth.setHeight( opts.outHeight);
	        		infoClothArr.add(mInfoCloth);
	        	}
	        }
	        else if(resultCode == 13)
	    	{
	    		// Result code 13 is passed up unchanged with the same "isUpdate" flag, so a chain
	    		// of screens can close together.
	    		Intent intent = new Intent();
	    		intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
	    		this.setResult(13, intent);
	    		finish();
	    	}
	        else if (resultCode==Activity.RESULT_OK) { 
	        	InfoCloth mInfoCloth = new InfoCloth();
        		long currentTime = new Date().getTime();
        		mInfoCloth.setCreateTime(currentTime);
        		mInfoCloth.setBuyTime(currentTime);
        		mInfoCloth.setImgPath(mStrPicPath);
        		BitmapFactory.Options opts = new BitmapFactory.Options();
        		opts.inJustDecodeBounds = true;        
        		BitmapFactory.decodeFile( mInfoCloth.getImgPath(), opts);   
        		mInfoCloth.setWidth( opts.outWidth);
        		mInfoCloth.setHeight( opts.outHeight);
        		infoClothArr.add(mInfoCloth);
        	}
	}
	/**
	 * Camera-captured items collected in onActivityResult; returnActivity sends them back as the
	 * "list" result.
	 */
	ArrayList<InfoCloth> infoClothArr = new ArrayList<InfoCloth>();
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_choose_cloth);

		// initVars must run before initComponent, because the adapters are built on the lists that
		// initVars creates.
		initVars();
		initComponent();

		loadData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbelix.activity.ui.BaseInterface#initVars()
	 */
	@Override
	public void initVars() {
		_context = this;
		mIndex = FLAG_LIST;
		mUpdate = false;
		mIndexShow = 0;
		mIndexStart = 0;

		mTagId = -1;

		mType = TYPE_CHOOSE;
		mWeekIndex = -1;
		// Extras: "flag" chooses TYPE_CHOOSE or the re-choose behaviour, "list" preloads a
		// previous selection, and "fashionWeekId" defaults to -1.
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			mType = data.getInt("flag",
					TYPE_CHOOSE);
			mDataChoose = (ArrayList<InfoCloth>) data
					.getSerializable("list");
			mWeekIndex = data.getInt("fashionWeekId", -1);
		}

        mLstData = new ArrayList<InfoTagCount>();
        mGrdData = new ArrayList<InfoCloth>();
        if (mDataChoose == null) {
        	mDataChoose = new ArrayList<InfoCloth>();
		}

		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbelix.activity.ui.BaseInterface#initComponent()
	 */
	@Override
	public void initComponent() {
		initTitle();

		mLinLst = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main1);
		mLst = (ListView) findViewById(R.id.my_fashion_choose_cloth_lst_main);
		mAdpLst = new MyClothListAdapter(_context, mLstData,
				3);
		mLst.setAdapter(mAdpLst);
		mLst.setOnItemClickListener(this);

		mLinGrd = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main2);
		mGrd = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_main);
		mAdpGrd = new MyClothMultiGridAdapter(_context, mGrdData);
		mGrd.setAdapter(mAdpGrd);
		mGrd.setOnItemClickListener(this);
		mGrd.setOnScrollListener(this);

		mHsv = (HorizontalScrollView) findViewById(R.id.my_fashion_choose_cloth_hsv);
		mGrdChoose = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_choose);
		mAdpGrdChoose = new MyFashionChooseClothChooseGridAdapter(_context,
				mDataChoose);
		mGrdChoose.setAdapter(mAdpGrdChoose);
		mGrdChoose.setOnItemClickListener(this);
		// 填充所选的服装图片

		mChooseWidth = (UtilPhone.getScreenWidth(_context) - (UtilPhone
				.getPxFromDip(_context, 1) * 3)) / 4;
		// The height keeps a 3:4 portrait ratio: 267 / 0.75 gives 356.
		mChooseHeight = (int) ((float) mChooseWidth / 0.75f);

		mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, mChooseHeight));

		// A selection passed in through the extras is laid out at once.
		if (mDataChoose.size() > 0) {
			setChooseParams();
		}

		mTxtCount = (TextView) findViewById(R.id.my_fashion_choose_cloth_txt_count);

		mBtnUpload = (Button) findViewById(R.id.my_fashion_choose_cloth_btn_upload);
		mBtnUpload.setOnClickListener(this);
	}

	/**
	 * @Description: 初始化标数
	 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.shangchuan);
		mBtnRight.setVisibility(View.GONE);

		mTxtTitle.setText(R.string.myfashionchoosecloth_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);

		RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(paramsRight);

		mBtnRight.setText("");
	}

	/**
	 * @Description: 根据所选服装数重新设置所选服装显示栏参数
	 */
	private void setChooseParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int tWidth = 0;
		// The strip is sized to hold every chosen item in one row, each cell plus a 1dp gap. For
		// example, 3 items at 267px with a 3px gap give 3 × 270 = 810px, so the
		// HorizontalScrollView scrolls when this exceeds the screen.
		tWidth = mDataChoose.size()
				* (UtilPhone.getPxFromDip(_context, 1) + mChooseWidth);
		params.width = tWidth;
		params.height = mChooseHeight;
		mGrdChoose.setLayoutParams(params);
		// One column per item keeps the GridView to a single row.
		mGrdChoose.setNumColumns(mDataChoose.size());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbelix.activity.ui.BaseInterface#loadData()
	 */
	@Override
	public void loadData() {
		// The dialog is dismissed by mHandler when any message arrives.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		mLstData.clear();

		new Thread(new LoadListDataThread()).start();
	}

	/**
	 * @Description: 载入GridView数据
	 */
	private void loadGridData() {
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		// mTagId is copied into the runnable here, while the page number mIndexShow is read when
		// the thread runs.
		new Thread(new LoadGridDataThread(mTagId)).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.my_fashion_choose_cloth_lst_main:
			// Picking a tag restarts paging from page 0. mGrdData was already emptied by goBack
			// when returning to the list.
			mIndexShow = 0;
			mIndexStart = 0;
			mTagId = mLstData.get(position).getId();
			loadGridData();
			break;

		case R.id.my_fashion_choose_cloth_grd_main:

			InfoCloth info = mGrdData.get(position);
			// Unchecking is always allowed; checking is refused once nine items are chosen.
			if (!info.isChecked() && mDataChoose.size() >= IMG_MAX) {
				Toast.makeText(_context,
						R.string.myfashionchoosecloth_msg_tomore,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The item is taken out and put back at the same position, so the grid keeps its order
			// while its checked flag changes.
			mGrdData.remove(position);

			if (info.isChecked()) {
				info.setChecked(false);
				// Removal here and the later indexOf and contains calls go through the lists'
				// equality matching on InfoCloth.
				mDataChoose.remove(info);
			} else {
				info.setChecked(true);
				mDataChoose.add(info);
			}

			mGrdData.add(position, info);

			// 添加进所选的服装分类中

			mHandler.sendEmptyMessage(MSG_CHOOSE);

			break;

		case R.id.my_fashion_choose_cloth_grd_choose:
			// Tapping an item in the strip deselects it. If the same item is loaded in the grid,
			// its checked mark there is cleared in place.
			info = mDataChoose.get(position);
			mDataChoose.remove(info);

			int temp = mGrdData.indexOf(info);
			if (temp != -1) {
				mGrdData.remove(info);
				info.setChecked(false);
				mGrdData.add(temp, info);
			}

			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(
	 * android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling has stopped on the last item and the previous
		// page was full (mIndexStart == 0). For example, a page of 20 keeps loading enabled, while
		// a page of 7 sets mIndexStart to 7 and stops it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& mIndexStart == 0) {
			loadGridData();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView
	 * , int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Only the visible panel's adapter is refreshed; the strip is always refreshed.
		switch (mIndex) {
		case FLAG_LIST:
			mAdpLst.notifyDataSetChanged();
			break;

		case FLAG_GRID:
			mAdpGrd.notifyDataSetChanged();
			break;
		}

		mAdpGrdChoose.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_fashion_choose_cloth_btn_upload:
			if (mDataChoose.size() < IMG_MIN) {
				Toast.makeText(_context,
						R.string.myfashionchoosecloth_msg_toless,
						Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("list", mDataChoose);
			intent.putExtra("isUpdate", true);
			// The caller receives the chosen list with "isUpdate" true under RESULT_OK.
			this.setResult(Activity.RESULT_OK, intent);
			Log.v("MyFashionAddActivity", "setResult");
			finish();

			break;

		case R.id.frame_title_img_left:
			goBack();
			break;

		case R.id.frame_title_img_right:
			// TODO 上传服装图片
			mStrPicPath = UtilImage.callCamera(this);
			return;
		}
	}

	/**
	 * @Description: 按下返回键时
	 */
	private void goBack() {
		switch (mIndex) {
		case FLAG_LIST:
			// In choose mode, back from the list finishes without setting a result. Otherwise it
			// returns the current selection with "isUpdate" false.
			if (mType == TYPE_CHOOSE) {
				mDataChoose.clear();
				mGrdData.clear();
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("list", mDataChoose);
				intent.putExtra("isUpdate", false);
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;

		case FLAG_GRID:
			// Back from the grid clears both panels, shows the list again and reloads the tags.
			// The selection in mDataChoose is kept.
			mIndex = FLAG_LIST;
			mTxtTitle.setText(R.string.myfashionchoosecloth_title);
			mLstData.clear();
			mAdpLst.notifyDataSetChanged();

			mGrdData.clear();
			mAdpGrd.notifyDataSetChanged();

			mLinGrd.setVisibility(View.GONE);
			mLinLst.setVisibility(View.VISIBLE);

			loadData();
			break;
		}
	}

	/**
	 * @name 重写的按键监听事件
	 * @category Override
	 * @param keyCode
	 * @param event
	 * @return 返回按键监听后的处理过程
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		// The back key is consumed, so goBack alone decides between switching panels and leaving.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	
	/**
	 * Returns the camera-captured items instead of the grid selection.
	 */
	public void returnActivity()
	{
		Intent intent = new Intent();
		intent.putExtra("list", infoClothArr);
		intent.putExtra("isUpdate", true);
		this.setResult(Activity.RESULT_OK, intent);
		Log.v("MyFashionAddActivity", "setResult");
		finish();
	}
	
	
	/**
	 * @ClassName: LoadListDataThread
	 * @package com.selbelix.activity.ui
	 * @Description: 加载列表数据的线程
	 */
	private class LoadListDataThread implements Runnable {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// The tags are read and ordered through UtilWMYC.sortBySonTag on the worker thread.
			// The result is kept in mLstDataTemp for the handler to copy.
			mLstDataTemp = UtilWMYC.sortBySonTag(mDaoClothType.getAllTags());
			for (InfoTagCount info : mLstDataTemp) {
				// Each tag that has clothes takes its local and remote image paths from the cloth
				// that getClothOrderByTime returns for that tag.
				if (info.getCount() > 0) {
					InfoCloth tInfo = mDaoCloth.getClothOrderByTime(info
							.getId());
					if (tInfo != null) {
						info.setImagePath(tInfo.getImgPath());
						info.setRemoteImagePath(tInfo.getRemoteImgPath());
					}
				}
			}

			mHandler.sendEmptyMessage(1);
		}

	}

	/**
	 * @ClassName: LoadGridDataThread
	 * @package com.selbelix.activity.ui
	 * @Description: 加载网格数据的线程
	 */
	private class LoadGridDataThread implements Runnable {
		private int tagId;

		public LoadGridDataThread(int tagId) {
			super();
			this.tagId = tagId;
		}

		@Override
		public void run() {
			// TODO 加载分页数据
			mGrdDataTemp = mDaoCloth.getAllByPage(mIndexShow, tagId, 0, 0);
			mHandler.sendEmptyMessage(MSG_GRID);
		}
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the UI thread and
	 * may touch views and adapters.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Every message closes the loading dialog first, whatever its kind.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				mLstData.clear();
				// The tag list is replaced, not appended, because each load fetches all tags.
				mLstData.addAll(mLstDataTemp);
				mAdpLst.notifyDataSetChanged();
				break;

			case 2:
				// Shows the bundle's "error" text when there is a bundle, otherwise a generic
				// load-failure message.
				if (data != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context,
							R.string.moreletter_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;

			case MSG_GRID:
				mGrdData.addAll(mGrdDataTemp);
				// a full page of 20 means more pages may follow
				if (mGrdDataTemp.size() == 20) {
					++mIndexShow;
					mIndexStart = 0;
				} else {
					mIndexStart = mGrdDataTemp.size();
				}

				// Items that are already chosen, including a selection passed in through the
				// extras, are shown checked when they appear in a newly loaded page.
				if (mDataChoose.size() > 0) {
					for (InfoCloth info : mDataChoose) {
						if (mGrdData.contains(info)) {
							mGrdData.get(mGrdData.indexOf(info)).setChecked(
									true);
						}
					}
				}

				mTxtTitle.setText(R.string.myfashionchoosecloth_title2);
				mLinGrd.setVisibility(View.VISIBLE);
				mLinLst.setVisibility(View.GONE);
				mAdpGrd.notifyDataSetChanged();
				// Setting FLAG_GRID here makes back and onResume treat the grid as the visible
				// panel from now on.
				mIndex = FLAG_GRID;
				break;

			case MSG_CHOOSE:
				mAdpGrd.notifyDataSetChanged();
				setChooseParams();

				// Setting the adapter again makes the strip redraw at its new column count.
				mGrdChoose.setAdapter(mAdpGrdChoose);
				mTxtCount.setText(String.valueOf(mDataChoose.size()));
				break;
			}
		}

	};
}
