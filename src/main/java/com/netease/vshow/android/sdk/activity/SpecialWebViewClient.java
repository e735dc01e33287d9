/*
 * Drives the special activity's loading indicators and link routing. Page start shows the progress
 * bar, sets isRefreshing and animates the refresh button; page finish reverses all three. Links
 * stay in the WebView except tel: links, which open the dialer, and mqqwpa: links, which go to an
 * external app only when its package is installed.
 */
package com.netease.vshow.android.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;

class SpecialWebViewClient extends WebViewClient {
    final SpecialActivity activity;
    SpecialWebViewClient(SpecialActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs when a load ends and resets the indicators set in onPageStarted, including
     * isRefreshing.
     */
    public void onPageFinished(WebView view, String url) {
        this.activity.mProgressBar.setVisibility(View.INVISIBLE);
        this.activity.isRefreshing = false;
        this.activity.mRefreshButton.clearAnimation();
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.mProgressBar.setVisibility(View.VISIBLE);
        this.activity.isRefreshing = true;
        this.activity.mRefreshButton.startAnimation(this.activity.animation);
        super.onPageStarted(view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links go to the dialer with the number prefilled, and the call is not placed
        // automatically.
        if(!url.startsWith("tel:")) {
            if (!url.startsWith("mqqwpa:")) {
                // Other links load in this same WebView rather than leaving for a browser.
                view.loadUrl(url);
            }else{
                // The package check comes first. Without it, no activity may handle the scheme,
                // and startActivity would throw ActivityNotFoundException.
                if (KeyboardUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, R.string.bobo_unstalled_qq, Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            this.activity.startActivity(intent);
        }
        // Returning true marks every URL as handled here. Ordinary pages load only because of the
        // explicit loadUrl call above.
        return true;
    }
}
