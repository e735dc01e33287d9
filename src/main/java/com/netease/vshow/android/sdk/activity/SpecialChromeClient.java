/*
 * WebChromeClient for the special activity. It refuses every geolocation request and keeps the
 * default alert handling.
 */
package com.netease.vshow.android.sdk.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SpecialChromeClient extends WebChromeClient {
    final SpecialActivity activity;
    SpecialChromeClient(SpecialActivity activity) {
        super();
        this.activity = activity;
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   android.webkit.GeolocationPermissions.Callback callback) {
        // The first false denies the origin. The second false means the choice is not remembered,
        // so the page can ask again later.
        callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

}
