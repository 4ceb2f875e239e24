/*
 * Client calls for the question, answer and shared-knowledge service: each public static method
 * builds a request URL from UtilHttp.HOST plus a method name, sends it through UtilHttp as a GET
 * or a form POST, and turns the JSON reply into info objects. List and detail methods return an
 * Object array. Slot 0 holds the integer status, slot 1 the success flag, slot 2 the server
 * message when status is not 0, and later slots the parsed data. Write methods return an
 * InfoNetReturn or InfoUserReturn instead. Several GET methods also send a timestamp in seconds
 * and a sign computed by UtilWMYC.getSign from the method name and that same timestamp. When
 * UtilHttp gives back no response text the methods return null, and JSON parse failures are
 * printed rather than thrown, so callers must check for null and for status 0.
 */
package com.selbelix.net;

import com.selbelix.info.InfoKnowAnswer;
import com.selbelix.info.InfoKnowFav;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoKnowKnowledge;
import com.selbelix.info.InfoKnowQuestion;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUser;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilWMYC;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constants and static request methods, so callers use it without creating an instance;
 * apart from reading Constant.mLocalUser, each call is independent of the others.
 */
public class NetKnow {
	private static final String TAG = NetKnow.class.getSimpleName();

	/**
	 * Server method names, each appended directly to UtilHttp.HOST to form the request path; the
	 * signed requests also pass them to UtilWMYC.getSign, so changing a value changes both the
	 * endpoint and the signature input.
	 */
	private static final String NET_KNOW_QUESTION = "know.getQuestionList";
	private static final String NET_KNOW_QUESTION_ASK = "know.addQuestion";
	private static final String NET_KNOW_QUESTION_ANSWER = "know.addAnswer";
	private static final String NET_KNOW_QUESTION_DETIAL = "know.getQuestionInfo";
	private static final String NET_KNOW_GETSHAREINFO = "know.getShareInfo";
	private static final String NET_KNOW_GETFAVLIST = "know.getFavoritesList";
	private static final String NET_KNOW_ANSWER_PRAISE = "know.addPraise";
	private static final String NET_KNOW_ADDFAVOUITE = "know.addFavorites";
	private static final String NET_KNOW_CANCELFAV = "know.deleteFavorites";
	private static final String NET_KNOW_MYANSWERLIST = "know.getAnswerList";
	private static final String NET_KNOW_UPLOAD_IMG = "know.addImage";
	private static final String NET_KNOW_GETCHURCHLIST = "know.getChurchList";
	private static final String NET_KNOW_GETSHARELIST = "know.getShareList";
	private static final String NET_KNOW_ADDSHARE = "know.addShare";
	/**
	 * Request parameter keys shared by the query strings and POST forms below; changing a value
	 * changes the name the server receives.
	 */
	private static final String VAR_SIGN = "sign";
	private static final String VAR_TIMESTAMP = "timestamp";
	private static final String VAR_ID = "id";						//分享，回答等的id
	private static final String VAR_SEARCH = "q";					//搜索词
	private static final String VAR_SORT = "sort";					//排序方式
	private static final String VAR_CLASS = "class";				//查询分类
	private static final String VAR_CONTENT = "content";			//内容
	private static final String VAR_ANSWER_CONTENT = "answer";		//内容
	private static final String VAR_QUESTION_ID = "question_id";	//问题id
	private static final String VAR_IMG = "avatar_image";			//用户图像
	private static final String VAR_MEMBERUID = "member_uid";
	/**
	 * Keys for the multipart image upload form in uploadImg; the size key is also sent in the
	 * query string by the two detail methods.
	 */
	private static final String VAR_IMG_TYPE = "pic_type";
	private static final String VAR_IMG_INDEX = "pic_index";
	private static final String VAR_IMG_SIZE = "size";
	private static final String VAR_USERNAME = "username";
	private static final String VAR_TITLE = "title";
	private static final String VAR_TYPE = "type";
	
	
	/**
	 * Fetches one page of questions, 20 per page, filtered by type, sort, member uid,
	 * question_type and question_linked_id, with an optional search term. On status 0, slot 3
	 * holds an ArrayList of InfoKnowQuestion in server order. On any other status, slot 3 is null
	 * and slot 2 carries the message. If parsing throws partway through, slot 3 still receives the
	 * entries parsed before the failure.
	 */
	public static Object[] getKnowQuestionList(int page, String search, int type, int sort, int uid, int question_type, int question_linked_id){
		String reqUrl = UtilHttp.HOST + NET_KNOW_QUESTION;
		Object[] rst = new Object[4];
		ArrayList<InfoKnowQuestion> list = null;
		StringBuffer buffer = new StringBuffer(reqUrl);
		JSONObject json ;
		JSONArray jsonArray ;
		String result;
		// Milliseconds divided by 1000 gives whole seconds, so 12,345 ms becomes 12. The same
		// value feeds getSign and the timestamp parameter, so both must come from this one
		// variable.
		long time = new Date().getTime()/1000;
		buffer.append("?");
		buffer.append(VAR_SIGN);
		buffer.append("=");
		// The sign is built from the method name and the timestamp string, so it has to be
		// recomputed for each request rather than reused.
		buffer.append(UtilWMYC.getSign(NET_KNOW_QUESTION, time+""));
		buffer.append("&");
		buffer.append("uid");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getUid());
		buffer.append("&");
		buffer.append("key");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getKey());
		buffer.append("&");
		buffer.append(VAR_TIMESTAMP);//传时间戳
		buffer.append("=");
		buffer.append(time);
		buffer.append("&");
		buffer.append("pagesize");
		buffer.append("=");
		// Page size is fixed at 20, so callers paging through results advance only the page
		// argument.
		buffer.append(20);
		buffer.append("&");
		buffer.append("page");
		buffer.append("=");
		buffer.append(page);
		buffer.append("&");
		buffer.append(VAR_TYPE);
		buffer.append("=");
		buffer.append(type);
		buffer.append("&");
		buffer.append(VAR_SORT);
		buffer.append("=");
		buffer.append(sort);
		buffer.append("&");
		buffer.append(VAR_MEMBERUID);
		buffer.append("=");
		buffer.append(uid);
		buffer.append("&");
		buffer.append("question_type");
		buffer.append("=");
		buffer.append(question_type);
		buffer.append("&");
		buffer.append("question_linked_id");
		buffer.append("=");
		buffer.append(question_linked_id);
		// Every fixed parameter is followed by an ampersand, so this query string ends with one
		// whether or not the search term is added.
		buffer.append("&");
		// The search term is sent only when it is non-null and non-empty. It is URL-encoded as
		// UTF-8 so spaces, ampersands or non-ASCII text cannot break the query string; for example
		// "a b" is sent as "a+b".
		if(search!=null && !"".equals(search)){
			try {
				buffer.append(VAR_SEARCH);
				buffer.append("=");
				buffer.append(URLEncoder.encode(search, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer.append("&");
		}
		
		UtilLog.log(TAG, buffer.toString());
		
		// UtilHttp returns the reply body as text or null; null is treated as no response and
		// makes the whole method return null instead of an array.
		result = UtilHttp.queryStringForGet(buffer.toString());
		
		if(result==null){
			rst = null;
		}else{
		
			// The raw reply is logged before parsing, so a malformed body can still be seen when
			// the JSON parse fails.
			UtilLog.log(TAG, result);
			
			try {
				json = new JSONObject(result);
				// Slots 0 and 1 are filled before the status check, so callers see them even when
				// status is not 0. If either key is missing, the JSONException skips the rest and
				// slot 3 stays null.
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				// Only status 0 is treated as data; success is stored but does not affect which
				// branch runs.
				if(json.getInt("status")==0)
				{
					list = new ArrayList<InfoKnowQuestion>();
					// From here json is reassigned to nested objects; the message branch below
					// works only because it runs on the untouched top-level object.
					json = json.getJSONObject("data");
					// reqdata must be an array inside data. An empty array gives an empty list in
					// slot 3, which callers can tell apart from null, the failure case.
					jsonArray = json.getJSONArray("reqdata");
					for(int i=0;i<jsonArray.length();i++)
					{
						json = jsonArray.getJSONObject(i);
						InfoKnowQuestion info = new InfoKnowQuestion();
						info.setQid(json.getInt("question_id"));
						info.setContent(json.getString("question_content"));
						info.setqTime(json.getString("question_time"));
						info.setUid(json.getInt("uid"));
						info.setaCounts(json.getInt("answer_count"));
						info.setUsername(json.getString("username"));
			    		
						// question_image_array must be an object. When it has a thumb entry, the
						// parallel thumb, source, width and height objects are read by the same
						// key, and only keys 1, 2 and 3 are checked, in that order. For example,
						// thumb keys 1 and 3 give a two-image list holding image 1 then image 3. A
						// key present in thumb but absent from source throws and ends parsing of
						// the whole page.
						JSONObject imgqjson = json.getJSONObject("question_image_array");
						if(imgqjson.has("thumb")){
							List<InfoKnowImage> imgqlist = new ArrayList<InfoKnowImage>();
		    				JSONObject j_img_thumb = imgqjson.getJSONObject("thumb");
		    				JSONObject j_img_source = imgqjson.getJSONObject("source");
		    				JSONObject j_img_width = imgqjson.getJSONObject("width");
		    				JSONObject j_img_height = imgqjson.getJSONObject("height");
		    				if(j_img_thumb.has("1")){
		    					InfoKnowImage image = new InfoKnowImage();
		    					image.setThumb(j_img_thumb.getString("1"));
		    					image.setSource(j_img_source.getString("1"));
		    					image.setWidth(j_img_width.getString("1"));
		    					image.setHeight(j_img_height.getString("1"));
		    					imgqlist.add(image);
		    				}
		    				if(j_img_thumb.has("2")){
		    					InfoKnowImage image = new InfoKnowImage();
		    					image.setThumb(j_img_thumb.getString("2"));
		    					image.setSource(j_img_source.getString("2"));
		    					image.setWidth(j_img_width.getString("2"));
		    					image.setHeight(j_img_height.getString("2"));
		    					imgqlist.add(image);
		    				}
		    				if(j_img_thumb.has("3")){
		    					InfoKnowImage image = new InfoKnowImage();
		    					image.setThumb(j_img_thumb.getString("3"));
		    					image.setSource(j_img_source.getString("3"));
		    					image.setWidth(j_img_width.getString("3"));
		    					image.setHeight(j_img_height.getString("3"));
		    					imgqlist.add(image);
		    				}
		    				info.setImglist(imgqlist);
						}
						
						// Latest-answer fields are read only when the question has answers, and
						// each key is optional, so a question with answer_count 0 leaves them
						// unset here.
						if(info.getaCounts()>0){
							if(json.has("answer_praise_count")){
								info.setaPraiseCount(json.getInt("answer_praise_count"));
						}
							if(json.has("answer_id")){
								info.setaId(json.getInt("answer_id"));
							}
							if(json.has("answer_uid")){
								info.setaUid(json.getInt("answer_uid"));
							}
							if(json.has("answer_username")){
								info.setaUsername(json.getString("answer_username"));
							}
							if(json.has("answer")){
								info.setaContent(json.getString("answer"));
							}
							if(json.has("answer_time")){
								info.setaTime(json.getString("answer_time"));
							}
						}
						list.add(info);
					}
				}else{
					// message is required on a nonzero status; if it is absent, the exception
					// leaves slot 2 empty and slot 3 null.
					rst[2] = json.getString("message");
					UtilLog.log(TAG, rst[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Assigned after the try, so a parse failure still returns whatever list exists. The
			// value is null when status was not 0 or when parsing failed before the list was
			// created.
			rst[3]=list;
		}
		return rst;
	}
	
	/**
	 * Fetches one page of answers, 20 per page, for the given member uid and sort order, using the
	 * same signed GET and array layout as getKnowQuestionList. Here every answer field is
	 * required, so one missing key stops the loop and returns the answers parsed so far; no images
	 * are read.
	 */
	public static Object[] getKnowMyAnswerList(int page, int sort, int uid){
		String reqUrl = UtilHttp.HOST + NET_KNOW_MYANSWERLIST;
		Object[] rst = new Object[4];
		ArrayList<InfoKnowAnswer> list = null;
		StringBuffer buffer = new StringBuffer(reqUrl);
		JSONObject json ;
		JSONArray jsonArray ;
		String result;
		long time = new Date().getTime()/1000;
		buffer.append("?");
		buffer.append(VAR_SIGN);
		buffer.append("=");
		buffer.append(UtilWMYC.getSign(NET_KNOW_MYANSWERLIST, time+""));
		buffer.append("&");
		buffer.append("uid");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getUid());
		buffer.append("&");
		buffer.append("key");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getKey());
		buffer.append("&");
		buffer.append(VAR_TIMESTAMP);//传时间戳
		buffer.append("=");
		buffer.append(time);
		buffer.append("&");
		buffer.append("pagesize");
		buffer.append("=");
		buffer.append(20);
		buffer.append("&");
		buffer.append("page");
		buffer.append("=");
		buffer.append(page);
		buffer.append("&");
		buffer.append(VAR_SORT);
		buffer.append("=");
		buffer.append(sort);
		buffer.append("&");
		buffer.append(VAR_MEMBERUID);
		buffer.append("=");
		buffer.append(uid);
		
		UtilLog.log(TAG, buffer.toString());
		
		result = UtilHttp.queryStringForGet(buffer.toString());
		
		if(result==null){
			rst = null;
		}else{
		
			UtilLog.log(TAG, result);
			
			try {
				json = new JSONObject(result);
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				if(json.getInt("status")==0)
				{
					list = new ArrayList<InfoKnowAnswer>();
					json = json.getJSONObject("data");
					jsonArray = json.getJSONArray("reqdata");
					for(int i=0;i<jsonArray.length();i++)
					{
						json = jsonArray.getJSONObject(i);
						InfoKnowAnswer info = new InfoKnowAnswer();
						info.setAid(json.getInt("answer_id"));
						info.setqId(json.getInt("question_id"));
						info.setUid(json.getInt("uid"));
						info.setUsername(json.getString("username"));
						info.setAnswer(json.getString("answer"));
						info.setaPraiseCount(json.getInt("answer_praise_count"));
						info.setaTime(json.getString("answer_time"));
						list.add(info);
					}
				}else{
					rst[2] = json.getString("message");
					UtilLog.log(TAG, rst[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rst[3]=list;
		}
		
		return rst;
	}
	
	/**
	 * Posts a new share with content, title and type as form fields, while uid and key travel in
	 * the query string; no sign or timestamp is sent. Returns null when there is no response. On
	 * status 0 the new know_share_id is stored as para_id; otherwise the server message is kept.
	 * Any exception, including a null local user, is printed and the partly filled InfoNetReturn
	 * is returned.
	 */
	public static InfoNetReturn know_add_share(String msg, String title, int type){
		String reqUrl = UtilHttp.HOST + NET_KNOW_ADDSHARE;
		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		try {
			params.put(VAR_CONTENT, msg);					//分享内容
			params.put(VAR_TITLE, title);
			// type is sent as its decimal string, so 2 becomes "2", because the form map holds
			// only strings.
			params.put(VAR_TYPE, type+"");

			StringBuffer buffer = new StringBuffer(reqUrl);
			buffer.append("?");
			buffer.append("uid");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getUid());
			buffer.append("&");
			buffer.append("key");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getKey());
			
			reqUrl = buffer.toString();
			
			UtilLog.log(TAG, reqUrl);
			
			// The form fields are handed over separately from the URL, which carries only uid and
			// key.
			result = UtilHttp.queryStringForPost(reqUrl, params);
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, result);
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				// Only status decides the branch; success is stored but not tested, so a status 0
				// reply is read as success even if the flag is false.
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
				}else{
					info.setPara_id(json.getJSONObject("data").getInt("know_share_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Posts a question with only its content; on status 0, para_id receives the new question_id.
	 * The two overloads below use the same method name and differ only in the extra fields they
	 * add.
	 */
	public static InfoNetReturn know_question_ask(String msg){
		String reqUrl = UtilHttp.HOST + NET_KNOW_QUESTION_ASK;
		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		try {
			params.put(VAR_CONTENT, msg);					//问题内容

			StringBuffer buffer = new StringBuffer(reqUrl);
			buffer.append("?");
			buffer.append("uid");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getUid());
			buffer.append("&");
			buffer.append("key");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getKey());
			
			reqUrl = buffer.toString();
			
			UtilLog.log(TAG, reqUrl);
			
			result = UtilHttp.queryStringForPost(reqUrl, params);
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, result);
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
				}else{
					info.setPara_id(json.getJSONObject("data").getInt("question_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Same as the one-argument form but also posts question_type and question_linked_id, the same
	 * keys getKnowQuestionList sends as filters; the reply is read the same way.
	 */
	public static InfoNetReturn know_question_ask(String msg, int question_type, int question_link_id){
		String reqUrl = UtilHttp.HOST + NET_KNOW_QUESTION_ASK;
		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		try {
			params.put(VAR_CONTENT, msg);					//问题内容
			params.put("question_type",question_type+"");
			params.put("question_linked_id",question_link_id+"");
			StringBuffer buffer = new StringBuffer(reqUrl);
			buffer.append("?");
			buffer.append("uid");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getUid());
			buffer.append("&");
			buffer.append("key");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getKey());
			reqUrl = buffer.toString();
			
			UtilLog.log(TAG, reqUrl);
			
			result = UtilHttp.queryStringForPost(reqUrl, params);
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, result);
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
				}else{
					info.setPara_id(json.getJSONObject("data").getInt("question_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Posts a question with a question_type and sends payment in the query string next to uid and
	 * key, returning an Object array instead of an InfoNetReturn. The URL is built outside any try
	 * and only JSONException is caught, so a null local user reaches the caller as an exception.
	 */
	public static Object[] know_question_ask(int payment, String msg ,int question_type){
		String reqUrl = UtilHttp.HOST + NET_KNOW_QUESTION_ASK;
		Object[] rst = new Object[6];
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		
		params.put(VAR_CONTENT, msg);
		params.put("question_type",question_type+"");
		
		StringBuffer buffer = new StringBuffer(reqUrl);
		buffer.append("?");
		buffer.append("uid");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getUid());
		buffer.append("&");
		buffer.append("key");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getKey());
		buffer.append("&");
		buffer.append("payment");
		buffer.append("=");
		buffer.append(payment);
		reqUrl = buffer.toString();
		
		UtilLog.log(TAG, reqUrl);
		
		result = UtilHttp.queryStringForPost(reqUrl, params);
		
		if(result==null){
			rst = null;
		}else{
			UtilLog.log(TAG, result);
			try {
				json = new JSONObject(result);
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				// Both conditions must hold before slot 3 receives the question_id. For example,
				// status 0 with success false falls into the else branch and reads message, which
				// throws if the reply has none.
				if((Integer)rst[0]==0&&(Boolean)rst[1]){
					rst[3] = json.getJSONObject("data").getInt("question_id");
				}else{
					rst[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rst;
	}
	
	/**
	 * Posts an answer: the text goes under the answer key, not content, together with question_id;
	 * on status 0, para_id receives the new answer_id.
	 */
	public static InfoNetReturn know_question_answer(String msg, int question_id){
		String reqUrl = UtilHttp.HOST + NET_KNOW_QUESTION_ANSWER;
		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		try {
			params.put(VAR_ANSWER_CONTENT, msg);					//回答内容
			params.put(VAR_QUESTION_ID, question_id+"");	//问题id

			StringBuffer buffer = new StringBuffer(reqUrl);
			buffer.append("?");
			buffer.append("uid");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getUid());
			buffer.append("&");
			buffer.append("key");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getKey());
			
			reqUrl = buffer.toString();
			
			UtilLog.log(TAG, reqUrl);
			
			result = UtilHttp.queryStringForPost(reqUrl, params);
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, result);
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
				}else{
					info.setPara_id(json.getJSONObject("data").getInt("answer_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Fetches one question and a page of its answers; sort, page and the optional search apply to
	 * the request, and img_size is passed through as text. Slot 3 holds the answer list and slot 4
	 * the InfoKnowQuestion. The question object is never null when a reply arrived, though it
	 * stays unfilled when status is not 0.
	 */
	public static Object[] getKnowQuestionDetial(int page, String search, int sort ,int qid, String img_size){
		String reqUrl = UtilHttp.HOST + NET_KNOW_QUESTION_DETIAL;
		Object[] rst = new Object[5];
		ArrayList<InfoKnowAnswer> list = null;
		InfoKnowQuestion qinfo = new InfoKnowQuestion();
		StringBuffer buffer = new StringBuffer(reqUrl);
		JSONObject json ;
		JSONObject json2 ;
		JSONArray jsonArray ;
		String result;
		long time = new Date().getTime()/1000;
		// The sign uses only the method name and the timestamp, so the order and values of the
		// other parameters do not enter it.
		buffer.append("?");
		buffer.append("uid");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getUid());
		buffer.append("&");
		buffer.append("key");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getKey());
		buffer.append("&");
		buffer.append(VAR_SIGN);
		buffer.append("=");
		buffer.append(UtilWMYC.getSign(NET_KNOW_QUESTION_DETIAL, time+""));
		buffer.append("&");
		buffer.append(VAR_TIMESTAMP);//传时间戳
		buffer.append("=");
		buffer.append(time);
		buffer.append("&");
		buffer.append(VAR_QUESTION_ID);//问题id
		buffer.append("=");
		buffer.append(qid);
		buffer.append("&");
		buffer.append(VAR_IMG_SIZE);
		buffer.append("=");
		buffer.append(img_size);
		buffer.append("&");
		buffer.append(VAR_SORT);
		buffer.append("=");
		buffer.append(sort);
		buffer.append("&");
		buffer.append("page");
		buffer.append("=");
		buffer.append(page);
		// Here the separator is written before the search key, so the query string has no trailing
		// ampersand whether or not search is sent.
		if(search!=null && !"".equals(search)){
			try {
				buffer.append("&");
				buffer.append(VAR_SEARCH);
				buffer.append("=");
				buffer.append(URLEncoder.encode(search, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		UtilLog.log(TAG, buffer.toString());
		
		result = UtilHttp.queryStringForGet(buffer.toString());
		
		if(result==null){
			rst = null;
		}else{
		
			UtilLog.log(TAG, result);
			
			try {
				json = new JSONObject(result);
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				if(json.getInt("status")==0)
				{
					list = new ArrayList<InfoKnowAnswer>();
					json = json.getJSONObject("data");
					// The question header is parsed before the answers. If it throws, no answers
					// are read and slot 3 holds an empty list rather than null, because the list
					// was created just above.
					json2 = json.getJSONObject("questionInfo");
					qinfo.setQid(json2.getInt("question_id"));
					qinfo.setUid(json2.getInt("uid"));
					qinfo.setUsername(json2.getString("username"));
					qinfo.setContent(json2.getString("question_content"));
					qinfo.setaCounts(json2.getInt("answer_count"));
					qinfo.setqTime(json2.getString("question_time"));
					qinfo.setFav(json2.getBoolean("favorites_status"));
					JSONObject imgqjson = json2.getJSONObject("question_image_array");
	    			if(imgqjson.has("thumb")){
	    				List<InfoKnowImage> imgqlist = new ArrayList<InfoKnowImage>();
	    				JSONObject j_img_thumb = imgqjson.getJSONObject("thumb");
	    				JSONObject j_img_source = imgqjson.getJSONObject("source");
	    				JSONObject j_img_width = imgqjson.getJSONObject("width");
	    				JSONObject j_img_height = imgqjson.getJSONObject("height");
	    				if(j_img_thumb.has("1")){
	    					InfoKnowImage image = new InfoKnowImage();
	    					image.setThumb(j_img_thumb.getString("1"));
	    					image.setSource(j_img_source.getString("1"));
	    					image.setWidth(j_img_width.getString("1"));
	    					image.setHeight(j_img_height.getString("1"));
	    					imgqlist.add(image);
	    				}
	    				if(j_img_thumb.has("2")){
	    					InfoKnowImage image = new InfoKnowImage();
	    					image.setThumb(j_img_thumb.getString("2"));
	    					image.setSource(j_img_source.getString("2"));
	    					image.setWidth(j_img_width.getString("2"));
	    					image.setHeight(j_img_height.getString("2"));
	    					imgqlist.add(image);
	    				}
	    				if(j_img_thumb.has("3")){
	    					InfoKnowImage image = new InfoKnowImage();
	    					image.setThumb(j_img_thumb.getString("3"));
	    					image.setSource(j_img_source.getString("3"));
	    					image.setWidth(j_img_width.getString("3"));
	    					image.setHeight(j_img_height.getString("3"));
	    					imgqlist.add(image);
	    				}
	    				qinfo.setImglist(imgqlist);
	    			}
					
					// Each answer requires favorites_status and answer_image_array in addition to
					// the fields getKnowMyAnswerList reads. Answer images follow the same keys 1
					// to 3 scheme as the question images and are stored with setAimglist.
					jsonArray = json.getJSONArray("answerList");
					for(int i=0;i<jsonArray.length();i++)
					{
						json = jsonArray.getJSONObject(i);
						InfoKnowAnswer info = new InfoKnowAnswer();
						info.setAid(json.getInt("answer_id"));
						info.setqId(json.getInt("question_id"));
						info.setUid(json.getInt("uid"));
						info.setUsername(json.getString("username"));
						info.setAnswer(json.getString("answer"));
						info.setaPraiseCount(json.getInt("answer_praise_count"));
						info.setaTime(json.getString("answer_time"));
						info.setFavourite(json.getBoolean("favorites_status"));
						JSONObject imgjson = json.getJSONObject("answer_image_array");
						if(imgjson.has("thumb")){
							List<InfoKnowImage> imglist = new ArrayList<InfoKnowImage>();
							JSONObject j_img_thumb = imgjson.getJSONObject("thumb");
							JSONObject j_img_source = imgjson.getJSONObject("source");
							JSONObject j_img_width = imgjson.getJSONObject("width");
							JSONObject j_img_height = imgjson.getJSONObject("height");
							if(j_img_thumb.has("1")){
								InfoKnowImage image = new InfoKnowImage();
								image.setThumb(j_img_thumb.getString("1"));
								image.setSource(j_img_source.getString("1"));
								image.setWidth(j_img_width.getString("1"));
								image.setHeight(j_img_height.getString("1"));
								imglist.add(image);
							}
							if(j_img_thumb.has("2")){
								InfoKnowImage image = new InfoKnowImage();
								image.setThumb(j_img_thumb.getString("2"));
								image.setSource(j_img_source.getString("2"));
								image.setWidth(j_img_width.getString("2"));
								image.setHeight(j_img_height.getString("2"));
								imglist.add(image);
							}
							if(j_img_thumb.has("3")){
								InfoKnowImage image = new InfoKnowImage();
								image.setThumb(j_img_thumb.getString("3"));
								image.setSource(j_img_source.getString("3"));
								image.setWidth(j_img_width.getString("3"));
								image.setHeight(j_img_height.getString("3"));
								imglist.add(image);
							}
							info.setAimglist(imglist);
						}
						list.add(info);
					}
				}else{
					rst[2] = json.getString("message");
					UtilLog.log(TAG, rst[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both slots are set after the try, so a partial parse still returns the answers read
			// so far and the partly filled question.
			rst[3]=list;
			rst[4]=qinfo;
		}
		return rst;
	}
	
	
	/**
	 * Fetches one share by id, sending only uid, key, id and img_size, with no sign or timestamp.
	 * On status 0 the shareInfo object fills the InfoKnowKnowledge, including its favourite flag
	 * and up to three images. Slot 3 holds that object whenever a reply arrived, even when status
	 * is not 0 and it remains unfilled.
	 */
	public static Object[] getKnowKnowledgeDetial(int id,String img_size){
		String reqUrl = UtilHttp.HOST + NET_KNOW_GETSHAREINFO;
		Object[] rst = new Object[4];
		InfoKnowKnowledge kinfo = new InfoKnowKnowledge();
		StringBuffer buffer = new StringBuffer(reqUrl);
		JSONObject json ;
		String result;
		long time = new Date().getTime()/1000;
		buffer.append("?");
		buffer.append("uid");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getUid());
		buffer.append("&");
		buffer.append("key");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getKey());
		buffer.append("&");
		buffer.append(VAR_ID);//分享id
		buffer.append("=");
		buffer.append(id);
		buffer.append("&");
		buffer.append(VAR_IMG_SIZE);
		buffer.append("=");
		buffer.append(img_size);
		
		UtilLog.log(TAG, buffer.toString());
		
		result = UtilHttp.queryStringForGet(buffer.toString());
		
		if(result==null){
			rst = null;
		}else{
		
			UtilLog.log(TAG, result);
			
			try {
				json = new JSONObject(result);
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				if(json.getInt("status")!=0)
				{
					rst[2] = json.getString("message");
					UtilLog.log(TAG, rst[2].toString());
				}else{
					json = json.getJSONObject("data");
					json = json.getJSONObject("shareInfo");
					kinfo.setId(json.getInt("know_share_id"));
					kinfo.setTitle(json.getString("know_share_title"));
					kinfo.setContent(json.getString("know_share_content"));
					kinfo.setType(json.getInt("know_share_type"));
					kinfo.setPraiseCount(json.getInt("know_share_praise_count"));
					kinfo.setTime(json.getString("know_share_time"));
					kinfo.setUid(json.getInt("uid"));
					kinfo.setUsername(json.getString("username"));
					kinfo.setUserAvaster(json.getString("avatar_image"));
					kinfo.setFavourite(json.getBoolean("favorites_status"));
					// share_image_array uses the same parallel thumb, source, width and height
					// objects with keys 1 to 3 as the question images.
					JSONObject imgqjson = json.getJSONObject("share_image_array");
					if(imgqjson.has("thumb")){
						List<InfoKnowImage> imgqlist = new ArrayList<InfoKnowImage>();
						JSONObject j_img_thumb = imgqjson.getJSONObject("thumb");
						JSONObject j_img_source = imgqjson.getJSONObject("source");
						JSONObject j_img_width = imgqjson.getJSONObject("width");
						JSONObject j_img_height = imgqjson.getJSONObject("height");
						if(j_img_thumb.has("1")){
							InfoKnowImage image = new InfoKnowImage();
							image.setThumb(j_img_thumb.getString("1"));
							image.setSource(j_img_source.getString("1"));
							image.setWidth(j_img_width.getString("1"));
							image.setHeight(j_img_height.getString("1"));
							imgqlist.add(image);
						}
						if(j_img_thumb.has("2")){
							InfoKnowImage image = new InfoKnowImage();
							image.setThumb(j_img_thumb.getString("2"));
							image.setSource(j_img_source.getString("2"));
							image.setWidth(j_img_width.getString("2"));
							image.setHeight(j_img_height.getString("2"));
							imgqlist.add(image);
						}
						if(j_img_thumb.has("3")){
							InfoKnowImage image = new InfoKnowImage();
							image.setThumb(j_img_thumb.getString("3"));
							image.setSource(j_img_source.getString("3"));
							image.setWidth(j_img_width.getString("3"));
							image.setHeight(j_img_height.getString("3"));
							imgqlist.add(image);
						}
						kinfo.setImglist(imgqlist);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rst[3] = kinfo;
		}
		return rst;
	}	
	
	/**
	 * Posts the target id and a type code as form fields. Callers get back status, success and, on
	 * a nonzero status, the message; nothing from data is stored.
	 */
	public static InfoNetReturn AnswerPraise(int id, int type){
		String reqUrl = UtilHttp.HOST + NET_KNOW_ANSWER_PRAISE;
		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		try {
			params.put(VAR_ID, id + "");
			params.put(VAR_TYPE ,type+"");
			
			StringBuffer buffer = new StringBuffer(reqUrl);
			buffer.append("?");
			buffer.append("uid");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getUid());
			buffer.append("&");
			buffer.append("key");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getKey());
			
			reqUrl = buffer.toString();
			
			UtilLog.log(TAG, reqUrl);
			
			result = UtilHttp.queryStringForPost(reqUrl, params);
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, result);
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
					// The message is printed to standard output as well as stored.
					System.out.println(info.getMessage());
				}else{
					// The returned object is not kept. If data is absent or not an object, the
					// JSONException goes to the catch, and the status and success already stored
					// are still returned.
					json.getJSONObject("data");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Posts id and type to the add-favourites method and reads the reply exactly as AnswerPraise
	 * does.
	 */
	public static InfoNetReturn AddFavourite(int id, int type){
		String reqUrl = UtilHttp.HOST + NET_KNOW_ADDFAVOUITE;
		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		try {
			params.put(VAR_ID, id + "");
			params.put(VAR_TYPE ,type+"");
			
			StringBuffer buffer = new StringBuffer(reqUrl);
			buffer.append("?");
			buffer.append("uid");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getUid());
			buffer.append("&");
			buffer.append("key");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getKey());
			
			reqUrl = buffer.toString();
			
			UtilLog.log(TAG, reqUrl);
			
			result = UtilHttp.queryStringForPost(reqUrl, params);
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, result);
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
					System.out.println(info.getMessage());
				}else{
					json.getJSONObject("data");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Posts the same id and type fields as AddFavourite, to the delete-favourites method, with the
	 * same reply handling.
	 */
	public static InfoNetReturn CancelFavourite(int id, int type){
		String reqUrl = UtilHttp.HOST + NET_KNOW_CANCELFAV;
		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json ;
		String result;
		try {
			params.put(VAR_ID, id + "");
			params.put(VAR_TYPE ,type+"");
			
			StringBuffer buffer = new StringBuffer(reqUrl);
			buffer.append("?");
			buffer.append("uid");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getUid());
			buffer.append("&");
			buffer.append("key");
			buffer.append("=");
			buffer.append(Constant.mLocalUser.getKey());
			
			reqUrl = buffer.toString();
			
			UtilLog.log(TAG, reqUrl);
			
			result = UtilHttp.queryStringForPost(reqUrl, params);
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, result);
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
					System.out.println(info.getMessage());
				}else{
					json.getJSONObject("data");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Uploads one image file as a multipart form: id, pic_type and pic_index as UTF-8 text parts,
	 * a fixed size, and the file under the pic key, with uid and key in the URL. Returns null when
	 * there is no response and stores the message on a nonzero status. The URL is built outside
	 * the try, so a null local user reaches the caller as an exception, while later failures are
	 * printed and the partly filled object returned.
	 */
	public static InfoUserReturn uploadImg(int id, int type,int index, String filePath){
		String reqUrl = UtilHttp.HOST + NET_KNOW_UPLOAD_IMG;

		StringBuffer buffer = new StringBuffer(reqUrl);
		buffer.append("?");
		buffer.append("uid");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getUid());
		buffer.append("&");
		buffer.append("key");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getKey());
		
		reqUrl = buffer.toString();
		
		HashMap<String,ContentBody> params = new HashMap<String,ContentBody>();
		InfoUserReturn info = new InfoUserReturn(new InfoUser());
		try {			
			params.put(VAR_ID, new StringBody(id+"", Charset.forName("UTF-8")));
			params.put(VAR_IMG_TYPE, new StringBody(type+"", Charset.forName("UTF-8")));
			// index is sent as text, so 2 becomes "2"; the image lists read elsewhere in this
			// class use keys 1 to 3.
			params.put(VAR_IMG_INDEX, new StringBody(index+"", Charset.forName("UTF-8")));
			// The size part is fixed at 160x160, so callers cannot ask for another size through
			// this method.
			params.put(VAR_IMG_SIZE, new StringBody("160x160", Charset.forName("UTF-8")));
			ContentBody file = new FileBody(new File(filePath));
			params.put("pic", file);
			
			String result = UtilHttp.queryStringForPostWithFile(reqUrl, params);
			
			if(result==null){
				info = null;
			}else{
				UtilLog.log(TAG, "upload  img "+result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if(info.getStatus()!=0)
				{
					info.setMessage(json.getString("message"));
				}else{
					json.getJSONObject("data");
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	/**
	 * Fetches one page of user entries, 20 per page, by type, sort and optional search; slot 3 is
	 * a list of InfoUserRelation holding uid, avatar_image and username. This request is signed
	 * but sends no uid or key, so it never reads Constant.mLocalUser.
	 */
	public static Object[] getKnowAvaster(int page, String search, int type, int sort){
		String reqUrl = UtilHttp.HOST + NET_KNOW_GETCHURCHLIST;
		Object[] rst = new Object[4];
		ArrayList<InfoUserRelation> list = null;
		StringBuffer buffer = new StringBuffer(reqUrl);
		JSONObject json ;
		JSONArray jsonArray ;
		String result;
		long time = new Date().getTime()/1000;
		buffer.append("?");
		buffer.append(VAR_SIGN);
		buffer.append("=");
		buffer.append(UtilWMYC.getSign(NET_KNOW_GETCHURCHLIST, time+""));
		buffer.append("&");
		buffer.append(VAR_TIMESTAMP);//传时间戳
		buffer.append("=");
		buffer.append(time);
		buffer.append("&");
		buffer.append("pagesize");
		buffer.append("=");
		buffer.append(20);
		buffer.append("&");
		buffer.append("page");
		buffer.append("=");
		buffer.append(page);
		buffer.append("&");
		buffer.append(VAR_TYPE);
		buffer.append("=");
		buffer.append(type);
		buffer.append("&");
		buffer.append(VAR_SORT);
		buffer.append("=");
		buffer.append(sort);
		buffer.append("&");
		if(search!=null&&!"".equals(search)){
			try {
				buffer.append(VAR_SEARCH);
				buffer.append("=");
				buffer.append(URLEncoder.encode(search, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer.append("&");
		}
		
		UtilLog.log(TAG, buffer.toString());
		
		result = UtilHttp.queryStringForGet(buffer.toString());
		
		if(result==null){
			rst = null;
		}else{
		
			UtilLog.log(TAG, result);
			
			try {
				json = new JSONObject(result);
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				if(json.getInt("status")==0)
				{
					list = new ArrayList<InfoUserRelation>();
					json = json.getJSONObject("data");
					jsonArray = json.getJSONArray("reqdata");
					for(int i=0;i<jsonArray.length();i++)
					{
						json = jsonArray.getJSONObject(i);
						InfoUserRelation info = new InfoUserRelation();
						// uid is stored through setPara_id, and the avatar and name are read with
						// the VAR_IMG and VAR_USERNAME keys, so renaming those constants also
						// changes the response keys read here.
						info.setPara_id(json.getInt("uid"));
						info.setAvatar(json.getString(VAR_IMG));
						info.setUserName(json.getString(VAR_USERNAME));
						list.add(info);
					}
				}else{
					rst[2] = json.getString("message");
					UtilLog.log(TAG, rst[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rst[3]=list;
		}
		return rst;
	}
	
	/**
	 * Fetches one page of shares, 20 per page, with sort, class from meOrAll, member uid and
	 * optional search. Like getKnowAvaster, it is signed but sends no uid or key of the local
	 * user. Each entry fills an InfoKnowKnowledge without images or favourite flag; only
	 * getKnowKnowledgeDetial reads those.
	 */
	public static Object[] getKnowKnowledgeList(int page, String search, int type,int sort ,int meOrAll, int uid){
		String reqUrl = UtilHttp.HOST + NET_KNOW_GETSHARELIST;
		Object[] rst = new Object[4];
		ArrayList<InfoKnowKnowledge> list = null;
		StringBuffer buffer = new StringBuffer(reqUrl);
		JSONObject json ;
		JSONArray jsonArray ;
		String result;
		long time = new Date().getTime()/1000;
		buffer.append("?");
		buffer.append(VAR_SIGN);
		buffer.append("=");
		buffer.append(UtilWMYC.getSign(NET_KNOW_GETSHARELIST, time+""));
		buffer.append("&");
		buffer.append(VAR_TIMESTAMP);//传时间戳
		buffer.append("=");
		buffer.append(time);
		buffer.append("&");
		buffer.append("pagesize");
		buffer.append("=");
		buffer.append(20);
		buffer.append("&");
		buffer.append("page");
		buffer.append("=");
		buffer.append(page);
		buffer.append("&");
		// A type of -1 leaves the type key out entirely: type 3 sends type=3& while -1 sends
		// nothing for it.
		if(type != -1){
			buffer.append(VAR_TYPE);
			buffer.append("=");
			buffer.append(type);
			buffer.append("&");
		}
		buffer.append(VAR_SORT);
		buffer.append("=");
		buffer.append(sort);
		buffer.append("&");
		buffer.append(VAR_CLASS);
		buffer.append("=");
		buffer.append(meOrAll);
		buffer.append("&");
		buffer.append(VAR_MEMBERUID);
		buffer.append("=");
		buffer.append(uid);
		buffer.append("&");
		if(search!=null && !"".equals(search)){
			try {
				buffer.append(VAR_SEARCH);
				buffer.append("=");
				buffer.append(URLEncoder.encode(search, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer.append("&");
		}
		
		UtilLog.log(TAG, buffer.toString());
		
		result = UtilHttp.queryStringForGet(buffer.toString());
		
		if(result==null){
			rst = null;
		}else{
		
			UtilLog.log(TAG, result);
			
			try {
				json = new JSONObject(result);
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				if(json.getInt("status")==0)
				{
					list = new ArrayList<InfoKnowKnowledge>();
					json = json.getJSONObject("data");
					jsonArray = json.getJSONArray("reqdata");
					for(int i=0;i<jsonArray.length();i++)
					{
						json = jsonArray.getJSONObject(i);
						InfoKnowKnowledge info = new InfoKnowKnowledge();
						info.setId(json.getInt("know_share_id"));
						info.setTitle(json.getString("know_share_title"));
						info.setContent(json.getString("know_share_content"));
						info.setType(json.getInt("know_share_type"));
						info.setPraiseCount(json.getInt("know_share_praise_count"));
						info.setTime(json.getString("know_share_time"));
						info.setUid(json.getInt("uid"));
						info.setUsername(json.getString("username"));
						info.setUserAvaster(json.getString("avatar_image"));
						list.add(info);
					}
				}else{
					rst[2] = json.getString("message");
					UtilLog.log(TAG, rst[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rst[3]=list;
		}
		
		return rst;
	}
	
	/**
	 * Fetches one page of the local user's favourites of one type, 20 per page, signed and
	 * carrying uid and key. Each entry keeps the favourite's own id, uid, type, linked and related
	 * ids, title and time, and every one of these keys is required.
	 */
	public static Object[] getKnowFav(int page, int type){
		String reqUrl = UtilHttp.HOST + NET_KNOW_GETFAVLIST;
		Object[] rst = new Object[4];
		ArrayList<InfoKnowFav> list = null;
		StringBuffer buffer = new StringBuffer(reqUrl);
		JSONObject json ;
		JSONArray jsonArray ;
		String result;
		long time = new Date().getTime()/1000;
		buffer.append("?");
		buffer.append(VAR_SIGN);
		buffer.append("=");
		buffer.append(UtilWMYC.getSign(NET_KNOW_GETFAVLIST, time+""));
		buffer.append("&");
		buffer.append("uid");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getUid());
		buffer.append("&");
		buffer.append("key");
		buffer.append("=");
		buffer.append(Constant.mLocalUser.getKey());
		buffer.append("&");
		buffer.append(VAR_TIMESTAMP);//传时间戳
		buffer.append("=");
		buffer.append(time);
		buffer.append("&");
		buffer.append("pagesize");
		buffer.append("=");
		buffer.append(20);
		buffer.append("&");
		buffer.append("page");
		buffer.append("=");
		buffer.append(page);
		buffer.append("&");
		buffer.append(VAR_TYPE);
		buffer.append("=");
		buffer.append(type);
		buffer.append("&");
		UtilLog.log(TAG, buffer.toString());
		
		result = UtilHttp.queryStringForGet(buffer.toString());
		
		if(result==null){
			rst = null;
		}else{
		
			UtilLog.log(TAG, result);
			
			try {
				json = new JSONObject(result);
				rst[0] = json.getInt("status");
				rst[1] = json.getBoolean("success");
				if(json.getInt("status")==0)
				{
					list = new ArrayList<InfoKnowFav>();
					json = json.getJSONObject("data");
					jsonArray = json.getJSONArray("reqdata");
					for(int i=0;i<jsonArray.length();i++)
					{
						json = jsonArray.getJSONObject(i);
						InfoKnowFav info = new InfoKnowFav();
						info.setId(json.getInt("favorites_id"));
						info.setUid(json.getInt("uid"));
						info.setType(json.getInt("favorites_type"));
						info.setLinkedId(json.getInt("favorites_linked_id"));
						info.setRelateId(json.getInt("favorites_related_id"));
						info.setTitle(json.getString("favorites_title"));
						info.setTime(json.getString("favorites_time"));
						list.add(info);
					}
				}else{
					rst[2] = json.getString("message");
					UtilLog.log(TAG, rst[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rst[3]=list;
		}
		
		return rst;
	}
	
							
}
