/*
 * Pushes locally changed wardrobe data to the server in up to MAX back-to-back passes, each doing
 * work only while the device is on Wi‑Fi. Every pass handles rows by their sync flag in a fixed
 * order: cloth tags, then cloths, then day dresses, then fashions. Flag 0 rows are uploaded. Flag
 * 2 rows are updated remotely, or uploaded when they have no remote id. Flag 3 rows are deleted on
 * the server and then locally, or only locally when they were never uploaded. An uploaded or
 * updated row is marked flag 1, while a row whose request fails keeps its flag for the next pass.
 */
package com.selbelix.manager;

import android.content.Context;

import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.dao.DaoFashionItem;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoDayDressAdd;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetClothType;
import com.selbelix.net.NetDayDress;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationCheckThread implements Runnable {

	private static final String TAG = ApplicationCheckThread.class.getSimpleName();
	
	private Context _context;
	private DaoDayDress mDaoDayDress;
	private DaoCloth mDaoCloth;
	private DaoFashion mDaoFashion;
	private DaoFashionItem mDaoFashionItem;
	private DaoClothType mDaoClothType;
	/**
	 * Number of passes run() makes; a pass without Wi‑Fi does nothing but still counts, so three
	 * checks without Wi‑Fi end the run with nothing sent.
	 */
	private final static int MAX=3;
	
	
	/**
	 * One DAO per table is built from the same context, which is also kept for the Wi‑Fi check in
	 * run().
	 */
	public ApplicationCheckThread(Context context) {
		_context = context;
		
		mDaoDayDress = new DaoDayDress(context);
		mDaoCloth = new DaoCloth(context);
		mDaoFashion = new DaoFashion(context);
		mDaoFashionItem = new DaoFashionItem(context);
		mDaoClothType = new DaoClothType(context);
	}
	
	
	/**
	 * Builds a comma-separated id list by uploading each of the cloth's tags that has no remote id
	 * yet; tags that already have one leave id at -1 and add nothing, as do failed uploads.
	 * Example: tag A with remote id "7" and tag B without one, whose upload returns 9, give "9,".
	 * The trailing comma is kept, and no qualifying tag gives an empty string.
	 */
	private String getClothTags(int clothId){
		ArrayList<InfoClothType> tArrsType  =  mDaoClothType.getAllTagsByClothId(clothId);
		String tTagIds = "";
		for(InfoClothType tType : tArrsType){
			int id=-1;
			if(tType.getRemoteId() == null || "".equals(tType.getRemoteId())){
				id = saveInfoClothType(tType);
			}
			if(id!=-1) {
				tTagIds+=id;
				tTagIds+=",";
			}
				
		}
		return tTagIds;
	}
	
	/**
	 * Uploads one tag and, on success, stores the returned id as its remote id with flag 1 and
	 * returns it; returns -1 when no user is logged in or the request fails. The response array is
	 * read as a status object at index 0 and an Integer id at index 1.
	 */
	private int saveInfoClothType(InfoClothType mInfoClothType){
		int i=-1;
		if (Constant.mLocalUser != null) {
			Object[] tArrs = NetClothType
					.addClothType(mInfoClothType);
			if(tArrs==null || tArrs[0] == null) return i;
			InfoNetReturn tInfoNetReturn = (InfoNetReturn) tArrs[0];
			if(tInfoNetReturn == null || tInfoNetReturn.getStatus() != 0) return i;	
			mInfoClothType.setFlag(1);
			// The id is kept as a string on the row but returned as an int, which getClothTags
			// appends to its list.
			mInfoClothType.setRemoteId(""+(Integer)tArrs[1]);
			mDaoClothType.updateFlag(mInfoClothType);
			i=(Integer) tArrs[1];
		}
		return i;
	}

	@Override
	public void run() {
		// Passes follow each other with no delay; only rows whose requests failed are still
		// selected by their flags in a later pass.
		for(int i=0;i<MAX;++i){
			if(UtilNet.isWifiNetWork(_context)){
				//			1.检测 衣柜-分类
				/**
				 * 1.1保存所有 flag=0(新的)
				 */
				List<InfoClothType> mListClothTypes = mDaoClothType.getAllTypesByFlag(0);
				// Upload failures are ignored here; such a tag keeps flag 0 and is tried again in
				// the next pass.
				Iterator<InfoClothType> iter = mListClothTypes.iterator();
				InfoClothType bean = null;
				while (iter.hasNext()) {
					bean = iter.next();
					// 保存
					saveInfoClothType(bean);
				}
				/**
				 * 1.2修改所有 flag=2(修改的)
				 */
				iter = mDaoClothType.getAllTypesByFlag(2).iterator();
				bean = null;
				while (iter.hasNext()) {
					bean = iter.next();
					// 保存,有RemoteId的为修改，否则为添加
					if (bean.getRemoteId() == null
							|| "".equals(bean.getRemoteId()))
						saveInfoClothType(bean);
					else {
						Object[] tArrs = NetClothType.updateClothType(bean);
						if(tArrs==null || tArrs[0] == null) continue;
						InfoNetReturn tInfoNetReturn = (InfoNetReturn) tArrs[0];
						if(tInfoNetReturn == null || tInfoNetReturn.getStatus() != 0) continue; 
						bean.setFlag(1);
						mDaoClothType.updateFlag(bean);
					}
				}
				/**
				 * 1.3删除所有 flag=3(删除的)
				 */
				iter = mDaoClothType.getAllTypesByFlag(3).iterator();
				bean = null;
				while (iter.hasNext()) {
					bean = iter.next();

					if (bean.getRemoteId() == null
							|| "".equals(bean.getRemoteId())) {
						// A tag that never reached the server needs no remote call and is removed
						// locally at once.
						mDaoClothType.deleteTag(bean.getId());
					} else {
						InfoNetReturn info = NetClothType.delete(""
								+ bean.getRemoteId());
						// A failed or missing response leaves the row at flag 3, so the delete is
						// retried in the next pass.
						if(info != null && info.getStatus() == 0){
							// 删除成功,从本地数据库中删除
							mDaoClothType.deleteTag(bean.getId());
						}
					}
				}


				//			1.检测 衣柜-衣服
				/**
				 * 1.1保存所有 flag=0(新的)
				 */
				List<InfoCloth> mListCloths = mDaoCloth.getAllByFlag(0);
				Iterator<InfoCloth> iterCloth = mListCloths.iterator();
				InfoCloth beanCloth = null;
				while (iterCloth.hasNext()) {
					beanCloth = iterCloth.next();
					// 保存
					String tTagIds = mDaoClothType.getClothTags(beanCloth.getId());
					// Tags are resolved before the upload because their ids (all of them, synced or
					// not) are sent along with the cloth.
					beanCloth.setTagIds(tTagIds);
					
					// The response supplies the remote id, the remote image URL and a new local
					// image path, all written back with flag 1 in one updateFlag call.
					InfoClothAdd mReturn = NetCloth.addCloth_All(beanCloth);
					if (mReturn != null
							&& mReturn.getStatus() == 0) {
						beanCloth.setRemoteId(mReturn.getId());
						beanCloth.setRemoteImgPath(mReturn.getPic_url());
						beanCloth.setImgPath(mReturn.getPic_path());
						beanCloth.setFlag(1);
						if(beanCloth.getuId() == null || beanCloth.getuId().equals("")){
							// The owner id is filled in only when empty, and this step expects
							// Constant.mLocalUser to be set.
							beanCloth.setuId(Constant.mLocalUser.getUid()+"");
						}
						mDaoCloth.updateFlag(beanCloth);
					}
					
					
					
				}
				/**
				 * 1.2修改所有 flag=2(修改的)
				 */
				iterCloth = mDaoCloth.getAllByFlag(2).iterator();
				beanCloth = null;
				while (iterCloth.hasNext()) {
					beanCloth = iterCloth.next();
					
					// 保存,有RemoteId的为修改，否则为添加
					String tTagIds = mDaoClothType.getClothTags(beanCloth.getId());
					// Tag ids are refreshed before both the add and the update path, so the
					// current tag list is sent either way.
					beanCloth.setTagIds(tTagIds);
					if (beanCloth.getRemoteId() == null
							|| "".equals(beanCloth.getRemoteId()))
						{
							InfoClothAdd mReturn = NetCloth.addCloth_All(beanCloth);
							if (mReturn != null
									&& mReturn.getStatus() == 0) {
								beanCloth.setRemoteId(mReturn.getId());
								beanCloth.setRemoteImgPath(mReturn.getPic_url());
								beanCloth.setImgPath(mReturn.getPic_path());
								beanCloth.setFlag(1);
								if(beanCloth.getuId() == null || beanCloth.getuId().equals("")){
									beanCloth.setuId(Constant.mLocalUser.getUid()+"");
								}
								mDaoCloth.updateFlag(beanCloth);
							}
					}
						else {
							// The remote id must be numeric; a non-numeric value throws
							// NumberFormatException, which run() does not catch, ending all
							// remaining passes.
							InfoNetReturn mReturn = NetCloth.updateCloth(Integer
									.parseInt(beanCloth.getRemoteId()), beanCloth);
							if (mReturn != null
									&& mReturn.getStatus() == 0) {
								beanCloth.setFlag(1);
								mDaoCloth.updateFlag(beanCloth);
							}
					}
					
					
					
				}
				/**
				 * 1.3删除所有 flag=3(删除的)
				 */
				iterCloth = mDaoCloth.getAllByFlag(3).iterator();
				beanCloth = null;
				while (iterCloth.hasNext()) {
					beanCloth = iterCloth.next();

					if (beanCloth.getRemoteId() == null
							|| "".equals(beanCloth.getRemoteId())) {
						mDaoCloth.delete(beanCloth.getId());
					} else {
						InfoNetReturn mReturn = NetCloth.delete(beanCloth
								.getRemoteId());
						if (mReturn != null
								&& mReturn.getStatus() == 0) {
							// 删除成功,从本地数据库中删除
							mDaoCloth.delete(beanCloth.getId());
						}
					}
				}
//				1.检测 衣柜-搭配
				/**
				 * 1.1保存所有 flag=0(新的)
				 */
				List<InfoDayDress> mListDresses = mDaoDayDress.getAllByFlag(0);
				// Day dresses are uploaded without a tag step; the same response fields as for
				// cloths are written back on success.
				Iterator<InfoDayDress> iterDayDress = mListDresses.iterator();
				InfoDayDress beanDayDress = null;
				while (iterDayDress.hasNext()) {
					beanDayDress = iterDayDress.next();
					// 保存
					InfoDayDressAdd mReturn = NetDayDress.addDayDress_all(beanDayDress);
					if (mReturn != null
							&& mReturn.getStatus() == 0) {
						beanDayDress.setRemoteId(mReturn.getId());
						beanDayDress.setRemoteImgPath(mReturn.getPic_url());
						beanDayDress.setImgPath(mReturn.getPic_path());
						beanDayDress.setFlag(1);
						if(beanDayDress.getuId() == null || beanDayDress.getuId().equals("")){
							beanDayDress.setuId(Constant.mLocalUser.getUid()+"");
						}
						mDaoDayDress.updateFlag(beanDayDress);
					}
					
				}
				/**
				 * 1.2修改所有 flag=2(修改的)
				 */
				iterDayDress = mDaoDayDress.getAllByFlag(2).iterator();
				beanDayDress = null;
				while (iterDayDress.hasNext()) {
					beanDayDress = iterDayDress.next();
					// 保存,有RemoteId的为修改，否则为添加
					
					if (beanDayDress.getRemoteId() == null
							|| "".equals(beanDayDress.getRemoteId())){
						    InfoDayDressAdd mReturn = NetDayDress.addDayDress_all(beanDayDress);
							if (mReturn != null && mReturn.getStatus() == 0) {
								beanDayDress.setRemoteId(mReturn.getId());
								beanDayDress.setRemoteImgPath(mReturn.getPic_url());
								beanDayDress.setImgPath(mReturn.getPic_path());
								beanDayDress.setFlag(1);
								
								if(beanDayDress.getuId() == null || beanDayDress.getuId().equals("")){
									beanDayDress.setuId(Constant.mLocalUser.getUid()+"");
								}
								mDaoDayDress.updateFlag(beanDayDress);
							}
						
						
					}
					else {
						InfoNetReturn mReturn = NetDayDress.updateDayDress(Integer
								.parseInt(beanDayDress.getRemoteId()), beanDayDress);
						if (mReturn != null
								&& mReturn.getStatus() == 0) {
							beanDayDress.setFlag(1);
							mDaoDayDress.updateFlag(beanDayDress);
						}
					}
					
					
				}
				/**
				 * 1.3删除所有 flag=3(删除的)
				 */
				iterDayDress = mDaoDayDress.getAllByFlag(3).iterator();
				beanDayDress = null;
				while (iterDayDress.hasNext()) {
					beanDayDress = iterDayDress.next();

					if (beanDayDress.getRemoteId() == null
							|| "".equals(beanDayDress.getRemoteId())) {
						mDaoDayDress.delete(beanDayDress.getId());
					} else {
						InfoNetReturn mReturn = NetDayDress.delete(beanDayDress
								.getRemoteId());
						if (mReturn != null
								&& mReturn.getStatus() == 0) {
							// 删除成功,从本地数据库中删除
							mDaoDayDress.delete(beanDayDress.getId());
						}
					}
				}
				
				
				mDaoFashion.getAllByFlag(0);
				//删除所有 flag=3(删除的)
				Iterator<InfoFashion> iterFashion = mDaoFashion.getAllByFlag(3).iterator();
				// Fashions are handled only when marked deleted, following the same
				// remote-then-local order as the other tables.
				InfoFashion beanFashion = null;
				while (iterFashion.hasNext()) {
					beanFashion = iterFashion.next();
					
					if (beanFashion.getRemoteId() == null
							|| "".equals(beanFashion.getRemoteId())) {
						mDaoFashion.delete(beanFashion.getId());
					} else {
						InfoNetReturn mReturn = NetFashion.delete(beanFashion
								.getRemoteId());
						if (mReturn != null
								&& mReturn.getStatus() == 0) {
							// 删除成功,从本地数据库中删除
							mDaoFashion.delete(beanFashion.getId());
						}
					}
				}
			}
		}
	}
	/**
	 * 保存衣服信息，---若衣服没有RemoteId,先将新加的标签添加到服务器上，然后再上传衣服
	 * @param clothId 衣服ID
	 * @return 衣服的RemoteId,失败时为null
	 */
	private String saveCloth(int clothId){
		String remoteId = null;
		if(clothId == -1) return  remoteId;
		
		// clothId must name an existing row, since the result is dereferenced at once.
		InfoCloth mInfoCloth = mDaoCloth.getClothById(clothId);
		
		String remoteStr=mInfoCloth.getRemoteId();
		if(remoteStr != null && !("").equals(remoteStr)) {
			remoteId=remoteStr;
		}else{
			// Tags are uploaded first so their new server ids can go in the add request; see
			// getClothTags for which tags end up in the list.
			String tTagIds = getClothTags(mInfoCloth.getId());
			
			InfoClothAdd infoCloathAdd = NetCloth.addCloth(
					mInfoCloth.getImgPath(), tTagIds, mInfoCloth.getBuyTime());
			// A failed add returns null and logs the server message when a response exists; the
			// local row is not changed.
			if(infoCloathAdd==null||infoCloathAdd.getStatus() != 0) {
				if(infoCloathAdd != null) UtilLog.log(TAG, "cloth add : "+ infoCloathAdd.getMessage());
				return remoteId;
			}
			mInfoCloth.setRemoteId(infoCloathAdd.getId());
			mInfoCloth.setRemoteImgPath(infoCloathAdd.getPic_url());
			mInfoCloth.setImgPath(infoCloathAdd.getPic_path());
			
			mInfoCloth.setFlag(1);
			if(mInfoCloth.getuId() == null || "".equals(mInfoCloth.getuId())){
				mInfoCloth.setuId(Constant.mLocalUser.getUid()+"");
			}
			mDaoCloth.updateFlag(mInfoCloth);
			
			remoteId=mInfoCloth.getRemoteId();
		}
		return remoteId;
	}
}
