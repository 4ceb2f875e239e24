/*
 * Binds InfoCloth items to rows holding one image view, a third of the screen wide and as tall as
 * the item's aspect ratio needs. A non-empty local image path is turned into a loader source
 * through MyApplication.getLocalFileForUIL; otherwise the remote path is loaded. Both paths go
 * through ImageLoader with options_common_my.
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
import com.selbelix.info.InfoCloth;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

/**
 * Shows cloth images one third of the screen wide in the waterfall list. The height keeps each
 * image's own aspect ratio. The local file is shown when there is one, else the remote image.
 */
public class MyClothShowListAdapter extends BaseAdapter {

  private Context mContext;
  private ArrayList<InfoCloth> mData;

  public MyClothShowListAdapter(Context context, ArrayList<InfoCloth> data) {
    this.mContext = context;
    this.mData = data;
    // The width is fixed once; for example, a 1080 px wide screen gives 360 px.
    mWidth = (1.0f * UtilPhone.getScreenWidth(mContext)) / 3;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Declared final and read before the view work, since both the sizing and the image choice
    // below use it.
    final InfoCloth info = mData.get(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.infos_list, null);
      ViewHolder holder = new ViewHolder();
      holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
      convertView.setTag(holder);
    }

    ViewHolder holder = (ViewHolder) convertView.getTag();
    // For example, a 360 px column and a 600×900 item give 360 / 600 × 900 = 540 px; the result is
    // cut to an int below.
    double tHeight = (mWidth / info.getWidth()) * info.getHeight();
    holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((int) mWidth,
        (int) tHeight));

    // A null or empty local path falls through to the remote image, so items that exist only on
    // the server still show.
    if (info.getImgPath() != null && !info.getImgPath().equals("")) {
      ImageLoader.getInstance().displayImage(
          MyApplication.getLocalFileForUIL(info.getImgPath(), 0), holder.imageView,
          MyApplication.options_common_my);
    } else {
      ImageLoader.getInstance().displayImage(info.getRemoteImgPath(), holder.imageView,
          MyApplication.options_common_my);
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
    // Every row reports id 0, so listeners must use the position.
    return 0;
  }

  /**
   * Column width in pixels, a third of the screen width as measured in the constructor.
   */
  private double mWidth;

  static class ViewHolder {
    ImageView imageView;
  }
}
