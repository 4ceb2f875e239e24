/*
 * Binds a list of InfoFlow posts to ListView rows. Each row shows the poster's avatar, name and
 * time, one image sized to a fixed width, and like, comment and forward counts. getView reuses row
 * views through ListHolder and picks one of two sub-layouts: linRoot2 for forwarded posts (flow
 * type 4) and linRoot for every other type. Like, comment and forward taps go to the
 * AttentionClickInterface given to the constructor, while avatar, name and image taps start
 * activities straight from the adapter's Context. The list is held by reference, so edits the
 * caller makes to it appear once the adapter is notified.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.MyPageActivity3;
import com.selbelix.activity.ui.PiazzaFlowShowPagerActivityForFengshang;
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class AttentionMainListAdapter extends BaseAdapter {

    private ArrayList<InfoFlow> mList;
    private Context context;
    private LayoutInflater mInflater;

    private AttentionClickInterface onAttentionClick;// 点赞，评论，转发点击
    /**
     * imageWidth is the width of every row image; each image's height is derived from its
     * thumbnail's aspect ratio in getView.
     */
    private int imageHeight, imageWidth;
    private long timeNow;

    /**
     * 所有的关注界面事件的接口
     */
    public interface AttentionClickInterface {
        /**
         * flow_id is the flow the tap acts on: the source flow's id for forwarded rows and the
         * row's own id otherwise. position is the row index in the list.
         */
        public void onClickLikeListener(int flow_id, int position);

        public void onClickForwardListener(int flow_id, int position);

        /**
         * Comment taps pass only the flow id, with no row position.
         */
        public void onClickCommenListener(int flow_id);

    }

    /**
     * The caller's list instance is kept, not a copy. onAttentionClick must be non-null because
     * row taps call it directly.
     */
    public AttentionMainListAdapter(ArrayList<InfoFlow> mList, Context context, int imageWidth, int imageHeight,
            AttentionClickInterface onAttentionClick) {
        this.mList = mList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onAttentionClick = onAttentionClick;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
    }

    public void setTimeNow(long timeNow) {
        this.timeNow = timeNow;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call rebinds all listeners, texts, sizes and visibility, since a recycled convertView
     * still carries the previous row's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListHolder holder;
        // A row is inflated only when there is no view to recycle. The ListHolder stored as its
        // tag saves the findViewById lookups when the row is reused later.
        if (convertView == null) {
            holder = new ListHolder();
            RelativeLayout temp = (RelativeLayout) mInflater.inflate(R.layout.atten_main_list_item, null);
            holder.linRoot = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_root);
            holder.imgPhoto = (ImageView) temp.findViewById(R.id.atten_main_lst_item_img_photo);
            holder.txtName = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_name);
            holder.txtTime = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_time);
            holder.linImgMain = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_img_main);
            holder.linImgMainIv1 = (ImageView) temp.findViewById(R.id.atten_main_lst_item_lin_img_main_iv1);
            holder.linImgMainIv2 = (ImageView) temp.findViewById(R.id.atten_main_lst_item_lin_img_main_iv2);
            holder.linLike = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_like);
            holder.linComment = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_comment);
            holder.linForward = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_forward);
            holder.txtLike = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_like_count);
            holder.txtComment = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_comment_count);
            holder.txtForward = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_forward_count);

            holder.btnLike = (Button) temp.findViewById(R.id.atten_main_lst_item_btn_like);
            holder.btnComment = (Button) temp.findViewById(R.id.atten_main_lst_item_btn_comment);
            holder.btnForward = (Button) temp.findViewById(R.id.atten_main_lst_item_btn_forward);

            holder.linRoot2 = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_root2);
            holder.linImgMain2 = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_img_main2);
            holder.linLike2 = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_like2);
            holder.linComment2 = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_comment2);
            holder.linForward2 = (LinearLayout) temp.findViewById(R.id.atten_main_lst_item_lin_forward2);
            holder.txtLike2 = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_like_count2);
            holder.txtComment2 = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_comment_count2);
            holder.txtForward2 = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_forward_count2);

            holder.txtForwardName = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_forward_name);
            holder.txtForwardTime = (TextView) temp.findViewById(R.id.atten_main_lst_item_txt_forward_time);
            temp.setTag(holder);
            convertView = temp;
        } else {
            holder = (ListHolder) convertView.getTag();
        }

        // info is final so the anonymous click listeners below can capture this row's post.
        final InfoFlow info = mList.get(position);

        // 图像&点击事件
        ImageLoader.getInstance().displayImage(info.getAvatar(), holder.imgPhoto, MyApplication.options_avaster);

        // Tapping the avatar opens MyPageActivity3 for the poster, passing the poster's uId and
        // user name.
        holder.imgPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPageActivity3.class);
                intent.putExtra("id", info.getuId());
                intent.putExtra("pageShareUserName", info.getUserName());
                context.startActivity(intent);
            }
        });

        // The displayed name is cut through UtilWMYC.getSubString with a limit of 15.
        holder.txtName.setText(UtilWMYC.getSubString(info.getUserName(), 15));

        // 用户上传时间
        holder.txtTime.setText(UtilWMYC.getTimeStrNoMinute(info.getFlowTime()));

        // 根据图片大小调整尺寸，以最大规格禁止超过屏幕宽度
        float tScaleBmp = 1.0f * info.getThumb_width() / info.getThumb_height();
        // Worked example: a 300x400 thumbnail gives tScaleBmp 0.75, so with imageWidth 600 the
        // height is (int)(600/0.75) = 800. A thumbnail height of 0 makes the ratio infinite, or
        // NaN when the width is also 0, and either case casts to a height of 0.
        int tWitdh = imageWidth;
        int tHeight = (int) (tWitdh / tScaleBmp);

        // Forwarded posts show the second layout and hand getFlowSourceId to the callbacks, so
        // likes, comments and forwards act on the source flow rather than on the forwarding entry.
        if (info.getFlowType() == 4) {// 转发
            holder.linRoot2.setVisibility(View.VISIBLE);
            holder.linRoot.setVisibility(View.GONE);

            // The size is set on every bind because a recycled row may still hold another post's
            // image size.
            LayoutParams params = new LayoutParams(tWitdh, tHeight);
            holder.linImgMainIv2.setLayoutParams(params);

            ImageLoader.getInstance().displayImage(info.getFlowImage(), holder.linImgMainIv2,
                    MyApplication.options_common_450);

            holder.linImgMainIv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen pager at this row; see goIntent.
                    goIntent(info, info.getFlowType(), position);
                }
            });

            holder.linLike2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickLikeListener(info.getFlowSourceId(), position);
                }
            });

            holder.linComment2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickCommenListener(info.getFlowSourceId());
                }
            });

            holder.linForward2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickForwardListener(info.getFlowSourceId(), position);
                }
            });
            // Concatenating with the empty string turns the count into a String; passing the int
            // itself to setText would be read as a string resource id.
            holder.txtLike2.setText(info.getLikeNum() + "");

            holder.txtComment2.setText(info.getCommentNum() + "");

            holder.txtForward2.setText(info.getForwardsNum() + "");

            // Shows the source author prefixed with @. Tapping it opens the source user's page
            // rather than the forwarder's.
            holder.txtForwardName.setText("@" + info.getSourceUserName());
            holder.txtForwardTime.setText(UtilWMYC.getTimeStrNoMinute(info.getSourceFlowTime()));
            holder.txtForwardName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPageActivity3.class);
                    intent.putExtra("id", info.getSourceUid());
                    intent.putExtra("pageShareUserName", info.getSourceUserName());
                    context.startActivity(intent);
                }
            });
        } else {
            // Non-forwarded posts use the first layout and pass the row's own getId to the
            // callbacks.
            holder.linRoot.setVisibility(View.VISIBLE);
            holder.linRoot2.setVisibility(View.GONE);

            LayoutParams params = new LayoutParams(tWitdh, tHeight);
            holder.linImgMainIv1.setLayoutParams(params);

            ImageLoader.getInstance().displayImage(info.getFlowImage(), holder.linImgMainIv1,
                    MyApplication.options_common_450);

            holder.linImgMainIv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goIntent(info, info.getFlowType(), position);
                }
            });

            // 喜欢、回复、转发
            holder.linLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickLikeListener(info.getId(), position);
                }
            });

            holder.linComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickCommenListener(info.getId());
                }
            });

            holder.linForward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickForwardListener(info.getId(), position);
                }
            });

            // These buttons repeat the actions of the lin containers above, so tapping either area
            // fires the same callback.
            holder.btnLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickLikeListener(info.getId(), position);
                }
            });

            holder.btnComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickCommenListener(info.getId());
                }
            });

            holder.btnForward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentionClick.onClickForwardListener(info.getId(), position);
                }
            });

            holder.txtLike.setText(info.getLikeNum() + "");

            holder.txtComment.setText(info.getCommentNum() + "");

            holder.txtForward.setText(info.getForwardsNum() + "");
        }

        return convertView;
    }

    /**
     * Opens the pager over the whole list, starting at position. Flow types 3 and 4 send the
     * source flow's type; all other types send their own. mList travels as a Serializable extra,
     * so every element must be serializable when the Intent is sent.
     */
    private void goIntent(InfoFlow info, int type, int position) {
        Intent intent = new Intent(context, PiazzaFlowShowPagerActivityForFengshang.class);
        if (info.getFlowType() == 4 || info.getFlowType() == 3) {
            intent.putExtra("flowType", info.getFlowSourceType());
        } else {
            intent.putExtra("flowType", info.getFlowType());
        }
        intent.putExtra("list", mList);
        intent.putExtra("event_id", position);
        intent.putExtra("ids", info.getuId());
        context.startActivity(intent);
    }

    // 缩放
    private Bitmap changeImage(Bitmap bmp) {
        // Scales bmp to the screen width minus UtilPhone.getPxFromDip(context, 20), keeping its
        // aspect ratio. Example: on a 1080-pixel screen where that offset is 60, a 500x1000 bitmap
        // becomes 1020x2040.
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        int showWidth = UtilPhone.getScreenWidth(context) - UtilPhone.getPxFromDip(context, 20);
        int showHeight = (int) (showWidth * ((double) height / (double) width));

        // Passing filter=false scales without bilinear filtering.
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bmp, showWidth, showHeight, false);
        return resizeBitmap;
    }

    /**
     * Caches one row's child views. The unsuffixed fields belong to the plain-post layout; the
     * fields ending in 2, together with txtForwardName and txtForwardTime, belong to the
     * forwarded-post layout.
     */
    private static class ListHolder {
        LinearLayout linRoot;
        ImageView imgPhoto;
        TextView txtName;
        TextView txtOrder;
        TextView txtTime;
        LinearLayout linOrder;
        LinearLayout linImgMain;

        ImageView linImgMainIv1;// 分享图片
        ImageView linImgMainIv2;// 分享图片

        LinearLayout linLike;// 點贊
        LinearLayout linComment;// 評論
        LinearLayout linForward;// 轉發

        TextView txtLike, txtComment, txtForward;
        Button btnLike, btnComment, btnForward;

        // 转播
        LinearLayout linRoot2;
        LinearLayout linImgMain2;// 分享图片
        LinearLayout linLike2;// 點贊
        LinearLayout linComment2;// 評論
        LinearLayout linForward2;// 轉發
        TextView txtLike2, txtComment2, txtForward2;
        TextView txtForwardTime;
        TextView txtForwardName;// 转播标题

    }

}
