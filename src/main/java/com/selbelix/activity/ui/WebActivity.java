/*
 * Shows a web page in an in-app WebView under a title bar, follows links inside it and walks its
 * history on Back. A listener handed over through the static setter is taken by the next instance
 * created. It runs once when the user leaves, by the title-bar button or by Back with no history
 * left.
 */
package com.selbelix.activity.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selbelix.activity.R;

/**
 * 网页：extra "url" 为地址，"name" 为标题（没有时显示网页的标题）。
 * setBackOnClickListener 设置的监听在离开这个网页时执行一次（如付款后重新读取订单）。
 */
public class WebActivity extends BaseActivity implements BaseInterface {

	private static View.OnClickListener sBackOnClickListener;

	private View.OnClickListener mBackOnClickListener;

	private WebView mWeb;

	private TextView mTxtTitle;

	private String mUrl;

	private String mName;

	/** 下一个打开的网页离开时执行 listener */
	public static void setBackOnClickListener(View.OnClickListener listener) {
		sBackOnClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		mUrl = getIntent().getStringExtra("url");
		mName = getIntent().getStringExtra("name");
		// Moving the listener into the instance and clearing the static field means a WebActivity
		// opened later does not run it again.
		mBackOnClickListener = sBackOnClickListener;
		sBackOnClickListener = null;
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		if (mName != null) {
			mTxtTitle.setText(mName);
		}
		findViewById(R.id.frame_title_img_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack(v);
			}
		});
		mWeb = (WebView) findViewById(R.id.web);
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in this WebView keeps navigation inside the activity instead
				// of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A name extra always wins; otherwise the title bar shows the loaded page's title
				// once the page finishes.
				if (mName == null && view.getTitle() != null) {
					mTxtTitle.setText(view.getTitle());
				}
			}
		});
	}

	@Override
	public void loadData() {
		if (mUrl != null) {
			mWeb.loadUrl(mUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWeb.canGoBack()) {
				mWeb.goBack();
			} else {
				goBack(mWeb);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 离开网页 */
	private void goBack(View v) {
		if (mBackOnClickListener != null) {
			mBackOnClickListener.onClick(v);
			// Clearing it keeps the listener to one call even if goBack runs twice before the
			// activity is gone.
			mBackOnClickListener = null;
		}
		finish();
	}
}
