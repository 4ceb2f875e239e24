/*
 * Wraps the consultant, order, question-and-reply, wardrobe, income, voucher and invite HTTP
 * endpoints as static calls. Each call appends an endpoint name to UtilHttp.HOST, sends the
 * request through UtilHttp as a GET, a form POST or a multipart POST, and parses the JSON reply
 * with org.json. All calls except getConsultantListNoLogin and openSwitch add the uid and key of
 * Constant.mLocalUser, so that user must be set before they run. Most calls return an Object[]
 * holding status in slot 0, success in slot 1, the server message in slot 2 when status is
 * nonzero, and the parsed payload in slot 3 and sometimes slots 4 and 5. A null array means
 * UtilHttp returned no text; sendLetterImage returns an InfoNetReturn instead.
 */
package com.selbelix.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;

import com.selbelix.info.DrawCrash;
import com.selbelix.info.InfoBuyer;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoCoupons;
import com.selbelix.info.InfoGuWen;
import com.selbelix.info.InfoGuWenComment;
import com.selbelix.info.InfoGuWenPingJia;
import com.selbelix.info.InfoGuWenPrice;
import com.selbelix.info.InfoGuWenQuestion;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.info.InfoGuWenSelfStatus;
import com.selbelix.info.InfoGuwenSelfReport;
import com.selbelix.info.InfoIncome;
import com.selbelix.info.InfoInvite;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDate;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so it is never instantiated. In every method a JSONException is
 * printed and swallowed. The caller can then get a non-null array in which the slots filled before
 * the failure are set and the later slots are still null, so a null slot 0 means the body could
 * not be parsed.
 */
public class NetGuWen
{
	/**
	 * Log tag for each raw response body, each server message and, in a few methods, the request
	 * URL.
	 */
	private static final String	TAG								= "NetGuWen";

	/**
	 * Endpoint method names. Each one is concatenated straight onto UtilHttp.HOST with nothing
	 * between them, so whatever HOST ends with is the only separator before the method name and
	 * the "?" of the query.
	 */
	private static final String	NET_GUWEN_GETBYPAGE				= "member.getConsultantList";
	private static final String	NET_GUWEN_GETBYPAGENOLOGIN		= "member.getConsultantListNoLogin";
	private static final String	NET_GUWEN_GETDETAIL				= "member.getHome";
	private static final String	NET_CREATECONSULTANT			= "member.createConsultant";
	private static final String	NET_PRODUCTPRICELIST			= "member.productPriceList";

	private static final String	NET_MYCONSULTANTLIST			= "member.myConsultantList";
	private static final String	NET_MYCUSTORM					= "member.myCustorm";
	private static final String	NET_DETAIL						= "member.detail";
	private static final String	NET_GETDETAIL					= "member.getDetail";
	private static final String	NET_SHOWCUSTORM					= "member.showCustorm";
	
	/**
	 * Names in the consultant.* group cover service status, questions and replies, orders, images,
	 * rates, wardrobe sharing, reports and comments.
	 */
	private static final String	NET_SERVICESTATUS				= "consultant.serviceStatus";
	private static final String	NET_QUESTIONLIST				= "consultant.questionList";
	private static final String	NET_REPLYLIST					= "consultant.replyList";
	private static final String	NET_ADDREPLY					= "consultant.addReply";
	private static final String	NET_ADDQUESTION					= "consultant.addQuestion";

	private static final String	NET_CREATEORDER					= "consultant.createOrder";
	private static final String	NET_OPEN						= "consultant.open";

	private static final String	NET_ADDIMAGE					= "consultant.addImage";
	private static final String	NET_ADDRATE						= "consultant.addRate";

	private static final String	NET_ADDOPENWARDROBEANDCAT		= "consultant.addOpenWardrobeAndCat";
	private static final String	NET_CUSTORMGETWARDROBEANDCAT	= "consultant.custormGetWardrobeAndCat";

	/**
	 * Names for a member's own consultant profile and for reading a customer's profile.
	 * getCustormInfo reads a customer's profile together with that customer's reports.
	 */
	private static final String	NET_UPDATEMEMBERCONSULTANT		= "member.updateMemberConsultant";
	private static final String	NET_MEMBERCONSULTANTINFO		= "member.memberConsultantInfo";
	private static final String	NET_GETCUSTORMINFO				= "member.getCustormInfo";
	
	private static final String	NET_ADDREPORT					= "consultant.addReport";
	private static final String	NET_GETORDER					= "consultant.getOrder";
	private static final String	NET_GETRATEINFO					= "consultant.getRateInfo";
	
	private static final String	NET_GETCOMMENT					= "consultant.getComment";
	private static final String	NET_INCOME						= "member.income";

	/**
	 * Names for cash withdrawal and the online flag, read by drawCash, addDrawCash,
	 * setOnlineStatus and getOnline.
	 */
	private static final String	NET_ADDDRAWCASH					= "member.addDrawCash";
	private static final String	NET_DRAWCASH					= "member.drawCash";
	private static final String	NET_SETONLINESTATUS				= "member.setOnlineStatus";
	private static final String	NET_GETONLINE					= "member.getOnline";
	
	
	private static final String	NET_GETIDENTITY					= "member.getIdentity";
	private static final String	NET_CREATEINVITECODE			= "member.createInviteCode";
	
	private static final String	NET_INVITE						= "member.invite";
	
	private static final String	NET_GETNEWCONSULTANTMSG			= "consultant.getNewConsultantMsg";
	
	
	/**
	 * The only voucher endpoint, read by getVoucherList. Its vouchers can later be passed to
	 * createOrder as voucher_id.
	 */
	private static final String	NET_GETVOUCHERLIST				= "voucher.getVoucherList";
	
	/**
	 * Public query-parameter names. Inside this class they spell the pagesize/page pair and the
	 * cuid, question_id, type, lt and member_uid parameters, so a renamed constant changes the
	 * wire name everywhere it is used.
	 */
	public static final String	VAR_PAGE						= "page";
	public static final String	VAR_PAGESIZE					= "pagesize";

	public static final String	CUID							= "cuid";
	public static final String	QUESTION_ID						= "question_id";
	public static final String	TYPE							= "type";

	public static final String	LT								= "lt";
	public static final String	MEMBER_UID						= "member_uid";
	
	/**
	 * Private part and form keys. IMAGE_INDEX is used by addImage. LINKED_ID is used by addImage
	 * and by the addRate form. PIC names the avatar file part in updateMemberConsultant, while
	 * addImage and sendLetterImage spell "pic" literally.
	 */
	private static final String	IMAGE_INDEX						= "image_index";
	private static final String	LINKED_ID						= "linked_id";
	private static final String	PIC								= "pic";

	/**
	 * Fetches one page of consultants without sending the uid or key, so it can run before a local
	 * user exists. Slot 3 gets the parsed list, or null when status is nonzero.
	 */
	public static Object[] getConsultantListNoLogin(final int pagesize, final int page)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GUWEN_GETBYPAGENOLOGIN;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoGuWen> datas = null;

		// Six slots are allocated to match getConsultantList, but slots 4 and 5 (is_consultant,
		// is_reg) are never filled here because the login-free reply is not read for retHeader.
		objs = new Object[6];

		// With pagesize 10 and page 2 the URL becomes HOST +
		// "member.getConsultantListNoLogin?pagesize=10&page=2". Unlike the logged-in variants, the
		// first parameter follows "?" directly.
		msgStrBuffer.append("?");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);

		String msgStr = msgStrBuffer.toString();

		// A null body means UtilHttp produced no text, and the whole result becomes null. Callers
		// must therefore null-check the array before reading any slot.
		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				// Status and success are stored before the branch. A reply missing "success"
				// throws at this point, leaving slot 0 set, slot 1 null and datas null.
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				// Status 0 is the only value treated as success. Any other value, positive or
				// negative, takes the message branch.
				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoGuWen>();

					// The items sit under data.reqdata. If "data" is missing or not an object,
					// getJSONObject throws and slot 3 is left null.
					JSONArray jsonArray_requestdata = jsonObject.getJSONObject("data").getJSONArray("reqdata");
					// Every entry must carry all nine keys read below. A missing key throws in the
					// middle of the loop, so datas keeps only the entries parsed so far, and that
					// partial list still reaches slot 3.
					for (int i = 0; i < jsonArray_requestdata.length(); i++)
					{
						jsonObject = jsonArray_requestdata.getJSONObject(i);
						InfoGuWen temp = new InfoGuWen();
						temp.setUid(jsonObject.getString("uid"));
						temp.setReply_type(jsonObject.getInt("reply_type"));
						temp.setScore(jsonObject.getString("score"));
						temp.setReply_count(jsonObject.getInt("reply_count"));
						temp.setService_count(jsonObject.getString("service_count"));
						temp.setUsername(jsonObject.getString("username"));
						temp.setOnline_status(jsonObject.getInt("online_status"));
						temp.setAvatar(jsonObject.getString("avatar"));
						temp.setSpecial_service(jsonObject.getString("special_service"));
						datas.add(temp);
					}

				}
				else
				{
					// The message is read only on failure. If the server omits it, getString
					// throws and slot 2 stays null while slots 0 and 1 are already set.
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Assigned outside the try, so slot 3 is written whenever a body arrived. It holds
			// null on nonzero status and a possibly partial list after a parse error.
			objs[3] = datas;
		}
		return objs;
	}

	

	/**
	 * Logged-in version of the consultant page. Beside the list, it copies the two retHeader flags
	 * into slots 4 and 5 so the caller learns the local user's consultant and registration state
	 * from the same call.
	 */
	public static Object[] getConsultantList(final int pagesize, final int page)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GUWEN_GETBYPAGE;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoGuWen> datas = null;

		objs = new Object[6];

		// With uid 7, key "k", pagesize 10 and page 1 this yields
		// "...getConsultantList?uid=7&key=k&pagesize=10&page=1". Values are appended as-is, and
		// the server sees whatever toString of the uid and key produces.
		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoGuWen>();

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONObject jsonObject_retHeader = jsonObject_data.getJSONObject("retHeader");
					// Both flags are read with getInt. A retHeader without them throws before any
					// list entry is parsed, so datas stays empty but non-null in slot 3.
					objs[4] = jsonObject_retHeader.getInt("is_consultant");
					objs[5] = jsonObject_retHeader.getInt("is_reg");
					
					// Same item layout as the login-free list; only the retHeader read above
					// differs between the two parsers.
					JSONArray jsonArray_requestdata = jsonObject_data.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray_requestdata.length(); i++)
					{
						jsonObject = jsonArray_requestdata.getJSONObject(i);
						InfoGuWen temp = new InfoGuWen();
						temp.setUid(jsonObject.getString("uid"));
						temp.setReply_type(jsonObject.getInt("reply_type"));
						temp.setScore(jsonObject.getString("score"));
						temp.setReply_count(jsonObject.getInt("reply_count"));
						temp.setService_count(jsonObject.getString("service_count"));
						temp.setUsername(jsonObject.getString("username"));
						temp.setOnline_status(jsonObject.getInt("online_status"));
						temp.setAvatar(jsonObject.getString("avatar"));
						temp.setSpecial_service(jsonObject.getString("special_service"));
						
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Written after the try, so slot 3 is an empty or partial list after a parse error and
			// null on nonzero status.
			objs[3] = datas;
		}
		return objs;
	}
	
	/**
	 * Same request as the two-argument overload plus a filter. The cat_ids string is sent under
	 * the "description" key rather than a cat-named key, so the server reads the category ids from
	 * that parameter.
	 */
	public static Object[] getConsultantList(final int pagesize, final int page, String cat_ids)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GUWEN_GETBYPAGE;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoGuWen> datas = null;

		objs = new Object[6];
		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		// cat_ids is appended without encoding. A comma-joined value such as "3,5" travels as
		// written, and a null argument becomes the text "null".
		msgStrBuffer.append("&");
		msgStrBuffer.append("description");
		msgStrBuffer.append("=");
		msgStrBuffer.append(cat_ids);
		
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoGuWen>();

					
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					// retHeader is read before reqdata in this overload too. A missing header
					// therefore leaves the list empty even when reqdata is present.
					JSONObject jsonObject_retHeader = jsonObject_data.getJSONObject("retHeader");
					objs[4] = jsonObject_retHeader.getInt("is_consultant");
					objs[5] = jsonObject_retHeader.getInt("is_reg");
					
					JSONArray jsonArray_requestdata = jsonObject_data.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray_requestdata.length(); i++)
					{
						jsonObject = jsonArray_requestdata.getJSONObject(i);
						InfoGuWen temp = new InfoGuWen();
						temp.setUid(jsonObject.getString("uid"));
						temp.setReply_type(jsonObject.getInt("reply_type"));
						temp.setScore(jsonObject.getString("score"));
						temp.setReply_count(jsonObject.getInt("reply_count"));
						temp.setService_count(jsonObject.getString("service_count"));
						temp.setUsername(jsonObject.getString("username"));
						temp.setOnline_status(jsonObject.getInt("online_status"));
						temp.setAvatar(jsonObject.getString("avatar"));
						temp.setSpecial_service(jsonObject.getString("special_service"));
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			objs[3] = datas;
		}
		return objs;
	}

	/**
	 * Loads one consultant's home page. Instead of returning the data, it writes the fields into
	 * the InfoGuWen it was given, so the caller reads the result from its own object.
	 */
	public static Object[] getDetailGuWen(InfoGuWen mInfoGuWen)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GUWEN_GETDETAIL;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(MEMBER_UID);
		msgStrBuffer.append("=");

		// The target consultant comes from the argument's uid under member_uid, so the argument
		// must not be null and should already hold a uid. A null uid is sent as the text "null".
		msgStrBuffer.append(mInfoGuWen.getUid());

		// Only four slots are allocated and slot 3 is never written. A caller checks slot 0 for 0
		// and then reads the updated argument.
		objs = new Object[4];

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					// The root object is replaced by data here, so the fields below are read from
					// the nested object, not the top level.
					jsonObject = jsonObject.getJSONObject("data");
					// Each setter runs in order. A missing key throws and leaves the argument
					// partly updated: fields before the failing key are overwritten and later ones
					// keep their old values.
					mInfoGuWen.setMember_consultant_time(jsonObject.getString("member_consultant_time"));
					mInfoGuWen.setPrice_month(jsonObject.getInt("price_month"));
					mInfoGuWen.setSpecial_service(jsonObject.getString("special_service"));
					mInfoGuWen.setBackground(jsonObject.getString("background"));
					mInfoGuWen.setIntroduction(jsonObject.getString("introduction"));
					mInfoGuWen.setShare_count(jsonObject.getString("share_count"));
					mInfoGuWen.setService_count(jsonObject.getString("service_count"));
					mInfoGuWen.setReply_count(jsonObject.getInt("reply_count"));
					mInfoGuWen.setAvatar(jsonObject.getString("avatar"));
					mInfoGuWen.setBase_service(jsonObject.getString("base_service"));
					mInfoGuWen.setService_status(jsonObject.getInt("service_status"));
					mInfoGuWen.setUsername(jsonObject.getString("username"));
					
					// cid is the consultant id kept on the object. Keeping it there lets order and
					// question calls that take a cid reuse it.
					mInfoGuWen.setCid(jsonObject.getString("cid"));

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Lists the price tiers offered by the consultant whose uid is passed as cuid. Each tier
	 * carries a price and a start and end value, read as strings.
	 */
	public static Object[] getProductPriceList(final String cuid)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_PRODUCTPRICELIST;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoGuWenPrice> datas = null;

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(CUID);
		msgStrBuffer.append("=");
		// cuid is sent raw. A null argument is appended as "null", and the server then decides
		// what to return.
		msgStrBuffer.append(cuid);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoGuWenPrice>();

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					// Tiers are read from data.pro_list. An empty array gives an empty, non-null
					// list in slot 3.
					JSONArray jsonArray_pro_list = jsonObject_data.getJSONArray("pro_list");
					for (int i = 0; i < jsonArray_pro_list.length(); i++)
					{
						jsonObject = jsonArray_pro_list.getJSONObject(i);
						InfoGuWenPrice temp = new InfoGuWenPrice();

						// price, start and end are kept as strings, so no number parsing happens
						// here. Any formatting is left to the caller.
						temp.setPrice(jsonObject.getString("price"));
						temp.setStart(jsonObject.getString("start"));
						temp.setEnd(jsonObject.getString("end"));
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			objs[3] = datas;
		}
		return objs;
	}

	/**
	 * Subscribes the local user to the consultant given by cuid. The uid and key go in the URL and
	 * the other fields in the POST form. Slot 3 receives the integer data.result.
	 */
	public static Object[] createConsultant(final String cuid, final int consultant_id)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_CREATECONSULTANT;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		exMsg.put(CUID, cuid);

		// A positive consultant_id selects the second service type and also sends it as lt. For
		// example, 12 gives lt=12 and service_type=2, while 0 or any negative value sends only
		// service_type=1.
		if (consultant_id > 0)
		{
			exMsg.put(LT, consultant_id + "");
			exMsg.put("service_type", "2");
		}
		else
		{
			exMsg.put("service_type", "1");
		}

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					// The result integer is passed through as-is. Its meaning is decided by the
					// server, so callers compare it against the values the server defines.
					objs[3] = jsonObject_data.getInt("result");

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Creates a paid order for consultant_id, optionally with a voucher, and returns the new
	 * order's serial string in slot 3.
	 */
	public static Object[] createOrder(final int consultant_id, final int voucher_id)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_CREATEORDER;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		// The id is sent as "cid" in the form, converted with + "", so 8 becomes "8".
		exMsg.put("cid", consultant_id+"");
		// -1 is the "no voucher" sentinel; any other value, including 0, is sent as voucher_id.
		if (voucher_id != -1)
		{
			exMsg.put("voucher_id", voucher_id+"");
		}

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					// The serial sits two levels down at data.result.sn. A reply where result is
					// not an object throws here and leaves slot 3 null. getOrder sends a value
					// under the same sn key.
					jsonObject_data = jsonObject_data.getJSONObject("result");
					String sn = jsonObject_data.getString("sn");
					objs[3] = sn;

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Loads the page of consultants the local user has hired. Each entry is turned into an
	 * InfoMyGuWen that also carries order, time-range and unread-message data.
	 */
	public static Object[] myConsultantList(final int pagesize, final int page)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_MYCONSULTANTLIST;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoMyGuWen> datas = null;

		// Only slots 0 to 3 are used here. Unlike getConsultantList, this call returns no
		// retHeader flags.
		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoMyGuWen>();

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONArray jsonArray_requestdata = jsonObject_data.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray_requestdata.length(); i++)
					{
						jsonObject = jsonArray_requestdata.getJSONObject(i);
						InfoMyGuWen temp = new InfoMyGuWen();
						
						// consultant_id and custorm_uid are stored as strings; the int fields
						// further down are parsed with getInt.
						temp.setConsultant_id(jsonObject.getString("consultant_id"));
						temp.setCustorm_uid(jsonObject.getString("custorm_uid"));
						
						// con_uid is stored twice, as consultant uid here and as uid below. Code
						// that reads either getter sees the consultant's uid.
						temp.setConsultant_uid(jsonObject.getString("con_uid"));
						temp.setReply_type(jsonObject.getInt("reply_type"));

						temp.setScore(jsonObject.getString("score"));
						temp.setReply_count(jsonObject.getInt("reply_count"));
						temp.setService_count(jsonObject.getString("service_count"));
						// The consultant's name and avatar come from the con_-prefixed keys.
						// myCustorm reads cus_-prefixed keys for the customer side.
						temp.setUsername(jsonObject.getString("con_username"));
						temp.setOnline_status(jsonObject.getInt("online_status"));
						temp.setAvatar(jsonObject.getString("con_avatar"));
						temp.setPrice_month(jsonObject.getInt("price_month"));
						
						temp.setUid(jsonObject.getString("con_uid"));
						
						temp.setService_status(jsonObject.getInt("service_status"));

						temp.setService_time_type(jsonObject.getInt("service_time_type"));
						temp.setPrice_once(jsonObject.getInt("price_once"));
						
						
						// start_time and end_time are read as longs and turned into display
						// strings by UtilDate.getDateFormate. A non-numeric value throws and stops
						// the loop.
						String start_time = UtilDate.getDateFormate(jsonObject.getLong("start_time"));
						temp.setStart_time(start_time);
						String end_time = UtilDate.getDateFormate(jsonObject.getLong("end_time"));
						temp.setEnd_time(end_time);
						temp.setTime(jsonObject.getString("time"));
						temp.setOrder_sn(jsonObject.getString("order_sn"));
						
						// Three unread counters are summed to set a single flag. For example,
						// feedback 0, question 2 and report 0 give 2 > 0, so newMsg is true; only
						// 0+0+0 gives false.
						int custorm_feedback_count = jsonObject.getInt("custorm_feedback_count");
						int custorm_question_count = jsonObject.getInt("custorm_question_count");
						int custorm_report_count = jsonObject.getInt("custorm_report_count");
						if ((custorm_feedback_count + custorm_question_count + custorm_report_count) > 0)
						{
							temp.setNewMsg(true);
						}
						else
						{
							temp.setNewMsg(false);
						}
						
						// total_price and success_buy_count are the last keys read, so a reply
						// missing either drops the whole entry, since add() is not reached.
						temp.setTotal_price(jsonObject.getInt("total_price"));
						temp.setSuccess_buy_count(jsonObject.getInt("success_buy_count"));
						
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			objs[3] = datas;
		}
		return objs;
	}

	/**
	 * Reads the local user's own style profile into an InfoPerMsg. Numeric fields are set only
	 * when the server sent a non-blank value.
	 */
	public static Object[] getDetail()
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETDETAIL;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		InfoPerMsg data = null;

		objs = new Object[4];
		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;
			// The holder is created before parsing. As a result, slot 3 holds an InfoPerMsg
			// whenever a body arrived: empty on nonzero status and partly filled if parsing
			// stopped.
			data = new InfoPerMsg();

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					// getString yields the text form of whatever value is stored, so this setter
					// receives recent_photo's raw text. The same key is read again below as an
					// array to fill bitmaps.
					data.setRecent_photo(jsonObject_data.getString("recent_photo"));
					data.setStyle(jsonObject_data.getString("style"));
					data.setHope_purpose(jsonObject_data.getString("hope_purpose"));
					
					// The blank-string test keeps getInt from throwing on "" and aborting the rest
					// of the profile. A blank field leaves the InfoPerMsg default untouched.
					if ((jsonObject_data.getString("hair_color") != null) && (!jsonObject_data.getString("hair_color").equals("")))
					{
						data.setHair_color(jsonObject_data.getInt("hair_color"));
					}
					
					if ((jsonObject_data.getString("color") != null) && (!jsonObject_data.getString("color").equals("")))
					{
						data.setColor(jsonObject_data.getInt("color"));
					}
					
					if ((jsonObject_data.getString("face") != null) && (!jsonObject_data.getString("face").equals("")))
					{
						data.setFace(jsonObject_data.getInt("face"));
					}
					
					data.setProfession(jsonObject_data.getString("profession"));
					
					if ((jsonObject_data.getString("hips") != null) && (!jsonObject_data.getString("hips").equals("")))
					{
						// Measurements are read as double and narrowed to float. For example, 86.5
						// stays 86.5, while long fractions lose precision.
						data.setHips((float) (jsonObject_data.getDouble("hips")));
					}
					
					if ((jsonObject_data.getString("waistline") != null) && (!jsonObject_data.getString("waistline").equals("")))
					{
						data.setWaistline((float) (jsonObject_data.getDouble("waistline")));
					}
					
					if ((jsonObject_data.getString("bust") != null) && (!jsonObject_data.getString("bust").equals("")))
					{
						data.setBust((float) (jsonObject_data.getDouble("bust")));
					}
					
					if ((jsonObject_data.getString("shoulder_circuit") != null) && (!jsonObject_data.getString("shoulder_circuit").equals("")))
					{
						data.setShoulder_circuit((float) (jsonObject_data.getDouble("shoulder_circuit")));
					}
					
					// height, weight, age, makeup and figure use the same blank guard but are read
					// as ints, so a fractional value such as "165.5" is truncated by getInt.
					if ((jsonObject_data.getString("height") != null) && (!jsonObject_data.getString("height").equals("")))
					{
						data.setHeight(jsonObject_data.getInt("height"));
					}
					
					if ((jsonObject_data.getString("weight") != null) && (!jsonObject_data.getString("weight").equals("")))
					{
						data.setWeight(jsonObject_data.getInt("weight"));
					}
					
					if ((jsonObject_data.getString("age") != null) && (!jsonObject_data.getString("age").equals("")))
					{
						data.setAge(jsonObject_data.getInt("age"));
					}
					
					if ((jsonObject_data.getString("makeup") != null) && (!jsonObject_data.getString("makeup").equals("")))
					{
						data.setMakeup(jsonObject_data.getInt("makeup"));
					}
					
					data.setDescription(jsonObject_data.getString("description"));
					
					if ((jsonObject_data.getString("figure") != null) && (!jsonObject_data.getString("figure").equals("")))
					{
						data.setFigure(jsonObject_data.getInt("figure"));
					}
					
					// Each photo entry becomes a dress_id to dress_img mapping in data.bitmaps. A
					// repeated dress_id keeps only the last image.
					JSONArray jsonObject_recent_photo = jsonObject_data.getJSONArray("recent_photo");
					for (int i = 0; i < jsonObject_recent_photo.length(); i++)
					{
						JSONObject jsonObject_temp = jsonObject_recent_photo.getJSONObject(i);
						String bitmapPath = jsonObject_temp.getString("dress_img");
						String dress_id = jsonObject_temp.getString("dress_id");
						data.bitmaps.put(dress_id, bitmapPath);
					}

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Set outside the try, so slot 3 is non-null whenever a response arrived, including on
			// error status.
			objs[3] = data;
		}
		return objs;
	}
	
	/**
	 * Posts the whole style profile held in mInfoPerMsg for the local user. Only status, success
	 * and message are returned, and slot 3 is never written.
	 */
	public static Object[] detail(InfoPerMsg mInfoPerMsg)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_DETAIL;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];
		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();
		
		// Every field is sent on each call, so the server receives a full overwrite. Numbers
		// become text through + "", for example 60.5f becomes "60.5" and 165 becomes "165".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("description", mInfoPerMsg.getDescription());
		params.put("style", mInfoPerMsg.getStyle());
		params.put("hope_purpose", mInfoPerMsg.getHope_purpose());
		params.put("figure", mInfoPerMsg.getFigure() + "");
		params.put("makeup", mInfoPerMsg.getMakeup() + "");
		params.put("hair_color", mInfoPerMsg.getHair_color() + "");
		params.put("color", mInfoPerMsg.getColor() + "");
		params.put("profession", mInfoPerMsg.getProfession());
		params.put("age", mInfoPerMsg.getAge() + "");
		params.put("hips", mInfoPerMsg.getHips() + "");
		params.put("waistline", mInfoPerMsg.getWaistline() + "");
		params.put("bust", mInfoPerMsg.getBust() + "");
		params.put("shoulder_circuit", mInfoPerMsg.getShoulder_circuit() + "");
		params.put("weight", mInfoPerMsg.getWeight() + "");
		params.put("height", mInfoPerMsg.getHeight() + "");
		params.put("face", mInfoPerMsg.getFace() + "");
		

		String jsonStr = UtilHttp.queryStringForPost(msgStr, params);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONArray jsonArray_data = jsonObject.getJSONArray("data");

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	/**
	 * Submits a rating built from mPingjia. It reports only status, success and message, and slot
	 * 3 is never written.
	 */
	public static Object[] addRate(InfoGuWenPingJia mPingjia)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_ADDRATE;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		// rate_type, linked_id and the three scores are sent as text. The content string goes as
		// given.
		exMsg.put("rate_type", mPingjia.getRate_type() + "");
		exMsg.put("content", mPingjia.getContent());
		exMsg.put(LINKED_ID, mPingjia.getLinked_id() + "");
		exMsg.put("professional", mPingjia.getProfessional() + "");
		exMsg.put("response", mPingjia.getResponse() + "");
		exMsg.put("attitude", mPingjia.getAttitude() + "");
		
		// 0 means "no second link"; any other value, negative ones included, is sent as
		// other_linked_id. getRateInfo sends the same key when rate_type is 4.
		int other_linked_id = mPingjia.getOther_linked_id();
		if (other_linked_id != 0)
		{
			exMsg.put("other_linked_id", other_linked_id + "");
		}

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				// Nothing is read on success; a caller tests slot 0 for 0.
				if (jsonObject.getInt("status") == 0) // 无错
				{

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Pages through questions for one consultant. The parameter order is page then pagesize, the
	 * reverse of getConsultantList, so swapped arguments go unnoticed by the compiler.
	 */
	public static Object[] questionList(final int page, final int pagesize, final int type,
			final String consultant_id)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_QUESTIONLIST;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoGuWenQuestion> datas = null;

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		msgStrBuffer.append("&");
		// type is passed through unchanged as the "type" filter, and consultant_id is sent under
		// "cid".
		msgStrBuffer.append(TYPE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(type);
		msgStrBuffer.append("&");
		msgStrBuffer.append("cid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(consultant_id);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoGuWenQuestion>();

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONArray jsonArray_requestdata = jsonObject_data.getJSONArray("reqdata");
					
					for (int i = 0; i < jsonArray_requestdata.length(); i++)
					{
						jsonObject = jsonArray_requestdata.getJSONObject(i);
						InfoGuWenQuestion temp = new InfoGuWenQuestion();
						// Ids, question_type, question_uid and question_is_read are parsed as
						// ints. A string value that is not numeric throws and stops the page.
						temp.setConsultant_question_id(jsonObject.getInt("consultant_question_id"));
						temp.setConsultant_id(jsonObject.getInt("consultant_id"));

						
						temp.setQuestion_content(jsonObject.getString("question_content"));
						temp.setUsername(jsonObject.getString("username"));
						temp.setQuestion_avatar(jsonObject.getString("question_avatar"));
						temp.setQuestion_type(jsonObject.getInt("question_type"));
						
						temp.setQuestion_uid(jsonObject.getInt("question_uid"));
						temp.setQuestion_time(jsonObject.getString("question_time"));
						temp.setQuestion_is_read(jsonObject.getInt("question_is_read"));
						
						
						// Only the thumb_image of each attachment is kept in question_file. The
						// reply lists below keep both thumb and source images.
						JSONArray jsonArray_question_file = jsonObject.getJSONArray("question_file");
						for (int j = 0; j < jsonArray_question_file.length(); j++)
						{
							String question_file = jsonArray_question_file.getJSONObject(j).getString("thumb_image");
							temp.getQuestion_file().add(question_file);
						}
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			objs[3] = datas;
		}
		return objs;
	}

	/**
	 * Loads one question thread from the customer side. The result list starts with the question
	 * itself and is followed by the replies, all as InfoGuWenReply.
	 */
	public static Object[] replyList_customer(final int page, final int pagesize, final int question_id,
			final int custorm)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_REPLYLIST;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoGuWenReply> datas = null;

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		msgStrBuffer.append("&");
		msgStrBuffer.append(QUESTION_ID);
		msgStrBuffer.append("=");
		msgStrBuffer.append(question_id);
		// The custorm value is taken from the local user's uid.
		msgStrBuffer.append("&");
		msgStrBuffer.append("custorm");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoGuWenReply>();

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONObject jsonObject_reqdata = jsonObject_data.getJSONObject("reqdata");

					// The thread root is data.reqdata.question, read before the reply array so it
					// always sits at index 0 of the result.
					JSONObject jsonObject_question = jsonObject_reqdata.getJSONObject("question");

					jsonObject = jsonObject_question;
					InfoGuWenReply temp = new InfoGuWenReply();
					// The question has no reply id, so question_id fills both id fields. A caller
					// cannot tell the root from a reply by id alone, only by its position at index
					// 0.
					temp.setConsultant_reply_id(jsonObject.getInt("question_id"));
					temp.setConsultant_question_id(jsonObject.getInt("question_id"));
					
					temp.setReply_content(jsonObject.getString("question_content"));
					temp.setAvatar_image(jsonObject.getString("avatar_image"));
					
					
					temp.setReply_time(jsonObject.getString("question_time"));

					// Thumb and source images are added in step. Index i of reply_file_1 and of
					// reply_file_2 therefore describe the same attachment.
					JSONArray jsonArray_question_file = jsonObject.getJSONArray("question_file");
					for (int i = 0; i < jsonArray_question_file.length(); i++)
					{
						String file_1 = jsonArray_question_file.getJSONObject(i).getString("thumb_image");
						String file_2 = jsonArray_question_file.getJSONObject(i).getString("source_image");
						temp.getReply_file_1().add(file_1);
						temp.getReply_file_2().add(file_2);
					}
					datas.add(temp);

					// Replies are appended in the order the server sends them, after the root
					// question.
					JSONArray jsonArray_reply = jsonObject_reqdata.getJSONArray("reply");
					for (int i = 0; i < jsonArray_reply.length(); i++)
					{
						jsonObject = jsonArray_reply.getJSONObject(i);
						temp = new InfoGuWenReply();
						temp.setConsultant_reply_id(jsonObject.getInt("consultant_reply_id"));
						temp.setConsultant_question_id(jsonObject.getInt("consultant_question_id"));
						
						temp.setReply_content(jsonObject.getString("reply_content"));
						temp.setUsername(jsonObject.getString("username"));
						temp.setReply_type(jsonObject.getInt("reply_type"));
						
						// uid and role are read only for replies, so the root entry keeps the
						// InfoGuWenReply defaults for uid, role, username and reply_type.
						temp.setUid(jsonObject.getInt("uid"));
						temp.setRole(jsonObject.getInt("role"));
						temp.setReply_time(jsonObject.getString("reply_time"));

						temp.setAvatar_image(jsonObject.getString("avatar_image"));

						JSONArray jsonArray_reply_file = jsonObject.getJSONArray("reply_file");
						for (int j = 0; j < jsonArray_reply_file.length(); j++)
						{
							String file_1 = jsonArray_reply_file.getJSONObject(j).getString("thumb_image");
							String file_2 = jsonArray_reply_file.getJSONObject(j).getString("source_image");
							temp.getReply_file_1().add(file_1);
							temp.getReply_file_2().add(file_2);
						}
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			objs[3] = datas;
		}
		return objs;
	}

	/**
	 * Same thread parser as replyList_customer for the consultant side. The only difference is
	 * that the local uid is sent as consultant_uid instead of custorm.
	 */
	public static Object[] replyList_consultant(final int page, final int pagesize, final int question_id,
			final int consultant_uid)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_REPLYLIST;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoGuWenReply> datas = null;

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		msgStrBuffer.append("&");
		msgStrBuffer.append(QUESTION_ID);
		msgStrBuffer.append("=");
		msgStrBuffer.append(question_id);
		// The last parameter is filled from the local user's uid.
		msgStrBuffer.append("&");
		msgStrBuffer.append("consultant_uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoGuWenReply>();

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONObject jsonObject_reqdata = jsonObject_data.getJSONObject("reqdata");

					JSONObject jsonObject_question = jsonObject_reqdata.getJSONObject("question");

					jsonObject = jsonObject_question;
					InfoGuWenReply temp = new InfoGuWenReply();
					// The root question is built exactly as in the customer variant: question_id
					// fills both id fields, and the question's content, avatar and time are used.
					temp.setConsultant_reply_id(jsonObject.getInt("question_id"));
					temp.setConsultant_question_id(jsonObject.getInt("question_id"));
					temp.setReply_content(jsonObject.getString("question_content"));
					temp.setAvatar_image(jsonObject.getString("avatar_image"));
					temp.setReply_time(jsonObject.getString("question_time"));

					JSONArray jsonArray_question_file = jsonObject.getJSONArray("question_file");
					for (int i = 0; i < jsonArray_question_file.length(); i++)
					{
						String file_1 = jsonArray_question_file.getJSONObject(i).getString("thumb_image");
						String file_2 = jsonArray_question_file.getJSONObject(i).getString("source_image");
						temp.getReply_file_1().add(file_1);
						temp.getReply_file_2().add(file_2);
					}
					datas.add(temp);

					// The replies follow the root in server order, each with paired thumb and
					// source image lists.
					JSONArray jsonArray_reply = jsonObject_reqdata.getJSONArray("reply");
					for (int i = 0; i < jsonArray_reply.length(); i++)
					{
						jsonObject = jsonArray_reply.getJSONObject(i);
						temp = new InfoGuWenReply();
						temp.setConsultant_reply_id(jsonObject.getInt("consultant_reply_id"));
						temp.setConsultant_question_id(jsonObject.getInt("consultant_question_id"));
						temp.setReply_content(jsonObject.getString("reply_content"));
						temp.setUsername(jsonObject.getString("username"));
						temp.setReply_type(jsonObject.getInt("reply_type"));
						temp.setUid(jsonObject.getInt("uid"));
						temp.setRole(jsonObject.getInt("role"));
						temp.setReply_time(jsonObject.getString("reply_time"));
						
						temp.setAvatar_image(jsonObject.getString("avatar_image"));

						JSONArray jsonArray_reply_file = jsonObject.getJSONArray("reply_file");
						for (int j = 0; j < jsonArray_reply_file.length(); j++)
						{
							String file_1 = jsonArray_reply_file.getJSONObject(j).getString("thumb_image");
							String file_2 = jsonArray_reply_file.getJSONObject(j).getString("source_image");
							temp.getReply_file_1().add(file_1);
							temp.getReply_file_2().add(file_2);
						}
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			objs[3] = datas;
		}
		return objs;
	}

	/**
	 * Posts one reply to the question whose id is held in mInfoGuWenReply. Slot 3 receives the
	 * integer data.result.
	 */
	public static Object[] addReply(InfoGuWenReply mInfoGuWenReply)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_ADDREPLY;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		// Only the question id, content and reply_type are sent; the other fields of the reply
		// object are ignored here.
		exMsg.put(QUESTION_ID, mInfoGuWenReply.getConsultant_question_id() + "");
		exMsg.put("content", mInfoGuWenReply.getReply_content());
		exMsg.put("reply_type", mInfoGuWenReply.getReply_type() + "");

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					objs[3] = jsonObject_data.getInt("result");
				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Uploads one image file as a multipart POST together with its index, type and linked_id. It
	 * returns only status, success and message.
	 */
	public static Object[] addImage(final String picPath, final int image_index, final int type, final int linked_id)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_ADDIMAGE;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, ContentBody> exbodys = new HashMap<String, ContentBody>();

		try
		{
			// Text parts are encoded as UTF-8 strings; for example, image_index 2 becomes the part
			// "2".
			exbodys.put(IMAGE_INDEX,
					new StringBody(image_index + "", Charset.forName(HTTP.UTF_8)));
			exbodys.put(TYPE,
					new StringBody(type + "", Charset.forName(HTTP.UTF_8)));
			exbodys.put(LINKED_ID,
					new StringBody(linked_id + "", Charset.forName(HTTP.UTF_8)));

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// picPath is not checked here. Any exception raised while the parts are built or sent
			// falls to the catch below, which returns the array with whatever slots were already
			// set.
			File file = new File(picPath);
			exbodys.put("pic", new FileBody(file));

			// queryStringForPostWithFile carries the file part; a null result turns the whole
			// return into null.
			String jsonStr = UtilHttp.queryStringForPostWithFile(msgStr, exbodys);

			if (null == jsonStr)
			{
				objs = null;
			}
			else
			{
				UtilLog.log(TAG, jsonStr);
				JSONObject jsonObject;

				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				// Success needs no further parsing; the caller reads slot 0.
				if (jsonObject.getInt("status") == 0) // 无错
				{

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}

			}

		}
		catch (Exception e1)
		{
			// This catch takes every Exception, not only JSON errors, so I/O failures also end
			// here with a non-null array.
			e1.printStackTrace();
		}
		return objs;
	}

	/**
	 * Sends the given param_ids string unchanged as a form field. Slot 3 receives the integer
	 * data.result.
	 */
	public static Object[] addOpenWardrobeAndCat(String param_ids)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_ADDOPENWARDROBEANDCAT;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		exMsg.put("param_ids", param_ids);

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					objs[3] = jsonObject_data.getInt("result");
				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Reads wardrobe items grouped by category. The result shape depends on isCustorm: a map of
	 * category id to item ids, or a list of InfoTagCount with full item details.
	 */
	public static Object[] custormGetWardrobeAndCat(boolean isCustorm, String custorm_uid)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_CUSTORMGETWARDROBEANDCAT;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		// Only the non-customer call names whose wardrobe to read. With isCustorm true the
		// custorm_uid argument is not sent.
		if (isCustorm)
		{

		}
		else
		{
			msgStrBuffer.append("&");
			msgStrBuffer.append("custorm_uid");
			msgStrBuffer.append("=");
			msgStrBuffer.append(custorm_uid);
		}

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					// The same data array is parsed into two different types. Callers must cast
					// slot 3 to match the flag they passed.
					if (isCustorm)
					{
						JSONArray jsonArray_data = jsonObject.getJSONArray("data");
						// Example: data [{cat_id:"3", wardrobe:[{id:"10"},{id:"11"}]}] becomes
						// {"3" -> ["10","11"]}. A repeated cat_id replaces the earlier list.
						HashMap<String, ArrayList<String>> data = new HashMap<String, ArrayList<String>>();
						for (int i = 0; i < jsonArray_data.length(); i++)
						{
							JSONObject jsonObject_cat = jsonArray_data.getJSONObject(i);
							String cat_id_str = jsonObject_cat.getString("cat_id");
							ArrayList<String> wardrobe_ids = new ArrayList<String>();
							JSONArray wardrobe = jsonObject_cat.getJSONArray("wardrobe");
							for (int j = 0; j < wardrobe.length(); j++)
							{
								JSONObject jsonObject_wardrobe = wardrobe.getJSONObject(j);
								String wardrobe_id = jsonObject_wardrobe.getString("id");
								wardrobe_ids.add(wardrobe_id);
							}
							data.put(cat_id_str, wardrobe_ids);
						}
						objs[3] = data;
					}
					else
					{
						JSONArray jsonArray_data = jsonObject.getJSONArray("data");
						ArrayList<InfoTagCount> data = new ArrayList<InfoTagCount>();
						ArrayList<String> catIds = new ArrayList<String>();
						for (int i = 0; i < jsonArray_data.length(); i++)
						{
							JSONObject jsonObject_cat = jsonArray_data.getJSONObject(i);

							// An entry is kept unless its cat_id is -1 and its wardrobe is empty.
							// So a -1 category with items is kept, and any other category is kept
							// even when empty.
							if ((jsonObject_cat.getInt("cat_id") != -1) || (jsonObject_cat.getJSONArray("wardrobe").length() > 0))
							{
								InfoTagCount mInfoTagCount = new InfoTagCount();
								mInfoTagCount.setId(jsonObject_cat.getInt("cat_id"));
								mInfoTagCount.setTag(jsonObject_cat.getString("cat_name"));

								JSONArray wardrobes = jsonObject_cat.getJSONArray("wardrobe");
								for (int j = 0; j < wardrobes.length(); j++)
								{
									InfoCloth mInfoCloth = new InfoCloth();
									JSONObject jsonObject_wardrobe = wardrobes.getJSONObject(j);
									// The first item's image becomes the category's preview path.
									// An empty category gets no preview.
									if (j == 0)
									{
										mInfoTagCount.setRemoteImagePath(jsonObject_wardrobe.getString("img"));
									}

									mInfoCloth.setId(jsonObject_wardrobe.getInt("id"));
									// The same id fills both the numeric id and the string remote
									// id, for example 10 and "10".
									mInfoCloth.setRemoteId(jsonObject_wardrobe.getInt("id")+"");
									mInfoCloth.setRemoteImgPath(jsonObject_wardrobe.getString("img"));
									mInfoCloth.setWidth(jsonObject_wardrobe.getInt("width"));
									mInfoCloth.setHeight(jsonObject_wardrobe.getInt("height"));

									mInfoTagCount.getmInfoCloth().add(mInfoCloth);
								}
								// The count equals the number of items parsed, so it always
								// matches the size of the cloth list on the tag.
								mInfoTagCount.setCount(wardrobes.length());
								data.add(mInfoTagCount);
							}

						}
						objs[3] = data;
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Posts a new question to consultant cid with its text and type. Slot 3 receives the integer
	 * data.result.
	 */
	public static Object[] addQuestion(final String cid, final String content, final int question_type)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_ADDQUESTION;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		// cid + "" turns a null cid into the text "null" rather than leaving the field out.
		exMsg.put("cid", cid + "");
		exMsg.put("content", content);
		exMsg.put("question_type", question_type + "");

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					objs[3] = jsonObject_data.getInt("result");
				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Sends a partial update of the local user's consultant profile as a multipart POST. Each
	 * field is included only when it is set, which lets callers update single fields.
	 */
	public static Object[] updateMemberConsultant(InfoGuWenSelfApply mInfoGuWenSelfApply, boolean isPrice)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_UPDATEMEMBERCONSULTANT;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());


		HashMap<String, ContentBody> exbodys = new HashMap<String, ContentBody>();

		try
		{
			// A null string field is skipped, so the server keeps its stored value. An empty
			// string is still sent and can therefore clear a field.
			if (mInfoGuWenSelfApply.getTel() != null)
			{
				exbodys.put("tel", new StringBody(mInfoGuWenSelfApply.getTel() + "",
						Charset.forName(HTTP.UTF_8)));
			}

			if (mInfoGuWenSelfApply.getQq() != null)
			{
				exbodys.put("qq", new StringBody(mInfoGuWenSelfApply.getQq() + "",
						Charset.forName(HTTP.UTF_8)));
			}

			if (mInfoGuWenSelfApply.getWeibo() != null)
			{
				exbodys.put("weibo", new StringBody(mInfoGuWenSelfApply.getWeibo() + "",
						Charset.forName(HTTP.UTF_8)));
			}

			if (mInfoGuWenSelfApply.getWechat() != null)
			{
				exbodys.put("wechat", new StringBody(mInfoGuWenSelfApply.getWechat() + "",
						Charset.forName(HTTP.UTF_8)));
			}

			if (mInfoGuWenSelfApply.getBase() != null)
			{
				exbodys.put("base", new StringBody(mInfoGuWenSelfApply.getBase() + "", Charset.forName(HTTP.UTF_8)));
			}

			if (mInfoGuWenSelfApply.getSpecial() != null)
			{
				exbodys.put("special", new StringBody(mInfoGuWenSelfApply.getSpecial() + "",
						Charset.forName(HTTP.UTF_8)));
			}

			if (mInfoGuWenSelfApply.getBank_id() != null)
			{
				exbodys.put("bank_id", new StringBody(mInfoGuWenSelfApply.getBank_id() + "",
						Charset.forName(HTTP.UTF_8)));
			}

			if (mInfoGuWenSelfApply.getBank_name() != null)
			{
				exbodys.put("bank_name", new StringBody(mInfoGuWenSelfApply.getBank_name() + "",
						Charset.forName(HTTP.UTF_8)));
			}
			if (mInfoGuWenSelfApply.getBank_cardnum() != null)
			{
				exbodys.put("bank_cardnum", new StringBody(mInfoGuWenSelfApply.getBank_cardnum() + "",
						Charset.forName(HTTP.UTF_8)));
			}
			if (mInfoGuWenSelfApply.getBank_account() != null)
			{
				exbodys.put("bank_account", new StringBody(mInfoGuWenSelfApply.getBank_account() + "",
						Charset.forName(HTTP.UTF_8)));
			}
			// -1 is the "unchanged" sentinel for reply_type; every other value is sent.
			if (mInfoGuWenSelfApply.getReply_type() != -1)
			{
				exbodys.put("reply_type", new StringBody(mInfoGuWenSelfApply.getReply_type() + "",
						Charset.forName(HTTP.UTF_8)));
			}

			// The avatar file is attached only for a non-empty path. A missing file is not checked
			// here, and any failure reaches the outer catch.
			if (mInfoGuWenSelfApply.getPic() != null && (!mInfoGuWenSelfApply.getPic().equals("")))
			{
				File file = new File(mInfoGuWenSelfApply.getPic() + "");
				exbodys.put(PIC, new FileBody(file));
			}
			
			// Prices are sent only when isPrice is true, so the same object can update contact or
			// bank data without touching prices.
			if (isPrice)
			{
				
				if (mInfoGuWenSelfApply.getPrice_once() != null )
				{
					exbodys.put("price_once", new StringBody(mInfoGuWenSelfApply.getPrice_once() + "",
							Charset.forName(HTTP.UTF_8)));
				}
				if (mInfoGuWenSelfApply.getPrice() != null )
				{
					exbodys.put("price", new StringBody(mInfoGuWenSelfApply.getPrice() + "",
							Charset.forName(HTTP.UTF_8)));
				}
			}

			// The URL is taken straight from the buffer; the uid and key are the only query
			// parameters.
			String jsonStr = UtilHttp.queryStringForPostWithFile(msgStrBuffer.toString(), exbodys);

			if (null == jsonStr)
			{
				objs = null;
			}
			else
			{
				UtilLog.log(TAG, jsonStr);
				JSONObject jsonObject;

				// The inner try catches JSON errors after the response arrived. The outer one
				// catches failures while building parts or sending, and in both cases a non-null
				// array is returned.
				try
				{
					jsonObject = new JSONObject(jsonStr);
					objs[0] = jsonObject.getInt("status");
					objs[1] = jsonObject.getBoolean("success");

					if (jsonObject.getInt("status") == 0) // 无错
					{
						JSONObject jsonObject_data = jsonObject.getJSONObject("data");
						objs[3] = jsonObject_data.getInt("result");
					}
					else
					{
						objs[2] = jsonObject.getString("message");// 错误信息
						UtilLog.log(TAG, objs[2] + "");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return objs;
	
	}

	/**
	 * Reads the local user's consultant settings back as an InfoGuWenSelfApply. This is the same
	 * type updateMemberConsultant sends, so a caller can edit the result and post it back.
	 */
	public static Object[] memberConsultantInfo()
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_MEMBERCONSULTANTINFO;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// An empty form is posted; the uid and key in the URL are the only inputs.
		HashMap<String, String> exMsg = new HashMap<String, String>();

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					InfoGuWenSelfApply temp = new InfoGuWenSelfApply();
					// The server keys map onto differently named fields: special_service to
					// special and price_month to price, while price_once and reply_type keep their
					// names.
					temp.setSpecial(jsonObject_data.getString("special_service"));
					temp.setPrice(jsonObject_data.getString("price_month"));
					temp.setPrice_once(jsonObject_data.getString("price_once"));
					
					temp.setReply_type(jsonObject_data.getInt("reply_type"));

					objs[3] = temp;
				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	}

	/**
	 * Lists the consultant's customers filtered by service_status. The entries use the same
	 * InfoMyGuWen type as myConsultantList but carry customer-side names and counters.
	 */
	public static Object[] myCustorm(final int pagesize, final int page, final int service_status)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_MYCUSTORM;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);
		ArrayList<InfoMyGuWen> datas = null;

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		// service_status comes before the paging pair in the query; the order is irrelevant to the
		// server but keeps URLs comparable in logs.
		msgStrBuffer.append("&");
		msgStrBuffer.append("service_status");
		msgStrBuffer.append("=");
		msgStrBuffer.append(service_status);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			// The request URL is logged here instead of the response body.
			UtilLog.log(TAG, msgStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					datas = new ArrayList<InfoMyGuWen>();

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONArray jsonArray_requestdata = jsonObject_data.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray_requestdata.length(); i++)
					{
						jsonObject = jsonArray_requestdata.getJSONObject(i);
						InfoMyGuWen temp = new InfoMyGuWen();
						
						temp.setConsultant_id(jsonObject.getString("consultant_id"));
						temp.setConsultant_uid(jsonObject.getString("con_uid"));
						temp.setCustorm_uid(jsonObject.getString("custorm_uid"));
						
						
						temp.setReply_type(jsonObject.getInt("reply_type"));
						temp.setReply_count(jsonObject.getInt("reply_count"));
						temp.setService_count(jsonObject.getString("service_count"));
						// Username and avatar come from the cus_ keys, so on this list they
						// describe the customer, not the consultant.
						temp.setUsername(jsonObject.getString("cus_username"));
						temp.setAvatar(jsonObject.getString("cus_avatar"));
						temp.setPrice_month(jsonObject.getInt("price_month"));
						temp.setService_status(jsonObject.getInt("service_status"));
						
						temp.setService_time_type(jsonObject.getInt("service_time_type"));
						
						
						String start_time = UtilDate.getDateFormate(jsonObject.getLong("start_time"));
						temp.setStart_time(start_time);
						String end_time = UtilDate.getDateFormate(jsonObject.getLong("end_time"));
						temp.setEnd_time(end_time);
						
						// The consultant-side unread counters are stored separately, unlike
						// myConsultantList, which folds its three customer counters into a single
						// newMsg flag.
						temp.setCon_feedback_count(jsonObject.getInt("con_feedback_count"));
						temp.setCon_question_count(jsonObject.getInt("con_question_count"));
						temp.setSuccess_buy_count(jsonObject.getInt("success_buy_count"));
						temp.setTime(jsonObject.getString("time"));
						
						datas.add(temp);
					}

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			objs[3] = datas;
		}
		return objs;
	
	}

	/**
	 * Loads a customer's style profile and reports for a consultant. The result in slot 3 is an
	 * InfoPerMsg with bitmaps and reports filled.
	 */
	public static Object[] getCustormInfo(int custorm_uid, int con_uid)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETCUSTORMINFO;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append("custorm_uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(custorm_uid);
		msgStrBuffer.append("&");
		msgStrBuffer.append("consultant_uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(con_uid);

		objs = new Object[4];

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;
			// Created before parsing; the finally block below publishes it even when parsing stops
			// part way.
			InfoPerMsg data = new InfoPerMsg();

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					ArrayList<InfoGuwenSelfReport> reports = new ArrayList<InfoGuwenSelfReport>();
					
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					data.setRecent_photo(jsonObject_data.getString("recent_photo"));
					data.setStyle(jsonObject_data.getString("style"));
					data.setHope_purpose(jsonObject_data.getString("hope_purpose"));
					
					// Unlike getDetail there is no null test, only the blank test. A missing key
					// makes getString throw, which ends parsing for all later fields.
					if (!jsonObject_data.getString("hair_color").equals(""))
					{
						data.setHair_color(jsonObject_data.getInt("hair_color"));	
					}
					if (!jsonObject_data.getString("color").equals(""))
					{
						data.setColor(jsonObject_data.getInt("color"));	
					}
					if (!jsonObject_data.getString("face").equals(""))
					{
						data.setFace(jsonObject_data.getInt("face"));	
					}
					data.setProfession(jsonObject_data.getString("profession"));
					
					if (!jsonObject_data.getString("hips").equals(""))
					{
						data.setHips((float)jsonObject_data.getDouble("hips"));
					}
					if (!jsonObject_data.getString("waistline").equals(""))
					{
						data.setWaistline((float)jsonObject_data.getDouble("waistline"));
					}
					if (!jsonObject_data.getString("bust").equals(""))
					{
						data.setBust((float)jsonObject_data.getDouble("bust"));
					}
					if (!jsonObject_data.getString("shoulder_circuit").equals(""))
					{
						data.setShoulder_circuit((float)jsonObject_data.getDouble("shoulder_circuit"));
					}
					if (!jsonObject_data.getString("height").equals(""))
					{
						data.setHeight(jsonObject_data.getInt("height"));
					}
					if (!jsonObject_data.getString("weight").equals(""))
					{
						data.setWeight(jsonObject_data.getInt("weight"));
					}
					if (!jsonObject_data.getString("age").equals(""))
					{
						data.setAge(jsonObject_data.getInt("age"));
					}
					if (!jsonObject_data.getString("makeup").equals(""))
					{
						data.setMakeup(jsonObject_data.getInt("makeup"));
					}
					data.setDescription(jsonObject_data.getString("description"));
					if (!jsonObject_data.getString("figure").equals(""))
					{
						data.setFigure(jsonObject_data.getInt("figure"));
					}
					
					JSONArray jsonObject_recent_photo = jsonObject_data.getJSONArray("recent_photo");
					for (int i = 0; i < jsonObject_recent_photo.length(); i++)
					{
						JSONObject jsonObject_temp = jsonObject_recent_photo.getJSONObject(i);
						String bitmapPath = jsonObject_temp.getString("dress_img");
						String dress_id = jsonObject_temp.getString("dress_id");
						data.bitmaps.put(dress_id, bitmapPath);
					}
					
					// report entries are keyed "1", "2", ...
					JSONObject jsonObject_report = jsonObject_data.getJSONObject("report");
					// A gap in the numbering, such as keys "1" and "3", makes getJSONObject("2")
					// throw on the second pass, so the reports after the gap are lost.
					for (int i = 0; i < jsonObject_report.length(); i++)
					{
						JSONObject jsonObject_temp = jsonObject_report.getJSONObject((i + 1) + "");	
						InfoGuwenSelfReport temp = new InfoGuwenSelfReport();
						temp.setConsultant_report_id(jsonObject_temp.getString("consultant_report_id"));
						temp.setReport_content(jsonObject_temp.getString("report_content"));
						temp.setReport_type(jsonObject_temp.getString("report_type"));
						temp.setReport_title(jsonObject_temp.getString("report_title"));
						// Reports go into data.reports, the list carried on the returned
						// InfoPerMsg.
						data.reports.add(temp);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}finally{
				
				// The finally block writes slot 3 on every path where a body arrived: an empty
				// profile on nonzero status and a partial one after a parse error.
				objs[3] = data;
			}
		}
		return objs;
	
	}
	
	
	/**
	 * Posts report contents keyed by uid and report type in a single form.
	 */
	public static Object[] addReport(String uid, ArrayList<InfoGuwenSelfReport> reports)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_ADDREPORT;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < reports.size() ; i++)
		{
			InfoGuwenSelfReport temp = reports.get(i);
			// The form key combines uid and type, for example uid "12" and type "3" give
			// "data[12_3]". Two reports of the same type collide in the HashMap, and the later
			// content wins.
			exMsg.put("data[" +uid+ "_" + temp.getReport_type() + "]", temp.getReport_content());
		}
		
		
		String tempStr = sBuilder.toString();
		if (tempStr.length() > 0)
		{
			tempStr = tempStr.substring(0, tempStr.length() - 1);
		}

		// An empty reports list still posts, with only the URL's uid and key.
		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{

					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					objs[3] = jsonObject_data.getInt("result");
				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	/**
	 * Fetches one order by serial and turns it into an InfoGuWenPrice holding the service range,
	 * prices, pay status and payment channel URLs.
	 */
	public static Object[] getOrder(String sn)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETORDER;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append("sn");
		msgStrBuffer.append("=");
		msgStrBuffer.append(sn);
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			// Logs the request URL, not the response.
			UtilLog.log(TAG, msgStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					InfoGuWenPrice data = null;
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					data = new InfoGuWenPrice();
					
					// Server keys map onto differently named fields: service_time_type to lt,
					// voucher_amount to coupons and order_pay_price to finalPrice, all as strings.
					data.setLt(jsonObject_data.getString("service_time_type"));
					data.setPrice(jsonObject_data.getString("service_price"));

					data.setStart(jsonObject_data.getString("start_time"));
					data.setEnd(jsonObject_data.getString("end_time"));
					
					data.setCoupons(jsonObject_data.getString("voucher_amount"));
					data.setFinalPrice(jsonObject_data.getString("order_pay_price"));
					
					data.setPay_status(jsonObject_data.getInt("pay_status"));
					// Channel URLs are appended to the list the fresh InfoGuWenPrice exposes
					// through getYibaoUrls, in payOption order.
					ArrayList<String> yibaoUrls = data.getYibaoUrls();
					JSONArray payOption = jsonObject_data.getJSONArray("payOption");
					for (int i = 0; i < payOption.length(); i++)
					{
						String string = payOption.getJSONObject(i).getString("channel_url");
						yibaoUrls.add(string);
					}
					
					objs[3] = data;

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	
	/**
	 * Reads the rating already given for a linked item and returns it as an InfoGuWenPingJia in
	 * slot 3.
	 */
	public static Object[] getRateInfo(int rate_type, int linked_id, int con_uid)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETRATEINFO;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append("rate_type");
		msgStrBuffer.append("=");
		msgStrBuffer.append(rate_type);
		
		// rate_type 4 also sends con_uid as other_linked_id. For example, (4, 9, 21) gives
		// "&linked_id=9&other_linked_id=21", while any other type sends only linked_id.
		if (rate_type == 4)
		{
			msgStrBuffer.append("&");
			msgStrBuffer.append("linked_id");
			msgStrBuffer.append("=");
			msgStrBuffer.append(linked_id);
			
			msgStrBuffer.append("&");
			msgStrBuffer.append("other_linked_id");
			msgStrBuffer.append("=");
			msgStrBuffer.append(con_uid);
			
		}
		else
		{
			msgStrBuffer.append("&");
			msgStrBuffer.append("linked_id");
			msgStrBuffer.append("=");
			msgStrBuffer.append(linked_id);
		}
		


		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					InfoGuWenPingJia mInfoGuWenPingJia  = new InfoGuWenPingJia();
					// Blank scores are skipped so getInt does not throw on "". An unrated field
					// keeps the InfoGuWenPingJia default.
					if (!jsonObject_data.getString("professional_score").equals(""))
					{
						mInfoGuWenPingJia.setProfessional(jsonObject_data.getInt("professional_score"));
					}
					if (!jsonObject_data.getString("response_score").equals(""))
					{
						mInfoGuWenPingJia.setResponse(jsonObject_data.getInt("response_score"));
					}
					if (!jsonObject_data.getString("attitude_score").equals(""))
					{
						mInfoGuWenPingJia.setAttitude(jsonObject_data.getInt("attitude_score"));
					}
					
					mInfoGuWenPingJia.setContent(jsonObject_data.getString("rate_content"));
					mInfoGuWenPingJia.setRate_time(jsonObject_data.getString("rate_time"));
					
					// consultant_rate_id is guarded the same way; a blank id means the returned
					// object keeps its default id.
					if (!jsonObject_data.getString("consultant_rate_id").equals(""))
					{
						mInfoGuWenPingJia.setConsultant_rate_id(jsonObject_data.getInt("consultant_rate_id"));
					}
					
					objs[3] = mInfoGuWenPingJia;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	}

	/**
	 * Reads the service counters for one consultant, one InfoGuWenSelfStatus per entry of
	 * data.list.
	 */
	public static Object[] serviceStatus(String consultant_uid)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_SERVICESTATUS;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append("consultant_uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(consultant_uid);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					ArrayList<InfoGuWenSelfStatus> obj = new ArrayList<InfoGuWenSelfStatus>();
					
					JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++)
					{
						InfoGuWenSelfStatus temp = new InfoGuWenSelfStatus();
						JSONObject jsonObject_ = jsonArray.getJSONObject(i);
						// Both fields are ints. An entry missing either key throws and leaves slot
						// 3 null, because the list is assigned only after the loop.
						temp.setCount(jsonObject_.getInt("count"));
						temp.setService_count(jsonObject_.getInt("service_count"));
						obj.add(temp);
					}
					
					objs[3] = obj;
				

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Pages through ratings left for a consultant. All score fields are kept as strings.
	 */
	public static Object[] getComment(String consultant_uid, int pageSize, int page)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETCOMMENT;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		// Five slots are allocated, but only slots 0 to 3 are filled.
		objs = new Object[5];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pageSize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		msgStrBuffer.append("&");
		msgStrBuffer.append("consultant_uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(consultant_uid);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;
			ArrayList<InfoGuWenComment> data = null;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					data = new ArrayList<InfoGuWenComment>();
					
					JSONArray jsonObject_data = jsonObject.getJSONObject("data").getJSONArray("reqdata");
					for (int i = 0; i < jsonObject_data.length(); i++)
					{
						jsonObject = jsonObject_data.getJSONObject(i);
						InfoGuWenComment temp = new InfoGuWenComment();
						temp.setCustorm_uid(jsonObject.getString("custorm_uid"));
						temp.setProfessional_score(jsonObject.getString("professional_score"));
						temp.setResponse_score(jsonObject.getString("response_score"));
						temp.setAttitude_score(jsonObject.getString("attitude_score"));
						temp.setRate_content(jsonObject.getString("rate_content"));
						temp.setRate_time(jsonObject.getString("rate_time"));
						
						temp.setUsername(jsonObject.getString("username"));
						temp.setTotal_score(jsonObject.getString("total_score"));
						temp.setAvatar_image(jsonObject.getString("avatar_image"));
						
						data.add(temp);
					}
				

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}finally{
				
				// In the finally block, so slot 3 holds null on nonzero status and a partial list
				// if an entry fails to parse.
				objs[3] = data;
			}
		}
		return objs;
	
	
	
	}

	/**
	 * Pages through customers of the consultant named by consultant_uid, using the customer-side
	 * keys as myCustorm does but without its counters.
	 */
	public static Object[] showCustorm(String consultant_uid, int pageSize, int page)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_SHOWCUSTORM;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[5];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pageSize);
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		msgStrBuffer.append("&");
		msgStrBuffer.append("consultant_uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(consultant_uid);

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;
			ArrayList<InfoMyGuWen> data = null;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status") == 0) // 无错
				{
					data = new ArrayList<InfoMyGuWen>();
					
					JSONArray jsonObject_data = jsonObject.getJSONObject("data").getJSONArray("reqdata");
					for (int i = 0; i < jsonObject_data.length(); i++)
					{
						jsonObject = jsonObject_data.getJSONObject(i);
						InfoMyGuWen temp = new InfoMyGuWen();
						
						temp.setConsultant_id(jsonObject.getString("consultant_id"));
						temp.setConsultant_uid(jsonObject.getString("con_uid"));
						temp.setCustorm_uid(jsonObject.getString("custorm_uid"));
						
						
						temp.setReply_type(jsonObject.getInt("reply_type"));
						temp.setReply_count(jsonObject.getInt("reply_count"));
						temp.setService_count(jsonObject.getString("service_count"));
						temp.setUsername(jsonObject.getString("cus_username"));
						temp.setAvatar(jsonObject.getString("cus_avatar"));
						temp.setPrice_month(jsonObject.getInt("price_month"));
						temp.setService_status(jsonObject.getInt("service_status"));
						
						temp.setService_time_type(jsonObject.getInt("service_time_type"));
						
						
						String start_time = UtilDate.getDateFormate(jsonObject.getLong("start_time"));
						temp.setStart_time(start_time);
						String end_time = UtilDate.getDateFormate(jsonObject.getLong("end_time"));
						temp.setEnd_time(end_time);
						
						data.add(temp);
					}
				

				}
				else
				{
					objs[2] = jsonObject.getString("message");// 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}finally{
				
				// Published in the finally block, with the same null-or-partial outcomes as
				// getComment.
				objs[3] = data;
			}
		}
		return objs;
	}

	/**
	 * Sends an image into a chat thread as a multipart POST to the fixed chat.add endpoint,
	 * returning an InfoNetReturn instead of an array.
	 */
	public static InfoNetReturn sendLetterImage(int consutantUid, String picPath, int type)
	{
		
		String pathString = UtilHttp.HOST + "chat.add";
		
		// Created before the try; after any exception it is returned with whatever fields were
		// already set. Only a null response body turns the result into null.
		InfoNetReturn infoNetReturn = new InfoNetReturn();
		System.out.println("uid: " + consutantUid);
		try
		{
			StringBuffer sb = new StringBuffer(pathString);
			sb.append("?");
			sb.append("uid");
			sb.append("=");
			sb.append(Constant.mLocalUser.getUid());
			sb.append("&");
			sb.append("key");
			sb.append("=");
			sb.append(Constant.mLocalUser.getKey());
			
			pathString = sb.toString();
			
			UtilLog.log(TAG, pathString);

			HashMap<String, ContentBody> bodys = new HashMap<String, ContentBody>();
			bodys.put("user_id",
					new StringBody(consutantUid + "", Charset.forName(HTTP.UTF_8)));
			// The text part is always empty, so this call carries only the picture.
			bodys.put("message",
					new StringBody("", Charset.forName(HTTP.UTF_8)));
			// type selects which side the local user is on. For example, with consutantUid 42 and
			// local uid 7, type 1 sends consultant_uid 42 and custorm 7, and type 2 sends
			// consultant_uid 7 and custorm 42. Any other type sends neither.
			if (type == 1)
			{
				bodys.put("consultant_uid", new StringBody(consutantUid
						+ "", Charset.forName(HTTP.UTF_8)));
				bodys.put("consultant",
						new StringBody("1", Charset.forName(HTTP.UTF_8)));
				bodys.put("custorm", new StringBody(Constant.mLocalUser
						.getUid() + "", Charset.forName(HTTP.UTF_8)));
			}
			else if (type == 2)
			{
				bodys.put("consultant_uid", new StringBody(Constant.mLocalUser
						.getUid() + "", Charset.forName(HTTP.UTF_8)));
				bodys.put("consultant",
						new StringBody("1", Charset.forName(HTTP.UTF_8)));
				bodys.put("custorm",
						new StringBody(consutantUid + "", Charset.forName(HTTP.UTF_8)));
			}
			// The file is wrapped without checks; a bad path reaches the catch below.
			File file = new File(picPath);
			FileBody fileBody = new FileBody(file);
			bodys.put("pic", fileBody);
			String jsonStr = UtilHttp.queryStringForPostWithFile(pathString, bodys);

			if (null == jsonStr)
			{
				infoNetReturn = null;
			}
			else
			{
				UtilLog.log(TAG, jsonStr);

				JSONObject jsonObject = new JSONObject(jsonStr);
				infoNetReturn.setStatus(jsonObject.getInt("status"));
				infoNetReturn.setSuccess(jsonObject.getBoolean("success"));
				
				
				// Only the message is kept on failure. On success the data object is read but not
				// stored.
				if (infoNetReturn.getStatus() != 0)
				{
					infoNetReturn.setMessage(jsonObject.getString("message"));
					System.out.println(infoNetReturn.getMessage());
				}
				else
				{
					JSONObject object = jsonObject.getJSONObject("data");
				}

			}
			

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		

		return infoNetReturn;

	}

	/**
	 * Loads the local consultant's earnings: a total amount and a page of buyer orders, both
	 * returned together as an InfoIncome in slot 3.
	 */
	public static Object[] income(int pagesize, int page)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_INCOME;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		
		// consultant_uid is the local uid, so this call can only report the caller's own income.
		msgStrBuffer.append("&");
		msgStrBuffer.append("consultant_uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  == 0) // 无错
				{
					InfoIncome mInfoIncome = new InfoIncome();
					
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					
					mInfoIncome.setTotal_amount(jsonObject_data.getString("total_amount"));
					
					ArrayList<InfoBuyer> infoBuyers = new ArrayList<InfoBuyer>();
					// Orders sit at data.order_list.reqdata, one level deeper than the other list
					// calls.
					JSONObject jsonObject_order_list = jsonObject_data.getJSONObject("order_list");
					JSONArray jsonArray_reqdata = jsonObject_order_list.getJSONArray("reqdata");
					for (int i = 0; i < jsonArray_reqdata.length(); i++)
					{
						JSONObject jsonObject_child = jsonArray_reqdata.getJSONObject(i);
						InfoBuyer temp = new InfoBuyer();
						temp.setConsultant_order_id(jsonObject_child.getString("consultant_order_id"));
						temp.setOrder_sn(jsonObject_child.getString("order_sn"));
						temp.setService_type(jsonObject_child.getString("service_type"));
						
						temp.setService_time_type(jsonObject_child.getString("service_time_type"));
						
						// Times are formatted through UtilDate like the other lists, while prices
						// and ids stay strings.
						String start_time = UtilDate.getDateFormate(jsonObject_child.getLong("start_time"));
						temp.setStart_time(start_time);
						String end_time = UtilDate.getDateFormate(jsonObject_child.getLong("end_time"));
						temp.setEnd_time(end_time);
						
						temp.setConsultant_uid(jsonObject_child.getString("consultant_uid"));
						temp.setCon_avatar(jsonObject_child.getString("con_avatar"));
						temp.setCon_username(jsonObject_child.getString("con_username"));
						temp.setCus_avatar(jsonObject_child.getString("cus_avatar"));
						temp.setCus_username(jsonObject_child.getString("cus_username"));
						temp.setService_price(jsonObject_child.getString("service_price"));
						
						// Buyers are added to the list held by the InfoIncome itself, so the
						// result carries them without a separate slot.
						mInfoIncome.getmInfoBuyers().add(temp);
					}
					
					objs[3] = mInfoIncome;
				}
				else
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	}

	/**
	 * Reads the local user's payout bank details and available amount into a DrawCrash.
	 */
	public static Object[] drawCash()
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_DRAWCASH;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					ArrayList<InfoIncome> infoIncomes = new ArrayList<InfoIncome>();
					
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					
					// All four values are read as strings, so formatting of amounts and card
					// numbers is left as the server sends it.
					DrawCrash mDrawCrash = new DrawCrash();
					mDrawCrash.setBank_name(jsonObject_data.getString("bank_name"));
					mDrawCrash.setBank_cardnum(jsonObject_data.getString("bank_cardnum"));
					mDrawCrash.setBank_account(jsonObject_data.getString("bank_account"));
					mDrawCrash.setTotal_amount(jsonObject_data.getString("total_amount"));
					


					objs[3] = mDrawCrash;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	}
	
	
	/**
	 * Requests a cash withdrawal of fee. Slot 3 receives the integer data.result.
	 */
	public static Object[] addDrawCash(float fee)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_ADDDRAWCASH;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		// The server key is "totle_fee". The float is sent as its Java text, for example 12.5f as
		// "12.5" and 100f as "100.0".
		exMsg.put("totle_fee", fee +"");

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					objs[3] = jsonObject.getJSONObject("data").getInt("result");
				
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	
	
	}
	
	

	/**
	 * Sets the local user's online flag and returns the integer data.res in slot 3.
	 */
	public static Object[] setOnlineStatus(int onlineStatus)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_SETONLINESTATUS;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exMsg = new HashMap<String, String>();
		// The value goes under the "line" key, converted with + "", so 1 becomes "1".
		exMsg.put("line", onlineStatus +"");

		String jsonStr = UtilHttp.queryStringForPost(msgStr, exMsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					objs[3] =jsonObject.getJSONObject("data").getInt("res");
				
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	/**
	 * Reads the local user's consultant flag into slot 3 and online value into slot 4.
	 */
	public static Object[] getOnline()
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETONLINE;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		// Five slots, because both data fields come back side by side.
		objs = new Object[5];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					objs[3] =jsonObject_data.getInt("is_consultant");
					objs[4] =jsonObject_data.getInt("res");
				
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	/**
	 * Reads the local user's identity code from data.identity into slot 3.
	 */
	public static Object[] getIdentity()
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETIDENTITY;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  != 0)
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					objs[3] =jsonObject_data.getInt("identity");
				
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	/**
	 * 生成邀请码
	 */
	public static Object[] createInviteCode()
	{
		// Slot 3 receives the code string and slot 4 the list of users who used it, each as an
		// InfoInvite.
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_CREATEINVITECODE;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[5];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  == 0) // 无错
				{
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					objs[3] =jsonObject_data.getString("invite_code");
					
					ArrayList<InfoInvite> array_inviList = new ArrayList<InfoInvite>();
					// Every invite entry needs all four keys. A failure stops the loop and leaves
					// slot 4 null, because the list is stored only after the loop.
					JSONArray jsonArray_list = jsonObject_data.getJSONArray("invite_list");
					for (int i = 0; i < jsonArray_list.length(); i++)
					{
						JSONObject jsonObject_invite = jsonArray_list.getJSONObject(i);
						InfoInvite mInfoInvite = new InfoInvite();
						mInfoInvite.setHost_uid(jsonObject_invite.getInt("host_uid"));
						mInfoInvite.setInvited_uid(jsonObject_invite.getInt("invited_uid"));
						mInfoInvite.setInvited_username(jsonObject_invite.getString("invited_username"));
						mInfoInvite.setInvited_avatar(jsonObject_invite.getString("invited_avatar"));
						array_inviList.add(mInfoInvite);
					}
					
					objs[4] = array_inviList;
					
				
				}
				else
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	
	}
	
	/**
	 * 输入邀请码
	 * @param code
	 */
	public static Object[] invite(String code, Context context)
	{
		// Redeems an invite code for the local user, sending a device identifier along. Only
		// status, success and message are returned.
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_INVITE;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[4];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		

		String msgStr = msgStrBuffer.toString();

		// -------发送额外参数
		HashMap<String, String> exmsg = new HashMap<String, String>();
		exmsg.put("code", code + "");
		// device_type is always sent as "1", whatever the device.
		exmsg.put("device_type", "1");
		
		// context must be non-null. getDeviceId needs the phone-state permission, and a
		// SecurityException from it is not caught in this method.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		
		// + "" turns a null device id into the text "null", so the field is never left out.
		exmsg.put("imei", telephonyManager.getDeviceId() + "");
		
		String jsonStr = UtilHttp.queryStringForPost(msgStr, exmsg);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  == 0) // 无错
				{
				
				}
				else
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	
	}
	
	/**
	 * Loads the latest question and its replies for one consultant thread. The replies are
	 * returned oldest first, together with whether a new question may be asked and the last
	 * question id.
	 */
	public static Object[] getNewConsultantMsg(String id, int page, int pagesize, int classType, int last_id, int totalCount, int question_id)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETNEWCONSULTANTMSG;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[6];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pagesize);
		
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		
		msgStrBuffer.append("&");
		msgStrBuffer.append("consultant_id");
		msgStrBuffer.append("=");
		msgStrBuffer.append(id);
		
		msgStrBuffer.append("&");
		msgStrBuffer.append("class");
		msgStrBuffer.append("=");
		msgStrBuffer.append(classType);
		
		
		// last_id is sent only when it is positive; 0 or negative asks for the default starting
		// point.
		if (last_id > 0)
		{
			msgStrBuffer.append("&");
			msgStrBuffer.append("last_id");
			msgStrBuffer.append("=");
			msgStrBuffer.append(last_id);
		}

		String msgStr = msgStrBuffer.toString();
		
		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			// The request URL is logged, not the response.
			UtilLog.log(TAG, msgStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  != 0 )
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
				else
				{
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONArray jsonArray_reqdata = jsonObject_data.getJSONArray("reqdata");
					
					// Both header values are read before the list. A missing retHeader throws here
					// and leaves slots 3 to 5 null.
					int totalput = jsonObject_data.getJSONObject("retHeader").getInt("totalput");
					int questionid = jsonObject_data.getJSONObject("retHeader").getInt("last_question_id");
					
					// An empty reqdata leaves slot 3 null while slots 4 and 5 are still set below.
					if (jsonArray_reqdata.length() < 1 )
					{
					}
					else
					{
						// Only the first thread in reqdata is used, and any later entries are
						// ignored.
						JSONObject jsonObject_2 = jsonArray_reqdata.getJSONObject(0);
						ArrayList<InfoGuWenReply> mInfoGuWenReplies = new ArrayList<InfoGuWenReply>();
						
						// The question is shown only when the server reports totalput 0 and the
						// caller passed question_id 0.
						if ((totalput == 0) && (question_id == 0))
						{
							//新的问题
							InfoGuWenReply infoGuWenReply = new InfoGuWenReply();
							infoGuWenReply.setReply_content(jsonObject_2.getString("question_content"));
							infoGuWenReply.setUid(jsonObject_2.getInt("question_uid"));
							infoGuWenReply.setAvatar_image(jsonObject_2.getString("question_avatar"));
							infoGuWenReply.setConsultant_reply_id(jsonObject_2.getInt("consultant_question_id"));
							infoGuWenReply.setConsultant_question_id(jsonObject_2.getInt("consultant_question_id"));
							infoGuWenReply.setReply_time(jsonObject_2.getString("question_time"));
						
							JSONArray questionJSONArray = jsonObject_2.getJSONArray("question_file");
							for (int i = 0; i < questionJSONArray.length(); i++)
							{
								String question_file = questionJSONArray.getJSONObject(i).getString("thumb_image");
								infoGuWenReply.getReply_file_1().add(question_file);
								String question_file_2 = questionJSONArray.getJSONObject(i).getString("source_image");
								infoGuWenReply.getReply_file_2().add(question_file_2);
							}
							
							// Inserted at index 0 so it precedes all replies.
							mInfoGuWenReplies.add(0, infoGuWenReply);
						}
						
						//--------------------- 回复
						JSONArray jsonArray_reply_arr = jsonObject_2.getJSONArray("reply_arr");
						// The loop walks reply_arr backwards. For example, entries [c, b, a] are
						// added as a, b, c, so the server's order is reversed after the optional
						// question.
						for (int i = jsonArray_reply_arr.length() - 1; i >= 0; i--)
						{

							JSONObject jsonObject_reply_arr = jsonArray_reply_arr.getJSONObject(i);
							InfoGuWenReply temp = new InfoGuWenReply();
							temp.setConsultant_reply_id(jsonObject_reply_arr.getInt("consultant_reply_id"));
							temp.setConsultant_question_id(jsonObject_reply_arr.getInt("consultant_question_id"));
							temp.setReply_content(jsonObject_reply_arr.getString("reply_content"));
							temp.setReply_type(jsonObject_reply_arr.getInt("reply_type"));
							temp.setUid(jsonObject_reply_arr.getInt("uid"));
							
							// This endpoint uses reply_time_1 and avatar, unlike the replyList
							// keys reply_time and avatar_image.
							temp.setReply_time(jsonObject_reply_arr.getString("reply_time_1"));
							temp.setAvatar_image(jsonObject_reply_arr.getString("avatar"));
							
							JSONArray reply_file = jsonObject_reply_arr.getJSONArray("reply_file");
							for (int j = 0; j < reply_file.length(); j++)
							{
								String question_file = reply_file.getJSONObject(j).getString("thumb_image");
								temp.getReply_file_1().add(question_file);
								
								String question_file_2 = reply_file.getJSONObject(j).getString("source_image");
								temp.getReply_file_2().add(question_file_2);
							}
							mInfoGuWenReplies.add(temp);
						}
						objs[3] = mInfoGuWenReplies;
					}
					
					// totalput 0 sets slot 4 to true, meaning a question may be asked. Any other
					// count sets it to false because a question is still unanswered.
					if (totalput == 0)
					{
						objs[4] = true; //可以问
					}
					else
					{
						//有未回复的问题
						objs[4] = false;
					}
					
					// Slot 5 holds retHeader.last_question_id, which a caller can pass back as
					// question_id on the next call.
					objs[5] = questionid;
					
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	
	}
	
	
	/**
	 * Lists the local user's vouchers filtered by status. Each voucher's fields are kept as
	 * strings in an InfoCoupons.
	 */
	public static Object[] getVoucherList(int page, int pageSize, int status)
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_GETVOUCHERLIST;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[5];

		msgStrBuffer.append("?");
		msgStrBuffer.append("uid");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getUid());
		msgStrBuffer.append("&");
		msgStrBuffer.append("key");
		msgStrBuffer.append("=");
		msgStrBuffer.append(Constant.mLocalUser.getKey());
		
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGESIZE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(pageSize);
		
		msgStrBuffer.append("&");
		msgStrBuffer.append(VAR_PAGE);
		msgStrBuffer.append("=");
		msgStrBuffer.append(page);
		
		// status is passed through unchanged as the filter; its values are decided by the server.
		msgStrBuffer.append("&");
		msgStrBuffer.append("status");
		msgStrBuffer.append("=");
		msgStrBuffer.append(status);
		

		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  == 0) // 无错
				{
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");
					JSONArray jsonArray_reqdata = jsonObject_data.getJSONArray("reqdata");
					// The list is built inside the success branch, so slot 3 stays null on error
					// or when the data object is missing.
					ArrayList<InfoCoupons> datas = new ArrayList<InfoCoupons>();
					for (int i = 0; i < jsonArray_reqdata.length(); i++)
					{
						InfoCoupons temp = new InfoCoupons();
						JSONObject jsonObject_child = jsonArray_reqdata.getJSONObject(i);
					
						temp.setVoucher_id(jsonObject_child.getString("voucher_id"));
						
						
						temp.setVoucher_amount(jsonObject_child.getString("voucher_amount"));
						
						temp.setVoucher_description(jsonObject_child.getString("voucher_description"));
						temp.setVoucher_time(jsonObject_child.getString("voucher_time"));
						temp.setVoucher_start_date(jsonObject_child.getString("voucher_start_date"));
						temp.setVoucher_end_date(jsonObject_child.getString("voucher_end_date"));
						temp.setVoucher_status(jsonObject_child.getString("voucher_status"));
						
						
						datas.add(temp);
					}
					objs[3] = datas;
					
				}
				else
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	
	}

	/**
	 * Reads one server switch with no uid or key, so it can run before a user exists. The integer
	 * is returned in slot 3.
	 */
	public static Object[] openSwitch()
	{
		Object[] objs = null;

		String pathString = UtilHttp.HOST + NET_OPEN;
		StringBuffer msgStrBuffer = new StringBuffer(pathString);

		objs = new Object[6];

		// The URL is HOST + "consultant.open" with no query string at all.
		String msgStr = msgStrBuffer.toString();

		String jsonStr = UtilHttp.queryStringForGet(msgStr);
		if (null == jsonStr)
		{
			objs = null;
		}
		else
		{
			UtilLog.log(TAG, jsonStr);
			JSONObject jsonObject;

			try
			{
				jsonObject = new JSONObject(jsonStr);
				objs[0] = jsonObject.getInt("status");
				objs[1] = jsonObject.getBoolean("success");

				if (jsonObject.getInt("status")  == 0) // 无错
				{
					JSONObject jsonObject_data = jsonObject.getJSONObject("data");

					// The integer under the key shown is returned as-is in slot 3.
					objs[3] = jsonObject_data.getInt("qufenqi");
					
				}
				else
				{
					objs[2] = jsonObject.getString("message"); // 错误信息
					UtilLog.log(TAG, objs[2] + "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	
	
	
	
	}
}
