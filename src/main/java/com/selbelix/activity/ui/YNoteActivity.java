/*
 * Lets the user pick a local picture and append it to the edit box as a 100x100 thumbnail, and
 * copies the box's text into a text view. Tapping button1 calls UtilImage.callLocal. A result with
 * request code 4 is first passed to the base class, then read about two seconds later on the main
 * thread through mStrPicPath. addImageToEdt then scales the picture with resizeBitmap and appends
 * it as an ImageSpan.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilWMYC;

/**
 * 从本地相册选取图片并以缩略图形式插入到输入框
 */
public class YNoteActivity extends  BaseActivity { 
	EditText editText;
	Bitmap bitmap;  
	TextView tv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ynote);
		Button send = (Button) findViewById(R.id.button1);
		editText=(EditText)findViewById(R.id.editText1);
		send.setOnClickListener(listener);
		Button get = (Button) findViewById(R.id.button2);
		tv=(TextView)findViewById(R.id.textView1); 
		get.setOnClickListener(getlistener);
	}   
 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}  

	 View.OnClickListener listener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			UtilImage.callLocal(YNoteActivity.this);
			
		}
		
	}; 

	 View.OnClickListener getlistener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			String edt=editText.getText().toString();
			// An inserted picture is a span over its path text, so the text view shows the file
			// path where the thumbnail was.
			tv.setText(edt);
			
		}	
	}; 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4: {
				// The base class runs first: its thread copies the picked image and sets
				// mStrPicPath. The wait for that copy runs off the main thread, then mStrPicPath is
				// read on it.
				super.onActivityResult(requestCode, resultCode, data);
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Views can only be changed on the main thread, so the append is posted
						// back with runOnUiThread after the background pause.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								addImageToEdt(mStrPicPath);
							}
						});
					}
				}.start();
				break;
			}
			default:
				break;
			}
		}
	}  
	  
	/**
	 * The span covers the whole path string, so getText().toString() yields the path while the box
	 * draws the picture. When no bitmap results, nothing is appended.
	 */
	public void  addImageToEdt(String absPath){
		Bitmap bitmap=UtilImage.getImage_450(absPath, "");
		bitmap=resizeBitmap(bitmap,true); 
		if(bitmap!=null){
			SpannableString content=new SpannableString(absPath);
			ImageSpan span=new ImageSpan(bitmap,DynamicDrawableSpan.ALIGN_BASELINE);
			// EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the picture out of the
			// image span.
			content.setSpan(span, 0, absPath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			editText.append(content);
		}
	}  
	
	/**
	 * Passing isRecycle as true hands the source bitmap over to be freed once the thumbnail
	 * exists, so the caller must not use it again.
	 */
	public Bitmap resizeBitmap(Bitmap bitmap,boolean isRecycle){
		// The result is always 100x100 whatever the source shape, so non-square images are
		// stretched. A source already 100x100 comes back as itself and is not recycled.
		Bitmap thumBitmap=Bitmap.createScaledBitmap(bitmap,100, 100, false);
		if(isRecycle && thumBitmap!=bitmap)
			UtilWMYC.recycleBitmap(bitmap);
		return thumBitmap;  
	} 
	
}
