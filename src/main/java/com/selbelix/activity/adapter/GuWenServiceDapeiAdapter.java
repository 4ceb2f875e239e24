/*
 * Binds a list of InfoGuWenReply entries into rows that show the reply time, the reply text and a
 * single picture. Emoticon tokens in the text are drawn as images. getView scans the text for
 * tokens of the form ~@m<digits>=~ and replaces each with a drawable named by the token's middle
 * part. The picture is the first entry of reply_file_2 and appears only when both file lists are
 * non-empty. Tapping it opens MImageShowActivity with that remote path.
 */
package com.selbelix.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.MImageShowActivity;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuWenServiceDapeiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<InfoGuWenReply> mData;
    private int[] imageviewIds = { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6 };
    private SpannableString ss;
    private Activity mActivity;

    public GuWenServiceDapeiAdapter(Activity context, ArrayList<InfoGuWenReply> data) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final InfoGuWenReply mInfoGuWenReply = mData.get(position);

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.lv_item_dapei, null);
            holder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_question_time);
            holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_question_content);
            holder.mImage = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder); // 将Holder存储到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag(); // 从convertView中获取Holder
        }

        holder.tv_reply_time.setText(mInfoGuWenReply.getReply_time());
        ss = new SpannableString(mInfoGuWenReply.getReply_content());
        // A token looks like ~@m12=~. Taking the substring from index 2 up to the '=' gives the
        // resource name m12, and start/end cover the whole token, so the image replaces all of it.
        Pattern pattern = Pattern.compile("~@m[0-9]+=~");
        Matcher matcher = pattern.matcher(mInfoGuWenReply.getReply_content());
        while (matcher.find()) {
            String key = matcher.group();
            String sss = key.substring(2, key.indexOf("="));
            int start = matcher.start();
            int end = matcher.end();

            // getIdentifier returns 0 when no drawable of that name exists, so a token without a
            // matching resource stays as plain text.
            int ii = mActivity.getResources().getIdentifier(sss, "drawable", mActivity.getPackageName());

            // Integer.parseInt fails on the leading 'm' of a name such as m12, so isLong ends
            // false for names this pattern produces.
            boolean isLong = true;
            try {
                Integer.parseInt(sss);
            } catch (Exception e) {
                isLong = false;
            }

            if (ii > 0 && (!isLong)) {
                // The drawable's bounds are set to a 20dp square in pixels; an ImageSpan draws the
                // drawable at those bounds.
                Drawable faceDraw = mActivity.getResources().getDrawable(ii); // 取得图片资源
                faceDraw.setBounds(0, 0,
                        UtilPhone.getPxFromDip(mActivity, 20),
                        UtilPhone.getPxFromDip(mActivity, 20)
                 // 为图片设置宽高边界
                );
                ImageSpan span = new ImageSpan(faceDraw, ImageSpan.ALIGN_BASELINE); // 设置显示的样式,ALIGN_BOTTOM为底部对齐
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
                // either edge.
                ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.tv_reply_content.setText(ss);

        // Both file lists must be non-empty; the picture shown is the first entry of reply_file_2.
        if ((mInfoGuWenReply.getReply_file_1().size() > 0)
                && (mInfoGuWenReply.getReply_file_2().size() > 0)) {

            // 图片
            String reply_file1 = mInfoGuWenReply.getReply_file_1().get(0);
            final String reply_file2 = mInfoGuWenReply.getReply_file_2().get(0);

            // When that entry is null or empty, the image and the listener are reset, so the view
            // does not keep what a recycled row last showed.
            if ((reply_file2 != null) && (!reply_file2.equals(""))) {

                ImageLoader.getInstance().displayImage(reply_file2, holder.mImage,
                        MyApplication.options_common_bg);
                // The listener captures this row's reply_file2. filePath is sent empty and
                // remoteFilePath carries the URL.
                holder.mImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ArrayList<InfoKnowImage> infoImages = new ArrayList<InfoKnowImage>();
                        Intent intent = new Intent(mActivity, MImageShowActivity.class);
                        intent.putExtra("filePath", "");
                        intent.putExtra("remoteFilePath", reply_file2);
                        mActivity.startActivity(intent);
                    }
                });
                // A white background is set behind a loaded picture.
                holder.mImage.setBackgroundColor(mActivity.getResources().getColor(R.color.text_white));
            } else {
                holder.mImage.setImageResource(R.drawable.group);
                holder.mImage.setOnClickListener(null);
            }

        } else {
            // If either list is empty, the group placeholder is shown and any click listener left
            // on a recycled row is removed.
            holder.mImage.setImageResource(R.drawable.group);
            holder.mImage.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Holds the time, content and picture views found once per inflated row.
     */
    static class ViewHolder {
        TextView tv_reply_time;
        TextView tv_reply_content;
        ImageView mImage;

    }
}
