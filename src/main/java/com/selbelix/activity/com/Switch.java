package com.selbelix.activity.com;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.selbelix.activity.R;

/**
 * On/off switch: the platform switch, which also takes the app's own thumb, track, textOn and
 * textOff attributes.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch);
		Drawable thumb = a.getDrawable(R.styleable.Switch_thumb);
		if (thumb != null) {
			setThumbDrawable(thumb);
		}
		Drawable track = a.getDrawable(R.styleable.Switch_track);
		if (track != null) {
			setTrackDrawable(track);
		}
		if (a.hasValue(R.styleable.Switch_textOn)) {
			setTextOn(a.getText(R.styleable.Switch_textOn));
		}
		if (a.hasValue(R.styleable.Switch_textOff)) {
			setTextOff(a.getText(R.styleable.Switch_textOff));
		}
		a.recycle();
	}
}
