package com.selbelix.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.MImageShowActivity;
import com.selbelix.activity.ui.QuestionDapeiActivity;
import com.selbelix.info.InfoQuestion;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户问题列表
 */
public class QuestListUserAdapter extends BaseAdapter {

	private ArrayList<InfoQuestion> mData;
	private LayoutInflater mInflater;
	private Context context;
	private int[] ivId = new int[] { R.id.iv_1, R.id.iv_2, R.id.iv_3,
			R.id.iv_4, R.id.iv_5, R.id.iv_6 };

	/**
	 * Inflater is taken from the given context. That same context resolves face drawables and
	 * status colours.
	 */
	public QuestListUserAdapter(Context context, ArrayList<InfoQuestion> mData) {
		this.mData = mData;
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/**
	 * Binds one of the user's question rows. Rows are recycled, so per-row values are set on every
	 * call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final InfoQuestion mInfoQuestion = mData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_item_questionlist_user, null);
			holder.tv_question_content = (TextView) convertView
					.findViewById(R.id.tv_question_content);
			holder.tv_question_status = (TextView) convertView
					.findViewById(R.id.tv_question_status);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.layout_dot = (LinearLayout) convertView.findViewById(R.id.layout_dot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (null != mInfoQuestion.getQuestion_content()
				&& !mInfoQuestion.getQuestion_content().equals("")) {
			String faces = "";
			SpannableString ss = new SpannableString(
					mInfoQuestion.getQuestion_content());
			// Markers like "~@m7=~" map to the drawable named "m7", taken from index 2 up to the
			// "=".
			Pattern patten = Pattern.compile("~@m[0-9]+=~");

			Matcher matcher = patten.matcher(mInfoQuestion
					.getQuestion_content());
			while (matcher.find()) {
				faces = matcher.group();
				String imgName = faces
						.substring(2, faces.indexOf("=") - 0);
				int start = matcher.start();
				int end = matcher.end();
				// A zero id means no such drawable exists, and the marker is left as typed text.
				int res = context.getResources().getIdentifier(imgName,
						"drawable", context.getPackageName());
				boolean isInt = true;
				try {
					Integer.parseInt(imgName);
				} catch (Exception e) {
					isInt = false;
				}
				if (res > 0 && (!isInt)) {

					Drawable faceDraw = context.getResources()
							.getDrawable(res);
					// Without bounds the ImageSpan would draw nothing. 20dp sizes the face to sit
					// on the text baseline.
					faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context,
							20f), UtilPhone.getPxFromDip(context, 20f));
					ss.setSpan(new ImageSpan(faceDraw,
							ImageSpan.ALIGN_BASELINE), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
			holder.tv_question_content.setText(ss);
			// Any answer at all, even a single one, switches the label and colour to the answered
			// state.
			if (mInfoQuestion.getAnswer_count() > 0) {
				holder.tv_question_status
						.setText(R.string.question_status_yes);
				holder.tv_question_status.setTextColor(context.getResources()
						.getColor(R.color.text_question_status_yes));
			} else {
				holder.tv_question_status.setText(R.string.question_status_no);
				holder.tv_question_status.setTextColor(context.getResources()
						.getColor(R.color.text_question_status_no));
			}
			holder.tv_time.setText(mInfoQuestion.getQuestion_time());
		}

		if (mInfoQuestion.getConsultant_grab_question_id() == 83) {
			System.out.println();
		}

		// Time is set here again, outside the content check, so it shows even when the content is
		// empty.
		holder.tv_time.setText(mInfoQuestion.getQuestion_time());
		if (mInfoQuestion.getUnread_count() > 0) {
			holder.layout_dot.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row width stable.
			holder.layout_dot.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Needs context to be a QuestionDapeiActivity, or the cast throws on tap.
	 */
	class MyClickListener implements OnClickListener {
		InfoQuestion mInfoQuestion;
		int pos;

		public MyClickListener(InfoQuestion _mInfoQuestion, int _pos) {
			mInfoQuestion = _mInfoQuestion;
			pos = _pos;
		}

		@Override
		public void onClick(View v) {
			if (!((QuestionDapeiActivity) context).isCountDown) {
				((QuestionDapeiActivity) context).showGrabDialog(v,
						mInfoQuestion.getConsultant_grab_question_id(), pos);
			}
		}
	}

	class ImageClickListener implements OnClickListener {

		private String remotePath;
		private Context context;

		public ImageClickListener(Context _context, String _remotePath) {
			this.remotePath = _remotePath;
			this.context = _context;
		}

		@Override
		public void onClick(View v) {
			// Opens the viewer with the path in the "remoteFilePath" extra.
			Intent intent = new Intent(context, MImageShowActivity.class);
			intent.putExtra("remoteFilePath", remotePath);
			context.startActivity(intent);
		}

	}

	static class ViewHolder {
		TextView tv_question_content;
		TextView tv_question_status;
		ImageView[] iv_=new ImageView[6];
		TextView tv_time;
		LinearLayout layout_dot;
	}
}
