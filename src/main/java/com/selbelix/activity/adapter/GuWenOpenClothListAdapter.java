/*
 * Binds a list of clothing tags to rows showing a cover image, a shortened tag name, and total and
 * open counts. The list owns the shared `data` list and reads it on every bind. Each row's edit
 * and delete buttons forward the row's `InfoTagCount` to an optional `OnClothListButtonClick`
 * listener. Those buttons are shown only while `type` is 2. `setType` can switch the mode later
 * and redraws the visible rows at once.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class GuWenOpenClothListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InfoTagCount> data;
    private LayoutInflater mInflater;

    private int type;
    /**
     * May stay null, in which case edit and delete taps do nothing.
     */
    private OnClothListButtonClick onClothListButtonClick;

    /**
     * Callback for the per-row buttons; each method receives the item bound to the tapped row.
     */
    public interface OnClothListButtonClick {
        void onEditCloth(InfoTagCount info);

        void onDeleteCloth(InfoTagCount info);
    }

    /**
     * Calls notifyDataSetChanged so the rows already on screen run getView again and pick up the
     * new button visibility without waiting for a scroll.
     */
    public void setType(int type) {
        this.type = type;
        this.notifyDataSetChanged();
    }

    public GuWenOpenClothListAdapter(Context context, ArrayList<InfoTagCount> data, int type) {
        this.context = context;
        this.data = data;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListHolder holder;
        if (convertView == null) {
            holder = new ListHolder();
            convertView = mInflater.inflate(R.layout.lv_item_opencloth, null);
            holder.imgShow = (ImageView) convertView.findViewById(R.id.my_cloth2_item_img_show);
            holder.imgEdit = (ImageView) convertView.findViewById(R.id.my_cloth2_item_img_edit);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.my_cloth2_item_img_delete);
            holder.txtName = (TextView) convertView.findViewById(R.id.my_cloth2_item_txt_tag);
            holder.txtCount = (TextView) convertView.findViewById(R.id.my_cloth2_item_txt_count);
            holder.txtCount2 = (TextView) convertView.findViewById(R.id.my_cloth2_item_txt_count_2);
            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }

        final InfoTagCount info = this.data.get(position);
        // The tag is passed through UtilWMYC.getSubString with a limit of 11 before display.
        holder.txtName.setText(UtilWMYC.getSubString(info.getTag(), 11));
        // Together with the next line this renders, for a tag with 5 items of which 2 are open,
        // the text "(总数5," followed by "开放2)".
        holder.txtCount.setText("(总数" + info.getCount() + ",");
        holder.txtCount2.setText("开放" + info.getOpenclothCount() + ")");

        // Listeners are replaced on each bind so the captured `info` always matches the row's
        // current item, even on a recycled view.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClothListButtonClick != null) {
                    onClothListButtonClick.onEditCloth(info);
                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClothListButtonClick != null) {
                    onClothListButtonClick.onDeleteCloth(info);
                }
            }
        });
        // Only type 2 exposes edit and delete; any other value, including 0, hides both with GONE
        // so they take no space.
        if (type == 2) {
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgEdit.setVisibility(View.VISIBLE);
        } else {
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgEdit.setVisibility(View.GONE);
        }

        // 展示背景图
        if (info.getCount() > 0) {
            String localPath = MyApplication.getLocalFileForUIL(info.getImagePath(), 0);
            ImageLoader.getInstance().displayImage(localPath, holder.imgShow, MyApplication.options_common_my);
        } else {
            holder.imgShow.setImageResource(R.drawable.image_none);
        }

        return convertView;
    }


    /**
     * Returns a bitmap synchronously or null. It returns null at once when both paths are null or
     * empty. Otherwise it tries the local path through UtilImage.getBitmap_160 with the
     * "/imageCache" folder, then the remote path. When both miss, it starts UtilImage.getBitmap
     * with a callback that does nothing, so this call still returns null.
     */
    private Bitmap getBitmap(String imgPath, String remoteImagePath) {
        Bitmap bitmap = null;
        if ((imgPath == null || imgPath.equals("")) && (remoteImagePath == null || remoteImagePath.equals(""))) {
            return bitmap;
        }

        String dir = "/imageCache";
        if (true) {
            // 获取压缩后的图片:
            bitmap = UtilImage.getBitmap_160(imgPath, dir);
            // 如果本地路径没有该图片则获取远程的
            if (bitmap == null && remoteImagePath != null) {
                // 获得远程图片名
                String imgRemoteName = remoteImagePath.substring(remoteImagePath.lastIndexOf("/") + 1);
                // 生成绝对计算机路径
                String path = UtilFile.getFolderPath(dir) + "/" + imgRemoteName;

                bitmap = UtilImage.getBitmap_160(remoteImagePath, dir);
                if (bitmap == null) {
                    UtilImage.getBitmap(remoteImagePath, dir, new UtilImage.ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bmp, String imageUrl, String imgPath) {
                        }

                    });
                }
            }
        }

        return bitmap;
    }

    /**
     * Caches the row's child views in the row tag so recycled rows skip findViewById.
     */
    private static class ListHolder {
        ImageView imgShow;
        ImageView imgEdit;
        ImageView imgDelete;
        TextView txtName;
        TextView txtCount;
        TextView txtCount2;
    }

    public OnClothListButtonClick getOnClothListButtonClick() {
        return onClothListButtonClick;
    }

    public void setOnClothListButtonClick(OnClothListButtonClick onClothListButtonClick) {
        this.onClothListButtonClick = onClothListButtonClick;
    }
}
