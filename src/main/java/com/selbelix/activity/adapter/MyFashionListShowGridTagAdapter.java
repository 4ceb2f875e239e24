/*
 * Feeds a grid of ten fixed tag labels, built in the constructor, of which at most one is
 * highlighted. The highlighted index is set from outside. getView inflates a new item view on
 * every call and gives the tab drawable only to the label at that index.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbelix.activity.R;

import java.util.ArrayList;

public class MyFashionListShowGridTagAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater mInflater;
  /**
   * -1 matches no position, so no label is highlighted until setSelectedIndex is called.
   */
  private int selectedIndex = -1;
  private ArrayList<String> mDataShow;
  private TextView tv;

  public MyFashionListShowGridTagAdapter(Context context) {
    this.context = context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    initData();
  }

  private void initData() {
    mDataShow = new ArrayList<String>();
    mDataShow.add("全部");
    mDataShow.add("春季");
    mDataShow.add("夏季");
    mDataShow.add("秋季");
    mDataShow.add("冬季");
    mDataShow.add("工作");
    mDataShow.add("休闲");
    mDataShow.add("正式");
    mDataShow.add("运动");
    mDataShow.add("其他");
  }

  @Override
  public int getCount() {
    return mDataShow.size();
  }

  @Override
  public Object getItem(int position) {
    return mDataShow.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // convertView is ignored, so each call inflates a new item. tv is overwritten each time and
    // ends up holding the text view of the most recently built item.
    View view = mInflater.inflate(R.layout.my_fashion_list_show_grid_tag_item, null);
    tv = (TextView) view.findViewById(R.id.my_fashion_list_show_grid_tag_item_txt);
    tv.setText(mDataShow.get(position));
    if (selectedIndex == position) {
      tv.setBackgroundResource(R.drawable.tab);
    } else {
      // Resource id 0 removes any background.
      tv.setBackgroundResource(0);
    }
    return view;
  }

  /**
   * Does not notify the adapter, so the new highlight shows only once the grid calls getView
   * again.
   */
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

}
