/*
 * Feeds a ViewPager with one image page per InfoFlow entry, loading each image asynchronously
 * through the shared ImageLoader and showing a progress bar while it loads. Every page gets the
 * same photo size, worked out once in the constructor from a 640 by 960 ratio scaled to the screen
 * width. A tap on an image is passed to the myin callback the caller supplies. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the pager drop its pages
 * and rebuild them from the current list.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilPhone;

import java.util.List;

public class IvsDesignerPagerAdapter extends PagerAdapter {

	/**
	 * Reference size the photo height is scaled from; only the ratio of the two matters.
	 */
	double t_width=640f;//原始数据的尺寸
	double t_height=960f;
    List<InfoFlow> mImgList;
    LayoutInflater mInflater;
    myin myinterface;    
    int mScreenWidth,mScreenHeight,mPhotoHeight,mType;
    /**IvsDesignerPagerAdapter构造函数
     * @param list 页面要显示的图片数据
     * @param context 上下文
     * */
    public IvsDesignerPagerAdapter(List<InfoFlow> list, Context context,myin myin){
    	mImgList = list;
        mInflater = LayoutInflater.from(context);  
        mScreenWidth=UtilPhone.getScreenWidth(context);//得到屏幕宽度
        mScreenHeight=UtilPhone.getScreenHeight(context);//得到屏幕高度 
	    myinterface=myin;
	    // Height keeps the 960:640 ratio at full screen width, e.g. a 720 px wide screen gives 960
	    // / 640 * 720 = 1080 px.
	    mPhotoHeight=(int) (t_height/t_width*mScreenWidth);
    }

    @Override
    public int getCount() {
        return mImgList.size();
    }


    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state of its own.
        return null;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
    	
        View view       = mInflater.inflate(R.layout.images_show_design, container, false);
        ImageView photoView  = (ImageView) view.findViewById(R.id.photoView);
        ViewGroup.LayoutParams lp=photoView.getLayoutParams();
        lp.width=mScreenWidth;
        lp.height=mPhotoHeight;
        photoView.setLayoutParams(lp);
        final ProgressBar bar= (ProgressBar) view.findViewById(R.id.progressbar);
        
        InfoFlow temp=mImgList.get(position);
        
        ImageLoader.getInstance().displayImage(temp.getFlowImage(), photoView,MyApplication.options_common_ivs, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            	// The bar is hidden in onLoadingComplete and in onLoadingFailed.
            	bar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            	bar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            	bar.setVisibility(View.GONE);
            }
        });
        // The listener reads myinterface at tap time, so the callback given to the constructor
        // must not be null.
        photoView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				myinterface.click();
			}
       
        });
        // The page is added to the container here and the same view is returned, which is what
        // isViewFromObject compares against.
        container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
      
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page is still valid, so it destroys and
        // re-instantiates the pages after a data change.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Callbacks supplied by the owner of the pager; in this adapter only click is invoked, from a
     * tap on the photo.
     */
    public static interface myin{
    	/**
    	 * 删除用户选择的照片
    	 * @param position
    	 */
    	public void delete(int position);
    	public void click();
    }
}
