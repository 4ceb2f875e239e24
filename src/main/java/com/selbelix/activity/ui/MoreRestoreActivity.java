/*
 * Restores a user's clothing data from the server into the local database, after a confirmation
 * dialog and only while on Wi‑Fi. A title-bar button picks quick or full restore by setting
 * mClickIndex. recover() then shows a progress dialog that the back key cannot close and starts a
 * worker thread. The thread fetches cloth types, then clothes page by page, then day dresses page
 * by page, and saves each record whose remote id is not yet stored locally; a full restore then
 * downloads missing pictures through downPic and stores their paths. The thread reports to
 * mHandler on the UI thread: MSG_UPDARE_TITLE starts a stage, MSG_UPDARE_PRO advances it, and 1 or
 * MSG_NET_FAIL closes the dialog with a toast.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.dao.DaoFashionItem;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFashion;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetClothType;
import com.selbelix.net.NetDayDress;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MoreRestoreActivity extends BaseActivity implements BaseInterface, View.OnClickListener {
	
	private static final String TAG = MoreRestoreActivity.class.getSimpleName();
	
	private Context _context ;
	
	private AlertDialog mDialog;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private Button mBtnAll;
	
	private int mDrawWidth;
	private int mDrawHeight;
	
	private TextView mTxtPrg;
	private TextView mTxtPrgTitle;
	private ProgressBar mPrg;
	/**
	 * Scale of the progress bar; the handler multiplies the done fraction by it, so 100 gives
	 * whole percents.
	 */
	private int mBarMax = 100;
	/**
	 * Steps reported in the current stage and that stage's total. The worker thread writes
	 * mMaxLenght, while the handler increments mDownedLenght and resets it to 0 on each title
	 * message.
	 */
	private int mDownedLenght;
	private int mMaxLenght;
	/**
	 * Handler message codes; the worker thread sends them and handleMessage switches on them.
	 */
	private static final int MSG_UPDARE_PRO = 14;
	private static final int MSG_UPDARE_TITLE = 15;
	private static final int MSG_NET_FAIL = 2;
	/**
	 * A fetch that returns null this many times in a row aborts the whole restore.
	 */
	private static final int MAX_TRIES = 5;
	
	/**
	 * INDEX_QUICK restores records only; INDEX_ALL also downloads pictures for rows without a
	 * local image path.
	 */
	private static final int INDEX_QUICK = 1;
	private static final int INDEX_ALL = 2;
	
	private DaoCloth mDaoCloth;
	private DaoDayDress mDaoDress;
	private DaoFashion mDaoFashion;
	private DaoFashionItem mDaoFashionItem;
	private DaoClothType mDaoClothType ;
	
	private MyDialog mDlg;
	
	/**
	 * Restore mode, read by the worker thread near its end; it is -1 until a restore button is
	 * pressed, and the default click branch keeps whatever value it had.
	 */
	private int mClickIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_restore);
		// initVars comes first because loadData and the DAOs need _context, and initComponent
		// needs the layout that setContentView installed.
		initVars();
		loadData();
		initComponent();
	}

	@Override
	public void initVars() {
		_context = this;
		mStrPicPath = null;
		mClickIndex = -1;
		mDaoCloth = new DaoCloth(_context);
		mDaoDress = new DaoDayDress(_context);
		mDaoFashion = new DaoFashion(_context);
		mDaoFashionItem = new DaoFashionItem(_context);
		mDaoClothType = new DaoClothType(_context);
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
	
		mTxtTitle.setText(R.string.morerestore_title);
		
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		
		
		mBtnAll = (Button) findViewById(R.id.more_restore_btn_all);
		mBtnAll.setOnClickListener(this);
		findViewById(R.id.more_restore_btn_quick).setOnClickListener(this);
	}
	
	@Override
	public void loadData() {						
		// Drawing area: screen width less 30 dp, and screen height less 50 + 50 + 55 + 30 = 185
		// dp, each converted by getPxFromDip. At 3 px per dp on a 1080 × 1920 screen this gives
		// 990 × 1365.
		mDrawWidth = UtilPhone.getScreenWidth(_context) - UtilPhone.getPxFromDip(_context, 30);
		mDrawHeight =  
				UtilPhone.getScreenHeight(_context) - UtilPhone.getPxFromDip(_context, 50) 
				- UtilPhone.getPxFromDip(_context, 50) - UtilPhone.getPxFromDip(_context, 55) 
				- UtilPhone.getPxFromDip(_context, 30);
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
		// Each restore button stores its mode before opening the same confirmation dialog; the
		// dialog itself does not know which mode was chosen.
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
			
		case R.id.more_restore_btn_all:
			mClickIndex = INDEX_ALL;
			showDialogRecover();
			break;
			
		case R.id.more_restore_btn_quick:
			mClickIndex = INDEX_QUICK;
			showDialogRecover();
			break;

		default:
			showDialogRecover();
			break;
		}
	}
	/**
	 * Built on first use and then reused, so its listeners and content are attached only once.
	 */
	MyDialog dialogRecover;
	
	/**
	 * The listener passed to setOnCameraClick closes the dialog and starts recover() only when
	 * UtilNet reports Wi‑Fi, otherwise it shows a toast. The listener passed to setOnLocalClick
	 * only closes it.
	 */
	public void showDialogRecover() {
		if (dialogRecover == null) {
			dialogRecover = new MyDialog(_context);
			dialogRecover.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogRecover.dismiss();
					if (!UtilNet.isWifiNetWork(_context)) {
						Toast.makeText(_context, R.string.morerestore_msg_nowifi, Toast.LENGTH_SHORT).show();
					}else {
						recover();
					}
				}
			});

			dialogRecover.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogRecover.dismiss();
				}
			});
			dialogRecover.setContentView(dialogRecover.setTipsLayout(_context,
					getString(R.string.app_name),
					"确定开始数据恢复吗"));
		}
		dialogRecover.showDialog(0, 0, false);
	}

	/**
	 * Created anew by each recover() call; mHandler dismisses it when the restore ends or fails.
	 */
	MyDialog dialogProgress ;

	private void goBack() {
		finish();
	}

	/**
	 * Back finishes the activity and consumes the key; other keys keep their default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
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
	 * The progress dialog is built and shown on the UI thread first, and mPrg, mTxtPrg and
	 * mTxtPrgTitle are set before the thread starts because the handler writes to them. All
	 * network and database work then runs on the new thread.
	 */
	private void recover() {
		dialogProgress = new MyDialog(_context);
		// the back key must not close the progress dialog while restoring
		dialogProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent arg2) {
				boolean res = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					res = true;
					break;
				}
				return res;
			}
		});
				
		View rootView = LayoutInflater.from(_context).inflate(R.layout.recover_progressbar2, null);
		mPrg = (ProgressBar) rootView.findViewById(R.id.recover_progressbar_prg);
		mTxtPrg = (TextView) rootView.findViewById(R.id.recover_progressbar_txt);
		mTxtPrgTitle = (TextView) rootView.findViewById(R.id.recover_progressbar_tv_title);
		mTxtPrg.setText("0%");
		TextView txtTitle = (TextView) rootView.findViewById(R.id.dialog_edt_title);
		txtTitle.setText("数据恢复中");
		dialogProgress.setContentView(rootView);
		dialogProgress.showDialog(0, 0, false);
		
		new Thread() {
			public void run() {
				if(UtilNet.isWifiNetWork(_context)) {
					// totalPage starts at 1 so each loop runs at least once. The type loop never
					// changes it, so types come from a single request, while the clothes and dress
					// loops take the page count from each reply.
					int totalPage = 1;
					int currPage = 1;
					mMaxLenght = 1;
					Object[] objs = null;
					
					ArrayList<InfoClothType> mDbListClothType = mDaoClothType.getAllTypes();
					for (int i = 1; i <= totalPage; i++) {
						// retry until the server answers, giving up after MAX_TRIES failed attempts
						boolean bl = true;
						int tries = 0;
						while (bl) {
							objs = NetClothType.getClothTypeList();
							if (objs != null) {
								bl = false;
							} else if (++tries >= MAX_TRIES) {
								// the progress dialog closes with the network failure message
								mHandler.sendEmptyMessage(MSG_NET_FAIL);
								return;
							} else {
								// The pause between failed attempts is 1.5 s. An interrupt only
								// cuts the pause short.
								try {
									Thread.sleep(1500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						currPage++;
						if ((i == 1)) {
							// For types, the stage total is the size of the one returned list,
							// taken from slot 3.
							mMaxLenght = ((ArrayList<InfoClothType>) objs[3]).size();
						}
						for (InfoClothType info : (ArrayList<InfoClothType>) objs[3]) {
							boolean isSame = false;
							// A server type counts as present when a local row has the same
							// non-empty remote id. Failing that, a local row with the same tag
							// text is adopted by giving it the server's remote id; otherwise the
							// type is inserted.
							for (InfoClothType infoDb : mDbListClothType) {
								if (infoDb.getRemoteId() != null && !infoDb.getRemoteId().equals("") && info.getRemoteId().equals(infoDb.getRemoteId())) {
									isSame = true;
									break;
								}else if (infoDb.getTag().equals(info.getTag())) {
									updateClothType(infoDb.getId(), info.getRemoteId());
									isSame = true;
									break;
								}
							}

							if (!isSame) {
								saveClothType(info);
							}
							// One step per server record, whether it was saved or skipped, so the
							// stage reaches 100% after its last record.
							mHandler.sendEmptyMessage(MSG_UPDARE_PRO);
						}
					}
					// Starts the clothes stage: the handler shows the new title and resets the
					// count to 0%.
					Message msg = new Message() ;
					msg.what = MSG_UPDARE_TITLE;
					msg.arg1 = R.string.moresetting_msg_recover_cloth;
					
					mHandler.sendMessage(msg);
					
					totalPage = 1;
					currPage = 1;
					ArrayList<InfoCloth> mDbList = mDaoCloth.getAllByFlag(-1);
					for (int i = 1; i <= totalPage; i++) {
						boolean bl = true;
						int tries = 0;
						while (bl) {
							// Slot 4 of the reply holds the page count and slot 5 the record
							// total, both read as Integer. For example, if page 1 reports 3 pages,
							// the loop goes on to request pages 2 and 3 and then stops.
							objs = NetCloth.getClothsByPage((currPage), -1, null,null);
							if (objs != null) {
								bl = false;
							} else if (++tries >= MAX_TRIES) {
								mHandler.sendEmptyMessage(MSG_NET_FAIL);
								return;
							} else {
								try {
									Thread.sleep(1500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						totalPage = ((Integer) objs[4]).intValue();
						currPage++;
						if ((i == 1)) {
							mMaxLenght = ((Integer) objs[5]).intValue();
						}
						for (InfoCloth info : (ArrayList<InfoCloth>) objs[3]) {
							boolean isSame = false;
							// Clothes are matched only by remote id, with no tag fallback as for
							// types.
							for (InfoCloth infoDb : mDbList) {
								if (infoDb.getRemoteId() != null && !infoDb.getRemoteId().equals("") && info.getRemoteId().equals(infoDb.getRemoteId())) {
									isSame = true;
									break;
								}
							}

							if (!isSame) {
								saveCloth(info);
							}
							mHandler.sendEmptyMessage(MSG_UPDARE_PRO);
						}
					}
					msg = new Message() ;
					msg.what = MSG_UPDARE_TITLE;
					msg.arg1 = R.string.moresetting_msg_recover_dress;
					
					mHandler.sendMessage(msg);
					
					totalPage = 1;
					currPage = 1;
					ArrayList<InfoDayDress> mDbListDress = mDaoDress.getAllByFlag(-1);
					for (int i = 1; i <= totalPage; i++) {
						boolean bl = true;
						int tries = 0;
						while (bl) {
							// Same paging and retry steps as the clothes stage, using the dress
							// request.
							objs = NetDayDress.getDayDressesByPage((currPage), -1, null, null, null);
							if (objs != null) {
								bl = false;
							} else if (++tries >= MAX_TRIES) {
								mHandler.sendEmptyMessage(MSG_NET_FAIL);
								return;
							} else {
								try {
									Thread.sleep(1500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						totalPage = ((Integer) objs[4]).intValue();
						currPage++;
						if ((i == 1)) {
							mMaxLenght = ((Integer) objs[5]).intValue();
						}
						for (InfoDayDress info : (ArrayList<InfoDayDress>) objs[3]) {
							boolean isSame = false;
							for (InfoDayDress infoDb : mDbListDress) {
								if (infoDb.getRemoteId() != null && !infoDb.getRemoteId().equals("") && info.getRemoteId().equals(infoDb.getRemoteId())) {
									isSame = true;
									break;
								}
							}

							if (!isSame) {
								saveDayDress(info);

							}
							mHandler.sendEmptyMessage(MSG_UPDARE_PRO);
						}
					}
					
					// Pictures are downloaded only for a full restore, after all records exist
					// locally.
					if(mClickIndex == INDEX_ALL) {
						msg = new Message() ;
						msg.what = MSG_UPDARE_TITLE;
						msg.arg1 = R.string.moresetting_msg_recover_pic_cloth;
						mHandler.sendMessage(msg);
						
						String url;
						// Re-read so that rows inserted by the clothes stage are included. The
						// stage total counts every row, but a step is sent only for rows that need
						// a picture.
						mDbList = mDaoCloth.getAllByFlag(-1);
						mMaxLenght = mDbList.size();
						// The totals count all rows; the success counters count only files
						// actually downloaded, so a file already in the cache is linked without
						// being counted.
						num_total_cloth = mDbList.size();
						for (InfoCloth info : mDbList) {

							// A cloth counts as missing its picture when the path is null, empty
							// or the text "null"; the dress check does not test for "null".
							if (info.getImgPath() == null || "".equals(info.getImgPath()) || "null".equals(info.getImgPath())) {
								url = info.getRemoteImgPath();
								
								if(url != null && !"".equals(url)) {
									// The cache file is named by the part of the URL after its
									// last slash, so a URL ending in /a/b.jpg maps to
									// imageCache/b.jpg. URLs with the same last part share one
									// file, and an existing file is linked without downloading.
									String dst = UtilFile.getFolderPath("/imageCache") + "/" + url.substring(url.lastIndexOf("/")+1);
									if(!UtilFile.isFileExist(dst)) {
										if (downPic(url, dst)) {
											num_success_cloth++;
										}
									}
									// A failed download keeps the row's empty path, so the
									// next restore tries it again.
									if (UtilFile.isFileExist(dst)) {
										updateCloth(dst, info.getId() + "");
									}
									
									mHandler.sendEmptyMessage(MSG_UPDARE_PRO);
								}
							
							}
						}
						
						msg = new Message() ;
						msg.what = MSG_UPDARE_TITLE;
						msg.arg1 = R.string.moresetting_msg_recover_pic_dress;
						mHandler.sendMessage(msg);
						
						mDbListDress = mDaoDress.getAllByFlag(-1);
						mMaxLenght = mDbListDress.size();
						num_total_diary = mDbListDress.size();
						for (InfoDayDress info : mDbListDress) {
							// Dress pictures go through the same steps as cloth pictures.
							if (info.getImgPath() == null || "".equals(info.getImgPath())) {
								url = info.getRemoteImgPath();
								
								if(url != null && !"".equals(url)) {
									String dst = UtilFile.getFolderPath("/imageCache") + "/" + url.substring(url.lastIndexOf("/")+1);
									if(!UtilFile.isFileExist(dst)) {
										if (downPic(url, dst)) {
											num_success_diary++;
										}
									}
									if (UtilFile.isFileExist(dst)) {
										updateDayDress(dst, info.getId() + "");
									}
									
									mHandler.sendEmptyMessage(MSG_UPDARE_PRO);
								}
							}
						}
					}				

					// What 1 means to mHandler is finished. MSG_UPDARE_PRO, MSG_UPDARE_TITLE and
					// MSG_NET_FAIL must keep values other than 1.
					mHandler.sendEmptyMessage(1);
				}
			}

			// Inserts the type with no old id and order 0, then, with the new id set on it, marks
			// it flag 1 through updateFlag.
			private void saveClothType(InfoClothType info) {
				info.setOldId(-1);
				info.setOrder(0);
				int tId = mDaoClothType.addTag(info);
				info.setId(tId);
				info.setFlag(1);
				mDaoClothType.updateFlag(info);
			}
			
			private void updateClothType(int id, String remoteId) {
				mDaoClothType.updateFlag(id, remoteId);
			}
			
			// Saves the cloth and marks it flag 1, then links it to types in one of three ways. A
			// server type list is matched by remote id, then by tag name, else inserted. With no
			// list, the cloth's space-separated tags are used, and with no tags either, the old
			// category picks a type.
			private void saveCloth(InfoCloth info) {
				int id = mDaoCloth.save(info);
				info.setId(id);
				info.setFlag(1);
				mDaoCloth.update(info);
				
				// Each tag is looked up by name under the cloth's user id; a missing tag is
				// inserted with flag 0 and an empty remote id and queued for saving. Each link
				// sets the cloth to flag 2 and queues an update, so a cloth tagged "a b" is
				// updated and queued twice.
				if(info.getmTypeList() == null) {
					
					String tag = info.getTag();
					if(tag != null && !tag.trim().equals("")) {
						String[] tempArr = tag.split(" ");
						for (String str : tempArr) {
							InfoClothType ttInfo = mDaoClothType.getByTagName(str, info.getuId());
							int tid = -1;
							if (ttInfo == null) {
								ttInfo = new InfoClothType();
								ttInfo.setTag(str);
								ttInfo.setFlag(0);
								ttInfo.setRemoteId("");
								tid = mDaoClothType.addTag(ttInfo);
								ttInfo.setOperateId(InfoBase.VAR_OPERATE_SAVE);
								ApplicationThread.addQuene(ttInfo);
							} else {
								tid = ttInfo.getId();
							}

							if (tid != -1) {
								mDaoClothType.addTagCloth(info.getId(), tid);
								info.setFlag(2);
								mDaoCloth.update(info);
								info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
								ApplicationThread.addQuene(info);
							}
						}
					}else {
						// no tags: map the old fixed category to a type
						InfoClothType tInfoType = null;
						int tid = -1;
						// Categories 1 to 5 each get a fixed tag and order; for example, category
						// 3 gets order 4.
						tInfoType = mDaoClothType.getByOldId(info.getCategory());
						if(tInfoType == null) {
							tInfoType = new InfoClothType();
							tInfoType.setFlag(0);
							tInfoType.setRemoteId("");
							tInfoType.setOldId(info.getCategory());
							switch(info.getCategory()) {
								case 1 :
									tInfoType.setTag("上衣");
									tInfoType.setOrder(7);
									break;
								case 2 :
									tInfoType.setTag("包包");
									tInfoType.setOrder(3);
									break;
								case 3 :
									tInfoType.setTag("鞋子");
									tInfoType.setOrder(4);
									break;
								case 4 :
									tInfoType.setTag("配饰");
									tInfoType.setOrder(2);
									break;
								case 5 :
									tInfoType.setTag("化妆品");
									tInfoType.setOrder(1);
									break;
								default:
									// Any other category leaves saveCloth with the cloth saved at
									// flag 1 and linked to no type.
									return;
							}
							
							if (tInfoType.getTag() == null || "".equals(tInfoType.getTag())) {
								return;
							}
							tid = mDaoClothType.addTag(tInfoType);
							tInfoType.setOperateId(InfoBase.VAR_OPERATE_SAVE);
							ApplicationThread.addQuene(tInfoType);
						}else {
							tid = tInfoType.getId();
						}
						
						if (tid != -1) {
							mDaoClothType.addTagCloth(info.getId(), tid);
							info.setFlag(2);
							mDaoCloth.update(info);
							info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
							ApplicationThread.addQuene(info);
						}
					}
				}else {
					// A type matched by tag name is looked up under the logged-in user's id from
					// Constant.mLocalUser, not the cloth's user id, and then takes the server's
					// remote id and flag 1.
					for (InfoClothType tInfo : info.getmTypeList()) {
						if(mDaoClothType.isTagExistByRemoteId(tInfo.getRemoteId())) {
							InfoClothType ttInfo = mDaoClothType.getByTagRemoteId(tInfo.getRemoteId());
							System.out.println(ttInfo.getId());
							mDaoClothType.addTagCloth(info.getId(), ttInfo.getId());
						}else if (mDaoClothType.isTagExist(tInfo.getTag())) {
							InfoClothType ttInfo = mDaoClothType.getByTagName(tInfo.getTag(), Constant.mLocalUser.getUid() + "");
							ttInfo.setFlag(1);
							ttInfo.setRemoteId(tInfo.getRemoteId());
							mDaoClothType.updateFlag(ttInfo);
							mDaoClothType.addTagCloth(info.getId(), ttInfo.getId());
						}else {
							int tId = mDaoClothType.addTag(tInfo);
							tInfo.setId(tId);
							tInfo.setFlag(1);
							mDaoClothType.updateFlag(tInfo);
							mDaoClothType.addTagCloth(info.getId(), tId);
						}
					}
				}	
			}
			
			// Row ids are passed to the DAO as strings.
			private void updateCloth(String path, String id) {
				mDaoCloth.updateImgPath(path, id);
			}
			
			// Same save-then-flag-1 sequence as for clothes, with no type linking.
			private void saveDayDress(InfoDayDress info) {
				int id = mDaoDress.save(info);
				info.setId(id);
				info.setFlag(1);
				mDaoDress.update(info);
			}
			
			private void updateDayDress(String path, String id) {
				mDaoDress.updateImgPath(path, id);
			}
			
			// Same save-then-flag-1 sequence for a fashion record.
			private void saveFashion(InfoFashion info) {
				int id = mDaoFashion.save(info);
				info.setId(id);
				info.setFlag(1);
				mDaoFashion.update(info);
			}
			
		}.start();

	}
	
	/**
	 * Created with the no-argument constructor while the activity object is constructed, so it
	 * uses the main thread's looper; handleMessage therefore runs on the UI thread, where the
	 * progress views may be changed.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every message closes _dialog if it is showing, before its code is handled.
			if(_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			
			switch(msg.what) {
				case MSG_UPDARE_PRO :
					mDownedLenght++;
					// Example: 3 steps of 12 give 0.25, times 100 is 25, shown as "25%". The int
					// cast truncates, so 1 step of 3 shows 33%.
					double percent = ((double) mDownedLenght) / mMaxLenght;

					percent = (percent * mBarMax);
					int progress = (int) (percent);
					mPrg.setProgress(progress);	
					mTxtPrg.setText(progress + "%");
					break;
					
				case MSG_UPDARE_TITLE :
					// arg1 holds a string resource id, which setText(int) resolves.
					mTxtPrgTitle.setText(msg.arg1);
					mTxtPrg.setText("0%");
					mDownedLenght = 0;
					mPrg.setProgress(0);
					break;
				case 1:
					if(dialogProgress != null && dialogProgress.isShowing()) {
						dialogProgress.dismiss();
					}
					Toast.makeText(_context, R.string.morerestore_msg_suc, Toast.LENGTH_SHORT).show();
					break;
				case MSG_NET_FAIL:
					if(dialogProgress != null && dialogProgress.isShowing()) {
						dialogProgress.dismiss();
					}
					Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					break;
			}
			
		}
		
	};
	
	/**
	 * The success counters only ever grow, while the totals are overwritten on each full restore,
	 * so counts add up across repeated restores on one activity instance.
	 */
	int num_success_cloth = 0;
	int num_success_diary = 0;
	int num_total_cloth = 0;
	int num_total_diary = 0;
	
	/**
	 * Returns the scale at which a bw × bh bitmap covers a vw × vh view. For a 100 × 200 view and
	 * a 50 × 50 bitmap, the view is relatively narrower, so the height ratio 4 is chosen over the
	 * width ratio 2; for a 200 × 100 view the width ratio 4 is used.
	 */
	private float getScaleForFormwork(float vw, float vh, float bw, float bh) {
		float scale_view = 0;
		float scale_bit = 0;
		float scale_ret = 0;

		scale_ret = vw / bw;
		scale_view = vw / vh;
		scale_bit = bw / bh;

		if (!(scale_view >= scale_bit)) {
			scale_ret = vh / bh;
		}
		return scale_ret;
	}
	
	/**
	 * Downloads urlpath to filePath and writes a small JPEG copy next to it. Returns true only
	 * when the response is 200, the length header is positive and at least that many bytes
	 * arrived. A short or failed download deletes what it wrote and returns false.
	 */
	private boolean downPic(String urlpath, String filePath) {
		boolean result = false;
		int TIMEOUT = 5000;
		int downsize = 0;
		int fileSize = 0;
		File file = null;
		FileOutputStream fOut = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		File tempBak = null;
		FileOutputStream outStreamBak = null;
		try {
			// The small copy's name is filePath followed by ".160.bak".
			tempBak = new File(filePath + ".160" + ".bak");
			conn = (HttpURLConnection) new URL(urlpath).openConnection();
			// Connection setup waits at most 5 s.
			conn.setConnectTimeout(TIMEOUT);

			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = conn.getContentLength();

				// An unknown length (-1) or a length of 0 counts as a failure by throwing into the
				// catch below.
				if (fileSize <= 0) {
					throw new RuntimeException("Unkown file size ");
				}

				in = conn.getInputStream();

				if (in != null) {
					file = new File(filePath);
					fOut = new FileOutputStream(file);

					byte[] bufBig = new byte[1024];
					for (int len; (len = in.read(bufBig)) != -1;) {
						fOut.write(bufBig, 0, len);
						downsize += len;
					}

					fOut.flush();
					Log.e("--down big finish--", "downsize " + downsize + "---totalsize " + fileSize);
					// Fewer bytes than the header promised means the transfer was cut off. The
					// partial file is deleted so that the caller's existence check does not accept
					// it, and the finally block still closes the streams on this return.
					if (downsize < fileSize) {
						file.delete();
						return false;
					} else {
						Thread.sleep(1 * 1000);
						Log.e("-- small begin--", "if exist" + tempBak.exists());
						// also write a downscaled copy about 120px wide next to the file
						if (!tempBak.exists()) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// The first decode reads only the dimensions, which the sample size
							// needs.
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(new FileInputStream(file), null, opts);
							opts.inJustDecodeBounds = false;
							opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
							opts.inPurgeable = true;
							opts.inInputShareable = true;
							// The sample size is the width divided by 120, so a 1000 px wide image
							// decodes at 1/8, about 125 px wide. Images narrower than 240 px give
							// 0 or 1, which decode at full size.
							opts.inSampleSize = (opts.outWidth / 120);
							Bitmap tempBitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, opts);
							outStreamBak = new FileOutputStream(tempBak);
							tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStreamBak);
							outStreamBak.flush();
						}
					}
					result = true;
				}
			}
		} catch (Exception e) {
			// Both the main file and the small file are removed, so a later restore downloads
			// again instead of finding a partial file.
			Log.e("downpic  error ", "--" + e.toString());
			e.printStackTrace();
			result = false;
			if (file != null && file.exists()) {
				file.delete();
			}
			if (tempBak != null && tempBak.exists()) {
				tempBak.delete();
			}
		} finally {
			// Errors while closing the streams are ignored.
			try {
				if (in != null)
					in.close();
				if (fOut != null)
					fOut.close();
				if (outStreamBak != null)
					outStreamBak.close();
			} catch (IOException e) {
				// close failures are ignored
			}
		}
		return result;
	}
}
