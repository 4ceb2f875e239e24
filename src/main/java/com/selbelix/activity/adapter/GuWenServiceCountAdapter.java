/*
 * Fills a grid of avatar tiles, one per InfoMyGuWen entry, each showing the avatar image and the
 * username. The constructor computes the tile size once from the screen width. getView applies
 * that shared size and padding to every tile, recycled or new, before binding the entry's data.
 * Tapping an avatar opens GuWenSelfCustomerHomeActivity for that entry's user.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.GuWenSelfCustomerHomeActivity;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class GuWenServiceCountAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<InfoMyGuWen> data;
    private int mWidth;
    private int mHeight;
    private Context mContext;
    /**
     * DIV_BORDER is subtracted twice from each third of the screen width. BORDER_W is the frame
     * thickness added on every side of a tile.
     */
    private static final int DIV_BORDER = 10;
    private static final int BORDER_W = 2;
    LinearLayout.LayoutParams lp;
    int padding;

    public GuWenServiceCountAdapter(Context context, ArrayList<InfoMyGuWen> data) {
        mContext = context;
        this.data = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Three tiles per row: on a 1080px screen this is 1080 / 3 - 10 * 2 = 340px of tile width.
        mWidth = (UtilPhone.getScreenWidth(context) / 3) - DIV_BORDER * 2;
        // The tile is taller than it is wide by 20dp, converted to pixels.
        mHeight = mWidth + UtilPhone.getPxFromDip(context, 20);
        // One LayoutParams object is shared by every tile. Each side grows by BORDER_W, so the
        // 340px example becomes 344px wide, and the 2px padding set in getView forms a frame
        // around the content.
        lp = new LinearLayout.LayoutParams(mWidth + BORDER_W * 2, mHeight + BORDER_W * 2);
        padding = 3;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            // With a null parent the XML root's layout params are not applied; mLin gets the
            // shared params explicitly below.
            convertView = mInflater.inflate(R.layout.my_page_fans_gridview_item, null);
            holder = new GridHolder();
            holder.mLin = (LinearLayout) convertView.findViewById(R.id.my_page_fans_gridview_item_lin);
            holder.mAll = (LinearLayout) convertView.findViewById(R.id.my_page_fans_gridview_item_all);
            holder.mImg = (ImageView) convertView.findViewById(R.id.my_page_fans_gridview_item_img);
            holder.mTxt = (TextView) convertView.findViewById(R.id.my_page_fans_gridview_item_txt);
            convertView.setTag(holder); // 将Holder存储到convertView中
        } else {
            holder = (GridHolder) convertView.getTag(); // 从convertView中获取Holder
        }
        final InfoMyGuWen info = data.get(position);
        // Padding and params are reapplied on every call, so a recycled tile always ends up with
        // the same geometry as a fresh one.
        holder.mAll.setPadding(padding, padding, padding, padding);
        holder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.mLin.setLayoutParams(lp);
        holder.mLin.setPadding(BORDER_W, BORDER_W, BORDER_W, BORDER_W);
        // ImageLoader loads the avatar asynchronously using the application's shared avatar
        // display options.
        ImageLoader.getInstance().displayImage(info.getAvatar(),
                holder.mImg, MyApplication.options_avaster);
        holder.mTxt.setText(info.getUsername());
        // A new listener is attached on every bind and captures this position's info, so a
        // recycled tile opens the current user, not the previous one.
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GuWenSelfCustomerHomeActivity.class);
                Bundle bundle = new Bundle();
                // The uid string must parse as a decimal int, since Integer.parseInt throws
                // NumberFormatException otherwise. The "bool" extra is always false from this
                // grid.
                bundle.putInt("id", Integer.parseInt(info.getCustorm_uid()));
                bundle.putString("pageShareUserName", info.getUsername());
                bundle.putBoolean("bool", false);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views, which are looked up once per inflated tile.
     */
    private static class GridHolder {
        LinearLayout mLin;
        ImageView mImg;
        TextView mTxt;
        LinearLayout mAll;
    }


}
