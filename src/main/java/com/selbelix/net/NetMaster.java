/*
 * Client calls for the buyer-show ("dressshow") server API: each public static method builds a
 * request on UtilHttp.HOST, sends it through UtilHttp as GET or POST and parses the JSON reply
 * with org.json. Every reply read here has an integer status, a boolean success, then a message
 * when status is non-zero or a data object when it is zero. The write calls (publish, comment,
 * reply, like) read uid and key from Constant.mLocalUser, so a local user must be set before
 * calling them. Each method returns null when UtilHttp yields no response string, while parse
 * errors are caught and printed, leaving a partly filled result.
 */
package com.selbelix.net;

import com.selbelix.info.InfoComment;
import com.selbelix.info.InfoMaster;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* 类描述:   买手秀的服务
 */
public class NetMaster {
	/**
	 * Tag for every request URL and raw reply written through UtilLog.
	 */
	private static final String TAG = NetMaster.class.getSimpleName();

	/**
	 * Paths appended to UtilHttp.HOST; the reply-comment path already carries a query string, so
	 * replyComment adds its parameters starting with "&" rather than "?".
	 */
	private static final String NET_MASTER_ADD = "dressshow.add.php";
	private static final String NET_MASTER_LIST = "dressshow.list.php";
	private static final String NET_MASTER_SHOW = "dressshow.show.php";
	private static final String NET_MASTER_ADDSCORE = "dressshow.score.add.php";
	private static final String NET_MASTER_SHOWSCORE = "dressshow.score.show.php";
	private static final String NET_MASTER_ADDLIKE = "dressshow.like.add.php";
	private static final String NET_MASTER_LISTCOMMENT = "dressshow.comment.list.php";
	private static final String NET_MASTER_ADDCOMMENT = "dressshow.comment.add.php";
	private static final String NET_MASTER_REPLYCOMMENT ="index.php?m=dressshow.replyComment";
	
	//商品服务的字段
	private static final String VAR_DRESSID = "dress_id";

	//请求验证码字段
	private static final String VAR_CODE = "code";

	/**
	 * Values for the px argument of getMasterList, sent unchanged as the px query parameter.
	 */
	public static final int TYPE_PX_TIME = 0; //按时间
	public static final int TYPE_PX_SCORE = 1; //按观点数

	//Get请求查询字段
	private static final String VAR_SIZE = "size";
	private static final String VAR_PX = "px";

	//公用的字段
	private static final String VAR_RETHEADER = "retHeader";
	private static final String VAR_TOTALPUT = "totalput";
	private static final String VAR_COMMENT_CONTENT = "comment_content";
	private static final String VAR_SHOW_ID = "show_id";
	
	/**
	 * 买手秀-发布
	  接口地址：dressshow.add.php
	  请求方式：　#Post#　是
	  参数：
	   uid* int 用户ID
	   key*	string	用户密钥
	   dress_id *	int	单品ID
	  返回参数：
	    show_id int　买手秀ID
	 */
	public static InfoMaster addMaster(String dress_id) {
		// Posts uid, key and dress_id; on status 0 the new show_id is read from data, otherwise
		// the server message is stored.
		String url = UtilHttp.HOST + NET_MASTER_ADD;
		HashMap<String, String> map = new HashMap<>();
		InfoMaster result = new InfoMaster();
		try {
			// If mLocalUser is null the NullPointerException is caught below and an InfoMaster
			// with no status set is returned instead of null.
			map.put("uid", Constant.mLocalUser.getUid() + "");
			map.put("key", Constant.mLocalUser.getKey());
			map.put(VAR_DRESSID, dress_id);
			String jsonString = UtilHttp.queryStringForPost(url,map);
			if (jsonString != null) {
				UtilLog.log(TAG, jsonString);
				JSONObject jsonObj = new JSONObject(jsonString);
				result.setStatus(jsonObj.getInt("status"));
				result.setSuccess(jsonObj.getBoolean("success"));
				// The message is read only for a non-zero status and data only for zero, matching
				// the reply shape.
				if(result.getStatus()!=0){
					result.setMessage(jsonObj.getString("message"));
				}
				else{
					JSONObject subJosonObj = jsonObj.getJSONObject("data");
					result.setShow_id(subJosonObj.getString(VAR_SHOW_ID));
				}
				
			} else {
				// Null here tells the caller no reply arrived, distinct from a reply that reports
				// an error status.
				result = null;
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取买手秀列表
	 接口地址：dressshow.list.php
	请求方式：#Get#　是
	参数：
	size int 图片大小
	px	  int 排序方式　0-按时间最新 1-按观点数
	 */
	public static Object[] getMasterList(int pageIndex,int type,String field,int px,int uid) {
		// Returns Object[4]: [0] status Integer, [1] success Boolean, [2] message String only on
		// error, [3] ArrayList<InfoMaster> or null; page size is fixed at 20.
		String urlAPI = UtilHttp.HOST + NET_MASTER_LIST;
		StringBuffer sb = new StringBuffer(urlAPI);
		Object[] result = new Object[4];
		ArrayList<InfoMaster> mMasterList = null;
		sb.append("?");
		sb.append(VAR_CODE);
		sb.append("=");
		// The code parameter is the MD5 of a fixed string, the same value built in getMasterById
		// and getCommentList.
		sb.append(UtilPhone.getMD5Str("wmyc_reg__wmyc_dressshow"));//验证码拼接 md5（字符串　wmyc_reg__wmyc_dressshow）
		sb.append("&");
		sb.append("pagesize");
		sb.append("=");
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(pageIndex);
		sb.append("&");
		// Optional parameters are skipped for type -1, null or empty field, and uid -1, each
		// ending in "&" so the next one follows directly; e.g. pageIndex 2, type -1, field "", uid
		// 5, px 0 gives ...?code=<md5>&pagesize=20&pg=2&uid=5&size=160&px=0.
		if(type != -1){
			sb.append("type");//买手秀类型
			sb.append("=");
			sb.append(type);
			sb.append("&");
		}
		if(field!=null&&!"".equals(field)){
			sb.append("field");
			sb.append("=");
			sb.append(field);
			sb.append("&");
		}
		if(uid!=-1){
			sb.append("uid");
			sb.append("=");
			sb.append(uid);
			sb.append("&");
		}
		sb.append(VAR_SIZE);
		sb.append("=");
		sb.append("160");
		sb.append("&");
		sb.append(VAR_PX);
		sb.append("=");
		sb.append(px);
		
		urlAPI = sb.toString();
		UtilLog.log(TAG, urlAPI);
		urlAPI.substring(0, urlAPI.length() - 1);
		String jsonString = UtilHttp.queryStringForGet(urlAPI);// 发送请求
		
		if (jsonString != null) {
			UtilLog.log(TAG, jsonString);
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				result[0] = jsonObj.getInt("status");
				result[1] = jsonObj.getBoolean("success");
				// Status is read again from the JSON rather than from result[0], with the same
				// value.
				if(jsonObj.getInt("status")==0){
					mMasterList = new ArrayList<InfoMaster>();
					JSONObject subJsonObject = jsonObj.getJSONObject("data");
					JSONArray subJsonArray = subJsonObject.getJSONArray("reqdata");
					// Items are added one by one, so if item 3 lacks a key the JSONException
					// leaves items 0 to 2 in the list returned through result[3].
					for (int i = 0; i < subJsonArray.length(); ++i) {
						JSONObject jsonInfo = subJsonArray.getJSONObject(i);
						InfoMaster master = new InfoMaster();
						master.setShow_id(jsonInfo.getString("show_id"));
						master.setDress_id(jsonInfo.getString("dress_id"));
						master.setDress_name(jsonInfo.getString("dress_name"));
						master.setDress_img(jsonInfo.getString("dress_img"));
						master.setUid(jsonInfo.getInt("uid"));
						// The time is scaled by 1000 (seconds to milliseconds), e.g. 1400000000
						// becomes 1400000000000.
						master.setDressshow_time(jsonInfo.getLong("dressshow_time")*1000);
						master.setRecommend_index(jsonInfo.getDouble("recommend_index"));
						master.setRecommend_num(jsonInfo.getInt("recommend_num"));
						master.setLike_num(jsonInfo.getInt("like_num"));
						master.setShow_img_size(jsonInfo.getString("show_img_size"));
						master.setThumb_height(jsonInfo.getInt("thumb_height"));
						master.setThumb_width(jsonInfo.getInt("thumb_width"));
						mMasterList.add(master);
					}
				}
				else{
					result[2] = jsonObj.getString("message");
					UtilLog.log(TAG,  result[2].toString());
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set after the catch, so it is null when status is non-zero or parsing failed before
			// the list was created.
			result[3] = mMasterList;
		} else {
			result = null;
		}
		return result;
	}
	/**
	 * 获取买手秀信息
	接口地址：dressshow.show.php
	请求方式：#Get#　是
参数：
	show_id	int 买手秀ID
	size string 图片大小
	@param show_id
	 */
	public static InfoMaster getMasterById(int show_id) {
		// Fetches one show by id with size 450x0, reading more fields than the list call:
		// recommendation flag, sort, username and avatar.
		String urlAPI = UtilHttp.HOST + NET_MASTER_SHOW;
		StringBuffer sb = new StringBuffer(urlAPI);
		InfoMaster result = new InfoMaster();
		sb.append("?");
		sb.append(VAR_SHOW_ID);
		sb.append("=");
		sb.append(show_id +"");
		sb.append("&");
		sb.append(VAR_CODE);
		sb.append("=");
		sb.append(UtilPhone.getMD5Str("wmyc_reg__wmyc_dressshow"));
		sb.append("&");
		sb.append(VAR_SIZE);
		sb.append("=");
		sb.append("450x0");
		UtilLog.log(TAG, sb.toString());
		String jsonString = UtilHttp.queryStringForGet(sb.toString());// 发送请求
		if (jsonString != null) {
			UtilLog.log(TAG, jsonString);
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				result.setStatus(jsonObj.getInt("status"));
				result.setSuccess(jsonObj.getBoolean("success"));
				if(result.getStatus()!=0){
					result.setMessage(jsonObj.getString("message"));
				}
				else{
					JSONObject jsonInfo 	= jsonObj.getJSONObject("data");
					result.setShow_id(jsonInfo.getString(VAR_SHOW_ID));
					result.setDress_id(jsonInfo.getString("dress_id"));
					result.setDress_name(jsonInfo.getString("dress_name"));
					result.setDress_img(jsonInfo.getString("dress_img"));
					result.setUid(jsonInfo.getInt("uid"));
					// Same seconds-to-milliseconds scaling as in the list.
					result.setDressshow_time(jsonInfo.getLong("dressshow_time")*1000);
					result.setDressshow_recommend(jsonInfo.getInt("dressshow_recommend"));
					result.setRecommend_index(jsonInfo.getDouble("recommend_index"));
					result.setRecommend_num(jsonInfo.getInt("recommend_num"));
					result.setSort(jsonInfo.getInt("sort"));
					result.setLike_num(jsonInfo.getInt("like_num"));
					result.setUsername(jsonInfo.getString("username"));
					result.setAvatar(jsonInfo.getString("avatar"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 买手秀-评论列表
	 接口地址：dressshow.comment.list.php
	请求方式：#Get#　是
	参数：
	show_id* int 买手秀ID
	pagesize int 分页大小
	pg int 页码 
	 */
	public static Object[] getCommentList(int pageIndex,int show_id) {
		// Returns Object[5]: the same four slots as getMasterList with InfoComment items, plus [4]
		// the totalput value from data.retHeader.
		String urlAPI = UtilHttp.HOST + NET_MASTER_LISTCOMMENT;
		StringBuffer sb = new StringBuffer(urlAPI);
		Object[] result = new Object[5];
		ArrayList<InfoComment> mCommentList = null;
		sb.append("?");
		sb.append(VAR_CODE);
		sb.append("=");
		sb.append(UtilPhone.getMD5Str("wmyc_reg__wmyc_dressshow"));
		sb.append("&");
		sb.append("pagesize");
		sb.append("=");
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(pageIndex);
		sb.append("&");
		sb.append(VAR_SHOW_ID);
		sb.append("=");
		sb.append(show_id);
		
		urlAPI = sb.toString();
		UtilLog.log(TAG, urlAPI);
		String jsonString = UtilHttp.queryStringForGet(urlAPI);// 发送请求
		if (jsonString != null) {
			UtilLog.log(TAG, jsonString);
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				result[0] = jsonObj.getInt("status");
				result[1] = jsonObj.getBoolean("success");
				if(jsonObj.getInt("status")==0){
					mCommentList = new ArrayList<InfoComment>();
					JSONObject subJsonObject = jsonObj.getJSONObject("data");
					JSONObject headerObject = subJsonObject.getJSONObject(VAR_RETHEADER);
					// Read before reqdata, so the total survives even if the array or an item
					// fails to parse.
					result[4] = headerObject.getInt(VAR_TOTALPUT);
					JSONArray subJsonArray = subJsonObject.getJSONArray("reqdata");
					for (int i = 0; i < subJsonArray.length(); ++i) {
						JSONObject jsonInfo = subJsonArray.getJSONObject(i);
						InfoComment comment = new InfoComment();
						comment.setDressshow_comment_content(jsonInfo.getString("dressshow_comment_content"));
						comment.setDressshow_comment_id(jsonInfo.getInt("dressshow_comment_id"));
						comment.setDressshow_comment_pid(jsonInfo.getInt("dressshow_comment_pid"));
						// Comment time gets the same ×1000 scaling.
						comment.setDressshow_comment_time(jsonInfo.getLong("dressshow_comment_time")*1000);
						comment.setUid(jsonInfo.getInt("uid"));
						comment.setUsername(jsonInfo.getString("username"));
						comment.setAvatar(jsonInfo.getString("avatar"));
						// isNull is true for an absent key or a JSON null, so the reply fields are
						// set only when the server sends them and otherwise keep InfoComment's
						// defaults.
						if(!jsonInfo.isNull("reply_uid")){
							comment.setReply_uid(jsonInfo.getInt("reply_uid"));
						}
						if(!jsonInfo.isNull("reply_username")){
							comment.setReply_username(jsonInfo.getString("reply_username"));
						}
						mCommentList.add(comment);
					}
				}
				else{
					result[2] = jsonObj.getString("message");
					UtilLog.log(TAG, result[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result[3] = mCommentList;
		} else {
			result = null;
		}
		return result;
	}
	/**
	 * 买手秀-发表评论
	接口地址：dressshow.comment.add.php
	请求方式：#Post#　是
	参数：
	uid* int 用户id
	key* string 用户密码
	show_id* int 买手秀id
	comment_content* string 评论内容
	 */
	public static InfoNetReturn addComment(String msg, int show_id) {
		// Posts uid, key, show_id and the comment text, returning status, success and, on error,
		// the message.
		String urlAPI = UtilHttp.HOST + NET_MASTER_ADDCOMMENT;
		InfoNetReturn result = new InfoNetReturn();
		HashMap<String, String> map = new HashMap<>();
		try {
			map.put("uid", Constant.mLocalUser.getUid() + "");
			map.put("key", Constant.mLocalUser.getKey());
			map.put(VAR_SHOW_ID, show_id + "");
			map.put(VAR_COMMENT_CONTENT, msg);
			
			String jsonString = UtilHttp.queryStringForPost(urlAPI,map);
			if (jsonString != null) {
				UtilLog.log(TAG, jsonString);
				JSONObject jsonObj = new JSONObject(jsonString);
				result.setStatus(jsonObj.getInt("status"));
				result.setSuccess(jsonObj.getBoolean("success"));
				if(result.getStatus()!=0){
					result.setMessage(jsonObj.getString("message"));
				}
				else{
					// The data object is fetched but unused; getJSONObject throws if it is missing
					// or not an object, which the catch prints while keeping the status already
					// set.
					jsonObj.getJSONObject("data");
				}
				
			} else {
				result = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 回复评论
	参数：dressshow_comment_id、comment_content
	uid、key 拼接在接口地址上
	 */
	
	public static InfoNetReturn replyComment(String msg, int comment_id) {
		// Unlike the other posts, uid and key go in the URL while the body carries only the
		// comment id and text.
		String urlAPI = UtilHttp.HOST + NET_MASTER_REPLYCOMMENT;
		InfoNetReturn result = new InfoNetReturn();
		HashMap<String, String> map = new HashMap<>();
		try {
			map.put("dressshow_comment_id", comment_id + "");
			map.put(VAR_COMMENT_CONTENT, msg);
			
			StringBuffer sb = new StringBuffer(urlAPI);
			// Starts with "&" because the reply path already holds "?m=..."; e.g.
			// ...index.php?m=dressshow.replyComment&uid=7&key=....
			sb.append("&");
			sb.append("uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
			sb.append("&");
			sb.append("key");
			sb.append("=");
			sb.append(Constant.mLocalUser.getKey());
			
			urlAPI = sb.toString();
			// Logs the path without the appended uid and key.
			UtilLog.log(TAG, UtilHttp.HOST + NET_MASTER_REPLYCOMMENT);
			
			String jsonString = UtilHttp.queryStringForPost(urlAPI,map);
			if (jsonString != null) {
				UtilLog.log(TAG, jsonString);
				JSONObject jsonObj = new JSONObject(jsonString);
				result.setStatus(jsonObj.getInt("status"));
				result.setSuccess(jsonObj.getBoolean("success"));
				if(result.getStatus()!=0){
					result.setMessage(jsonObj.getString("message"));
					// The message is also printed to standard output besides being stored.
					System.out.println(result.getMessage());
				}
				else{
					jsonObj.getJSONObject("data");
				}
				
			} else {
				result = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 点赞－＊
	  接口地址：dressshow.like.add.php
	请求方式：#Post#　是
	参数：
	uid* int 用户id
	key*	string 用户密码
	show_id int 买手ID
	 */
	public static InfoNetReturn addLike(String show_id) {
		// Posts uid, key and the show id string as given, following the same reply handling as
		// addComment.
		String urlAPI = UtilHttp.HOST + NET_MASTER_ADDLIKE;
		InfoNetReturn result = new InfoNetReturn();
		HashMap<String, String> map = new HashMap<>();
		try {
			map.put("uid", Constant.mLocalUser.getUid() + "");
			map.put("key", Constant.mLocalUser.getKey());
			map.put(VAR_SHOW_ID, show_id);
			
			String jsonString = UtilHttp.queryStringForPost(urlAPI,map);
			if (jsonString != null) {
				UtilLog.log(TAG, jsonString);
				JSONObject jsonObj = new JSONObject(jsonString);
				result.setStatus(jsonObj.getInt("status"));
				result.setSuccess(jsonObj.getBoolean("success"));
				if(result.getStatus()!=0){
					result.setMessage(jsonObj.getString("message"));
				}
				else{
					jsonObj.getJSONObject("data");
				}
				
			} else {
				// Null marks that no response string was received.
				result = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
