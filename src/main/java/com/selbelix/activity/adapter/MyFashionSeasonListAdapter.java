/*
 * Feeds a list of fashion pictures, each one third of the screen wide and as tall as its own
 * aspect ratio requires. Views are recycled through the holder kept in the tag. Items with a local
 * image path are loaded by the shared ImageLoader. For items without one, any pending load is
 * cancelled and the picture is cleared. The class also holds an OnLayoutClickListener that callers
 * set and read through the accessors.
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
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

/**
 * 数据适配器
 */
public class MyFashionSeasonListAdapter extends BaseAdapter {

  private Context mContext;
  private ArrayList<InfoFashion> mData;

  public MyFashionSeasonListAdapter(Context context, ArrayList<InfoFashion> data) {
    this.mContext = context;
    this.mData = data;
    // Kept as a double so the height ratio computed in getView keeps its fractions.
    mWidth = (1.0f * UtilPhone.getScreenWidth(mContext)) / 3.0f;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final InfoFashion info = mData.get(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.infos_list, null);
      ViewHolder holder = new ViewHolder();
      holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
      convertView.setTag(holder);
    }

    ViewHolder holder = (ViewHolder) convertView.getTag();
    // Uses the same scale factor as the width. A 1080px screen gives a 360px width, so a 400x600
    // picture shows 360 / 400 * 600 = 540 tall.
    double tHeight = (mWidth / info.getWidth()) * info.getHeight();

    holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((int) mWidth,
        (int) tHeight));

    if (info.getImgPath() != null && !"".equals(info.getImgPath())) {

      ImageLoader.getInstance().displayImage(
          MyApplication.getLocalFileForUIL(info.getImgPath(), 0), holder.imageView,
          MyApplication.options_common_my);
    } else {
      // A recycled row may still be loading or showing the previous item's picture. Cancelling and
      // clearing leaves the row blank instead.
      ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
      holder.imageView.setImageDrawable(null);
    }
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

  /**
   * Callback that takes an InfoFlow, not the InfoFashion items this adapter shows.
   */
  public interface OnLayoutClickListener {
    public void onLayoutClick(InfoFlow info);
  }

  private OnLayoutClickListener onLayoutClickListener;

  public OnLayoutClickListener getOnLayoutClickListener() {
    return onLayoutClickListener;
  }

  public void setOnLayoutClickListener(OnLayoutClickListener onLayoutClickListener) {
    this.onLayoutClickListener = onLayoutClickListener;
  }
}
