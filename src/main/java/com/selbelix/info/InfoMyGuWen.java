/*
 * Holds one service order with its consultant, extending InfoGuWen and Serializable: order number,
 * ids, service period, prices, and message and pending counts. Two static helpers turn int codes
 * into Chinese labels. getServiceTypeStr also sets the background of an Android View to a shape
 * chosen by the same code.
 */
package com.selbelix.info;

import android.view.View;

import com.selbelix.activity.R;

import java.io.Serializable;

/**
 * 顾问列表
 */
public class InfoMyGuWen extends InfoGuWen implements Serializable{
    /**
     * 订单编号
     */
    private String order_sn;
    /**
     * These ids are strings, even where other classes use int uids, so compare them with equals.
     */
    private String custorm_uid;
    private String consultant_id;
    /**
     * 顾问uid
     */
    private String consultant_uid;
    /**
     * Code 2 has no label, so getService_time_type_str(2) returns "".
     */
    private int service_time_type;//0：单次、1：包月、3：3个月，6：6个月，12：年
    private String start_time; //服务开始时间
    private String end_time; //服务结束时间
    /**
     * 最新消息数量
     */
    private int new_message_number;
    /**
     * 是否有最新消息
     */
    private boolean isNewMsg=false;
    private String time;
    /**
     * total_price and price_once are plain ints with no unit shown here.
     */
    private int total_price;
    private int price_once;
    /**
     * 顾问待回复用户提问数量
     */
    private int con_question_count;
    /**
     * 顾问近期反馈信息数量
     */
    private int con_feedback_count;
    
    
    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public int getPrice_once()
    {
        return price_once;
    }

    public void setPrice_once(int price_once)
    {
        this.price_once = price_once;
    }

    public int getTotal_price()
    {
        return total_price;
    }

    public void setTotal_price(int total_price)
    {
        this.total_price = total_price;
    }

    public boolean isNewMsg()
    {
        return isNewMsg;
    }

    public int getCon_feedback_count()
    {
        return con_feedback_count;
    }

    public void setCon_feedback_count(int con_feedback_count)
    {
        this.con_feedback_count = con_feedback_count;
    }

    public int getCon_question_count()
    {
        return con_question_count;
    }

    public void setCon_question_count(int con_question_count)
    {
        this.con_question_count = con_question_count;
    }

    public void setNewMsg(boolean isNewMsg)
    {
        this.isNewMsg = isNewMsg;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCustorm_uid() {
        return custorm_uid;
    }

    public void setCustorm_uid(String custorm_uid) {
        this.custorm_uid = custorm_uid;
    }

    public String getConsultant_id() {
        return consultant_id;
    }

    public void setConsultant_id(String consultant_id) {
        this.consultant_id = consultant_id;
    }

    public String getConsultant_uid() {
        return consultant_uid;
    }

    public void setConsultant_uid(String consultant_uid) {
        this.consultant_uid = consultant_uid;
    }

    public int getService_time_type() {
        return service_time_type;
    }

    public void setService_time_type(int service_time_type) {
        this.service_time_type = service_time_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getNew_message_number() {
        return new_message_number;
    }

    public void setNew_message_number(int new_message_number) {
        this.new_message_number = new_message_number;
    }

    /**
     * 0：单次、1：包月、3：3个月，6：6个月，12：年
     */
    public static String getService_time_type_str(int service_time_type) {
        // Starts as "", so any code outside 0, 1, 3, 6 and 12, such as 2 or -1, returns an empty
        // string rather than null.
        String result = "";
        switch (service_time_type) {
            case 0:
                result = "单次";
                break;
            case 1:
                result = "包月";
                break;
            case 3:
                result = "3个月";
                break;
            case 6:
                result = "6个月";
                break;
            case 12:
                result = "年";
                break;
            default:break;
        }
        return result;
    }
    
    /**
     * 服务状态：1：咨询、2:服务、3:支付、4:过期，并设置对应的背景
     */
    
    public static String getServiceTypeStr(int serviceStatus,View v){
        // Returns "" and leaves v untouched for any code outside 1 to 4.
        String result="";
        // For codes 1 to 4, v must be non-null or setBackgroundResource throws a
        // NullPointerException; with any other code a null v is never touched.
        switch (serviceStatus) {
        case 1:
            result = "咨询";
            // Each case sets the label and the background together, so code 3 gives its label with
            // the purple shape.
            v.setBackgroundResource(R.drawable.shape_circle_25_yellow);
            break;
        case 2:
            result = "服务";
            v.setBackgroundResource(R.drawable.shape_circle_25_green);
            break;
        case 3:
            result = "支付";
            v.setBackgroundResource(R.drawable.shape_circle_25_purple);
            break;
        case 4:
            result = "过期";
            v.setBackgroundResource(R.drawable.shape_circle_25_red);
            break;

        default:
            break;
        }
        return result;
    }
}
