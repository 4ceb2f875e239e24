/*
 * Feeds a four-column grid of clothing pictures to choose from. The constructor sizes each cell
 * once to a 3:4 portrait shape, and cells are recycled through a ViewHolder. The shared
 * ImageLoader fills each cell from the item's local file when one is set, and from its remote
 * address otherwise.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoCloth;
import com.selbelix.util.UtilPhone;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class MyFashionChooseClothChooseGridAdapter extends BaseAdapter {
  public static final String TAG = MyFashionChooseClothChooseGridAdapter.class.getSimpleName();

  private Context context;

  private ArrayList<InfoCloth> mData;
  private int mWidth;
  private int mHeight;
  private ArrayList<SoftReference<Bitmap>> cache = new ArrayList<SoftReference<Bitmap>>();

  public MyFashionChooseClothChooseGridAdapter(Context context, ArrayList<InfoCloth> data) {
    super();
    this.context = context;
    this.mData = data;
    // Four columns separated by three 1dp gaps. A 1080px screen with 3px gaps gives (1080 - 9) / 4
    // = 267 after integer division.
    mWidth = (UtilPhone.getScreenWidth(context) - UtilPhone.getPxFromDip(context, 1) * 3) / 4;
    // Portrait 3:4 cell: 267 / 3 * 4 = 356 after truncation.
    mHeight = (int) (mWidth / 3f * 4f);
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
  public View getView(final int position, View convertView, ViewGroup parent) {
    final InfoCloth info = mData.get(position);
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(
          R.layout.my_cloth_multi_upload_item_grid_choose, null);
      holder = new ViewHolder();
      holder.mRlt = (RelativeLayout) convertView
          .findViewById(R.id.my_cloth_multi_upload_item_grid_choose_rlt);
      holder.img = (ImageView) convertView
          .findViewById(R.id.my_cloth_multi_upload_item_grid_choose_img);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Crops the picture to fill the fixed cell, so pictures of any shape keep the 3:4 cell without
    // empty bands.
    holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // A new params object with the precomputed size is built on every call and applied to recycled
    // views too.
    holder.mRlt.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
    // A null or empty local path falls back to the remote address. A non-empty local path is used
    // even when a remote one also exists.
    if (info.getImgPath() != null && !info.getImgPath().equals("")) {

      ImageLoader.getInstance().displayImage(
          MyApplication.getLocalFileForUIL(info.getImgPath(), 0), holder.img,
          MyApplication.options_common_my);
    } else {
      ImageLoader.getInstance().displayImage(info.getRemoteImgPath(),
          holder.img, MyApplication.options_common_my);
    }

    return convertView;
  }

  private static class ViewHolder {
    RelativeLayout mRlt;
    ImageView img;
  }
}
