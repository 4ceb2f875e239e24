/*
 * Builds a clothing search screen with several ways into MyClothSearchActivity, each marked by an
 * integer "type" extra: free text (0), star rating (1), season (2), colour (3), a single label
 * (4), or a combined filter from a dialog (5). On every resume, a background LoadData task reads
 * all labels from DaoCloth and counts the clothes carrying each one. It then posts message 1 to
 * mHandler, which runs updateView on the main thread to redraw the label chips sorted by count.
 * The combined dialog is built once, on its first opening. It keeps one selected index per group
 * in labelindex, colorIndex, seasonIndex and starIndex, where -1 means nothing is chosen.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.info.InfoLabel;
import com.selbelix.info.LabelByCloth;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity is its own click listener for the fixed star, season and colour views, so one
 * switch in onClick maps view ids to search extras.
 */
public class TabSearchActivity extends BaseActivity implements  BaseInterface, OnClickListener
{
	DaoCloth mDaoCloth;
	View mRootView;
	FlowLayout mLayoutLabels;
	/**
	 * It is null until the first LoadData run finishes, and it is replaced as a whole on each run.
	 * showDialogZuheSearch checks it for null for this reason.
	 */
	List<InfoLabel> mDataLabels;
	private EditText mEdtSearch;
	private String mSearchContent;
	private Intent mIntent;
	TextView mTxtStar1, mTxtStar2,mTxtStar3,mTxtStar4,mTxtStar5,
	mTxtSeason1,mTxtSeason2,mTxtSeason3,mTxtSeason4,mTxtColor1,mTxtColor2,mTxtColor3,mTxtColor4,mTxtColor5,mTxtColor6,
	mTxtColor7,mTxtColor8,mTxtColor9,mTxtColor10,mTxtColor11,mTxtColor12,mTxtColor13,mTxtColor14,mTxtColor15,mTxtColor16;
	ArrayList<LabelByCloth> mDataLabelsByCloth;
	
	private MyDialog dialogsearch; 
	private FlowLayout mLayoutLabels2;
	static TabSearchActivity TabSearchActivity_2;
	
	/**
	 * Rebuilds the main label chip area from mDataLabels. Each chip is 30dp tall with 10dp padding
	 * on every side and reads "tag (count)". Labels with a count of zero get no chip.
	 */
	public void updateView ()
	{
		// Sorting happens in place, so updateView2 later sees the same count-descending order.
		Collections.sort(mDataLabels, comparator);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		lp.height = UtilPhone.getPxFromDip(this, 30);
		int t10 = UtilPhone.getPxFromDip(this, 10);
		
		// Clearing first keeps repeated resumes from stacking duplicate chips, since updateView
		// runs after every LoadData.
		mLayoutLabels.removeAllViews();
		for (int i = 0; i < mDataLabels.size(); i ++)
		{
			InfoLabel temp = mDataLabels.get(i);
			if(temp.getTag().endsWith("真丝"))
			{
				System.out.println();
			}
			if (temp.getCount() == 0)
			{
				continue;
			}
			
			TextView textView = new TextView(this);
			textView.setTextColor(this.getResources().getColor(R.color.text_black));
			textView.setText(temp.getTag() + " (" + temp.getCount() + ")");
			
			textView.setGravity(Gravity.CENTER);			
			
			textView.setPadding(t10, t10, t10, t10);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setBackgroundResource(R.drawable.shape_search_season);
			// The InfoLabel is stored on the view so the shared LabelOnlickListener can recover
			// which label was tapped.
			textView.setTag(temp);
			textView.setOnClickListener(LabelOnlickListener);
			mLayoutLabels.addView(textView,lp);
		}
	}
	
	/**
	 * Orders labels by count, highest first. For counts 3 and 7, compare(3-label, 7-label) returns
	 * 7 - 3 = 4, so the 7-label sorts ahead.
	 */
	Comparator<InfoLabel> comparator = new Comparator<InfoLabel>()
	{

		@Override
		public int compare(InfoLabel lhs, InfoLabel rhs)
		{
			return rhs.getCount() - lhs.getCount();
		}
	};
    
	/**
	 * Shared by every chip in the main label area. It starts a type 4 search in which both
	 * categoryId and clothTag carry the label's tag text.
	 */
	View.OnClickListener LabelOnlickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			InfoLabel label = (InfoLabel) v.getTag();
			
			mIntent = new Intent();							
			mIntent.setClass(TabSearchActivity.this, MyClothSearchActivity.class);
			mIntent.putExtra("type", 4);
			mIntent.putExtra("categoryId", new StringBuilder(String.valueOf(label.getTag())).toString());
			mIntent.putExtra("clothTag", label.getTag());
			startActivity(mIntent);
		}
	};
	
	/**
	 * The Handler is created during activity construction, so its messages are handled on the main
	 * thread. That is where LoadData's results must reach the views.
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// The progress dialog opened in loadData is closed here, whatever message arrives.
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			msg.getData();
			// Only what == 1, sent at the end of LoadData, triggers a chip refresh.
			switch (msg.what)
			{
			case 1:
				updateView();				
				break;
			}
		}		
	};
	
	/**
	 * Runs off the main thread because it makes one DAO count query per label on top of the label
	 * list query.
	 */
	class LoadData implements Runnable
	{
		@Override
		public void run()
		{
				mDataLabels = mDaoCloth.getAllLabels();	
				
				for (int i = 0; i < mDataLabels.size(); i ++ )
				{
					InfoLabel infoLabel = mDataLabels.get(i);
					String labelName = infoLabel.getTag();
					if(labelName.equals("红"))
					{
						System.out.println("");
					}
					// The count is written back into the same InfoLabel object, which updateView
					// and the comparator later read.
					int result = mDaoCloth.searchNumberOfClothByLabel(labelName);
					infoLabel.setCount(result);
				}
				
				// Views must not be touched from this thread, so the redraw is handed to mHandler.
				mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The root view is kept in mRootView because initComponent looks up every child through
		// it.
		super.onCreate(savedInstanceState);
		mRootView =  LayoutInflater.from(this).inflate(R.layout.frag_tab_search, null, false);
		setContentView(mRootView);
		
		initVars();
		initComponent();
	}

	@Override
	public void initVars()
	{
		// The DAO must exist before onResume calls loadData, which starts LoadData and uses it.
		mDaoCloth = new DaoCloth(this);
	}

	@Override
	public void initComponent()
	{
		initTitle();
		
		mLayoutLabels = (FlowLayout) mRootView.findViewById(R.id.layout_labels);				
	
		mEdtSearch = (EditText)mRootView.findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setHint(getString(R.string.search_cloth_new));
		// The listener does not check actionId or event, so any editor action starts a type 0
		// search. This includes an action with empty text, which sends an empty categoryId.
		mEdtSearch.setOnEditorActionListener(new OnEditorActionListener()
		{			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				mIntent = new Intent();
				mSearchContent = mEdtSearch.getText().toString().trim();
				mIntent.setClass(TabSearchActivity.this,MyClothSearchActivity.class);
				mIntent.putExtra("categoryId", mSearchContent);
				mIntent.putExtra("type", 0);
				startActivity(mIntent);
				return true;
			}
		});
		///========================Star=====================
		mTxtStar1 = (TextView)mRootView.findViewById(R.id.searchcloth_star1);
		mTxtStar2 = (TextView)mRootView.findViewById(R.id.searchcloth_star2);
		mTxtStar3 = (TextView)mRootView.findViewById(R.id.searchcloth_star3);
		mTxtStar4 = (TextView)mRootView.findViewById(R.id.searchcloth_star4);
		mTxtStar5 = (TextView)mRootView.findViewById(R.id.searchcloth_star5);
		mTxtStar1.setOnClickListener(this);
		mTxtStar2.setOnClickListener(this);
		mTxtStar3.setOnClickListener(this);
		mTxtStar4.setOnClickListener(this);
		mTxtStar5.setOnClickListener(this);
		///========================Season=====================
		mTxtSeason1 = (TextView)mRootView.findViewById(R.id.searchcloth_season1);
		mTxtSeason2 = (TextView)mRootView.findViewById(R.id.searchcloth_season2);
		mTxtSeason3 = (TextView)mRootView.findViewById(R.id.searchcloth_season3);
		mTxtSeason4 = (TextView)mRootView.findViewById(R.id.searchcloth_season4);
		mTxtSeason1.setOnClickListener(this);
		mTxtSeason2.setOnClickListener(this);
		mTxtSeason3.setOnClickListener(this);
		mTxtSeason4.setOnClickListener(this);
		//=============Color=====================
		mTxtColor1 = (TextView)mRootView.findViewById(R.id.radio_color1);
		mTxtColor2 = (TextView)mRootView.findViewById(R.id.radio_color2);
		mTxtColor3 = (TextView)mRootView.findViewById(R.id.radio_color3);
		mTxtColor4 = (TextView)mRootView.findViewById(R.id.radio_color4);
		mTxtColor5 = (TextView)mRootView.findViewById(R.id.radio_color5);
		mTxtColor6 = (TextView)mRootView.findViewById(R.id.radio_color6);
		mTxtColor7 = (TextView)mRootView.findViewById(R.id.radio_color7);
		mTxtColor8 = (TextView)mRootView.findViewById(R.id.radio_color8);
		mTxtColor9 = (TextView)mRootView.findViewById(R.id.radio_color9);
		mTxtColor10 = (TextView)mRootView.findViewById(R.id.radio_color10);
		mTxtColor11 = (TextView)mRootView.findViewById(R.id.radio_color11);
		mTxtColor12 = (TextView)mRootView.findViewById(R.id.radio_color12);
		mTxtColor13 = (TextView)mRootView.findViewById(R.id.radio_color13);
		mTxtColor14 = (TextView)mRootView.findViewById(R.id.radio_color14);
		mTxtColor15 = (TextView)mRootView.findViewById(R.id.radio_color15);
		mTxtColor16 = (TextView)mRootView.findViewById(R.id.radio_color16);
		mTxtColor1.setOnClickListener(this);
		mTxtColor2.setOnClickListener(this);
		mTxtColor3.setOnClickListener(this);
		mTxtColor4.setOnClickListener(this);
		mTxtColor5.setOnClickListener(this);
		mTxtColor6.setOnClickListener(this);
		mTxtColor7.setOnClickListener(this);
		mTxtColor8.setOnClickListener(this);
		mTxtColor9.setOnClickListener(this);
		mTxtColor10.setOnClickListener(this);
		mTxtColor11.setOnClickListener(this);
		mTxtColor12.setOnClickListener(this);
		mTxtColor13.setOnClickListener(this);
		mTxtColor14.setOnClickListener(this);
		mTxtColor15.setOnClickListener(this);
		mTxtColor16.setOnClickListener(this);
	}

	@Override
	public void loadData()
	{
		// Nothing loads while Constant.mLocalUser is null. In that case mDataLabels can stay null,
		// and the combined dialog will not open.
		if (Constant.mLocalUser != null)
		{
			showProgress(getString(R.string.progressdialog_msg_loaddata));
			// Each call starts a new thread. Calls that come close together can run LoadData
			// twice, each ending in its own updateView.
			new Thread(new LoadData()).start();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Reloading on every resume refreshes the counts after returning from a search screen.
		loadData();
	}

	@Override
	public void onClick(View v)	
	{
		// A fresh Intent is built for each tap, so extras from an earlier tap do not carry over.
		mIntent = new Intent();
		mIntent.setClass(TabSearchActivity.this, MyClothSearchActivity.class);
		switch (v.getId())
		{
		// Star cases send type 1. categoryId is the star number as text, and clothTag is the
		// matching rating string.
		case R.id.searchcloth_star5:
			mIntent.putExtra("type", 1);
			mIntent.putExtra("categoryId", "5");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.searchcloth_star4:
			mIntent.putExtra("type", 1);
			mIntent.putExtra("categoryId", "4");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_4));
			break;
		case R.id.searchcloth_star3:
			mIntent.putExtra("type", 1);
			mIntent.putExtra("categoryId", "3");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_3));
			break;
		case R.id.searchcloth_star2:
			mIntent.putExtra("type", 1);
			mIntent.putExtra("categoryId", "2");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_2));
			break;
		case R.id.searchcloth_star1:
			mIntent.putExtra("type", 1);
			mIntent.putExtra("categoryId", "1");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_1));
			break;
			
		// Season cases send type 2, numbering the seasons 1 to 4 in the order of the layout ids.
		case R.id.searchcloth_season1:
			mIntent.putExtra("type", 2);
			mIntent.putExtra("categoryId", "1");
			mIntent.putExtra("clothTag", getString(R.string.myfashionshow_dlg_season_spring));
			break;
		case R.id.searchcloth_season2:
			mIntent.putExtra("type", 2);
			mIntent.putExtra("categoryId", "2");
			mIntent.putExtra("clothTag", getString(R.string.myfashionshow_dlg_season_summer));
			break;
		case R.id.searchcloth_season3:
			mIntent.putExtra("type", 2);
			mIntent.putExtra("categoryId", "3");
			mIntent.putExtra("clothTag", getString(R.string.myfashionshow_dlg_season_autum));
			break;
		case R.id.searchcloth_season4:
			mIntent.putExtra("type", 2);
			mIntent.putExtra("categoryId", "4");
			mIntent.putExtra("clothTag", getString(R.string.myfashionshow_dlg_season_winter));
			break;			
		// Colour cases send type 3. categoryId is the colour's position, 1 to 16, as text.
		case R.id.radio_color1:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "1");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color2:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "2");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color3:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "3");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color4:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "4");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color5:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "5");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color6:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "6");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color7:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "7");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color8:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "8");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color9:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "9");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color10:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "10");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color11:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "11");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color12:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "12");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color13:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "13");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color14:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "14");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color15:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "15");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
		case R.id.radio_color16:
			mIntent.putExtra("type", 3);
			mIntent.putExtra("categoryId", "16");
			mIntent.putExtra("clothTag", getString(R.string.cloth_msg_rating_5));
			break;
	      }
	     // An id not matched by any case would still start the activity, with no extras set.
	     this.startActivity(mIntent);
	}
	
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	
	/**
	 * Sets up the shared title bar. The left button finishes the activity, and the right one opens
	 * the combined search dialog, both through clickListener.
	 */
	private void initTitle()
	{
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.zuhesearch);
		
		mTxtTitle.setText(getResources().getString(R.string.title_search));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(clickListener);

		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(clickListener);
		// The right button's size is switched to wrap_content so the zuhesearch background sets
		// its size. Its text is cleared so only the image shows.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		// 设置宽高
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(params);
		mBtnRight.setText("");
	}
	
	/**
	 * Opens the combined filter dialog. It lets the user pick at most one label, one colour, one
	 * season and one star value, then starts a type 5 search.
	 */
	public void showDialogZuheSearch()
	{
		if(mDataLabels == null)
			return;
		// The dialog, its chips and the colors, seasons and stars lists are built only once. Label
		// chips therefore show the counts from the first time the dialog opened.
		if(dialogsearch == null)
		{
			dialogsearch = new MyDialog(this);
			RelativeLayout layout = (RelativeLayout) LinearLayout.inflate(this,R.layout.com_mydialog_zuhesearch, null);
			RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(linParams);
			dialogsearch.setContentView(layout);
			mLayoutLabels2 = (FlowLayout) layout.findViewById(R.id.layout_labels);
			// This runs before the group loops, while labels is still empty, so chip indexes start
			// at 0.
			updateView2();
			
			// The list position of each view equals its index in colorIds. The toggle handlers
			// rely on this when they restore the old highlight through colors.get(colorIndex).
			for (int i = 0; i < colorIds.length; i++) 
			{
				final int index = i;
				View color = layout.findViewById(colorIds[i]);
				colors.add(color);
				color.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Toggle rule, shared by all four groups: clear the old highlight, then
						// select the tapped view unless it was already selected. For example, with
						// colorIndex 3, tapping index 3 again sets it to -1.
						if(colorIndex >= 0)
							colors.get(colorIndex).setBackgroundResource(R.drawable.shape_zuhesearch);
						
						if(colorIndex != index)
						{
						   colorIndex = index;
						   v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
						}
						else
							colorIndex = -1;
					}
				});
			}
			// Same single-select toggle as colours, over the four season views, tracked in
			// seasonIndex.
			for (int i = 0; i < seasonIds.length; i++) 
			{
				final int index = i;
				View season = layout.findViewById(seasonIds[i]);
				seasons.add(season);
				season.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						
						if(seasonIndex >= 0)
							seasons.get(seasonIndex).setBackgroundResource(R.drawable.shape_zuhesearch);						
						if(seasonIndex != index)
						{
						  seasonIndex = index;
						  v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
						}
						else
							seasonIndex = -1;
					}
				});
			}
			// Same single-select toggle again, over the five star views, tracked in starIndex.
			for (int i = 0; i < starIds.length; i++) 
			{
				final int index = i;
				View season = layout.findViewById(starIds[i]);
				stars.add(season);
				season.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) {
					
						if(starIndex >= 0)
							stars.get(starIndex).setBackgroundResource(R.drawable.shape_zuhesearch);
						if(starIndex != index)
						{
						   starIndex = index;
						   v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
						}
						else
							starIndex = -1;
					}
				});
			}
			
			// The commit button reads the four indexes, starts the search, resets every selection,
			// and closes the dialog.
			View commit = layout.findViewById(R.id.commit);
			commit.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					InfoLabel label = (InfoLabel) v.getTag();
					
					mIntent = new Intent();							
					mIntent.setClass(TabSearchActivity.this, MyClothSearchActivity.class);
					mIntent.putExtra("type", 5);
					mIntent.putExtra("clothTag", getResources().getString(R.string.title_zuhesearchresult));
					// The label extra is sent only when a chip is chosen. Its value is the tag of
					// the InfoLabel stored on that chip.
					if(labelindex >= 0)mIntent.putExtra("label", ((InfoLabel) labels.get(labelindex).getTag()).getTag());
					// Adding 1 turns "none" (-1) into 0 and makes the rest 1-based. For example,
					// the second season (index 1) is sent as 2.
					mIntent.putExtra("season", seasonIndex+1);
					mIntent.putExtra("color", colorIndex+1);
					mIntent.putExtra("star", starIndex+1);
					startActivity(mIntent);
					
					// Highlights are reset after the search starts, so the next opening begins
					// with nothing selected.
					if(starIndex != -1)
					{
						stars.get(starIndex).setBackgroundResource(R.drawable.shape_zuhesearch);
						starIndex = -1;	
					}
					
					if(labelindex !=-1)
					{
						labels.get(labelindex).setBackgroundResource(R.drawable.shape_zuhesearch);	
						labelindex = -1;
					}
					if(seasonIndex != -1)
					{
						seasons.get(seasonIndex).setBackgroundResource(R.drawable.shape_zuhesearch);
						seasonIndex = -1;					
					}
					if(colorIndex != -1)
					{
						colors.get(colorIndex).setBackgroundResource(R.drawable.shape_zuhesearch);	
						colorIndex = -1;				
					}

					dialogsearch.dismiss();
					
				}
			});
		}
		
		// This repeats the reset for dialogs that were closed without commit, so stale highlights
		// never show on reopening.
		if(starIndex != -1)
		{
			stars.get(starIndex).setBackgroundResource(R.drawable.shape_zuhesearch);
			starIndex = -1;
		}
		if(labelindex != -1)
		{
			labels.get(labelindex).setBackgroundResource(R.drawable.shape_zuhesearch);
			labelindex = -1;
		}
		if(seasonIndex != -1)
		{
			seasons.get(seasonIndex).setBackgroundResource(R.drawable.shape_zuhesearch);				
			seasonIndex = -1;
		}
		if(colorIndex != -1)
		{
			colors.get(colorIndex).setBackgroundResource(R.drawable.shape_zuhesearch);			
			colorIndex = -1;
		}
		// The arguments 0, 0 and true go to MyDialog.showDialog, whose code is not part of this
		// file.
		dialogsearch.showDialog(0,0,true);
	}

	/**
	 * Fills the dialog's label area, with the same sorting, sizing and zero-count skipping as
	 * updateView but using the dialog chip background.
	 */
	public void updateView2()
	{
		// mDataLabels is non-null here because showDialogZuheSearch returns early when it is null.
		Collections.sort(mDataLabels, comparator);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		lp.height = UtilPhone.getPxFromDip(this, 30);
		int t10 = UtilPhone.getPxFromDip(this, 10);
		
		// Only the views are cleared, not labels. The index scheme below depends on this method
		// running once per dialog.
		mLayoutLabels2.removeAllViews();
		for (int i = 0; i < mDataLabels.size(); i ++)
		{
			InfoLabel temp = mDataLabels.get(i);
			if (temp.getCount() == 0)
			{
				continue;
			}
			
			TextView textView = new TextView(this);
			textView.setTextColor(this.getResources().getColor(R.color.text_black));
			textView.setText(temp.getTag() + " (" + temp.getCount() + ")");
				
			textView.setGravity(Gravity.CENTER);			
			
			textView.setPadding(t10, t10, t10, t10);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setBackgroundResource(R.drawable.shape_zuhesearch);
			textView.setTag(temp);
			
			// index is the position of this chip in labels, which holds only the chips shown.
			final int index = labels.size();
			textView.setOnClickListener(new OnClickListener() 
			{				
				@Override
				public void onClick(View v)
				{
					if(labelindex >= 0)
						labels.get(labelindex).setBackgroundResource(R.drawable.shape_zuhesearch);
					
					if(labelindex != index)
					{
					   labelindex = index;
					   v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
					}
					else
						labelindex = -1;
				}
			});
			
			labels.add(textView);
			mLayoutLabels2.addView(textView,lp);
		}
	}
	
	/**
	 * Serves only the two title bar buttons set up in initTitle.
	 */
	View.OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.frame_title_img_left:
				finish();
				break;

			case R.id.frame_title_img_right:
				showDialogZuheSearch();
				break;
			}
		}
	};
	/**
	 * These hold the dialog's selectable views, in the order their indexes refer to.
	 */
	private ArrayList<TextView> labels = new ArrayList<TextView>();
	private ArrayList<View> colors = new ArrayList<View>();
	private ArrayList<View> seasons = new ArrayList<View>();
	private ArrayList<View> stars = new ArrayList<View>();
	
	/**
	 * The order of these arrays sets the 1-based numbers sent as the color, season and star
	 * extras.
	 */
	private int[] colorIds = {R.id.color1,R.id.color2,R.id.color3,R.id.color4,R.id.color5,R.id.color6,R.id.color7,R.id.color8,
			R.id.color9,R.id.color10,R.id.color11,R.id.color12,R.id.color13,R.id.color14,R.id.color15,R.id.color16 };
	private int[] seasonIds = {R.id.season1,R.id.season2,R.id.season3,R.id.season4 };
	private int[] starIds = {R.id.star1,R.id.star2,R.id.star3,R.id.star4,R.id.star5};
	
	/**
	 * -1 means nothing is selected. Every other value is a valid index into the matching list
	 * above.
	 */
	private int labelindex = -1;
	private int colorIndex = -1;
	private int seasonIndex = -1;
	private int starIndex = -1;
}
