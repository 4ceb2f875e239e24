/*
 * Wraps the wardrobe-show endpoints on UtilHttp.HOST: posting a share, listing and fetching
 * shares, listing, adding and replying to comments, and liking. Each static method builds its
 * request, calls UtilHttp synchronously, logs the raw response and maps the JSON envelope (status,
 * success, then message or data) into an info object or an Object array. The write calls read uid
 * and key from Constant.mLocalUser, so a local user must be set before they run. A null HTTP
 * response gives a null return, while a parse error is only printed and the partly filled result
 * is still returned.
 */
package com.selbelix.net;

import com.selbelix.info.InfoCommentShare;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoShare;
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
 * 晒提交搭配
 */
public class NetShare {
	/**
	 * Endpoint paths are appended to UtilHttp.HOST. The reply endpoint already holds a query
	 * string, and replyComment relies on that when it adds parameters with '&'.
	 */
	private static final String NET_SHARE_ADD = "wardrobe_show.add.php";
	private static final String NET_SHARE_LIST = "wardrobe_show.list.php";
	private static final String NET_SHARE_SHOW = "wardrobe_show.show.php";
	private static final String NET_SHARE_LISTCOMMENT = "wardrobe_show.comment.list.php";
	private static final String NET_SHARE_ADDCOMMENT = "wardrobe_show.comment.add.php";
	private static final String NET_SHARE_REPLYCOMMENT = "index.php?m=wardrobe_show.replyComment";
	private static final String NET_SHARE_ADDLIKE = "wardrobe_show.like.add.php";

	public static final int TYPE_PX_SCORE = 1;
	public static final int TYPE_PX_TIME = 0;

	/**
	 * Parameter names; code, size and px are the ones used in the GET URLs built below.
	 */
	private static final String VAR_CODE = "code";
	private static final String VAR_COMMENT_CONTENT = "comment_content";
	private static final String VAR_PX = "px";
	private static final String VAR_RETHEADER = "retHeader";
	private static final String VAR_SIZE = "size";
	private static final String VAR_TOTALPUT = "totalput";
	private static final String VAR_WARDROBE_ID = "wardrobe_id";

	/**
	 * Log tag shared by every method here.
	 */
	private static final String TAG = NetShare.class.getSimpleName();

	/**
	 * wardrobe_id Y 衣物ID uid Y 用户ID key Y 用户秘钥
	 */
	public static InfoShare addShare(String cloth_id) {
		String request = UtilHttp.HOST + NET_SHARE_ADD;
		HashMap<String, String> kv = new HashMap<String, String>();
		InfoShare info_share = new InfoShare();
		try {
			// Credentials come from the local user. If Constant.mLocalUser is unset, the resulting
			// exception is caught below and the still-empty InfoShare is returned.
			kv.put("uid", "" + Constant.mLocalUser.getUid());
			kv.put("key", Constant.mLocalUser.getKey());
			kv.put("wardrobe_id", cloth_id);

			String json = UtilHttp.queryStringForPost(request, kv);
			// No response gives null to the caller. That is distinct from a server-side error,
			// which comes back as a non-zero status with a message.
			if (json == null) {
				info_share = null;
			} else {
				UtilLog.log(TAG, json);

				JSONObject jo = new JSONObject(json);
				info_share.setStatus(jo.getInt("status"));
				info_share.setSuccess(jo.getBoolean("success"));

				// Status 0 means success, and then only the new wardrobe_show_id is read from
				// data.
				if (info_share.getStatus() != 0) {
					info_share.setMessage(jo.getString("message"));

				} else {
					jo = jo.getJSONObject("data");
					info_share.setWardrobe_show_id(jo
							.getString("wardrobe_show_id"));
				}

			}

		} catch (Exception e) {
			// Any failure, such as a missing JSON key, is only printed. Status and success may
			// already be set on the object that is returned.
			e.printStackTrace();
		}

		return info_share;
	}

	/**
	 * @param pg
	 *            页数 Y 从1开始
	 * @param type
	 *            sort的排序方式(1正序，2逆序) sort N 方式 1最新 2推荐 3点赞
	 * @param field
	 *            标签名字用||隔开 field N 标签
	 */
	public static Object[] getShareList(int pg, int type, String field, int px,
			int uid) {
		String request = UtilHttp.HOST + NET_SHARE_LIST;
		StringBuffer sb = new StringBuffer(request);

		// Result slots: [0] status, [1] success, [2] server message on a non-zero status, [3] list
		// of shares, which is null unless status is 0.
		Object[] obj = new Object[4];
		ArrayList<InfoShare> list = null;

		// For example, pg=1, type=-1, field=null, uid=-1, px=0 yields
		// ...?code=<md5>&pagesize=20&pg=1&size=160&px=0. Each earlier parameter ends with '&', and
		// px closes the string without one.
		sb.append("?");
		sb.append(VAR_CODE);
		sb.append("=");
		sb.append(UtilPhone.getMD5Str("DRESSSHOW_CODE_PLACEHOLDER"));
		sb.append("&");

		sb.append("pagesize");
		sb.append("=");
		sb.append(20);
		sb.append("&");

		sb.append("pg");
		sb.append("=");
		sb.append(pg);
		sb.append("&");

		// -1 marks type and uid as absent; field is skipped when it is null or empty.
		if (type != -1) {
			sb.append("type");
			sb.append("=");
			sb.append(type);
			sb.append("&");
		}

		if (field != null && !"".equals(field)) {
			sb.append("field");
			sb.append("=");
			sb.append(field);
			sb.append("&");
		}

		if (uid != -1) {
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

		request = sb.toString();
		UtilLog.log(TAG, request);

		request.substring(0, request.length() - 1);
		String json = UtilHttp.queryStringForGet(request);
		if (json == null) {
			obj = null;
		} else {
			UtilLog.log(TAG, json);

			try {
				JSONObject jo = new JSONObject(json);
				obj[0] = jo.getInt("status");
				obj[1] = jo.getBoolean("success");
				if (jo.getInt("status") == 0) {
					list = new ArrayList<InfoShare>();
					jo = jo.getJSONObject("data");
					JSONArray ja = jo.getJSONArray("reqdata");

					// Each array entry becomes one InfoShare. A missing key throws, which ends the
					// loop early.
					for (int i = 0; i < ja.length(); i++) {
						jo = ja.getJSONObject(i);

						InfoShare item = new InfoShare();
						item.setWardrobe_show_id(jo.getString("wardrobe_show_id"));
						item.setWardrobe_id(jo.getString("wardrobe_id"));
						item.setWardrobe_name(jo.getString("wardrobe_name"));
						item.setWardrobe_img(jo.getString("wardrobe_img"));
						item.setUid(jo.getInt("uid"));
						// Server times are in seconds; multiplying by 1000 gives milliseconds, so
						// 1 becomes 1000.
						item.setWardrobe_time(jo.getLong("wardrobe_time") * 1000);
						item.setComment_num(jo.getInt("comment_num"));
						item.setLike_num(jo.getInt("like_num"));

						item.setShow_img_size(jo.getString("show_img_size"));
						item.setThumb_height(jo.getInt("thumb_height"));
						item.setThumb_width(jo.getInt("thumb_width"));

						list.add(item);
					}

				} else {
					obj[2] = jo.getString("message");
					UtilLog.log(TAG, obj[2].toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This is assigned after the try, so shares parsed before a JSON error still reach the
			// caller.
			obj[3] = list;
		}

		return obj;
	}

	/**
	 * code Y 密钥（md5）
	 * wardrobe_show_id Y 搭配分享ID
	 * size 拼接符 Y 最大宽度x高度 x为间隔符 如 100x150为宽*高
	 * 
	 * @param warderobe_show_id
	 *            搭配分享ID
	 */
	public static InfoShare getShareById(int warderobe_show_id) {
		String request = UtilHttp.HOST + NET_SHARE_SHOW;
		StringBuffer sb = new StringBuffer(request);

		// The resulting request is ?wardrobe_show_id=<id>&code=<md5>&size=450x0, with size written
		// as width x height as the doc above describes.
		sb.append("?");
		sb.append("wardrobe_show_id");
		sb.append("=");
		sb.append(warderobe_show_id + "");
		sb.append("&");

		sb.append(VAR_CODE);
		sb.append("=");
		sb.append(UtilPhone.getMD5Str("DRESSSHOW_CODE_PLACEHOLDER"));
		sb.append("&");

		sb.append(VAR_SIZE);
		sb.append("=");
		sb.append("450x0");

		UtilLog.log(TAG, sb.toString());
		String json = UtilHttp.queryStringForGet(sb.toString());
		// This stays null only when there is no response. Otherwise an InfoShare is returned, even
		// if parsing stops partway.
		InfoShare info_share = null;
		if (json == null) {
			info_share = null;
		} else {
			UtilLog.log(TAG, json);

			info_share = new InfoShare();
			try {
				JSONObject jo = new JSONObject(json);
				info_share.setStatus(jo.getInt("status"));
				info_share.setSuccess(jo.getBoolean("success"));

				if (info_share.getStatus() != 0) {
					info_share.setMessage(jo.getString("message"));
				} else {
					// On success, more fields are read than for a list entry, including
					// wardrobe_recommend, sort, username and avatar.
					jo = jo.getJSONObject("data");
					info_share.setWardrobe_show_id(jo
							.getString("wardrobe_show_id"));
					info_share.setWardrobe_id(jo.getString("wardrobe_id"));
					info_share.setWardrobe_name(jo.getString("wardrobe_name"));
					info_share.setWardrobe_img(jo.getString("wardrobe_img"));
					info_share.setUid(jo.getInt("uid"));
					// Seconds are converted to milliseconds, as in getShareList.
					info_share.setWardrobe_time(jo.getLong("wardrobe_time") * 1000);
					info_share.setWardrobe_recommend(jo
							.getInt("wardrobe_recommend"));
					info_share.setComment_num(jo.getInt("comment_num"));
					info_share.setSort(jo.getInt("sort"));
					info_share.setLike_num(jo.getInt("like_num"));
					info_share.setUsername(jo.getString("username"));
					info_share.setAvatar(jo.getString("avatar"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info_share;
	}

	/**
	 * @param pg
	 *            Y 页数
	 * @param wardrobe_show_id
	 *            N 搭配分享ID
	 */
	public static Object[] getCommentList(int pg, int wardrobe_show_id) {
		String request = UtilHttp.HOST + NET_SHARE_LISTCOMMENT;
		StringBuffer sb = new StringBuffer(request);

		// Same slot layout as getShareList, plus [4]: the total count from
		// data.retHeader.totalput, which is set only when status is 0.
		Object[] obj = new Object[5];
		ArrayList<InfoCommentShare> list = null;

		sb.append("?");
		sb.append(VAR_CODE);
		sb.append("=");
		sb.append(UtilPhone.getMD5Str("DRESSSHOW_CODE_PLACEHOLDER"));
		sb.append("&");

		sb.append("pagesize");
		sb.append("=");
		sb.append(20);
		sb.append("&");

		sb.append("pg");
		sb.append("=");
		sb.append(pg);
		sb.append("&");

		// This is the last parameter, so the URL carries no trailing '&'.
		sb.append("wardrobe_show_id");
		sb.append("=");
		sb.append(wardrobe_show_id);

		request = sb.toString();
		UtilLog.log(TAG, request);

		String json = UtilHttp.queryStringForGet(request);
		if (json == null) {
			obj = null;
		} else {
			UtilLog.log(TAG, json);

			try {
				JSONObject jo = new JSONObject(json);
				obj[0] = jo.getInt("status");
				obj[1] = jo.getBoolean("success");
				if (jo.getInt("status") == 0) {
					list = new ArrayList<InfoCommentShare>();

					// data is kept in its own variable because jo is reused for each array entry
					// below.
					JSONObject data = jo.getJSONObject("data");
					obj[4] = data.getJSONObject("retHeader").getInt("totalput");

					JSONArray ja = data.getJSONArray("reqdata");

					for (int i = 0; i < ja.length(); i++) {
						jo = ja.getJSONObject(i);

						InfoCommentShare item = new InfoCommentShare();

						item.setWardrobe_show_comment_content(jo
								.getString("wardrobe_show_comment_content"));
						item.setWardrobe_show_comment_id(jo
								.getInt("wardrobe_show_comment_id"));
						item.setWardrobe_show_comment_pid(jo
								.getInt("wardrobe_show_comment_pid"));
						item.setWardrobe_show_comment_time(jo
								.getLong("wardrobe_show_comment_time") * 1000);
						item.setUid(jo.getInt("uid"));
						item.setUsername(jo.getString("username"));
						item.setAvatar(jo.getString("avatar"));
						// isNull is true for a missing key or a JSON null, so the reply fields
						// stay unset for entries that lack them.
						if (!jo.isNull("reply_uid")) {
							item.setReply_uid(jo.getInt("reply_uid"));
						}
						if (!jo.isNull("reply_username")) {
							item.setReply_username(jo
									.getString("reply_username"));
						}

						list.add(item);
					}

				} else {
					obj[2] = jo.getString("message");
					UtilLog.log(TAG, obj[2].toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Null when status is non-zero. After a parse error it holds whatever comments were
			// read.
			obj[3] = list;
		}

		return obj;
	}

	/**
	 * wardrobe_show_id Y 搭配分享ID
	 * comment_content Y 评论内容
	 * uid Y 用户ID key Y 用户秘钥
	 */
	public static InfoNetReturn addComment(String msg, int wardrobe_show_id) {
		String request = UtilHttp.HOST + NET_SHARE_ADDCOMMENT;

		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> kv = new HashMap<String, String>();
		try {
			// The POST body carries the credentials, the target share and the comment text.
			kv.put("uid", "" + Constant.mLocalUser.getUid());
			kv.put("key", Constant.mLocalUser.getKey());
			kv.put("wardrobe_show_id", wardrobe_show_id + "");
			kv.put("comment_content", msg);

			String json = UtilHttp.queryStringForPost(request, kv);
			if (json == null) {
				info = null;
			} else {
				UtilLog.log(TAG, json);

				JSONObject jo = new JSONObject(json);
				info.setStatus(jo.getInt("status"));
				info.setSuccess(jo.getBoolean("success"));

				// Only status, success and message are kept; nothing from data reaches the caller.
				if (info.getStatus() != 0) {
					info.setMessage(jo.getString("message"));
				} else {
					jo = jo.getJSONObject("data");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	public static InfoNetReturn replyComment(String msg, int comment_id) {
		String request = UtilHttp.HOST + NET_SHARE_REPLYCOMMENT;

		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> kv = new HashMap<String, String>();
		try {
			// The comment id and text go in the POST body, while uid and key are appended to the
			// URL below.
			kv.put("wardrobe_show_comment_id", comment_id + "");
			kv.put("comment_content", msg);

			StringBuffer sb = new StringBuffer(request);
			// Starting with '&' works because the endpoint constant already contains a query
			// string.
			sb.append("&");
			sb.append("uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
			sb.append("&");
			sb.append("key");
			sb.append("=");
			sb.append(Constant.mLocalUser.getKey());

			request = sb.toString();
			// the user key is left out of the log
			UtilLog.log(TAG, request.substring(0, request.lastIndexOf("key=") + 4));

			String json = UtilHttp.queryStringForPost(request, kv);
			if (json == null) {
				info = null;
			} else {
				UtilLog.log(TAG, json);

				JSONObject jo = new JSONObject(json);
				info.setStatus(jo.getInt("status"));
				info.setSuccess(jo.getBoolean("success"));

				if (info.getStatus() != 0) {
					info.setMessage(jo.getString("message"));
					// The message is printed to standard output as well as stored in the result.
					System.out.println(info.getMessage());
				} else {
					jo = jo.getJSONObject("data");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * wardrobe_show_id Y 搭配分享ID
	 * uid Y 用户ID
	 * key Y 用户秘钥
	 */
	public static InfoNetReturn addLike(String wardrobe_show_id) {
		String request = UtilHttp.HOST + NET_SHARE_ADDLIKE;

		InfoNetReturn info = new InfoNetReturn();
		HashMap<String, String> kv = new HashMap<String, String>();
		try {

			// Handled the same way as addComment. The share id is passed through as the given
			// string, without conversion.
			kv.put("uid", "" + Constant.mLocalUser.getUid());
			kv.put("key", Constant.mLocalUser.getKey());
			kv.put("wardrobe_show_id", wardrobe_show_id);

			String json = UtilHttp.queryStringForPost(request, kv);
			if (json == null) {
				info = null;
			} else {
				UtilLog.log(TAG, json);

				JSONObject jo = new JSONObject(json);
				info.setStatus(jo.getInt("status"));
				info.setSuccess(jo.getBoolean("success"));

				if (info.getStatus() != 0) {
					info.setMessage(jo.getString("message"));
				} else {
					jo = jo.getJSONObject("data");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

}
