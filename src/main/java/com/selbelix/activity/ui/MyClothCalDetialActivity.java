/*
 * Shows one of four wardrobe statistics screens, chosen by the integer intent extra "type": counts
 * per tag (1), counts per price band with a pie chart (2), brand chips with counts (3), or a
 * monthly line chart for a chosen year (4). onCreate runs initVars, initComponent and loadData in
 * that order, because the layout switch needs mType and the loader needs the lists and DAOs.
 * LoadThread queries the DAOs on a worker thread, stores results in activity fields, then sends
 * message 1 to mHandler. The handler builds the views for the current mode on the main thread. In
 * mode 4, tapping a year chip calls showMonth and createChart again to redraw the chart for that
 * year.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.CalByPriceAdapter;
import com.selbelix.activity.adapter.MyClothFragmentCalAdapter;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothBrand;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * @activityName 衣服统计
 */
public class MyClothCalDetialActivity extends BaseActivity implements BaseInterface, View.OnClickListener {
	private static final String TAG = MyClothCalDetialActivity.class.getSimpleName();
	private Context _context;
	
	private TextView mTxtTitle;
	private Button mImgLeft,mBtnRight;
	private LinearLayout mLinCloth,mLinPrice,mLinMonth;
	private FlowLayout mLinTag,mLinFlowMonth;

	
	private DaoClothType mDaoClothType;
	private DaoCloth mDaoCloth;
	private DaoClothBrand mDaoBrand;
	private ListView mLvCloth,mLvPrice;
	private MyClothFragmentCalAdapter mAdpCloth;
	private CalByPriceAdapter mAdpPrice;
	
	/**
	 * The loader fills mDataClothTemp and the handler copies it into mDataClothAll. In mode 4 each
	 * temp entry instead holds a year in its id and a month (1–12) in its count.
	 */
	private ArrayList<InfoTagCount> mDataClothAll,mDataClothTemp;
	private ArrayList<Long> mDataMonth;
	private ArrayList<String> mDataMonth2;
	private ArrayList<InfoClothBrand> mDataBrand;
	/**
	 * mCountDaifenlei is written by the loader in mode 1 and read by the handler. t10 is 5dp
	 * converted to pixels in initComponent and used as chip padding.
	 */
	int mCountDaifenlei=0,t5,t10;
	/**
	 * Clothes counts per month for mShowYear, index 0 being January; showMonth rebuilds it.
	 */
	int[] mShowMonth = new int[12];
	/**
	 * Mode from the intent extra "type". When the extra is absent it is -1, which matches no case,
	 * so nothing is shown or loaded.
	 */
	int mType;
	LinearLayout.LayoutParams lp;
	
	/**
	 * Maps a year to the number of month entries for that year; the loader builds it in mode 4.
	 */
	HashMap<Integer, Integer> mMap;
	
	
	
	/**
	 * Created during field initialization, so it is bound to the main thread's looper and the UI
	 * work posted by LoadThread runs there. what 1 means the data is ready; 2 and 4 show error
	 * toasts, and 2 uses the "error" string from the bundle when one is attached.
	 */
	public Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				switch (mType) {
				case 1:
					// Mode 1 list: the first row holds the count of uncategorized clothes under
					// the hint string, followed by the sorted tag counts.
					mDataClothAll.add(new InfoTagCount(getString(R.string.myclothmsg_txt_feilei_hint), mCountDaifenlei));
					mDataClothAll.addAll(mDataClothTemp);
					mAdpCloth = new MyClothFragmentCalAdapter(mDataClothAll, _context);
					mLvCloth.setAdapter(mAdpCloth);
					break;
				case 2:
					mDataClothAll.addAll(mDataClothTemp);
					mAdpPrice = new CalByPriceAdapter(mDataClothAll, _context);
					mLvPrice.setAdapter(mAdpPrice);
					// creatPie reads mDataClothAll, so it must run after the addAll above.
					creatPie();
					break;
				case 3:
					// Sorts descending by count, so the largest brand gets the first chip.
					Collections.sort(mDataBrand, comparator);
					for (int i = 0; i < mDataBrand.size(); i++) {
						InfoClothBrand temp=mDataBrand.get(i);
						TextView textView = new TextView(_context);
						textView.setTextColor(getResources().getColor(R.color.color_white));
						textView.setText(temp.getBrand()+"("+temp.getFlag()+")");
						textView.setGravity(Gravity.CENTER);
						textView.setPadding(t10, t10, t10, t10);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						// The modulo cycles the palette when there are more brands than colors.
						textView.setBackgroundColor(getResources().getColor(Constant.COLORS_CAL[i%Constant.COLORS_CAL.length]));
						textView.setTag(temp.getBrand());
						textView.setOnClickListener(searchBrandClick);
						mLinTag.addView(textView, lp);
					}
					break;
				case 4:
					// Walks years newest first, and the first one becomes the year shown. With
					// {2014=1, 2015=2}, 2015 is shown and its chip reads "2015年 | 2件".
					Set<Integer> set=mMapTree.descendingKeySet();
					int i=0;
					for(int year:set){
						int count=mMapTree.get(year);
						if(i==0){
							mShowYear=year;
						}
						
						// i is incremented before the color is picked, so the first year chip uses
						// COLORS_CAL[1], not [0].
						i++;
						TextView textView = new TextView(_context);
						textView.setTextColor(getResources().getColor(R.color.color_white));
						textView.setText(year+"年"+" | "+count+"件");
						textView.setPadding(t10, t10, t10, t10);
						textView.setGravity(Gravity.CENTER);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						textView.setBackgroundColor(getResources().getColor(Constant.COLORS_CAL[i%Constant.COLORS_CAL.length]));
						textView.setTag(year);
						textView.setOnClickListener(yearClick);
						mLinFlowMonth.addView(textView, lp);
						
					}
					// The month counts must be computed first, because createChart reads
					// mShowMonth and uses mAllYearTotalNumber as the Y maximum.
					showMonth();
					createChart(mAllYearTotalNumber);
					break;
					
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if(b!=null){
					Toast.makeText(_context, b.getString("error"), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(_context, R.string.morealertmsg_msg_loadfail, Toast.LENGTH_SHORT).show();					
				}
				break;
			}
		}
	};
	
	Comparator<InfoClothBrand> comparator=new Comparator<InfoClothBrand>() {
		
		@Override
		public int compare(InfoClothBrand lhs, InfoClothBrand rhs) {
			// Descending by flag, which holds the count set by the loader. compare(brand with 3,
			// brand with 7) returns 7 - 3 = 4 > 0, so the brand with 7 sorts first.
			return rhs.getFlag()-lhs.getFlag();
		}
	};
	View.OnClickListener yearClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The chip's tag is the year as an Integer, set in the handler's mode-4 branch.
			mShowYear=(Integer) v.getTag();
			showMonth();
			createChart(mAllYearTotalNumber);
		}
	};
	View.OnClickListener searchBrandClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the brand name, including the "暂无品牌" entry for clothes without a brand.
			String tbrand=(String) v.getTag();
			Intent tIntent=new Intent();
			tIntent.setClass(_context, MyClothSearchByBrandActivity.class);
			tIntent.putExtra("name", tbrand);
			startActivity(tIntent);
		}
	};
	
	/**
	 * Runs on the worker thread started by loadData. When Constant.mLocalUser is null it sends no
	 * message, so the screen stays empty. It writes its results into activity fields that mHandler
	 * reads after message 1.
	 */
	private class LoadThread implements Runnable {
		@Override
		public void run() {
			if (Constant.mLocalUser != null) {
				switch (mType) {
				case 1:
					mCountDaifenlei=mDaoCloth.getCountOfDaifenlei();
					mDataClothTemp=UtilWMYC.sortBySonTag(mDaoClothType.getAllTags());
					mHandler.sendEmptyMessage(1);
					break;
				case 2:
					// Seven price buckets, 0–6. creatPie labels them in this order, from no price
					// to over 10000.
					for (int i = 0; i <7; i++) {
						InfoTagCount temp=new InfoTagCount();
						temp.setId(i);
						temp.setCount(mDaoCloth.getCountByPrice(i));
						mDataClothTemp.add(temp);
					}
					mHandler.sendEmptyMessage(1);

					break;
				case 3:
					mDataBrand=mDaoCloth.getAllBrand();
					for (int i = 0; i < mDataBrand.size(); i++) {
						InfoClothBrand temp=mDataBrand.get(i);
						// flag is reused to hold the number of clothes of this brand.
						temp.setFlag(mDaoCloth.getBrandCountByBrandName(temp.getBrand()));
					}
					// Adds an entry with id -1 for clothes that have no brand name, so they also
					// get a sorted chip.
					InfoClothBrand add=new InfoClothBrand();
					add.setId(-1);
					add.setBrand("暂无品牌");
					add.setFlag(mDaoCloth.getBrandCountWithoutBrandname());
					mDataBrand.add(add);
					mHandler.sendEmptyMessage(1);

					break;
				case 4:
					mDataMonth=mDaoCloth.getCountByMonth();
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
					for (int i = 0; i < mDataMonth.size(); i++) {
						// Each timestamp is formatted as yyyy-MM in the default time zone and
						// split. A date in March 2015 gives id 2015 and count 3.
						String[] strings=sdf.format(new Date(mDataMonth.get(i))).split("-");
						InfoTagCount temp=new InfoTagCount();
						temp.setId(Integer.parseInt(strings[0]));
						temp.setCount(Integer.parseInt(strings[1]));
						mDataClothTemp.add(temp);
					}
					// Counts entries per year. For example, (2015,3), (2015,3), (2014,11) yield
					// {2015=2, 2014=1}.
					for (int i = 0; i < mDataClothTemp.size(); i++) {
						if(!mMap.containsKey(mDataClothTemp.get(i).getId())){
							mMap.put(mDataClothTemp.get(i).getId(), 1);
						}else{
							int count=mMap.get(mDataClothTemp.get(i).getId());
							++count;
							mMap.remove(mMap.get(mDataClothTemp.get(i).getId()));
							mMap.put(mDataClothTemp.get(i).getId(), count);
						}
					}
					// The TreeMap copy orders the years by key, so the handler can walk them in
					// descending order.
					mMapTree=new TreeMap<Integer, Integer>(mMap);
					mHandler.sendEmptyMessage(1);
					break;

				default:
					
					break;
				}
			}

		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cal_detial);
		initVars();
		initComponent();
		loadData();

	}
	@Override
	public void initVars() {
		_context=this;
		mDataClothAll=new ArrayList<InfoTagCount>();
		mDataClothTemp=new ArrayList<InfoTagCount>();
		mDataMonth=new ArrayList<Long>();
		mMap=new HashMap<Integer, Integer>();
		mType=getIntent().getIntExtra("type", -1);
		UtilLog.log("mtype", ""+mType);
		mDaoClothType=new DaoClothType(_context);
		mDaoCloth=new DaoCloth(_context);
		mDaoBrand=new DaoClothBrand(_context);
	}

	@Override
	public void initComponent() {
		mTxtTitle=(TextView) findViewById(R.id.frame_title_txt);
		mImgLeft=(Button) findViewById(R.id.frame_title_img_left);
		mBtnRight=(Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.cal_detial);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
		
		mLinCloth=(LinearLayout) findViewById(R.id.cal_detial_layout_cloth);
		mLinPrice=(LinearLayout) findViewById(R.id.cal_detial_layout_price);
		mLinTag=(FlowLayout) findViewById(R.id.cal_detial_layout_tag);
		mLinMonth=(LinearLayout) findViewById(R.id.cal_detial_layout_month);
		mPiePrice=(RelativeLayout) findViewById(R.id.cal_detial_layout_price_chart);
		mYearShow=(TextView) findViewById(R.id.cal_detial_yearshow);
		mChartMonth=(RelativeLayout) findViewById(R.id.cal_detial_layout_month_chart);
		mLinFlowMonth=(FlowLayout) findViewById(R.id.cal_detial_layout_monthflow);
		mLvCloth=(ListView) findViewById(R.id.cal_detial_lv_cloth);
		mLvPrice=(ListView) findViewById(R.id.cal_detial_lv_price);
		// The row position indexes mDataClothAll, which in mode 2 holds buckets 0–6 in order, so
		// "id" is the bucket index. The "name" extra carries that bucket's count.
		mLvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InfoTagCount infoTagCount = mDataClothAll.get(position);
				Intent tIntent=new Intent();
				tIntent.setClass(_context, MyClothSearchByPriceActivity.class);
				tIntent.putExtra("id", infoTagCount.getId());
				tIntent.putExtra("name", infoTagCount.getCount());
				startActivity(tIntent);
			}
		});
		// Gives the month chart the full screen width, with a height of that width plus 20dp.
		ViewGroup.LayoutParams mLp = mChartMonth.getLayoutParams();
		mLp.width=UtilPhone.getScreenWidth(_context);
		mLp.height=mLp.width+UtilPhone.getPxFromDip(_context, 20);
		mChartMonth.setLayoutParams(mLp);
		switch (mType) {
		case 1:
			mLinCloth.setVisibility(View.VISIBLE);
			mLinPrice.setVisibility(View.GONE);
			mLinTag.setVisibility(View.GONE);
			mLinMonth.setVisibility(View.GONE);
			break;
		case 2:
			mLinCloth.setVisibility(View.GONE);
			mLinPrice.setVisibility(View.VISIBLE);
			mLinTag.setVisibility(View.GONE);
			mLinMonth.setVisibility(View.GONE);
			break;
		case 3:
			mLinCloth.setVisibility(View.GONE);
			mLinPrice.setVisibility(View.GONE);
			mLinTag.setVisibility(View.VISIBLE);
			mLinMonth.setVisibility(View.GONE);
			break;
		case 4:
			mLinCloth.setVisibility(View.GONE);
			mLinPrice.setVisibility(View.GONE);
			mLinTag.setVisibility(View.GONE);
			mLinMonth.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// One shared layout params object is used for every chip added to both flow layouts.
		lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		t5=UtilPhone.getPxFromDip(_context, 3);
		t10=UtilPhone.getPxFromDip(_context, 5);
	}

	@Override
	public void loadData() {
		Thread t = new Thread(new LoadThread());
		t.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;

		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=true;
		// The back key on ACTION_UP closes the screen; any other key or action goes to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){
			goBack();
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	GraphicalView mChartView;
	int mShowYear;
	int mAllYearTotalNumber;
	TreeMap<Integer, Integer> mMapTree;
	
	/**
	 * Recounts mShowMonth for mShowYear from mDataClothTemp. It then sets mAllYearTotalNumber to
	 * the year's total plus 5, with a floor of 40, as the chart's Y maximum. Two March entries
	 * give 2 + 5 = 7, which is raised to 40; 50 entries give 55.
	 */
	public void showMonth(){
		for (int i = 0; i < mShowMonth.length; i++) {
			mShowMonth[i]=0;
		}
		for (int i = 0; i < mDataClothTemp.size(); i++) {
			if(mDataClothTemp.get(i).getId()==mShowYear){
				int month=mDataClothTemp.get(i).getCount();
				// The month comes from the yyyy-MM format and is 1–12, so month - 1 is a valid
				// index.
				mShowMonth[month-1]++;
			}
		}
		
		mAllYearTotalNumber=0;
		for (int i = 0; i < mShowMonth.length; i++) {
			mAllYearTotalNumber+=mShowMonth[i];
		}
		mAllYearTotalNumber+=5;
		if(mAllYearTotalNumber<40){
			mAllYearTotalNumber=40;
		}
	}
	/**
	 * Replaces any previous chart in mChartMonth with a new line chart of mShowMonth. X positions
	 * 2–13 carry January to December, and empty labels at 1 and 14 pad either side. The Y axis
	 * runs from -5 to max. The series is added after the view is built; the chart holds the same
	 * dataset and renderer objects, so repaint draws it.
	 */
	public void createChart(int max){
		// Removing the old view keeps repeated year taps from stacking charts in the container.
		if (mChartView != null) {
			mChartMonth.removeView(mChartView);
			mChartView = null;
		}
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setApplyBackgroundColor(false);
		mRenderer.setMarginsColor(getResources().getColor(R.color.backgroud_main));
		mRenderer.setBackgroundColor(getResources().getColor(R.color.color_white));
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setShowAxes(true);
		mRenderer.setAxesColor(getResources().getColor(R.color.text_grey));
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsColor(getResources().getColor(R.color.text_grey));
		mRenderer.setXLabelsColor(getResources().getColor(R.color.text_grey));
		mRenderer.setYLabelsColor(0, getResources().getColor(R.color.text_grey));
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLegendTextSize(15);
		mRenderer.setXLabels(0);
		mRenderer.setYAxisMin(-5);
		mRenderer.setYAxisMax(max);
		mRenderer.setYLabels(8);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.addXTextLabel(1, "");
		mRenderer.addXTextLabel(2, "1月");
		mRenderer.addXTextLabel(3, "2月");
		mRenderer.addXTextLabel(4, "3月");
		mRenderer.addXTextLabel(5, "4月");
		mRenderer.addXTextLabel(6, "5月");
		mRenderer.addXTextLabel(7, "6月");
		mRenderer.addXTextLabel(8, "7月");
		mRenderer.addXTextLabel(9, "8月");
		mRenderer.addXTextLabel(10, "9月");
		mRenderer.addXTextLabel(11, "10月");
		mRenderer.addXTextLabel(12, "11月");
		mRenderer.addXTextLabel(13, "12月");
		mRenderer.addXTextLabel(14, "");
		// Panning is limited to x 2–13 and y 0–50.
		mRenderer.setPanLimits(new double[] { 2, 13, 0, 50 });
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(5);
		mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
		mRenderer.setClickEnabled(false);
		mChartMonth.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mYearShow.setText(""+mShowYear);
		XYSeries mCurrentSeries;
		XYSeriesRenderer mCurrentRenderer;
		mDataset.clear();
		mCurrentSeries = new XYSeries("衣服件数");
		mDataset.addSeries(mCurrentSeries);
		mCurrentRenderer = new XYSeriesRenderer();
		mRenderer.addSeriesRenderer(mCurrentRenderer);
		mCurrentRenderer.setPointStyle(PointStyle.CIRCLE);
		mCurrentRenderer.setFillPoints(true);
		mCurrentRenderer.setColor(getResources().getColor(R.color.bg_fenhong));
		mCurrentRenderer.setDisplayChartValues(false);
		// Each point's x is the month number plus 1, matching the text labels above.
		mCurrentSeries.add(2, mShowMonth[0]);
		mCurrentSeries.add(3, mShowMonth[1]);
		mCurrentSeries.add(4, mShowMonth[2]);
		mCurrentSeries.add(5, mShowMonth[3]);
		mCurrentSeries.add(6, mShowMonth[4]);
		mCurrentSeries.add(7, mShowMonth[5]);
		mCurrentSeries.add(8, mShowMonth[6]);
		mCurrentSeries.add(9, mShowMonth[7]);
		mCurrentSeries.add(10, mShowMonth[8]);
		mCurrentSeries.add(11, mShowMonth[9]);
		mCurrentSeries.add(12, mShowMonth[10]);
		mCurrentSeries.add(13, mShowMonth[11]);
		
		mChartView.repaint();

		
	}
	
	
	/*
	 *  统计图
	 */
	private GraphicalView mChartView2;
	/**
	 * The pie series and renderer are created once with the activity; creatPie appends slices and
	 * renderers to them on each mode-2 load.
	 */
	private CategorySeries mSeries2 = new CategorySeries("");
	private DefaultRenderer mRenderer2 = new DefaultRenderer();
	private RelativeLayout mPiePrice,mChartMonth;
	private TextView mYearShow;
	
	/**
	 * Adds a pie chart of mDataClothAll to mPiePrice, with one slice per price bucket labelled by
	 * position (0 = no price up to 6 = over 10000). It then lays a 100dp strip in the page
	 * background color over the bottom of the container.
	 */
	public void creatPie() {
		mRenderer2.setZoomButtonsVisible(false);
		mRenderer2.setStartAngle(180);
		mRenderer2.setDisplayValues(false);
		mRenderer2.setShowLabels(false);
		mRenderer2.setShowAxes(false);
		mRenderer2.setPanEnabled(false);
		mChartView2 = ChartFactory.getPieChartView(this, mSeries2, mRenderer2);
		mPiePrice.addView(mChartView2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < mDataClothAll.size(); i++) {
			if(i==0){
				mSeries2.add("没有价格", mDataClothAll.get(i).getCount());					
			}else if(i==1){
				mSeries2.add("100元以下",mDataClothAll.get(i).getCount());
			}else if(i==2){
				mSeries2.add("100-500元",mDataClothAll.get(i).getCount());
			}else if(i==3){
				mSeries2.add("500-1000元",mDataClothAll.get(i).getCount());
			}else if(i==4){
				mSeries2.add("1000-5000元",mDataClothAll.get(i).getCount());
			}else if(i==5){
				mSeries2.add("5000-10000元",mDataClothAll.get(i).getCount());
			}else if(i==6){
				mSeries2.add("10000元以上",mDataClothAll.get(i).getCount());
			}

			SimpleSeriesRenderer r2 = new SimpleSeriesRenderer();
			// There is no modulo here, so COLORS_CAL must have at least as many colors as there
			// are buckets (7).
			r2.setColor(getResources().getColor(Constant.COLORS_CAL[i]));
			mRenderer2.addSeriesRenderer(r2);
		}
		mChartView2.repaint();
		// The strip is 100dp tall and aligned to the container's bottom edge.
		RelativeLayout.LayoutParams lpr=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UtilPhone.getPxFromDip(_context, 100));
		lpr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		LinearLayout layoutabove = new LinearLayout(_context);
		layoutabove.setBackgroundColor(getResources().getColor(R.color.backgroud_main));
		mPiePrice.addView(layoutabove, lpr);
	}
	
	

}
