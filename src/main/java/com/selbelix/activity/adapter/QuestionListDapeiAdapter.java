/*
 * Binds questions open for grabbing to recycled rows: question text with inline face images, a
 * grab button, avatar, name, time and up to six thumbnails. getView caches a ViewHolder in each
 * new row's tag and then rebinds every field. The grab button's state comes from the item's grab
 * status and from the host QuestionDapeiActivity's isCountDown flag. A tap on an open grab button
 * goes through MyClickListener to the activity's showGrabDialog, and a thumbnail tap opens the
 * full image in MImageShowActivity. The adapter keeps the caller's list, not a copy.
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
 * 抢问题列表
 */
public class QuestionListDapeiAdapter extends BaseAdapter {

	private ArrayList<InfoQuestion> mData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Ids for the six thumbnail slots. The lookup loop indexes this array by the holder's array
	 * length, so it needs at least six entries.
	 */
	private int[] ivId = new int[] { R.id.iv_1, R.id.iv_2, R.id.iv_3,
			R.id.iv_4, R.id.iv_5, R.id.iv_6 };

	public QuestionListDapeiAdapter(Context context,
			ArrayList<InfoQuestion> mData) {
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
	 * The context must be a QuestionDapeiActivity, since both binding and clicks cast it to that
	 * type.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// For a position at or past the end of mData, the row is not bound and convertView is
		// returned as passed, which can be null.
		if(position<mData.size()){
			final InfoQuestion mInfoQuestion = mData.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.lv_item_questionlist_dapei, null);
				holder.tv_question_content = (TextView) convertView
						.findViewById(R.id.tv_question_content);
				holder.tv_question_rob = (TextView) convertView
						.findViewById(R.id.tv_question_rob);
				holder.iv_avator = (CircleImageView) convertView
						.findViewById(R.id.iv_avator);
				holder.tv_question_username = (TextView) convertView
						.findViewById(R.id.tv_question_username);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
					for (int i = 0; i < holder.iv_.length; i++) {
						holder.iv_[i] = (ImageView) convertView.findViewById(ivId[i]);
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
				// Markers have the form "~@m", then digits, then "=~", e.g. "~@m7=~".
				Pattern patten = Pattern.compile("~@m[0-9]+=~");
	
				Matcher matcher = patten.matcher(mInfoQuestion
						.getQuestion_content());
				while (matcher.find()) {
					faces = matcher.group();
					// Taking from index 2 up to "=" leaves the drawable name, so "~@m7=~" gives
					// "m7". getIdentifier returns 0 if no such drawable exists, which leaves the
					// marker as text.
					String imgName = faces
							.substring(2, faces.indexOf("=") - 0);
					int start = matcher.start();
					int end = matcher.end();
					int res = context.getResources().getIdentifier(imgName,
							"drawable", context.getPackageName());
					boolean isInt = true;
					try {
						Integer.parseInt(imgName);
					} catch (Exception e) {
						isInt = false;
					}
					// An image is set only when a drawable exists and the name is not a plain
					// integer; "m7" does not parse, so it qualifies.
					if (res > 0 && (!isInt)) {
	
						Drawable faceDraw = context.getResources()
								.getDrawable(res);
						// The drawable needs bounds before it is wrapped. 20 dip on each side
						// keeps faces square and sized to the text.
						faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context,
								20f), UtilPhone.getPxFromDip(context, 20f));
						ss.setSpan(new ImageSpan(faceDraw,
								ImageSpan.ALIGN_BASELINE), start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
	
				}
				holder.tv_question_content.setText(ss);
			} else {
				holder.tv_question_content.setText("");
			}
	
			if (mInfoQuestion.getConsultant_grab_question_id() == 83) {
				System.out.println();
			}
			if (mInfoQuestion.getConsultant_grab_question_id() == 83) {
				System.out.println();
			}
			// A grabbed question shows the grabbed label on grey; an open one shows the grab label
			// on red.
			if (mInfoQuestion.getGrab_status() > 0) {
				holder.tv_question_rob.setText(context.getResources().getString(R.string.question_dapei_listitem_btn_robbed));
				holder.tv_question_rob.setBackgroundResource(R.color.bg_grey_5);
				holder.tv_question_rob.setClickable(false);
				
			} else {
				holder.tv_question_rob.setText(context.getResources().getString(R.string.question_dapei_listitem_btn_rob));
				holder.tv_question_rob.setBackgroundResource(R.color.bg_red_2);
				// While the activity's countdown runs, the open button is made unclickable. The
				// listener also checks isCountDown again at click time rather than relying on the
				// state when the row was bound.
				if(((QuestionDapeiActivity)context).isCountDown ){
					holder.tv_question_rob.setClickable(false);
				}else{
					holder.tv_question_rob.setClickable(true);
				}
				
				// The listener carries this item and its position, so showGrabDialog learns which
				// question the tapped row holds.
				holder.tv_question_rob.setOnClickListener(new MyClickListener(
						mInfoQuestion, position));
			}
			if (null != mInfoQuestion.getQuestion_avatar()
					&& !mInfoQuestion.getQuestion_avatar().equals("")) {
				ImageLoader.getInstance().displayImage(
						mInfoQuestion.getQuestion_avatar(),
						holder.iv_avator, MyApplication.options_avaster);
			} else {
				holder.iv_avator
						.setImageResource(R.drawable.frame_head_girl);
			}
			holder.tv_question_username.setText(mInfoQuestion.getUsername());
			holder.tv_time.setText(mInfoQuestion.getQuestion_time());
			// At most six thumbnails are shown, e.g. 3 images fill slots 0 to 2 and 9 images stop
			// at 6. getImages() must not be null.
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
					ImageLoader.getInstance().displayImage(mInfoQuestion.getImages().get(i).getThumb(), holder.iv_[i], MyApplication.options_common_160);
					holder.iv_[i].setOnClickListener(new ImageClickListener(context, mInfoQuestion.getImages().get(i).getSource()));
					holder.iv_[i].setVisibility(View.VISIBLE);
				}
				// Leftover slots are hidden because a recycled row may still show an earlier
				// item's images; with 3 images, slots 3 to 5 are hidden.
				for(int i=k;i<holder.iv_.length;i++){
					holder.iv_[i].setVisibility(View.GONE);
				}
			return convertView;
		}
		return convertView;
		
	}

	/**
	 * Sends a tap to the host activity's grab dialog with this question's grab id and list
	 * position, and does nothing while isCountDown is true.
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
			// The full image opens from the source URL, passed under the "remoteFilePath" extra,
			// while the row itself only shows the thumb.
			Intent intent = new Intent(context, MImageShowActivity.class);
			intent.putExtra("remoteFilePath", remotePath);
			context.startActivity(intent);
		}

	}

	/**
	 * Views of one row, cached in its tag. Each iv_ slot pairs with the id at the same index in
	 * ivId.
	 */
	static class ViewHolder {
		TextView tv_question_content;
		TextView tv_question_rob;
		TextView tv_question_username;
		TextView tv_time;
		ImageView[] iv_ =new ImageView[6];
		CircleImageView iv_avator;
	}

}
