/*
 * Wraps the server's JSON API for flows, comments, events, banners, designers and brands as static
 * calls that each build one request URL, send it through UtilHttp, and turn the JSON reply into
 * model objects. Most read calls send a GET with a seconds timestamp and a UtilWMYC.getSign value.
 * Writes and user-scoped reads put the logged-in user's uid and key from Constant.mLocalUser in
 * the query, and writes carry their fields in a form or multipart POST body. Every reply is read
 * as an envelope of status, success, message and data, where status 0 is the only case whose data
 * is parsed. List calls return a positional Object array, single-item calls return a model object,
 * and every call returns null when UtilHttp returns null.
 */
package com.selbelix.net;

import android.util.Log;

import com.selbelix.info.InfoActivity;
import com.selbelix.info.InfoBanner;
import com.selbelix.info.InfoCommentFlow;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.InfoNetReturn;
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

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetFlow
{

    /**
     * Log tag given to UtilLog.log for the request URLs and raw JSON replies logged throughout, so
     * one request and its reply can be matched in the log.
     */
    private static final String TAG = NetFlow.class.getSimpleName();
    public static final int TYPE_PX_TIME = 1;
    public static final int TYPE_PX_SCORE = 2;

    /**
     * Parameter names as the server expects them. The same constant is used both in GET query
     * strings and as POST form or multipart keys, so changing a value changes the wire format of
     * every call that uses it, not just one.
     */
    private static final String VAR_CATEGORY = "designer_category_name";
    private static final String VAR_CLASSTYPE = "class";
    private static final String VAR_COMMENT_CONTENT = "comment_content";
    private static final String VAR_DESCRIPTION = "flow_description";
    private static final String VAR_FLOW_COMMENT_ID = "flow_comment_id";
    private static final String VAR_FLOW_ID = "flow_id";
    /**
     * Multipart part name for an uploaded image file. The Java name refers to a local path, but
     * what goes on the wire is this key with the file contents, added through FileBody in flowAdd2
     * and tongkuanAdd.
     */
    private static final String VAR_IMGLOCALURL = "pic";
    private static final String VAR_LINKED_ID = "linked";
    private static final String VAR_NAME = "flow_name";
    /**
     * Sent only by getMasterList, where the recommend argument is passed through unchanged as this
     * query key.
     */
    private static final String VAR_RECOMMENDTYPE = "recommend";
    private static final String VAR_SIGN = "sign";
    private static final String VAR_SIZE = "size";
    private static final String VAR_SORT = "sort";
    private static final String VAR_SOURCE_ID = "source_id";
    private static final String VAR_SOURCE_TYPE = "source_type";
    /**
     * Key for search text in getFlowList2, getFlowList2UnlimitPgCount and getBrandShare. It is a
     * different key from VAR_DESCRIPTION, which carries a flow's own text when a flow is created,
     * so the two must not be swapped.
     */
    private static final String VAR_SearchKey = "description";
    private static final String VAR_TIMESTAMP = "timestamp";
    private static final String VAR_TYPE = "type";

    /**
     * Server method names. Each is appended directly to UtilHttp.HOST to form the endpoint URL,
     * and the signed calls pass the same constant to UtilWMYC.getSign, so the name in the path and
     * the name given to the signature always come from one constant.
     */
    private static final String NET_MSG_GETLISTBYTYPE = "flow.getListByType";
    private static final String NET_MSG_ADDCOMMENT = "flow.addComment";
    private static final String NET_MSG_ADDLIKE = "flow.addLike";
    private static final String NET_MSG_GETINFO = "flow.getInfo";
    private static final String NET_USER_FLOW = "flow.getList";
    private static final String NET_USER_FORWARD = "forwards.add";
    private static final String NET_TONGKUANLIST = "flow.getSameStyleList";

    private static final String NET_MSG_ADD = "flow.add";
    private static final String NET_USER_DELETE = "flow.del";
    private static final String NET_MSG_EVENTGETLISTOFRECOMMEND = "event.getListOfRecommend";

    private static final String NET_MSG_GETCOMMENTLIST = "flow.getCommentList";
    private static final String NET_MSG_REPLYCOMMENT = "flow.replyComment";

    private static final String NET_MSG_EVENTINFO = "event.getInfo";

    private static final String NET_TONGKUAN_ADD = "flow.addSameStyle";

    private static final String NET_BRAND_LIST = "brand.getBrandList";
    private static final String NET_BRAND_NEW_LIST = "brand.getList";
    private static final String NET_BRAND_SHARE = "flow.getBrandShareList";
    /**
     * 小秀场
     */
    private static final String NET_DESIGN_XIUCHANGLIST = "designer.getShowSiteList";
    private static final String NET_DESIGN_MASTERLIST = "designer.getList";
    private static final String NET_DESIGN_XIUCHANDETIAL = "designer.getShowList";

    private static final String NET_MSG_EVENTLIST = "event.getList";

    private static final String NET_MSG_EVENTBYID = "event.getListByUid";

    private static final String NET_DESIGN_ZUOPIN = "designer.getWorksInfo";

    private static final String NET_MSG_MASTERLIST = "member.getRecommendList";
    private static final String NET_MSG_PIZZABANNERS = "banner.getList";

    // 拼图早期大咖列表
    private static final String NET_MSG_MASTER_EARLY_LIST = "talented.getRcommendList";

    /**
     * Creates a flow by form POST of type, source_type and source_id, with event_id added only
     * when it is not -1. The uid and key of the logged-in user go in the query string rather than
     * the body. Returns null when UtilHttp returns no reply; otherwise an InfoNetReturn with
     * status and success, plus the server message for a nonzero status.
     */
    public static InfoNetReturn flowAdd(int type, int source_type, String source_id, int event_id)
    {
        String url = UtilHttp.HOST + NET_MSG_ADD;
        // Created before any work so that every exit except a null reply returns a non-null
        // object, even when an exception is thrown before any field has been set.
        InfoNetReturn connect = new InfoNetReturn();
        HashMap<String, String> keyAndValues = new HashMap<String, String>();
        // The whole body, including reading Constant.mLocalUser, sits inside this try, so a
        // missing local user surfaces as a caught NullPointerException and the fresh, unfilled
        // envelope is returned.
        try
        {
            keyAndValues.put(VAR_TYPE, type + "");
            keyAndValues.put(VAR_SOURCE_TYPE, source_type + "");
            keyAndValues.put(VAR_SOURCE_ID, source_id);
            // -1 is the marker for no event. For example, event_id 7 adds event_id=7 to the form
            // body, while -1 leaves the key out entirely.
            if (event_id != -1)
                keyAndValues.put("event_id", event_id + "");
            // The session pair goes into the URL rather than into the form map, giving the shape
            // HOST + flow.add?uid=<uid>&key=<key> with the fields in the POST body.
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?");
            buffer.append("uid");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getUid());
            buffer.append("&");
            buffer.append("key");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getKey());
            url = buffer.toString();
            UtilLog.log(TAG, url);
            // The POST blocks until UtilHttp returns. A null result is the only transport failure
            // this class checks, and it is mapped to a null return rather than an envelope.
            String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                // Status is stored before success is read, so a reply that lacks success throws
                // after status is already set and the caught exception leaves success at its
                // default.
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                // A nonzero status is the server's error path. Only then is message read, and a
                // reply without message throws a JSONException that the catch below absorbs.
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    jsonObject.getJSONObject("data");
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are printed and swallowed, so the caller sees only the envelope fields
            // that were filled before the failure.
            e.printStackTrace();

        }
        return connect;
    }

    /**
     * Posts flow_id to flow.addLike under the local user's session. URL building, the null-reply
     * rule and the envelope handling are the same as in flowAdd; only the endpoint and the single
     * body field differ.
     */
    public static InfoNetReturn flowAddLike(int flow_id)
    {
        String url = UtilHttp.HOST + NET_MSG_ADDLIKE;
        InfoNetReturn connect = new InfoNetReturn();
        HashMap<String, String> keyAndValues = new HashMap<String, String>();
        try
        {
            // flow_id is turned into text by appending an empty string; for example 15 is sent as
            // the form value "15".
            keyAndValues.put(VAR_FLOW_ID, flow_id + "");
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?");
            buffer.append("uid");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getUid());
            buffer.append("&");
            buffer.append("key");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getKey());
            url = buffer.toString();
            UtilLog.log(TAG, url);
            String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    jsonObject.getJSONObject("data");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return connect;
    }

    /**
     * Posts a comment on one flow, sending flow_id and the comment text in the form body and the
     * session in the query, with the same reply handling as flowAdd.
     */
    public static InfoNetReturn flowAddComment(int flow_id, String comment_content)
    {
        String url = UtilHttp.HOST + NET_MSG_ADDCOMMENT;
        InfoNetReturn connect = new InfoNetReturn();
        HashMap<String, String> keyAndValues = new HashMap<String, String>();
        try
        {
            keyAndValues.put(VAR_FLOW_ID, flow_id + "");
            // Appending an empty string turns a null comment_content into the four letters null,
            // so a null argument is sent as that text rather than being left out.
            keyAndValues.put(VAR_COMMENT_CONTENT, comment_content + "");
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?");
            buffer.append("uid");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getUid());
            buffer.append("&");
            buffer.append("key");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getKey());
            url = buffer.toString();
            UtilLog.log(TAG, url);
            String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    jsonObject.getJSONObject("data");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return connect;
    }

    /**
     * Replies to an existing comment, identified by its flow_comment_id rather than by the flow,
     * and handles the reply envelope exactly like flowAddComment.
     */
    public static InfoNetReturn flowReplyComment(int flow_comment_id, String comment_content)
    {
        String url = UtilHttp.HOST + NET_MSG_REPLYCOMMENT;
        InfoNetReturn connect = new InfoNetReturn();
        HashMap<String, String> keyAndValues = new HashMap<String, String>();
        try
        {
            // The key here is flow_comment_id, so the server ties the reply to a comment; passing
            // a flow id in this argument would address a different record.
            keyAndValues.put(VAR_FLOW_COMMENT_ID, flow_comment_id + "");
            keyAndValues.put(VAR_COMMENT_CONTENT, comment_content + "");
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?");
            buffer.append("uid");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getUid());
            buffer.append("&");
            buffer.append("key");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getKey());
            url = buffer.toString();
            UtilLog.log(TAG, url);
            String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    jsonObject.getJSONObject("data");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return connect;
    }

    /**
     * Fetches one flow's full record from flow.getInfo with a signed GET that asks for 450x0
     * images. Returns null when there is no reply. Otherwise it returns an InfoFlow whose status
     * and success are set, whose message is set for a nonzero status, and whose many fields are
     * filled from data for status 0. Only JSONException is caught, so a missing key stops filling
     * partway and the partly filled object is still returned.
     */
    public static InfoFlow getMasterById(int flowId)
    {
        InfoFlow message = null;
        String url = UtilHttp.HOST + NET_MSG_GETINFO;
        StringBuffer buffer = new StringBuffer(url);
        // The signature and the timestamp parameter must use the same seconds value. For example,
        // a clock of 1234567 ms gives time 1234; getSign receives "1234" and the query carries
        // timestamp=1234.
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_GETINFO, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append(VAR_SIZE);
        buffer.append("=");
        // The image size is fixed for this call; other calls in this class ask for 160, 125,
        // 190x0, 640x476 or a size chosen by the caller.
        buffer.append("450x0");
        buffer.append("&");
        buffer.append(VAR_FLOW_ID);
        buffer.append("=");
        buffer.append(flowId);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            message = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            // Created only after a reply exists, so a null return always means no reply, never a
            // parse failure.
            message = new InfoFlow();
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                message.setStatus(jsonObject.getInt("status"));
                message.setSuccess(jsonObject.getBoolean("success"));
                if (message.getStatus() != 0)
                {
                    message.setMessage(jsonObject.getString("message"));
                }
                else
                {

                    // For status 0 the record is a single object under data, not the data.reqdata
                    // array used by the list calls.
                    JSONObject temp = jsonObject.getJSONObject("data");
                    message.setId(temp.getInt("flow_id"));
                    message.setuId(temp.getInt("uid"));
                    message.setUserName(temp.getString("username"));
                    message.setAvatar(temp.getString("avatar"));
                    message.setFlowType(temp.getInt("flow_type"));
                    message.setFlowSourceId(temp.getInt("flow_source_id"));
                    message.setFlowSourceType(temp.getInt("flow_source_type"));
                    message.setLinkedId(temp.getInt("linked_id"));
                    message.setFlowName(temp.getString("flow_name"));
                    message.setFlowImage(temp.getString("flow_image"));
                    message.setFlowImageSize(temp.getString("flow_image_size"));
                    // Server times are in seconds and are multiplied by 1000 for Java's
                    // millisecond time values; for example a flow_time of 1500 becomes 1500000.
                    // getLong keeps the product in a long.
                    message.setFlowTime(temp.getLong("flow_time") * 1000);
                    message.setFlowRecommend(temp.getInt("flow_recommend"));
                    message.setLikeNum(temp.getInt("like_num"));
                    message.setCommentNum(temp.getInt("comment_num"));
                    message.setFlow_description(temp.getString("flow_description"));
                    message.setForwardsNum(temp.getInt("forwards_num"));
                    // The view count from flow_viewed_count is stored through setSort, so getSort
                    // on this object returns that count.
                    message.setSort(temp.getInt("flow_viewed_count"));
                    message.setThumb_width(temp.getInt("thumb_width"));
                    message.setThumb_height(temp.getInt("thumb_height"));
                    message.setFlowclass(temp.getInt("flow_class"));
                    message.setTongkuan_count(temp.getInt("samestyle_count"));

                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Fetches one page of 20 flows from flow.getListByType with 160 images. Returns null on no
     * reply. Otherwise objs[0] holds status, objs[1] success, objs[2] the message for a nonzero
     * status only, and objs[3] the list. The list stays null when status is nonzero or parsing
     * fails before it is created; a JSONException inside the loop leaves objs[3] holding the flows
     * parsed before the failure.
     */
    public static Object[] getFlowList(int page, int flow_type, int type, String field, int sort, int uid,
                                       int linked_id)
    {
        String url = UtilHttp.HOST + NET_MSG_GETLISTBYTYPE;
        // Callers read the slots by index, so the order status, success, message, list must stay
        // as it is.
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_GETLISTBYTYPE, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("flow_type");
        buffer.append("=");
        buffer.append(flow_type);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        // The page size is fixed at 20 and page is passed through unchecked as pg.
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        // field is sent only when it is non-null and non-empty, and it is appended without URL
        // encoding, unlike in getFlowList2. A value with spaces or & must therefore already be
        // escaped by the caller.
        if (field != null && !"".equals(field))
        {
            buffer.append("field");
            buffer.append("=");
            buffer.append(field);
            buffer.append("&");
        }
        // Three cases pick the identity parameters. A uid of -1 sends only type. A uid equal to
        // the signed-in user's sends uid, key and type=1 whatever the type argument is. Any other
        // uid sends user_id and the given type. For example, uid 42 with user 42 signed in gives
        // uid=42&key=<key>&type=1, while uid 42 with user 7 signed in gives
        // user_id=42&type=<type>.
        if (uid != -1)
        {
            // The null check lets this call run with no one signed in; then every uid other than
            // -1 takes the user_id branch.
            if (Constant.mLocalUser != null && uid == Constant.mLocalUser.getUid())
            {
                buffer.append("uid");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getUid());
                buffer.append("&");
                buffer.append("key");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getKey());
                buffer.append("&");
                buffer.append(VAR_TYPE);
                buffer.append("=");
                buffer.append(1);
                buffer.append("&");
            }
            else
            {
                buffer.append("user_id");
                buffer.append("=");
                buffer.append(uid);
                buffer.append("&");
                buffer.append(VAR_TYPE);
                buffer.append("=");
                buffer.append(type);
                buffer.append("&");
            }
        }
        else
        {
            buffer.append(VAR_TYPE);
            buffer.append("=");
            buffer.append(type);
            buffer.append("&");
        }
        // linked_id is optional and -1 leaves it out.
        if (linked_id != -1)
        {
            buffer.append("linked_id");
            buffer.append("=");
            buffer.append(linked_id);
            buffer.append("&");
        }
        // sort is written last without a trailing &, so the query ends after the sort value.
        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append("160");
        buffer.append("&");
        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(sort);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                // Both the JSON parsing and every field lookup are inside this try; only
                // JSONException is caught, so other runtime exceptions leave the method.
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                // status is read a second time here, and 0 is the only value for which data is
                // parsed.
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();

                    // Paged lists come as data.reqdata. The flows read here carry no username,
                    // avatar, view count or description, unlike those from getFlowList2.
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        // The outer jsonObject variable is reused for each item; the envelope is
                        // not needed after this point, so nothing below reads it again.
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setId(jsonObject.getInt("flow_id"));
                        information.setuId(jsonObject.getInt("uid"));
                        information.setFlowType(jsonObject.getInt("flow_type"));
                        information.setFlowSourceId(jsonObject.getInt("flow_source_id"));
                        information.setFlowSourceType(jsonObject.getInt("flow_source_type"));
                        information.setFlowName(jsonObject.getString("flow_name"));
                        information.setFlowImage(jsonObject.getString("flow_image"));
                        information.setFlowImageSize(jsonObject.getString("flow_image_size"));
                        information.setFlowTime(jsonObject.getLong("flow_time") * 1000);
                        information.setLikeNum(jsonObject.getInt("like_num"));
                        information.setCommentNum(jsonObject.getInt("comment_num"));
                        information.setThumb_height(jsonObject.getInt("thumb_height"));
                        information.setThumb_width(jsonObject.getInt("thumb_width"));
                        list.add(information);

                    }
                }
                else
                {
                    // The error message goes into slot 2 and is logged; objs[3] then gets the
                    // still-null list.
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // This assignment runs after the try, so objs[3] is set even when parsing throws; it
            // is then either null or a partial list.
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches one page of 20 comments for a flow. The array has five slots: the shared four plus
     * objs[4], which holds retHeader.totalput for status 0. Each comment keeps its own id, its
     * flow, its parent id, its author and the user it replies to, and its time is converted to
     * milliseconds.
     */
    public static Object[] getCommentList(int page, int flow_id)
    {
        String url = UtilHttp.HOST + NET_MSG_GETCOMMENTLIST;
        Object[] objs = new Object[5];
        ArrayList<InfoCommentFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_GETCOMMENTLIST, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        buffer.append(VAR_FLOW_ID);
        buffer.append("=");
        buffer.append(flow_id);
        // This query ends with a trailing &, which is sent as part of the URL.
        buffer.append("&");
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoCommentFlow>();
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONObject temp = datas.getJSONObject("retHeader");
                    // objs[4] is set before reqdata is read, so a reply without reqdata still
                    // returns the total, with an empty, non-null list in objs[3].
                    objs[4] = temp.getInt("totalput");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoCommentFlow information = new InfoCommentFlow();
                        information.setFlow_comment_id(jsonObject.getInt("flow_comment_id"));
                        information.setFlow_id(jsonObject.getInt("flow_id"));
                        information.setFlow_comment_pid(jsonObject.getInt("flow_comment_pid"));
                        information.setFlow_comment_content(jsonObject.getString("flow_comment_content"));
                        information.setUid(jsonObject.getInt("uid"));
                        information.setUsername(jsonObject.getString("username"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        // The comment time arrives in seconds; multiplying by 1000 gives
                        // milliseconds, for example 60 becomes 60000.
                        information.setFlow_comment_time(jsonObject.getLong("flow_comment_time") * 1000);
                        information.setReply_uid(jsonObject.getInt("reply_uid"));
                        information.setReply_username(jsonObject.getString("reply_username"));
                        list.add(information);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches one page of the signed-in user's feed from flow.getList. It authenticates with uid
     * and key in the query instead of a signature. Constant.mLocalUser must be set: the URL is
     * built outside any try, so a null user throws out of this method. For status 0, objs[4] holds
     * retHeader.totalpg.
     */
    public static Object[] getFlowMsg(int page)
    {
        String url = UtilHttp.HOST + NET_USER_FLOW;
        StringBuffer buffer = new StringBuffer(url);
        Object[] objs = new Object[5];
        ArrayList<InfoFlow> list = null;
        buffer.append("?");
        buffer.append("uid");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getUid());
        buffer.append("&");
        buffer.append("key");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getKey());
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        // Two size keys are sent, size=40 and flow_size=450x0, as separate query parameters.
        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append(40);
        buffer.append("&");
        buffer.append("flow_size");
        buffer.append("=");
        buffer.append("450x0");
        url = buffer.toString();
        url.substring(0, url.length() - 1);
        UtilLog.log(TAG, url);

        String jsonResult = UtilHttp.queryStringForGet(url);
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONObject temp2 = datas.getJSONObject("retHeader");
                    // totalpg is read before the items, so the page count is in objs[4] even if a
                    // later item fails to parse.
                    objs[4] = temp2.getInt("totalpg");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setId(jsonObject.getInt("flow_id"));
                        information.setuId(jsonObject.getInt("uid"));
                        information.setUserName(jsonObject.getString("username"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        information.setFlowImage(jsonObject.getString("flow_image"));
                        information.setFlowName(jsonObject.getString("flow_name"));
                        information.setFlowSourceId(jsonObject.getInt("flow_source_id"));
                        information.setFlowTime(jsonObject.getLong("flow_time") * 1000);
                        information.setFlowType(jsonObject.getInt("flow_type"));
                        information.setFlowSourceType(jsonObject.getInt("flow_source_type"));
                        information.setThumb_height(jsonObject.getInt("thumb_height"));
                        information.setThumb_width(jsonObject.getInt("thumb_width"));
                        information.setCommentNum(jsonObject.getInt("comment_num"));
                        information.setLikeNum(jsonObject.getInt("like_num"));
                        information.setForwardsNum(jsonObject.getInt("forwards_num"));
                        information.setLinkedId(jsonObject.getInt("linked_id"));
                        // Here flow_class is read as a string into setFlowsourceclass, while
                        // getFlowList2 fills the same setter from flow_source_class and
                        // getBrandShare from flow_class.
                        information.setFlowsourceclass(jsonObject.getString("flow_class"));
                        // The source_* keys may be missing or JSON null; isNull returns true in
                        // both cases, so each setter runs only when a value exists and the
                        // InfoFlow field otherwise keeps its default.
                        if (!jsonObject.isNull("source_flow_time"))
                            information.setSourceFlowTime(jsonObject.getLong("source_flow_time") * 1000);
                        if (!jsonObject.isNull("source_username"))
                            information.setSourceUserName(jsonObject.getString("source_username"));
                        if (!jsonObject.isNull("source_uid"))
                            information.setSourceUid(jsonObject.getInt("source_uid"));
                        list.add(information);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }

        return objs;
    }

    /**
     * Posts flow_id to forwards.add under the local user's session, with the same null-reply and
     * envelope rules as flowAddLike.
     */
    public static InfoNetReturn forward(int flow_id)
    {
        String url = UtilHttp.HOST + NET_USER_FORWARD;
        InfoNetReturn connect = new InfoNetReturn();
        HashMap<String, String> keyAndValues = new HashMap<String, String>();
        try
        {
            keyAndValues.put(VAR_FLOW_ID, flow_id + "");
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?");
            buffer.append("uid");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getUid());
            buffer.append("&");
            buffer.append("key");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getKey());
            url = buffer.toString();
            UtilLog.log(TAG, url);
            String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    jsonObject.getJSONObject("data");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return connect;
    }

    /**
     * Fetches one page of 20 events from event.getList, with an optional field filter appended
     * without encoding. It returns the same four-slot array as getFlowList with InfoActivity
     * items. The start, end and create times become milliseconds, while event_time is kept as the
     * server's string.
     */
    public static Object[] getEventList(int page, String field)
    {
        String url = UtilHttp.HOST + NET_MSG_EVENTLIST;
        Object[] objs = new Object[4];
        ArrayList<InfoActivity> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_EVENTLIST, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        // As in getFlowList, an empty or null field adds nothing to the query.
        if (field != null && !"".equals(field))
        {
            buffer.append("field");
            buffer.append("=");
            buffer.append(field);
            buffer.append("&");
        }
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoActivity>();
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoActivity message = new InfoActivity();
                        message.setEventId(jsonObject.getInt("event_id"));
                        message.setEventName(jsonObject.getString("event_name"));
                        message.setEventJoinModel(jsonObject.getString("event_join_model"));
                        message.setEventTime(jsonObject.getString("event_time"));
                        message.setEventPrize(jsonObject.getString("event_prize"));
                        message.setEventDesc(jsonObject.getString("event_description"));
                        // Three epoch fields are converted the same way; for example an
                        // event_start_time of 3600 becomes 3600000 ms.
                        message.setEventStartTime(jsonObject.getLong("event_start_time") * 1000);
                        message.setEventEndTime(jsonObject.getLong("event_end_time") * 1000);
                        message.setEventCreateTime(jsonObject.getLong("event_create_time") * 1000);
                        message.setEventPhotoUrl(jsonObject.getString("event_photo_url"));
                        // getBoolean accepts a JSON boolean or the text true or false. Any other
                        // value, such as 0 or 1, throws a JSONException, which ends parsing and
                        // leaves the events read so far in objs[3].
                        message.setEventStatus(jsonObject.getBoolean("event_status"));
                        message.setEventRecommendStatus(jsonObject.getInt("event_recommend_status"));
                        message.setEventNumber(jsonObject.getInt("event_number"));
                        list.add(message);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Same request and parsing as getEventList, but with pagesize 1000 and two extra keys that are
     * always sent, event_type and linked_id. There is no -1 check on linkId, so -1 is sent as
     * linked_id=-1.
     */
    public static Object[] getEventListUnlimit(int page, String field, int event_type, int linkId)
    {
        String url = UtilHttp.HOST + NET_MSG_EVENTLIST;
        Object[] objs = new Object[4];
        ArrayList<InfoActivity> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_EVENTLIST, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        // A page size of 1000 asks for everything in one page, so callers normally pass page 1
        // here.
        buffer.append(1000);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        buffer.append("event_type");
        buffer.append("=");
        buffer.append(event_type);
        buffer.append("&");
        buffer.append("linked_id");
        buffer.append("=");
        buffer.append(linkId);
        buffer.append("&");
        if (field != null && !"".equals(field))
        {
            buffer.append("field");
            buffer.append("=");
            buffer.append(field);
            buffer.append("&");
        }
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoActivity>();
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoActivity message = new InfoActivity();
                        message.setEventId(jsonObject.getInt("event_id"));
                        message.setEventName(jsonObject.getString("event_name"));
                        message.setEventJoinModel(jsonObject.getString("event_join_model"));
                        message.setEventTime(jsonObject.getString("event_time"));
                        message.setEventPrize(jsonObject.getString("event_prize"));
                        message.setEventDesc(jsonObject.getString("event_description"));
                        message.setEventStartTime(jsonObject.getLong("event_start_time") * 1000);
                        message.setEventEndTime(jsonObject.getLong("event_end_time") * 1000);
                        message.setEventCreateTime(jsonObject.getLong("event_create_time") * 1000);
                        message.setEventPhotoUrl(jsonObject.getString("event_photo_url"));
                        message.setEventStatus(jsonObject.getBoolean("event_status"));
                        message.setEventRecommendStatus(jsonObject.getInt("event_recommend_status"));
                        message.setEventNumber(jsonObject.getInt("event_number"));
                        list.add(message);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches one page of 20 events for user_id from event.getListByUid. The items carry ranking
     * and finish data instead of scheduling fields, so InfoActivity objects from here have a
     * different set of fields filled than those from getEventList.
     */
    public static Object[] getEventListById(int page, int uid)
    {
        String url = UtilHttp.HOST + NET_MSG_EVENTBYID;
        Object[] objs = new Object[4];
        ArrayList<InfoActivity> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_EVENTBYID, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        // The user is named by user_id with no key, so this call does not depend on
        // Constant.mLocalUser.
        buffer.append("user_id");
        buffer.append("=");
        buffer.append(uid);
        buffer.append("&");
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoActivity>();
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoActivity message = new InfoActivity();
                        message.setEventId(jsonObject.getInt("event_id"));
                        message.setEventName(jsonObject.getString("event_name"));
                        message.setEventPhotoUrl(jsonObject.getString("event_photo_url"));
                        message.setEventDesc(jsonObject.getString("event_description"));
                        // event_description_cut is stored through setEventDescCat, next to the
                        // full text from event_description.
                        message.setEventDescCat(jsonObject.getString("event_description_cut"));
                        message.setEventRanking(jsonObject.getInt("event_ranking"));
                        message.setEventRankinfo(jsonObject.getString("event_rankinfo"));
                        // event_finished follows the same getBoolean rule: only a JSON boolean or
                        // the text true or false is accepted.
                        message.setEventFinished(jsonObject.getBoolean("event_finished"));
                        list.add(message);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches one event from event.getInfo. Returns null when there is no reply. Otherwise the
     * InfoActivity carries status and success, a message for a nonzero status, and the event
     * fields for status 0. Any exception is caught, so a malformed reply returns the object filled
     * up to the failing key.
     */
    public static InfoActivity getEventDetail(int event_id)
    {
        String url = UtilHttp.HOST + NET_MSG_EVENTINFO;
        // Created up front, like the POST envelopes, so that every exit except a null reply
        // returns a non-null object.
        InfoActivity connect = new InfoActivity();
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_EVENTINFO, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("event_id");
        buffer.append("=");
        buffer.append(event_id);
        buffer.append("&");
        try
        {
            url = buffer.toString();
            UtilLog.log(TAG, url);
            String jsonResult = UtilHttp.queryStringForGet(url);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    // The detail lacks event_status and event_number, which the list calls read,
                    // so those fields keep their defaults on objects from here.
                    JSONObject temp = jsonObject.getJSONObject("data");
                    connect.setEventId(temp.getInt("event_id"));
                    connect.setEventName(temp.getString("event_name"));
                    connect.setEventJoinModel(temp.getString("event_join_model"));
                    connect.setEventTime(temp.getString("event_time"));
                    connect.setEventPrize(temp.getString("event_prize"));
                    connect.setEventDesc(temp.getString("event_description"));
                    connect.setEventStartTime(temp.getLong("event_start_time") * 1000);
                    connect.setEventEndTime(temp.getLong("event_end_time") * 1000);
                    connect.setEventCreateTime(temp.getLong("event_create_time") * 1000);
                    connect.setEventPhotoUrl(temp.getString("event_photo_url"));
                    connect.setEventRecommendStatus(temp.getInt("event_recommend_status"));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        return connect;
    }

    /**
     * Fetches one page of 20 recommended flows for an event from event.getListOfRecommend, with
     * 450x0 images, an optional unencoded field and the given sort. It fills the same InfoFlow
     * fields as getFlowList and returns the same four-slot array.
     */
    public static Object[] getFlowListForRecommend(int page, int event_id, String field, int sort)
    {
        String url = UtilHttp.HOST + NET_MSG_EVENTGETLISTOFRECOMMEND;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_EVENTGETLISTOFRECOMMEND, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("event_id");
        buffer.append("=");
        buffer.append(event_id);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        if (field != null && !"".equals(field))
        {
            buffer.append("field");
            buffer.append("=");
            buffer.append(field);
            buffer.append("&");
        }
        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append("450x0");
        buffer.append("&");
        // The literal "sort" matches VAR_SORT, so this key is the same as in the other list calls.
        buffer.append("sort");
        buffer.append("=");
        buffer.append(sort);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());

        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();

                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setId(jsonObject.getInt("flow_id"));
                        information.setuId(jsonObject.getInt("uid"));
                        information.setFlowType(jsonObject.getInt("flow_type"));
                        information.setFlowSourceId(jsonObject.getInt("flow_source_id"));
                        information.setFlowSourceType(jsonObject.getInt("flow_source_type"));
                        information.setFlowName(jsonObject.getString("flow_name"));
                        information.setFlowImage(jsonObject.getString("flow_image"));
                        information.setFlowImageSize(jsonObject.getString("flow_image_size"));
                        information.setFlowTime(jsonObject.getLong("flow_time") * 1000);
                        information.setLikeNum(jsonObject.getInt("like_num"));
                        information.setCommentNum(jsonObject.getInt("comment_num"));
                        information.setThumb_height(jsonObject.getInt("thumb_height"));
                        information.setThumb_width(jsonObject.getInt("thumb_width"));
                        list.add(information);

                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Extended flow query on flow.getListByType. It adds class, URL-encoded search text and a
     * caller-chosen image size, and it URL-encodes field. Items carry username, avatar, view
     * count, description and flow_source_class on top of getFlowList's fields. Unlike getFlowList,
     * the uid comparison does not check Constant.mLocalUser for null, so any uid other than -1
     * needs a signed-in user.
     */
    public static Object[] getFlowList2(int page, int flow_type, int type, String field, int sort, int uid,
                                        int linked_id, int classtype, String imgSize, String searchKey)
    {
        String url = UtilHttp.HOST + NET_MSG_GETLISTBYTYPE;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_GETLISTBYTYPE, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("flow_type");
        buffer.append("=");
        buffer.append(flow_type);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        if (field != null && !"".equals(field))
        {
            buffer.append("field");
            buffer.append("=");
            try
            {
                // UTF-8 percent-encoding escapes characters that would break the query; for
                // example a space becomes + and & becomes %26. If the encoding were rejected, only
                // the key and = would remain before the next &.
                buffer.append(URLEncoder.encode(field, "utf-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            buffer.append("&");
        }
        // With uid -1 the type argument is sent even when it is -1. Only in the other-user branch
        // does a type of -1 drop the key.
        if (uid != -1)
        {
            if (uid == Constant.mLocalUser.getUid())
            {
                buffer.append("uid");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getUid());
                buffer.append("&");
                buffer.append("key");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getKey());
                buffer.append("&");
                buffer.append(VAR_TYPE);
                buffer.append("=");
                buffer.append(1);
                buffer.append("&");
            }
            else
            {
                buffer.append("user_id");
                buffer.append("=");
                buffer.append(uid);
                buffer.append("&");
                // Here -1 means no type filter for another user's flows; for example uid 42 with
                // type -1 sends only user_id=42.
                if (type != -1)
                {
                    buffer.append(VAR_TYPE);
                    buffer.append("=");
                    buffer.append(type);
                    buffer.append("&");
                }
            }
        }
        else
        {
            buffer.append(VAR_TYPE);
            buffer.append("=");
            buffer.append(type);
            buffer.append("&");
        }
        if (linked_id != -1)
        {
            buffer.append("linked_id");
            buffer.append("=");
            buffer.append(linked_id);
            buffer.append("&");
        }
        buffer.append(VAR_SIZE);
        buffer.append("=");
        // imgSize is appended unchecked; StringBuffer appends a null String as the text null.
        buffer.append(imgSize);
        buffer.append("&");
        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(sort);
        // class and description are added with a leading & because sort was written last without a
        // trailing one.
        if (classtype != -1)
        {
            buffer.append("&").append(VAR_CLASSTYPE).append("=").append(classtype);
        }
        if (searchKey != null && !"".equals(searchKey))
        {
            try
            {
                // The search text is URL-encoded under the key description, separately from field.
                buffer.append("&").append(VAR_SearchKey).append("=").append(URLEncoder.encode(searchKey, "utf-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();

                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setId(jsonObject.getInt("flow_id"));
                        information.setuId(jsonObject.getInt("uid"));
                        information.setUserName(jsonObject.getString("username"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        information.setFlowType(jsonObject.getInt("flow_type"));
                        information.setFlowSourceId(jsonObject.getInt("flow_source_id"));
                        information.setFlowSourceType(jsonObject.getInt("flow_source_type"));
                        information.setFlowName(jsonObject.getString("flow_name"));
                        information.setFlowImage(jsonObject.getString("flow_image"));
                        information.setFlowImageSize(jsonObject.getString("flow_image_size"));
                        information.setFlowTime(jsonObject.getLong("flow_time") * 1000);
                        information.setLikeNum(jsonObject.getInt("like_num"));
                        information.setCommentNum(jsonObject.getInt("comment_num"));
                        // flow_viewed_count is stored through setSort here as well, so the view
                        // count is what getSort returns.
                        information.setSort(jsonObject.getInt("flow_viewed_count"));
                        information.setThumb_height(jsonObject.getInt("thumb_height"));
                        information.setThumb_width(jsonObject.getInt("thumb_width"));
                        information.setIntroduction(jsonObject.getString("flow_description"));
                        information.setFlowsourceclass(jsonObject.getString("flow_source_class"));
                        list.add(information);

                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Builds the same query as getFlowList2 with two differences: pagesize is 1000, and field is
     * appended without URL encoding. The items omit flow_source_class, and the same rule applies
     * that a uid other than -1 needs a signed-in user.
     */
    public static Object[] getFlowList2UnlimitPgCount(int page, int flow_type, int type, String field, int sort,
                                                      int uid, int linked_id, int classtype, String imgSize, String searchKey)
    {
        String url = UtilHttp.HOST + NET_MSG_GETLISTBYTYPE;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_GETLISTBYTYPE, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("flow_type");
        buffer.append("=");
        buffer.append(flow_type);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(1000);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        if (field != null && !"".equals(field))
        {
            buffer.append("field");
            buffer.append("=");
            // Unlike getFlowList2, field is not encoded here, so the caller must pass a value
            // already valid in a query string.
            buffer.append(field);
            buffer.append("&");

        }
        if (uid != -1)
        {
            if (uid == Constant.mLocalUser.getUid())
            {
                buffer.append("uid");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getUid());
                buffer.append("&");
                buffer.append("key");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getKey());
                buffer.append("&");
                buffer.append(VAR_TYPE);
                buffer.append("=");
                buffer.append(1);
                buffer.append("&");
            }
            else
            {
                buffer.append("user_id");
                buffer.append("=");
                buffer.append(uid);
                buffer.append("&");
                if (type != -1)
                {
                    buffer.append(VAR_TYPE);
                    buffer.append("=");
                    buffer.append(type);
                    buffer.append("&");
                }
            }
        }
        else
        {
            buffer.append(VAR_TYPE);
            buffer.append("=");
            buffer.append(type);
            buffer.append("&");
        }
        if (linked_id != -1)
        {
            buffer.append("linked_id");
            buffer.append("=");
            buffer.append(linked_id);
            buffer.append("&");
        }
        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append(imgSize);
        buffer.append("&");
        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(sort);
        if (classtype != -1)
        {
            buffer.append("&").append(VAR_CLASSTYPE).append("=").append(classtype);
        }
        if (searchKey != null && !"".equals(searchKey))
        {
            try
            {
                buffer.append("&").append(VAR_SearchKey).append("=").append(URLEncoder.encode(searchKey, "utf-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();

                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setId(jsonObject.getInt("flow_id"));
                        information.setuId(jsonObject.getInt("uid"));
                        information.setUserName(jsonObject.getString("username"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        information.setFlowType(jsonObject.getInt("flow_type"));
                        information.setFlowSourceId(jsonObject.getInt("flow_source_id"));
                        information.setFlowSourceType(jsonObject.getInt("flow_source_type"));
                        information.setFlowName(jsonObject.getString("flow_name"));
                        information.setFlowImage(jsonObject.getString("flow_image"));
                        information.setFlowImageSize(jsonObject.getString("flow_image_size"));
                        information.setFlowTime(jsonObject.getLong("flow_time") * 1000);
                        information.setLikeNum(jsonObject.getInt("like_num"));
                        information.setCommentNum(jsonObject.getInt("comment_num"));
                        information.setSort(jsonObject.getInt("flow_viewed_count"));
                        information.setThumb_height(jsonObject.getInt("thumb_height"));
                        information.setThumb_width(jsonObject.getInt("thumb_width"));
                        information.setIntroduction(jsonObject.getString("flow_description"));
                        list.add(information);

                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches recommended members from member.getRecommendList as InfoFlow objects that hold
     * profile data (uid, avatar, username, email, age, tel, introduction and background) instead
     * of flow data. The request has no sign or timestamp. The page key is page rather than pg, so
     * the paging key depends on the endpoint.
     */
    public static Object[] getMasterList(int page, int type, int recommend)
    {
        String url = UtilHttp.HOST + NET_MSG_MASTERLIST;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        buffer.append(VAR_RECOMMENDTYPE);
        buffer.append("=");
        buffer.append(recommend);
        buffer.append("&");
        buffer.append(VAR_TYPE);
        buffer.append("=");
        buffer.append(type);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("page");
        buffer.append("=");
        buffer.append(page);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setuId(jsonObject.getInt("uid"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        information.setUserName(jsonObject.getString("username"));
                        information.setEmail(jsonObject.getString("email"));
                        information.setAge(jsonObject.getInt("age"));
                        information.setTel(jsonObject.getString("tel"));
                        information.setIntroduction(jsonObject.getString("introduction"));
                        // No flow fields are set, so flow id, image and counts keep their defaults
                        // on these objects.
                        information.setBackground(jsonObject.getString("background"));

                        list.add(information);

                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches up to 20 banners from banner.getList. The page is always 1, so only the first 20
     * banners are ever requested. banner_time is read with getInt and stored unconverted, unlike
     * the other times in this class, which become milliseconds.
     */
    public static Object[] getPizzaBanners()
    {
        ArrayList<InfoBanner> list = null;
        Object[] object = new Object[4];
        String url = UtilHttp.HOST + NET_MSG_PIZZABANNERS;
        StringBuffer buffer = new StringBuffer(url);
        long timestap = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_PIZZABANNERS, timestap + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(timestap);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append("pg");
        buffer.append("=");
        buffer.append(1);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            object = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                object[0] = jsonObject.getInt("status");
                object[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoBanner>();
                    JSONObject secondObject = jsonObject.getJSONObject("data");
                    JSONArray array = secondObject.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        // The data object variable is reused for each array element once reqdata
                        // has been taken from it.
                        secondObject = array.getJSONObject(i);
                        InfoBanner banner = new InfoBanner();
                        banner.setId(secondObject.getInt("banner_id"));
                        banner.setName(secondObject.getString("banner_name"));
                        banner.setType(secondObject.getInt("banner_type"));
                        banner.setLink(secondObject.getString("banner_linked"));
                        banner.setTime(secondObject.getInt("banner_time"));
                        banner.setPhotoUrl(secondObject.getString("banner_photo_url"));
                        list.add(banner);
                    }
                }
                else
                {
                    object[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, object[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            object[3] = list;
        }
        return object;
    }

    /**
     * Creates a flow with metadata and chooses the body format from imgLocalUrl. With no image it
     * sends a plain form POST in which every field is put unconditionally, so a null name,
     * category or description goes into the map as a null value. With an image it sends multipart
     * through queryStringForPostWithFile, skipping ints equal to -1 and strings that are null or
     * empty, and attaching the file under pic. Both paths use the same session query and reply
     * handling as flowAdd.
     */
    public static InfoNetReturn flowAdd2(int type, int class_type, int source_type, String source_id, int event_id,
                                         String imgLocalUrl, String name, String category, String description)
    {
        String url = UtilHttp.HOST + NET_MSG_ADD;
        InfoNetReturn connect = new InfoNetReturn();
        Log.e("---", imgLocalUrl + "---" + type);
        if (imgLocalUrl == null)
        {
            HashMap<String, String> keyAndValues = new HashMap<String, String>();
            try
            {
                // In the form path, -1 values are sent as text; for example class_type -1 becomes
                // class=-1, while the multipart path leaves that key out.
                keyAndValues.put(VAR_TYPE, type + "");
                keyAndValues.put(VAR_CLASSTYPE, class_type + "");
                keyAndValues.put(VAR_SOURCE_TYPE, source_type + "");
                // source_id is put as given; a null value reaches UtilHttp as a null map entry.
                keyAndValues.put(VAR_SOURCE_ID, source_id);
                keyAndValues.put(VAR_NAME, name);
                keyAndValues.put(VAR_CATEGORY, category);
                keyAndValues.put(VAR_DESCRIPTION, description);
                if (event_id != -1)
                    keyAndValues.put("event_id", event_id + "");
                StringBuffer buffer = new StringBuffer(url);
                buffer.append("?");
                buffer.append("uid");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getUid());
                buffer.append("&");
                buffer.append("key");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getKey());
                url = buffer.toString();
                UtilLog.log(TAG, url);
                String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
                if (jsonResult == null)
                {
                    connect = null;
                }
                else
                {
                    UtilLog.log(TAG, jsonResult);
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    connect.setStatus(jsonObject.getInt("status"));
                    connect.setSuccess(jsonObject.getBoolean("success"));
                    if (connect.getStatus() != 0)
                    {
                        connect.setMessage(jsonObject.getString("message"));
                        System.out.println(connect.getMessage());
                    }
                    else
                    {
                        jsonObject.getJSONObject("data");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        else
        {
            HashMap<String, ContentBody> keyAndValues = new HashMap<String, ContentBody>();
            try
            {
                // In the multipart path -1 means absent for every int field; for example type 3
                // with class_type -1 sends a type part and no class part.
                if (type != -1)
                    keyAndValues.put(VAR_TYPE, new StringBody(type + "", Charset.forName("UTF-8")));
                if (class_type != -1)
                    keyAndValues.put(VAR_CLASSTYPE, new StringBody(class_type + "", Charset.forName("UTF-8")));
                if (source_type != -1)
                    keyAndValues.put(VAR_SOURCE_TYPE, new StringBody(source_type + "", Charset.forName("UTF-8")));
                if (source_id != null && source_id.length() != 0)
                    keyAndValues.put(VAR_SOURCE_ID, new StringBody(source_id + "", Charset.forName("UTF-8")));
                if (event_id != -1)
                    keyAndValues.put("event_id", new StringBody(event_id + "", Charset.forName("UTF-8")));
                // The image part is always added in this branch; new File only wraps the path and
                // does not check that the file exists.
                keyAndValues.put(VAR_IMGLOCALURL, new FileBody(new File(imgLocalUrl)));
                if (name != null && name.length() != 0)
                    keyAndValues.put(VAR_NAME, new StringBody(name + "", Charset.forName("UTF-8")));
                if (category != null && category.length() != 0)
                    keyAndValues.put(VAR_CATEGORY, new StringBody(category + "", Charset.forName("UTF-8")));
                if (description != null && description.length() != 0)
                    keyAndValues.put(VAR_DESCRIPTION, new StringBody(description + "", Charset.forName("UTF-8")));
                StringBuffer buffer = new StringBuffer(url);
                buffer.append("?");
                buffer.append("uid");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getUid());
                buffer.append("&");
                buffer.append("key");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getKey());
                url = buffer.toString();
                UtilLog.log(TAG, url);
                // The multipart map of ContentBody parts goes to the file-capable POST, while the
                // form branch above uses the String map with queryStringForPost.
                String jsonResult = UtilHttp.queryStringForPostWithFile(url, keyAndValues);
                if (jsonResult == null)
                {
                    connect = null;
                }
                else
                {
                    UtilLog.log(TAG, jsonResult);
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    connect.setStatus(jsonObject.getInt("status"));
                    connect.setSuccess(jsonObject.getBoolean("success"));
                    if (connect.getStatus() != 0)
                    {
                        connect.setMessage(jsonObject.getString("message"));
                        System.out.println(connect.getMessage());
                    }
                    else
                    {
                        jsonObject.getJSONObject("data");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }

        return connect;
    }

    /**
     * Same as the nine-argument flowAdd2 plus a linked id sent under the key linked. The form path
     * always sends linked, including -1, while the multipart path drops it at -1. Reply handling
     * and the null-reply rule are unchanged.
     */
    public static InfoNetReturn flowAdd2(int type, int class_type, int source_type, String source_id, int event_id,
                                         String imgLocalUrl, String name, String category, String description, int linkedId)
    {
        String url = UtilHttp.HOST + NET_MSG_ADD;
        InfoNetReturn connect = new InfoNetReturn();
        if (imgLocalUrl == null)
        {
            HashMap<String, String> keyAndValues = new HashMap<String, String>();
            try
            {
                keyAndValues.put(VAR_TYPE, type + "");
                keyAndValues.put(VAR_CLASSTYPE, class_type + "");
                keyAndValues.put(VAR_SOURCE_TYPE, source_type + "");
                keyAndValues.put(VAR_SOURCE_ID, source_id);
                keyAndValues.put(VAR_NAME, name);
                keyAndValues.put(VAR_CATEGORY, category);
                keyAndValues.put(VAR_DESCRIPTION, description);
                // For example linkedId -1 is sent here as linked=-1, whereas the multipart branch
                // below sends no linked part at all.
                keyAndValues.put(VAR_LINKED_ID, linkedId + "");
                if (event_id != -1)
                    keyAndValues.put("event_id", event_id + "");
                StringBuffer buffer = new StringBuffer(url);
                buffer.append("?");
                buffer.append("uid");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getUid());
                buffer.append("&");
                buffer.append("key");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getKey());
                url = buffer.toString();
                UtilLog.log(TAG, url);
                String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
                if (jsonResult == null)
                {
                    connect = null;
                }
                else
                {
                    UtilLog.log(TAG, jsonResult);
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    connect.setStatus(jsonObject.getInt("status"));
                    connect.setSuccess(jsonObject.getBoolean("success"));
                    if (connect.getStatus() != 0)
                    {
                        connect.setMessage(jsonObject.getString("message"));
                        System.out.println(connect.getMessage());
                    }
                    else
                    {
                        jsonObject.getJSONObject("data");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        else
        {
            HashMap<String, ContentBody> keyAndValues = new HashMap<String, ContentBody>();
            try
            {
                if (type != -1)
                    keyAndValues.put(VAR_TYPE, new StringBody(type + "", Charset.forName("UTF-8")));
                if (class_type != -1)
                    keyAndValues.put(VAR_CLASSTYPE, new StringBody(class_type + "", Charset.forName("UTF-8")));
                if (source_type != -1)
                    keyAndValues.put(VAR_SOURCE_TYPE, new StringBody(source_type + "", Charset.forName("UTF-8")));
                if (source_id != null && source_id.length() != 0)
                    keyAndValues.put(VAR_SOURCE_ID, new StringBody(source_id + "", Charset.forName("UTF-8")));
                if (event_id != -1)
                    keyAndValues.put("event_id", new StringBody(event_id + "", Charset.forName("UTF-8")));
                keyAndValues.put(VAR_IMGLOCALURL, new FileBody(new File(imgLocalUrl)));
                if (name != null && name.length() != 0)
                    keyAndValues.put(VAR_NAME, new StringBody(name + "", Charset.forName("UTF-8")));
                if (category != null && category.length() != 0)
                    keyAndValues.put(VAR_CATEGORY, new StringBody(category + "", Charset.forName("UTF-8")));
                if (description != null && description.length() != 0)
                    keyAndValues.put(VAR_DESCRIPTION, new StringBody(description + "", Charset.forName("UTF-8")));
                // This -1 check exists only in the multipart branch, so the two branches send
                // different bodies for the same arguments.
                if (linkedId != -1)
                    keyAndValues.put(VAR_LINKED_ID, new StringBody(linkedId + "", Charset.forName("UTF-8")));
                StringBuffer buffer = new StringBuffer(url);
                buffer.append("?");
                buffer.append("uid");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getUid());
                buffer.append("&");
                buffer.append("key");
                buffer.append("=");
                buffer.append(Constant.mLocalUser.getKey());
                url = buffer.toString();
                UtilLog.log(TAG, url);
                String jsonResult = UtilHttp.queryStringForPostWithFile(url, keyAndValues);
                if (jsonResult == null)
                {
                    connect = null;
                }
                else
                {
                    UtilLog.log(TAG, jsonResult);
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    connect.setStatus(jsonObject.getInt("status"));
                    connect.setSuccess(jsonObject.getBoolean("success"));
                    if (connect.getStatus() != 0)
                    {
                        connect.setMessage(jsonObject.getString("message"));
                        System.out.println(connect.getMessage());
                    }
                    else
                    {
                        jsonObject.getJSONObject("data");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }

        return connect;
    }

    /**
     * Posts flow_id to flow.del under the local user's session and returns the reply envelope
     * under the same rules as flowAdd.
     */
    public static InfoNetReturn delete(int flow_id)
    {
        String url = UtilHttp.HOST + NET_USER_DELETE;
        InfoNetReturn connect = new InfoNetReturn();
        HashMap<String, String> keyAndValues = new HashMap<String, String>();
        try
        {
            keyAndValues.put(VAR_FLOW_ID, flow_id + "");
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?");
            buffer.append("uid");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getUid());
            buffer.append("&");
            buffer.append("key");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getKey());
            url = buffer.toString();
            UtilLog.log(TAG, url);
            String jsonResult = UtilHttp.queryStringForPost(url, keyAndValues);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    jsonObject.getJSONObject("data");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return connect;
    }

    /**
     * Fetches recommended sections from talented.getRcommendList with page 1, pagesize 1000, sort
     * 1 and 640x476 images, and flattens every section's recommend_list into one banner list. In
     * each banner, name holds the section id, link holds the member uid as text, and photoUrl
     * holds the recommend image.
     */
    public static Object[] getMasterEarlyList()
    {
        String url = UtilHttp.HOST + NET_MSG_MASTER_EARLY_LIST;
        Object[] objs = new Object[4];
        ArrayList<InfoBanner> list = null;
        long timestamp = new Date().getTime() / 1000;
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_MSG_MASTER_EARLY_LIST, timestamp + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(timestamp);
        buffer.append("&");

        // This endpoint takes page rather than pg; the value is fixed at 1, and with a page size
        // of 1000 the first page covers the whole list.
        buffer.append("page");
        buffer.append("=");
        buffer.append(1);
        buffer.append("&");

        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(1000);

        buffer.append("&");

        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(1);

        buffer.append("&");

        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append("640x476");

        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoBanner>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray array = object.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject temp = array.getJSONObject(i);
                        // The section id is read as a string and copied into every banner of that
                        // section.
                        String flag = temp.getString("talented_section_id");

                        JSONArray array2 = temp.getJSONArray("recommend_list");
                        // The inner loop adds one banner per recommendation, so the list length is
                        // the sum of the sections' recommend_list lengths.
                        for (int j = 0; j < array2.length(); j++)
                        {
                            JSONObject temp2 = array2.getJSONObject(j);
                            InfoBanner information = new InfoBanner();
                            information.setName(flag);
                            information.setPhotoUrl(temp2.getString("recommend_image"));
                            // first marks the opening entry of each section, so the flat list
                            // still shows where sections start; for example, sections of 3 and 2
                            // entries give 5 banners with first true at positions 0 and 3.
                            if (j == 0)
                                information.setFirst(true);
                            else
                                information.setFirst(false);
                            // uid is read with getString, which also returns a numeric JSON value
                            // as text, so link holds the uid as a string.
                            information.setLink(temp2.getString("uid"));
                            list.add(information);
                        }
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches one page of 20 designers from designer.getList, with class fixed at 1 and size at
     * 125. Each item is reduced to uid, avatar and username in an InfoFlow and returned in the
     * usual four-slot array.
     */
    public static Object[] getDesignerList(int page, int sort)
    {
        String url = UtilHttp.HOST + NET_DESIGN_MASTERLIST;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        long timestamp = new Date().getTime() / 1000;
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_DESIGN_MASTERLIST, timestamp + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(timestamp);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");

        // This endpoint takes page for the page index, not pg.
        buffer.append("page");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");

        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(sort);

        buffer.append("&");

        buffer.append(VAR_CLASSTYPE);
        buffer.append("=");
        buffer.append(1);

        buffer.append("&");
        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append(125);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray array = object.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject temp = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setuId(temp.getInt("uid"));
                        information.setAvatar(temp.getString("avatar"));
                        information.setUserName(temp.getString("username"));
                        list.add(information);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;

    }

    /**
     * Fetches one page of 20 show sites from designer.getShowSiteList as InfoBanner objects
     * holding the site id, its title as name and its image as photoUrl.
     */
    public static Object[] getDesignXiuchangList(int page, int sort)
    {
        String url = UtilHttp.HOST + NET_DESIGN_XIUCHANGLIST;
        Object[] objs = new Object[4];
        ArrayList<InfoBanner> list = null;
        long timestamp = new Date().getTime() / 1000;
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_DESIGN_XIUCHANGLIST, timestamp + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(timestamp);
        buffer.append("&");

        buffer.append("page");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");

        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");

        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(sort);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoBanner>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray array = object.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject temp = array.getJSONObject(i);
                        InfoBanner information = new InfoBanner();
                        information.setId(temp.getInt("designer_showsite_id"));
                        information.setName(temp.getString("designer_showsite_title"));
                        information.setPhotoUrl(temp.getString("showsite_image"));
                        list.add(information);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches the flows of one show site and sends the local user's uid and key along with the
     * signature. The URL is built outside any try, so Constant.mLocalUser must be set. Unlike the
     * paged lists, data is the array itself rather than an object holding reqdata.
     */
    public static Object[] getDesignXiuchangDetial(int show_id)
    {
        String url = UtilHttp.HOST + NET_DESIGN_XIUCHANDETIAL;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long timestamp = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append("uid");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getUid());
        buffer.append("&");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_DESIGN_XIUCHANDETIAL, timestamp + ""));
        buffer.append("&");

        buffer.append("key");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getKey());
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(timestamp);
        buffer.append("&");

        buffer.append("showsite_id");
        buffer.append("=");
        buffer.append(show_id);

        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();
                    // data is read as an array; if the server sends an object here, a
                    // JSONException is thrown after the empty list has been created, so objs[3] is
                    // an empty list.
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject temp = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setId(temp.getInt("flow_id"));
                        // Each item keeps both the show id and the show site id, together with the
                        // flow id, so the flow can be tied back to its show.
                        information.setDesign_show_id(temp.getInt("designer_show_id"));
                        information.setDesign_showsite_id(temp.getInt("designer_showsite_id"));
                        information.setFlowImage(temp.getString("flow_image"));
                        information.setIntroduction(temp.getString("designer_show_description"));
                        information.setLikeNum(temp.getInt("like_num"));
                        information.setThumb_height(temp.getInt("thumb_height"));
                        information.setThumb_width(temp.getInt("thumb_width"));
                        list.add(information);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches a designer work's name, description and category name from designer.getWorksInfo.
     * The uid in the query is the argument, but key always comes from Constant.mLocalUser, so a
     * signed-in user is needed even for another designer's work. Returns null when there is no
     * reply; cat_name is stored through setReason.
     */
    public static InfoDayDress getDesignerDetial(int uid, int flowId)
    {
        InfoDayDress message = null;
        String url = UtilHttp.HOST + NET_DESIGN_ZUOPIN;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_DESIGN_ZUOPIN, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("uid");
        buffer.append("=");
        buffer.append(uid);
        buffer.append("&");
        buffer.append("key");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getKey());
        buffer.append("&");
        buffer.append(VAR_FLOW_ID);
        buffer.append("=");
        buffer.append(flowId);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            message = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            // Like getMasterById, the object exists only after a reply arrives, and only
            // JSONException is caught while it is filled.
            message = new InfoDayDress();
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                message.setStatus(jsonObject.getInt("status"));
                message.setSuccess(jsonObject.getBoolean("success"));
                if (message.getStatus() != 0)
                {
                    message.setMessage(jsonObject.getString("message"));
                }
                else
                {

                    JSONObject temp = jsonObject.getJSONObject("data");
                    message.setName(temp.getString("flow_name"));
                    message.setIntro(temp.getString("flow_description"));
                    message.setReason(temp.getString("cat_name"));

                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Fetches one page of 20 brands from brand.getBrandList with 190x0 images; each brand becomes
     * an InfoFlow with only uid, username and avatar set.
     */
    public static Object[] getBrandList(int page, int sort)
    {
        String url = UtilHttp.HOST + NET_BRAND_LIST;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long timestamp = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_BRAND_LIST, timestamp + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(timestamp);
        buffer.append("&");
        buffer.append("page");
        buffer.append("=");
        buffer.append(page);
        buffer.append("&");
        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(20);
        buffer.append("&");
        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(sort);
        buffer.append("&");
        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append("190x0");

        UtilLog.log(TAG, buffer.toString());

        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();
                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setuId(jsonObject.getInt("uid"));
                        information.setUserName(jsonObject.getString("username"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        list.add(information);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches the albums of one brand from brand.getList, sending brand_id as item_id, requesting
     * up to 1000 per page and attaching the local session. Items become InfoBanner objects with
     * the album id, name and image. The parameter order is sort, then page, then brand id.
     */
    public static Object[] getBrandNewList(int sort, int pageIndex, int brand_id)
    {
        ArrayList<InfoBanner> list = null;
        Object[] objs = new Object[4];
        String url = UtilHttp.HOST + NET_BRAND_NEW_LIST;
        StringBuffer buffer = new StringBuffer(url);
        long timestamp = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_BRAND_NEW_LIST, timestamp + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(timestamp);
        buffer.append("&");

        // uid and key are read outside any try, so this call throws when no user is signed in.
        buffer.append("uid");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getUid());
        buffer.append("&");
        buffer.append("key");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getKey());
        buffer.append("&");

        buffer.append("pagesize");
        buffer.append("=");
        buffer.append(1000);
        buffer.append("&");

        buffer.append("pg");
        buffer.append("=");
        buffer.append(pageIndex);
        buffer.append("&");

        buffer.append(VAR_SORT);
        buffer.append("=");
        buffer.append(sort);
        buffer.append("&");

        buffer.append("item_id");
        buffer.append("=");
        buffer.append(brand_id);
        UtilLog.log(TAG, buffer.toString());

        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);
            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoBanner>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray array = object.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject temp = array.getJSONObject(i);
                        InfoBanner information = new InfoBanner();
                        information.setId(temp.getInt("brand_album_id"));
                        information.setName(temp.getString("brand_album_name"));
                        information.setPhotoUrl(temp.getString("album_image"));
                        list.add(information);
                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Fetches same-style items for a flow from flow.getSameStyleList and stores each in an
     * InfoCommentFlow by reusing comment fields. The array has five slots, like getCommentList,
     * and the session values are read outside any try.
     */
    public static Object[] getTongKuan(int flow_id)
    {
        String url = UtilHttp.HOST + NET_TONGKUANLIST;
        Object[] objs = new Object[5];
        ArrayList<InfoCommentFlow> list = null;
        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append("key");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getKey());
        buffer.append("&");
        buffer.append(VAR_FLOW_ID);
        buffer.append("=");
        buffer.append(flow_id);
        buffer.append("&");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_TONGKUANLIST, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);
        buffer.append("&");
        buffer.append("uid");
        buffer.append("=");
        buffer.append(Constant.mLocalUser.getUid());
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoCommentFlow>();

                    JSONObject datas = jsonObject.getJSONObject("data");

                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoCommentFlow information = new InfoCommentFlow();
                        // Field reuse: flow_comment_pid holds samestyle_price,
                        // flow_comment_content holds samestyle_name and reply_username holds
                        // samestyle_time. getInt truncates a fractional price, so 19.9 becomes 19.
                        information.setFlow_comment_pid(jsonObject.getInt("samestyle_price"));
                        information.setFlow_comment_content(jsonObject.getString("samestyle_name"));
                        information.setUsername(jsonObject.getString("username"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        // uid is parsed from a string with Integer.parseInt. A non-numeric value
                        // throws NumberFormatException, which the JSONException handler does not
                        // catch, so it leaves this method.
                        information.setUid(Integer.parseInt(jsonObject.getString("uid")));
                        information.setReply_username(jsonObject.getString("samestyle_time"));
                        // The image and link go into dedicated same-style setters rather than
                        // reused comment fields.
                        information.setTongkuanImgUrl(jsonObject.getString("flow_image"));
                        information.setTongkuanLinkUrl(jsonObject.getString("samestyle_url"));

                        list.add(information);

                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }

    /**
     * Uploads a same-style item as multipart: the image file under pic, then name, price and url
     * parts only when non-empty, and flow_id only when it is not -1. imgLocalUrl must be given,
     * because new File(null) throws NullPointerException; the catch then returns the envelope with
     * default fields.
     */
    public static InfoNetReturn tongkuanAdd(String imgLocalUrl, String name, String price, String link, int flow_id)
    {
        String url = UtilHttp.HOST + NET_TONGKUAN_ADD;
        InfoNetReturn connect = new InfoNetReturn();
        HashMap<String, ContentBody> keyAndValues = new HashMap<String, ContentBody>();
        try
        {
            keyAndValues.put(VAR_IMGLOCALURL, new FileBody(new File(imgLocalUrl)));

            if (name != null && name.length() != 0)
                keyAndValues.put("name", new StringBody(name + "", Charset.forName("UTF-8")));
            if (price != null && price.length() != 0)
                keyAndValues.put("price", new StringBody(price + "", Charset.forName("UTF-8")));
            // The caller's link is sent under the key url, and price is sent as text exactly as
            // given, with no numeric parsing.
            if (link != null && link.length() != 0)
                keyAndValues.put("url", new StringBody(link + "", Charset.forName("UTF-8")));
            if (flow_id != -1)
                keyAndValues.put(VAR_FLOW_ID, new StringBody(flow_id + "", Charset.forName("UTF-8")));
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?");
            buffer.append("uid");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getUid());
            buffer.append("&");
            buffer.append("key");
            buffer.append("=");
            buffer.append(Constant.mLocalUser.getKey());
            url = buffer.toString();
            UtilLog.log(TAG, url);
            String jsonResult = UtilHttp.queryStringForPostWithFile(url, keyAndValues);
            if (jsonResult == null)
            {
                connect = null;
            }
            else
            {
                UtilLog.log(TAG, jsonResult);
                JSONObject jsonObject = new JSONObject(jsonResult);
                connect.setStatus(jsonObject.getInt("status"));
                connect.setSuccess(jsonObject.getBoolean("success"));
                if (connect.getStatus() != 0)
                {
                    connect.setMessage(jsonObject.getString("message"));
                    System.out.println(connect.getMessage());
                }
                else
                {
                    jsonObject.getJSONObject("data");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        return connect;
    }

    /**
     * Fetches one page of 20 brand-share flows, sending the local uid without a key, URL-encoded
     * search text under description, and a caller-chosen image size. Items are parsed like
     * getFlowList2's, except that the class comes from flow_class.
     */
    public static Object[] getBrandShare(int page, int sort, String description, String imgsize)
    {
        String url = UtilHttp.HOST + NET_BRAND_SHARE;
        Object[] objs = new Object[4];
        ArrayList<InfoFlow> list = null;

        StringBuffer buffer = new StringBuffer(url);
        long time = new Date().getTime() / 1000;
        buffer.append("?");
        buffer.append(VAR_SIGN);
        buffer.append("=");
        buffer.append(UtilWMYC.getSign(NET_BRAND_SHARE, time + ""));
        buffer.append("&");
        buffer.append(VAR_TIMESTAMP);
        buffer.append("=");
        buffer.append(time);

        buffer.append("&");
        buffer.append("uid");
        buffer.append("=");
        // Only uid is attached here, with no key, and it is read outside any try, so a signed-in
        // user is required.
        buffer.append(Constant.mLocalUser.getUid());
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
        buffer.append(VAR_SearchKey);
        buffer.append("=");
        try
        {
            // description must not be null: URLEncoder.encode then throws NullPointerException,
            // and the surrounding handler catches only UnsupportedEncodingException. An empty
            // string is sent as description= with no value.
            buffer.append(URLEncoder.encode(description, "utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        buffer.append("&");
        buffer.append(VAR_SIZE);
        buffer.append("=");
        buffer.append(imgsize);
        UtilLog.log(TAG, buffer.toString());
        String jsonResult = UtilHttp.queryStringForGet(buffer.toString());
        if (jsonResult == null)
        {
            objs = null;
        }
        else
        {
            UtilLog.log(TAG, jsonResult);

            try
            {
                JSONObject jsonObject = new JSONObject(jsonResult);
                objs[0] = jsonObject.getInt("status");
                objs[1] = jsonObject.getBoolean("success");
                if (jsonObject.getInt("status") == 0)
                {
                    list = new ArrayList<InfoFlow>();

                    JSONObject datas = jsonObject.getJSONObject("data");
                    JSONArray array = datas.getJSONArray("reqdata");
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        InfoFlow information = new InfoFlow();
                        information.setId(jsonObject.getInt("flow_id"));
                        information.setuId(jsonObject.getInt("uid"));
                        information.setUserName(jsonObject.getString("username"));
                        information.setAvatar(jsonObject.getString("avatar"));
                        information.setFlowType(jsonObject.getInt("flow_type"));
                        information.setFlowSourceId(jsonObject.getInt("flow_source_id"));
                        information.setFlowSourceType(jsonObject.getInt("flow_source_type"));
                        information.setFlowName(jsonObject.getString("flow_name"));
                        information.setFlowImage(jsonObject.getString("flow_image"));
                        information.setFlowImageSize(jsonObject.getString("flow_image_size"));
                        information.setFlowTime(jsonObject.getLong("flow_time") * 1000);
                        information.setLikeNum(jsonObject.getInt("like_num"));
                        information.setCommentNum(jsonObject.getInt("comment_num"));
                        information.setSort(jsonObject.getInt("flow_viewed_count"));
                        information.setThumb_height(jsonObject.getInt("thumb_height"));
                        information.setThumb_width(jsonObject.getInt("thumb_width"));
                        information.setIntroduction(jsonObject.getString("flow_description"));
                        // flow_class fills setFlowsourceclass here, matching getFlowMsg, while
                        // getFlowList2 reads flow_source_class for the same setter.
                        information.setFlowsourceclass(jsonObject.getString("flow_class"));
                        list.add(information);

                    }
                }
                else
                {
                    objs[2] = jsonObject.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            objs[3] = list;
        }
        return objs;
    }
}
