/*
 * Feeds a grid of tag names, each shown as centred size-18 text. The text is red when its item is
 * selected and the textsize_less colour otherwise. Each getView call builds a new LinearLayout
 * holding one TextView instead of reusing convertView, so no state carries over from another item.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoClothType;

import java.util.ArrayList;

public class MyClothTagSelectGridAdapter extends BaseAdapter {
  private Context context;
  private ArrayList<InfoClothType> data;

  public MyClothTagSelectGridAdapter(Context context, ArrayList<InfoClothType> data) {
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
    InfoClothType info = data.get(position);
    LinearLayout layoutView = new LinearLayout(context);
    layoutView.setId(position);
    layoutView.setOrientation(LinearLayout.VERTICAL);
    layoutView.setGravity(Gravity.CENTER);
    // Puts gridPadding above and below each cell; setPadding takes raw pixels, not dp.
    layoutView.setPadding(0, gridPadding, 0, gridPadding);
    TextView textView = new TextView(context);
    textView.setGravity(Gravity.CENTER);
    if (info.isSelected()) {
      textView.setTextColor(Color.RED);
    } else {
      textView.setTextColor(context.getResources().getColor(R.color.textsize_less));
    }
    textView.setTextSize(18);
    textView.setText(info.getTag());
    // The text fills the whole cell, and centre gravity places the tag in its middle.
    LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    textView.setLayoutParams(linParams);
    layoutView.addView(textView);
    return layoutView;
  }

  private static final int gridPadding = 10;
}
