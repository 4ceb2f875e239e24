/*
 * Lists customer purchases for the consultant's income page. Each row shows the buyer's avatar and
 * name, an end time, and a "bought <plan>-<price>元" line. The plan label comes from the numeric
 * service time type through string resources. Rows are recycled through a `ViewHolder` kept in
 * each view's tag.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoBuyer;

import java.util.ArrayList;

public class GuWenSelfSettingsIncomeListAdapter extends BaseAdapter {

    private ArrayList<InfoBuyer> mData;

    private Context context;

    private LayoutInflater mInflater;

    public GuWenSelfSettingsIncomeListAdapter(ArrayList<InfoBuyer> mData, Context context) {
        this.mData = mData;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoBuyer mInfoBuyer = mData.get(position);
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_guwenself_settings_income, null);
            holder.iv_cus_avatar = (ImageView) convertView.findViewById(R.id.iv_cus_avatar);
            holder.tv_cus_username = (TextView) convertView.findViewById(R.id.tv_cus_username);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tv_service_price = (TextView) convertView.findViewById(R.id.tv_service_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        ImageLoader.getInstance().displayImage(mInfoBuyer.getCus_avatar(), holder.iv_cus_avatar, MyApplication.options_common_160);
        holder.iv_cus_avatar = (ImageView) convertView.findViewById(R.id.iv_cus_avatar);
        holder.tv_cus_username.setText(mInfoBuyer.getCus_username());
        holder.tv_end_time.setText(mInfoBuyer.getEnd_time());
        // The type is stored as text; a non-numeric value throws NumberFormatException and stops
        // binding this row.
        int service_time_type = Integer.parseInt(mInfoBuyer.getService_time_type());
        String tempStr = "";
        // Only 0, 1, 3, 6 and 12 have labels. Any other value keeps the empty string, so a type of
        // 2 with price 30 shows "购买了-30元".
        switch (service_time_type) {
        case 0:
            tempStr = context.getResources().getString(R.string.hint_privcelist_price1);
            break;
        case 1:
            tempStr = context.getResources().getString(R.string.hint_privcelist_price2);
            break;
        case 3:
            tempStr = context.getResources().getString(R.string.hint_privcelist_price3);
            break;
        case 6:
            tempStr = context.getResources().getString(R.string.hint_privcelist_price4);
            break;
        case 12:
            tempStr = context.getResources().getString(R.string.hint_privcelist_price5);
            break;
        }
        // The text is built as "购买了" + label + "-" + price + "元".
        holder.tv_service_price.setText("购买了" + tempStr + "-" + mInfoBuyer.getService_price() + "元");
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_cus_avatar;
        TextView tv_cus_username;
        TextView tv_end_time;
        TextView tv_service_price;
    }
}
