/*
 * Lists month choices as rows labelled by position rather than by the stored values: row 0 reads
 * "1个月" and row 2 reads "3个月". The integer list only sets how many rows there are and what getItem
 * returns. Two inner listener classes are also declared. One forwards a grab request to the
 * hosting activity; the other opens an image viewer activity with a remote file path.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.MImageShowActivity;
import com.selbelix.activity.ui.QuestionDapeiActivity;
import com.selbelix.info.InfoQuestion;

import java.util.ArrayList;

public class QuFenQiMonthAdapter extends BaseAdapter {
	private ArrayList<Integer> mData;
	private Context context;
	private LayoutInflater mInflater;

	public QuFenQiMonthAdapter(Context context, ArrayList<Integer> mData) {
		this.mData = mData;
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View contentView, ViewGroup parent) {

		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();

			contentView = mInflater.inflate(R.layout.lv_item_qufenqi_month, null);
			holder.tv_ = (TextView) contentView.findViewById(R.id.tv_);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// The label uses pos + 1, not mData.get(pos), so a list such as [3, 6, 12] still shows 1,
		// 2 and 3 months.
		holder.tv_.setText((pos + 1) + "个月");

		return contentView;
	}

	static class ViewHolder {
		TextView tv_;

	}

	/**
	 * Keeps a question and its row position so a tap can pass them to the activity's grab dialog.
	 */
	class MyClickListener implements View.OnClickListener {
		InfoQuestion mInfoQuestion;
		int pos;

		public MyClickListener(InfoQuestion _mInfoQuestion, int _pos) {
			mInfoQuestion = _mInfoQuestion;
			pos = _pos;
		}

		@Override
		public void onClick(View v) {
			// The adapter's context must be a QuestionDapeiActivity or the cast throws
			// ClassCastException; while that activity's isCountDown flag is set, taps do nothing.
			if(!((QuestionDapeiActivity) context).isCountDown){
				((QuestionDapeiActivity) context).showGrabDialog(v, mInfoQuestion.getConsultant_grab_question_id(), pos);
			}
			
		}
	}

	class ImageClickListener implements View.OnClickListener {
		private String remotePath;
		/**
		 * Shadows the adapter's own context field, so onClick starts the viewer from the context
		 * passed to this listener.
		 */
		private Context context;

		public ImageClickListener(Context _context, String _remotePath) {
			this.remotePath = _remotePath;
			this.context = _context;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MImageShowActivity.class);
			// The path is passed under the key "remoteFilePath", which the started activity must
			// read by that same key.
			intent.putExtra("remoteFilePath", remotePath);
			context.startActivity(intent);
		}
	}
	
}
