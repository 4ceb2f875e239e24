/*
 * Renders a conversation of InfoGuWenReply entries. Each reply uses one of two layouts (the _my or
 * the _it item), chosen by whether the reply's uid equals the local user's. Each position gets its
 * own view tagged with that position, and a view handed back for a different position is replaced
 * by a freshly inflated and fully bound one. Binding fills the avatar, the time, the selectable
 * reply text with emoticon tokens drawn as 20dp image spans, and thumbnails from reply_file_1.
 * Tapping a thumbnail opens ImageShowViewPagerActivity over the reply_file_2 list, starting at
 * that thumbnail's index.
 */
package com.selbelix.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.ImageShowViewPagerActivity;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuWenServiceReplyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<InfoGuWenReply> mData;
    /**
     * Ids of the six thumbnail slots, matched by index to ViewHolder.mImage.
     */
    private int[] imageviewIds = { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6 };
    private SpannableString ss;
    private Activity mActivity;

    public GuWenServiceReplyAdapter(Activity context, ArrayList<InfoGuWenReply> data) {
        this.mData = data;
        mActivity = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	System.out.println("getView(" + position + ")");
    	// A position past the data size returns whatever view was passed in, without binding it.
    	if (position >= mData.size()) return convertView;
    	
        // 每个位置单独创建视图，已为该位置创建的视图直接复用
        if (convertView == null || (Integer)(convertView.getTag()) != position) {
            // A view tagged with another position is never rebound; it is dropped and a new one is
            // built. Contents are therefore set only here, and a view returned for its own
            // position keeps its earlier binding.
            final InfoGuWenReply mInfoGuWenReply = mData.get(position);
            // Replies from the local user use the _my layout; every other reply uses the _it
            // layout.
            if (mInfoGuWenReply.getUid() == Constant.mLocalUser.getUid()) {
                convertView = mInflater.inflate(R.layout.lv_item_guwen_service_quest_detail_my, null);
            } else {
                convertView = mInflater.inflate(R.layout.lv_item_guwen_service_quest_detail_it, null);
            }
            // The view's tag holds the position, not the holder; the holder is used only during
            // this bind.
            convertView.setTag(position);
            ViewHolder holder = new ViewHolder();
            holder.iv_avatar_image = (ImageView) convertView.findViewById(R.id.iv_question_avatar);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_question_time);
            holder.tv_reply_content = (EditText) convertView.findViewById(R.id.tv_question_content);
            // Making the EditText selectable lets the user select and copy the reply text.
            // setTextIsSelectable needs API 11, which is why NewApi is suppressed.
            holder.tv_reply_content.setTextIsSelectable(true);
            for (int i = 0; i < holder.mImage.length; i++) {
                holder.mImage[i] = (ImageView) convertView.findViewById(imageviewIds[i]);
            }
            for (int i = 0; i < holder.mImage.length; i++) {
                // Each slot's tag is its index, which the click listener reads back to choose the
                // starting image.
                holder.mImage[i].setTag(i);
            }
            for (int i = 0; i < holder.mImage.length; i++) {
                // All six slots start hidden; only as many as reply_file_1 has entries are made
                // visible below.
                holder.mImage[i].setVisibility(View.GONE);
            }

            // A null or empty avatar URL falls back to the frame_head_girl drawable.
            if (mInfoGuWenReply.getAvatar_image() != null && !mInfoGuWenReply.getAvatar_image().equals("")) {
                ImageLoader.getInstance().displayImage(mInfoGuWenReply.getAvatar_image(),
                        holder.iv_avatar_image, MyApplication.options_common_160);
            } else {
                holder.iv_avatar_image.setImageResource(R.drawable.frame_head_girl);
            }
            holder.tv_reply_time.setText(mInfoGuWenReply.getReply_time());
            ss = new SpannableString(mInfoGuWenReply.getReply_content());
            // This uses the same token rule as the other reply adapters: ~@m12=~ becomes drawable
            // m12 when that resource exists, and otherwise stays as text.
            Pattern pattern = Pattern.compile("~@m[0-9]+=~");
            Matcher matcher = pattern.matcher(mInfoGuWenReply.getReply_content());
            while (matcher.find()) {
                String key = matcher.group();
                String sss = key.substring(2, key.indexOf("="));
                int start = matcher.start();
                int end = matcher.end();

                int ii = mActivity.getResources().getIdentifier(sss, "drawable", mActivity.getPackageName());

                boolean isLong = true;
                try {
                    Integer.parseInt(sss);
                } catch (Exception e) {
                    isLong = false;
                }

                if (ii > 0 && (!isLong)) {
                    Drawable faceDraw = mActivity.getResources().getDrawable(ii); // 取得图片资源
                    faceDraw.setBounds(0, 0,
                            UtilPhone.getPxFromDip(mActivity, 20),
                            UtilPhone.getPxFromDip(mActivity, 20)
                            ); // 为图片设置宽高边界
                    ImageSpan span = new ImageSpan(faceDraw, ImageSpan.ALIGN_BASELINE); // 设置显示的样式,ALIGN_BOTTOM为底部对齐
                    ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tv_reply_content.setText(ss);
            final ArrayList<String> reply_file1 = mInfoGuWenReply.getReply_file_1();
            final ArrayList<String> reply_file2 = mInfoGuWenReply.getReply_file_2();
            
            // Entry i of reply_file_1 fills slot i, in order.
            for (int i = 0; i < reply_file1.size(); i++) {
                holder.mImage[i].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(reply_file1.get(i), holder.mImage[i],
                        MyApplication.options_common_160);
                holder.mImage[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tapped slot, for example 2 for the third thumbnail, and is
                        // sent as the "id" extra.
                        int index = (Integer) view.getTag();
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ImageShowViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<InfoKnowImage> mImages = new ArrayList<InfoKnowImage>();
                        // The viewer list is rebuilt from reply_file_2 on each tap. Every item has
                        // its width and height set to the string "80".
                        for (int i = 0; i < reply_file2.size(); i++) {
                            InfoKnowImage mInfoImage = new InfoKnowImage();
                            mInfoImage.setSource(reply_file2.get(i));
                            mInfoImage.setWidth("" + 80);
                            mInfoImage.setHeight("" + 80);
                            mImages.add(mInfoImage);
                        }
                        bundle.putSerializable("list", mImages);
                        intent.putExtra("id", index);
                        intent.putExtra("type", 2);
                        intent.putExtras(bundle);
                        // The activity is started for a result with request code 15, so the result
                        // is delivered to mActivity's onActivityResult.
                        mActivity.startActivityForResult(intent, 15);
                    }
                });
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_avatar_image;
        TextView tv_reply_time;
        TextView tv_username;
        EditText tv_reply_content;
        /**
         * Six slots, one per entry in imageviewIds.
         */
        ImageView mImage[] = new ImageView[6];
    }
}
