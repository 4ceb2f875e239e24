/*
 * Feeds a list of day-outfit pictures, each one third of the screen wide, with its height scaled
 * to keep the picture's own aspect ratio. Views are inflated once and recycled through the holder
 * kept in the tag. The picture itself is loaded from a local path by the shared ImageLoader.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoDayDress;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

public class MyDaydressShowListAdapter extends BaseAdapter {

  private Context mContext;
  private ArrayList<InfoDayDress> mData;

  public MyDaydressShowListAdapter(Context context, ArrayList<InfoDayDress> data) {
    this.mContext = context;
    this.mData = data;
    // Kept as a double so the ratio computed in getView is not cut short by integer division.
    mWidth = (1.0f * UtilPhone.getScreenWidth(mContext)) / 3;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final InfoDayDress info = mData.get(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.infos_list, null);
      ViewHolder holder = new ViewHolder();
      holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
      convertView.setTag(holder);
    }

    // Read from the tag in both cases, since the branch above stores a fresh holder there.
    ViewHolder holder = (ViewHolder) convertView.getTag();
    // Scales the item's height by the same factor as its width. A 1080px screen gives a width of
    // 360, so a 600x900 picture becomes 360 / 600 * 900 = 540 tall.
    double tHeight = (mWidth / info.getWidth()) * info.getHeight();

    holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((int) mWidth,
        (int) tHeight));


    ImageLoader.getInstance().displayImage(
        MyApplication.getLocalFileForUIL(info.getImgPath(), 0), holder.imageView,
        MyApplication.options_common_my);
    return convertView;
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
    // Every row reports the same id, 0.
    return 0;
  }

  private double mWidth;

  static class ViewHolder {
    ImageView imageView;
  }
}
