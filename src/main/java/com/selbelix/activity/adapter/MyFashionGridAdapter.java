/*
 * Feeds a grid of fashion tags with their counts, each shown as centred size-18 text built fresh
 * on every call. Colours cycle through eight tag colours by position. Names longer than four
 * characters are cut to four plus "...". getLabel then appends the count and substitutes a string
 * resource when the name is missing.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoTagCount;

import java.util.ArrayList;

public class MyFashionGridAdapter extends BaseAdapter {

  private Context context;

  private ArrayList<InfoTagCount> data;

  private static final int gridPadding = 10;

  /**
   * Eight colour resources; getView picks one with position % 8, so position 10 uses color_tag3.
   */
  private static final int[] COLOR_LIST = { R.color.color_tag1,
      R.color.color_tag2, R.color.color_tag3, R.color.color_tag4,
      R.color.color_tag5, R.color.color_tag6, R.color.color_tag7,
      R.color.color_tag8 };

  public MyFashionGridAdapter(Context context, ArrayList<InfoTagCount> data) {
    super();
    this.context = context;
    this.data = data;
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
    LinearLayout layoutView = new LinearLayout(context);
    layoutView.setId(position);
    layoutView.setOrientation(LinearLayout.VERTICAL);
    layoutView.setGravity(Gravity.CENTER);
    layoutView.setPadding(0, gridPadding, 0, gridPadding);
    TextView textView = new TextView(context);
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(context.getResources().getColor(COLOR_LIST[position % 8]));
    textView.setTextSize(18);
    String tagName = data.get(position).getTag();
    // Only names over four characters are cut: "ABCDEFG" becomes "ABCD...", while "ABCD" stays as
    // it is. A null name passes through unchanged to getLabel.
    if (tagName != null && tagName.length() > 4) {
      tagName = tagName.subSequence(0, 4) + "...";
    }
    textView.setText(getLabel(tagName, data.get(position).getCount()));
    LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    textView.setLayoutParams(linParams);
    layoutView.addView(textView);
    return layoutView;
  }

  /**
   * Builds "name (count)" with one space before the bracket. A null or empty name is first
   * replaced by the myfashion_txt_notag string, so an empty name with count 2 gives that string
   * followed by " (2)".
   */
  public String getLabel(String name, int count) {
    if (name == null || name.length() == 0) {
      name = context.getResources().getString(R.string.myfashion_txt_notag);
    }
    return name + " (" + count + ")";
  }
}
