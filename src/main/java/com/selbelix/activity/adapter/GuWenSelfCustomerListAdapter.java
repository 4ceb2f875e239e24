/*
 * Binds the consultant's customer records to rows with avatar, username, service type and time,
 * plus a red dot for pending activity. The `service_status` passed at construction is fixed for
 * the adapter's life. It decides for every row whether the type reads as a plain consultation or
 * as a timed service with its time. Tapping an avatar opens `GuWenSelfCustomerHomeActivity` for
 * that row's customer, built from the row's item at bind time.
 */
package com.selbelix.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.GuWenSelfCustomerHomeActivity;
import com.selbelix.info.InfoMyGuWen;

import java.util.ArrayList;

public class GuWenSelfCustomerListAdapter extends BaseAdapter {

    private ArrayList<InfoMyGuWen> mData;
    private LayoutInflater mLayoutInflator;
    private Context mContext;

    /**
     * Fixed at construction; 1 selects the consultation wording in getView, any other value
     * selects the timed-service wording.
     */
    private int service_status;

    public GuWenSelfCustomerListAdapter(ArrayList<InfoMyGuWen> _data, Context context, int service_status) {

        mData = _data;
        mLayoutInflator = LayoutInflater.from(context);

        this.mContext = context;
        this.service_status = service_status;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mLayoutInflator.inflate(R.layout.lv_item_guwenself_customer, null);
            holder = new ViewHolder();

            holder.ratingbar_score = (RatingBar) convertView.findViewById(R.id.ratingbar_score);
            holder.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count);
            holder.tv_service_status = (TextView) convertView.findViewById(R.id.tv_service_status);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_online_status = (TextView) convertView.findViewById(R.id.tv_online_status);
            // The online status label is hidden once at inflation and never shown again by this
            // adapter.
            holder.tv_online_status.setVisibility(View.GONE);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_service_type = (TextView) convertView.findViewById(R.id.tv_service_type);
            holder.tv_service_count_or_time = (TextView) convertView.findViewById(R.id.tv_service_count_or_time);
            holder.layout_deadline = (LinearLayout) convertView.findViewById(R.id.layout_deadline);

            float px = mContext.getResources().getDimension(R.dimen.text_18);

            // The cast applies before the multiplication, so a dimension of 18.5 px becomes 18 and
            // gives 72 px; the avatar becomes a square four text heights wide.
            int size = (int) px * 4;
            // The existing layout params object is changed in place, so the new size applies the
            // next time the row is laid out.
            ViewGroup.LayoutParams lp_avater = holder.iv_avatar.getLayoutParams();
            lp_avater.width = size;
            lp_avater.height = size;

            holder.layout_dot = (LinearLayout) convertView.findViewById(R.id.layout_dot);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InfoMyGuWen mInfoMyGuWen = mData.get(position);

        // An empty or null avatar URL falls back to the default head image, which also clears an
        // avatar left on a recycled row.
        if (mInfoMyGuWen.getAvatar() != null && !mInfoMyGuWen.getAvatar().equals("")) {
            ImageLoader.getInstance().displayImage(mInfoMyGuWen.getAvatar(), holder.iv_avatar, MyApplication.options_common_160);

        } else {
            holder.iv_avatar.setImageResource(R.drawable.frame_head_girl);
        }

        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GuWenSelfCustomerHomeActivity.class);
                Bundle bundle = new Bundle();
                // The customer uid is stored as text and parsed here at tap time; a value that is
                // not a decimal integer throws NumberFormatException inside the click handler.
                bundle.putInt("id", Integer.parseInt(mInfoMyGuWen.getCustorm_uid()));
                bundle.putString("pageShareUserName", mInfoMyGuWen.getUsername());
                // Passes false under the "bool" key along with the customer id and the display
                // name.
                bundle.putBoolean("bool", false);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.tv_username.setText(mInfoMyGuWen.getUsername());

        // 显示相关信息
        if (service_status == 1) {
            holder.layout_deadline.setVisibility(View.GONE);
            holder.tv_service_type.setVisibility(View.VISIBLE);
            holder.tv_service_type.setText("类型：咨询");
            holder.tv_service_count_or_time.setText("时间：无");
        } else {
            holder.layout_deadline.setVisibility(View.GONE);
            holder.tv_service_type.setVisibility(View.VISIBLE);
            // The label comes from InfoMyGuWen.getService_time_type_str, applied to the item's
            // numeric service time type.
            holder.tv_service_type.setText("类型：" + InfoMyGuWen.getService_time_type_str(mInfoMyGuWen.getService_time_type()));
            holder.tv_service_count_or_time.setText("时间：" + mInfoMyGuWen.getTime());
        }

        // The dot shows when feedback and question counts together are positive, for example 0
        // feedback and 2 questions shows it; a sum of 0 hides it.
        if (mInfoMyGuWen.getCon_feedback_count() + mInfoMyGuWen.getCon_question_count() > 0) {
            holder.layout_dot.setVisibility(View.VISIBLE);
        } else {
            holder.layout_dot.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        RatingBar ratingbar_score;
        TextView tv_reply_count;
        TextView tv_service_status;
        TextView tv_username;
        TextView tv_online_status;
        TextView tv_service_type;
        TextView tv_service_count_or_time;
        ImageView iv_avatar;
        LinearLayout layout_deadline;

        /**
         * 小红点
         */
        LinearLayout layout_dot;
    }
}
