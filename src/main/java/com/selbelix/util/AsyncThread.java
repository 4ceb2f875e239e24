/*
 * Runs a one-shot background sync, on Wi-Fi only, that merges server clothing categories, clothes
 * and daily-outfit entries into the local DAOs and then fetches missing images. run() works in a
 * fixed order: categories, clothes, day dresses, cloth pictures, dress pictures. Later passes
 * depend on rows written by earlier ones: clothes link to categories, and the picture passes
 * re-read the tables. Progress reaches the UI only through the Handler. Message 111 switches the
 * status text, 110 marks one item done against the total in obj, 112 carries the final counts, and
 * 115 reports that the server could not be reached. The save and update helpers wrap DAO calls,
 * and downPic writes both the full image and a thumbnail.
 */
package com.selbelix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selbelix.activity.R;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFashion;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetClothType;
import com.selbelix.net.NetDayDress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 增量同步
 */
public class AsyncThread extends Thread {
	private String TAG_ASYNC = "async";
	private Context _context;
	private DaoClothType mDaoClothType;
	private DaoCloth mDaoCloth;
	private DaoDayDress mDaoDress;
	private DaoFashion mDaoFashion;
	private Handler mHandler;
	/**
	 * Total for the current phase, reassigned at the start of each phase and sent as obj in every
	 * 110 message.
	 */
	private Integer mMaxLenght;
	/**
	 * The counters come from the caller and are unboxed by the picture passes, so they must be
	 * non-null; Integer is immutable, so changes here never reach the caller and leave only
	 * through the 112 message.
	 */
	private Integer num_total_cloth;
	private Integer num_success_cloth;
	private Integer num_broken_pic;
	private Integer num_total_diary;
	private Integer num_success_diary;
	private int mClickIndexSync;
	/**
	 * Five calls mean at most four 1.5 s waits, about 6 s in all, before a phase sends 115 and the
	 * whole run ends.
	 */
	private static final int MAX_TRIES = 5;

	public AsyncThread(Context context, DaoClothType daoClothType,
			DaoCloth daoCloth, DaoDayDress daoDress, DaoFashion daoFashion,
			Handler handler, Integer mMaxLenght, Integer clickIndexSync,
			Integer num_total_cloth, Integer num_success_cloth,
			Integer num_broken_pic, Integer num_total_diary,
			Integer num_success_diary) {
		this._context = context;
		this.mDaoClothType = daoClothType;
		this.mDaoCloth = daoCloth;
		this.mDaoDress = daoDress;
		this.mDaoFashion = daoFashion;
		this.mHandler = handler;
		this.mMaxLenght = mMaxLenght;
		this.mClickIndexSync = clickIndexSync;
		this.num_total_cloth = num_total_cloth;
		this.num_success_cloth = num_success_cloth;
		this.num_broken_pic = num_broken_pic;
		this.num_total_diary = num_total_diary;
		this.num_success_diary = num_success_diary;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		// Without Wi-Fi the thread ends at once and sends no message at all, neither 112 nor 115.
		if (UtilNet.isWifiNetWork(_context) == false) {
			return;
		}
		Object[] obj = null;
		Message msg;
		boolean recline;
		StringBuilder tagCloth;
		Log.v(TAG_ASYNC, "第一步、下载记录");// 一用户记录
		{
			/* 获取 自定义分类列表 */
			{
				Log.v(TAG_ASYNC, "自定义分类");
				InfoClothType iTemp;// 临时变量
				// maxPage is never raised in this block, so exactly one page of categories is
				// read.
				int maxPage = 1;
				// Placeholder total until the first page arrives and replaces it with that page's
				// list size.
				mMaxLenght = new Integer(1);
				ArrayList<InfoClothType> listClothTypeDb = mDaoClothType
						.getAllTypes();// 用于存储本地数据
				ArrayList<InfoClothType> listClothTypeNet = new ArrayList<InfoClothType>();// 用于存储网络数据
				for (int i = 1; i <= maxPage; i++) {
					recline = true;
					int tries = 0;
					// Retries every 1.5 seconds until the server returns non-null, giving up after
					// MAX_TRIES failed attempts. An interrupt is only printed and cuts the pause
					// short.
					while (recline) {// 网络不好时，下载不出来
						obj = NetClothType.getClothTypeList();
						Log.v(TAG_ASYNC, "NetClothType.getClothTypeList()");
						if (obj != null) {
							recline = false;
						} else if (++tries >= MAX_TRIES) {
							// what 115: the screen closes its progress dialog with the network
							// failure message
							mHandler.sendEmptyMessage(115);
							return;
						} else {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// obj[3] holds the category list, and its size becomes the phase total; e.g.
					// 12 categories make every 110 message carry 12.
					if (i == 1) {
						mMaxLenght = new Integer(((ArrayList<InfoClothType>) obj[3])
								.size());
					}
					for (InfoClothType info : (ArrayList<InfoClothType>) obj[3]) {//对象为InfoClothType
						recline = false;
						for (InfoClothType infoDb : listClothTypeDb) {
							Log.v(TAG_ASYNC, "服务器衣服数据循环");
							// Matching is by remote id first, and the local id must be non-empty,
							// so local rows that have no remote id never match here. The local
							// row's flag picks the action: 1 takes the server's tag name and ends
							// at flag 1, 2 goes through updateAfterLocal, and 3 goes through
							// deletAfterLocal.
							if (infoDb.getRemoteId() != null && !infoDb.getRemoteId().equals("") && info.getRemoteId().equals(infoDb.getRemoteId())) {
								switch (infoDb.getFlag()) {
								case 1:
									info.setId(infoDb.getId());//info从服务器读取到本地临时变量，infoDb是从本地读取得到
									info.setFlag(2);
									mDaoClothType.updateTagName(info.getTag(), infoDb.getId());
									info.setFlag(1);
									mDaoClothType.updateFlag(info);
									break;
								case 2:
									InfoClothType.updateAfterLocal(
											infoDb, mDaoClothType);
									break;
								case 3:// 本地数据库删除
									InfoClothType.deletAfterLocal(
											infoDb, mDaoClothType);
									break;
								default:
									break;
								}
								recline = true;
								break;
							} else if (infoDb.getTag().equals(info.getTag())) {
								updateClothType(infoDb.getId(), info
										.getRemoteId());//按分类名匹配，写入服务器的RemoteId
								recline = true;
								break;
							}
						}
						// No local row matched by id or by name, so the server category is
						// inserted as a new row.
						if (!recline) {
							saveClothType(info);
						}
						msg = new Message();
						msg.obj = mMaxLenght;
						msg.what = 110;
						mHandler.sendMessage(msg);// 发送 下载了多少数据 的通知
					}
					listClothTypeNet
							.addAll(((ArrayList<InfoClothType>) obj[3]));
				}
				// Runs only when the server returned fewer categories than exist locally. numNow
				// is that difference, and the loop stops after it has handled that many unmatched
				// local rows; e.g. 10 local rows and 7 server rows give numNow 3, so a fourth
				// unmatched row is never visited.
				if (listClothTypeNet.size() < listClothTypeDb.size()) {
					int time = 0;
					int numNow = listClothTypeDb.size() - listClothTypeNet.size();
					Log.v(TAG_ASYNC, "数据库衣服数据循环");
					for (InfoClothType info : listClothTypeDb) {
						recline = false;
						iTemp = info.getRemoteId() == null || "".equals(info.getRemoteId()) ? info : null;
						if (info.getRemoteId() != null
								&& listClothTypeNet.size() > 0) {
							for (InfoClothType infoNet : listClothTypeNet) {
								if (info.getRemoteId().equals(
										infoNet.getRemoteId())) {//已存在
									recline = true;
									break;
								}
								// iTemp is set here after passing a non-matching server entry, or
								// above for a local row without a remote id. A local row with a
								// remote id checked against an empty server list is left untouched
								// but still counts toward numNow.
								iTemp = info;
							}
						}
						if (!recline) {
							if (iTemp != null) {
								// An unmatched local row with flag 0 goes to
								// saveInfoClothTypeAfterLocal; any other flag removes the row
								// through both deleteLocal and delete.
								if (iTemp.getFlag() == 0) {
									InfoClothType.saveInfoClothTypeAfterLocal(
											info, mDaoClothType);
								} else {
									mDaoClothType.deleteLocal(info.getId());
									mDaoClothType.delete(info.getId());
								}
							}
							time++;
							if (time >= numNow) {
								break;
							}
						}
					}
				}
			}
			/* 获取 我的衣柜 列表 */
			{
				Log.v(TAG_ASYNC, "我的衣橱");
				// Message 111 with a string resource in arg1 announces the phase now running; each
				// later phase sends its own.
				msg = new Message();
				msg.what = 111;
				msg.arg1 = R.string.moresetting_msg_recover_cloth;
				mHandler.sendMessage(msg);
				InfoCloth info;
				int maxPage = 1;
				// Snapshot taken before any server page is applied; the matching below runs
				// against this snapshot, not against rows saved during this pass.
				ArrayList<InfoCloth> listClothDb = mDaoCloth.getAllByFlag(-1);
				ArrayList<InfoCloth> listClothNet = new ArrayList<InfoCloth>();
				for (int i = 1; i <= maxPage; i++) {
					recline = true;
					int tries = 0;
					while (recline) {// 网络不好时，下载不出来
						obj = NetCloth.getClothsByPage(i, -1, null, null);
						Log.v(TAG_ASYNC, "NetCloth.getClothsByPage");
						if (obj != null) {
							recline = false;
						} else if (++tries >= MAX_TRIES) {
							mHandler.sendEmptyMessage(115);
							return;
						} else {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// Unlike the category pass, maxPage comes from obj[4] after every page, so
					// paging continues up to the server's page count. obj[5] gives the item total
					// used for progress.
					maxPage = (Integer) obj[4];
					if (i == 1) {
						mMaxLenght = new Integer(((Integer) obj[5]));
					}
					for (InfoCloth infoNet : (ArrayList<InfoCloth>) obj[3]) {
						if (infoNet.getStatus() == 0) {// status==0表示远程服务器已经删除
							Log.v(TAG_ASYNC, "NetCloth删除");
							// The remote id is turned into a string for this lookup, and a
							// server-deleted item that has no local copy is skipped.
							InfoCloth infoDbDelete = mDaoCloth
									.getClothByRemoteId(infoNet.getRemoteId()
											+ "");
							if (infoDbDelete != null) {
								mDaoCloth.deleteLocal(infoDbDelete.getId());
								mDaoCloth.delete(infoDbDelete.getId());
							}
						} else {
							// Only live items are collected, so server-deleted ones do not count
							// toward the size comparison after the pages.
							listClothNet.add(infoNet);
							recline = false;
							for (InfoCloth infoDb : listClothDb) {
								if (infoDb.getRemoteId() != null
										&& !infoDb.getRemoteId().equals("")
										&& infoNet.getRemoteId().equals(
												infoDb.getRemoteId())) {
									recline = true;
									Log.v(TAG_ASYNC, "服务器，数据库都有该数据");
									switch (infoDb.getFlag()) {
									case 1:
										// Flag 1: the server copy overwrites the local row under
										// the local id. When the tag changed, the category links
										// are dropped and rebuilt from the new tag. The local
										// image path is copied onto infoNet before the final
										// updateFlag.
										infoNet.setId(infoDb.getId());
										infoNet.setFlag(2);
										mDaoCloth.update(infoNet);
										if (!infoNet.getTag().equals(infoDb.getTag())) {
											mDaoClothType.deleteTagCloth(infoDb.getId());//相同remoteID的分类变化 分类关系必须增删均重新处理
											mDaoCloth.updateRelativeToInfoCloth(infoNet,mDaoClothType);
										}
										infoNet.setFlag(1);
										infoNet.setImgPath(infoDb.getImgPath());
										mDaoCloth.updateFlag(infoNet);
										break;
									case 2:
										// Flag 2 reloads the full local row by id instead of
										// passing the snapshot row to updateAfterLocal.
										info = mDaoCloth
												.getClothById(infoDb.getId());
										InfoCloth.updateAfterLocal(info,
												mDaoCloth, mDaoClothType);
										break;
									case 3:// 本地数据库删除
										InfoCloth.deleteAfterLocal(infoDb,
												mDaoCloth);
										break;
									default:
										break;
									}
									break;//主要是这个break 跳出了内圈的for循环
								}
							}
							if (!recline) {
								// saveCloth also links the new row to categories through
								// mDaoClothType, so it runs after the category pass.
								saveCloth(infoNet);
							}
							msg = new Message();
							msg.obj = mMaxLenght;
							msg.what = 110;
							mHandler.sendMessage(msg);
						}
					}
				}
				// Same difference-bounded pass as for categories, but here an unmatched row with
				// any flag other than 0 is left untouched.
				if (listClothNet.size() < listClothDb.size()) {
					int time = 0;
					int numNow = listClothDb.size() - listClothNet.size();
					Log.v(TAG_ASYNC, "服务器数据数量少于数据库");
					for (InfoCloth infoDb : listClothDb) {
						info = infoDb;
						recline = false;
						if (infoDb.getRemoteId() != null
								&& listClothNet.size() > 0) {
							for (InfoCloth infoNet : listClothNet) {
								if(infoDb.getTag().equals("上衣")){
									System.out.println("aaaa");
								}
								if (infoDb.getRemoteId().equals(
										infoNet.getRemoteId())) {
									recline = true;
									break;
								}
							}
						}
						if (recline == false) {
							if (info != null) {
								if (info.getFlag() == 0) {
									InfoCloth.saveAfterLocal(infoDb,mDaoCloth, mDaoClothType);
								}
							}
							time++;
							if (time >= numNow) {
								break;
							}
						}
					}
				}
			}
			/* 获取每日装扮 */
			{
				Log.v(TAG_ASYNC, " 每日装扮");
				msg = new Message();
				msg.what = 111;
				msg.arg1 = R.string.moresetting_msg_recover_dress;
				mHandler.sendMessage(msg);
				InfoDayDress infoDress;
				int maxPage = 1;
				ArrayList<InfoDayDress> listDiaryDb = mDaoDress
						.getAllByFlag(-1);
				ArrayList<InfoDayDress> listDiaryNet = new ArrayList<InfoDayDress>();
				for (int i = 1; i <= maxPage; i++) {
					recline = true;
					int tries = 0;
					while (recline) {
						// Same paging and retry as the clothes pass: obj[4] is the page count and
						// obj[5] the total.
						obj = NetDayDress.getDayDressesByPage(i, -1, null, null, null);
						if (obj != null) {
							recline = false;
						} else if (++tries >= MAX_TRIES) {
							mHandler.sendEmptyMessage(115);
							return;
						} else {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					maxPage = (Integer) obj[4];
					if (i == 1) {
						mMaxLenght = new Integer(((Integer) obj[5]));
					}
					for (InfoDayDress infoNet : (ArrayList<InfoDayDress>) obj[3]) {
						if (infoNet.getStatus() == 0) {// status==0表示服务器已经删除
							// The lookup uses the remote id as returned, and a local match is
							// removed through both deleteLocal and delete.
							infoDress = mDaoDress.getDayDressByRemoteId(infoNet
									.getRemoteId());
							if (infoDress != null) {
								mDaoDress.deleteLocal(infoDress.getId());
								mDaoDress.delete(infoDress.getId());
							}
							Log.v(TAG_ASYNC, "服务器已删除");
						} else {
							listDiaryNet.add(infoNet);
							recline = false;
							for (InfoDayDress infoDb : listDiaryDb) {
								if (infoDb.getRemoteId() != null
										&& !infoDb.getRemoteId().equals("")
										&& infoNet.getRemoteId().equals(
												infoDb.getRemoteId())) {
									recline = true;
									Log.v(TAG_ASYNC, "服务器，数据库都有该数据");

									if(infoDb.getRemoteId().equals("778152")){
										System.out.println("aaaa");
									}
									switch (infoDb.getFlag()) {
									case 1:
										// Flag 1: the server copy replaces the local row under the
										// local id while keeping the local image path; the flag is
										// written as 2 before update and as 1 after it.
										infoNet.setId(infoDb.getId());
										infoNet.setFlag(2);
										infoNet.setImgPath(infoDb.getImgPath());
										mDaoDress.updateFlag(infoNet);
										mDaoDress.update(infoNet);
										infoNet.setFlag(1);
										mDaoDress.updateFlag(infoNet);
										break;
									case 2:
										InfoDayDress.updateAfterLocal(infoDb,
												mDaoDress);
										break;
									case 3:// 本地数据库删除
										InfoDayDress.deleteAfterLocal(infoDb,
												mDaoDress);
										break;
									default:
										break;
									}
									break;
								}
							}
							if (!recline) {
								saveDayDress(infoNet);
							}
							msg = new Message();
							msg.obj = mMaxLenght;
							msg.what = 110;
							mHandler.sendMessage(msg);
						}
					}
				}
				if (listDiaryNet.size() < listDiaryDb.size()) {
					
					Log.v(TAG_ASYNC, "服务器数据数量少于数据库");
					int time = 0;
					int numNow = listDiaryDb.size() - listDiaryNet.size();
					for (InfoDayDress infoDb : listDiaryDb) {
						recline = false;
						infoDress = infoDb;
						// A local row without a remote id is always unmatched here and, with flag
						// 0, goes to saveAfterLocal.
						if (listDiaryNet.size() != 0&&infoDb.getRemoteId()!=null) {
							for (InfoDayDress infoNet : listDiaryNet) {
								if (infoDb.getRemoteId().equals(
										infoNet.getRemoteId())) {
									recline = true;
									break;
								}
							}
						}
						if (recline == false) {
							if (infoDress != null) {
								if (infoDress.getFlag() == 0) {
									InfoDayDress
											.saveAfterLocal(infoDress, mDaoDress);
								}
							}
							time++;
							if (time >= numNow) {
								break;
							}
						}
					}
				}
			}
		}
			/* 衣橱文件下载 */
			{
				msg = new Message();
				msg.what = 111;
				msg.arg1 = R.string.moresetting_msg_recover_pic_cloth;
				mHandler.sendMessage(msg);
				ArrayList<InfoCloth> listClothDb;
				// Re-read after the metadata passes, so rows inserted above are included.
				listClothDb = mDaoCloth.getAllByFlag(-1);
				mMaxLenght = new Integer(listClothDb.size());
				num_total_cloth = listClothDb.size();
				for (InfoCloth info : listClothDb) {
					// The text "null" counts as no path, as do null and empty. A row that already
					// has a path counts as a success without any check on the file.
					if (info.getImgPath() != null
							&& !"".equals(info.getImgPath())
							&& !"null".equals(info.getImgPath())) {
						num_success_cloth++;
						msg = new Message();
						msg.obj = mMaxLenght;
						msg.what = 110;
						mHandler.sendMessage(msg);
					} else {
						String imgUrl = info.getRemoteImgPath();
						if (imgUrl != null && !"".equals(imgUrl)) {
							// The cache file is named after the last URL segment; e.g. a URL
							// ending in "/b.jpg" is saved as "<imageCache folder>/b.jpg", so two
							// URLs with the same last segment share one file.
							tagCloth = new StringBuilder(String.valueOf(UtilFile
									.getFolderPath("/imageCache")));
							tagCloth.append("/");
							tagCloth.append(imgUrl.substring(imgUrl
									.lastIndexOf("/") + 1));
							System.out.println("aaa");
							// Only a complete download updates the row's image path and the
							// success count; a failed one still sends progress and later counts as
							// broken.
							if (downPic(imgUrl, tagCloth.toString())) {
								updateCloth(tagCloth.toString(), info
										.getId() + "");
								num_success_cloth++;
							}
							msg = new Message();
							msg.obj = mMaxLenght;
							msg.what = 110;
							mHandler.sendMessage(msg);
						}else{
							msg = new Message();
							msg.obj = mMaxLenght;
							msg.what = 110;
							mHandler.sendMessage(msg);
						}
					}
				}
				// Broken pictures are rows not counted as successes; e.g. 20 clothes with 17
				// successes add 3. The dress pass adds its own shortfall to this same sum.
				num_broken_pic = (num_broken_pic + (num_total_cloth - num_success_cloth));
			}
			/* 每日装扮文件下载 */
			{
				msg = new Message();
				msg.what = 111;
				msg.arg1 = R.string.moresetting_msg_recover_pic_dress;
				mHandler.sendMessage(msg);
				ArrayList<InfoDayDress> listDiaryDb;
				listDiaryDb = mDaoDress.getAllByFlag(-1);
				mMaxLenght = new Integer(listDiaryDb.size());
				num_total_diary = listDiaryDb.size();
				// As in the clothes pass, a 110 message is sent for every row, so progress
				// reaches the total.
				for (InfoDayDress info : listDiaryDb) {
					if (info.getImgPath() != null
							&& !info.getImgPath().equals("null")
							&& !"".equals(info.getImgPath())) {
						num_success_diary++;
						msg = new Message();
						msg.obj = mMaxLenght;
						msg.what = 110;
						mHandler.sendMessage(msg);
					} else {
						String imgUrl = info.getRemoteImgPath();
						if (imgUrl != null && !"".equals(imgUrl)) {
							tagCloth = new StringBuilder(String.valueOf(UtilFile
									.getFolderPath("/imageCache")));
							tagCloth.append("/");
							tagCloth.append(imgUrl.substring(imgUrl
									.lastIndexOf("/") + 1));
							if (downPic(imgUrl, tagCloth.toString())) {
								num_success_diary++;
								updateDayDress(tagCloth.toString(), info
										.getId() + "");
							}
							msg = new Message();
							msg.obj = mMaxLenght;
							msg.what = 110;
							mHandler.sendMessage(msg);
						} else {
							msg = new Message();
							msg.obj = mMaxLenght;
							msg.what = 110;
							mHandler.sendMessage(msg);
						}
					}
				}
				num_broken_pic = num_broken_pic
						+ (num_total_diary - num_success_diary);
			}
		msg = new Message();
		msg.what = 112;
		// Final report: obj holds clothes successes, dress successes and broken pictures, in that
		// order.
		int[] aa = new int[] { num_success_cloth, num_success_diary,
				num_broken_pic };
		msg.obj = aa;
		mHandler.sendMessage(msg);
	}

	private void saveClothType(InfoClothType info) {
		int id;
		// Inserts a server category with old id -1 and order 0, then writes flag 1 under the new
		// id returned by addTag, so a later sync takes the flag-1 branch for it.
		info.setOldId(-1);
		info.setOrder(0);
		id = mDaoClothType.addTag(info);
		info.setId(id);
		info.setFlag(1);
		mDaoClothType.updateFlag(info);
	}

	private void updateClothType(int first, String second) {
		// Stores the server remote id on the local category with this id, through the two-argument
		// updateFlag.
		mDaoClothType.updateFlag(first, second);
	}

	private void saveCloth(InfoCloth info) {
		int id;
		// Insert, then update with flag 1 under the new id, then link categories; the link step
		// runs only after info carries the new id.
		id = mDaoCloth.save(info);
		info.setId(id);
		info.setFlag(1);
		mDaoCloth.update(info);//平常更新状态、信息用
		mDaoCloth.updateRelativeToInfoCloth(info, mDaoClothType);//标签和衣服的
	}

	private void updateCloth(String imggPath, String id) {
		mDaoCloth.updateImgPath(imggPath, id);
	}

	private void saveDayDress(InfoDayDress info) {
		int id;
		// Same insert-then-flag-1 pattern as saveCloth, but without category links.
		id = mDaoDress.save(info);
		info.setId(id);
		info.setFlag(1);
		mDaoDress.update(info);
	}

	private void updateDayDress(String imgPath, String id) {
		mDaoDress.updateImgPath(imgPath,  id);
	}

	private void saveFashion(InfoFashion info) {
		int id;
		// Same insert-then-flag-1 pattern, applied to a fashion entry.
		id = mDaoFashion.save(info);
		info.setId(id);
		info.setFlag(1);
		mDaoFashion.update(info);
	}

	/**
	 * 下载图片，并生成 .160.bak 缩略图
	 */
	private boolean downPic(String urlpath, String filepath) {
		// Returns true only after the whole body is written to filepath and, unless one already
		// exists, a thumbnail is written beside it as filepath plus ".160.bak". Any exception
		// deletes both files and returns false.
		FileOutputStream fos = null;
		InputStream is = null;
		FileOutputStream mout = null;
		File bigfile = null;
		int fileSize;
		int downsize = 0;
		boolean back = false;
		int length = -1;
		File fileBak = new File(filepath + ".160.bak");
		try {
			URL url = new URL(urlpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.connect();
			// Only status 200 continues; any other code returns false with nothing written.
			if (conn.getResponseCode() != 200)
				return false; // 判断http status是否为HTTP/1.1 200 OK
			fileSize = conn.getContentLength();// 根据响应获取文件大小
			// A missing or zero Content-Length throws, and the catch below turns that into false,
			// so a response without a length is never kept.
			if (fileSize <= 0) {
				throw new RuntimeException("Unkown file size ");
			}
			is = conn.getInputStream();// 获取返回数据
			if (is != null) {
				bigfile = new File(filepath);
				fos = new FileOutputStream(bigfile);// 创建输出流
				byte[] buf = new byte[1024];
				while ((length = is.read(buf)) != -1) {
					fos.write(buf, 0, length);
					downsize += length;
				}
			}
			fos.flush();
			Log.e("--down big finish--", "downsize " + downsize + "---totalsize "
					+ fileSize);
			// A body shorter than Content-Length deletes the partial file.
			if (downsize < fileSize) {
				if (bigfile != null && bigfile.exists()) {
					bigfile.delete();
				}
				return false;
			}
			// An existing thumbnail is kept as is and is not regenerated from the new download.
			if (!fileBak.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the dimensions. The second decode opens a fresh
				// stream because this one has been read to its end.
				options.inJustDecodeBounds = true;
				FileInputStream fisBounds = new FileInputStream(bigfile);
				try {
					BitmapFactory.decodeStream(fisBounds, null, options);
				} finally {
					fisBounds.close();
				}
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// The sample size is the width divided by 120 with integer division; e.g. a 1000
				// px wide image gives 8 and decodes about 125 px wide. Images under 240 px give 0
				// or 1, which BitmapFactory treats as full size.
				int ratioWidth = options.outWidth / 120;
				options.inSampleSize = ratioWidth;
				Bitmap bmThum;
				FileInputStream fisThum = new FileInputStream(bigfile);
				try {
					bmThum = BitmapFactory.decodeStream(fisThum, null, options);
				} finally {
					fisThum.close();
				}
				mout = new FileOutputStream(fileBak);
				// The thumbnail is saved as JPEG at quality 100 whatever the source format.
				bmThum.compress(Bitmap.CompressFormat.JPEG, 100, mout);
				mout.flush();
			}
			back = true;
		} catch (Exception e) {
			e.printStackTrace();
			back = false;
			if (bigfile != null && bigfile.exists()) {
				bigfile.delete();
			}
			if (fileBak != null && fileBak.exists()) {
				fileBak.delete();
			}
		} finally {
			// Close errors are ignored and do not change the result already held in back.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (mout != null) {
					mout.close();
				}
			} catch (IOException e) {
			}
		}
		return back;
	}
}
