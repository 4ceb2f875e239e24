/*
 * Base for the app's popups. The constructor inflates the given layout into a PopupWindow that
 * fills the parent and has a transparent background, then calls the subclass hook initComponent so
 * it can look up views through getUI(). Showing and dismissing go through this class, which keeps
 * isDismiss in step with the window. The drop-down form also dims the host activity window until
 * dismiss restores full opacity. Subclasses handle their own button clicks in onClick.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.BaseActivity;

public abstract class PopDialog implements View.OnClickListener {
	
	protected Context context;
	
	private View view;
	
	private int width, height;
	
	/**
	 * True while nothing is shown: either show method sets it false, and dismiss or the window's
	 * own dismiss listener sets it back to true, so a popup closed by an outside touch is also
	 * tracked.
	 */
	protected boolean isDismiss = true;
	
	protected PopupWindow popupWindow;
	protected LayoutInflater inflater;
	
	public PopDialog(Context context , int view_res) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = inflater.inflate(view_res, null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isDismiss = true ;
			}
		});
		// Runs last, so the inflated view exists when subclasses look up children; subclass
		// constructor bodies have not run yet, so initComponent cannot rely on anything they set.
		initComponent();
	}
	
	public int getWidth() {
		return width ;
	}
		
	public void showPopUp(View v) {
		int[] location = new int[2];
        v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, android.view.Gravity.CENTER_VERTICAL, 0, 0) ;
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		isDismiss = false ;
	}
	
	public void showAsDropDown(View v) {
		popupWindow.showAsDropDown(v);
		// Needs the context to be a BaseActivity, and halves the host window's alpha while the
		// drop-down is open.
		LayoutParams lp = ((BaseActivity)context).getWindow().getAttributes();
		lp.alpha = .5f;
		((BaseActivity)context).getWindow().setAttributes(lp);
		((BaseActivity)context).getWindow().setBackgroundDrawableResource(R.drawable.btn_face);
		isDismiss = false ;
	}
	
	public void dismiss() {
		popupWindow.dismiss();
		// Resets alpha to 1 whichever show method was used, so this path also needs a BaseActivity
		// context.
		LayoutParams lp = ((BaseActivity)context).getWindow().getAttributes();
		lp.alpha = 1f;
		((BaseActivity)context).getWindow().setAttributes(lp);
		isDismiss = true ;
	}
	
	public View getUI() {
		return view ;
	}
	
	public boolean isDismiss() {
		return isDismiss;
	}
	
	protected abstract void initComponent() ;

}
