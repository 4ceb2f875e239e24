/*
 * Wraps the server's dress endpoints: uploading a photo (three variants), editing a dress's text
 * fields, fetching one dress, listing a page of dresses and deleting one. Each call builds its
 * request from the uid and key of Constant.mLocalUser plus its own fields, sends it through
 * UtilHttp to a path under UtilHttp.HOST, logs the raw reply and parses a JSON envelope of status,
 * success and message. A status of 0 means success, and only then is the data object read. The
 * upload calls also rename the local image and its ".160.bak" thumbnail after the server's
 * pic_name. Times go up as seconds and are multiplied back to milliseconds when parsed.
 */
package com.selbelix.net;

import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoDayDressAdd;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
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
 * 服装网络请求类，将网络请求的参数处理及结果展示封装在此类中<br>
 * 并实现基本的网络请求接口
 */
public class NetDayDress {

    /**
     * Log tag under which every raw server reply is written.
     */
    private static final String TAG = NetDayDress.class.getSimpleName();

    /**
     * Endpoint file names appended to UtilHttp.HOST; all three upload methods post to the same add
     * endpoint.
     */
    private static final String NET_DAYDRESS_ADD = "dress.add.php";
    private static final String NET_DAYDRESS_UPDATE = "dress.edit.php";
    private static final String NET_DAYDRESS_GETBYID = "dress.show.php";
    private static final String NET_DAYDRESS_GETBYPAGE = "dress.list.php";
    private static final String NET_DAYDRESS_DELETE = "dress.del.php";
    private static final String NET_DAYDRESS_LABELS = "dress.label.list.php";

    /**
     * Parameter names; VAR_CREATE_TIME and VAR_DRESS_UP_TIME are also the JSON keys read from
     * replies, where they hold seconds.
     */
    private static final String VAR_OUID = "ouid";
    private static final String VAR_DRESS_ID = "dress_id";
    private static final String VAR_CREATE_TIME = "dress_time";
    private static final String VAR_DRESS_PIC = "pic";
    private static final String VAR_DRESS_UP_TIME = "dress_up_time";
    private static final String VAR_SIZE = "size";

    /**
     * URL-encodes a query value in UTF-8 form encoding, so a space becomes "+" and non-ASCII text
     * becomes %XX bytes; the raw value is returned only if UTF-8 is unsupported, which Java
     * platforms are required to support. Only the list call's label and fuzzy-name values pass
     * through here; the other query values are appended unencoded.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 把照片存储到服务器
     *
     * @param imgPath
     * @return
     */
    public static InfoDayDressAdd addDayDress(String imgPath) {

        String url = UtilHttp.HOST + NET_DAYDRESS_ADD;

        // Multipart form: text parts are UTF-8 StringBody values and the image is a FileBody, all
        // keyed by part name.
        HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
        InfoDayDressAdd info = new InfoDayDressAdd();

        String result = null;
        try {
            // The numeric uid is turned into text by concatenation with an empty string; a null
            // mLocalUser would throw here and be caught below.
            params.put("uid", new StringBody(Constant.mLocalUser.getUid() + "",
                    Charset.forName("UTF-8")));
            params.put("key", new StringBody(Constant.mLocalUser.getKey(),
                    Charset.forName("UTF-8")));
            params.put(VAR_DRESS_PIC, new FileBody(new File(imgPath)));
            // A null reply makes the method return null; any other reply is parsed as JSON.
            result = UtilHttp.queryStringForPostWithFile(url, params);

            if (result == null) {
                info = null;
            } else {
                UtilLog.log(TAG, result);

                JSONObject jo = new JSONObject(result);
                // getInt and getBoolean throw JSONException when a key is missing, which jumps to
                // the catch below.
                info.setStatus(jo.getInt("status"));
                info.setSuccess(jo.getBoolean("success"));

                // On a non-zero status only the message is read and the data object is not
                // touched.
                if (info.getStatus() != 0) {
                    info.setMessage(jo.getString("message"));
                } else {
                    jo = jo.getJSONObject("data");
                    // pic_name is stored before the renames so it is kept even if renaming throws.
                    info.setPic_name(jo.getString("pic_name"));
                    // 重命名源文件路径
                    info.setPic_path(UtilFile.renameFile(imgPath, jo.getString("pic_name")));
                    // 重命名缩略图源文件路径名称
                    UtilFile.renameFile(imgPath + ".160.bak",
                            jo.getString("pic_name") + ".160.bak");
                    info.setPic_url(jo.getString("pic_url"));
                    info.setId(jo.getString("id"));

                }
            }

        } catch (Exception e) {
            // Exceptions are only printed here, so the caller still gets the non-null info holding
            // whatever was set before the failure, for example a status of 0 read before a later
            // key was missing.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 把照片存储到服务器,同时插入到一个最新消息动态中
     * 
     * @param imgPath
     * @return
     */
    public static InfoDayDressAdd addDayDress2(String imgPath) {
        // Same request and parsing as addDayDress, with recent_photo=1 added to the form; a
        // malformed reply gives null.
        String url = UtilHttp.HOST + NET_DAYDRESS_ADD;

        HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
        InfoDayDressAdd info = new InfoDayDressAdd();

        String result = null;
        try {
            params.put("uid", new StringBody(Constant.mLocalUser.getUid() + "",
                    Charset.forName("UTF-8")));
            params.put("key", new StringBody(Constant.mLocalUser.getKey(),
                    Charset.forName("UTF-8")));
            params.put(VAR_DRESS_PIC, new FileBody(new File(imgPath)));
            // 传一个新的参数一起插入到动态中
            params.put("recent_photo", new StringBody("1", Charset.forName("UTF-8")));
            result = UtilHttp.queryStringForPostWithFile(url, params);

            if (result == null) {
                info = null;
            } else {
                UtilLog.log(TAG, result);

                JSONObject jo = new JSONObject(result);
                info.setStatus(jo.getInt("status"));
                info.setSuccess(jo.getBoolean("success"));

                if (info.getStatus() != 0) {
                    info.setMessage(jo.getString("message"));
                } else {
                    jo = jo.getJSONObject("data");
                    info.setPic_name(jo.getString("pic_name"));
                    // 重命名源文件路径
                    info.setPic_path(UtilFile.renameFile(imgPath, jo.getString("pic_name")));
                    // 重命名缩略图源文件路径名称
                    UtilFile.renameFile(imgPath + ".160.bak",
                            jo.getString("pic_name") + ".160.bak");
                    info.setPic_url(jo.getString("pic_url"));
                    info.setId(jo.getString("id"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike addDayDress, any exception here makes the result null, so a non-null result
            // always has its fields parsed.
            info = null;
        }
        return info;
    }

    /**
     * 把照片存储到服务器
     *
     * @param bean
     * @return
     */
    public static InfoDayDressAdd addDayDress_all(InfoDayDress bean) {

        String url = UtilHttp.HOST + NET_DAYDRESS_ADD;

        HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
        InfoDayDressAdd info = new InfoDayDressAdd();

        String result = null;
        try {
            params.put("uid", new StringBody(Constant.mLocalUser.getUid() + "",
                    Charset.forName("UTF-8")));
            params.put("key", new StringBody(Constant.mLocalUser.getKey(),
                    Charset.forName("UTF-8")));
            // The image path comes from the bean; the same path is used again for both renames
            // after a successful upload.
            params.put(VAR_DRESS_PIC, new FileBody(new File(bean.getImgPath())));

            String dress_name = bean.getName();
            String dress_loc = bean.getLoc();
            String dress_label = bean.getTag();
            String dress_reason = bean.getReason();
            String dress_desc = bean.getIntro();
            long dress_up_time = bean.getTime();

            // Each optional text field becomes a form part only when it is non-null and non-empty,
            // so a blank field is left out of the form rather than sent empty.
            if (dress_name != null && !"".equals(dress_name)) {
                params.put("dress_name", new StringBody("" + dress_name, Charset
                        .forName("UTF-8")));
            }

            if (dress_loc != null && !"".equals(dress_loc)) {
                params.put("dress_loc", new StringBody("" + dress_loc, Charset
                        .forName("UTF-8")));
            }

            if (dress_label != null && !"".equals(dress_label)) {
                params.put("dress_label", new StringBody("" + dress_label, Charset
                        .forName("UTF-8")));
            }

            if (dress_reason != null && !"".equals(dress_reason)) {
                params.put("dress_reason", new StringBody("" + dress_reason, Charset
                        .forName("UTF-8")));
            }

            if (dress_desc != null && !"".equals(dress_desc)) {
                params.put("dress_description", new StringBody("" + dress_desc,
                        Charset.forName("UTF-8")));
            }

            // The local time is in milliseconds and is sent as whole seconds, e.g. 1500000123456
            // becomes "1500000123"; 0 means no time and the part is omitted.
            if (dress_up_time != 0) {// 值本地有值时才会上传
                params.put(VAR_DRESS_UP_TIME, new StringBody("" + (dress_up_time / 1000),
                        Charset.forName("UTF-8")));
            }

            // The same reply handling as the other uploads follows: null reply gives null,
            // non-zero status gives the message, status 0 gives the data fields and renames.
            result = UtilHttp.queryStringForPostWithFile(url, params);

            if (result == null) {
                info = null;
            } else {
                UtilLog.log(TAG, result);

                JSONObject jo = new JSONObject(result);
                info.setStatus(jo.getInt("status"));
                info.setSuccess(jo.getBoolean("success"));

                if (info.getStatus() != 0) {
                    info.setMessage(jo.getString("message"));
                } else {
                    jo = jo.getJSONObject("data");
                    info.setPic_name(jo.getString("pic_name"));
                    // 重命名源文件路径
                    info.setPic_path(UtilFile.renameFile(bean.getImgPath(), jo
                            .getString("pic_name")));
                    // 重命名缩略图源文件路径名称
                    UtilFile.renameFile(bean.getImgPath() + ".160.bak", jo
                            .getString("pic_name")
                            + ".160.bak");
                    info.setPic_url(jo.getString("pic_url"));
                    info.setId(jo.getString("id"));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing JSON key or a rename exception, makes the result
            // null.
            info = null;
        }
        return info;
    }

    /**
     * 把服装的资料文字信息同步到服务器
     * 
     * @param dress_id
     * @param bean
     * @return
     */
    public static InfoNetReturn updateDayDress(int dress_id, InfoDayDress bean) {
        // Stays null when there is no reply; otherwise a new InfoNetReturn is filled from the
        // envelope.
        InfoNetReturn info = null;
        String result = null;
        String url = UtilHttp.HOST + NET_DAYDRESS_UPDATE;
        // Plain string form fields are used here rather than multipart, since no file is sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Constant.mLocalUser.getUid() + "");
        params.put("key", Constant.mLocalUser.getKey());
        params.put(VAR_DRESS_ID, dress_id + "");

        String dress_name = bean.getName();
        String dress_loc = bean.getLoc();
        String dress_label = bean.getTag();
        String dress_reason = bean.getReason();
        String dress_desc = bean.getIntro();
        long dress_up_time = bean.getTime();

        if (dress_name != null && !"".equals(dress_name)) {
            params.put("dress_name", dress_name);
        }

        if (dress_loc != null && !"".equals(dress_loc)) {
            params.put("dress_loc", dress_loc);
        }

        if (dress_label != null && !"".equals(dress_label)) {
            params.put("dress_label", dress_label);
        }

        if (dress_reason != null && !"".equals(dress_reason)) {
            params.put("dress_reason", dress_reason);
        }

        if (dress_desc != null && !"".equals(dress_desc)) {
            params.put("dress_description", dress_desc);
        }

        if (dress_up_time != 0) {// 本地有值时才会上传
            // Division binds before concatenation, so 90000 ms is sent as "90".
            params.put(VAR_DRESS_UP_TIME, dress_up_time / 1000 + "");
        }
        // Writes the seconds value to standard error on every call, including 0 when no time is
        // set.
        System.err.println("dress_up_time =" + dress_up_time / 1000);
        result = UtilHttp.queryStringForPost(url, params);
        if (result == null) {
            info = null;
        } else {
            UtilLog.log(TAG, result);
            info = new InfoNetReturn();
            try {
                // A successful edit reply is read only for status and success; no data object is
                // parsed.
                JSONObject jo = new JSONObject(result);
                info.setStatus(jo.getInt("status"));
                info.setSuccess(jo.getBoolean("success"));

                if (info.getStatus() != 0) {
                    info.setMessage(jo.getString("message"));
                }
            } catch (JSONException e) {
                // A malformed reply still returns a non-null InfoNetReturn holding any fields set
                // before the error.
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取服装详细资料
     * 
     * @param dress_id
     * @return
     */
    public static InfoDayDress getDayDressById(int dress_id) {
        String result = null;
        String url = UtilHttp.HOST + NET_DAYDRESS_GETBYID;

        // The GET query is built by hand with '&' after each pair; uid and key are appended
        // without encoding.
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

        sb.append(VAR_DRESS_ID);
        sb.append("=");
        sb.append(dress_id + "");
        sb.append("&");

        sb.append(VAR_SIZE);
        sb.append("=");
        // Last pair, so no '&' follows it.
        sb.append("450x0");
        result = UtilHttp.queryStringForGet(sb.toString());

        InfoDayDress info = null;
        if (result == null) {
            info = null;
        } else {
            UtilLog.log(TAG, result);
            info = new InfoDayDress();
            try {
                JSONObject jo = new JSONObject(result);
                info.setStatus(jo.getInt("status"));
                info.setSuccess(jo.getBoolean("success"));

                if (info.getStatus() != 0) {
                    info.setMessage(jo.getString("message"));
                } else {

                    // Every data key is required: a missing one throws, and the partly filled info
                    // is still returned.
                    jo = jo.getJSONObject("data");

                    info.setRemoteId(jo.getString("dress_id"));
                    info.setRemoteImgPath(jo.getString("dress_img"));
                    info.setName(jo.getString("dress_name"));
                    info.setLoc(jo.getString("dress_loc"));
                    info.setTag(jo.getString("dress_label"));
                    info.setReason(jo.getString("dress_reason"));
                    info.setIntro(jo.getString("dress_description"));
                    info.setuId(jo.getString("uid"));
                    info.setFlag(jo.getInt("flag"));
                    // Seconds become milliseconds, e.g. 1700000000 gives 1700000000000; unlike the
                    // list parse, a zero dress_up_time stays 0 here.
                    info.setCreateTime(jo.getLong(VAR_CREATE_TIME) * 1000);
                    info.setTime(jo.getLong(VAR_DRESS_UP_TIME) * 1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取服装详细资料
     * 
     * @param dress_id
     * @param friend_uid
     *            为 -1 时不传 ouid
     * @return
     */
    public static InfoDayDress getDayDressById(int dress_id, int friend_uid) {
        // Same fetch as the overload above, but with dress_id first and an optional ouid pair for
        // another user's dress.
        String result = null;
        String url = UtilHttp.HOST + NET_DAYDRESS_GETBYID;
        StringBuffer sb = new StringBuffer(url);

        sb.append("?");
        sb.append(VAR_DRESS_ID);
        sb.append("=");
        sb.append(dress_id + "");
        sb.append("&");

        sb.append("uid");
        sb.append("=");
        sb.append(Constant.mLocalUser.getUid());
        sb.append("&");

        sb.append("key");
        sb.append("=");
        sb.append(Constant.mLocalUser.getKey());

        // -1 为无效的值
        if (friend_uid != -1) {
            // Each optional pair starts with its own '&', so the key pair before it needs no
            // trailing separator.
            sb.append("&");
            sb.append(VAR_OUID);
            sb.append("=");
            sb.append(friend_uid + "");
        }
        sb.append("&");
        sb.append(VAR_SIZE);
        sb.append("=");
        // 图片大小，格式：[width]x[height]，height为0则不改变图片高度
        sb.append("450x0");
        // The reply is parsed with the same envelope and data-field handling as the overload
        // above.
        result = UtilHttp.queryStringForGet(sb.toString());

        InfoDayDress info = null;
        if (result == null) {
            info = null;
        } else {
            UtilLog.log(TAG, result);
            info = new InfoDayDress();
            try {
                JSONObject jo = new JSONObject(result);
                info.setStatus(jo.getInt("status"));
                info.setSuccess(jo.getBoolean("success"));

                if (info.getStatus() != 0) {
                    info.setMessage(jo.getString("message"));
                } else {

                    jo = jo.getJSONObject("data");
                    info.setRemoteId(jo.getString("dress_id"));
                    info.setRemoteImgPath(jo.getString("dress_img"));
                    info.setName(jo.getString("dress_name"));
                    info.setLoc(jo.getString("dress_loc"));
                    info.setTag(jo.getString("dress_label"));
                    info.setReason(jo.getString("dress_reason"));
                    info.setIntro(jo.getString("dress_description"));
                    info.setuId(jo.getString("uid"));
                    info.setFlag(jo.getInt("flag"));
                    info.setCreateTime(jo.getLong(VAR_CREATE_TIME) * 1000);
                    info.setTime(jo.getLong(VAR_DRESS_UP_TIME) * 1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取穿着列表
     * 
     * @param page
     * @return
     */
    public static Object[] getDayDressesByPage(int page, int type, String starTime, String label,
            String fuzzyName) {

        String url = UtilHttp.HOST + NET_DAYDRESS_GETBYPAGE;
        StringBuffer sb = new StringBuffer(url);
        // Six result slots; any slot not reached stays null, e.g. on an error status slots 3 to 5
        // are null, and on success slot 2 is null.
        Object[] arrays = new Object[6];
        ArrayList<InfoDayDress> mArrayList = null;
        // 拼接url字符串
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
        // Page size is fixed at 20 items.
        sb.append(20);
        sb.append("&");

        sb.append("pg");
        sb.append("=");
        // The page number is sent as given; the base it counts from is set by the server.
        sb.append(page);
        sb.append("&");

        // -1 means no type filter and the pair is omitted.
        if (type != -1) {
            sb.append("type");
            sb.append("=");
            sb.append(type);
            sb.append("&");
        }

        if (starTime != null && !"".equals(starTime)) {
            sb.append(starTime);
            sb.append("=");
            sb.append(starTime);
            sb.append("&");
        }

        // The label is encoded because it may hold non-ASCII or reserved characters that would
        // break the query.
        if (label != null && !"".equals(label)) {
            sb.append("label");
            sb.append("=");
            sb.append(encodeParam(label));
            sb.append("&");
        }

        // The fuzzy name is sent under the key "field".
        if (fuzzyName != null && !"".equals(fuzzyName)) {
            sb.append("field");
            sb.append("=");
            sb.append(encodeParam(fuzzyName));
            sb.append("&");
        }

        // del=1 is always appended last, so the '&' left by every earlier pair is always followed
        // by another pair.
        sb.append("del");
        sb.append("=");
        sb.append(1);

        url = sb.toString();
        url.substring(0, url.length() - 1);

        String result = null;

        result = UtilHttp.queryStringForGet(url);
        // A null reply makes the whole array null, so callers must check for null before reading
        // any slot.
        if (result == null) {
            arrays = null;
        } else {
            UtilLog.log(TAG, result);
            JSONObject jo = null;
            try {
                jo = new JSONObject(result);
                // Status and success are stored boxed as Integer and Boolean.
                arrays[0] = jo.getInt("status");
                arrays[1] = jo.getBoolean("success");

                if (jo.getInt("status") == 0) {
                    mArrayList = new ArrayList<InfoDayDress>();

                    // data holds a retHeader object with the page counts and a reqdata array of
                    // dress items.
                    jo = jo.getJSONObject("data");

                    // 解析retHeader
                    JSONObject jo1 = jo.getJSONObject("retHeader");
                    // put pageTotal
                    arrays[4] = jo1.getInt("totalpg");
                    // put totalNO
                    arrays[5] = jo1.getInt("totalput");

                    // 获取图片列表
                    JSONArray jsonArray = jo.getJSONArray("reqdata");
                    // One InfoDayDress per array element, all its keys required.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jo1 = jsonArray.getJSONObject(i);
                        InfoDayDress info = new InfoDayDress();

                        info.setRemoteId(jo1.getString("dress_id"));
                        if (info.getRemoteId().equals("1679")) {
                            System.out.println("AAA");
                        }
                        info.setName(jo1.getString("dress_name"));
                        info.setLoc(jo1.getString("dress_loc"));
                        info.setTag(jo1.getString("dress_label"));
                        info.setReason(jo1.getString("dress_reason"));
                        info.setIntro(jo1.getString("dress_description"));
                        info.setuId(jo1.getString("uid"));
                        info.setFlag(jo1.getInt("flag"));
                        info.setRemoteImgPath(jo1.getString("dress_img"));

                        info.setCreateTime(jo1.getLong(VAR_CREATE_TIME) * 1000);
                        // When the item has no dress-up time, the creation time is used instead,
                        // e.g. dress_up_time 0 and dress_time 1600000000 give a time of
                        // 1600000000000.
                        if (jo1.getLong(VAR_DRESS_UP_TIME) != 0) {
                            info.setTime(jo1.getLong(VAR_DRESS_UP_TIME) * 1000);
                        } else {
                            // 如果没有本地着装时间,把穿着时间加上
                            info.setTime(jo1.getLong(VAR_CREATE_TIME) * 1000);
                        }

                        // 获取服装图片信息
                        info.setStatus(jo1.getInt("status"));
                        // Width and height come from each item, alongside the item's own status
                        // rather than the envelope's.
                        info.setWidth(jo1.getInt("width"));
                        info.setHeight(jo1.getInt("height"));

                        mArrayList.add(info);
                    }
                } else {
                    // The server message goes into slot 2 and is logged.
                    arrays[2] = jo.getString("message");
                    UtilLog.log(TAG, arrays[2].toString());
                }
            } catch (JSONException e) {
                // A JSONException partway through the loop keeps the items parsed so far, and that
                // partial list is still stored in slot 3.
                e.printStackTrace();
            }
            // put mArrayList
            arrays[3] = mArrayList;

            // arrays: status, success, msg, mArrayList, pageTotal, totalNO
        }
        return arrays;
    }

    /**
     * 删除服装
     * 
     * @param id
     * @return
     */
    public static InfoNetReturn delete(String id) {
        // The dress id is appended to the query as given, without encoding.
        String url = UtilHttp.HOST + NET_DAYDRESS_DELETE;
        StringBuffer sb = new StringBuffer(url);
        // Created up front, so the result is null only when there is no reply at all.
        InfoNetReturn info = new InfoNetReturn();
        // 拼接url字符串
        sb.append("?");

        sb.append("uid");
        sb.append("=");
        sb.append(Constant.mLocalUser.getUid());
        sb.append("&");

        sb.append("key");
        sb.append("=");
        sb.append(Constant.mLocalUser.getKey());
        sb.append("&");

        sb.append(VAR_DRESS_ID);
        sb.append("=");
        sb.append(id);
        sb.append("&");

        url = sb.toString();
        url.substring(0, url.length() - 1);

        String result = null;
        result = UtilHttp.queryStringForGet(url);
        if (result == null) {
            info = null;
        } else {
            UtilLog.log(TAG, result);
            JSONObject jo = null;
            try {
                jo = new JSONObject(result);
                info.setStatus(jo.getInt("status"));
                info.setSuccess(jo.getBoolean("success"));

                if (info.getStatus() != 0) {
                    info.setMessage(jo.getString("message"));
                } else {
                    jo = jo.getJSONObject("data");
                }
            } catch (Exception e) {
                // Any exception is caught here, and the info is returned with whatever status and
                // success were already set.
                e.printStackTrace();
            }
        }

        return info;

    }

}
