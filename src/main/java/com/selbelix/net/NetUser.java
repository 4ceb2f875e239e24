/*
 * Wraps the app's user-related HTTP API. Each static method builds a URL from UtilHttp.HOST plus
 * an endpoint name, puts parameters in the query string, a form body or a multipart body, sends it
 * through UtilHttp, and maps the JSON reply onto Info beans. Replies share one envelope: status
 * and success, then a message when status is non-zero or data when it is zero. Most calls sign in
 * with the uid and key of Constant.mLocalUser, so that object must be set before them. Paged list
 * calls return a five-slot Object array rather than a typed result, and a null return from any
 * call means UtilHttp gave no response.
 */
package com.selbelix.net;

import android.content.Context;

import com.selbelix.info.InfoAchievement;
import com.selbelix.info.InfoAlertMsg;
import com.selbelix.info.InfoApp;
import com.selbelix.info.InfoAttention;
import com.selbelix.info.InfoDesigner;
import com.selbelix.info.InfoFans;
import com.selbelix.info.InfoFeedback;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.info.InfoMetal;
import com.selbelix.info.InfoMsgNoRead;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoNotifyMsg;
import com.selbelix.info.InfoRate;
import com.selbelix.info.InfoUser;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.info.InfoVersion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;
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
 * Holds only static members and no instance state. The one shared state it touches is
 * Constant.mLocalUser: it reads uid, key and identify, and writes identify only in getHome.
 */
public class NetUser {
	private static final String TAG = NetUser.class.getSimpleName();
	/**
	 * Public so other classes can use the same key. Here it names the peer uid both in
	 * chat.getDetail query strings and in the chat.add form body.
	 */
	public static final String VAR_LETTERLIST_UID = "user_id";
	public static final String VAR_LETTERSEND_MSG = "message";

	/**
	 * Endpoint names are appended directly to UtilHttp.HOST with nothing in between, so any
	 * separator the server needs must already end HOST. Both the .php names and the dotted method
	 * names are sent as written.
	 */
	private static final String NET_USER_LOGINBYOAUTHTest = "member.test";
	private static final String NET_USER_REG = "member.reg";
	private static final String NET_USER_LOGIN = "member.login";
	private static final String NET_USER_FEEDBACK = "feedback.add.php";
	private static final String NET_USER_FEEDBACKLIST = "feedback.list.php";
	private static final String NET_USER_MSG = "news.show.php";
	private static final String NET_USER_MSGLIST = "news.list.php";
	private static final String NET_UPDATE = "ver.php";
	/**
	 * Read by checkNeedRecover, which maps the counts from this endpoint into generic
	 * InfoNetReturn fields.
	 */
	private static final String NET_USER_RECOVER = "wardrobe.getCount";
	private static final String NET_USER_CHANGEPASSWORD = "member.updatePassword";
	private static final String NET_USER_UPDATEPHOTO = "member.avatar.php";
	/**
	 * member.setInfo serves both userUpdatePetname and userUpdateLocation, and each of them sends
	 * only its own subset of fields.
	 */
	private static final String NET_USER_PETNAME = "member.setInfo";
	private static final String NET_USER_UPDATEUSERBG = "member.setBackgroundImage";
	private static final String NET_USER_ACTIVITY = "activity.add.php";
	private static final String NET_USER_GETRECOMMENDLIST = "app.getRecommendList";
	private static final String NET_USER_GETHOME = "member.getHome";
	private static final String NET_USER_GETACHIEVEMENT = "member.getAchievement";
	private static final String NET_USER_GETFRIEND = "member.getFriend";
	private static final String NET_USER_ALERTMSG = "feed.getList";
	private static final String NET_USER_LETTERLIST = "chat.getList";
	private static final String NET_USER_LETTERLISTBYUID = "chat.getDetail";
	public static final String NET_USER_LETTERSEND = "chat.add";
	private static final String NET_USER_LOGINBYOAUTH = "member.loginByOauth";
	private static final String NET_USER_OAUTHBIND = "member.oauthBind";
	private static final String NET_USER_GET = "member.getInfo";
	private static final String NET_USER_SEARCH = "member.search";
	private static final String NET_USER_GETNEWMESSAGE = "member.getNewMessage";
	private static final String NET_USER_MASTERTYPE = "member.getRecommendType";
	private static final String NET_USER_ATTENTION = "member.follow";
	private static final String NET_USER_UNATTENTION = "member.unfollow";
	/**
	 * Parameter keys. The uid, key, pagesize, pg and page keys are written inline as literals
	 * instead of using constants.
	 */
	private static final String VAR_MEMBER_GETFRIEND_TYPE = "type";
	private static final String VAR_NEWPASSWORDAGAIN = "renewpwd";
	private static final String VAR_OLDPASSWORD = "oldpwd";
	private static final String VAR_NEWPASSWORD = "newpwd";
	private static final String VAR_CONTENT = "content";
	private static final String VAR_CLIENT = "client";
	private static final String VAR_SIGN = "sign";
	private static final String VAR_TIMESTAMP = "timestamp";
	private static final String VAR_ACCESS_TOKEN = "access_token";
	private static final String VAR_OAUTH_TYPE = "oauth_type";
	private static final String VAR_EXPIRES_IN = "expires_in";
	private static final String VAR_OAUTH_UID = "oauth_uid";
	private static final String VAR_OAUTH_OPENID = "oauth_openid";
	private static final String VAR_MARKET = "market";
	private static final String VAR_ACTIVITY_TIME = "activity_time";
	private static final String VAR_DEVICE_TYPE = "device_type";
	private static final String VAR_DEVICE_TOKEN = "device_token";
	private static final String VAR_FOLLOWING_UID = "following_uid";
	private static final String VAR_MEMBER_UID = "member_uid";
	private static final String VAR_DESCRIPTION = "description";
	/**
	 * In every paged reply, the number read from data.retHeader.totalput is copied into slot 4 of
	 * the returned array.
	 */
	private static final String VAR_RETHEADER = "retHeader";
	private static final String VAR_TOTALPUT = "totalput";
	private static final String VAR_SIZE = "size";

	/**
	 * Registers an account and returns the server's status together with the passed bean, which
	 * gains uid and key on status 0. An oauth_type of -1 means a plain account, which sends
	 * username, password, email and sex. Any other value registers a third-party account with an
	 * empty password, the avatar and the access token; type 1 adds expiry and oauth_uid, and type
	 * 2 sends oauth_uid under the openid key. Returns null without a response; on malformed JSON
	 * it prints the error and returns the partly filled object.
	 */
	public static InfoUserReturn userReg(InfoUser bean, int oauth_type,
			String access_token, long expires_in, String oauth_uid) {
		String url = UtilHttp.HOST + NET_USER_REG;

		StringBuffer sb = new StringBuffer(url);

		InfoUserReturn info = null;
		HashMap<String, String> params = new HashMap<String, String>();
		// For a third-party registration the code is the hash of the fixed prefix alone, with no
		// user value in it, and it travels in the query string.
		if (oauth_type != -1) {
			sb.append("?");
			sb.append("code");
			sb.append("=");
			sb.append(UtilPhone.getMD5Str("wmyc_reg_"));
			url = sb.toString();
			params.put("username", bean.getUserName());
			params.put("password", "");
			params.put("email", bean.getEmail());
			params.put("sex", bean.getSex() + "");
			params.put("avatar", bean.getAvatar());
			// client 1 and market 102 are fixed values sent on both branches.
			params.put(VAR_CLIENT, "1");
			params.put(VAR_MARKET, "102");
			params.put(VAR_OAUTH_TYPE, oauth_type + "");
			params.put(VAR_ACCESS_TOKEN, access_token);
			if (oauth_type == 1) {
				params.put(VAR_EXPIRES_IN, expires_in + "");
				params.put(VAR_OAUTH_UID, oauth_uid);
			} else if (oauth_type == 2) {
				params.put(VAR_OAUTH_OPENID, oauth_uid);
			}
		} else {
			// The code is made from the password, so it goes in the posted form, not the address.
			params.put("code", UtilPhone.getMD5Str("wmyc_reg_" + bean.getPassword()
					+ ""));
			params.put("username", bean.getUserName());
			params.put("password", bean.getPassword());
			params.put("email", bean.getEmail());
			params.put("sex", bean.getSex() + "");
			params.put(VAR_CLIENT, "1");
			params.put(VAR_MARKET, "102");
		}

		String result = UtilHttp.queryStringForPost(url, params);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoUserReturn(bean);
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				// Status 0 means success throughout this class. Any other status carries a message
				// and no data, so exactly one of the two branches reads the reply.
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
					// uid and key are stored on the bean held by the result, and the calls that
					// authenticate later need this pair.
					info.getUserBean().setUid(json.getInt("uid"));
					info.getUserBean().setKey(json.getString("key"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Logs in by username, or by email when the username is null or empty, and posts the password
	 * in the form. On success it fills the bean held by the result with key, uid and profile
	 * fields. Avatar and background are set only when present and non-empty, so values already on
	 * the bean survive a blank reply.
	 */
	public static InfoUserReturn userLogin(InfoUser bean) {
		String url = UtilHttp.HOST + NET_USER_LOGIN;

		InfoUserReturn info = null;
		HashMap<String, String> params = new HashMap<String, String>();
		// The code is made from the password, so it goes in the posted form, not the address.
		params.put("code", UtilPhone.getMD5Str("wmyc_reg_" + bean.getPassword() + ""));
		if (bean.getUserName() == null || "".equals(bean.getUserName())) {
			params.put("email", bean.getEmail());
		} else {
			params.put("username", bean.getUserName());
		}
		params.put("password", bean.getPassword());

		String result = UtilHttp.queryStringForPost(url, params);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoUserReturn(bean);
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					// key sits directly in data, while the profile sits one level deeper in
					// data.userinfo. This lowercase key differs from the "userInfo" key that the
					// oauth calls read.
					json = json.getJSONObject("data");
					info.getUserBean().setKey(json.getString("key"));
					json = json.getJSONObject("userinfo");
					info.getUserBean().setUid(json.getInt("uid"));
					info.getUserBean().setUserName(
							json.getString("username"));
					info.getUserBean().setEmail(
							json.getString("email"));
					info.getUserBean().setTel(json.getString("tel"));
					// isNull skips a JSON null. The empty-string check keeps an existing avatar
					// when the server sends a blank value.
					if (!json.isNull("avatar")) {
						String avatar = json.getString("avatar");
						if (avatar != null && !avatar.equals("")) {
							info.getUserBean().setAvatar(avatar);
						}
					}
					String bgimg = null;
					if (!json.isNull("background")) {
						bgimg = json.getString("background");
						if (bgimg != null && !bgimg.equals("")) {
							info.getUserBean().setUserBgUrl(bgimg);
						}
					}
					info.getUserBean().setIntroduction(
							json.getString("introduction"));
					info.getUserBean().setSex(json.getInt("sex"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Uploads an image file as the avatar in a multipart body, with uid and key sent as UTF-8 text
	 * parts. The result wraps a new InfoUser, not the local user, so on status 0 the caller must
	 * copy the returned avatar URL itself. Any exception, from the file part or from JSON parsing,
	 * is printed, and the object is returned with whatever was set.
	 */
	public static InfoUserReturn updatePhoto(String filePath) {
		String url = UtilHttp.HOST + NET_USER_UPDATEPHOTO;

		InfoUserReturn info = null;
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		// Created before the try so that a caught exception still returns a non-null object. Only
		// an absent response makes the method return null.
		info = new InfoUserReturn(new InfoUser());
		try {
			params.put("uid", new StringBody(Constant.mLocalUser
					.getUid() + "", Charset.forName("UTF-8")));
			params.put("key", new StringBody(Constant.mLocalUser
					.getKey(), Charset.forName("UTF-8")));

			FileBody file = new FileBody(new File(filePath));
			params.put("avatar", file);

			String result = UtilHttp.queryStringForPostWithFile(url, params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
					info.getUserBean().setAvatar(
							json.getString("avatar"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Uploads a background image as the multipart part "pic", with uid and key in the query string
	 * rather than the body. On status 0 it stores data.pic_url as the background URL of a fresh
	 * InfoUser held by the result.
	 */
	public static InfoUserReturn updateUserBg(String filePath) {
		String url = UtilHttp.HOST + NET_USER_UPDATEUSERBG;
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		url = sb.toString();

		InfoUserReturn info = null;
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		info = new InfoUserReturn(new InfoUser());
		try {

			FileBody file = new FileBody(new File(filePath));
			params.put("pic", file);

			String result = UtilHttp.queryStringForPostWithFile(url, params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, "upload  bg " + result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
					info.getUserBean().setUserBgUrl(
							json.getString("pic_url"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Posts feedback text with uid, key and client 1 in the form body. The reply only sets status,
	 * success and message; data is read but nothing is kept from it.
	 */
	public static InfoNetReturn userFeedback(String content) {
		String url = UtilHttp.HOST + NET_USER_FEEDBACK;

		InfoNetReturn info = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", Constant.mLocalUser.getUid() + "");
		params.put("key", Constant.mLocalUser.getKey());
		params.put(VAR_CLIENT, 1 + "");
		params.put(VAR_CONTENT, content);

		String result = UtilHttp.queryStringForPost(url, params);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoNetReturn();
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Sends the old password, the new one and the repeated new one as form fields, with
	 * credentials in the query string. Nothing here compares the two new values; the reply's
	 * status and message report the outcome.
	 */
	public static InfoNetReturn userChangePassword(String oldPassword,
			String newPassword, String newPasswordAgain) {
		String url = UtilHttp.HOST + NET_USER_CHANGEPASSWORD;

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		url = sb.toString();

		InfoNetReturn info = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(VAR_OLDPASSWORD, oldPassword);
		params.put(VAR_NEWPASSWORD, newPassword);
		params.put(VAR_NEWPASSWORDAGAIN, newPasswordAgain);

		String result = UtilHttp.queryStringForPost(url, params);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoNetReturn();
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Fetches one page of 20 alert feed items. Returns null without a response; otherwise a
	 * five-slot array: 0 status, 1 success, 2 message when status is non-zero, 3 the InfoAlertMsg
	 * list (null on a non-zero status), 4 the total from retHeader.
	 */
	public static Object[] getAlertMsgByPage(int page) {
		String url = UtilHttp.HOST + NET_USER_ALERTMSG;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<InfoAlertMsg> list = null;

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
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoAlertMsg>();
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);
					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoAlertMsg info = new InfoAlertMsg();
						info.setFeed_id(json.getInt("feed_id"));
						info.setUid(json.getInt("uid"));
						info.setFeed_uid(json.getInt("feed_uid"));
						info.setFeed_username(json.getString("feed_username"));

						info.setFeed_avatar(json.getString("feed_avatar"));
						info.setFeed_type(json.getInt("feed_type"));
						info.setFeed_class(json.getInt("feed_class"));
						info.setFeed_content(json.getString("feed_content"));
						info.setFeed_linkid(json.getInt("feed_linkid"));
						info.setFeed_quote(json.getString("feed_quote"));
						// feed_time arrives in seconds and is scaled to milliseconds, so 1500
						// becomes 1500000, the unit java.util.Date uses.
						info.setFeed_time(json.getLong("feed_time")
								* 1000L);
						list.add(info);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set after the try, so a JSON error partway through still hands back the items parsed
			// before the failing one.
			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 * Same paging, array layout and error handling as getAlertMsgByPage, against the news list
	 * endpoint. It builds InfoNotifyMsg entries without their content, which only getMsgById
	 * reads.
	 */
	public static Object[] getMsgByPage(int page) {
		String url = UtilHttp.HOST + NET_USER_MSGLIST;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<InfoNotifyMsg> list = null;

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
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoNotifyMsg>();
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);
					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoNotifyMsg info = new InfoNotifyMsg();
						info.setAuthor(json.getString("author"));
						info.setCat_id(json.getInt("cat_id"));
						info.setCat_name(json.getString("cat_name"));
						info.setId(json.getInt("id"));
						info.setTime(json.getLong("time")
								* 1000L);
						info.setTitle(json.getString("title"));
						info.setUid(json.getInt("uid"));
						list.add(info);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 * Same five-slot layout as the other paged lists. Each InfoFeedback gets feedback_time and
	 * reply_time converted from seconds to milliseconds, plus reply_status as sent.
	 */
	public static Object[] getFeedbackListByPage(int page) {
		String url = UtilHttp.HOST + NET_USER_FEEDBACKLIST;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<InfoFeedback> list = null;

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
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoFeedback>();
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);
					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoFeedback info = new InfoFeedback();
						info.setId(json.getInt("id"));
						info.setFeedback_time(json.getLong("feedback_time")
								* 1000L);
						info.setReply_time(json.getLong("reply_time")
								* 1000L);
						info.setContent(json.getString("content"));
						info.setReply(json.getString("reply"));
						info.setReply_status(json.getInt("reply_status"));
						list.add(info);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 * Fetches one notice by id into a single InfoNotifyMsg that doubles as the status holder, so
	 * callers check its status before using the fields. Unlike the list call, it also reads
	 * content.
	 */
	public static InfoNotifyMsg getMsgById(int id) {
		String url = UtilHttp.HOST + NET_USER_MSG;
		StringBuffer sb = new StringBuffer(url);
		InfoNotifyMsg info = new InfoNotifyMsg();

		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("id");
		sb.append("=");
		sb.append(id);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
					info.setAuthor(json.getString("author"));
					info.setCat_id(json.getInt("cat_id"));
					info.setCat_name(json.getString("cat_name"));
					info.setId(json.getInt("id"));
					info.setTime(json.getLong("time")
							* 1000L);
					info.setTitle(json.getString("title"));
					info.setUid(json.getInt("uid"));
					info.setContent(json.getString("content"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * Reads update information from the version endpoint without credentials. The reply has no
	 * status envelope, only an "android" object whose download URL, number, version name, update
	 * flag and description are copied. Null means no response; a missing field stops filling at
	 * that point.
	 */
	public static InfoVersion getVersionMsg() {
		String url = UtilHttp.HOST + NET_UPDATE;
		InfoVersion info;

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoVersion();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("android");

				info.setDownload(json.getString("download"));
				info.setNumber(json.getInt("number"));
				info.setVer(json.getString("ver"));
				info.setUpdate(json.getBoolean("update"));
				info.setVersioncontent(json.getString(VAR_DESCRIPTION));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * Asks for the local user's wardrobe and dress counts. The result type has no dedicated fields
	 * for them, so on status 0 wardrobe_count goes into para_id and dress_count into operateId,
	 * and callers must read them from there.
	 */
	public static InfoNetReturn checkNeedRecover() {
		String url = UtilHttp.HOST + NET_USER_RECOVER;

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		InfoNetReturn info;

		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoNetReturn();
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
					info.setPara_id(json.getInt("wardrobe_count"));
					info.setOperateId(json.getInt("dress_count"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Updates profile fields and sends only those given. A null or empty name or introduction is
	 * left out, and so is -1 for sex or age. For example ("abc", -1, 20, null) posts username and
	 * age only. Credentials travel in the query string.
	 */
	public static InfoNetReturn userUpdatePetname(String petname, int sex,
			int age, String introduction) {
		String url = UtilHttp.HOST + NET_USER_PETNAME;

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		url = sb.toString();

		InfoNetReturn info = null;
		HashMap<String, String> params = new HashMap<String, String>();
		if (petname != null && !"".equals(petname)) {
			params.put("username", petname);
		}
		if (sex != -1) {
			params.put("sex", sex + "");
		}
		if (age != -1) {
			params.put("age", age + "");
		}
		if (introduction != null && !"".equals(introduction)) {
			params.put("introduction", introduction + "");
		}

		String result = UtilHttp.queryStringForPost(url, params);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoNetReturn();
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Posts to the same member.setInfo endpoint as userUpdatePetname with only the province and
	 * city fields, each left out when null or empty. The form key is spelled "privince", matching
	 * the parameter name.
	 */
	public static InfoNetReturn userUpdateLocation(String privince, String city) {
		String url = UtilHttp.HOST + NET_USER_PETNAME;

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		url = sb.toString();

		InfoNetReturn info = null;
		HashMap<String, String> params = new HashMap<String, String>();
		if (privince != null && !"".equals(privince)) {
			params.put("privince", privince);
		}
		if (city != null && !"".equals(city)) {
			params.put("city", city);
		}

		String result = UtilHttp.queryStringForPost(url, params);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoNetReturn();
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Reports activity with uid and key in the form body, the current time in whole seconds,
	 * device type 2, and the IMEI from UtilPhone as the device token. Integer division drops the
	 * milliseconds, so 1234567 ms gives 1234. The Context is needed only to read the IMEI.
	 */
	public static InfoNetReturn userActivity(Context context) {
		String url = UtilHttp.HOST + NET_USER_ACTIVITY;

		InfoNetReturn info = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", Constant.mLocalUser.getUid() + "");
		params.put("key", Constant.mLocalUser.getKey());
		params.put(VAR_ACTIVITY_TIME, (new Date().getTime() / 1000) + "");
		params.put(VAR_DEVICE_TYPE, "2");
		params.put(VAR_DEVICE_TOKEN, UtilPhone.getIMEI(context));

		String result = UtilHttp.queryStringForPost(url, params);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoNetReturn();
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 *关注
	 * @return InfoNetReturn
	 */
	public static InfoNetReturn userFollow(int uid) {
		// Follows uid: the target goes in the form as following_uid, and the local uid and key go
		// in the query string. The result exists before the try, so null appears only without a
		// response, and any exception leaves the default fields in place.
		String url = UtilHttp.HOST + NET_USER_ATTENTION;
		InfoNetReturn info = new InfoNetReturn();

		HashMap<String, String> params = new HashMap<String, String>();
		try {

			params.put(VAR_FOLLOWING_UID, uid + "");
			StringBuffer sb = new StringBuffer(url);
			sb.append("?");
			sb.append("uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
			sb.append("&");
			sb.append("key");
			sb.append("=");
			sb.append(Constant.mLocalUser.getKey());
			url = sb.toString();
			UtilLog.log(TAG, url);

			String result = UtilHttp.queryStringForPost(url, params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));

				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
					System.out.println(info.getMessage());

				} else {
					json = json.getJSONObject("data");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 *取消关注
	 * @return InfoNetReturn
	 */
	public static InfoNetReturn userUnfollow(int uid) {

		// Mirrors userFollow against the unfollow endpoint, with the same parameters, result
		// handling and null rule.
		String url = UtilHttp.HOST + NET_USER_UNATTENTION;
		InfoNetReturn info = new InfoNetReturn();
		System.out.println("uid: " + uid);
		HashMap<String, String> params = new HashMap<String, String>();
		try {

			params.put(VAR_FOLLOWING_UID, uid + "");
			StringBuffer sb = new StringBuffer(url);
			sb.append("?");
			sb.append("uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
			sb.append("&");
			sb.append("key");
			sb.append("=");
			sb.append(Constant.mLocalUser.getKey());
			url = sb.toString();
			UtilLog.log(TAG, url);

			String result = UtilHttp.queryStringForPost(url, params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));

				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
					System.out.println(info.getMessage());

				} else {
					json = json.getJSONObject("data");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * @desc 我的主页
	 *@params member_uid：要查看的会员uid
	 * @return InfoUserHome
	 */
	public static InfoUserHome getHome(int member_uid) {
		// Loads a member's home page. When a local user exists, it first asks NetGuWen.getIdentity
		// for that user's identity, and a missing or non-zero reply there ends the call before the
		// home request. A non-zero status in the result can therefore come from either request.
		InfoUserHome info = new InfoUserHome();
	//身份判断
		if (Constant.mLocalUser != null) {
			// The returned array is read with the paged layout: 0 status, 1 success, 2 message,
			// and 3 the identity value. That value is stored into mLocalUser.identify, which later
			// picks the chat parameters in getLetterListByUid.
			Object[] arrays = NetGuWen.getIdentity();
			if (arrays != null && arrays[0] != null
					&& (Integer) arrays[0] == 0) {
				if (arrays[3] != null) {
					Constant.mLocalUser.identify = (Integer) arrays[3];
				}

			} else {							
				if (arrays != null) {
					UtilLog.log(TAG, arrays[2].toString());
				}
				if (arrays == null) {
					return null;// 无应答
				} else {
					// Copies the identity call's envelope so the caller sees why the home page was
					// not fetched.
					info.setStatus((Integer) arrays[0]);
					info.setSuccess((Boolean) arrays[1]);
				}
				if (info.getStatus() != 0) {
					info.setMessage((String) arrays[2]);

				}
				return info;
			}
		}
		String url = UtilHttp.HOST + NET_USER_GETHOME;
	
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("&");
		sb.append(VAR_MEMBER_UID);
		sb.append("=");
		sb.append(member_uid);
		sb.append("&");
		// A visitor with no local user sends login=0 instead of uid and key, so a home page can be
		// fetched before login.
		if (Constant.mLocalUser == null) {
			sb.append("login");
			sb.append("=");
			sb.append(0);

		} else {
			sb.append("uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
			sb.append("&");
			sb.append("key");
			sb.append("=");
			sb.append(Constant.mLocalUser.getKey());
		}
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			info = null;
		} else {
			System.out.println("url" + url);
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if ((info.getStatus() == 0)) {
					json = json.getJSONObject("data");
					// The uid is stored here as a string, unlike the int uid the other beans in
					// this class hold.
					info.setUid(json.getInt("uid") + "");
					info.setUserName(json.getString("username"));
					info.setAvatar(json.getString("avatar"));
					if (json.has("introduction")) {
						info.setIntroduction(json
								.getString("introduction"));
					}

					info.setMembertype(json.getInt("member_type"));
					info.setFollowing_count(json
							.getInt("following_count"));
					info.setFollower_count(json
							.getInt("follower_count"));
					info.setShareCount(json.getInt("share_count"));
					info.setForwardCount(json
							.getInt("forwards_count"));
					info.setActivityCount(json
							.getInt("activity_count"));
					info.setAchievementCount(json
							.getInt("achievement_count"));

					// Member type 4 has a different field set. The followed flag and the show and
					// work counts are read only for other types, while type 4 reads background,
					// introduction, share_count as a string, avatar and username.
					if (info.getMembertype() != 4) {
						info.setFollowed(json.getBoolean("followed"));
						info.setMasterShowCount(json
								.getInt("dressShowCount"));
						info.setShareShowCount(json
								.getInt("wardrobeShowCount"));
						info.setDesignerworkcounts(json
								.getInt("work_count"));

					} else {
						info.setBackground(json
								.getString("background"));
						info.setIntroduction(json
								.getString("introduction"));
						// In this branch share_count is read as a string, while the common part
						// above already read it as an int through setShareCount.
						info.setShare_count(json
								.getString("share_count"));
						info.setAvatar(json.getString("avatar"));
						info.setUsername(json.getString("username"));

					}
					

					// These fields are read for every member type, so a reply lacking any of them
					// stops parsing here, keeping the fields set so far.
					info.setBgurl(json.getString("background"));
					info.setViewedcount(json.getInt("member_viewed_count"));
					// knowfield
					info.setKnowcount(json.getInt("member_know_count"));
					info.setKnowquestioncount(json
							.getInt("know_question_count"));
					info.setKnowanswercount(json.getInt("know_answer_count"));
					info.setKnowsharecount(json.getInt("know_share_count"));

					info.setKnowfavquestioncount(json
							.getInt("know_favorites_quesiton_count"));
					info.setKnowfavanswercount(json
							.getInt("know_favorites_answer_count"));
					info.setKnowfavsharecount(json
							.getInt("know_favorites_share_count"));	
				// fashion_count is optional and read only when present.
				if(json.has("fashion_count"))info.setFengshangcount(json.getInt("fashion_count"));
					
					// Member type 2 additionally carries a story URL.
					if(json.getInt("member_type")==2){
						info.setBrandstoryurl(json.getString("story_url"));
					}
					
					//member_type 为 4 时的独有字段
					if(json.getInt("member_type")==4){
						// Type 4 adds service details and three arrays. Flow image URLs, customer
						// avatars and comment entries are appended to the lists returned by
						// InfoUserHome's getters rather than set as new lists.
						info.setBase_service(json.getString("base_service"));
						info.setCid(json.getString("cid"));
						info.setService_status(json.getInt("service_status"));
						info.setService_count(json.getString("service_count"));
						info.setReply_count(json.getInt("reply_count"));
						info.setScore(json.getString("score"));
						info.setMember_consultant_time(json.getString("member_consultant_time"));
						info.setPrice_month(json.getInt("price_month"));
						info.setSpecial_service(json.getString("special_service"));
						
						
						JSONArray jsonA_flow_list = json.getJSONArray("flow_list");
						ArrayList<String> flow_list=info.getFlow_list();
						for (int i = 0; i < jsonA_flow_list.length(); i++) {
						
					
						flow_list.add((jsonA_flow_list.getJSONObject(i)).getString("flow_image"));
						}
						
						
						JSONArray jsonA_service_list = json.getJSONArray("service_list");
						ArrayList<String> service_list=info.getService_list();
						for (int i = 0; i < jsonA_service_list.length(); i++) {
					
						service_list.add((jsonA_service_list.getJSONObject(i)).getString("cus_avatar"));	
						}
						
						ArrayList<InfoRate> comment_list=info.getComment_list();
						System.out.println("comment_list");
						JSONArray jsonA_comment_list = json.getJSONArray("comment_list");
						if( jsonA_comment_list .length() > 0){
							for (int i = 0; i < jsonA_comment_list.length(); i++) {
								InfoRate mINfoRate=new InfoRate();
								mINfoRate.setRate_content(jsonA_comment_list.getJSONObject(i).getString("rate_content"));
								mINfoRate.setRate_time(jsonA_comment_list.getJSONObject(i).getString("rate_time"));
								mINfoRate.setUsername(jsonA_comment_list.getJSONObject(i).getString("username"));
								
								comment_list.add(mINfoRate);
							}
						}
					}
					info.setLevel(json.getString("member_level"));

					// Type 1 sets a freshly built designer category list from designer_cat, each
					// entry holding id, name and show count.
					if (json.getInt("member_type") == 1) {
                          ArrayList<InfoDesigner>  list=new ArrayList<InfoDesigner>();
                          JSONArray array=json.getJSONArray("designer_cat");
                          for (int t = 0; t < array.length(); t++) {
                        	  JSONObject   temp_json=array.getJSONObject(t);
							InfoDesigner temp =new InfoDesigner();
							temp.setDesginerId(temp_json.getInt("designer_cat_id"));
							temp.setDesginerName(temp_json.getString("designer_cat_name"));
							temp.setDesginerCount(temp_json.getInt("designer_show_count"));
							list.add(temp);
						}
                          info.setListDesigner(list);
						
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}


	/**
	 * @desc 我的成就：
	 *       地址http://{$host}/member.getAchievement?uid=123&key=123&id=123
	 *@params id： 传入的uid返回该用户的成就信息
	 * @return InfoAchievement 
	 */
	public static InfoAchievement getAchievement(int uid) {
		// Fetches achievement figures for the member given by uid. That uid is sent as the id
		// parameter, while the local user's uid and key authenticate. One InfoAchievement serves
		// as both envelope and data holder.
		String url = UtilHttp.HOST + NET_USER_GETACHIEVEMENT;

		StringBuffer sb = new StringBuffer(url);
		InfoAchievement info = new InfoAchievement();

		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append("id");
		sb.append("=");
		sb.append(uid);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if ((info.getStatus() == 0)) {
					json = json.getJSONObject("data");
					info.setUid(json.getInt("uid"));
					info.setUserName(json.getString("username"));
					info.setAvatar(json.getString("avatar"));
					info.setIntroduction(json
							.getString("introduction"));

					info.setFollowingCount(json
							.getInt("following_count"));
					info.setFollowerCount(json
							.getInt("follower_count"));
					info.setShareCount(json.getInt("share_count"));
					info.setForwardsCount(json
							.getInt("forwards_count"));
					info.setActivityCount(json
							.getInt("activity_count"));
					info.setMedalCount(json.getInt("medal_count"));
					info.setCharmIndex(json
							.getInt("charm_index_count"));
					info.setGongZhuGuan(json
							.getInt("gongzhuguan"));
					info.setAchievementCount(json
							.getInt("achievement_count"));
					info.setScale(json.getString(("scale")));
					info.setScaleInfo(json.getString("scale_info"));
					info.setBeLikeCount(json
							.getInt("be_like_count"));
					info.setBeCommentCount(json
							.getInt("be_comment_count"));
					info.setBeForwardsCount(json
							.getInt("be_forwards_count"));

					info.setLevel(json.getString("member_level"));
					info.setRank(json.getInt("ranking"));
					info.setJifen(json.getInt("member_integral"));

					// medal_show entries become InfoMetal objects holding only type and status,
					// kept in server order.
					JSONArray array = json.getJSONArray("medal_show");
					List<InfoMetal> listmetal = new ArrayList<InfoMetal>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						InfoMetal metal = new InfoMetal();
						metal.setMetaltype(object.getInt("type"));
						metal.setMetalStatus(object
								.getInt("status"));
						listmetal.add(metal);

					}
					info.setXunzhangLish(listmetal);

				} else {
					info.setMessage(json.getString("message"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/***
	 * 好友关系数据
	 * @params type：1：（粉丝），2：（关注）
	 */

	public static Object[] getUserRelation(int type, int page, String name,
			int uid) {
		// Fetches one page of 20 fans (type 1) or followed members (type 2) into the usual
		// five-slot array. It adds an id parameter when uid is not -1, and a q filter when a
		// non-empty name is given.
		String url = UtilHttp.HOST + NET_USER_GETFRIEND;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<InfoUserRelation> list = null;

		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		sb.append("&");
		sb.append(VAR_MEMBER_GETFRIEND_TYPE);
		sb.append("=");
		sb.append(type);
		sb.append("&");
		sb.append("pagesize");
		sb.append("=");
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		if (name != null && !"".equals(name)) {

			try {
				sb.append("&");
				sb.append("q");
				sb.append("=");
				// URL encoding keeps spaces, ampersands and non-ASCII names from breaking the
				// query string. UTF-8 is a charset every Java platform supports, so the catch is
				// not expected to run.
				sb.append(URLEncoder.encode(name, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}

			sb.append("&");
		}
		if (uid != -1) {
			sb.append("&");
			sb.append("id");
			sb.append("=");
			sb.append(uid);
			sb.append("&");

		}
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoUserRelation>();
					JSONObject jsonList = json
							.getJSONObject("data"); 
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);
					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						// 判断显示的是粉丝数据还是关注数据，分别存入不同的类中
						InfoUserRelation info = null;
						// The relation type picks the subclass and which uid and time fields are
						// read. Any type other than 1 or 2 adds nothing, so the list comes back
						// empty while slot 4 still holds the server total.
						switch (type) {
						case 1:
							info = new InfoFans();

							info.setRelationType(type);

							((InfoFans) info).setFollower_uid(json
									.getInt("follower_uid"));
							((InfoFans) info).setMutual_follow(json
									.getInt("mutual_follow"));
							((InfoFans) info).setFollower_time(json
									.getLong("follower_time")
									* 1000L);

							((InfoFans) info).setAvatar(json
									.getString("avatar"));

							((InfoFans) info).setUserName(json
									.getString("username"));
							list.add(info);
							break;
						case 2:
							info = new InfoAttention();

							info.setRelationType(type);

							((InfoAttention) info).setFollowing_uid(json
									.getInt("following_uid"));
							((InfoAttention) info).setFollowing_time(json
									.getLong("following_time")
									* 1000L);

							((InfoAttention) info).setAvatar(json
									.getString("avatar"));

							((InfoAttention) info).setUserName(json
									.getString("username"));
							list.add(info);
							break;
						default:
							break;
						}
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 * @desc 私信列表
	 * @return Object[]
	 */
	public static Object[] getLetterList(int page) {
		// Fetches one page of 20 chat conversations and uses "page" as the page key, where most
		// calls here use "pg". Each entry records the other party as uid, plus the group and
		// message ids, content, time in milliseconds, read flag, name and avatar.
		String url = UtilHttp.HOST + NET_USER_LETTERLIST;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<InfoLetterBase> list = null;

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
		sb.append(20);
		sb.append("&");
		sb.append("page");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoLetterBase>();
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);

					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoLetterBase info = new InfoLetterBase();
						info.setUid(json.getInt("another_uid"));
						info.setGroupId(json.getInt("chat_group_id"));
						info.setMessageId(json.getInt("chat_message_id"));
						info.setMessageContent(json
								.getString("chat_message_content"));
						info.setMessageTime(json.getLong("chat_item_time")
								* 1000L);
						info.setReaded(json.getBoolean("chat_readed"));
						info.setUserName(json.getString("username"));
						info.setAvatar(json.getString("avatar"));

						list.add(info);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 *
	 * @desc 私信详情
	 *@params uid：发私信的UID
	 * @return Object[]
	 */
	public static Object[] getLetterListByUid(int page, int uid) {
		// Fetches one page of messages exchanged with uid, sent under the user_id key, into the
		// usual five-slot array.
		String url = UtilHttp.HOST + NET_USER_LETTERLISTBYUID;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<InfoLetterBase> list = null;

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
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		sb.append(VAR_LETTERLIST_UID);
		sb.append("=");
		sb.append(uid);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoLetterBase>();
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);

					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					// Walks reqdata from the end, so the list is in reverse server order: items
					// [a, b, c] become [c, b, a].
					for (int i = jsonArray.length() - 1; i >= 0; i--) {
						json = jsonArray.getJSONObject(i);
						InfoLetterBase info = new InfoLetterBase();
						info.setUid(json.getInt("uid"));
						info.setMessageId(json.getInt("chat_message_id"));
						info.setMessageContent(json
								.getString("chat_message_content"));
						info.setMessageTime(json.getLong("chat_message_time")
								* 1000L);
						// isme marks the messages that the local user sent.
						info.setMe(json.getBoolean("isme"));
						info.setUserName(json.getString("username"));
						info.setAvatar(json.getString("avatar"));
						info.setImage(json.getString("chat_image"));
						list.add(info);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;
		}

		return arrays;
	}

	/** 与顾问交流的聊天记录 */
	public static Object[] getLetterListByUid(int page, int uid,
			String consultant_id, int pagesize) {
		// Consultation chat variant. The caller sets the page size, and the array has seven slots:
		// slot 5 holds last_grab_question_id and slot 6 holds grab_question_id. Both are read
		// before the total, so a reply missing either leaves slot 4 unset.
		String url = UtilHttp.HOST + NET_USER_LETTERLISTBYUID;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[7];

		ArrayList<InfoLetterBase> list = null;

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
		sb.append("&");
		sb.append(VAR_LETTERLIST_UID);
		sb.append("=");
		sb.append(uid);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		// The request is sent from sb, not url, so these later appends still reach the server
		// along with the consultant id.
		sb.append("&");
		sb.append("consultant_id");
		sb.append("=");
		sb.append(consultant_id);
		
		  //与顾问区别身份
		if (Constant.mLocalUser.identify == 1) {
			sb.append("&");
			sb.append("consultant_uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());

		} else {
			sb.append("&");
			sb.append("custorm");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
		}
		UtilLog.log(TAG, sb.toString());
		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoLetterBase>();
					JSONObject jsonList = json.getJSONObject("data");
					
					arrays[5] = jsonList.getInt("last_grab_question_id");
					arrays[6] = jsonList.getInt("grab_question_id");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);

					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = jsonArray.length() - 1; i >= 0; i--) {
						json = jsonArray.getJSONObject(i);
						InfoLetterBase info = new InfoLetterBase();
						info.setUid(json.getInt("uid"));
						info.setMessageId(json.getInt("chat_message_id"));
						info.setMessageContent(json
								.getString("chat_message_content"));
						info.setMessageTime(json.getLong("chat_message_time")
								* 1000L);
						info.setMe(json.getBoolean("isme"));
						info.setUserName(json.getString("username"));
						info.setAvatar(json.getString("avatar"));
						info.setImage(json.getString("chat_image"));
						list.add(info);
					}
				} else {

					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;

		}

		return arrays;
	}

	/**
	 * @desc 发私信
	 *@params user_id：接收私信的UID message： 私信内容
	 * @return InfoNetReturn
	 **/

	public static InfoNetReturn sendLetter(int uid, String msg, int consultant) {
		// Sends a letter to uid. consultant 1 marks the local user as the customer and uid as the
		// consultant, and 2 the reverse. Any other value sends a plain letter without those three
		// fields. Credentials go in the query string, everything else in the form.
		String url = UtilHttp.HOST + NET_USER_LETTERSEND;
		InfoNetReturn info = new InfoNetReturn();

		System.out.println("uid: " + uid);
		HashMap<String, String> params = new HashMap<String, String>();
		try {

			params.put(VAR_LETTERLIST_UID, uid + "");
			params.put(VAR_LETTERSEND_MSG, msg);
			if (consultant == 1) {
				params.put("consultant_uid", uid + "");
				params.put("consultant", 1 + "");
				params.put("custorm", Constant.mLocalUser.getUid()+"");
			} else if (consultant == 2) {
				params.put("consultant_uid",
						Constant.mLocalUser.getUid() + "");
				params.put("consultant", 1 + "");
				params.put("custorm", uid + "");
			}
			StringBuffer sb = new StringBuffer(url);
			sb.append("?");
			sb.append("uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
			sb.append("&");
			sb.append("key");
			sb.append("=");
			sb.append(Constant.mLocalUser.getKey());
			url = sb.toString();
			UtilLog.log(TAG, url);

			String result = UtilHttp.queryStringForPost(url, params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));

				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
					System.out.println(info.getMessage());

				} else {
					json = json.getJSONObject("data");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	private static InfoUserReturn loginByOauthTest() {
		String url = UtilHttp.HOST + NET_USER_LOGINBYOAUTHTest;

		InfoUserReturn info = new InfoUserReturn();
		StringBuffer sb = new StringBuffer(url);
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			String result = UtilHttp.queryStringForPost(sb.toString(), params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 第三方登录
	 */
	private static InfoUserReturn loginByOauth(int oauth_type,
			String access_token, long expires_in, String oauth_uid,
			String oauth_openid) {
		// Shared body of the Weibo and QQ logins. The query string carries a sign from
		// UtilWMYC.getSign over the endpoint name and a timestamp in seconds, plus that same
		// timestamp, so both must come from the one time value. On status 0 the result receives a
		// new InfoUser with the key and the profile from data.userInfo.
		String url = UtilHttp.HOST + NET_USER_LOGINBYOAUTH;

		InfoUserReturn info = new InfoUserReturn();
		StringBuffer sb = new StringBuffer(url);
		long time = (new Date()).getTime() / 1000;
		sb.append("?");
		sb.append(VAR_SIGN);
		sb.append("=");
		sb.append(UtilWMYC.getSign(NET_USER_LOGINBYOAUTH, time + ""));
		sb.append("&");
		sb.append(VAR_TIMESTAMP);
		sb.append("=");
		sb.append(time);
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put(VAR_OAUTH_TYPE, oauth_type + "");
			params.put(VAR_ACCESS_TOKEN, access_token);
			// Type 1 sends expiry and oauth_uid, and type 2 sends the openid. Any other type sends
			// only the type and the token.
			if (oauth_type == 1) {
				params.put(VAR_EXPIRES_IN, expires_in + "");
				params.put(VAR_OAUTH_UID, oauth_uid);
			} else if (oauth_type == 2) {
				params.put(VAR_OAUTH_OPENID, oauth_openid);
			}

			UtilLog.logE("=======token----", expires_in+"");
			url = sb.toString();
			UtilLog.log(TAG, url);

			String result = UtilHttp.queryStringForPost(url, params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));

				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
					System.out.println(info.getMessage());

				} else {
					json = json.getJSONObject("data");
					InfoUser infoUser = new InfoUser();
					infoUser.setKey(json.getString("key"));
					json = json.getJSONObject("userInfo");
					infoUser.setUid(json.getInt("uid"));
					infoUser.setUserName(json.getString("username"));
					infoUser.setEmail(json.getString("email"));
					infoUser.setTel(json.getString("tel"));
					// Avatar and background are copied only when present and non-empty, so the new
					// InfoUser keeps its defaults otherwise.
					String avatar = null;
					if (!json.isNull("avatar")) {
						avatar = json.getString("avatar");
					}
					if (avatar != null && !avatar.equals("")) {
						infoUser.setAvatar(avatar);
					}
					String bgimg = null;
					if (!json.isNull("background")) {
						bgimg = json.getString("background");
					}
					if (bgimg != null && !bgimg.equals("")) {
						infoUser.setUserBgUrl(bgimg);
					}
					info.setUserBean(infoUser);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 微博登录
	 */
	public static InfoUserReturn loginByWeibo(String access_token,
			long expires_in, String oauth_uid) {
		// Weibo login uses type 1 and passes no openid.
		return loginByOauth(1, access_token, expires_in,
				oauth_uid, null);
	}

	/**
	 * QQ登录
	 */
	public static InfoUserReturn loginByQq(String access_token,
			String oauth_openid) {
		// QQ login uses type 2. The expiry of -1 and the null uid are never sent, because only the
		// type 1 branch reads them.
		return loginByOauth(2, access_token, -1, null,
				oauth_openid);
	}

	/**
	 * 第三方登录绑定
	 * 
	 * @desc 绑定params oauth_type： int 第三方登录类型 （1:：新浪微博 2：qq） access_token：授权码
	 *       expires_in：过期时间 oauth_uid：新浪微博的UID或qqOpenId username
	 *       用户名 email邮箱 password密码
	 */
	public static InfoUserReturn bindByOauth(int oauth_type,
			String access_token, long expires_in, String oauth_uid,
			String userName, String password, String email) {
		// Binds a third-party account to an existing one, signing the query the same way as
		// loginByOauth. Unlike registration through loginByOauth, type 2 takes its openid from
		// oauth_uid. The account is named by userName when it is not null, otherwise by email, so
		// an empty userName still counts as given. The password is always sent.
		String url = UtilHttp.HOST + NET_USER_OAUTHBIND;

		InfoUserReturn info = new InfoUserReturn();
		StringBuffer sb = new StringBuffer(url);
		long time = (new Date()).getTime() / 1000;
		sb.append("?");
		sb.append(VAR_SIGN);
		sb.append("=");
		sb.append(UtilWMYC.getSign(NET_USER_OAUTHBIND, time + ""));
		sb.append("&");
		sb.append(VAR_TIMESTAMP);
		sb.append("=");
		sb.append(time);
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put(VAR_OAUTH_TYPE, oauth_type + "");
			params.put(VAR_ACCESS_TOKEN, access_token);
			if (oauth_type == 1) {
				params.put(VAR_EXPIRES_IN, expires_in + "");
				params.put(VAR_OAUTH_UID, oauth_uid + "");
			} else if (oauth_type == 2) {
				params.put(VAR_OAUTH_OPENID, oauth_uid);
			}
			if (userName != null) {
				params.put("username", userName);
			} else {
				params.put("email", email);
			}
			params.put("password", password);

			url = sb.toString();
			UtilLog.log(TAG, url);

			String result = UtilHttp.queryStringForPost(url, params);
			if (result == null) {
				info = null;
			} else {
				UtilLog.log(TAG, result);
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));

				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
					System.out.println(info.getMessage());

				} else {
					json = json.getJSONObject("data");
					InfoUser infoUser = new InfoUser();
					infoUser.setKey(json.getString("key"));
					json = json.getJSONObject("userInfo");
					infoUser.setUid(json.getInt("uid"));
					infoUser.setUserName(json.getString("username"));
					infoUser.setEmail(json.getString("email"));
					infoUser.setTel(json.getString("tel"));
					if (!json.isNull("avatar")) {
						String avatar = json.getString("avatar");
						if (avatar != null && !avatar.equals("")) {
							infoUser.setAvatar(avatar);
						}
					}
					infoUser.setIntroduction(json
							.getString("introduction"));
					info.setUserBean(infoUser);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * @desc 搜索会员
	 */
	public static Object[] searchUser(int page, String name) {
		// Searches members by name, URL-encoded into q, and returns a page of 20 InfoUser entries
		// in the usual five-slot array. An empty avatar string leaves that entry's avatar unset.
		String url = UtilHttp.HOST + NET_USER_SEARCH;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<InfoUser> list = null;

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
		sb.append(20);
		sb.append("&");
		sb.append("page");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		sb.append("q");
		sb.append("=");
		try {
			sb.append(URLEncoder.encode(name, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoUser>();
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);
					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoUser info = new InfoUser();
						info.setUid(json.getInt("uid"));
						info.setUserName(json.getString("username"));
						info.setEmail(json.getString("email"));
						info.setTel(json.getString("tel"));
						info.setAge(json.getInt("age"));
						String avatar = json.getString("avatar");
						if (avatar != null && !avatar.equals("")) {
							info.setAvatar(avatar);
						}
						info.setIntroduction(json
								.getString("introduction"));

						list.add(info);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 * @desc 获取未读消息数
	 */
	public static InfoMsgNoRead getMsgNoRead() {
		// Fetches unread counters for messages, chats, comments, notices and follows into one
		// InfoMsgNoRead, which also carries the envelope.
		String url = UtilHttp.HOST + NET_USER_GETNEWMESSAGE;

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		url = sb.toString();
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		InfoMsgNoRead info;
		if (result == null) {
			info = null;
		} else {
			info = new InfoMsgNoRead();
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
					info.setMessagesNum(json.getInt("messages_num"));
					info.setChatNum(json.getInt("chat_num"));
					info.setCommentNum(json.getInt("comment_num"));
					info.setNoticeNum(json.getInt("notice_num"));
					info.setFollowNum(json.getInt("follow_num"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * @desc 获取推荐应用列表
	 *@params app_id  app_name App名称 app_description 描述 app_image
	 *          图片地址 app_url_android andriod下载地址 app_url_ios ios下载地址
	 */
	public static Object[] getApp(int page) {

		// Lists recommended apps with credentials only and no paging parameters. Returns the usual
		// five-slot array of InfoApp entries, each carrying both store URLs.
		String url = UtilHttp.HOST + NET_USER_GETRECOMMENDLIST;

		Object[] arrays = new Object[5];

		ArrayList<InfoApp> list = null;

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());
		url = sb.toString();
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<InfoApp>();
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);
					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray.length(); i++) {
						json = jsonArray.getJSONObject(i);
						InfoApp info = new InfoApp();
						info.setAppId(json.getInt("app_id"));
						info.setAppName(json.getString("app_name"));
						info.setAppDesc(json.getString("app_description"));
						info.setAppImage(json.getString("app_image"));
						info.setAppUrlAndroid(json.getString("app_url_android"));
						info.setAppUrlIos(json.getString("app_url_ios"));

						list.add(info);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 * @desc 获取达人类型
	 */
	public static Object[] getMasterType() {

		// Fetches recommended member types without credentials. data is a plain array of strings
		// rather than an object with a retHeader, so slot 3 holds the strings and slot 4 stays
		// null.
		String url = UtilHttp.HOST + NET_USER_MASTERTYPE;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		ArrayList<String> list = null;

		sb.append("?");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					list = new ArrayList<String>();
					JSONArray jsonArray = json.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						String type = jsonArray.getString(i);
						list.add(type);
					}
				} else {
					arrays[2] = json.getString("message");
					UtilLog.log(TAG, arrays[2].toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrays[3] = list;
		}

		return arrays;
	}

	/**
	 * @desc 会员基本信息
	 */
	public static InfoUserReturn getUserInfo(int uid, InfoUser infoUser) {
		// Fetches basic info into the bean passed in; the uid argument fills the uid slot, paired
		// with the local user's key. Avatar and background are kept only when present and
		// non-empty, so existing values on the bean survive blanks.
		String url = UtilHttp.HOST + NET_USER_GET;

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		sb.append("uid");
		sb.append("=");
		sb.append(uid);
		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		InfoUserReturn info;

		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			info = null;
		} else {
			UtilLog.log(TAG, result);
			info = new InfoUserReturn(infoUser);
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.getInt("status"));
				info.setSuccess(json.getBoolean("success"));
				if (info.getStatus() != 0) {
					info.setMessage(json.getString("message"));
				} else {
					json = json.getJSONObject("data");
					info.getUserBean().setUid(json.getInt("uid"));
					info.getUserBean().setUserName(
							json.getString("username"));
					info.getUserBean().setEmail(
							json.getString("email"));
					info.getUserBean().setTel(json.getString("tel"));
					info.getUserBean().setSex(json.getInt("sex"));
					if (!json.isNull("avatar")) {
						String avatar = json.getString("avatar");
						if (avatar != null && !avatar.equals("")) {
							info.getUserBean().setAvatar(avatar);
						}
					}
					String bgimg = null;
					if (!json.isNull("background")) {
						bgimg = json.getString("background");
						if (bgimg != null && !bgimg.equals("")) {
							info.getUserBean().setUserBgUrl(bgimg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * @desc 私信列表判空
	 */
	public static Object[] getLetterIsNull(int page,int uid ) {

		// Checks whether the chat with uid has messages on the given page. Slot 3 holds a Boolean
		// instead of a list. It is true when reqdata is empty or when the server's message equals
		// the fixed text compared below, and false otherwise.
		String url = UtilHttp.HOST + NET_USER_LETTERLISTBYUID;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[5];

		boolean isNull = false;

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
		sb.append(20);
		sb.append("&");
		sb.append("pg");
		sb.append("=");
		sb.append(page);
		sb.append("&");
		sb.append(VAR_LETTERLIST_UID);
		sb.append("=");
		sb.append(uid);
		sb.append("&");
		url = sb.toString();
		url.substring(0, url.length() - 1);
		UtilLog.log(TAG, url);

		String result = UtilHttp.queryStringForGet(url);
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);
			JSONObject json;
			try {
				json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (json.getInt("status") == 0) {
					JSONObject jsonList = json.getJSONObject("data");
					arrays[4] = jsonList.getJSONObject(VAR_RETHEADER).getInt(
							VAR_TOTALPUT);

					JSONArray jsonArray = jsonList
							.getJSONArray("reqdata");
					if (jsonArray.length() > 0) {
						isNull = false;
					} else {
						isNull = true;
					}
				} else {
					// Only this exact message counts as an empty chat, and it is not copied into
					// slot 2. Any other non-zero status is reported through slot 2 and leaves slot
					// 3 false.
					if ("您与该用户没有聊天记录".equals(json.getString("message"))) {
						isNull = true;
					} else {
						arrays[2] = json.getString("message");
						UtilLog.log(TAG, arrays[2].toString());
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Slot 3 is set on every non-null reply, so a caller also gets false when parsing
			// failed before the emptiness check.
			arrays[3] = isNull;
		}

		return arrays;
	}
}
