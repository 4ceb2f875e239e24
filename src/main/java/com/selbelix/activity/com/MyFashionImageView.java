package com.selbelix.activity.com;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view drawn through the matrix its layout sets.
 */
public class MyFashionImageView extends ImageView {

	public MyFashionImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}
}
