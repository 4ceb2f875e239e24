/*
 * First step of a multi-screen apply flow: it shows a title with step number 1 and a right button
 * that opens GuWenSelfApply2Activity. The static applyActivitys list gains each step activity in
 * onCreate and loses it in onDestroy, so the back button here finishes every open step together.
 * NetThread only posts 4 when the network is unavailable.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 首页--自由顾问第一步
 */
public class GuWenSelfApply1Activity extends BaseActivity implements View.OnClickListener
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

		setContentView(R.layout.activity_guwenself_apply1);

		initVars();
		initComponent();
		applyActivitys.add(this);
	}

	/**
	 * Shared by the step activities: GuWenSelfApply2Activity also adds itself here, and entries
	 * stay referenced until their onDestroy removes them.
	 */
	public static ArrayList<BaseActivity> applyActivitys = new ArrayList<BaseActivity>();

	public void initVars()
	{
		mContext = this;
	}

	public void initComponent()
	{
		// 1. top title
		initTitle();
	}

	/**
	 * 初始化上下文标题
	 */
	private void initTitle()
	{
		// 1. title
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		// The title resource is a format pattern, and step number 1 is filled into it.
		String tempStr = String.format( mContext.getResources().getString( R.string.hint_guwenself_apply_title_title ),
				1 );
		mTxtTitle.setText( tempStr );
		// 2. left
		mImgLeft = (Button) findViewById( R.id.frame_title_img_left );
		mImgLeft.setVisibility( View.VISIBLE );
		mImgLeft.setOnClickListener( this );
		// 3. right
		mBtnRight = (Button) findViewById( R.id.frame_title_img_right );
		mBtnRight.setText( getResources().getString( R.string.hint_next ) );
		mBtnRight.setVisibility( View.VISIBLE );
		mBtnRight.setOnClickListener( this );
	}

	/**
	 * 拉取数据
	 */
	public void loadData()
	{
		// Reuses the inherited _dialog, creating it only on first use.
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
		case R.id.frame_title_img_left:
			goback();
			break;
		case R.id.frame_title_img_right:
			// 下一步
			Intent intent = new Intent( mContext, GuWenSelfApply2Activity.class );
			startActivity( intent );
			break;
		default:
			break;
		}

	}

	private void goback()
	{
		// finish() does not run onDestroy at once, so entries are not removed while this loop
		// walks the indexes; clear() then empties the list.
		for( int i = 0; i < applyActivitys.size(); i++ )
		{
			BaseActivity baseActivity = applyActivitys.get( i );
			baseActivity.finish();
		}
		applyActivitys.clear();
	}

	@Override
	protected void onDestroy()
	{
		applyActivitys.remove( this );
		super.onDestroy();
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
		public void handleMessage( Message msg )
		{
			// The message code is read but no branch acts on it.
			int i = msg.what;
		}
	};
}
