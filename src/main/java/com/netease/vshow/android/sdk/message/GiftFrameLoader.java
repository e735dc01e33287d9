/*
 * Builds the bitmaps of a gift animation in two stages. loadFrames requests a list of frame URLs
 * over HTTP, and onSuccess parses it into urls and frameCount. Each URL is then passed to ImageLoader with
 * displayOptions and this object as the callback. The per-frame onLoadingComplete callbacks store each bitmap
 * in frameBitmaps under its URL's list position and count finished frames. GiftAnimationListener
 * receives progress, completion, or onGiftQueued when the request or a frame fails. All of this
 * state is per request, so overlapping loadFrames calls overwrite each other's state.
 */
package com.netease.vshow.android.sdk.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;

import com.netease.vshow.android.sdk.database.WatchHistoryStore;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.listener.GiftAnimationListener;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftFrameLoader implements JsonHttpHandler, com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	private SparseArray<Bitmap> frameBitmaps; // 帧图片
	private int frameCount; // 总共帧数
	private int loadedCount = 0; // 加载到的帧数
	private Gift gift; // 礼物
	private GiftAnimationListener listener; // 状态改变监听器

	private Context context;
	private WatchHistoryStore giftCache;
	private DisplayImageOptions displayOptions;
	private List<String> urls;

	public GiftFrameLoader(Context context, GiftAnimationListener listener) {
		this.listener = listener;
		this.context = context;
		giftCache = new WatchHistoryStore(this.context);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 4 makes BitmapFactory decode at a quarter of the width and height,
		// which is one sixteenth of the pixels. RGB_565 below uses two bytes per pixel.
		options.inSampleSize = 4;
		displayOptions =
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).decodingOptions(options).bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Removes duplicate URLs and keeps first occurrences in order: "a,b,a" gives [a, b]. This
	 * keeps frameCount equal to the number of distinct frames and keeps indexOf positions unique.
	 */
	private List<String> parseUrls(String[] groups) {
		List<String> urls = new ArrayList<String>();
		for (String group : groups) {
			if (!urls.contains(group)) {
				urls.add(group);
			}
		}

		return urls;
	}

	/**
	 * Resets the completion counter before the request. With no cover, the gift id and width
	 * select the frames; otherwise only the cover code is sent.
	 */
	public void loadFrames(Gift gift, int width, String cover) {
		loadedCount = 0;
		this.gift = gift;
		if (cover == null) {
			HttpClient.get(ApiUrls.BASE_URL + "/spe-data/api/getGiftFrame.htm?giftId=" + gift.getGiftId() + "&num=" + width,
					null, this);
		} else {
			HttpClient.get(ApiUrls.BASE_URL + "/spe-data/api/getGiftFrame.htm?code=" + cover, null, this);
		}

	}

	// 单帧图片加载完成
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// The frame index is the URL's position in urls, so frames arrive in any order but
			// stay keyed by sequence.
			int index = urls.indexOf(imageUri);
			frameBitmaps.put(index, loadedImage);
		}
		// A frame that yields no bitmap is still counted. Completion therefore fires after
		// frameCount callbacks even if frameBitmaps has gaps. With 3 URLs, the callbacks give
		// onProgress(1,3), onProgress(2,3), then onGiftLoaded.
		loadedCount++;
		if (loadedCount == frameCount && listener != null) {
			listener.onGiftLoaded(gift, frameBitmaps);
		} else {
			listener.onProgress(loadedCount, frameCount);
		}
	}

	// 单帧图片加载失败
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		listener.onGiftQueued(gift);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		listener.onReset();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		listener.onClear();
	}

	@Override
	public void onSuccess(String requestUrl, int statusCode, Header[] headers, JSONObject response) {

		try {
			// An absent or JSON-null "urls" field means there are no frames to load.
			if (response.isNull("urls")) {
				listener.onGiftQueued(gift);
			} else {
				// A comma-separated string becomes the frame list. An empty string still yields
				// one entry, because split returns [""].
				urls = parseUrls(response.getString("urls").split(","));
				frameCount = urls.size();
				// Created before any frame is requested, because the callbacks write into it as
				// soon as they fire.
				frameBitmaps = new SparseArray<Bitmap>(frameCount);
				for (int i = 0; i < frameCount; i++) {
					ImageLoader.getInstance().loadImage(urls.get(i), displayOptions, this);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.onGiftQueued(gift);
		}
	}

	@Override
	public void onFailure(String requestUrl, int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
		if (listener != null)
			listener.onGiftQueued(gift);
	}

}
