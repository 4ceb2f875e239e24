/*
 * Wraps four category endpoints of the remote server (add, edit, list, delete), each reached by
 * appending an action name to UtilHttp.HOST. Every call adds the uid and key of
 * Constant.mLocalUser as query parameters, so that user must be set before any method runs. Each
 * call sends a GET or POST, then parses a JSON reply whose status is 0 on success; otherwise a
 * message field is read. Add and update return Object arrays, list returns a wider array and
 * delete returns an InfoNetReturn, with null wherever the HTTP helper gives no response.
 */
package com.selbelix.net;

import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetClothType {
    private static final String TAG = NetClothType.class.getSimpleName();
    /**
     * The action names are concatenated straight onto UtilHttp.HOST, so HOST must already end
     * where an action name can follow.
     */
    private static final String NET_CLOTHTYPE_ADD = "category.add";
    private static final String NET_CLOTHTYPE_DEL = "category.del";
    private static final String NET_CLOTHTYPE_UPDATE = "category.edit";
    private static final String NET_CLOTHTYPE_GETLIST = "category.getList";

    /**
     * Returns an array where index 0 is the InfoNetReturn and index 1 is the server's new cat_id
     * as an Integer when status is 0; it returns null only when no response arrives.
     */
    public static Object[] addClothType(InfoClothType clothType) {
        String subUrl = UtilHttp.HOST + NET_CLOTHTYPE_ADD;
        Object[] objs = new Object[2];
        InfoNetReturn netReturn = new InfoNetReturn();
        objs[0] = netReturn;
        HashMap<String, String> paras = new HashMap<String, String>();

        try {
            // Concatenating with "" turns each value into a string, so a null tag is sent as the
            // text "null".
            paras.put("cat_name",clothType.getTag() + "");
            paras.put("cat_order", clothType.getOrder() + "");
            StringBuffer url = new StringBuffer(subUrl);
            url.append("?");
            url.append("uid");
            url.append("=");
            // A null Constant.mLocalUser throws here; the catch below swallows it and the array is
            // returned with only index 0 set.
            url.append(Constant.mLocalUser.getUid());
            url.append("&");
            url.append("key");
            url.append("=");
            url.append(Constant.mLocalUser.getKey());
            subUrl = url.toString();

            // log without the user's key
            UtilLog.log(TAG, UtilHttp.HOST + NET_CLOTHTYPE_ADD);

            String response = UtilHttp.queryStringForPost(subUrl, paras);
            // Dropping the whole array lets the caller tell "no reply" apart from a server-side
            // error, which still yields an array.
            if (response == null) {
                objs = null;
            } else {
                UtilLog.log(TAG, response);

                JSONObject jResp = new JSONObject(response);
                netReturn.setStatus(jResp.getInt("status"));
                netReturn.setSuccess(jResp.getBoolean("success"));

                // On a non-zero status only the message is recorded and index 1 stays null.
                if (netReturn.getStatus() != 0) {
                    netReturn.setMessage(jResp.getString("message"));
					System.out.println(netReturn.getMessage());
                } else {
                    JSONObject data = jResp.getJSONObject("data");
                    // A reply data of {"cat_id": 12} leaves objs[1] as the Integer 12.
                    objs[1] = data.getInt("cat_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objs;
    }

    /**
     * Sends the new name with the remote id as cat_id; returns null on no response, otherwise an
     * array shaped like the one addClothType returns.
     */
    public static Object[] updateClothType(InfoClothType bean) {
        String subUrl = UtilHttp.HOST + NET_CLOTHTYPE_UPDATE;
        Object[] objs = new Object[2];
        InfoNetReturn netReturn = new InfoNetReturn();
        HashMap<String, String> paras = new HashMap<String, String>();

        try {

            paras.put("cat_name", bean.getTag() + "");
            paras.put("cat_id", bean.getRemoteId() + "");
            StringBuffer url = new StringBuffer(subUrl);
            url.append("?");
            url.append("uid");
            url.append("=");
            url.append(Constant.mLocalUser.getUid());
            url.append("&");
            url.append("key");
            url.append("=");
            url.append(Constant.mLocalUser.getKey());
            subUrl = url.toString();

            // log without the user's key
            UtilLog.log(TAG, UtilHttp.HOST + NET_CLOTHTYPE_UPDATE);
            String response = UtilHttp.queryStringForPost(subUrl, paras);
            if (response == null) {
                return null;
            } else {
                UtilLog.log(TAG, response);
                JSONObject jResp = new JSONObject(response);
                netReturn.setStatus(jResp.getInt("status"));
                netReturn.setSuccess(jResp.getBoolean("success"));

                if (netReturn.getStatus() != 0) {
					netReturn.setMessage(jResp.getString("message"));
					System.out.println(netReturn.getMessage());
                } else {
                    JSONObject data = jResp.getJSONObject("data");
                    objs[1] = data.getInt("cat_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the try, so index 0 holds the InfoNetReturn even when parsing threw
        // partway.
        objs[0] = netReturn;
        return objs;
    }

    /**
     * Result indices: 0 status Integer, 1 success Boolean, 2 message on a non-zero status, 3 the
     * parsed list; the whole array is null when no response arrives.
     */
    public static Object[] getClothTypeList() {
        String subUrl = UtilHttp.HOST + NET_CLOTHTYPE_GETLIST;
        Object[] objs = new Object[5];
        ArrayList<InfoClothType> cList = null;
        StringBuffer url = new StringBuffer(subUrl);
        url.append("?");
        url.append("uid");
        url.append("=");
        url.append(Constant.mLocalUser.getUid());
        url.append("&");
        url.append("key");
        url.append("=");
        url.append(Constant.mLocalUser.getKey());

        // log without the user's key
        UtilLog.log(TAG, subUrl);
        // Uses GET, so the credentials in the query string are the only input sent.
        String response = UtilHttp.queryStringForGet(url.toString());
        if (response == null) {
            objs = null;
        } else {
            UtilLog.log(TAG, response);
            try {
                JSONObject jResp = new JSONObject(response);
                objs[0] = jResp.getInt("status");
                objs[1] = jResp.getBoolean("success");

                if (jResp.getInt("status") == 0) {
                    cList = new ArrayList<InfoClothType>();
                    JSONArray data = jResp.getJSONArray("data");
                    // An entry {"cat_id":"7","cat_name":"Shirts","cat_order":2} becomes an
                    // InfoClothType with order 2, remote id "7" and tag "Shirts"; an empty data
                    // array yields an empty list, not null.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        InfoClothType item1 = new InfoClothType();
                        item1.setOrder(item.getInt("cat_order"));
                        item1.setRemoteId(item.getString("cat_id"));
                        item1.setTag(item.getString("cat_name"));
                        cList.add(item1);
                    }
                } else {
                    objs[2] = jResp.getString("message");
                    UtilLog.log(TAG, objs[2].toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set outside the try, so index 3 is null after a non-zero status or an early parse
            // failure, and a partly filled list if parsing fails midway.
            objs[3] = cList;
        }
        return objs;
    }

    /**
     * The given id is posted as the cat_id field; returns null on no response, otherwise the
     * status, success flag and any error message.
     */
    public static InfoNetReturn delete(String localId) {
        String subUrl = UtilHttp.HOST + NET_CLOTHTYPE_DEL;
        StringBuffer url = new StringBuffer(subUrl);
        InfoNetReturn netReturn = new InfoNetReturn();
        url.append("?");
        url.append("uid");
        url.append("=");
        url.append(Constant.mLocalUser.getUid());
        url.append("&");
        url.append("key");
        url.append("=");
        url.append(Constant.mLocalUser.getKey());

        HashMap<String, String> paras = new HashMap<String, String>();
        paras.put("cat_id", localId);

        String response = UtilHttp.queryStringForPost(url.toString(), paras);
        if (response == null) {
            netReturn = null;
        } else {
            UtilLog.log(TAG, response);
            try {
                JSONObject jResp = new JSONObject(response);
                netReturn.setStatus(jResp.getInt("status"));
                netReturn.setSuccess(jResp.getBoolean("success"));
                // Only a non-zero status carries a message; on success the data object is read but
                // nothing from it is kept.
                if (netReturn.getStatus() != 0) {
                    netReturn.setMessage(jResp.getString("message"));
                } else {
                    JSONObject data = jResp.getJSONObject("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return netReturn;
    }
}
