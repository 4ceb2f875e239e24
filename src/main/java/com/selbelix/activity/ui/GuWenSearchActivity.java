/*
 * Searches InfoGuWen records by the keyword typed into the search box and shows the results a page
 * at a time in a ListView; tapping a row opens MyPageActivity3 for that user. The keyboard search
 * action resets paging and clears the list, then loadData starts a LoadDataThread that requests 20
 * records for page mIndexShow. The thread leaves the page in mDataTemp and posts message 1 or 2 to
 * mHandler. On the main thread, mHandler dismisses the progress dialog, appends the page and
 * updates the paging fields. Scrolling to the last row while idle fetches the next page, but only
 * while mIndexStart is 0.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenMainListAdapter;
import com.selbelix.info.InfoGuWen;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;

public class GuWenSearchActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private Context _context; 
	private Button mImgLeft; //left
	private TextView mTxtTitle;
	private Button mBtnRight;
	
	private EditText mEdtSearch;
	private ListView mGrdFans;
	private GuWenMainListAdapter mAdapter;
	
	/**
	 * Backing list of the adapter; it is only cleared or appended to, never reassigned, so
	 * notifyDataSetChanged always refreshes the same instance the adapter holds.
	 */
	private ArrayList<InfoGuWen> mData;
	/**
	 * Holds the latest page from LoadDataThread until mHandler appends it to mData.
	 */
	private ArrayList<InfoGuWen> mDataTemp;

	/**
	 * mIndexShow: next page to request, starting at 1.
	 * mIndexStart: 0 while the last page was full and more may follow,
	 * otherwise the size of the last page.
	 */
	private int mIndexShow; 
	private int mIndexStart; 
	
	private static final String TAG = GuWenSearchActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwen_search);
		
		initVars();
		initComponent();
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexShow = 1;
		mIndexStart = 0;
		mData = new ArrayList<InfoGuWen>();
		mDataTemp = new ArrayList<InfoGuWen>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.title_guwen_search);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		//1. left
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mEdtSearch = (EditText)findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setHint(R.string.hint_et_guwen_search);
		mGrdFans = (ListView) findViewById(R.id.more_searchuser_grd);
		// The adapter is built over mData itself, which is why later clear and addAll calls
		// followed by notifyDataSetChanged update the list.
		mAdapter = new GuWenMainListAdapter(mData, _context);
		mGrdFans.setAdapter(mAdapter);
		mGrdFans.setOnItemClickListener(this);
		mGrdFans.setOnScrollListener(this);

		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled; returning false for other actions or an
				// empty keyword lets the editor's default handling run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 用输入的关键字重新从第一页开始搜索
					description = mEdtSearch.getText().toString().trim();
					// Because of trim, whitespace-only input counts as empty and starts no
					// request.
					if (null != description && !("").equals(description)) {
						mIndexShow = 1;
						mIndexStart = 0;
						mData.clear();
						mAdapter.notifyDataSetChanged();
						loadData();
						return true;
					}
				}
				return false;
			}
		});
	
	}

	
    /**
     * 查询明细
     */
	private String description;
	@Override
	public void loadData() {
		// description stays null until the first non-empty search, so scroll-triggered calls
		// before then do nothing.
		if(description != null){
			showProgress(getString(R.string.progressdialog_msg_loaddata));
			// The network call runs off the main thread, and results come back only through
			// mHandler.
			new Thread(new LoadDataThread()).start();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			this.goBack();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is acted on at ACTION_UP; for a back ACTION_DOWN, ret stays true so the event is
		// consumed without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			this.goBack();
		}
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private class LoadDataThread implements Runnable {
    	public void run() {
    		// Result layout as read here: index 0 is a status code where 0 means success, index 2
    		// is a message that is logged on failure, and index 3 is the page list.
    		Object[] arrays = NetGuWen.getConsultantList( 20, mIndexShow, description );
			
			if( arrays != null && ((Integer)arrays[0]).intValue() == 0 ){
				mDataTemp = (ArrayList<InfoGuWen>) arrays[3];
				mHandler.sendEmptyMessage(1);
			}
			else{
				if( arrays != null ){
					UtilLog.log(TAG, arrays[2].toString());
				}
				mHandler.sendEmptyMessage(2);
			}
    	}
    }
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InfoGuWen bean = mData.get( position );
		Intent intent = new Intent( _context, MyPageActivity3.class );
		// The uid string must parse as a decimal int, otherwise Integer.parseInt throws
		// NumberFormatException.
		intent.putExtra( "id", Integer.parseInt(bean.getUid()) );
		intent.putExtra( "pageShareUserName", bean.getUsername());
		_context.startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three conditions must hold: the last page was full (mIndexStart 0), scrolling has
		// stopped, and the final row is visible.
		if (mIndexStart == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	
	private Handler mHandler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);
            // Dismisses the dialog shown by loadData whatever the message code.
            if(_dialog!=null && _dialog.isShowing()){
            	_dialog.dismiss();
            }
            switch (msg.what) {
            
            // Example: a full page of 20 moves mIndexShow from 1 to 2 and keeps mIndexStart at 0.
            // A page of 7 leaves mIndexShow at 1 and sets mIndexStart to 7, which blocks scroll
            // loads until a new search resets it.
            case 1:	if(mDataTemp.size() == 20){
						mIndexShow ++;
						mIndexStart = 0;
					}
					else{
						mIndexStart = mDataTemp.size();
					}
					mData.addAll(mDataTemp);
					mAdapter.notifyDataSetChanged();
				break;
            case 2: {
            		Toast.makeText(_context, R.string.mypagefans_msg_load_fail, Toast.LENGTH_SHORT).show();
            		break;
            	}
            	
            case 4: {
            		Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
            		break;
            	}
            	
            default:
                break;  
            }  
        }
    };
}
