/*
 * Runs a single consumer loop over a static task queue shared by every instance and filled through
 * addQuene. Each polled task is dispatched by its runtime type (cloth tag, cloth, day dress, or an
 * ArrayList led by an InfoFashion) and by its operate id. It is then saved, updated or deleted on
 * the server, with updates and deletes first reloading the current row from the DAO. Tasks are
 * handled only on Wi‑Fi; otherwise the polled task is not put back and the loop waits on the
 * shared lock. Queue access and waiting both go through that static lock, which addQuene notifies
 * after each add.
 */
package com.selbelix.manager;

import android.content.Context;

import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.dao.DaoFashionItem;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetClothType;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 任务队列中包含：InfoClothType 标签，InfoCloth 衣橱，InfoDayDress 搭配，
 * ArrayList（首元素为InfoFashion）美搭
 */
public class ApplicationThread implements Runnable {
	
	public static final String TAG = ApplicationThread.class.getSimpleName();

	private Context _context;
	private DaoDayDress mDaoDayDress;
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	private DaoFashion mDaoFashion;
	private DaoFashionItem mDaoFashionItem;

	private boolean isRunning;// 队列执行线程执行状态
	
	/**
	 * Static, so all instances and every addQuene caller share one monitor for both the queue and
	 * the wait/notify handshake.
	 */
	public final static Object lock = new Object();
	// 缓存操作集合
	public static final Queue<Object> taskQuene = new LinkedList<Object>();

	public ApplicationThread(Context context) {
		this._context = context;

		mDaoDayDress = new DaoDayDress(context);
		mDaoCloth = new DaoCloth(context);
		mDaoClothType = new DaoClothType(context);
		mDaoFashion = new DaoFashion(context);

		mDaoFashionItem = new DaoFashionItem(context);

		this.isRunning = true;
	}

	@Override
	public void run() {
		while (isRunning) {

			// The size check and the poll take the lock separately, so poll can still return null;
			// that case skips dispatch and falls through to the wait below.
			if (queueSize() > 0) {
				Object obj;
				synchronized (lock) {
					obj = taskQuene.poll();// 队列头获取
				}
				if (obj != null) {
					if(UtilNet.isWifiNetWork(_context)){
						/** 标签操作 */
						if (obj instanceof InfoClothType) {
							InfoClothType mInfoClothType = (InfoClothType) obj;
							switch (mInfoClothType.getOperateId()) {
							case InfoBase.VAR_OPERATE_SAVE:
							{
								saveInfoClothType(mInfoClothType);
								break;
							}
							case InfoBase.VAR_OPERATE_UPDATE:
							{
								// Reloads the tag by local id so its latest flag and remote id
								// decide between add and update; a row that no longer exists ends
								// the task.
								mInfoClothType = mDaoClothType.getByTagId(mInfoClothType.getId());
								if(mInfoClothType == null) break;
								if(mInfoClothType.getFlag() == 0 || (mInfoClothType.getRemoteId() == null || "".equals(mInfoClothType.getRemoteId()))){
									//如果flag==0或没有remoteId,则直接添加该标签
									saveInfoClothType(mInfoClothType);
								}else{
									//调用更新接口
									InfoClothType.updateAfterLocal(mInfoClothType, mDaoClothType);
								}
								break;
							}
							case InfoBase.VAR_OPERATE_DELETE:
							{
								// Reloaded as in case 2: a copy queued before its add reached the
								// server has no remote id. A row already removed keeps the copy.
								InfoClothType stored = mDaoClothType.getByTagId(mInfoClothType.getId());
								if(stored != null) mInfoClothType = stored;
								if(mInfoClothType.getRemoteId() == null || "".equals(mInfoClothType.getRemoteId())){
									//没有remoteId,则只从本地删除
									mDaoClothType.deleteTag(mInfoClothType.getId());
								}else{
									InfoClothType.deletAfterLocal(mInfoClothType, mDaoClothType);
								}
								break;
							}
							default:
								break;
							}

						}else
						/** 衣柜操作 */
						if (obj instanceof InfoCloth) {
							InfoCloth mInfoCloth = (InfoCloth) obj;
							switch (mInfoCloth.getOperateId()) {
							case InfoBase.VAR_OPERATE_SAVE:
							{
								// Saves use the queued object as it is, without reloading it from
								// the DAO.
								InfoCloth.saveAfterLocal(mInfoCloth, mDaoCloth,mDaoClothType);
								break;
							}
							case InfoBase.VAR_OPERATE_UPDATE:
							{
								mInfoCloth = mDaoCloth.getClothById(mInfoCloth.getId());
								// continue restarts the outer while loop, which has the same
								// effect as break followed by the continue after the dispatch.
								if(mInfoCloth == null) continue;
								// A cloth already marked deleted (flag 3) is skipped rather than
								// updated.
								if(mInfoCloth.getFlag() == 3) continue;
								if(mInfoCloth.getFlag() == 0 || (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()))){
									//如果flag==0或remoteId为null,则直接添加该衣服
									InfoCloth.saveAfterLocal(mInfoCloth, mDaoCloth,mDaoClothType);
								}else{
									//调用更新接口
									InfoCloth.updateAfterLocal(mInfoCloth, mDaoCloth,mDaoClothType);
								}
								break;
							}
							case InfoBase.VAR_OPERATE_DELETE:
							{
								mInfoCloth = mDaoCloth.getClothById(mInfoCloth.getId());
								if(mInfoCloth == null) continue;
								if(mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId())){
									//没有remoteId,则只从本地删除
									mDaoCloth.delete(mInfoCloth.getId());
								}else{
									InfoCloth.deleteAfterLocal(mInfoCloth, mDaoCloth);
								}
								break;
							}
							default:
								break;
							}
						} else
						/** 搭配操作 */
						if (obj instanceof InfoDayDress) {
							InfoDayDress mInfoDayDress = (InfoDayDress) obj;
							switch (mInfoDayDress.getOperateId()) {
							case InfoBase.VAR_OPERATE_SAVE:
							{
								InfoDayDress.saveAfterLocal(mInfoDayDress, mDaoDayDress);
								break;
							}
							case InfoBase.VAR_OPERATE_UPDATE:
							{
								mInfoDayDress = mDaoDayDress.getDayDressById(mInfoDayDress.getId());
								if(mInfoDayDress == null) break;
								if(mInfoDayDress.getFlag() == 0 || (mInfoDayDress.getRemoteId() == null || "".equals(mInfoDayDress.getRemoteId()))){
									//如果flag==0或remoteId为null,则直接添加该搭配
									InfoDayDress.saveAfterLocal(mInfoDayDress, mDaoDayDress);
								}else{
									//调用更新接口
									InfoDayDress.updateAfterLocal(mInfoDayDress, mDaoDayDress);
								}
								break;
							}
							case InfoBase.VAR_OPERATE_DELETE:
							{
								mInfoDayDress = mDaoDayDress.getDayDressById(mInfoDayDress.getId());
								if(mInfoDayDress == null) break;
								if(mInfoDayDress.getRemoteId() == null || "".equals(mInfoDayDress.getRemoteId())) {
									mDaoDayDress.delete(mInfoDayDress.getId());
								}else{
									InfoDayDress.deleteAfterLocal(mInfoDayDress, mDaoDayDress);
								}
								break;
							}
							default:
								break;
							}
							
						} else
						/** 美搭操作 */
						if (obj instanceof ArrayList) {
							ArrayList<Object> data = null;
							data = (ArrayList<Object>) obj;
							// Element 0 must be an InfoFashion, and an empty list or another type
							// there throws. Only DELETE is handled; any other operate id finishes
							// the task with no effect.
							InfoFashion mInfoFashion = (InfoFashion) data.get(0);
							mInfoFashion.getData();
							
							switch (mInfoFashion.getOperateId()) {
							case InfoBase.VAR_OPERATE_DELETE:
								
								mInfoFashion = mDaoFashion.getFashionById(mInfoFashion.getId());
								if(mInfoFashion != null){
									if(mInfoFashion.getRemoteId() == null || "".equals(mInfoFashion.getRemoteId())){
										mDaoFashion.delete(mInfoFashion.getId());
									}else{
										InfoNetReturn info = NetFashion.delete(mInfoFashion.getRemoteId()+"");
										// A failed server delete logs the message when present and
										// keeps the local row.
										if(info != null && info.getStatus() == 0){
											mDaoFashion.delete(mInfoFashion.getId());
										}else if(info != null) UtilLog.log(TAG, "fashion delete : "+info.getMessage());
									}
								}
								break;
							}
						}
					}else{
						// Waits without checking the queue, so tasks still queued stay until the
						// next addQuene call notifies; an interrupt is only printed.
						try {
							synchronized (lock) {
								UtilLog.log(TAG, "ApplicationThread wait......");
								lock.wait();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						UtilLog.log(TAG, "ApplicationThread restart......"); 
					}
					continue;
				}
			}
			// Reached with an empty queue; sleeps until addQuene notifies unless a task arrived meanwhile.
			try {
				synchronized (lock){
					if (taskQuene.isEmpty()) {
						UtilLog.log(TAG, "ApplicationThread wait......");
						lock.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			UtilLog.log(TAG, "ApplicationThread restart......");
		}
	}
	
	/**
	 * 保存衣服信息到服务器
	 * @param clothId 衣服ID
	 * @return 衣服的RemoteId,失败时为null
	 */
	private String saveCloth(int clothId) {
		String remoteId = null;
		if (clothId == -1)
			return remoteId;

		// clothId must name an existing row, since the result is used straight away.
		InfoCloth mInfoCloth = mDaoCloth.getClothById(clothId);

		String remoteStr = mInfoCloth.getRemoteId();
		if (remoteStr != null && !("").equals(remoteStr))
			remoteId = remoteStr;
		else {

			String tTagIds = getClothTags(mInfoCloth.getId());

			// getClothTags has already uploaded any missing tags, so the list holds server ids, or
			// "0" when there are none.
			InfoClothAdd infoCloathAdd =  NetCloth.addCloth(mInfoCloth.getImgPath(),
					tTagIds, mInfoCloth.getBuyTime());
			if (infoCloathAdd != null
					&& infoCloathAdd.getStatus() == 0) {
				mInfoCloth.setRemoteId(infoCloathAdd.getId());
				mInfoCloth.setRemoteImgPath(infoCloathAdd
						.getPic_url());
				mInfoCloth.setImgPath(infoCloathAdd.getPic_path());

				mInfoCloth.setFlag(1);
				if(mInfoCloth.getuId() == null || "".equals(mInfoCloth.getuId())){
					mInfoCloth.setuId(Constant.mLocalUser.getUid()+"");
				}
				mDaoCloth.updateFlag(mInfoCloth);

				remoteId = mInfoCloth.getRemoteId();
			}else if(infoCloathAdd != null) UtilLog.log(TAG, "cloth add : "+ infoCloathAdd.getMessage());
		}
		return remoteId;
	}
	
	/**
	 * 添加分类
	 */
	private int  saveInfoClothType(InfoClothType mInfoClothType){
		int i=-1;
		// Without a logged-in user nothing is sent and -1 is returned.
		if (Constant.mLocalUser != null) {
			Object[] tArrs = NetClothType.addClothType(mInfoClothType);
			if(tArrs != null && tArrs[0] !=null){
				InfoNetReturn tInfoNetReturn = (InfoNetReturn) tArrs[0];
				if(tInfoNetReturn != null && tInfoNetReturn.getStatus() == 0){
					// A success without an id stores the tag with flag 0 and returns -1, so it is
					// still treated as new.
					if(tArrs[1] !=null){
						mInfoClothType.setFlag(1);
						mInfoClothType.setRemoteId(""+(Integer) tArrs[1]);
					}else
						mInfoClothType.setFlag(0);
					mDaoClothType.updateFlag(mInfoClothType);
					if(tArrs[1] !=null)
						i=(Integer) tArrs[1];
				}else if(tInfoNetReturn != null) UtilLog.log(TAG, "cloth add : "+ tInfoNetReturn.getMessage());
			}
		}
		return i;
	}

	/**
	 * Joins the server ids of all the cloth's tags with commas, uploading tags that have none; a
	 * tag whose upload fails is left out. Example: a tag with remote id "12" and one without,
	 * whose upload returns 40, give "12,40,", trimmed to "12,40". No usable tag gives "0".
	 */
	private String getClothTags(int clothId) {
		ArrayList<InfoClothType> tArrsType = mDaoClothType
				.getAllTagsByClothId(clothId);
		String tTagIds = "";
		for (InfoClothType tType : tArrsType) {
			if (tType.getRemoteId() != null && !"".equals(tType.getRemoteId())) {
				tTagIds += tType.getRemoteId();
				tTagIds += ",";
			} else {
				int id = saveInfoClothType(tType);
				if(id != -1){
					tTagIds +=id;
					tTagIds +=",";
				}
			}
		}
		if (tTagIds != null && !"".equals(tTagIds)) {
			if (tTagIds.endsWith(",")) {
				tTagIds = tTagIds.substring(0, tTagIds.length() - 1);
			}
		} else {
			tTagIds = "0";
		}
		return tTagIds;
	}
	
	/**
	 * Add and notify happen under the lock, so the wakeup cannot fall between the run loop's empty
	 * check and its wait.
	 */
	public static void addQuene(Object obj){
		synchronized (ApplicationThread.lock) {
			taskQuene.add(obj);
			lock.notify();
		}
		UtilLog.log(TAG, "ApplicationThread notify......");
	}

	/**
	 * Reads the size under the lock because the LinkedList is shared with addQuene callers and
	 * does no locking of its own.
	 */
	private static int queueSize(){
		synchronized (lock) {
			return taskQuene.size();
		}
	}

}
