/*
 * Shows a design's photos in a swipeable pager with a caption, page counter and like button,
 * filled from a server fetch. onCreate reads the intent extras, binds the views, then starts a
 * background load. The loader replaces mDataAll and posts message 1, and the main-thread mHandler
 * then builds the adapter and fills the labels for page 0. Page changes and like results both go
 * through updateUI or mHandler, which keep mTagPagerPosition in step with the page on screen. The
 * parity of mTagShow decides whether the top bar, bottom bar and like button are shown, and showUI
 * reapplies it after every page change.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.IvsDesignerPagerAdapter;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class ImageShowDesignPagerActivity extends BaseActivity implements BaseInterface, IvsDesignerPagerAdapter.myin {

    private ViewPager mViewPager;
    ArrayList<InfoFlow> mDataAll;
    IvsDesignerPagerAdapter adapter;
    LayoutInflater mInflater;
    RelativeLayout layout_top;
    TextView tv_top;
    int mScreenWidth;
    int mScreenHeight;
    int mType;
    Intent mIntent;
    /**
     * Counts show/hide toggles; an even value means the bars are visible, an odd one means they
     * are hidden.
     */
    int mTagShow;
    TextView tv_bottom;
    TextView tv_pageindex;
    TextView tv_back;
    TextView tv_love;
    Context _context;
    RelativeLayout layout_bottom;
    int mPosition;
    boolean mUpdate;
    int mBrandUserId;
    int mDesignId;
    int mTagPagerPosition;   // 标识ViewPager显示的是哪张图片，在第几位
    String mTitle;

    /**
     * These are kept apart from the load codes 1, 2 and 4, so like results can share mHandler
     * without clashing.
     */
    private static final int MSG_LIKE_SUC = 11;
    private static final int MSG_LIKE_FAIL = 12;
    
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_design_activity);
		initVars();
		initComponent();
		loadData();
	}

	public void initVars() {
		mIntent = getIntent();
		mDesignId = mIntent.getIntExtra("id", 0);
		mBrandUserId = mIntent.getIntExtra("ids", 0);
		mTitle = mIntent.getStringExtra("name");
		// The type is -1 when absent; only 6 selects the paged flow-list request in
		// loadShaiFallData, and any other value fetches the design detail.
		mType = mIntent.getIntExtra("type", -1);
		
		mInflater = LayoutInflater.from(getApplicationContext());
		mScreenWidth = UtilPhone.getScreenWidth(getApplicationContext());
		mScreenHeight = UtilPhone.getScreenHeight(getApplicationContext());
		_context = this;
		
		mDataAll = new ArrayList<InfoFlow>();
		mTagShow = 0;
	}

	public void initComponent() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_top.setText(mTitle);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		tv_bottom = (TextView) findViewById(R.id.tv_introduce);
		tv_pageindex = (TextView) findViewById(R.id.tv_pageindex);
		tv_love = (TextView) findViewById(R.id.tv_love);
		tv_love.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This also returns before the load finishes, since an empty list with position 0
				// fails the check.
				if (mDataAll == null || mTagPagerPosition >= mDataAll.size()) {
					return;
				}
				// The position and id are captured now, so the like applies to the photo that was
				// tapped even if the user swipes away before the reply arrives; the position
				// travels back in arg1.
				final int position = mTagPagerPosition;
				final int flow_id = mDataAll.get(position).getId();
				new Thread() {
					public void run() {
						InfoNetReturn info = NetFlow.flowAddLike(flow_id);
						// Status 0 is success; a null reply or any other status reports failure,
						// with the server message attached when there is one.
						if (info != null && info.getStatus() == 0) {
							mHandler.sendMessage(mHandler.obtainMessage(MSG_LIKE_SUC, position, 0));
						} else {
							Message msg = new Message();
							msg.what = MSG_LIKE_FAIL;
							Bundle data = new Bundle();
							if(info != null) {
								data.putString("error", info.getMessage());
							}
							msg.setData(data);
							mHandler.sendMessage(msg);
						}
					};
				}.start();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int i) {
				updateUI(i);
			}
		});
	}
	
	/**
	 * Called for each selected page and once for page 0 after loading; it records the page as
	 * mTagPagerPosition for the like button, and shows "3/10" for index 2 of ten items.
	 */
	public void updateUI(int i) {
		InfoFlow temp = mDataAll.get(i);
		tv_bottom.setText(temp.getIntroduction());
		tv_pageindex.setText((i + 1) + "/" + mDataAll.size());
		tv_love.setText(temp.getLikeNum()+"");
		mTagPagerPosition = i;
		showUI();
	}
	
	public void showUI() {
		// Reapplies the current toggle state rather than changing it, so hidden bars stay hidden
		// while swiping.
		if(mTagShow%2 == 0) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			tv_love.setVisibility(View.VISIBLE);
		} else {
			layout_top.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.GONE);
			tv_love.setVisibility(View.GONE);
		}
	}

	public void loadData() {
		new Thread(new LoadDataThread()).start();
	}

	/**
	 * Flips visibility and then bumps the counter: starting at 0, the first call hides the bars
	 * and leaves 1, and the next shows them and leaves 2.
	 */
	public void click() {
		if(mTagShow%2 != 0) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			tv_love.setVisibility(View.VISIBLE);
		} else {
			layout_top.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.GONE);
			tv_love.setVisibility(View.GONE);
		}
		mTagShow++;
	}

	public void delete(int i) {
		
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// Any reply ends the _dialog progress dialog, whichever case follows.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				adapter = new IvsDesignerPagerAdapter(mDataAll, _context,
						ImageShowDesignPagerActivity.this);
				mViewPager.setAdapter(adapter);
				// The list was replaced by the loader; with no items the screen toasts and closes.
				// setCurrentItem(0) on a new adapter may not fire onPageSelected, so updateUI(0)
				// fills the labels directly.
				if (mDataAll != null && mDataAll.size() > 0) {
					mViewPager.setCurrentItem(0);
					updateUI(0);
				} else {
					Toast.makeText(_context,
							"暂无内容", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case 2:
				Toast.makeText(_context,
						R.string.mypagefans_msg_load_fail, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_LIKE_SUC:
				Toast.makeText(_context, R.string.piazzaflowshow_msg_like_success,
						Toast.LENGTH_SHORT).show();
				// The count is read from the liked item, written back into it, and shown in the
				// label only if that item is still the page on screen.
				InfoFlow liked = mDataAll.get(msg.arg1);
				int num = liked.getLikeNum();
				num++;
				liked.setLikeNum(num);
				if (msg.arg1 == mTagPagerPosition) {
					tv_love.setText(num + "");
				}
				adapter.notifyDataSetChanged();
				break;
			case MSG_LIKE_FAIL:
				if(data.getString("error") ==null || "".equals(data.getString("error"))) {
					Toast.makeText(_context, R.string.piazzaflowshow_msg_like_fail, Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	private class LoadDataThread implements Runnable {
		public void run() {
			// Without a local user nothing is posted, so mHandler never receives a load result.
			if (Constant.mLocalUser != null) {
				if (UtilNet.isNetAvailable(_context)) {
					loadShaiFallData();
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}
	}

	private void loadShaiFallData() {
		// The list is replaced before fetching, so a failed request leaves an empty list rather
		// than older data.
		mDataAll = new ArrayList<InfoFlow>();
		Object[] arrays = null;
		if(mType == 6) {
			arrays = NetFlow.getFlowList2UnlimitPgCount(1, 0, 0, null, 1,
					mBrandUserId, mDesignId, 3, "450x0", "");
		} else {
			arrays = NetFlow.getDesignXiuchangDetial(mDesignId);
		}
		if (arrays != null) {
			// The reply array holds the status in slot 0, an error text in slot 2 and the InfoFlow
			// list in slot 3; a null reply posts nothing.
			if (((Integer) arrays[0]) == 0) {
				mDataAll = (ArrayList<InfoFlow>) arrays[3];
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Bundle data = new Bundle();
				if(arrays[2]!=null) {
					data.putString("error", arrays[2].toString());
				}
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}

	public void close() {
		finish();
	}
}
