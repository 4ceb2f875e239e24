/*
 * Shows a list of banner entries as images sized to the screen width, with an issue title shown
 * only above entries flagged as the first of their group. The constructor computes one image width
 * and two heights from the screen size. getView then parses the entry's name as a number to pick
 * the height, before handing the photo URL to the shared ImageLoader. Rows are inflated once and
 * reused through a holder kept in the view tag.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoBanner;
import com.selbelix.util.UtilPhone;

import java.util.List;

//列表适配器

public class PiazzaMasterEarlyListAdapter extends BaseAdapter {  
      
    List<InfoBanner> data ;
    Context _context;
    LayoutInflater inflater;
    int width;
    int height_small;
    int height_big;
      
    public PiazzaMasterEarlyListAdapter(List<InfoBanner> data, Context _context){  
        this.data = data;  
        this._context = _context;  
        inflater = LayoutInflater.from(_context);
        // Screen width less 16+3+3 dp converted to pixels; if that margin comes to 66 px on a 1080
        // px screen, width is 1014.
        width = UtilPhone.getScreenWidth(_context)-UtilPhone.getPxFromDip(_context, 16+3+3);
        // Both heights follow from width: with width 1014, height_small = round(1014*100/256) =
        // 396 and height_big = (int)(1014/640*476) = 754 after truncation.
        height_small = Math.round(width * 100f/256f);
        height_big = (int)(width / 640.0 *476.0);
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
        Holer hoder = null;  
        if(convertView == null){  
            hoder = new Holer();
            convertView = inflater.inflate(R.layout.item_piazz_master_early_listadp, null);
            
            hoder.textView = (TextView)convertView.findViewById(R.id.title);
            hoder.imageView = (ImageView)convertView.findViewById(R.id.image);
            
            convertView.setTag(hoder);  
        }else{  
            hoder = (Holer)convertView.getTag();  
        }  
        InfoBanner bean = data.get(position);  
        if(bean.isFirst()){
        	hoder.textView.setVisibility(View.VISIBLE);
            // The name is placed between fixed prefix and suffix characters, with trailing spaces
            // after it.
            hoder.textView.setText("第"+bean.getName()+"期"+"    ");
        }else{
        	// Text is cleared as well as hidden so a recycled row that showed a title carries none
        	// over.
        	hoder.textView.setVisibility(View.GONE);
        	hoder.textView.setText("");
        }
        // The view's own LayoutParams are edited and set back so the new size is applied on every
        // bind.
        ViewGroup.LayoutParams lp = hoder.imageView.getLayoutParams();
		lp.width = width;
		// The name must parse as a whole number or parseInt throws NumberFormatException; names up
		// to 10 get the short height, so "10" gives height_small and "11" gives height_big.
		if(Integer.parseInt(bean.getName())<=10){
			lp.height = height_small;
		}else{
			lp.height = height_big;
		}
		hoder.imageView.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), hoder.imageView, MyApplication.options_bg_bannerloading);
        return convertView;  
    }  
      
      
    static class Holer{ 
    	TextView textView;    
        ImageView imageView;  
    }  
}
