/*
 * Second profile page with five single-choice picture groups, where a check-mark image beside an
 * option shows that it is selected. onCreate joins mTaskStack, resets all selections to -1, wires
 * each option to a MyClickListener for its group and shows the mark for the value already stored
 * in PersonMessage1.mInfoPerMsg. Clicks toggle marks and update indexs; the right title button
 * writes the five choices back into that shared object as 1-based numbers and opens
 * PersonMessage3. Group numbers 0 to 4 must agree across the rows of indexs, the listener's type,
 * iv_types and the five getter and setter pairs.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbelix.activity.R;

public class PersonMessage2 extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;// 右侧按钮

	// [type][0]: 最近点击的索引, [type][1]: 当前选中的索引
	private int[][] indexs = new int[5][2];
	/**
	 * Each option image is paired with the check mark at the same index in the matching iv_duigou_
	 * array; the groups hold 4, 7, 4, 3 and 4 options.
	 */
	private ImageView[] iv_fuses = new ImageView[4];
	private int[] id_fuses = { R.id.iv_fuse1, R.id.iv_fuse2, R.id.iv_fuse3,
			R.id.iv_fuse4 };
	private ImageView[] iv_duigou_fuses = new ImageView[4];
	private int[] id_duigou_fuses = { R.id.iv_duigou_fuse1,
			R.id.iv_duigou_fuse2, R.id.iv_duigou_fuse3, R.id.iv_duigou_fuse4 };
	private ImageView[] iv_lianxings = new ImageView[7];
	public static int[] id_lianxings = { R.id.iv_lianxing1, R.id.iv_lianxing2,
			R.id.iv_lianxing3, R.id.iv_lianxing4, R.id.iv_lianxing5,
			R.id.iv_lianxing6, R.id.iv_lianxing7 };
	private ImageView[] iv_duigou_lianxings = new ImageView[7];
	private int[] id_duigou_lianxings = { R.id.iv_duigou_lianxing1,
			R.id.iv_duigou_lianxing2, R.id.iv_duigou_lianxing3,
			R.id.iv_duigou_lianxing4, R.id.iv_duigou_lianxing5,
			R.id.iv_duigou_lianxing6, R.id.iv_duigou_lianxing7 };
	private ImageView[] iv_fases = new ImageView[4];
	private int[] id_fases = { R.id.iv_fase1, R.id.iv_fase2, R.id.iv_fase3,
			R.id.iv_fase4 };
	private ImageView[] iv_duigou_fases = new ImageView[4];
	private int[] id_duigou_fases = { R.id.iv_duigou_fase1,
			R.id.iv_duigou_fase2, R.id.iv_duigou_fase3, R.id.iv_duigou_fase4 };
	private ImageView[] iv_zhuangrongs = new ImageView[3];
	private int[] id_zhuangrongs = { R.id.iv_zhuangrong1, R.id.iv_zhuangrong2,
			R.id.iv_zhuangrong3 };
	private ImageView[] iv_duigou_zhuangrongs = new ImageView[3];
	private int[] id_duigou_zhuangrongs = { R.id.iv_duigou_zhuangrong1,
			R.id.iv_duigou_zhuangrong2, R.id.iv_duigou_zhuangrong3 };
	private ImageView[] iv_tixings = new ImageView[4];
	private int[] id_tixings = { R.id.iv_tixing1, R.id.iv_tixing2,
			R.id.iv_tixing3, R.id.iv_tixing4 };
	private ImageView[] iv_duigou_tixings = new ImageView[4];
	private int[] id_duigou_tixings = { R.id.iv_duigou_tixing1,
			R.id.iv_duigou_tixing2, R.id.iv_duigou_tixing3,
			R.id.iv_duigou_tixing4 };
	/**
	 * Check-mark arrays indexed by group number, so their order must match the type given to each
	 * MyClickListener. This field must stay below the arrays it lists, because field initializers
	 * run top to bottom and an earlier position would store nulls.
	 */
	private ImageView[][] iv_types = { iv_duigou_fuses, iv_duigou_lianxings,
			iv_duigou_fases, iv_duigou_zhuangrongs, iv_duigou_tixings };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PersonMessage1.mTaskStack.add(this);
		mContext = this;
		initVars();
		initComponent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PersonMessage1.mTaskStack.remove(this);
	}

	private void initVars() {
		for (int i = 0; i < indexs.length; i++) {
			for (int j = 0; j < indexs[i].length; j++) {
				// -1 in either column means nothing is chosen or clicked in that group.
				indexs[i][j] = -1;
			}
		}
	}

	private void initComponent() {
		setContentView(R.layout.activity_personmessage2);
		initTitle();

		for (int i = 0; i < iv_fuses.length; i++) {
			iv_fuses[i] = (ImageView) findViewById(id_fuses[i]);
			iv_duigou_fuses[i] = (ImageView) findViewById(id_duigou_fuses[i]);
			iv_duigou_fuses[i].setVisibility(View.GONE);
			// Tag chain read by MyClickListener: the option image holds its check mark, and the
			// check mark holds its Integer index.
			iv_duigou_fuses[i].setTag(i);
			iv_fuses[i].setTag(iv_duigou_fuses[i]);
			iv_fuses[i].setOnClickListener(new MyClickListener(0));
		}
		// Stored values are 1-based with 0 or less meaning no choice, so color 3 selects index 2
		// and shows iv_duigou_fuses[2].
		if (PersonMessage1.mInfoPerMsg.getColor() >= 1) {
			indexs[0][1] = PersonMessage1.mInfoPerMsg.getColor() - 1;
			iv_duigou_fuses[indexs[0][1]].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < iv_lianxings.length; i++) {
			iv_lianxings[i] = (ImageView) findViewById(id_lianxings[i]);
			iv_duigou_lianxings[i] = (ImageView) findViewById(id_duigou_lianxings[i]);
			iv_duigou_lianxings[i].setVisibility(View.GONE);
			iv_duigou_lianxings[i].setTag(i);
			iv_lianxings[i].setTag(iv_duigou_lianxings[i]);
			iv_lianxings[i].setOnClickListener(new MyClickListener(1));
		}
		if (PersonMessage1.mInfoPerMsg.getFace() >= 1) {
			indexs[1][1] = PersonMessage1.mInfoPerMsg.getFace() - 1;
			iv_duigou_lianxings[indexs[1][1]].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < iv_fases.length; i++) {
			iv_fases[i] = (ImageView) findViewById(id_fases[i]);
			iv_duigou_fases[i] = (ImageView) findViewById(id_duigou_fases[i]);
			iv_duigou_fases[i].setVisibility(View.GONE);
			iv_duigou_fases[i].setTag(i);
			iv_fases[i].setTag(iv_duigou_fases[i]);
			iv_fases[i].setOnClickListener(new MyClickListener(2));
		}
		if (PersonMessage1.mInfoPerMsg.getHair_color() >= 1) {
			indexs[2][1] = PersonMessage1.mInfoPerMsg.getHair_color() - 1;
			iv_duigou_fases[indexs[2][1]].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < iv_zhuangrongs.length; i++) {
			iv_zhuangrongs[i] = (ImageView) findViewById(id_zhuangrongs[i]);
			iv_duigou_zhuangrongs[i] = (ImageView) findViewById(id_duigou_zhuangrongs[i]);
			iv_duigou_zhuangrongs[i].setVisibility(View.GONE);
			iv_duigou_zhuangrongs[i].setTag(i);
			iv_zhuangrongs[i].setTag(iv_duigou_zhuangrongs[i]);
			iv_zhuangrongs[i].setOnClickListener(new MyClickListener(3));
		}
		if (PersonMessage1.mInfoPerMsg.getMakeup() >= 1) {
			indexs[3][1] = PersonMessage1.mInfoPerMsg.getMakeup() - 1;
			iv_duigou_zhuangrongs[indexs[3][1]].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < iv_tixings.length; i++) {
			iv_tixings[i] = (ImageView) findViewById(id_tixings[i]);
			iv_duigou_tixings[i] = (ImageView) findViewById(id_duigou_tixings[i]);
			iv_duigou_tixings[i].setVisibility(View.GONE);
			iv_duigou_tixings[i].setTag(i);
			iv_tixings[i].setTag(iv_duigou_tixings[i]);
			iv_tixings[i].setOnClickListener(new MyClickListener(4));
		}
		if (PersonMessage1.mInfoPerMsg.getFigure() >= 1) {
			indexs[4][1] = PersonMessage1.mInfoPerMsg.getFigure() - 1;
			iv_duigou_tixings[indexs[4][1]].setVisibility(View.VISIBLE);
		}
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		String tempStr = String.format(mContext.getResources().getString(
				R.string.hint_personmessage_title_title), 2);
		mTxtTitle.setText(tempStr);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_personmessage_title_rightbtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			new Intent(this, PersonMessage1.class);
			finish();
			break;
		case R.id.frame_title_img_right:
			// Adding 1 turns index -1 (nothing chosen) into 0 and index 2 into 3, the same
			// numbering initComponent reads back.
			PersonMessage1.mInfoPerMsg.setColor(indexs[0][1] + 1);
			PersonMessage1.mInfoPerMsg.setFace(indexs[1][1] + 1);
			PersonMessage1.mInfoPerMsg.setHair_color(indexs[2][1] + 1);
			PersonMessage1.mInfoPerMsg.setMakeup(indexs[3][1] + 1);
			PersonMessage1.mInfoPerMsg.setFigure(indexs[4][1] + 1);
			Intent intent2 = new Intent(this, PersonMessage3.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * One class serves all five groups; type picks the row of indexs and the entry of iv_types.
	 */
	class MyClickListener implements View.OnClickListener {

		int type;

		MyClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			ImageView iv_duigou_fuse = (ImageView) v.getTag();
			int index = (Integer) iv_duigou_fuse.getTag();
			indexs[type][0] = index;
			// Clicking the option that is already selected clears the group, resetting both
			// columns to -1.
			if (indexs[type][0] == indexs[type][1]) {
				// 已经点过
				iv_duigou_fuse.setVisibility(View.GONE);
				indexs[type][0] = -1;
				indexs[type][1] = -1;
			} else {
				iv_duigou_fuse.setVisibility(View.VISIBLE);
				// Otherwise the new mark appears and the previous one, if any, is hidden through
				// iv_types; e.g. with 1 selected, clicking 3 shows mark 3, hides mark 1 and sets
				// column 1 to 3.
				if (indexs[type][1] != -1) {
					iv_types[type][indexs[type][1]].setVisibility(View.GONE);
				}
				indexs[type][1] = indexs[type][0];
			}
		}
	}
}
