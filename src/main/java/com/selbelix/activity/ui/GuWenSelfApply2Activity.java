/*
 * Second step of the apply flow: it collects tel, QQ, WeChat, Weibo and one picture, then submits
 * an InfoGuWenSelfApply through NetGuWen.updateMemberConsultant on a worker thread. The picture
 * comes back as a serialized InfoImages list, either from AddIDImageActivity (request 18) or from
 * ImageShowViewPagerActivity (request 12). updateImages shows the first image and stores its path
 * on the apply object. The worker posts 1, 2 or 4 to mHandler, which dismisses the dialog and
 * either shows a toast or, on success, finishes every activity in
 * GuWenSelfApply1Activity.applyActivitys.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.info.InfoImages;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 首页--自由顾问第二步
 */
public class GuWenSelfApply2Activity extends BaseActivity implements View.OnClickListener
{
	private Button mImgLeft; // left
	private TextView mTxtTitle;
	private Button mBtnRight;

	private Context mContext;
	private EditText et_tel, et_qq, et_wechat, et_weibo;
	private Button btn_commit;
	private ImageView iv_addimage;
	private TextView tv_term;
	LinearLayout mImageLayout;

	private static final String TAG = MainTabActivity.class.getSimpleName();
	/**
	 * Replaced as a whole by each picker result; only element 0 is displayed and submitted.
	 */
	private ArrayList<InfoImages> mImages = new ArrayList<InfoImages>();

	/**
	 * Created in initVars, then filled by updateImages and at submit before NetThread sends it.
	 */
	private InfoGuWenSelfApply mInfoGuWenSelfApply;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_guwenself_apply2 );

		initVars();
		initComponent();
		// Joining the shared list lets step 1's back button and the success branch of mHandler
		// finish this screen too.
		GuWenSelfApply1Activity.applyActivitys.add( this );
	}

	@Override
	protected void onDestroy()
	{
		GuWenSelfApply1Activity.applyActivitys.remove( this );
		super.onDestroy();
	}

	public void initVars()
	{
		mContext = this;
		mInfoGuWenSelfApply = new InfoGuWenSelfApply();
	}

	public void initComponent()
	{
		// 1. top title
		initTitle();
		et_tel = (EditText) findViewById( R.id.et_tel );
		et_qq = (EditText) findViewById( R.id.et_qq );
		et_wechat = (EditText) findViewById( R.id.et_wechat );
		et_weibo = (EditText) findViewById( R.id.et_weibo );
		btn_commit = (Button) findViewById( R.id.btn_commit );
		btn_commit.setOnClickListener( this );
		iv_addimage = (ImageView) findViewById( R.id.iv_addimage );
		iv_addimage.setOnClickListener( this );
		tv_term = (TextView) findViewById( R.id.tv_term );
		tv_term.setOnClickListener( this );
	}

	/**
	 * 初始化上下文标题
	 */
	private void initTitle()
	{
		// 1. title
		mTxtTitle = (TextView) findViewById( R.id.frame_title_txt );
		// Same title pattern as step 1, filled with step number 2.
		String tempStr = String.format( mContext.getResources().getString( R.string.hint_guwenself_apply_title_title ),
				2 );
		mTxtTitle.setText( tempStr );
		// 2. left
		mImgLeft = (Button) findViewById( R.id.frame_title_img_left );
		mImgLeft.setVisibility( View.VISIBLE );
		mImgLeft.setOnClickListener( this );
	}

	/**
	 * 提交数据
	 */
	public void saveData()
	{
		if( _dialog == null ) _dialog = new ProgressDialog( this );
		// The dialog cannot be dismissed by an outside touch, so it stays up until mHandler
		// dismisses it.
		_dialog.setCanceledOnTouchOutside( false );
		_dialog.setMessage( getString( R.string.progressdialog_msg_savedata ) );
		_dialog.show();
		new Thread( new NetThread() ).start();
	}

	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
		case R.id.tv_term:
			// 查看条款
			String url = "http://www.apphost.example/help/lay.html";
			Intent intent = new Intent( mContext, WebActivity.class );
			intent.putExtra( "url", url );
			intent.putExtra( "name", mContext.getResources().getString( R.string.hint_term ) );
			startActivity( intent );
			break;
		case R.id.btn_commit:
			// 提交
			if( et_qq.getText().toString() == null || et_qq.getText().toString().equals( "" ) 
					|| et_tel.getText().toString() == null
					|| et_tel.getText().toString().equals( "" )|| !hasPic == true)
			{
				Toast.makeText( mContext, R.string.hint_notnull2, Toast.LENGTH_SHORT ).show();
				
				break;
			}

			mInfoGuWenSelfApply.setTel( et_tel.getText().toString() );
			mInfoGuWenSelfApply.setQq( et_qq.getText().toString() );
			mInfoGuWenSelfApply.setWechat( et_wechat.getText().toString() );
			mInfoGuWenSelfApply.setWeibo( et_weibo.getText().toString() );
			saveData();
			break;
		case R.id.frame_title_img_left:
			this.goback();
			break;
		case R.id.iv_addimage:
			// The picker opens only while fewer than 3 images are held; otherwise a toast is
			// shown.
			if(mImages.size()<3){
				Intent mIntent = new Intent();
				mIntent.setClass( mContext, AddIDImageActivity.class );
				mIntent.putExtra( "obj", 0 );
				mIntent.putExtra( "bool", false );
				startActivityForResult( mIntent, 18 );
			}else{
				Toast.makeText( mContext, R.string.myclothmultiupload_msg_tomore3, Toast.LENGTH_SHORT ).show();
			}
			break;
		default:
			break;
		}
	}

	private void goback()
	{
		this.finish();
	}
	
	public void updateImages(){
		// Requires at least one entry in mImages, since get(0) throws on an empty list. The
		// thumbnail path is used when present, otherwise the original path, and the same path is
		// both displayed and stored as the pic.
		if(mImages.get(0).getThumbnails() != null){
			ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(), 1), iv_addimage, MyApplication.options_common_450_xiangce);
			mInfoGuWenSelfApply.setPic(mImages.get(0).getThumbnails().getData());
		}else{
			ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).get_data(), 1), iv_addimage, MyApplication.options_common_450_xiangce);
			mInfoGuWenSelfApply.setPic(mImages.get(0).get_data());
		}
		// Sets the flag that the submit check requires.
		hasPic = true;
	}
	
	private boolean hasPic;
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Cancelled results leave mImages and hasPic unchanged; request codes 18 and 12 are
		// handled identically.
		if( resultCode == Activity.RESULT_OK )
		{
			if( requestCode == 18 )
			{

				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable( "list" );
				mImages.clear();
				mImages.addAll( temp );
				updateImages();
			}
			else
			{
				if( requestCode == 12 )
				{

					ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable( "list" );
					mImages.clear();
					mImages.addAll( temp );
					updateImages();
				}
			}
		}

	}

	/**
	 * Opens the image viewer with the whole list, the index of the tapped view (0 for iv_1) and
	 * type 1. Its result returns as request 12.
	 */
	View.OnClickListener showAlbumListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			Intent intent = new Intent();
			intent.setClass( mContext, ImageShowViewPagerActivity.class );
			switch( v.getId() )
			{
			case R.id.iv_1:
				intent.putExtra( "id", 0 );
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable( "list", mImages );
			intent.putExtras( bundle );
			intent.putExtra( "type", 1 );
			startActivityForResult( intent, 12 );
		}
	};
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			if( _dialog != null && _dialog.isShowing() )
			{
				_dialog.dismiss();
			}
			switch( msg.what )
			{

			case 1:
				Toast.makeText( mContext, R.string.hint_submit2, Toast.LENGTH_SHORT ).show();
				// Finishes every step, this one included. Entries are removed later, as each
				// onDestroy runs.
				for( int i = 0; i < GuWenSelfApply1Activity.applyActivitys.size(); i++ )
				{
					BaseActivity baseActivity = GuWenSelfApply1Activity.applyActivitys.get( i );
					baseActivity.finish();
				}
				break;
			case 2:
			{
				// Shows the server's message when one was attached, otherwise a generic
				// unstable-network text.
				if( msg.obj != null )
				{
					String msgStr = (String) msg.obj;
					Toast.makeText( mContext, msgStr, Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText( mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT ).show();
				}
				break;
			}
			case 4:
			{
				Toast.makeText( mContext, R.string.attenmain_msg_load_fail, Toast.LENGTH_SHORT ).show();
				break;
			}
			default:
				break;
			}
		}
	};

	private class NetThread implements Runnable
	{
		public void run()
		{
			if( UtilNet.isNetAvailable( mContext ) )
			{
				// 1. put
				Object[] arrays = NetGuWen.updateMemberConsultant( mInfoGuWenSelfApply, false );
				// A status of 0 at index 0 means success; on failure, index 2 may carry a message
				// for the user.
				if( arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0 )
				{
					mHandler.sendEmptyMessage( 1 );
				}
				else
				{
					if( arrays != null && arrays[2] != null )
					{
						UtilLog.log( TAG, arrays[2].toString() );
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arrays[2];
						mHandler.sendMessage( msg );
					}
					else
					{
						Message msg = new Message();
						msg.what = 2;
						// When there is no server message, a fixed network-failure string is
						// attached instead, so messages from this thread always carry an obj.
						msg.obj = mContext.getResources().getString( R.string.handler_msg_net_fail2 );
						mHandler.sendMessage( msg );
					}
				}
			}
			else
				mHandler.sendEmptyMessage( 4 );
		}
	}
}
