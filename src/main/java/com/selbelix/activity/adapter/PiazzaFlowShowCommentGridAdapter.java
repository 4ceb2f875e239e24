package com.selbelix.activity.adapter;

import android.content.Context;

/**
 * The face grid of the comment and message screens: setList takes the faces' drawable ids, each
 * cell shows one face, and getItem gives the face's drawable id. The grid itself is
 * PiazzaMasterShowCommentGridAdapter's.
 */
public class PiazzaFlowShowCommentGridAdapter extends PiazzaMasterShowCommentGridAdapter {

	public PiazzaFlowShowCommentGridAdapter(Context context) {
		super(context);
	}
}
