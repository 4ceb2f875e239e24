/*
 * Pages through a list of images in a ViewPager, choosing for each item how to size and load its
 * page. When mType is 2, every item is treated as an InfoKnowImage and sized to its own aspect
 * ratio. Otherwise an item may be an InfoImages, loaded from a network or local path, or a ready
 * Bitmap. Both of those kinds show a delete label that reports the page position through myin.
 * Loader-backed pages show the progress bar while the load runs, and an item of any other type
 * yields a page with no image.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.photoview.PhotoView;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.util.UtilPhone;

import java.util.List;

public class IvsPagerAdapter extends PagerAdapter {

    /**
     * Elements may be InfoKnowImage, InfoImages or Bitmap; which type is expected depends on mType
     * and the instanceof checks in instantiateItem.
     */
    List<Object> mImgList;
    LayoutInflater mInflater;
    myin myinterface;    
    /**
     * mType 2 selects the InfoKnowImage branch for every position.
     */
    int mScreenWidth,mScreenHeight,mType;
    /**IvsPagerAdapter构造函数
     * @param list 页面要显示的图片数据
     * @param context 上下文
     * */
    public IvsPagerAdapter(List<Object> list, Context context,int mtype,myin myin){
    	mImgList = list;
        mInflater = LayoutInflater.from(context);  
        mScreenWidth=UtilPhone.getScreenWidth(context);//得到屏幕宽度
	    mScreenHeight=UtilPhone.getScreenHeight(context);//得到屏幕高度 
	    mType=mtype;
	    myinterface=myin;
    }

    @Override
    public int getCount() {
        return mImgList.size();
    }


    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // 初始化itemView
        View view       = mInflater.inflate(R.layout.images_show, container, false);
        PhotoView photoView  = (PhotoView) view.findViewById(R.id.photoView);
        final ProgressBar bar= (ProgressBar) view.findViewById(R.id.progressbar);
        TextView tvDelete= (TextView) view.findViewById(R.id.delete);
        // In this branch the cast is not checked first, so any other element type throws
        // ClassCastException.
        if(mType==2){
        	InfoKnowImage temp=(InfoKnowImage) mImgList.get(position);
        	  ViewGroup.LayoutParams lp=photoView.getLayoutParams();
		      lp.width=mScreenWidth;
		      // Height comes from the item's stored width and height strings scaled to screen
		      // width, e.g. an 800 x 1200 image on a 720 px screen gives round(1200 / 800 * 720) =
		      // 1080; a non-numeric string throws NumberFormatException.
		      lp.height=Math.round(Float.parseFloat(temp.getHeight())/Float.parseFloat(temp.getWidth())*mScreenWidth);
		      // Keeps the larger of the scaled and screen heights, so the page is never shorter
		      // than the screen; 1080 on a 1280 px screen becomes 1280.
		      lp.height= lp.height>mScreenHeight?lp.height:mScreenHeight; 
		      photoView.setLayoutParams(lp);
		      ImageLoader.getInstance().displayImage(temp.getSource(), photoView,MyApplication.options_common_ivs, new SimpleImageLoadingListener() {
		          @Override
		          public void onLoadingStarted(String imageUri, View view) {
		          	bar.setVisibility(View.VISIBLE);
		          }
		          @Override
		          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		          }
		          @Override
		          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		          	bar.setVisibility(View.GONE);
		          }
		      });
        }else if(mImgList.get(position) instanceof InfoImages){
        	InfoImages  temp=(InfoImages) mImgList.get(position);
        	tvDelete.setVisibility(View.VISIBLE);
  
        	 ViewGroup.LayoutParams lp=photoView.getLayoutParams();
		     lp.width=mScreenWidth;
		     lp.height=mScreenHeight;
		     photoView.setLayoutParams(lp);
		    // A network entry passes its data string straight to the loader, while a local entry
		    // is first turned into a loader URI by getLocalFileForUIL.
		    if(temp.isIs_image_net()){
		        ImageLoader.getInstance().displayImage(temp.get_data(), photoView,MyApplication.options_common_ivs, new SimpleImageLoadingListener() {
		            @Override
		            public void onLoadingStarted(String imageUri, View view) {
		            	bar.setVisibility(View.VISIBLE);
		            }
		            @Override
		            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		            }
		            @Override
		            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		            	bar.setVisibility(View.GONE);
		            }
		        });
		    }else{
		    	 ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(temp.get_data(),1), photoView,MyApplication.options_common_ivs, new SimpleImageLoadingListener() {
		            @Override
		            public void onLoadingStarted(String imageUri, View view) {
		            	bar.setVisibility(View.VISIBLE);
		            }
		            @Override
		            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		            }
		            @Override
		            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		            	bar.setVisibility(View.GONE);
		            }
		        });
		    }
		    // The delete label is shown only for InfoImages and Bitmap items.
		    tvDelete.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Reports the position this page was created with.
					myinterface.delete(position);
					
				}
	        
	        });
        }else if(mImgList.get(position) instanceof Bitmap){
        	Bitmap  temp=(Bitmap) mImgList.get(position);
        	tvDelete.setVisibility(View.VISIBLE);  
       	    ViewGroup.LayoutParams lp=photoView.getLayoutParams();
		     lp.width=mScreenWidth;
		     lp.height=mScreenHeight;
		     photoView.setLayoutParams(lp);
		     // A Bitmap item is shown directly, without the loader or the progress bar.
		     photoView.setImageBitmap(temp);
		     tvDelete.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						myinterface.delete(position);
						
					}
		        
		        });
        }
        // Adding the view here and returning it pairs each page with its view for isViewFromObject
        // and destroyItem.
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

    /**
     * Implemented by the owner; delete receives the position of the page whose delete label was
     * tapped.
     */
    public static interface myin{
    	/**
    	 * 删除用户选择的照片
    	 * @param position
    	 */
    	public void delete(int position);
    }
}
