/*
 * Web page opened from the room's activity banner, with the extras "url" and "title". The refresh
 * button reloads the page and spins while a page loads (SpecialWebViewClient); ShareResultReceiver
 * hands share results and reload requests to the page while the screen exists.
 */
package com.netease.vshow.android.sdk.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;

public class SpecialActivity extends BaseActivity implements View.OnClickListener {

	WebView mWebView;
	View mProgressBar;
	View mRefreshButton;
	boolean isRefreshing;
	Animation animation;
	/**
	 * Share channel handed back to the page's onSuccess/onCancel/onFail.
	 */
	String channel;
	private ShareResultReceiver shareResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bobo_activity_special);
		mWebView = (WebView) findViewById(R.id.special_webview);
		mProgressBar = findViewById(R.id.special_progress);
		mRefreshButton = findViewById(R.id.special_refresh);
		mRefreshButton.setOnClickListener(this);
		((TextView) findViewById(R.id.special_title)).setText(getIntent().getStringExtra("title"));
		animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000L);
		animation.setRepeatCount(Animation.INFINITE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SpecialWebViewClient(this));
		mWebView.setWebChromeClient(new SpecialChromeClient(this));

		shareResultReceiver = new ShareResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.netease.vshow.android.SHARE_SUCCEEDED");
		filter.addAction("com.netease.vshow.android.SHARE_CANCEL");
		filter.addAction("com.netease.vshow.android.SHARE_FAILURE");
		filter.addAction("com.netease.vshow.android.sdk.RELOAD_WEBVIEW");
		registerReceiver(shareResultReceiver, filter);

		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View view) {
		if (!isRefreshing) {
			mWebView.reload();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(shareResultReceiver);
		super.onDestroy();
	}
}
