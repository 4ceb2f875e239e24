/*
 * Wraps the server's wardrobe endpoints for adding, editing, fetching, deleting and listing
 * clothing items. Each method builds a request from UtilHttp.HOST, an endpoint name and the uid
 * and key of Constant.mLocalUser, sends it through UtilHttp and parses the JSON reply. Each
 * reply's status and success are read first; a non-zero status leads to reading message, and zero
 * leads to parsing the data object. Uploads go as multipart bodies with an image file, the edit as
 * a form post and the rest as GET query strings. A null reply from UtilHttp gives a null result,
 * and Constant.mLocalUser must be set before any call.
 */
package com.selbelix.net;

import android.util.Log;

import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetCloth {

	/**
	 * Endpoint names appended to UtilHttp.HOST; the add endpoint is shared by addCloth and
	 * addCloth_All.
	 */
	private final static String NET_CLOTH_ADD = "wardrobe.add.php";
	private final static String NET_CLOTH_GETBYPAGE = "wardrobe.list.php";
	
	private final static String NET_CLOTH_GETBYID = "wardrobe.show.php";
	private final static String NET_CLOTH_UPDATE = "wardrobe.edit.php";
	private final static String NET_CLOTH_LABELS = "wardrobe.label.list.php";
	private final static String NET_CLOTH_DELETE = "wardrobe.del.php";
	
	/**
	 * Multipart part name under which both add methods send the image file.
	 */
	private final static String VAR_CLOTH_PIC = "pic";
	
	private final static String VAR_ID = "id";
	/**
	 * Query key that getClothById adds only when its uId argument is not -1.
	 */
	private final static String VAR_OUID = "ouid";
	
	private final static String TAG = NetCloth.class.getSimpleName();
	
	/**
	 * 图片信息上传
	 * @param imgPath 图片地址
	 * @param category 标签列表
	 * @param buyTime 购买时间
	 * @return
	 */
	public static InfoClothAdd addCloth(String imgPath, String category, long buyTime) {
		// Sends the image with uid, key, cat_id and an optional buytime, and on success renames
		// the local image to the name the server returns.
		String url = new StringBuilder(UtilHttp.HOST).append(NET_CLOTH_ADD).toString();
		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();
		InfoClothAdd mInfo = new InfoClothAdd();
		try {
			// The uid is turned into text by appending it to a StringBuilder, and every text part
			// is encoded as UTF-8.
			param.put("uid", new StringBody(new StringBuilder().append(Constant.mLocalUser.getUid()).toString(), Charset.forName("UTF-8")));
			param.put("key", new StringBody(Constant.mLocalUser.getKey(), Charset.forName("UTF-8")));
			param.put(VAR_CLOTH_PIC, new FileBody(new File(imgPath)));
			Log.e("upload cloth tagid ", "" + category);
			param.put("cat_id", new StringBody(category, Charset.forName("UTF-8")));
			// buyTime is in milliseconds and is sent in seconds, with both -1 and 0 treated as
			// unset; for example 1500000000123 is sent as "1500000000".
			if (buyTime != -1 && buyTime != 0) {
				param.put("buytime", new StringBody(String.valueOf(buyTime / 1000L), Charset.forName("UTF-8")));
			}
			String rs = UtilHttp.queryStringForPostWithFile(url, param);
			// A null reply from UtilHttp makes the method return null without reading JSON or
			// renaming files.
			if (rs == null)
				mInfo = null;
			else {
				Log.e("upload result ", rs.toString());
				JSONObject jsonObject = new JSONObject(rs);
				// status : 返回的状态码
				mInfo.setStatus(jsonObject.getInt("status"));
				// success : 结果标示
				mInfo.setSuccess(jsonObject.getBoolean("success"));
				// message : 要返回信息
				if (mInfo.getStatus() != 0)
					mInfo.setMessage(jsonObject.getString("message"));
				else {
					// On status 0 the data object must hold pic_name, pic_url and id. The rename
					// runs before pic_url and id are read, so a reply lacking them still leaves
					// the file renamed while the catch below returns null.
					JSONObject dataObject = jsonObject.getJSONObject("data");
					// pic_name : 返回图片名
					mInfo.setPic_name(dataObject.getString("pic_name"));
					// 本地图片重命名
					mInfo.setPic_path(UtilFile.renameFile(imgPath, dataObject.getString("pic_name")));
					// Also renames the companion file named after the image path plus ".160.bak"
					// to the server's name plus ".160.bak", e.g. "x.jpg.160.bak" becomes pic_name
					// + ".160.bak". Its result is not kept.
					UtilFile.renameFile(imgPath + ".160" + ".bak", dataObject.getString("pic_name")+".160"+".bak");
					// pic_url : 返回图片路径
					mInfo.setPic_url(dataObject.getString("pic_url"));
					// id : 图片唯一标示
					mInfo.setId(dataObject.getString("id"));
				}
			}
		}
		catch (Exception e) {
			// Any exception here, including a JSON parse error or a null Constant.mLocalUser,
			// makes the result null.
			e.printStackTrace();
			mInfo = null;
		}
		return mInfo;
	}


	/**
	 * 图片信息上传
	 * @param infoCloth 衣服信息
	 * @return
	 */
	public static InfoClothAdd addCloth_All(InfoCloth infoCloth) {
		// Same request and reply handling as addCloth, but the image path and optional text fields
		// come from the given InfoCloth.
		String url = new StringBuilder(UtilHttp.HOST).append(NET_CLOTH_ADD).toString();
		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();
		InfoClothAdd mInfo = new InfoClothAdd();

		try {
			param.put("uid", new StringBody(new StringBuilder().append(Constant.mLocalUser.getUid()).toString(), Charset.forName("UTF-8")));
			param.put("key", new StringBody(Constant.mLocalUser.getKey(), Charset.forName("UTF-8")));
			param.put(VAR_CLOTH_PIC, new FileBody(new File(infoCloth.getImgPath())));

	       String name=infoCloth.getName();
	       int cid=infoCloth.getCategory();
	       String brand_name=infoCloth.getBrand();
	       String price=infoCloth.getPrice();
	       String storage=infoCloth.getStorage();
	       // Converted to seconds up front; the -1 test further down uses the millisecond value.
	       long buytime=infoCloth.getBuyTime()/1000;
	       String buyloc=infoCloth.getBuyLoc();
	       String buyreason=infoCloth.getBuyReason();
		   String description=infoCloth.getIntro();
			
			String cat_id=infoCloth.getTagIds();
	       
	       // Text fields go into the multipart body only when they are non-null and non-empty.
	       // cat_id is added whenever the caller set the tag ids (null: not known here).
	       if(name!=null&&!"".equals(name))
	    	   param.put("name", new StringBody(name, Charset.forName("UTF-8")));
	       
	 	   // A category of -1 means no cid part is sent.
	 	   if(cid!=-1)
	 		   param.put("cid", new StringBody(cid+"", Charset.forName("UTF-8")));
	 	   
	 	   if(brand_name!=null&&!"".equals(brand_name))
	 		   param.put("brand_name", new StringBody(brand_name, Charset.forName("UTF-8")));
	 	   
	 	   if(price!=null&&!"".equals(price))
	 		   param.put("price", new StringBody(price, Charset.forName("UTF-8")));
	 	   
	 	   if(storage!=null&&!"".equals(storage))
	 		   param.put("storage", new StringBody(storage, Charset.forName("UTF-8")));
	 
	 	   // The unset value -1 is checked in milliseconds, because the division by 1000 turns it
	 	   // into 0; in that case no buytime part is sent.
	 	   if(infoCloth.getBuyTime()!=-1)
	 		   param.put("buytime", new StringBody(buytime+"", Charset.forName("UTF-8")));
	 	   
	 	   if(buyloc!=null&&!"".equals(buyloc))
	 		   param.put("buyloc", new StringBody(buyloc, Charset.forName("UTF-8")));
	 	   
	 	   if(buyreason!=null&&!"".equals(buyreason))
	 		   param.put("buyreason", new StringBody(buyreason, Charset.forName("UTF-8")));
	 	   
	 	   if(description!=null&&!"".equals(description))
	 		   param.put("description", new StringBody(description, Charset.forName("UTF-8")));	 	
	 	   
	 	   if(cat_id!=null)
	 		   param.put("cat_id", new StringBody(cat_id, Charset.forName("UTF-8")));
	 	   
			String rs = UtilHttp.queryStringForPostWithFile(url, param);
			if (rs == null)
				mInfo = null;
			else {
				// The raw reply is logged before parsing.
				UtilLog.log(TAG,rs+"===");
				JSONObject jsonObject = new JSONObject(rs);
				// status : 返回的状态码
				mInfo.setStatus(jsonObject.getInt("status"));
				// success : 结果标示
				mInfo.setSuccess(jsonObject.getBoolean("success"));
				// message : 要返回信息
				if (mInfo.getStatus() != 0)
					mInfo.setMessage(jsonObject.getString("message"));
				else {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					// pic_name : 返回图片名
					mInfo.setPic_name(dataObject.getString("pic_name"));
					// 本地图片重命名
					mInfo.setPic_path(UtilFile.renameFile(infoCloth.getImgPath(), dataObject.getString("pic_name")));
					// Same companion ".160.bak" rename as in addCloth, based on the InfoCloth's
					// image path.
					UtilFile.renameFile(infoCloth.getImgPath() + ".160" + ".bak", dataObject.getString("pic_name")+".160"+".bak");
					// pic_url : 返回图片路径
					mInfo.setPic_url(dataObject.getString("pic_url"));
					// id : 图片唯一标示
					mInfo.setId(dataObject.getString("id"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			mInfo = null;
		}
		return mInfo;
	}

	

	/**
	 * Sends the edited fields of an InfoCloth for the item with the given id as a plain form post,
	 * without an image part.
	 */
	public static InfoNetReturn updateCloth(int id, InfoCloth infoCloth) {
		String url = new StringBuilder(UtilHttp.HOST).append(NET_CLOTH_UPDATE).toString();

		// A String map, so UtilHttp.queryStringForPost sends form fields rather than multipart
		// parts.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", String.valueOf(Constant.mLocalUser.getUid()));
		param.put("key", Constant.mLocalUser.getKey());
		param.put(VAR_ID, String.valueOf(id));

		String name =infoCloth.getName() ;
		int cid = infoCloth.getCategory();
		String brand_name = infoCloth.getBrand();
		String price = infoCloth.getPrice();
		String storage = infoCloth.getStorage();
		long buytime = infoCloth.getBuyTime()/1000;
		String buyloc = infoCloth.getBuyLoc();
		String buyreason = infoCloth.getBuyReason();
		String description = infoCloth.getIntro();
		String label = infoCloth.getLabel();
		String cat_id=infoCloth.getTagIds();
		
		int color = infoCloth.getColor();
		int season = infoCloth.getSeason();
		// The rating is sent as common_use; getClothsByPage maps common_use back to setRating.
		int common_use = infoCloth.getRating();
		
		// These four fields are put without any check, so the server gets whatever the InfoCloth
		// holds, and cat_id is put even when it is null.
		param.put("color", String.valueOf(color));
		param.put("season", String.valueOf(season));
		param.put("common_use", String.valueOf(common_use));
		param.put("cat_id", cat_id);
		
		if(name!=null && !"".equals(name))
			param.put("name", name);
			
		// label is sent only by this method; the add methods never send it.
		if(label!=null && !"".equals(label))
			param.put("label", label);
				
		if(cid!=-1)
			param.put("cid", String.valueOf(cid));
		
		if(brand_name!=null && !"".equals(brand_name))
			param.put("brand_name", brand_name);
		
		if(price!=null && !"".equals(price))
			param.put("price", price);
		
		if(storage!=null && !"".equals(storage))
			param.put("storage", storage);
		
		
		// The same -1 rule as in addCloth_All, so, unlike addCloth, a buy time of 0 is still sent
		// as "0".
		if(infoCloth.getBuyTime()!=-1)
			param.put("buytime", String.valueOf(buytime));
		
		if(buyloc!=null && !"".equals(buyloc))
			param.put("buyloc", buyloc);
		
		if(buyreason!=null && !"".equals(buyreason))
			param.put("buyreason", buyreason);
		
		if(description!=null && !"".equals(description))
			param.put("description", description);
		
		// Logs each value as read, with buytime already in seconds, before the request is sent.
		Log.e("upload update param ", "color----" + color);
		Log.e("upload update param ", "season----" + season);
		Log.e("upload update param ", "common_use----" + common_use);
		Log.e("upload update param ", "cat_id----" + cat_id);
		Log.e("upload update param ", "name----" + name);
		Log.e("upload update param ", "label----" + label);
		Log.e("upload update param ", "cid----" + cid);
		Log.e("upload update param ", "brand_name----" + brand_name);
		Log.e("upload update param ", "storage----" + storage);
		Log.e("upload update param ", "buyTime----" + buytime);
		Log.e("upload update param ", "buyLoc----" + buyloc);
		Log.e("upload update param ", "buyreason----" + buyreason);
		Log.e("upload update param ", "description----" + description);
		
		InfoNetReturn info = null;
		
		String str = UtilHttp.queryStringForPost(url, param);
		
		if (str == null)
			info = null;
		else {
			UtilLog.log(TAG, str);
			// Created only after a non-null reply. A JSON error is caught below and returns this
			// object with only the fields set before the error, rather than null.
			info = new InfoNetReturn();
			try {
				JSONObject jsonObject = new JSONObject(str);
				info.setStatus(jsonObject.getInt("status"));
				info.setSuccess(jsonObject.getBoolean("success"));
				// On status 0 nothing past status and success is read from the reply.
				if (info.getStatus() != 0)
					info.setMessage(jsonObject.getString("message"));
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Fetches one item by id and fills an InfoCloth from the reply's data object.
	 */
	public static InfoCloth getClothById(int id, int uId) {
		
		String url = new StringBuilder(UtilHttp.HOST).append(NET_CLOTH_GETBYID).toString();
		
		StringBuffer sBuffer = new StringBuffer(url);
		sBuffer.append("?").append(VAR_ID).append("=").append(String.valueOf(id));
		sBuffer.append("&").append("uid").append("=").append(Constant.mLocalUser.getUid());
		sBuffer.append("&").append("key").append("=").append(Constant.mLocalUser.getKey());
		// uId -1 means no ouid parameter; any other value is appended.
		if (uId != -1)
			sBuffer.append("&").append(VAR_OUID).append("=").append(String.valueOf(uId));
		
		InfoCloth infoCloth = null;
		String str = UtilHttp.queryStringForGet(sBuffer.toString());
		if (str == null)
			infoCloth = null;
		else {
			UtilLog.log(TAG, str);
			infoCloth = new InfoCloth();
			try {
				JSONObject jObject = new JSONObject(str);
				infoCloth.setStatus(jObject.getInt("status"));
				infoCloth.setSuccess(jObject.getBoolean("success"));
				if (infoCloth.getStatus() != 0)
					infoCloth.setMessage(jObject.getString("message"));
				else {
					
					// jObject now points at the data object; the top-level status and success were
					// read before this.
					jObject = jObject.getJSONObject("data");
					
					infoCloth.setName(jObject.getString("name"));
					infoCloth.setBrand(jObject.getString("brand_name"));
					infoCloth.setCategory(jObject.getInt("cid"));
					// The price text is parsed as a double and multiplied by 100, e.g. "12.5"
					// becomes "1250.0". A non-numeric price throws NumberFormatException, which
					// this JSONException catch does not handle. getClothsByPage stores the price
					// text unchanged.
					infoCloth.setPrice(String.valueOf(Double.parseDouble(jObject.getString("price")) * 100));
					infoCloth.setStorage(jObject.getString("storage"));
					// The label is stored through setTag only; getClothsByPage sets both tag and
					// label.
					infoCloth.setTag(jObject.getString("label"));
					infoCloth.setBuyLoc(jObject.getString("buyloc"));
					infoCloth.setBuyReason(jObject.getString("buyreason"));
					// buytime and createtime arrive in seconds and are kept in milliseconds, e.g.
					// 1500000000 becomes 1500000000000.
					infoCloth.setBuyTime(jObject.getLong("buytime") * 1000L);
					infoCloth.setIntro(jObject.getString("description"));
					infoCloth.setRemoteImgPath(jObject.getString("img"));
					infoCloth.setRemoteId(jObject.getString("id"));
					infoCloth.setCreateTime(jObject.getLong("createtime") * 1000L);
					infoCloth.setFlag(jObject.getInt("flag"));
					// The uid comes from the reply here, while getClothsByPage uses the local
					// user's uid.
					infoCloth.setuId(jObject.getString("uid"));
				}
			}
			catch (JSONException e) {
				// A JSON error returns the partly filled InfoCloth instead of null.
				e.printStackTrace();
			}
		}
		return infoCloth;
	}


	
	
	public static InfoNetReturn delete(String id) {
		String url = new StringBuilder(UtilHttp.HOST).append(NET_CLOTH_DELETE).toString();
		StringBuffer urlParam = new StringBuffer(url);
		// Created before the request, so a parse error still returns it with whatever status and
		// success were set.
		InfoNetReturn infoNetReturn = new InfoNetReturn();
		urlParam.append("?").append("uid").append("=").append(Constant.mLocalUser.getUid());
		urlParam.append("&").append("key").append("=").append(Constant.mLocalUser.getKey());
		urlParam.append("&").append(VAR_ID).append("=").append(id);
		urlParam.append("&");
		url = urlParam.toString();
		url.substring(0, url.length() - 1);
		// The item id is sent as a query parameter together with the user's uid and key.
		String rs = UtilHttp.queryStringForGet(url);
		if (rs == null)
			infoNetReturn = null;
		else {
			UtilLog.log(TAG, rs);
			try {
				JSONObject rsObj = new JSONObject(rs);
				infoNetReturn.setStatus(rsObj.getInt("status"));
				infoNetReturn.setSuccess(rsObj.getBoolean("success"));
				if (infoNetReturn.getStatus() != 0)
					infoNetReturn.setMessage(rsObj.getString("message"));
				else
					rsObj.getJSONObject("data");
			}
			catch (Exception e) {
				// Any exception is only printed; the caller gets the partly filled object.
				e.printStackTrace();
			}
		}
		return infoNetReturn;
	}

	/**
	 * 根据筛选条件获取衣服列表信息
	 * 返回Object[] [0]返回码 [1]返回标示 [2]返回信息 [3]返回列表 [4]最大页数 [5]最大条目
	 */

	public static Object[] getClothsByPage(int page,int cid,String label,String field) {
		// Builds a list query for one page and fills the six-slot result array described above.
		String url = new StringBuilder(UtilHttp.HOST).append(NET_CLOTH_GETBYPAGE).toString();
		StringBuffer urlParam = new StringBuffer(url);
		// Slots not reached stay null: on a non-zero status slots 4 and 5 stay null and slot 3
		// gets a null list, and on status 0 slot 2 stays null.
		Object[] arrays = new Object[6];
		ArrayList<InfoCloth> list = null;

	 	urlParam.append("?").append("uid").append("=").append(Constant.mLocalUser.getUid());
		urlParam.append("&").append("key").append("=").append(Constant.mLocalUser.getKey());
		// Page size is fixed at 20 and del=1 is sent with every request.
		urlParam.append("&").append("pagesize").append("=").append(20);
		urlParam.append("&").append("pg").append("=").append(page);
		urlParam.append("&").append("del").append("=").append(1);
		urlParam.append("&");
	
		// Each optional filter is appended only when set (cid not -1, label and field non-empty),
		// each followed by "&".
		if (cid!= -1) {
			urlParam.append("cid").append("=").append(cid);
			urlParam.append("&");
		}
		if(label != null && !"".equals(label)){
			urlParam.append("label").append("=").append(label);
			urlParam.append("&");	
		}
		if(field != null && !"".equals(field)){
			urlParam.append("field").append("=").append(field);
			urlParam.append("&");	
		}
		

		url = urlParam.toString();
		url.substring(0, url.length() - 1);

		String rs = UtilHttp.queryStringForGet(url);
		if (rs == null)
			arrays = null;
		else {
			UtilLog.log(TAG, rs);
			try {
				JSONObject rsObj = new JSONObject(rs);
				arrays[0] = rsObj.getInt("status");
				arrays[1] = rsObj.getBoolean("success");
				if (rsObj.getInt("status") == 0) {
					list = new ArrayList<InfoCloth>();
					JSONObject dataObj = rsObj.getJSONObject("data");
					JSONObject headerObject = dataObj.getJSONObject("retHeader");
					// Total pages and total items come from retHeader inside data.
					arrays[4] = headerObject.getInt("totalpg");
					arrays[5] = headerObject.getInt("totalput");
					JSONArray dataArr = dataObj.getJSONArray("reqdata");
					// Every entry of reqdata becomes one InfoCloth, in reply order.
					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject cloth = dataArr.getJSONObject(i);
						InfoCloth infoCloth = new InfoCloth();
						
						infoCloth.setName(cloth.getString("name"));
						infoCloth.setBrand(cloth.getString("brand_name"));
						infoCloth.setCategory(cloth.getInt("cid"));
						infoCloth.setPrice(cloth.getString("price"));
						infoCloth.setStorage(cloth.getString("storage"));
						infoCloth.setTag(cloth.getString("label"));
						infoCloth.setBuyLoc(cloth.getString("buyloc"));
						infoCloth.setBuyReason(cloth.getString("buyreason"));
						infoCloth.setBuyTime(cloth.getLong("buytime") * 1000L);
						infoCloth.setIntro(cloth.getString("description"));
						infoCloth.setRemoteImgPath(cloth.getString("img"));
						infoCloth.setRemoteId(cloth.getString("id"));
						infoCloth.setCreateTime(cloth.getLong("createtime") * 1000L);
						infoCloth.setFlag(cloth.getInt("flag"));
						infoCloth.setStatus(cloth.getInt("status"));
						// The owner uid is set from the local user, not read from the entry.
						infoCloth.setuId(String.valueOf(Constant.mLocalUser.getUid()));
						infoCloth.setWidth(cloth.getInt("width"));
						infoCloth.setHeight(cloth.getInt("height"));
						// The same label text is stored both as tag and as label.
						infoCloth.setLabel(cloth.getString("label"));
						infoCloth.setSeason(cloth.getInt("season"));
						infoCloth.setColor(cloth.getInt("color"));
						// common_use is read into the rating, the reverse of what updateCloth
						// sends.
						infoCloth.setRating(cloth.getInt("common_use"));
						
						// Category entries are parsed only when cat_id_array is not JSON null and
						// its text is not "null", empty or "[]".
						if (!cloth.isNull("cat_id_array") && !"null".equals(cloth.getString("cat_id_array").trim()) && !"".equals(cloth.getString("cat_id_array").trim())
								&& !"[]".equals(cloth.getString("cat_id_array").trim())) {
							ArrayList<InfoClothType> tList = new ArrayList<InfoClothType>();
							JSONArray jsonArray = cloth.getJSONArray("cat_id_array");
							for (int k = 0; k < jsonArray.length(); k++) {
								// cloth is reused for each category element here; it is not read
								// again for the item after this loop.
								cloth = jsonArray.getJSONObject(k);
								InfoClothType typeInfo = new InfoClothType();
								typeInfo.setOrder(cloth.getInt("cat_order"));
								typeInfo.setRemoteId(cloth.getString("cat_id"));
								typeInfo.setTag(cloth.getString("cat_name"));
								tList.add(typeInfo);
							}
							// An empty category array leaves the InfoCloth's type list unset.
							if (tList.size() > 0)
								infoCloth.setmTypeList(tList);
						}
						list.add(infoCloth);
					}
				}
				else {
					arrays[2] = rsObj.getString("message");// 要返回信息
					UtilLog.log(TAG, arrays[2].toString());
				}
			}
			catch (JSONException e) {
				// A JSON error keeps the slots filled so far, and the list built up to that entry
				// is still stored in slot 3 below.
				e.printStackTrace();
			}
			// list is null when the status was non-zero.
			arrays[3] = list;
		}
		return arrays;
	}

}
