/*
 * Shows a web page inside a fragment hosted by RoomActivity, with a close button that slides the
 * fragment out. onCreateView sets up the WebView with JavaScript, wide viewport, zoom, plugins, a
 * custom user agent and a JavaScript bridge named html5Util. loadPage and onResume do nothing
 * until that view exists. loadPage covers the page with blankView and swaps back after 800 ms
 * through HideBlankRunnable.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.utils.Html5Util;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;

public class AdWebViewFragment extends Fragment implements View.OnClickListener {
    private RoomActivity roomActivity;
    private ImageView closeButton;
    WebView webView;
    View blankView;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only attach to a RoomActivity; any other host throws
        // ClassCastException here.
        roomActivity = (RoomActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root view.
        rootView = inflater.inflate(R.layout.bobo_live_ad_webview_fragment, null, false);
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        webView = (WebView) rootView.findViewById(R.id.webView);
        blankView = rootView.findViewById(R.id.blankView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 设置插件
        webSettings.setUserAgentString(KeyboardUtils.getUserAgent(roomActivity));

        Html5Util html5Util = new Html5Util(roomActivity);//本地js支持
        webView.addJavascriptInterface(html5Util, "html5Util");

        webView.setWebChromeClient(new AdChromeClient(this));
        webView.setWebViewClient(new WebViewClient());
        return rootView;
    }

    public void loadPage(String url) {
        if (webView != null) {
            blankView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            // The swap is posted whether or not the page has finished loading; a null url reloads
            // the current page instead of loading a new one.
            new Handler(Looper.getMainLooper()).postDelayed(new HideBlankRunnable(this), 800);
            if (url != null) {
                webView.loadUrl(url);
            } else {
                webView.reload();
            }
        }
    }


  @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Every resume reloads the page, so the content is fetched again each time the
            // fragment returns to the foreground.
            webView.reload();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
           // Closing only hides the fragment, so its WebView stays alive for a later loadPage;
           // commitAllowingStateLoss lets the transaction run even after state has been saved.
           roomActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.bobo_slide_in_bottom,  R.anim.bobo_slide_out_bottom).hide(this).commitAllowingStateLoss();
        }

    }

}
