/*
 * Wraps the server's outfit endpoints: creating, editing, deleting and sharing outfits, listing
 * them by page or for the week, reading outfit tags and filter options, moving outfits in and out
 * of plans, and loading outfit templates. Each method builds a URL from UtilHttp.HOST plus an
 * endpoint name, and adds the uid and key of the shared Constant.mLocalUser, which must be set
 * before any call. It sends the request through UtilHttp as a GET or a multipart POST, then parses
 * the JSON reply, which carries status, success and either message or data. Results come back as a
 * filled InfoNetReturn or InfoFashionReturn, or as an Object array whose slots are 0 for status, 1
 * for success, 2 for the message when status is nonzero, and 3 for the parsed payload. A null
 * reply from UtilHttp makes every method return null.
 */
package com.selbelix.net;

import com.selbelix.info.DataImage;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionReturn;
import com.selbelix.info.InfoFrameworkFashion;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搭配相关的网络接口
 */
public class NetFashion {
	/**
	 * Log tag used with UtilLog for every raw server reply and error message in this class.
	 */
	private static final String TAG = NetFashion.class.getSimpleName();
	
	/**
	 * 添加搭配
	 */
	private static final String NET_FASHION_ADD = "styleCollocation.add.php";
	/**
	 * 更新搭配
	 */
	private static final String NET_FASHION_UPDATE = "styleCollocation.edit.php";
	/**
	 * 获取衣橱单品
	 */
	private static final String NET_CLOTH_GETBYID = "wardrobe.show.php";
	/**
	 * 按页获取搭配
	 */
	private static final String NET_FASHION_GETBYPAGE = "styleCollocation.list.php";
	/**
	 * 衣橱标签列表
	 */
	private static final String NET_CLOTH_LABELS = "wardrobe.label.list.php";
	
	/**
	 * 搭配晒一下
	 */
	private static final String NET_FASHION_SHAI="style.setCollocationImage";
	/**
	 * 搭配删除
	 */
	private static final String NET_FASHION_DELETE = "styleCollocation.del.php";
	/**
	 * 搭配的标签
	 */
	private static final String VAR_FASHION_TAG="style.getTag";
	
	/**
	 * 获取framework
	 */
	private static final String VAR_FASHION_FRAMEWORK="style.template";
	/**
	 * 搭配详细
	 */
	private static final String VAR_FASHION_DETIAL="styleCollocation.show.php";
	/**
	 * 变成计划
	 */
	private static final String VAR_FASHION_CHANGE_TO_PLAN="style.addStyleCollocationToPlan";
	/**
	 * 去掉计划
	 */
	private static final String VAR_FASHION_DELETEPLAN="style.delStyleCollocationPlan";
	
	/**
	 * 获取本周计划
	 */
	private static final String VAR_FASHION_WEEKLIST="style.getPlanList";
	
	/**
	 * 增加本周计划
	 */
	private static final String VAR_FASHION_WEEKLIST_ADD = "style.addPlan";
	
	/**
	 * 删除本周计划
	 */
	private static final String VAR_FASHION_WEEKLIST_DELETE = "style.delWeekPlan";
	
	/**
	 * Query key for the outfit id; delete is the only method that reads it, and the others spell
	 * the key out inline.
	 */
	private static final String VAR_STYLE_ID = "style_id";
	/**删除搭配
	 * @param style_id
	 * @return
	 */
	public static InfoNetReturn delete(String style_id) {
		// The delete request is a GET, so uid, key and style_id all travel in the query string.
		String url = UtilHttp.HOST + NET_FASHION_DELETE;
		StringBuffer sb = new StringBuffer(url);
		InfoNetReturn info = new InfoNetReturn();
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append(VAR_STYLE_ID);
		sb.append("=");
		sb.append(style_id);
		sb.append("&");
		// A null reply from UtilHttp makes the method return null, so callers must tell a missing
		// response apart from a server-side failure.
		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			info = null;
		}else{
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				// A nonzero status means failure and the server supplies a message; on success the
				// data object is fetched but not used, so it only has to exist.
				if (info.getStatus() != 0) {
			     info.setMessage(json.getString("message"));
			     
				}else{
					// 读取到data
					json.getJSONObject("data");
				}
			} catch (Exception e) {
				// Any exception, including a missing status or success key, is printed and
				// swallowed, and info comes back with whatever fields were set before the failure.
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * Shares an existing outfit by id. Credentials go in the query string and the outfit fields go
	 * as a multipart POST body; the reply is read the same way as in delete.
	 */
	public static InfoFashionReturn shaiFashion(InfoFashion bean){
		String url = UtilHttp.HOST + NET_FASHION_SHAI;
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		// Every value is wrapped as a UTF-8 StringBody because queryStringForPostWithFile takes
		// only ContentBody parts.
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		InfoFashionReturn info = new InfoFashionReturn();
		try {
			// Only the bean's id is sent; the share flag is fixed at 1 and the image size at
			// 160x160.
			params.put("id", new StringBody("" + bean.getId(), Charset.forName("UTF-8")));
			params.put("share", new StringBody("" + 1, Charset.forName("UTF-8")));
			params.put("size", new StringBody("160x160", Charset.forName("UTF-8")));
			String result = UtilHttp.queryStringForPostWithFile(sb.toString(), params);
			if (result == null) {
				// A null reply returns null instead of the empty InfoFashionReturn.
				info = null;
			}else{
				UtilLog.log(TAG, result+"===");
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					// 读取到data
					json.getJSONObject("data");
				}
			}
			
		} catch (Exception e) {
			// Parse or encoding failures are swallowed, and the partly filled info is returned.
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * 获取自己的搭配列表
	 * @param page 页数
	 * @param field 为100时附带 is_consultant=1
	 * @param is_plan
	 * @param tag 为null时不传
	 * @return
	 */
	public static Object[] getFashionsList(int page,int field,int is_plan,String tag) {
		// Loads one page of the user's outfits with a GET. The page holds at most 20 entries, and
		// images are requested at width 190 with height 0. In the result, slot 3 is always an
		// ArrayList of InfoFashion when a reply arrived.
		String url = UtilHttp.HOST + NET_FASHION_GETBYPAGE;
		StringBuffer sb = new StringBuffer(url);
		// Four slots: 0 is the status Integer, 1 is the success Boolean, 2 is the message String
		// (set only when status is nonzero) and 3 is the list.
		Object[] arrays = new Object[4];
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("pagesize");
		sb.append("=");
		// Page size is fixed here and cannot be set by the caller, unlike getFrameWorkAllData.
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		sb.append("field");
		sb.append("=");
		sb.append(field);
		sb.append("&");
		sb.append("size");
		sb.append("=");
		sb.append("190x0");
		// When field equals InfoFashion.CONSULTANT, is_consultant=1 is also sent. is_plan is
		// always sent after it.
		if (field == InfoFashion.CONSULTANT) {
			sb.append("&");
			sb.append("is_consultant");
			sb.append("=");
			sb.append(1);
		}
		sb.append("&");
		sb.append("is_plan");
		sb.append("=");
		sb.append(is_plan);
		// The tag is URL-encoded as UTF-8; if that charset is reported unsupported, the raw tag is
		// appended instead. A null tag leaves the parameter out.
		if(tag != null){
			sb.append("&");
			sb.append("tag");
			sb.append("=");
			try {
				sb.append(URLEncoder.encode(tag, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(tag);
			}
		}
		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			// A null reply returns null in place of the four-slot array.
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") != 0) {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}else{
					// 读取到data
					JSONObject jsonData = json.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("reqdata");
					// Each element of data.reqdata becomes one InfoFashion with its id, image
					// path, area size and name. A reply with an empty reqdata gives an empty list.
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoFashion infoFashion = new InfoFashion();
						// The server sends style_id as a string here, so it is parsed to int,
						// whereas getFashionDetial reads it as an int directly.
						infoFashion.setId(Integer.parseInt(json.getString("style_id")));
						infoFashion.setImgPath(json.getString("collocation_image"));
						infoFashion.setWidth(json.getInt("area_width"));
						infoFashion.setHeight(json.getInt("area_height"));
						infoFashion.setName(json.getString("style_name"));
						list.add(infoFashion);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set even when status is nonzero or parsing stopped partway, so slot 3 holds the
			// entries parsed so far and may be empty.
			arrays[3] = list;
		}
		return arrays;
	}
	/**
	 * 获取搭配详细
	 * @param style_id 
	 * @return
	 */
	public static Object[] getFashionDetial(int style_id) {
		// Fetches one outfit's full detail with a GET, requesting the image at 450x600. Slot 3 of
		// the result is always an InfoFashion once a reply arrives, and it is filled only when
		// status is 0.
		String url = UtilHttp.HOST + VAR_FASHION_DETIAL;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[4];
		InfoFashion infoFashion = new InfoFashion();
		// uid=1&key=11&style_id=6
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("style_id");
		sb.append("=");
		sb.append(style_id);
		sb.append("&");
		sb.append("size");
		sb.append("=");
		sb.append("450x600");
		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				// Unlike the list methods, success is tested first. On status 0 the data object
				// fills every field of the InfoFashion.
				if (json.getInt("status") == 0) {
					// 读取到data
					JSONObject jsonData = json.getJSONObject("data");
					infoFashion.setId(jsonData.getInt("style_id"));
					infoFashion.setName(jsonData.getString("style_name"));
					infoFashion.setInfo(jsonData.getString("style_desc"));
					infoFashion.setSeason(jsonData.getInt("season"));
					infoFashion.setOccasion(jsonData.getInt("occasion"));
					infoFashion.setWidth(jsonData.getInt("area_width"));
					infoFashion.setHeight(jsonData.getInt("area_height"));
					infoFashion.setuId(jsonData.getString("uid"));
					infoFashion.setImgPath(jsonData.getString("collocation_image"));
					JSONArray jsonArray = jsonData.getJSONArray("tags");
					// Tags are joined into one space-separated string with a trailing space; for
					// example, tags "a" and "b" give "a b ". An empty tags array gives "".
					String tag = "";
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = jsonArray.getJSONObject(i);
						tag += temp.getString("stylecollocation_tag");
						tag += " ";
					}
					infoFashion.setTag(tag);
				}else{
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The InfoFashion is stored even on failure, in which case it holds only the values it
			// had when constructed.
			arrays[3] = infoFashion;
		}
		return arrays;
	}
	
	/**
	 * Edits an existing outfit through a multipart POST. Unlike the GET methods, uid and key go in
	 * the body with the other fields. Season, occasion and tag are always sent; name and
	 * description are sent only when they are non-empty.
	 */
	public static InfoNetReturn updateFashionNew(int style_id,InfoFashion bean) {
		String url = UtilHttp.HOST + NET_FASHION_UPDATE;
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		InfoNetReturn info = new InfoNetReturn();
		try {
			// Numbers are turned into text by concatenating them with "", because StringBody only
			// takes strings.
			params.put("uid", new StringBody(Constant.mLocalUser.getUid() + "", Charset.forName("UTF-8")));
			params.put("key", new StringBody(Constant.mLocalUser.getKey(), Charset.forName("UTF-8")));
			params.put("style_id", new StringBody(style_id + "" , Charset.forName("UTF-8")));
			String style_name = bean.getName();
			String style_desc = bean.getInfo();
			// Leaving out an empty name or description means the request never carries a blank
			// value for those fields.
			if (style_name != null && !"".equals(style_name)) {
				params.put("style_name", new StringBody(style_name , Charset.forName("UTF-8")));
			}
			
			if (style_desc != null && !"".equals(style_desc)) {
				params.put("style_desc", new StringBody(style_desc , Charset.forName("UTF-8")));
			}
			params.put("season", new StringBody(bean.getSeason() + "", Charset.forName("UTF-8")));
			params.put("occasion", new StringBody(bean.getOccasion() + "", Charset.forName("UTF-8")));
			// Concatenating with "" means a null tag is sent as the literal text null rather than
			// being left out.
			params.put("tag", new StringBody(bean.getTag() + "", Charset.forName("UTF-8")));
			System.out.println("tag = " + bean.getTag());
			UtilLog.logE("upload  tag ", bean.getTag()+"");
			// Only status, success and the failure message are read; no data is parsed on success.
			String result = UtilHttp.queryStringForPostWithFile(url, params);
			if (result == null) {
				info = null;
			}else{
				UtilLog.log(TAG, result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
				 info.setMessage(json.getString("message"));
				 UtilLog.log(TAG, info.getMessage());
				} 
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 添加搭配
	 * @param bean
	 * @return
	 */
	public static InfoFashionReturn addFashion(InfoFashion bean) {
		// Creates an outfit by uploading its image file together with its metadata as a multipart
		// POST. On status 0 the server's new style_id is stored in the returned InfoFashionReturn.
		String url = UtilHttp.HOST + NET_FASHION_ADD;
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		InfoFashionReturn info = new InfoFashionReturn();
		try {
			params.put("uid", new StringBody(Constant.mLocalUser.getUid() + "", Charset.forName("UTF-8")));
			params.put("key", new StringBody(Constant.mLocalUser.getKey(), Charset.forName("UTF-8")));
			// bean.getImgPath() must be a local file path here, because it is wrapped in a File,
			// whereas the list methods fill that field with server image paths.
			params.put("pic", new FileBody(new File(bean.getImgPath())));
			if (bean.getName() != null && !"".equals(bean.getName())) {
				params.put("style_name", new StringBody(bean.getName(), Charset.forName("UTF-8")));
			}
			if (bean.getInfo() != null && !"".equals(bean.getInfo())) {
				params.put("style_desc", new StringBody(bean.getInfo(), Charset.forName("UTF-8")));
			}
			params.put("area_width", new StringBody(bean.getWidth() + "", Charset.forName("UTF-8")));
			params.put("area_height", new StringBody(bean.getHeight() + "", Charset.forName("UTF-8")));
			// is_plan is taken from the bean's week index.
			params.put("is_plan", new StringBody(bean.getWeekIndex() + "", Charset.forName("UTF-8")));
			// When a template number above 0 is set, only template_id is sent; otherwise season
			// and occasion are sent instead, so the server gets one or the other.
			if (bean.getFashionNO() > 0) {
				params.put("template_id", new StringBody(bean.getFashionNO() + "", Charset.forName("UTF-8")));
				//不需要发送季节和事件
			}else{
				params.put("season", new StringBody(bean.getSeason() + "", Charset.forName("UTF-8")));
				params.put("occasion", new StringBody(bean.getOccasion() + "", Charset.forName("UTF-8")));
			}
			String result = UtilHttp.queryStringForPostWithFile(url, params);
			if (result == null) {
				info = null;
			}else{
				UtilLog.log(TAG, result+"===");
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
				 info.setMessage(json.getString("message"));
				} else {
					// 读取到data
					JSONObject jsonData = json.getJSONObject("data");
					// The new id is read as a string and stored as a string.
					String style_id_temp = jsonData.getString("style_id");
					info.setStyle_id(style_id_temp);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 获取搭配的标签、季节、场合、计划和顾问数
	 * @return
	 */
	public static Object[] getDaipeiTag() {
		// Fetches tag counts and the filter vocabularies with one GET. The nine result slots are:
		// 0 to 2 as in the other methods, 3 the tag list, 4 seasons, 5 occasions, 6 plans, 7 week
		// plans and 8 the consultant count.
		String url = UtilHttp.HOST + VAR_FASHION_TAG;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[9];
		ArrayList<InfoTagCount> list = null;
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if(json.getInt("status") == 0){
					// The tag list is created only on success, so slot 3 is null when status is
					// nonzero.
					list = new ArrayList<InfoTagCount>();
					JSONObject jsonData = json.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("tag");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json_temp = jsonArray.getJSONObject(i);
						InfoTagCount infoTag = new InfoTagCount();
						infoTag.setId(json_temp.getInt("stylecollocation_tag_id"));
						infoTag.setTag(json_temp.getString("stylecollocation_tag"));
						infoTag.setCount(json_temp.getInt("count"));
						list.add(infoTag);
					}
					
					JSONArray jsonArray1 = jsonData.getJSONArray("season");
					// The season array always has four slots, filled by position; if the server
					// sends fewer, the remaining slots stay null.
					String[] rs_season = new String[4];
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject json_temp = jsonArray1.getJSONObject(i);
						String season = json_temp.getString("season");
						rs_season[i] = season;
					}
					arrays[4] =  rs_season;

					
					JSONArray jsonArray2 = jsonData.getJSONArray("occasion");
					// The occasion array likewise has five slots, filled by position, with
					// unfilled slots left null.
					String[] rs_occ = new String[5];
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject json_temp = jsonArray2.getJSONObject(i);
						String occasion = json_temp.getString("occasion");
						rs_occ[i] = occasion;
					}
					arrays[5] =  rs_occ;
					
					JSONArray jsonArray3 = jsonData.getJSONArray("plan");
					// The plan array is sized to exactly the server's plan count.
					String[] rs_plan = new String[jsonArray3.length()];
					for (int i = 0; i < jsonArray3.length(); i++) {
						JSONObject json_temp = jsonArray3.getJSONObject(i);
						String plan = json_temp.getString("plan");
						rs_plan[i] = plan;
					}
					arrays[6] =  rs_plan;
					
					JSONArray jsonArray4 = jsonData.getJSONArray("week_plan");
					// The week-plan array takes the larger of the two lengths so it lines up with
					// the plan list; for example, 7 plans and 3 week plans give length 7, with
					// slots 3 to 6 left null.
					String[] week_plan = new String[Math.max(jsonArray3.length(), jsonArray4.length())];
					for (int i = 0; i < jsonArray4.length(); i++) {
						JSONObject json_temp = jsonArray4.getJSONObject(i);
						String plan = json_temp.getString("plan");
						week_plan[i] = plan;
					}
					arrays[7] =  week_plan;
					
					JSONArray jsonArray5 = jsonData.getJSONArray("consultant");
					// Only the first element of the consultant array is read, and its count is
					// kept as a string.
					JSONObject jsonObject5 = jsonArray5.getJSONObject(0);
					String consultantCount = jsonObject5.getString("consultant");
					arrays[8] = consultantCount;
					
				}else{
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Slot 3 holds null or the list; when a JSON error occurs partway, slots 4 to 8 stay
			// null and the list may be partial.
			arrays[3] = list;
			
		}
		
		return arrays;
	}
	
	/**
	 * 删除计划
	 * @param style_id
	 * @return
	 */
	public static Object[] deleteFashionPlan(int style_id){
		// Removes an outfit from the plan. The credentials go in the query string and style_id in
		// a multipart body, and slot 3 of the result is the server's boolean data.
		String url = UtilHttp.HOST + VAR_FASHION_DELETEPLAN;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[4];
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		
		// If building the StringBody fails, the error is printed and the request is still sent
		// without style_id.
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		try {
			params.put("style_id", new StringBody(style_id + "", Charset.forName("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = UtilHttp.queryStringForPostWithFile(sb.toString(), params);
		if (result == null) {
			arrays = null;
		} else {
			// res starts as false, so slot 3 is false unless status is 0 and data parses as a
			// boolean.
			boolean res = false;
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") != 0) {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}else{
					res = json.getBoolean("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = res;
		}
		return arrays;
	}
	
	/**
	 * 变成计划
	 * @param style_id
	 * @return
	 */
	public static Object[] ChangeToFashionPlan(int style_id){
		// Adds an outfit to the plan. The request and reply handling match deleteFashionPlan, and
		// only the endpoint differs.
		String url = UtilHttp.HOST + VAR_FASHION_CHANGE_TO_PLAN;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[4];
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		try {
			params.put("style_id", new StringBody(style_id + "", Charset.forName("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = UtilHttp.queryStringForPostWithFile(sb.toString(), params);
		if (result == null) {
			arrays = null;
		} else {
			boolean res = false;
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") != 0) {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}else{
					res = json.getBoolean("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = res;
		}
		return arrays;
	}
	
	/**
	 * 获取本周计划列表
	 * @return
	 */
	public static Object[] getFashionsListWeek() {
		// Loads this week's planned outfits with a GET, requesting images at width 190 with height
		// 0. Slot 3 is null unless status is 0.
		String url = UtilHttp.HOST + VAR_FASHION_WEEKLIST;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[4];
		ArrayList<InfoFashion> list = null;
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("size");
		sb.append("=");
		sb.append("190x0");
		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if(json.getInt("status") == 0){
					list = new ArrayList<InfoFashion>();
					// Here data is an array itself, not an object holding reqdata as in
					// getFashionsList.
					JSONArray jsonArray = json.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoFashion infoFashion = new InfoFashion();
						infoFashion.setId(Integer.parseInt(json.getString("style_id")));
						// This endpoint names the image field "image" rather than
						// "collocation_image", and it sends no style name.
						infoFashion.setImgPath(json.getString("image"));
						infoFashion.setWidth(json.getInt("area_width"));
						infoFashion.setHeight(json.getInt("area_height"));
						list.add(infoFashion);
					}
				}else{
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Slot 3 is null when status is nonzero, and may hold a partial list if parsing stops
			// partway.
			arrays[3] = list;
		}
		return arrays;
	}
	
	/**
	 * 删除本周计划
	 * @param day
	 * @return
	 */
	public static Object[] deleteFashionWeekPlan(int day){
		// Removes the outfit planned for a day. Everything, including plan=day, goes in the query
		// string, and the request is still sent as a POST.
		String url = UtilHttp.HOST + VAR_FASHION_WEEKLIST_DELETE;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[4];
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("plan");
		sb.append("=");
		sb.append(day);
		
		// The POST is sent with null params because every value is already in the URL.
		String result = UtilHttp.queryStringForPostWithFile(sb.toString(), null);
		if (result == null) {
			arrays = null;
		} else {
			boolean res = false;
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") != 0) {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}else{
					// On success slot 3 is the server's boolean data; otherwise it stays false.
					res = json.getBoolean("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = res;
		}
		return arrays;
	}
	
	/**
	 * 增加本周计划
	 * @param style_id
	 * @param day
	 * @return
	 */
	public static Object[] ChangeToFashionWeekPlan(int style_id,int day){
		// Assigns an outfit to a day of the week plan. The credentials go in the query string, and
		// plan and style_id go in the multipart body.
		String url = UtilHttp.HOST + VAR_FASHION_WEEKLIST_ADD;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[4];
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		try {
			// Both the day and the outfit id are sent as UTF-8 text parts; if building them fails,
			// the request is still sent.
			params.put("plan", new StringBody(day + "", Charset.forName("UTF-8")));
			params.put("style_id", new StringBody(style_id + "", Charset.forName("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = UtilHttp.queryStringForPostWithFile(sb.toString(), params);
		if (result == null) {
			arrays = null;
		} else {
			boolean res = false;
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") != 0) {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}else{
					// On success slot 3 is the server's boolean data; otherwise it stays false.
					res = json.getBoolean("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = res;
		}
		return arrays;
	}
	
	/**
	 * 获取搭配框架的内容, 并生成实体类InfoFrameworkFashion
	 * @param page 
	 * @return
	 */
	public static Object[] getFrameWorkAllData(int page,int season,String tag,int occasion,int pagesize) {
		// Loads one page of outfit templates with caller-chosen page size and optional season, tag
		// and occasion filters. On success slot 3 is a list of InfoFrameworkFashion; otherwise it
		// is null.
		String url = UtilHttp.HOST + VAR_FASHION_FRAMEWORK;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[4];
		ArrayList<InfoFrameworkFashion> list = null;
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("pagesize");
		sb.append("=");
		sb.append(pagesize);
		sb.append("&");
		sb.append("page");
		sb.append("=");
		sb.append(page);
		StringBuilder seasonStr; 
		// A season of -1 skips the filter. Values 1 to 4 each append a fixed text literal as the
		// season value.
		if(season != -1){			
			// 1 春天 2夏天 3秋天 4冬天
			seasonStr = new StringBuilder();
			switch (season) {
			case 1:
				seasonStr.append("\u6625\u5929");
				break;
			case 2:
				seasonStr.append("\u590f\u5929");
				break;
			case 3:
				seasonStr.append("\u79cb\u5929");
				break;
			case 4:
				seasonStr.append("\u51ac\u5929");
				break;
			default:
				break;
			}
			sb.append("&");
			sb.append("season");
			sb.append("=");
			sb.append(seasonStr.toString());
		}
		// A non-empty tag is appended as given, without the URL encoding that getFashionsList
		// applies.
		if(tag != null && tag.equals("") == false){
			sb.append("&");
			sb.append("tag");
			sb.append("=");
			sb.append(tag);
		}
		// The occasion filter is sent only for values 1 to 5, each mapping to a fixed text
		// literal; other values send no occasion key.
		if(occasion >= 1 && occasion <= 5){
			sb.append("&");
			sb.append("occasion");
			sb.append("=");
			switch (occasion) {
			case 1:
				sb.append("\u5de5\u4f5c");
				break;
			case 2:
				sb.append("\u4f11\u95f2");
				break;
			case 3:
				sb.append("\u6b63\u5f0f");
				break;
			case 4:
				sb.append("\u8fd0\u52a8");
				break;
			case 5:
				sb.append("\u7ea6\u4f1a");
				break;
			default:
				break;
			}
			
		}
		
		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if(json.getInt("status") == 0){
					list = new ArrayList<InfoFrameworkFashion>();
					JSONObject jsonList = json.getJSONObject("data");
					JSONArray jsonArray = jsonList.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoFrameworkFashion infoFrameworkFashion = new InfoFrameworkFashion();
						infoFrameworkFashion.setName(json.getString("name"));
						// Only the first entry of data_img is used. When data_img is empty, the
						// template's DataImage keeps its prior values.
						JSONArray dataImageJA = json.getJSONArray("data_img");
						if (dataImageJA.length() > 0) {
							JSONObject dataImageJO = dataImageJA.getJSONObject(0);
							// The DataImage returned by getDataImage is filled in place rather
							// than replaced.
							DataImage dataImage = infoFrameworkFashion.getDataImage();
							dataImage.setHeight(dataImageJO.getInt("height"));
							dataImage.setWidth(dataImageJO.getInt("width"));
							dataImage.setImagePath(dataImageJO.getString("img"));
						}
						infoFrameworkFashion.setTemplete_id(json.getInt("template_id"));
						ArrayList<String> iconPaths = new ArrayList<String>();
						// Each icon entry is an object whose "icon" field holds the path; the
						// paths are kept in server order.
						JSONArray iconJA = json.getJSONArray("icon");
						for (int j = 0; j < iconJA.length(); j++) {
							String iconPath = iconJA.getJSONObject(j).getString("icon");
							iconPaths.add(iconPath);
						}
						infoFrameworkFashion.setColumn(json.getInt("column"));
						JSONArray layoutJA = json.getJSONArray("layout");
						ArrayList<Integer> layout = new ArrayList<Integer>();
						for (int j = 0; j < layoutJA.length(); j++) {
							// Layout entries are cast straight to Integer, so they must arrive as
							// JSON integers.
							Integer temp = (Integer) layoutJA.get(j);
							layout.add(temp);
						}
						infoFrameworkFashion.setLayout(layout);
						
						infoFrameworkFashion.setIconPaths(iconPaths);
						infoFrameworkFashion.setImagePath(json.getString("image"));
						infoFrameworkFashion.setSeason(json.getInt("season"));
						infoFrameworkFashion.setDescription(json.getString("description"));
						infoFrameworkFashion.setWidth(json.getInt("width"));
						infoFrameworkFashion.setHeight(json.getInt("height"));
						// Template tags arrive as a plain string array and are joined with a
						// trailing space, in the same shape getFashionDetial uses.
						JSONArray tagJA = json.getJSONArray("tag");
						StringBuilder tagSB = new StringBuilder();
						for(int j = 0; j < tagJA.length(); j++){
							tagSB.append(tagJA.getString(j) + " ");
							
						}
						infoFrameworkFashion.setTag(tagSB.toString());
						infoFrameworkFashion.setOccasion(json.getInt("occasion"));
						list.add(infoFrameworkFashion);
					}
				}else{
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Slot 3 is null on failure, or holds the templates parsed before a JSON error stopped
			// the loop.
			arrays[3] = list;
		}
		return arrays;
	}	
}
