/*
 * Feeds a checklist of clothing types for a selection dialog, each row a checkbox picture beside
 * the type's tag. Rows are inflated once and recycled through a ViewHolder kept in the view tag.
 * getView restyles every row from the item's isSelected flag, so a change of selection shows once
 * the list is redrawn.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoClothType;

import java.util.ArrayList;

public class MyClothTagSelectListAdapter extends BaseAdapter {

  private Context context;
  private ArrayList<InfoClothType> data;
  private LayoutInflater mInflater;

  public MyClothTagSelectListAdapter(Context context, ArrayList<InfoClothType> data) {
    super();
    this.context = context;
    this.data = data;
    mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      // Inflating with no parent means the XML root's layout_ attributes are not applied to the
      // row.
      convertView = mInflater.inflate(R.layout.my_cloth_tag_select_dialog_item, null);
      holder.img = (ImageView) convertView.findViewById(R.id.my_cloth_tag_select_dialog_item_img);
      holder.txt = (TextView) convertView.findViewById(R.id.my_cloth_tag_select_dialog_item_txt);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    InfoClothType info = data.get(position);
    // Both branches set the text colour and the checkbox together, so a recycled row never keeps
    // the look of the item it showed before. Selected rows get the text_fenhong colour and a
    // checked box; all others get white text and an empty box.
    if (info.isSelected()) {
      holder.txt.setTextColor(context.getResources().getColor(R.color.text_fenhong));
      holder.img.setBackgroundResource(R.drawable.checkbox_checked);
    } else {
      holder.txt.setTextColor(Color.WHITE);
      holder.img.setBackgroundResource(R.drawable.checkbox_unchecked);
    }
    holder.txt.setText(info.getTag());
    return convertView;
  }

  /**
   * Holds the text and checkbox views, looked up once per inflated row.
   */
  static class ViewHolder {
    TextView txt;
    ImageView img;
  }
}
