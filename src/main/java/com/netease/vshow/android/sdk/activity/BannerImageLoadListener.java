/*
 * Finishes the left-side banner once its image has loaded. The bitmap becomes the ad layout's
 * background, and the layout is shown. The fontStyle in the activity's stored adConfig styles and
 * positions the overlay text. The banner's refreshRate decides how that text is fetched: 0
 * requests it once through CountdownResponseHandler. A positive rate replaces the activity's
 * shared refreshTimer with one whose CountdownTimerTask refetches it every refreshRate seconds. A
 * negative rate fetches nothing.
 */
package com.netease.vshow.android.sdk.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.DisplayUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class BannerImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final BannerResponseHandler bannerHandler;
    final JSONObject bannerInfo;

    BannerImageLoadListener(BannerResponseHandler bannerHandler,
                            JSONObject bannerInfo) {
        super();
        this.bannerHandler = bannerHandler;
        this.bannerInfo = bannerInfo;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        bannerHandler.liveActivity.adLeftLayout
                .setBackgroundDrawable(new BitmapDrawable(
                        loadedImage));
        bannerHandler.liveActivity.adLeftLayout.setVisibility(View.VISIBLE);
        try {
            // A missing or non-numeric refreshRate throws JSONException here, which skips the
            // styling and the text request, although the background is already visible.
            int refreshRate = bannerInfo
                    .getInt("refreshRate");
            // adConfig is the whole response that the banner handler stored before starting this
            // image load, and bannerInfo is that response's result object.
            JSONObject fontStyle =
                    bannerHandler.liveActivity.adConfig
                            .getJSONObject("result")
                            .getJSONObject("fontStyle");
            // All four keys must be present. If any one is missing, the text keeps its current
            // color, size and position, but the text is still fetched.
            if (fontStyle.has("font_size")
                    && fontStyle.has("y")
                    && fontStyle.has("x")
                    && fontStyle
                    .has("font_color")) {
                int font_size = fontStyle
                        .getInt("font_size");
                int xPixel = fontStyle.getInt("x");
                int yPixel = fontStyle.getInt("y");
                String font_color = fontStyle
                        .getString("font_color");
                bannerHandler.liveActivity.adLeftText
                        .setTextColor(Color
                                .parseColor(font_color));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // x and y go through DisplayUtils.dpToPx and become the left and top margins. The
                // right and bottom margins are 0.
                layoutParams.setMargins(
                        DisplayUtils
                                .dpToPx(
                                        bannerHandler.liveActivity,
                                        xPixel),
                        DisplayUtils
                                .dpToPx(
                                        bannerHandler.liveActivity,
                                        yPixel), 0, 0);
                bannerHandler.liveActivity.adLeftText
                        .setLayoutParams(layoutParams);
                bannerHandler.liveActivity.adLeftText
                        .setTextSize(font_size);
            }
            String reqUrl =
                    ApiUrls.BASE_URL
                            + "/spe-data/api/activityAppLiveConf/leftTimer.htm";
            // The request carries the anchor's user id, the logged-in user id and the room id. The
            // handler copies the returned text into adLeftText.
            if (refreshRate == 0) {
                String anchorUserId = bannerHandler.liveActivity.anchor
                        .getUserId();
                String userId = LoginInfo.getUserId();
                com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
                requestParams.put(
                        "anchorUserId",
                        anchorUserId);
                requestParams.put("userId", userId);
                requestParams.put(
                        "roomId",
                        bannerHandler.liveActivity.roomId);
                HttpClient
                        .get(
                                reqUrl,
                                requestParams,
                                new CountdownResponseHandler(
                                        this));

            }
            // The rate is in seconds. For example, refreshRate 5 runs the task at once (delay 0)
            // and then every 5000 ms.
            if (refreshRate > 0) {
                // Cancelling the old Timer first keeps a single refresh loop on the activity.
                // Without it, each banner load would leave another timer thread polling.
                if (bannerHandler.liveActivity.refreshTimer != null) {
                    bannerHandler.liveActivity.refreshTimer
                            .cancel();
                    bannerHandler.liveActivity.refreshTimer = null;
                }
                bannerHandler.liveActivity.refreshTimer = new Timer();
                bannerHandler.liveActivity.refreshTimer
                        .schedule(
                                new CountdownTimerTask(
                                        this, reqUrl),
                                0, refreshRate * 1000);
            }
        } catch (JSONException e) {
            // JSON errors are only logged. View changes made before the failing key stay in place.
            e.printStackTrace();
        }
    }
}
