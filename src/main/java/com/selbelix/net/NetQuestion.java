/*
 * Wraps the question-and-answer and instalment-order HTTP endpoints of the service as static calls
 * that return parsed results to callers. Each method builds a URL from UtilHttp.HOST plus an
 * endpoint name, appends uid and key from Constant.mLocalUser, and sends it through
 * UtilHttp.queryStringForGet or queryStringForPost. It then parses the JSON reply into a six-slot
 * Object array whose slots follow a shared layout. The only shared state is Constant.mLocalUser,
 * which every method reads first, so a local user must be set before any call.
 */
package com.selbelix.net;

import android.content.Context;

import com.selbelix.activity.R;
import com.selbelix.info.InfoAnswer;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoQuestion;
import com.selbelix.info.InfoQufenQi;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result convention for every method: null when UtilHttp returns no response; otherwise slot 0
 * holds the Integer status and slot 1 the Boolean success, slot 2 the server message on failure,
 * and slots 3 to 5 the method-specific payload. A JSONException leaves whichever slots were filled
 * before it, and the rest stay null.
 */
public class NetQuestion {
	/**
	 * Log tag for every UtilLog call here; it is the simple name of NetCloth, so these log lines
	 * appear under that name.
	 */
	private static final String TAG = NetCloth.class.getSimpleName();

	// 问答
	private static final String NET_GRABQUESTIONLIST = "consultant.grabQuestionList";
	private static final String NET_GETANSWERQUESTIONLIST = "consultant.getAnswerQuestionList";
	private static final String NET_ADDGRABQUESTION = "consultant.addGrabQuestion";
	private static final String NET_CANCELGRABQUESTION = "consultant.cancelGrabQuestion";
	private static final String NET_GRABQUESTION = "consultant.grapQuestion";
	private static final String NET_GRABQUESTIONDETAIL = "consultant.grabQuestionDetail";
	private static final String NET_GRABCONSULTANTLIST = "consultant.grabConsultantList";
	private static final String NET_COMMITQUFENQIORDER = "consultant.commitQufenqiOrder";

	/**
	 * Fetches one page of questions via GET; on success slot 3 holds the Integer total from
	 * retHeader.totalput and slot 4 an ArrayList of InfoQuestion.
	 */
	public static Object[] grabQuestionList(int page, int pagesize, int is_me) {
		String url = UtilHttp.HOST + NET_GRABQUESTIONLIST;
		StringBuffer sb = new StringBuffer(url);
		// Six slots, although this method fills only slots 0 to 4.
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		sb.append("&");
		sb.append("page");
		sb.append("=");
		sb.append(page);

		sb.append("&");
		sb.append("pagesize");
		sb.append("=");
		sb.append(pagesize);

		// Any value other than -1 adds is_me=1; the value passed is not sent, so 0 and 5 both give
		// is_me=1.
		if (is_me != -1) {
			sb.append("&");
			sb.append("is_me");
			sb.append("=");
			sb.append(1);
		}

		String result = UtilHttp.queryStringForGet(sb.toString());
		// A null response turns the whole result into null, so callers must test the array before
		// reading slots.
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);

			try {
				JSONObject json = new JSONObject(result);

				// getInt and getBoolean throw when the key is missing, which jumps to the catch
				// and leaves slots 0 and 1 unset.
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");

				// Both status 0 and success true are required; any other combination takes the
				// message branch instead.
				if (((Integer) arrays[0]).intValue() == 0 && ((Boolean) arrays[1]).booleanValue()) {

					json = json.getJSONObject("data");

					JSONObject jsonO_totalput = json.getJSONObject("retHeader");
					arrays[3] = Integer.valueOf(jsonO_totalput.getInt("totalput"));

					ArrayList<InfoQuestion> list = new ArrayList<InfoQuestion>();
					JSONArray jsonA_reqdata = json.getJSONArray("reqdata");
					for (int i = 0; i < jsonA_reqdata.length(); ++i) {
						JSONObject jsonO_ = jsonA_reqdata.getJSONObject(i);
						InfoQuestion mInfoQuestion = new InfoQuestion();
						mInfoQuestion.setConsultant_grab_question_id(jsonO_.getInt("question_id"));
						mInfoQuestion.setQuestion_content(jsonO_.getString("question_content"));
						mInfoQuestion.setQuestion_uid(jsonO_.getInt("uid"));
						mInfoQuestion.setQuestion_time(jsonO_.getString("question_time"));
						mInfoQuestion.setGrab_status(jsonO_.getInt("question_grab_status"));
						mInfoQuestion.setUsername(jsonO_.getString("username"));
						mInfoQuestion.setQuestion_avatar(jsonO_.getString("question_avatar"));
						mInfoQuestion.setUnread_count(jsonO_.getInt("consultant_unread_count"));
						// Images are added through the list that getImages returns on the new
						// InfoQuestion.
						ArrayList<InfoKnowImage> mImageArr = mInfoQuestion.getImages();

						JSONObject images = jsonO_.getJSONObject("question_image_array");
						// A question whose image object lacks thumb keeps an empty image list.
						if (images.has("thumb")) {
							JSONObject json_thumb = images.getJSONObject("thumb");
							JSONObject json_source = images.getJSONObject("source");
							JSONObject json_width = images.getJSONObject("width");
							JSONObject json_height = images.getJSONObject("height");
							// Keys "1" to "6" are read in order and the loop stops at the first
							// gap; for thumb keys "1", "2" and "4" only two images are built.
							for (int j = 1; j <= 6; j++) {
								if (json_thumb.has("" + j)) {
									InfoKnowImage image = new InfoKnowImage();
									image.setThumb(json_thumb.getString("" + j));
									// source, width and height must carry every key that thumb
									// has; a missing one throws and abandons the whole list,
									// leaving slot 4 null.
									image.setSource(json_source.getString("" + j));
									image.setWidth(json_width.getString("" + j));
									image.setHeight(json_height.getString("" + j));
									mImageArr.add(image);
								} else {
									break;
								}
							}
						}
						mInfoQuestion.setQuestion_linked_id(jsonO_.getInt("question_linked_id"));
						mInfoQuestion.setQuestion_type(jsonO_.getString("question_type"));
						mInfoQuestion.setQuestion_reset_count(jsonO_.getInt("question_reset_count"));
						mInfoQuestion.setAnswer_count(jsonO_.getInt("answer_count"));
						list.add(mInfoQuestion);
					}
					arrays[4] = list;
				} else {
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				// The exception is only printed, so the caller receives the array with the slots
				// filled so far.
				e.printStackTrace();
			}
			// The raw response is logged again after parsing, so each call writes it twice.
			UtilLog.log(TAG, result);
		}
		return arrays;
	}

	/**
	 * Same request and parsing as grabQuestionList against the answer-list endpoint; slot 3 holds
	 * the total and slot 4 the InfoQuestion list, so a change to one parser usually needs the same
	 * change in the other.
	 */
	public static Object[] getAnswerQuestionList(int page, int pagesize, int is_me) {
		String url = UtilHttp.HOST + NET_GETANSWERQUESTIONLIST;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		sb.append("&");
		sb.append("page");
		sb.append("=");
		sb.append(page);

		sb.append("&");
		sb.append("pagesize");
		sb.append("=");
		sb.append(pagesize);

		if (is_me != -1) {
			sb.append("&");
			sb.append("is_me");
			sb.append("=");
			sb.append(1);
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

				if (((Integer) arrays[0]).intValue() == 0 && ((Boolean) arrays[1]).booleanValue()) {

					json = json.getJSONObject("data");

					JSONObject jsonO_totalput = json.getJSONObject("retHeader");
					arrays[3] = Integer.valueOf(jsonO_totalput.getInt("totalput"));

					ArrayList<InfoQuestion> list = new ArrayList<InfoQuestion>();
					JSONArray jsonA_reqdata = json.getJSONArray("reqdata");
					for (int i = 0; i < jsonA_reqdata.length(); ++i) {
						JSONObject jsonO_ = jsonA_reqdata.getJSONObject(i);
						InfoQuestion mInfoQuestion = new InfoQuestion();
						mInfoQuestion.setConsultant_grab_question_id(jsonO_.getInt("question_id"));
						mInfoQuestion.setQuestion_content(jsonO_.getString("question_content"));
						mInfoQuestion.setQuestion_uid(jsonO_.getInt("uid"));
						mInfoQuestion.setQuestion_time(jsonO_.getString("question_time"));
						mInfoQuestion.setGrab_status(jsonO_.getInt("question_grab_status"));
						mInfoQuestion.setUsername(jsonO_.getString("username"));
						mInfoQuestion.setQuestion_avatar(jsonO_.getString("question_avatar"));
						mInfoQuestion.setUnread_count(jsonO_.getInt("consultant_unread_count"));
						ArrayList<InfoKnowImage> mImageArr = mInfoQuestion.getImages();

						JSONObject images = jsonO_.getJSONObject("question_image_array");
						if (images.has("thumb")) {
							JSONObject json_thumb = images.getJSONObject("thumb");
							JSONObject json_source = images.getJSONObject("source");
							JSONObject json_width = images.getJSONObject("width");
							JSONObject json_height = images.getJSONObject("height");
							for (int j = 1; j <= 6; j++) {
								if (json_thumb.has("" + j)) {
									InfoKnowImage image = new InfoKnowImage();
									image.setThumb(json_thumb.getString("" + j));
									image.setSource(json_source.getString("" + j));
									image.setWidth(json_width.getString("" + j));
									image.setHeight(json_height.getString("" + j));
									mImageArr.add(image);
								} else {
									break;
								}
							}
						}
						mInfoQuestion.setQuestion_linked_id(jsonO_.getInt("question_linked_id"));
						mInfoQuestion.setQuestion_type(jsonO_.getString("question_type"));
						mInfoQuestion.setQuestion_reset_count(jsonO_.getInt("question_reset_count"));
						mInfoQuestion.setAnswer_count(jsonO_.getInt("answer_count"));
						list.add(mInfoQuestion);
					}
					arrays[4] = list;
				} else {
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UtilLog.log(TAG, result);
		}
		return arrays;
	}

	/**
	 * Posts new question text; on success slot 3 holds the Integer from data.result.
	 */
	public static Object[] addGrabQuestion(String content) {
		String url = UtilHttp.HOST + NET_ADDGRABQUESTION;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		// The URL keeps a trailing "&" and the form fields travel separately in the params map
		// given to queryStringForPost.
		sb.append("&");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", content);

		// Unlike the GET methods, the POST methods here do not log the response.
		String result = UtilHttp.queryStringForPost(sb.toString(), params);
		if (result == null) {
			arrays = null;
		} else {
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (((Integer) arrays[0]).intValue() == 0 && ((Boolean) arrays[1]).booleanValue()) {
					JSONObject jsonO_ = json.getJSONObject("data");
					// data.result must be an integer; a boolean or missing value throws and leaves
					// slot 3 null.
					arrays[3] = Integer.valueOf(jsonO_.getInt("result"));
				} else {
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arrays;
	}

	/**
	 * Posts question_id as a string; success leaves slots 2 to 5 null.
	 */
	public static Object[] cancelGrabQuestion(int question_id) {
		String url = UtilHttp.HOST + NET_CANCELGRABQUESTION;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		sb.append("&");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("question_id", question_id + "");

		String result = UtilHttp.queryStringForPost(sb.toString(), params);
		if (result == null) {
			arrays = null;
		} else {
			try {
				JSONObject json = new JSONObject(result);
				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				// The success branch is empty, so callers judge the outcome from slots 0 and 1
				// alone.
				if (((Integer) arrays[0]).intValue() == 0 && ((Boolean) arrays[1]).booleanValue()) {
				} else {
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arrays;
	}

	/**
	 * Sends question_id by GET; on success slot 3 holds the Boolean from data.result.
	 */
	public static Object[] grapQuestion(int question_id) {
		String url = UtilHttp.HOST + NET_GRABQUESTION;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		sb.append("&");
		sb.append("question_id");
		sb.append("=");
		sb.append(question_id);

		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);

			try {
				JSONObject json = new JSONObject(result);

				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				// Only success is tested here, not status, unlike the list and post methods above.
				if (((Boolean) arrays[1]).booleanValue()) {
					json = json.getJSONObject("data");

					// Here data.result is read as a boolean, whereas addGrabQuestion reads the
					// same key name as an integer.
					arrays[3] = json.getBoolean("result");
				} else {
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UtilLog.log(TAG, result);
		}
		return arrays;
	}

	/**
	 * Loads one question and its answers; on success slot 3 holds an ArrayList of InfoGuWenReply
	 * whose first element is the question and the rest its answers in server order.
	 */
	public static Object[] grabQuestionDetail(Context mContext, int question_id, int consultant_uid) {
		String url = UtilHttp.HOST + NET_GRABQUESTIONDETAIL;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		sb.append("&");
		sb.append("question_id");
		sb.append("=");
		sb.append(question_id);

		sb.append("&");
		sb.append("sort");
		sb.append("=");
		// The sort value is fixed at 3 and not exposed to callers.
		sb.append(3);

		// Passing -1 omits consultant_uid; any other value is sent as given.
		if (consultant_uid != -1) {
			sb.append("&");
			sb.append("consultant_uid");
			sb.append("=");
			sb.append(consultant_uid);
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
				if (((Boolean) arrays[1]).booleanValue()) {
					json = json.getJSONObject("data");

					ArrayList<InfoGuWenReply> list = new ArrayList<InfoGuWenReply>();
					// The question is stored as an InfoGuWenReply, with question_id,
					// question_avatar, question_time and question_content mapped onto the reply
					// fields.
					InfoGuWenReply mInfoGuWenReply = new InfoGuWenReply();
					mInfoGuWenReply.setConsultant_question_id(json.getInt("question_id"));
					mInfoGuWenReply.setUid(json.getInt("uid"));
					mInfoGuWenReply.setAvatar_image(json.getString("question_avatar"));
					mInfoGuWenReply.setReply_time(json.getString("question_time"));
					mInfoGuWenReply.setReply_content(json.getString("question_content"));
					// Thumb URLs go into reply_file_1 and source URLs into reply_file_2 at the
					// same index, so the two lists stay paired.
					ArrayList<String> reply_file_1 = mInfoGuWenReply.getReply_file_1();
					ArrayList<String> reply_file_2 = mInfoGuWenReply.getReply_file_2();
					JSONObject jsonO_question_images = json.getJSONObject("question_image_array");
					if (jsonO_question_images.has("thumb")) {
						JSONObject jsonO_question_images_thumb = jsonO_question_images.getJSONObject("thumb");
						JSONObject jsonO_question_images_source = jsonO_question_images.getJSONObject("source");
						// The image limit comes from the R.integer.question_images resource, read
						// on each pass, and the loop also stops at the first missing key, so a
						// question with thumbs "1" and "3" keeps only the first.
						for (int k = 0; k < mContext.getResources().getInteger(R.integer.question_images); k++) {
							if (jsonO_question_images_thumb.has("" + (k + 1))) {
								reply_file_1.add(jsonO_question_images_thumb.getString("" + (k + 1)));
								reply_file_2.add(jsonO_question_images_source.getString("" + (k + 1)));
							} else {
								break;
							}
						}
					}
					list.add(mInfoGuWenReply);

					// Answers are nested under question_answer_array.reqdata; an absent object
					// throws and leaves slot 3 null even though the question itself was parsed.
					JSONObject jsonO_question_answer_array = json.getJSONObject("question_answer_array");
					JSONArray jsonA_answer = jsonO_question_answer_array.getJSONArray("reqdata");
					for (int i = 0; i < jsonA_answer.length(); ++i) {
						JSONObject jsonO_Answer = jsonA_answer.getJSONObject(i);
						// Answer entries carry no question id; only uid, avatar, time, text and
						// images are set.
						InfoGuWenReply mAnswer = new InfoGuWenReply();
						mAnswer.setUid(jsonO_Answer.getInt("uid"));
						mAnswer.setAvatar_image(jsonO_Answer.getString("answer_avatar"));
						mAnswer.setReply_time(jsonO_Answer.getString("answer_time"));
						mAnswer.setReply_content(jsonO_Answer.getString("answer"));
						JSONObject jsonO_answer_images = jsonO_Answer.getJSONObject("answer_image_array");
						ArrayList<String> reply_file_1_1 = mAnswer.getReply_file_1();
						ArrayList<String> reply_file_2_1 = mAnswer.getReply_file_2();
						// An answer without thumb keeps empty file lists.
						if (jsonO_answer_images.has("thumb")) {
							reply_file_1_1 = mAnswer.getReply_file_1();
							reply_file_2_1 = mAnswer.getReply_file_2();
							JSONObject jsonO_answer_images_thumb = jsonO_answer_images.getJSONObject("thumb");
							JSONObject jsonO_answer_images_source = jsonO_answer_images.getJSONObject("source");
							for (int j = 0; j < mContext.getResources().getInteger(R.integer.question_images); j++) {
								if (jsonO_answer_images_thumb.has("" + (j + 1))) {
									reply_file_1_1.add(jsonO_answer_images_thumb.getString("" + (j + 1)));
									reply_file_2_1.add(jsonO_answer_images_source.getString("" + (j + 1)));
								} else {
									break;
								}
							}
						}
						list.add(mAnswer);
					}
					// The list is published only after every answer parsed, so slot 3 is either
					// complete or null.
					arrays[3] = list;
				} else {
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UtilLog.log(TAG, result);
		}
		return arrays;
	}

	/**
	 * Lists the answers given to one question; on success slot 3 holds an ArrayList of InfoAnswer.
	 */
	public static Object[] grabConsultantList(int question_id) {
		String url = UtilHttp.HOST + NET_GRABCONSULTANTLIST;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		sb.append("&");
		sb.append("question_id");
		sb.append("=");
		sb.append(question_id);

		String result = UtilHttp.queryStringForGet(sb.toString());
		if (result == null) {
			arrays = null;
		} else {
			UtilLog.log(TAG, result);

			try {
				JSONObject json = new JSONObject(result);

				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				if (((Boolean) arrays[1]).booleanValue()) {
					// Here data is itself an array, not an object with retHeader and reqdata as in
					// the question lists, and no total is returned.
					JSONArray jsonA_data = json.getJSONArray("data");
					ArrayList<InfoAnswer> list = new ArrayList<InfoAnswer>();
					for (int i = 0; i < jsonA_data.length(); ++i) {
						InfoAnswer mInfoAnswer = new InfoAnswer();
						JSONObject jsonO_ = jsonA_data.getJSONObject(i);
						mInfoAnswer.setQuestion_id(jsonO_.getInt("question_id"));
						mInfoAnswer.setUid(jsonO_.getInt("uid"));
						mInfoAnswer.setUsername(jsonO_.getString("username"));
						mInfoAnswer.setAnswer(jsonO_.getString("answer"));
						mInfoAnswer.setAnswer_time(jsonO_.getString("answer_time"));
						mInfoAnswer.setAnswer_avatar(jsonO_.getString("answer_avatar"));
						// unread is read as an integer; a missing or non-numeric value throws and
						// drops the whole list.
						mInfoAnswer.setUnread(jsonO_.getInt("unread"));
						list.add(mInfoAnswer);
					}
					arrays[3] = list;
				} else {
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UtilLog.log(TAG, result);
		}
		return arrays;
	}

	/**
	 * Posts an instalment request; is_order 0 returns instalment limits and payment text, any
	 * other value returns a message and jump URL.
	 */
	public static Object[] commitQufenqiOrder(InfoQufenQi mInfoQufenQi, int is_order) {
		String url = UtilHttp.HOST + NET_COMMITQUFENQIORDER;
		StringBuffer sb = new StringBuffer(url);
		Object[] arrays = new Object[6];

		sb.append("?");

		sb.append("uid");
		sb.append("=");
		sb.append(Constant.mLocalUser.getUid());

		sb.append("&");
		sb.append("key");
		sb.append("=");
		sb.append(Constant.mLocalUser.getKey());

		sb.append("&");

		HashMap<String, String> params = new HashMap<String, String>();
		// The link goes out under the key p, and price and real_amount are sent as their string
		// forms.
		params.put("p", mInfoQufenQi.getLink());
		params.put("month", mInfoQufenQi.getMonth());
		params.put("price", mInfoQufenQi.getPrice() + "");
		params.put("real_amount", mInfoQufenQi.getReal_amount() + "");
		params.put("desc", mInfoQufenQi.getDesc());
		params.put("is_order", is_order + "");

		String result = UtilHttp.queryStringForPost(sb.toString(), params);
		if (result == null) {
			arrays = null;
		} else {
			try {
				JSONObject json = new JSONObject(result);

				arrays[0] = json.getInt("status");
				arrays[1] = json.getBoolean("success");
				// A TreeMap keeps entries sorted by ascending max, so callers can walk limits from
				// lowest to highest.
				TreeMap<Integer, Integer> mHashMap = new TreeMap<Integer, Integer>();
				// 返回信息
				if (((Integer) arrays[0]).intValue() == 0 && ((Boolean) arrays[1]).booleanValue()) {
					// Only 0 selects the quote branch; 1 and every other value take the order
					// branch.
					if (is_order == 0) {
						JSONArray jsonA_max_fen_qi = json.getJSONObject("data").getJSONArray("max_fen_qi");
						for (int i = 0; i < jsonA_max_fen_qi.length(); i++) {
							JSONObject jsonO_ = jsonA_max_fen_qi.getJSONObject(i);
							int fenqi = jsonO_.getInt("fenqi");
							int max = jsonO_.getInt("max");
							// max is the key, so with entries {fenqi 3, max 1000} and {fenqi 6,
							// max 3000} the map is {1000=3, 3000=6}; a repeated max keeps the
							// fenqi read last.
							mHashMap.put(max, fenqi);
						}
						arrays[4] = mHashMap;
						// Slot 4 is set before payment is read, so a missing payment still leaves
						// the map in the result.
						arrays[5] = json.getJSONObject("data").getString("payment");
					} else {
						// On the order branch the message comes from data.message, and the jump
						// URL from data.data.jumpurl goes into slot 3.
						arrays[2] = json.getJSONObject("data").getString("message");
						arrays[3] = json.getJSONObject("data").getJSONObject("data").getString("jumpurl");
					}
				} else {
					// On failure the message is read from the top level, not from data as on the
					// order branch.
					arrays[2] = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Slots 3 to 5 depend on is_order, so callers must read the slots that match the value
		// they sent.
		return arrays;
	}
}
