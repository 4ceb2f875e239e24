package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyDateButton;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothBrand;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.info.InfoLabel;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilPhone;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyClothMsgActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private ArrayList<InfoLabel> mLstData;
	private ArrayList<String> mLstDataBrand;

	private DaoCloth mDaoCloth;
	private DaoClothBrand mDaoClothBrand;

	private TextView mTxtBrand;
	private EditText mEdtPrice;
	private EditText mEdtName;
	private EditText mEdtStorage;
	private EditText mEdtLoc;
	private EditText mEdtReason;
	private EditText mEdtInfo;

	private Spinner mSpnCat;
	private MyDateButton mBtnTime;

	private int mClothId;
	private int mError;

	int mColor;
	int mRateing;
	int mSeason;

	private InfoCloth mInfoCloth;
	FlowLayout currenttagLayout;
	private Context _context;
	private Resources resources;
	private boolean mUpdate;

	private void goBack() {
		// The caller always gets RESULT_OK, with "isUpdate" and "id" as the cloth id.
		Intent intent = new Intent();
		intent.putExtra("isUpdate", mUpdate);
		intent.putExtra("id", mClothId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and the result returned only on ACTION_UP. Every other key or action
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	private void save(int mClothId2) {

		// mUpdate is forced true, so the branch below always runs and goBack reports an update.
		mUpdate = true;
		if (mUpdate == true) {

			InfoCloth mInfoCloth = mDaoCloth.getClothById(mClothId2);
			// Flag 0 is used when the cloth has no remote id yet, and flag 2 when it has one. The
			// same rule is applied in UpdateClothThread.
			if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(0);
			} else {
				mInfoCloth.setFlag(2);
			}

			mDaoCloth.update(mInfoCloth);

			// / 处理同步上传
			if (Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(2);
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
	}

	private void saveBrand() {

		// Existing brand links are removed first, so an empty brand field leaves the cloth with no
		// brand. A non-empty one leaves exactly the link made here.
		mDaoClothBrand.deleteBrandCloth(mClothId);
		if (mTxtBrand.getText().toString() != null && !"".equals(mTxtBrand.getText().toString().trim())) {
			// / normal brand
			String brand = mTxtBrand.getText().toString().trim();

			if (mDaoClothBrand.isBrandExist(brand)) {
				// This path dereferences Constant.mLocalUser, so it needs a logged-in user
				// whenever the brand already exists.
				InfoClothBrand info = mDaoClothBrand.getByBrandName(brand, Constant.mLocalUser.getUid() + "");
				mDaoClothBrand.addBrandCloth(mClothId, info.getId());
			} else {
				InfoClothBrand info = new InfoClothBrand();
				info.setFlag(0);
				info.setBrand(brand);
				info.setRemoteId("");
				int id = mDaoClothBrand.addBrand(info);
				mDaoClothBrand.addBrandCloth(mClothId, id);
			}
		}

		mUpdate = true;

	}

	private class UpdateClothThread implements Runnable {

		@Override
		public void run() {

			String str_name = mEdtName.getText().toString().trim();
			String str_brand = mTxtBrand.getText().toString().trim();
			String str_price = mEdtPrice.getText().toString().trim();
			String str_storage = mEdtStorage.getText().toString().trim();
			String str_loc = mEdtLoc.getText().toString().trim();
			String str_reason = mEdtReason.getText().toString().trim();
			String str_info = mEdtInfo.getText().toString().trim();

			// / validate the price
			Pattern pattern = Pattern.compile("([0-9]*(\\.[0-9]*)?)?");
			// The pattern accepts an empty price and forms like "12", "12.", ".5" and "1.25". It
			// rejects "-1", "1.2.3" and any letter.
			Matcher matcher = pattern.matcher(str_price);
			if (!matcher.matches()) {
				// mError must be set before message 2 is sent, because the handler reads it for
				// that message.
				mError = R.string.myclothmsg_err_price;
				mHandler.sendEmptyMessage(2);
				return;
			}

			// / measure each tag length
			if (str_tag != null && str_tag.length() > 0) {
				String[] arrTag = str_tag.split(" ");

				for (int i = 0; i < arrTag.length; i++) {
					String s = arrTag[i];
					try {
						int len = s.getBytes("gbk").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			// / validate brand length
			if (str_brand != null && str_brand.trim().length() > 0) {

				// blen starts at Integer.MAX_VALUE so that if GBK encoding is unavailable the
				// brand fails the check rather than passing it. The limit is 12 GBK bytes, e.g. 12
				// ASCII letters or 6 Chinese characters at 2 bytes each.
				int blen = Integer.MAX_VALUE;
				try {
					blen = str_brand.getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (blen > 12) {
					mError = R.string.myclothmsg_err_brand;
					mHandler.sendEmptyMessage(2);
					return;
				}
			}

			mInfoCloth.setName(str_name);
			mInfoCloth.setCategory(mSpnCat.getSelectedItemPosition());
			mInfoCloth.setTag(str_tag);
			mInfoCloth.setBrand(str_brand);
			mInfoCloth.setPrice(str_price);
			mInfoCloth.setStorage(str_storage);
			mInfoCloth.setBuyTime(mBtnTime.date.getTime());
			mInfoCloth.setBuyLoc(str_loc);
			mInfoCloth.setBuyReason(str_reason);
			mInfoCloth.setIntro(str_info);
			// Label and tag both get the same space-separated str_tag.
			mInfoCloth.setLabel(str_tag);
			// Buy time and create time both come from the same date button.
			mInfoCloth.setCreateTime(mBtnTime.date.getTime());
			mInfoCloth.setRating(mRateing);

			mInfoCloth.setColor(mColor);
			mInfoCloth.setSeason(mSeason);
			Log.e("data upload ", mColor + "--" + mSeason + "---" + mRateing);

			if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(0);
			} else {
				mInfoCloth.setFlag(2);
			}

			mDaoCloth.update(mInfoCloth);

			// / 处理同步上传

			if (Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(2);
				ApplicationThread.addQuene(mInfoCloth);
			}

			// Order is fixed: the edited fields are written first, then save() re-reads the row by
			// id and writes it again, and saveBrand() runs last. Only after all three is message 1
			// sent.
			save(mInfoCloth.getId());
			saveBrand();
			mHandler.sendEmptyMessage(1);
		}
	}

	private class LoadClothTypeThread implements Runnable {
		@Override
		public void run() {
			// The list is cleared first, so a repeated load replaces the labels instead of
			// appending to them. Both loaders signal message 14.
			mLstData.clear();
			mLstData.addAll(mDaoCloth.getAllLabels());
			mHandler.sendEmptyMessage(14);
		}
	}

	private class LoadClothBrandThread implements Runnable {
		@Override
		public void run() {
			mLstDataBrand.clear();
			mLstDataBrand.addAll(mDaoCloth.getAllBrandName());
			mHandler.sendEmptyMessage(14);
		}
	}

	/**
	 * Tags are stored as one string separated by spaces.
	 */
	String str_tag = "";
	private HashMap<String, TextView> currentTag = new HashMap<String, TextView>();
	/**
	 * -1 means no previously used tag has been clicked yet.
	 */
	Integer oldIndex = new Integer(-1);
	/**
	 * This is keyed by label text, so a later view with the same text replaces the earlier one.
	 * Removing a chip then deselects only the view stored last.
	 */
	HashMap<String, TextView> allLabels = new HashMap<String, TextView>();

	public void updateDialogView2(View dv) {

		LinearLayout mLayoutLabels2;
		mLayoutLabels2 = (LinearLayout) dv.findViewById(R.id.all);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The chip height is 30 dp converted to pixels for this device.
		lp.height = UtilPhone.getPxFromDip(this, 30);
		final int padding = UtilPhone.getPxFromDip(this, 10);

		currenttagLayout = (FlowLayout) mLayoutLabels2.findViewById(R.id.currenttag);

		// str_tag 转化成数组，循环加入
		if (str_tag != null && !str_tag.equals("")) {
			String[] split = str_tag.split(" ");
			for (int i = 0; i < split.length; i++) {
				// Consecutive spaces produce empty pieces, and those are skipped.
				if (!split[i].equals("")) {
					addTextViewInCurrent(split[i], padding);
				}
			}
		}

		final FlowLayout cengjingtagLayout = (FlowLayout) mLayoutLabels2.findViewById(R.id.cengjingtag);

		final ArrayList<TextView> preUsedArr = new ArrayList<TextView>();

		TextView textView;
		for (int i = 0; i < mLstData.size(); i++) {
			final InfoLabel temp = mLstData.get(i);
			textView = new TextView(this);
			textView.setTextColor(getResources().getColor(R.color.text_black));
			textView.setText(temp.getTag());
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setBackgroundResource(R.drawable.shape_zuhesearch);
			textView.setTag(temp);
			preUsedArr.add(textView);
			allLabels.put(temp.getTag(), textView);
			final int currentIndex = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 1.查询之前选中的位置，若是当前这个就切换选中状态
					if (oldIndex >= 0) {
						TextView lastIndexTv = preUsedArr.get(oldIndex);// 之前的老的
						if (oldIndex == currentIndex) {
							if (lastIndexTv.isSelected()) {
								lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch);
								lastIndexTv.setSelected(false);
								currenttagLayout.removeView(currentTag.get(lastIndexTv.getText()));
							} else {
								lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
								lastIndexTv.setSelected(true);
								addTextViewInCurrent(lastIndexTv.getText(), padding);
								Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, lastIndexTv.getText()),
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					// 2.现在index位置重新赋值上当前的index
					if (oldIndex != currentIndex) {
						oldIndex = currentIndex;
						// 点亮选中的
						v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
						v.setSelected(true);
						// 添加到标签框里面去
						addTextViewInCurrent(((TextView) v).getText(), padding);
						Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, ((TextView) v).getText()),
								Toast.LENGTH_SHORT).show();

					}

				}
			});
			cengjingtagLayout.addView(textView, lp);
		}

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout duoxuanLayout = (LinearLayout) mLayoutLabels2.findViewById(R.id.duoxuantag);
		String[] tagfenlei = getResources().getStringArray(R.array.tagfenlei);
		int[] fenlei = { R.array.xiuchang, R.array.gongyi, R.array.tuan, R.array.kuyao, R.array.caizhi, R.array.kuanshi, R.array.kuchangg, R.array.fengge,
				R.array.bohou, R.array.lingxing };
		final ArrayList<ArrayList<TextView>> fenleiArr = new ArrayList<ArrayList<TextView>>();
		// There is one slot per category, and -1 means nothing is chosen there. tagfenlei must
		// have no more entries than fenlei (10), or fenlei[i] goes out of bounds below.
		final Integer[] preSelectedIndex = new Integer[tagfenlei.length];
		for (int i = 0; i < preSelectedIndex.length; i++) {
			preSelectedIndex[i] = new Integer(-1);
		}

		for (int i = 0; i < tagfenlei.length; i++) {
			View label_item = ((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_item, null);
			TextView label_title = (TextView) label_item.findViewById(R.id.label_title);
			label_title.setText(tagfenlei[i]);

			FlowLayout label_content = (FlowLayout) label_item.findViewById(R.id.label_content);
			fenleiArr.add(new ArrayList<TextView>());
			String[] fenleiStr = getResources().getStringArray(fenlei[i]);
			for (int j = 0; j < fenleiStr.length; j++) {
				textView = new TextView(this);
				textView.setTextColor(getResources().getColor(R.color.text_black));
				textView.setText(fenleiStr[j]);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(padding, padding, padding, padding);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView.setBackgroundResource(R.drawable.shape_zuhesearch);
				final int currentIndex = j;
				final int index = i;
				fenleiArr.get(index).add(textView);
				allLabels.put(textView.getText().toString(), textView);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 1.查询该分类之前选中的位置，有内容的话，切换或去掉
						if (preSelectedIndex[index] >= 0) {
							TextView lastIndexTv = fenleiArr.get(index).get(preSelectedIndex[index]);// 之前的老的
							if (preSelectedIndex[index] == currentIndex) {
								if (lastIndexTv.isSelected()) {
									lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch);
									lastIndexTv.setSelected(false);
									currenttagLayout.removeView(currentTag.get(lastIndexTv.getText()));
								} else {
									lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
									lastIndexTv.setSelected(true);
									addTextViewInCurrent(lastIndexTv.getText(), padding);
									Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, lastIndexTv.getText()),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch);
								lastIndexTv.setSelected(false);
								currenttagLayout.removeView(currentTag.get(lastIndexTv.getText()));
								preSelectedIndex[index] = -1;
							}
						}

						// 2.现在index位置重新赋值上当前的index
						if (preSelectedIndex[index] != currentIndex) {
							preSelectedIndex[index] = currentIndex;
							// 点亮选中的
							v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
							v.setSelected(true);
							// 添加到标签框里面去
							addTextViewInCurrent(((TextView) v).getText(), padding);
							Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, ((TextView) v).getText()),
									Toast.LENGTH_SHORT).show();

						}

					}
				});
				label_content.addView(textView, lp);

			}
			duoxuanLayout.addView(label_item, lp2);

		}

	}

	// 在已选标签框中显示标签，已存在则移到当前框里
	private void addTextViewInCurrent(CharSequence charSequence, final int padding) {
		// A chip made earlier for this text is reused. It is not recreated, so its delete listener
		// and its currentTag entry survive removal from the box.
		TextView tv = currentTag.get(charSequence);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = UtilPhone.getPxFromDip(this, 30);

		if (tv == null) {
			tv = new TextView(this);// 重新new
			tv.setTextColor(getResources().getColor(R.color.text_black));
			tv.setText(charSequence);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setBackgroundResource(R.drawable.shape_zuhesearch);

			Drawable drawableRight = resources.getDrawable(R.drawable.tag_selected_dialog_delete);
			// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
			// intrinsic size or the delete icon would not show.
			drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
			tv.setCompoundDrawables(null, null, drawableRight, null);

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView labelView = allLabels.get(((TextView) v).getText().toString());
					if (labelView != null) {
						labelView.setSelected(false);
						labelView.setBackgroundResource(R.drawable.shape_zuhesearch);
					}
					// The chip is removed from the box but kept in currentTag, so selecting the
					// tag again re-adds this same view.
					currenttagLayout.removeView(v);
				}
			});
			currentTag.put(charSequence.toString(), tv);// 同时将所有标签都保存到这个里面
			currenttagLayout.addView(tv, lp);

		} else {
			// 如果父类不为空，就先从父类中移除
			if (tv.getParent() != null) {
				// A view can have only one parent. addView would throw if the chip were still
				// attached, so it is detached first.
				FlowLayout parent = (FlowLayout) tv.getParent();
				parent.removeView(tv);
			}
			currenttagLayout.addView(tv, lp);

		}
	}

}
