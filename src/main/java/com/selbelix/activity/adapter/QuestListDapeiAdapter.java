/*
 * Binds each question in the list to a recycled row that shows its text with inline face images,
 * the asker's avatar, name and time, an unread dot, and up to six thumbnails. getView fills a
 * ViewHolder once per inflated row and keeps it in the view tag, so later calls only rebind data.
 * Face markers in the text become ImageSpans. Each thumbnail gets an ImageClickListener that opens
 * the full image in MImageShowActivity. The adapter keeps the caller's list rather than a copy.
 */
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.MImageShowActivity;
import com.selbelix.activity.ui.QuestionDapeiActivity;
import com.selbelix.activity.view.CircleImageView;
import com.selbelix.info.InfoQuestion;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搭配列表
 */
public class QuestListDapeiAdapter extends BaseAdapter {

	private ArrayList<InfoQuestion> mData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * View ids of the six thumbnail slots, in order. The lookup loop indexes this array by the
	 * holder's array length, so it needs at least as many entries as ViewHolder.iv_.
	 */
	private int[] ivId = new int[] { R.id.iv_1, R.id.iv_2, R.id.iv_3,
			R.id.iv_4, R.id.iv_5, R.id.iv_6 };

	public QuestListDapeiAdapter(Context context, ArrayList<InfoQuestion> mData) {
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
		// The row id is just the position, so ids change when items are inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final InfoQuestion mInfoQuestion = mData.get(position);
		ViewHolder holder;
		// Child views are looked up only for a newly inflated row; a recycled row brings its
		// ViewHolder in the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_item_questlist_dapei, null);
			holder.tv_question_content = (TextView) convertView
					.findViewById(R.id.tv_question_content);
			holder.tv_question_username = (TextView) convertView
					.findViewById(R.id.tv_question_username);
			holder.tv_question_time = (TextView) convertView
					.findViewById(R.id.tv_question_time);
			holder.iv_question_avator = (CircleImageView) convertView
					.findViewById(R.id.iv_question_avator);
			holder.layout_dot = (LinearLayout) convertView
					.findViewById(R.id.layout_dot);
			for (int i = 0; i < holder.iv_.length; i++) {
				holder.iv_[i] = (ImageView) convertView
						.findViewById(ivId[i]);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (null != mInfoQuestion.getQuestion_content()
				&& !mInfoQuestion.getQuestion_content().equals("")) {
			String faces = "";
			SpannableString ss = new SpannableString(
					mInfoQuestion.getQuestion_content());
			// Face markers look like "~@m12=~": "~@", then "m" and digits, then "=~". Each match
			// is a candidate for an inline image.
			Pattern patten = Pattern.compile("~@m[0-9]+=~");

			Matcher matcher = patten.matcher(mInfoQuestion
					.getQuestion_content());
			while (matcher.find()) {
				faces = matcher.group();
				// Taking from index 2 up to the "=" strips the "~@" prefix, so "~@m12=~" gives
				// "m12", which is then looked up as a drawable of that name.
				String imgName = faces
						.substring(2, faces.indexOf("=") - 0);
				int start = matcher.start();
				int end = matcher.end();
				// getIdentifier returns 0 when no drawable has that name, so unknown markers stay
				// as plain text.
				int res = context.getResources().getIdentifier(imgName,
						"drawable", context.getPackageName());
				boolean isInt = true;
				try {
					Integer.parseInt(imgName);
				} catch (Exception e) {
					isInt = false;
				}
				// The span is added only when a drawable was found and the name does not parse as
				// an integer; "m12" fails to parse, so it gets an image.
				if (res > 0 && (!isInt)) {

					Drawable faceDraw = context.getResources()
							.getDrawable(res);
					// Bounds must be set before the drawable goes into an ImageSpan, or it has no
					// size to draw. Both sides use the same 20-dip value, so faces are square.
					faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context,
							20f), UtilPhone.getPxFromDip(context, 20f));
					// The image span covers exactly start to end of the marker, so the marker
					// characters are drawn as the face instead of text.
					ss.setSpan(new ImageSpan(faceDraw,
							ImageSpan.ALIGN_BASELINE), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
			// INVISIBLE rather than GONE keeps the dot's space so the row layout does not shift.
			// Visibility is set in both branches because a recycled row carries the previous
			// item's state.
			if (mInfoQuestion.getUnread_count() > 0) {
				holder.layout_dot.setVisibility(View.VISIBLE);
			} else {
				holder.layout_dot.setVisibility(View.INVISIBLE);
			}
			holder.tv_question_content.setText(ss);
		} else {
			holder.tv_question_content.setText("");
			holder.layout_dot.setVisibility(mInfoQuestion.getUnread_count() > 0
					? View.VISIBLE : View.INVISIBLE);
		}

		if (null != mInfoQuestion.getQuestion_avatar()
				&& !mInfoQuestion.getQuestion_avatar().equals("")) {
			// ImageLoader loads the avatar into the view asynchronously; a null or empty URL falls
			// back to the bundled default head image.
			ImageLoader.getInstance().displayImage(
					mInfoQuestion.getQuestion_avatar(),
					holder.iv_question_avator,
					MyApplication.options_avaster);
		} else {
			holder.iv_question_avator
					.setImageResource(R.drawable.frame_head_girl);
		}

		holder.tv_question_username.setText(mInfoQuestion.getUsername());
		holder.tv_question_time.setText(mInfoQuestion.getQuestion_time());
		// Up to six thumbnails are shown, e.g. 4 images fill slots 0 to 3 and 8 images are cut to
		// 6. getImages() must not be null.
		int count=0;
		if(mInfoQuestion.getImages().size()<6){
			count=mInfoQuestion.getImages().size();
		}else{
			count=6;
		}
		// k ends as the number of images shown; the rest get hidden
		int k=0;
		for (int i = 0; i < count; i++) {
			k=i+1;
			ImageLoader.getInstance().displayImage(
					mInfoQuestion.getImages().get(i).getThumb(),
					holder.iv_[i],
					MyApplication.options_common_160);
			holder.iv_[i]
					.setOnClickListener(new ImageClickListener(
							context, mInfoQuestion.getImages().get(i)
									.getSource()));
			holder.iv_[i].setVisibility(View.VISIBLE);
		}
		// Slots from k onward are hidden because a recycled row may still show an earlier item's
		// thumbnails. With 4 images, slots 4 and 5 become GONE; with none, all six do.
		for(int i=k;i<holder.iv_.length;i++){
			holder.iv_[i].setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * On click, asks the host activity to show the grab dialog for this question and position
	 * unless its countdown is running. The context must be a QuestionDapeiActivity or the cast
	 * fails.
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
			// Opens the full-size image: the row shows the thumb URL, while the source URL passed
			// here goes to MImageShowActivity under the "remoteFilePath" extra.
			Intent intent = new Intent(context, MImageShowActivity.class);
			intent.putExtra("remoteFilePath", remotePath);
			context.startActivity(intent);
		}

	}

	/**
	 * Child views of one row, created once per inflated row and kept in its tag. Each iv_ slot
	 * pairs with the id at the same index in ivId.
	 */
	static class ViewHolder {
		TextView tv_question_content;
		TextView tv_question_username;
		TextView tv_question_time;
		ImageView[] iv_=new ImageView[6];
		CircleImageView iv_question_avator;
		LinearLayout layout_dot;
	}
}
