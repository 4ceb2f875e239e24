package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoGuWenQuestion;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuWenServiceConsultingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<InfoGuWenQuestion> mData;
    private int[] imageviewIds = { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6 };
    private SpannableString ss;
    private Context mContext;

    public GuWenServiceConsultingAdapter(Context context, ArrayList<InfoGuWenQuestion> data) {
        this.mData = data;
        mContext = context;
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
        InfoGuWenQuestion mInfoGuWenQuestion = mData.get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_guwen_service_consulting, null);
            holder.iv_question_avatar = (ImageView) convertView.findViewById(R.id.iv_question_avatar);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_question_time = (TextView) convertView.findViewById(R.id.tv_question_time);
            holder.tv_question_content = (TextView) convertView.findViewById(R.id.tv_question_content);
            holder.mImage[0] = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.mImage[1] = (ImageView) convertView.findViewById(R.id.iv_2);
            holder.mImage[2] = (ImageView) convertView.findViewById(R.id.iv_3);
            // Binds all six image slots by id. imageviewIds and mImage must both hold six entries,
            // or this loop runs past the id array.
            for (int i = 0; i < holder.mImage.length; i++) {
                holder.mImage[i] = (ImageView) convertView.findViewById(imageviewIds[i]);
            }
            holder.layout_line = (TextView) convertView.findViewById(R.id.layout_line);
            holder.layout_dot = (LinearLayout) convertView.findViewById(R.id.layout_dot);
            convertView.setTag(holder); // 将Holder存储到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag(); // 从convertView中获取Holder
        }

        // Hide every image slot on each bind, since a recycled row may still have slots visible
        // from the item it showed before.
        for (int i = 0; i < holder.mImage.length; i++) {
            holder.mImage[i].setVisibility(View.GONE);
        }
        // Only a non-null, non-empty URL is handed to the loader. Otherwise the avatar view is
        // left as it was.
        if (mInfoGuWenQuestion.getQuestion_avatar() != null
                && !mInfoGuWenQuestion.getQuestion_avatar().equals("")) {
            ImageLoader.getInstance().displayImage(mInfoGuWenQuestion.getQuestion_avatar(),
                    holder.iv_question_avatar, MyApplication.options_common_160);
        }
        holder.tv_username.setText(mInfoGuWenQuestion.getUsername());
        holder.tv_question_time.setText(mInfoGuWenQuestion.getQuestion_time());
        ss = new SpannableString(mInfoGuWenQuestion.getQuestion_content());
        // A token such as "~@m12=~" matches here. substring(2, indexOf("=")) gives "m12", which is
        // used as a drawable name.
        Pattern pattern = Pattern.compile("~@m[0-9]+=~");
        Matcher matcher = pattern.matcher(mInfoGuWenQuestion.getQuestion_content());
        while (matcher.find()) {
            String key = matcher.group();
            String sss = key.substring(2, key.indexOf("="));
            int start = matcher.start();
            int end = matcher.end();

            // getIdentifier returns 0 when no drawable has that name, so such a token stays as
            // plain text.
            int ii = mContext.getResources().getIdentifier(sss, "drawable", mContext.getPackageName());

            // The name always starts with 'm', so parseInt always throws here and isLong ends
            // false. Only the resource lookup decides whether an image is drawn.
            boolean isLong = true;
            try {
                Integer.parseInt(sss);
            } catch (Exception e) {
                isLong = false;
            }

            if (ii > 0 && (!isLong)) {
                Drawable faceDraw = mContext.getResources().getDrawable(ii); // 取得图片资源
                // The image is sized to a 20 dp square so it sits inside a line of text.
                faceDraw.setBounds(0, 0,
                        UtilPhone.getPxFromDip(mContext, 20),
                        UtilPhone.getPxFromDip(mContext, 20)
                        ); // 为图片设置宽高边界
                ImageSpan span = new ImageSpan(faceDraw, ImageSpan.ALIGN_BASELINE); // 设置显示的样式,ALIGN_BOTTOM为底部对齐
                // The span covers the whole token, so the token characters are replaced by the
                // image.
                ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.tv_question_content.setText(ss);
        // Only types 1, 2 and 3 set the badge. Any other value leaves the background and text from
        // the item a recycled row showed before.
        switch (mInfoGuWenQuestion.getQuestion_type()) {
            case 1:
                holder.layout_line.setBackgroundResource(R.drawable.shape_circle_20_yellow);
                holder.layout_line.setText("问");
                break;
            case 2:
                holder.layout_line.setBackgroundResource(R.drawable.shape_circle_25_green);
                holder.layout_line.setText("荐");
                break;
            case 3:
                holder.layout_line.setBackgroundResource(R.drawable.shape_circle_25_red);
                holder.layout_line.setText("搭");
                break;
        }

        // 显示小圆点
        if (mInfoGuWenQuestion.getQuestion_is_read() == 0) {
            holder.layout_dot.setVisibility(View.VISIBLE);
        } else {
            holder.layout_dot.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_question_avatar;
        TextView tv_username;
        TextView tv_question_time;
        TextView tv_question_content;
        ImageView mImage[] = new ImageView[6];
        LinearLayout layout_dot;
        TextView layout_line;
    }
}
