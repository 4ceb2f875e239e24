/*
 * Fills rows of R.layout.tab_1_listview_item from a list of InfoGuWen entries: user name, special
 * service text, reply count, a star rating derived from the score string, a service count and an
 * avatar. The view holder is built once per inflated row and stored as its tag, so recycled rows
 * skip the findViewById lookups. Avatars load through ImageLoader with options_common_160, and
 * once a bitmap arrives it is replaced by the result of UtilPhone.toRoundBitmap.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoGuWen;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class Tab1ListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflator;
    private ArrayList<InfoGuWen> mData;
    private Context mContext;

    public Tab1ListAdapter(ArrayList<InfoGuWen> mData, Context mContext) {
        this.mData = mData;
        // The inflater is obtained once here and reused for every row.
        mLayoutInflator = LayoutInflater.from(mContext);
        this.mContext = mContext;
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
        ViewHolder holder = null;
        if(convertView == null){
            // Inflated with no parent, so inflate does not apply layout params from the row's root
            // XML element.
            convertView = mLayoutInflator.inflate(R.layout.tab_1_listview_item,null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.tab_1_listview_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.tab_1_listview_item_txt_name);
            holder.info = (TextView) convertView.findViewById(R.id.tab_1_listview_item_txt_info);
            holder.comment = (TextView) convertView.findViewById(R.id.tab_1_listview_item_txt_comment);
            holder.star = (RatingBar) convertView.findViewById(R.id.tab_1_listview_item_rat);
            holder.fans = (TextView) convertView.findViewById(R.id.tab_1_listview_item_txt_fans);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final InfoGuWen mInfoGuWen = mData.get(position);
        holder.name.setText(mInfoGuWen.getUsername());
        holder.info.setText(mInfoGuWen.getSpecial_service());
        // Concatenating with an empty string makes the reply count a String before it reaches
        // setText.
        holder.comment.setText(mInfoGuWen.getReply_count() + "");

        // The score string is halved into the rating: "7" gives 3.5 stars. Null or empty gives 0,
        // and text that Float.parseFloat cannot read throws NumberFormatException.
        if (mInfoGuWen.getScore() != null && !mInfoGuWen.getScore().equals("")) {
            holder.star.setRating(Float.parseFloat(mInfoGuWen.getScore()) * 0.5f);
        }else{
            holder.star.setRating(0);
        }

        holder.fans.setText(mInfoGuWen.getService_count());

        //设置大头贴
        if (mInfoGuWen.getAvatar() != null && !mInfoGuWen.getAvatar().equals("")) {
            // Only non-empty avatar URLs are requested; otherwise this bind leaves the holder's
            // ImageView as it is.
            ImageLoader.getInstance()
                    .displayImage(
                            mInfoGuWen.getAvatar(),
                            holder.avatar,
                            MyApplication.options_common_160,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri,View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
                                    // A null bitmap leaves whatever ImageLoader already displayed;
                                    // otherwise the rounded copy replaces the image the loader
                                    // set.
                                    if(loadedImage!=null){
                                        ((ImageView) view).setImageBitmap(UtilPhone.toRoundBitmap(loadedImage));
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,View view) {

                                }

                            }
                    );
        }
        return convertView;
    }
    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView info;
        TextView comment;
        RatingBar star;
        TextView fans;
    }
}
