/*
 * Renders a private-letter chat, one row per `InfoLetterBase`. The row uses the outgoing layout
 * when the message is the user's own and the incoming one otherwise. Each bind loads the avatar
 * and converts `~@m<digits>=~` tokens in the text into 20dp inline emoji images. It shows an
 * optional attached picture that opens `MImageShowActivity` when tapped, and formats the
 * timestamp. The adapter requires its context to be a `QuestionSelfLetterChatActivity`. While
 * binding, it writes the position of the user's last grabbed question back into that activity.
 */
package com.selbelix.activity.adapter;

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
import com.selbelix.activity.ui.QuestionSelfLetterChatActivity;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.util.UtilPhone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuWenSelfLetterChatAdapter extends BaseAdapter {
    public static final int PAGE_SIZE = 20;
    private Context context;
    private ArrayList<InfoLetterBase> data;
    private LayoutInflater mInflater;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Hold the item and styled text of the row most recently bound; each getView call overwrites
     * them.
     */
    private InfoLetterBase info;
    private SpannableString ss;

    public GuWenSelfLetterChatAdapter(Context context, ArrayList<InfoLetterBase> data) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    public ArrayList<InfoLetterBase> getData() {
        return data;
    }

    /**
     * Only swaps the list reference; the list view changes only after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<InfoLetterBase> data) {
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

    /**
     * 对方发送的消息
     */
    private View getItemI(GridHolder holder) {
        // The incoming layout is the only one with a name label, so txtName stays null on outgoing
        // rows.
        View convertView = mInflater.inflate(R.layout.more_letterchat_list_item_i, null);
        holder.img = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_i_img);
        holder.txtMsg = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt_msg);
        holder.txtTime = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt_time);
        holder.txtName = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt);
        holder.image = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_i_txt_image);
        return convertView;
    }

    /**
     * 自己发送的消息
     */
    private View getItemO(GridHolder holder) {
        View convertView = mInflater.inflate(R.layout.more_letterchat_list_item_o, null);
        holder.img = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_o_img);
        holder.txtMsg = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_o_txt_msg);
        holder.txtTime = (TextView) convertView.findViewById(R.id.more_letterchat_list_item_o_txt_time);
        holder.image = (ImageView) convertView.findViewById(R.id.more_letterchat_list_item_o_txt_image);
        // This placeholder listener is replaced in getView by MyOnClickListener, which opens the
        // image viewer.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder and a freshly inflated row are made on every call, ignoring convertView,
        // because a recycled row might use the other layout.
        GridHolder holder = new GridHolder();
        info = data.get(position);
        if (info.isMe()) {
            // The context is cast to QuestionSelfLetterChatActivity, so another context type
            // throws ClassCastException here. The position is recorded only while questionPos is
            // still -1 and the message id equals last_grab_question_id, which keeps the first
            // match.
            if (((QuestionSelfLetterChatActivity) context).questionPos == -1) {
                if (info.getMessageId() == ((QuestionSelfLetterChatActivity) context).last_grab_question_id) {
                    ((QuestionSelfLetterChatActivity) context).questionPos = position;
                }
            }
            convertView = getItemO(holder);
        } else {
            convertView = getItemI(holder);
        }
        // 展示头像
        String imgPath = info.getAvatar();
        ImageLoader.getInstance().displayImage(imgPath, holder.img, MyApplication.options_avaster);

        // 判断聊天内容
        if (info.getMessageContent() != null && !info.getMessageContent().equals("")) {
            ss = new SpannableString(info.getMessageContent());
            // Matches emoji tokens such as "~@m12=~": tilde, at sign, the letter m, digits, equals
            // sign, tilde.
            Pattern pattern = Pattern.compile("~@m[0-9]+=~");
            Matcher matcher = pattern.matcher(info.getMessageContent());
            while (matcher.find()) {
                String key = matcher.group();
                // For "~@m12=~" this takes the characters from index 2 up to the equals sign,
                // giving "m12", which is looked up as a drawable name.
                String value = key.substring(2, key.indexOf("="));// 获取表情名
                int start = matcher.start();
                int end = matcher.end();

                // getIdentifier returns 0 when no drawable has that name, and the check below then
                // leaves the token as plain text.
                int imageId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
                boolean bool = true;

                try {
                    // The value always starts with "m", so parsing throws, bool becomes false, and
                    // the drawable check alone decides.
                    Integer.parseInt(value);
                } catch (Exception e) {
                    bool = false;
                }

                if (imageId > 0 && !bool) {

                    Drawable drawable = context.getResources().getDrawable(imageId);// 获得表情对应的Drawable对象

                    drawable.setBounds(0, 0, UtilPhone.getPxFromDip(context, 20), UtilPhone.getPxFromDip(context, 20));// 设置好尺寸

                    // The span covers the whole token from `~` to `~`, so the image replaces the
                    // token's text on screen.
                    ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置Span的范围及模式
                }
            }
            holder.txtMsg.setText(ss);
            holder.txtMsg.setVisibility(View.VISIBLE);
        } else {
            // Messages with no text hide the bubble text, leaving only the picture or timestamp.
            holder.txtMsg.setVisibility(View.GONE);
        }

        if (info.getImage() != null && !info.getImage().equals("")) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getImage(), holder.image, MyApplication.options_common_160);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // Set even when the image is hidden; a GONE view receives no taps.
        holder.image.setOnClickListener(new MyOnClickListener(info.getImage()));
        // getMessageTime is treated as milliseconds since the epoch and formatted in the device's
        // default time zone.
        holder.txtTime.setText(mDateFormat.format(new Date(info.getMessageTime())));

        return convertView;
    }

    private static class GridHolder {
        ImageView img;
        ImageView image;
        TextView txtMsg;
        TextView txtTime;
        TextView txtName;

    }

    private class MyOnClickListener implements View.OnClickListener {
        private String remotePath;

        MyOnClickListener(String remotePath) {
            this.remotePath = remotePath;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MImageShowActivity.class);
            // An empty local path is sent with the remote URL, so the viewer is given only the
            // remote copy.
            intent.putExtra("filePath", "");
            intent.putExtra("remoteFilePath", remotePath);
            context.startActivity(intent);
        }
    }
}
