/*
 * Shows saved clothes one per page in a swipeable ViewFlipper and offers edit, delete, share and
 * contest-entry actions on the cloth in view. loadData picks one of two paths from the launch
 * extras. Status 1 fills one page per cloth of a category from DaoCloth and jumps to the page
 * whose id matches. Status 2 builds a new InfoCloth from a photo file and loads tags on a worker
 * thread, so the user can pick categories before SaveClothThread stores it. Worker threads report
 * back through message codes to mHandler, which runs on the main thread and shares mInfoCloth,
 * mClothId and mShowIndex with the swipe callbacks.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothTagSelectListAdapter;
import com.selbelix.activity.com.MyClothViewFlipper;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyGestureListener.MyViewFlipperEventListener;
import com.selbelix.activity.ynoteapi.YNoteUtil;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 衣服 编辑界面
 */
public class MyClothShowActivity extends BaseActivity implements BaseInterface, OnClickListener, MyViewFlipperEventListener, OnItemClickListener
{
	private final static String TAG = MyClothShowActivity.class.getSimpleName();
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	private UtilWeiboSSO mUtilWeibo;
	/**
	 * Holds this activity as the Context passed to DAOs, dialogs, toasts and intents, including
	 * from worker threads and inner listeners.
	 */
	private Context _context;
	private TextView mTxtTitle;
	private ViewFlipper mFlp;
	private ArrayList<MyClothViewFlipper> mLstView;
	private Button mImgLeft, mBtnRight, mBtnJoin, mBtnDel, mBtnEdit, mBtnWeibo, mBtnCaixin, mBtnOk, mBtnCancle;
	private MyDialog mClothCategoryDialog;
	/**
	 * Read from the "fromCamera" extra; goBack checks it to choose between opening
	 * MyClothActivity2 and returning a result to the caller.
	 */
	private boolean isFromCamera;
	private InfoCloth mInfoCloth;
	/**
	 * mStrPicPath starts as the launch "filePath" extra and is replaced by the image path of the
	 * shown cloth after each swipe; mRemoteId is set by the join threads just before the flow
	 * request.
	 */
	private String mStrPicPath, mRemoteId;
	/**
	 * After SaveClothThread runs, it holds the row id returned by DaoCloth.save, which save() then
	 * uses to rewrite the tag links.
	 */
	private int mClothId; // 如果从相机返回，就是衣服id，如果从我的衣橱就是categorseId
	private int mStatus; // 1从我的衣橱过来，2拍照返回过来
	private MyDialog mShareDlg;
	/**
	 * Index into mLstView of the page in view, kept equal to the flipper's displayed child by the
	 * swipe handlers; -1 means no page was matched or created.
	 */
	private int mShowIndex; // 记录显示对象
	/**
	 * Sent back to the caller as the "isUpdate" extra in goBack; set by edits, deletes, new photos
	 * and tag saves.
	 */
	private boolean mUpdate; // 标识是否更改数据
	private ListView mLstDialog;
	/**
	 * mLstData backs the tag dialog's adapter, and mLstDataSelect holds the same InfoClothType
	 * objects that the user has toggled on.
	 */
	private ArrayList<InfoClothType> mLstData, mLstDataSelect;
	private MyClothTagSelectListAdapter mAdpDialog;
	/**
	 * Codes 1 to 4 are used as literals in the handler and threads, so these three start at 10 to
	 * stay apart from them.
	 */
	private static final int MSG_JOINSHARE_FAIL = 10;
	private static final int MSG_JOINSHARE_SUC = 11;
	private static final int MSG_LOADCLOTHTYPE = 12;
	/**
	 * The no-argument Handler binds to the thread that builds the activity, the main thread, so
	 * worker threads can post UI work here by message code.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// The shared progress dialog is closed on every message, so each worker only needs to
			// send its outcome code to end the wait.
			if (_dialog != null && _dialog.isShowing())
			{
				_dialog.dismiss();
			}
			switch (msg.what)
			{
			// Sent by SaveClothThread once the new cloth and its tags are stored.
			case 1:
				Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(_context, R.string.handler_msg_savepic_fail, Toast.LENGTH_SHORT).show();
				break;
			// Sent by both join threads when UtilNet reports that no network is available.
			case 4:// 网络不可用
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 3: // 删除
				// Sent after a confirmed delete; marking the update makes goBack tell the caller
				// to refresh its list.
				mUpdate = true;
				goBack();
				break;
			case MSG_JOINSHARE_FAIL: {
				// The "error" entry is absent when addCloth_All returned null or the flow reply
				// was null, so a generic network message is shown instead.
				String error = msg.getData().getString("error");
				if (error == null)
					error = getString(R.string.handler_msg_net_fail2);
				Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_JOINSHARE_SUC: {
				// Announces a successful contest entry to any receiver registered for this action
				// string.
				Intent intent = new Intent();
				intent.setAction("com.selbelix.activity.sharejoinpic.suc");
				sendBroadcast(intent);
			}
				break;
			case MSG_LOADCLOTHTYPE:
				// By now LoadClothTypeThread has refilled mLstData, so the tag dialog opens with
				// the full list.
				mClothCategoryDialog.showDialog(_context);
				break;
			default:
				break;
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth_show);
		// initVars must run first: it reads the extras and creates the DAOs that initComponent's
		// adapter and loadData rely on.
		initVars();
		initComponent();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			// Request code 1 is the edit screen MyClothMsgActivity2, started from both edit
			// buttons.
			case 1:
				if (data != null)
				{
					if (data.getBooleanExtra("isUpdate", false))
					{
						mUpdate = true;
						mClothId = data.getIntExtra("id", -1);
						// Reloads the edited row and puts it on the page in view, so the new
						// details show without rebuilding the flipper.
						if(mClothId!=-1){
							mInfoCloth=mDaoCloth.getClothById(mClothId);
							if(mShowIndex!=-1){
								mLstView.get(mShowIndex).setInfoCloth(mInfoCloth);
							}
						}
					}

				}
				break;
			default:
				break;
			}
		}
		else if(resultCode==13){
			Intent intent=new Intent();
			intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			setResult(13,intent);
			finish();
		}
		//微博
		mUtilWeibo.setCallback(requestCode, resultCode, data);
	}

	public void initVars()
	{
		// Defaults of null and -1 mean "not given"; loadData does nothing when status stays -1 or
		// its required value is missing.
		_context = this;
		mStrPicPath = null;
		mClothId = -1;
		mStatus = -1;
		mShowIndex = -1;
		mUpdate = false;
		// Reads the extras "filePath", "id", "activityStatus" and "fromCamera"; absent keys keep
		// the defaults above.
		Bundle data = getIntent().getExtras();
		if (data != null)
		{
			mStrPicPath = data.getString("filePath");
			mClothId = data.getInt("id", -1);
			mStatus = data.getInt("activityStatus", -1);
			isFromCamera = data.getBoolean("fromCamera", false);
		}

		mLstView = new ArrayList<MyClothViewFlipper>();
		mDaoCloth = new DaoCloth(_context);
		mLstData = new ArrayList<InfoClothType>();
		mLstDataSelect = new ArrayList<InfoClothType>();
		mDaoClothType = new DaoClothType(_context);
		mUtilWeibo = new UtilWeiboSSO(this, _context);
	}

	public void initComponent()
	{
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The title is the user name shortened by UtilWMYC.getSubString with a limit of 5,
		// followed by the fixed title text.
		mTxtTitle.setText(UtilWMYC.getSubString(Constant.mLocalUser.getUserName(), 5) + getString(R.string.mymain_title));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.myclothshow_btn_join);

		mBtnEdit = (Button) findViewById(R.id.frame_foot_local_btn_edit);
		mBtnDel = (Button) findViewById(R.id.frame_foot_local_btn_delete);
		mBtnWeibo = (Button) findViewById(R.id.frame_foot_local_btn_weibo);
		mBtnCaixin = (Button) findViewById(R.id.frame_foot_local_btn_caixin);
		mBtnEdit.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mBtnWeibo.setOnClickListener(this);
		mBtnCaixin.setOnClickListener(this);

		mBtnJoin = (Button) findViewById(R.id.my_cloth_show_btn_join);
		mBtnJoin.setOnClickListener(this);

		mFlp = (ViewFlipper) findViewById(R.id.my_cloth_show_flp);

		mClothCategoryDialog = new MyDialog(_context);
		// Not cancelable, so the tag dialog closes only through its OK or Cancel buttons.
		mClothCategoryDialog.setCancelable(false);
		/* 逻辑显示类型 */
		LayoutInflater mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tView = mInflater.inflate(R.layout.my_cloth_tag_select_dialog, null);
		mLstDialog = (ListView) tView.findViewById(R.id.my_cloth_tag_select_lst);
		// The adapter keeps a reference to mLstData, so refilling that list in place changes what
		// the dialog lists.
		mAdpDialog = new MyClothTagSelectListAdapter(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);
		mBtnOk = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);
		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		mClothCategoryDialog.setContentView(tView);
	}

	public void loadData()
	{

		// 1是从衣橱进来，而不是从相机进来
		if(mStatus==1&&mClothId!=-1){
			int countByCat=mDaoCloth.getCountByCat(mClothId);
			mInfoCloth=mDaoCloth.getClothById(mClothId);
			ArrayList<InfoCloth> clothAllByCat = mDaoCloth.getClothAllByCat(mClothId);
			MyClothViewFlipper temp;
			mShowIndex=-1;
			// Builds one page per cloth, indexing the list up to the counted size, and records
			// where the launched cloth sits.
			for (int i = 0; i < countByCat; i++)
			{
				temp = new MyClothViewFlipper(_context);
				temp.setOnMyViewFlipperEventListener(this);
				temp.setInfoCloth(clothAllByCat.get(i));
				mLstView.add(temp);
				mFlp.addView(temp, i);
				if(clothAllByCat.get(i).getId()==mClothId){
					mShowIndex=i;
				}
			}
			// Advances the flipper one child at a time to the matched page; for example a match at
			// position 3 calls showNext three times from child 0, and with no match (-1) the loop
			// does not run.
			for (int i = 0; i < mShowIndex; i++)
			{
				mFlp.showNext();
			}
			
			
		}
		else if(mStatus==2&&mStrPicPath!=null){
			mUpdate = true;
			mInfoCloth = new InfoCloth();
			long time=new Date().getTime();
			mInfoCloth.setCreateTime(time);
			mInfoCloth.setBuyTime(time);
			mInfoCloth.setImgPath(mStrPicPath);
			//获得照片尺寸
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds only the image size is read into outWidth and outHeight, and
			// no pixel data is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
			mInfoCloth.setWidth(options.outWidth);
			mInfoCloth.setHeight(options.outHeight);
			
			// Pages are counted by the new cloth's category, but only the first page receives the
			// new cloth; with a count of 0 there are no pages and mShowIndex stays -1.
			int countByCat=mDaoCloth.getCountByCat(mInfoCloth.getCategory());
			MyClothViewFlipper temp;
			for (int i = 0; i < countByCat; i++)
			{
				temp = new MyClothViewFlipper(_context);
				temp.setOnMyViewFlipperEventListener(this);
				mLstView.add(temp);
				mFlp.addView(temp, i);
				
			}
			if(!mLstView.isEmpty()){
				mShowIndex=0;
				mLstView.get(mShowIndex).setInfoCloth(mInfoCloth);
			}
			
			//获得衣服类型
			if (_dialog == null)
			{
				_dialog = new ProgressDialog(_context);
				_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
			}
			new Thread(new LoadClothTypeThread()).start();// 加载数据
			
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.frame_title_img_left:
			goBack();
			break;
		// Closes and drops the category dialog, then leaves: camera launches only finish, while
		// other launches go through goBack to return a result.
		case R.id.clothshow_btn_continue:{
			if(mClothCategoryDialog!=null&&mClothCategoryDialog.isShowing()){
				mClothCategoryDialog.dismiss();
			}
			mClothCategoryDialog=null;
			if(isFromCamera){
				finish();
			}else{
				goBack();
			}
			
		}break;
		// Opens the edit screen for the current cloth with request code 1, which onActivityResult
		// handles.
		case R.id.clothshow_btn_editinfo:{
			if(mClothCategoryDialog!=null&&mClothCategoryDialog.isShowing()){
				mClothCategoryDialog.dismiss();
			}
			mClothCategoryDialog=null;
			Intent intent=new Intent(_context,MyClothMsgActivity2.class);
			intent.putExtra("id", mInfoCloth.getId());
			startActivityForResult(intent, 1);
		}break;
		case R.id.clothshow_btn_cancel:{
			if(mClothCategoryDialog!=null&&mClothCategoryDialog.isShowing()){
				mClothCategoryDialog.dismiss();
			}
			mClothCategoryDialog=null;
			
		}break;
		case R.id.frame_foot_local_btn_edit: {
			Intent intent=new Intent(_context,MyClothMsgActivity2.class);
			intent.putExtra("id", mInfoCloth.getId());
			startActivityForResult(intent, 1);
			
		}break;
		case R.id.frame_foot_local_btn_delete:
			// The confirm dialog is built once and reused on later delete taps.
			if (dialogDelete == null)
			{
				dialogDelete = new MyDialog(_context);
				dialogDelete.setOnCameraClick(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// 确认删除
						dialogDelete.dismiss();
						
						showProgress(getString(R.string.progressdialog_msg_deletedata));
						
						// File removal and the delete queue run off the main thread because they
						// touch storage and the database.
						new Thread(){
							public void run(){
								String tempFilePath=mInfoCloth.getImgPath();
								if(tempFilePath==null||tempFilePath.equals("")){
									// With no local path the cached download is used, named after
									// the last segment of the remote path; for example a remote
									// path ending "/a/b.jpg" gives "<imageCache>/b.jpg".
									tempFilePath=UtilFile.getFolderPath("/imageCache")+"/"+mInfoCloth.getRemoteImgPath().substring(mInfoCloth.getRemoteImgPath().lastIndexOf("/")+1);
								}
								UtilImage.removeBitmap(tempFilePath);
								File file=new File(tempFilePath);
								if(file.exists()){
									file.delete();
								}
								// Also removes the ".160.bak" thumbnail that the share actions
								// send.
								File bakFile=new File(tempFilePath+".160.bak");
								if(bakFile.exists()){
									bakFile.delete();
								}
								// The local row is deleted first, then a delete operation is
								// queued on ApplicationThread for the server copy.
								mDaoCloth.deleteLocal(mInfoCloth.getId());
								mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_DELETE);
								ApplicationThread.addQuene(mInfoCloth);
							}
						}.start();
						// These run on the main thread right after the worker starts and do not
						// wait for it, so the screen can close while files are still being
						// removed.
						mDaoCloth.updateFlag(3, mInfoCloth.getId());
						mHandler.sendEmptyMessage(3);
					}
				});
				dialogDelete.setOnLocalClick(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialogDelete.dismiss();

					}
				});
				dialogDelete.setContentView(dialogDelete.setTipsLayout(_context, getString(R.string.app_name), getString(R.string.dialog_tips_delete1)));
			}
			dialogDelete.showDialog(0, 0, false);
			break;
		case R.id.frame_foot_local_btn_weibo:
			//分享
			showdia();
			break;
		case R.id.frame_foot_local_btn_caixin:
			//分享
			showdia();
			break;
		// The title's right button opens the contest-entry confirmation.
		case R.id.frame_title_img_right:
			showDialogShaiyishai();
			break;
		case R.id.my_cloth_show_dlg:{
			if(mClothCategoryDialog!=null&&mClothCategoryDialog.isShowing()){
				mClothCategoryDialog.dismiss();
			}
			mClothCategoryDialog = null;
		}break;
		// Only hides the dialog; the tag selections stay in place for the next time it opens.
		case R.id.my_cloth_tag_select_dialog_btn_cancle:{
			mClothCategoryDialog.dismiss();
		}break;
		case R.id.my_cloth_tag_select_dialog_btn_ok:{
			// At least one tag must be selected; otherwise a toast is shown and the dialog stays
			// open.
			if(mLstDataSelect.size()<=0){
				Toast.makeText(_context, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}
			new Thread(new SaveClothThread()).start();
			mClothCategoryDialog.dismiss();
			
		}break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 切换分类的选中状态
		InfoClothType info = mLstData.get(position);
		mLstData.remove(position);
		if (info.isSelected())
		{
			mLstDataSelect.remove(info);
			info.setSelected(false);
			
		}
		else
		{
			mLstDataSelect.add(info);
			info.setSelected(true);
			
		}
		mLstData.add(position, info);
		mAdpDialog.notifyDataSetChanged();
	}

	private void goBack()
	{
		// Camera launches open the wardrobe list and finish, so no result is returned; other
		// launches return RESULT_OK with the "isUpdate" flag.
		if (isFromCamera)
		{
			Intent intent = new Intent(this, MyClothActivity2.class);
			startActivity(intent);
			finish();
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("isUpdate", mUpdate);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Routes the back key through goBack so the caller gets the update flag; returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMyViewFlipperClicked()
	{
		// 大图显示
		Intent intent = new Intent(_context, MImageShowActivity.class);
		// Passes both local and remote paths so the full-size viewer can use whichever image
		// exists.
		intent.putExtra("filePath", mInfoCloth.getImgPath());
		intent.putExtra("remoteFilePath", mInfoCloth.getRemoteImgPath());
		startActivity(intent);
	}

	@Override
	public void onMyViewFlipperSlideLeft()
	{
		System.out.println("onMyViewFlipperSlideRight  mShowIndex = " + mShowIndex);
		// On the last page a toast says there is no next item; with no pages, size − 1 is −1,
		// which equals the −1 index and gives the same toast.
		if (mShowIndex == mLstView.size() - 1)
		{
			Toast.makeText(_context, R.string.myclothshow_msg_none_next, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// getIndexNext never goes past the last index, so the flipper and the index move
			// forward together; for example from index 1 of 3 pages both move to 2.
			mShowIndex = getIndexNext(mShowIndex);
			if (mShowIndex <= mLstView.size() - 1)
			{
				mFlp.setInAnimation(this, R.anim.in_r2l);
				mFlp.setOutAnimation(this, R.anim.out_r2l);
				mFlp.showNext();
				// The shown cloth and its path follow the page, so later edit, delete and share
				// actions act on it.
				mInfoCloth = mLstView.get(mShowIndex).getInfoCloth();
				mStrPicPath = mInfoCloth.getImgPath();
			}
		}

	}

	@Override
	public void onMyViewFlipperSlideRight()
	{
		System.out.println("onMyViewFlipperSlideRight  mShowIndex = " + mShowIndex);
		// Index 0 is the first page, so a toast says there is no previous item.
		if (mShowIndex == 0)
		{
			Toast.makeText(_context, R.string.myclothshow_msg_none_prev, Toast.LENGTH_SHORT).show();
		}
		else
		{

			// getIndexPrev clamps at 0, and the flipper steps back in step with the index.
			mShowIndex = getIndexPrev(mShowIndex);
			if (mShowIndex >= 0)
			{
				mFlp.setInAnimation(this, R.anim.in_l2r);
				mFlp.setOutAnimation(this, R.anim.out_l2r);
				mFlp.showPrevious();
				mInfoCloth = mLstView.get(mShowIndex).getInfoCloth();
				mStrPicPath = mInfoCloth.getImgPath();
			}
		}

	}

	/**
	 * Moves forward only while a next page exists; with 4 pages, index 2 gives 3 and index 3 stays
	 * 3.
	 */
	private int getIndexNext(int curIndex)
	{
		int index = curIndex;
		if (curIndex + 1 <= mLstView.size() - 1)
		{
			index++;
		}
		return index;
	}

	/**
	 * Steps back one and clamps at 0; index 5 gives 4 and index 0 stays 0.
	 */
	private int getIndexPrev(int curIndex)
	{

		int index = curIndex - 1;
		if (index < 0)
			index = 0;
		return index;

	}

	/**
	 * Runs on the SaveClothThread worker after the new row is saved, so mClothId already holds its
	 * id.
	 */
	private void save()
	{
		// 更改信息 -修改tag里的分类
		mDaoClothType.deleteTagCloth(mClothId);
		for(InfoClothType info:mLstDataSelect){
			mDaoClothType.addTagCloth(mClothId, info.getId());
			mUpdate=true;
		}
		
		if(mUpdate){
			// This local variable hides the field and reloads the stored row, so the flag change
			// is written to the database copy.
			InfoCloth mInfoCloth=mDaoCloth.getClothById(mClothId);
			// A cloth that already has a remote id gets flag 2, and one without gets flag 0.
			if(mInfoCloth.getRemoteId()!=null&&!"".equals(mInfoCloth.getRemoteId())){
				mInfoCloth.setFlag(2);
			}else{
				mInfoCloth.setFlag(0);
			}
			mDaoCloth.update(mInfoCloth);
			// The server update is queued only when a user is logged in; otherwise the change
			// stays local.
			if(Constant.mLocalUser != null){
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
	}

	////对话框
	MyDialog dialogDelete;
	/**
	 * Built on first use in showDialogShaiyishai and reused afterwards.
	 */
	MyDialog dialogShai;
	
	public void showdia(){
		// Sharing needs a logged-in user; otherwise the registration dialog is shown.
		if(Constant.mLocalUser==null){
			UtilDialog.showDlgReg(this);
		}
		else{
			// A new share dialog is built on each call, and every option below closes it and drops
			// the reference before sharing.
			mShareDlg = new MyDialog(this);
            mShareDlg.setOnCameraClick(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	if(mShareDlg!=null&&mShareDlg.isShowing()){
        				mShareDlg.dismiss();
        			}
        			mShareDlg=null;
                	
                	// Share text is the start string plus the cloth name, or a generic text when
                	// the name is null or empty.
                	String str_content=null;
                	if(mInfoCloth.getName()!=null&&mInfoCloth.getName().length()>0){
                		str_content=getResources().getString(R.string.message_content_cloth_start)+mInfoCloth.getName();
                	}else{
                		str_content=getResources().getString(R.string.message_content_cloth);
                	}
                	// Sends the ".160.bak" thumbnail beside the local image, or when that file is
                	// missing, the cache copy named after the last segment of the remote path with
                	// the same suffix.
                	String weixinFilePath=mInfoCloth.getImgPath()+".160.bak";
            		File file=new File(weixinFilePath);
            		if (!file.exists())
            			{   //图片不存在则使用缓存目录中的图片
            				weixinFilePath = UtilFile.getFolderPath("/imageCache") + "/" + mInfoCloth.getRemoteImgPath().substring(mInfoCloth.getRemoteImgPath().lastIndexOf("/") + 1)+".160.bak";
            			}
                    // This option sends through UtilWeixin.sendImg, and the next option uses
                    // sendImgToFriend with the same text and file.
                    UtilWeixin.sendImg(_context, weixinFilePath, str_content);
                }
            });
            mShareDlg.setOnLocalClick(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	if(mShareDlg!=null&&mShareDlg.isShowing()){
        				mShareDlg.dismiss();
        			}
        			mShareDlg=null;
        			String str_content=null;
                	if(mInfoCloth.getName()!=null&&mInfoCloth.getName().length()>0){
                		str_content=getResources().getString(R.string.message_content_cloth_start)+mInfoCloth.getName();
                	}else{
                		str_content=getResources().getString(R.string.message_content_cloth);
                	}
                	String weixinFilePath=mInfoCloth.getImgPath()+".160.bak";
            		File file=new File(weixinFilePath);
            		if (!file.exists())
            			{   //图片不存在则使用缓存目录中的图片
            				weixinFilePath = UtilFile.getFolderPath("/imageCache") + "/" + mInfoCloth.getRemoteImgPath().substring(mInfoCloth.getRemoteImgPath().lastIndexOf("/") + 1)+".160.bak";
            			}
                    UtilWeixin.sendImgToFriend(_context, weixinFilePath, str_content);
                   
                }
            });
            mShareDlg.setOnWeiboClick(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	

                	if(mShareDlg!=null&&mShareDlg.isShowing()){
        				mShareDlg.dismiss();
        			}
        			mShareDlg=null;
        			String str_content=null;
                	if(mInfoCloth.getName()!=null&&mInfoCloth.getName().length()>0){
                		str_content=getResources().getString(R.string.message_content_cloth_start)+mInfoCloth.getName();
                	}else{
                		str_content=getResources().getString(R.string.message_content_cloth);
                	}
                	//新浪微博
                	if(mInfoCloth.getRemoteImgPath()==null||"".equals(mInfoCloth.getRemoteImgPath())){
                		mUtilWeibo.shareWeibo(str_content+getResources().getString(R.string.message_content_end), mInfoCloth.getImgPath());
                	}else{
                		mUtilWeibo.shareWeibo(str_content+getResources().getString(R.string.message_content_end), mInfoCloth.getRemoteImgPath());
                	}
                }
            });
            mShareDlg.setOnYnoteClick(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	

                	if(mShareDlg!=null&&mShareDlg.isShowing()){
        				mShareDlg.dismiss();
        			}
        			mShareDlg=null;
        			String str_content=null;
                	if(mInfoCloth.getName()!=null&&mInfoCloth.getName().length()>0){
                		str_content=getResources().getString(R.string.message_content_cloth_start)+mInfoCloth.getName();
                	}else{
                		str_content=getResources().getString(R.string.message_content_cloth);
                	}
                	// This option passes the whole cloth to YNoteUtil.sendNote.
                	YNoteUtil.sendNote(mInfoCloth);
                }
            });
			mShareDlg.setContentView(mShareDlg.setShareLayout(this, this, true));
			mShareDlg.showDialog(0, 0, false);
			}
	}
	
	/*********************************逻辑类型****************************/
	private class LoadClothTypeThread implements Runnable
	{

		@Override
		public void run()
		{
			// Refills the list shared with the dialog adapter in place, then asks the main thread
			// to show the dialog.
			mLstData.clear();
			mLstData.addAll(mDaoClothType.getAllTagsNoCount());
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}

	}
	
	private class SaveClothThread implements Runnable
	{

		@Override
		public void run()
		{	
				// A new record starts with empty remote fields and flag 0, and is tied to the
				// current user's uid when one is logged in.
				mInfoCloth.setRemoteImgPath("");
				mInfoCloth.setRemoteId("");
				mInfoCloth.setFlag(0);
				if(Constant.mLocalUser != null){
					mInfoCloth.setuId(new StringBuilder(String.valueOf(Constant.mLocalUser.getUid())).toString());
				}
				// save returns the new row id, which is written back to both mClothId and the
				// object so save() and the queued operation refer to the stored row.
				mClothId=mDaoCloth.save(mInfoCloth);
				mInfoCloth.setId(mClothId);
				if(Constant.mLocalUser != null){
					mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_SAVE);
					ApplicationThread.addQuene(mInfoCloth);
				}
				//改变预览的view的数据
				final InfoCloth prevCloth = mDaoCloth.getClothPrevByCat(mInfoCloth);
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (mLstView.size() > 2)
						{
							mLstView.get(2).setInfoCloth(prevCloth);
						}
					}
				});
				// Tag links are written after the row exists, then message 1 closes the progress
				// dialog and shows the saved toast.
				save();
				mHandler.sendEmptyMessage(1);
			
		}
		
	}
	
	/*****************************晒一晒-参加大赛**************************************/
	
	
	public void showDialogShaiyishai()
	{
		// Built on first use and reused afterwards.
		if(dialogShai==null){
			dialogShai = new MyDialog(_context);
			dialogShai.setOnCameraClick(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 确认参加
					dialogShai.dismiss();
					// The entry starts only for a logged-in user; otherwise confirming just closes
					// the dialog.
					if (Constant.mLocalUser != null)
					{
						Toast.makeText(_context, getResources().getString(R.string.myclothshow_dlg_join_load), Toast.LENGTH_SHORT).show();
						new Thread(new JoinShareNewThread()).start();
					}
				}
			});
			dialogShai.setOnLocalClick(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialogShai.dismiss();

				}
			});
			dialogShai.setContentView(dialogShai.setTipsLayout(_context, "晒晒", getString(R.string.myclothshow_dlg_txt_info)));
		}
		dialogShai.showDialog(0, 0, false);
	}
	/**
	 * 通过网络分享快拍（新）
	 */
	private class JoinShareNewThread implements Runnable
	{

		@Override
		public void run()
		{
			// Reloads the cloth on screen. Without a remote id it first uploads the cloth once;
			// a null reply from addCloth_All ends the join as failed.
			if (UtilNet.isNetAvailable(_context))
			{
				// Reading the row again picks up any remote id stored since this screen loaded it.
				mInfoCloth = mDaoCloth.getClothById(mInfoCloth.getId());
				// 如果远程id为空，先插入服务器得到remoteid，添加到服务器
				if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
				{   InfoClothAdd mReturnCloth= null;
					// Tag ids are attached so the upload carries the cloth's categories.
					mInfoCloth.setTagIds(mDaoClothType.getClothTags(mInfoCloth.getId()));
					mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
					if (mReturnCloth == null)
					{
						mHandler.sendEmptyMessage(MSG_JOINSHARE_FAIL);
						return;
					}
					// A non-zero status is not final: the row is read again, and if a remote id is
					// now stored the entry goes ahead.
					if (mReturnCloth.getStatus() != 0)
					{
						mInfoCloth = mDaoCloth.getClothById(mInfoCloth.getId());
						// 远程id仍为空则提示失败
						if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
						{
							String error = mReturnCloth.getMessage();
							Bundle data = new Bundle();
							data.putString("error", error);
							Message msg = new Message();
							msg.setData(data);
							msg.what = MSG_JOINSHARE_FAIL;
							mHandler.sendMessage(msg);
							return;
						}

					}
					else
					{
						// On status 0 the server's id and picture URL are stored with flag 1 and
						// the user's uid, so later entries skip the upload.
						mInfoCloth.setRemoteId(mReturnCloth.getId());
						mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
						mInfoCloth.setFlag(1);
						mInfoCloth.setuId(new StringBuilder(String.valueOf(Constant.mLocalUser.getUid())).toString());
						mDaoCloth.updateFlag(mInfoCloth);

					}
				}
				mRemoteId = mInfoCloth.getRemoteId();
					// Enters the cloth by its remote id through NetFlow.flowAdd2 with fixed
					// argument values.
					InfoNetReturn mReturn = NetFlow.flowAdd2(2,
							1,
							2,
							mRemoteId, -1,null,null,null,null);
				// Success needs a reply with status 0; otherwise the failure message carries the
				// server's message when a reply exists.
				if (mReturn != null && mReturn.getStatus() == 0)
				{
					// 成功
					mHandler.sendEmptyMessage(MSG_JOINSHARE_SUC);
				}
				else
				{
					Message msg = new Message();
					if (mReturn != null)
					{
						String error = mReturn.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_JOINSHARE_FAIL;
					mHandler.sendMessage(msg);
				}

			}
			else
			{
				// Code 4 shows the network-unavailable toast.
				mHandler.sendEmptyMessage(4);
			}
		}

	}
	/**
	 * 通过网络分享快拍（旧）
	 */
	private class JoinShareThread implements Runnable
	{

		@Override
		public void run()
		{
			// Follows the same steps as JoinShareNewThread, but reloads the row by mClothId, sends
			// no tag ids and enters through NetFlow.flowAdd.
			if (UtilNet.isNetAvailable(_context))
			{
				mInfoCloth = mDaoCloth.getClothById(mClothId);
				// 如果远程id为空，先插入服务器得到remoteid，添加到服务器
				if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
				{   InfoClothAdd mReturnCloth= null;
					// A null reply ends the entry with the generic failure message.
					mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
					if (mReturnCloth == null)
					{
						mHandler.sendEmptyMessage(MSG_JOINSHARE_FAIL);
						return;
					}
					if (mReturnCloth.getStatus() != 0)
					{
						// After a non-zero status, the entry still goes ahead if the reloaded row
						// now has a remote id.
						mInfoCloth = mDaoCloth.getClothById(mClothId);
						// 远程id仍为空则提示失败
						if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
						{
							String error = mReturnCloth.getMessage();
							Bundle data = new Bundle();
							data.putString("error", error);
							Message msg = new Message();
							msg.setData(data);
							msg.what = MSG_JOINSHARE_FAIL;
							mHandler.sendMessage(msg);
							return;
						}

					}
					else
					{
						// Stores the server's id and picture URL with flag 1 and the user's uid.
						mInfoCloth.setRemoteId(mReturnCloth.getId());
						mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
						mInfoCloth.setFlag(1);
						mInfoCloth.setuId(new StringBuilder(String.valueOf(Constant.mLocalUser.getUid())).toString());
						mDaoCloth.updateFlag(mInfoCloth);

					}
				}
				mRemoteId = mInfoCloth.getRemoteId();
				InfoNetReturn mReturn = NetFlow.flowAdd(2,
						2,
						mRemoteId, -1);
				// Only a reply with status 0 counts as success; other replies pass their message
				// on.
				if (mReturn != null && mReturn.getStatus() == 0)
				{
					// 成功
					mHandler.sendEmptyMessage(MSG_JOINSHARE_SUC);
				}
				else
				{
					Message msg = new Message();
					if (mReturn != null)
					{
						String error = mReturn.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_JOINSHARE_FAIL;
					mHandler.sendMessage(msg);
				}

			}
			else
			{
				// Code 4 shows the network-unavailable toast.
				mHandler.sendEmptyMessage(4);
			}
		}

	}
	
	
}
