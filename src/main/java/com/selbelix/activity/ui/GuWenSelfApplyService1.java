/*
 * A guide screen using layout activity_gunwen_service. onCreate calls loadData before
 * initComponent; loadData shows a progress dialog and starts NetThread, which only posts 4 when
 * the network is unavailable. mHandler reads the code without acting on it, and onClick handles no
 * view ids.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.util.UtilNet;

/**
 * 首页--自由顾问引导第一步
 */
public class GuWenSelfApplyService1 extends BaseActivity implements View.OnClickListener
{
	private Button mImgLeft; // left
	private TextView mTxtTitle;
	private Button mBtnRight;

	private Context mContext;

	private static final String TAG = MainTabActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gunwen_service);

		initVars();
		// loadData needs only mContext, which initVars has already set, so it can run before
		// initComponent.
		loadData();
		initComponent();
	}

	public void initVars()
	{
		mContext = this;
	}

	public void initComponent()
	{
	}

	/**
	 * 初始化上下文标题
	 */
	private void initTitle()
	{
		// 1. title
		mTxtTitle = (TextView) findViewById( R.id.frame_title_txt );
		// 2. left
		mImgLeft = (Button) findViewById( R.id.frame_title_img_left );
		// Both title buttons send taps to onClick, and the right one shows the detail label set
		// below.
		mImgLeft.setVisibility( View.VISIBLE );
		mImgLeft.setOnClickListener( this );
		// 3. right
		mBtnRight = (Button) findViewById( R.id.frame_title_img_right );
		mBtnRight.setVisibility( View.VISIBLE );
		mBtnRight.setOnClickListener( this );
		mBtnRight.setText( R.string.hint_title_rightbtn_guwen_detail );
	}

	/**
	 * 拉取数据
	 */
	public void loadData()
	{
		// Reuses the inherited _dialog and creates it only on first use.
		if( _dialog == null ) _dialog = new ProgressDialog( this );
		_dialog.setMessage( getString( R.string.progressdialog_msg_loaddata ) );
		_dialog.show();
		new Thread( new NetThread() ).start();
	}

	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
		default:
			break;
		}
	}

	private class NetThread implements Runnable
	{
		public void run()
		{
			if( UtilNet.isNetAvailable( mContext ) )
			{
				
			}
			else
				mHandler.sendEmptyMessage( 4 );

		}
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int i = msg.what;
		}
	};
}
