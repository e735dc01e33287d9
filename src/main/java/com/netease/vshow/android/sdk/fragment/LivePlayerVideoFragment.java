/*
 * Hosts a live video stream in a VideoView and covers it with frame animations for loading, load
 * failure and the anchor resting. The host RoomActivity supplies the stream URL and live status,
 * and playback starts from initPlayer or from surfaceCreated through play. onPrepared and
 * onVideoSizeChanged record the prepared and size flags and restart the player at the known video
 * size. Errors stop the player and switch the overlay. teardown releases the player, clears the
 * flags and stops the call-state listening that onCreate registered.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.view.LoadingAnimator;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

public class LivePlayerVideoFragment extends Fragment implements
		SurfaceHolder.Callback, IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnVideoSizeChangedListener {

	private int videoWidth;
	private int videoHeight;
	private View rootView;
	private RoomActivity activity;

	VideoView videoView;
	
	RelativeLayout animationLayout;
	LoadingAnimator loadingAnimator;
	private ImageView animationImage;

	private SurfaceHolder surfaceHolder;
	
	private boolean sizeKnown = false;
	private boolean prepared = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a RoomActivity; any other host throws
		// ClassCastException here.
		this.activity = (RoomActivity) getActivity();
		this.activity.onPanelLoaded(20);
	}
	
	// 播放video
	public void play() {
		// An empty or null URL shows the failure frames without touching the player.
		if (TextUtils.isEmpty(activity.getVideoUrl())) {
			showLoadFailed();
			Logger.error("microChangedMsg", "loadfail----->");
		} else {
			try {
				Logger.debug("videoDebug", "VideoUrl: " + activity.getVideoUrl());
				// After releasePlayer has nulled videoView this branch does nothing, and the
				// overlay is left unchanged.
				if (videoView != null) {
					// Listeners are attached before the path is set so that prepare, error and
					// completion callbacks from this stream reach this fragment.
					videoView.setOnPreparedListener(this);
					videoView.setOnBufferingUpdateListener(this);
					videoView.setOnErrorListener(this);
					videoView.setOnCompletionListener(this);
					videoView.setVideoPath(activity.getVideoUrl());
					videoView.requestFocus();
					videoView.start();
					// Routes the hardware volume keys to the music stream while the video plays.
					activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
					showLoading();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	// loading.一帧帧切换.开始1
	private int[] loadingFrames = {R.drawable.bobo_live_video_loading_01,
			R.drawable.bobo_live_video_loading_03,
			R.drawable.bobo_live_video_loading_05,
			R.drawable.bobo_live_video_loading_07,
			R.drawable.bobo_live_video_loading_09 };
	private int loadingDelay = 200;
	// loading.一帧帧切换.结束
	// loading fail.开始2
	private int[] failFrames = {R.drawable.bobo_live_video_loading_fail_01,
			R.drawable.bobo_live_video_loading_fail_05,
			R.drawable.bobo_live_video_loading_fail_01,
			R.drawable.bobo_live_video_loading_fail_05,
			R.drawable.bobo_live_video_loading_fail_01,
			R.drawable.bobo_live_video_loading_fail_05,
			R.drawable.bobo_live_video_loading_fail_01,
			R.drawable.bobo_live_video_loading_fail_05,
			R.drawable.bobo_live_video_loading_fail_01 };
	private int failDelay = 200;
	// loading fail.结束2
	// 休息时季换.开始2
	private int[] restFrames = {R.drawable.bobo_live_video_anchor_rest_01,
			R.drawable.bobo_live_video_anchor_rest_02,
			R.drawable.bobo_live_video_anchor_rest_03,
			R.drawable.bobo_live_video_anchor_rest_04,
			R.drawable.bobo_live_video_anchor_rest_05 };
	private int restDelay = 250;

	// 初始化VideoView
	public void initPlayer(long channelId) {
		// bindViews already finds the view; this lookup only matters after releasePlayer, and it
		// needs rootView, so onCreateView must have run.
		if (videoView == null)
			videoView = (VideoView) rootView
					.findViewById(R.id.live_player_video_view);
		surfaceHolder = videoView.getHolder();
		surfaceHolder.addCallback(this);
		// A channel id of -1 means there is no channel, so the rest frames are shown instead of
		// playing.
		if (channelId != -1) {
			play();
		} else {
			showRestAnimation();
		}

	}
	
	
	/**
	 * releasePlayer nulls videoView, so play does nothing until initPlayer looks the view up
	 * again.
	 */
	public void teardown() {
		onCleared();
		releasePlayer();
		resetState();
		unregisterPhoneListener();
	}

	public void suspendPlayback() {
		stopPlayback();
		showRestAnimation();
	}

	/**
	 * Behaves exactly like suspendPlayback.
	 */
	public void abortPlayback() {
		stopPlayback();
		showRestAnimation();
	}

	public void stopPlayback() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	public void hideAnimationDelayed() {
		// new Handler() binds to the calling thread's looper, so this must be called on a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new PlayerHideRunnable(this),1000);
	}
	
	
	
	boolean autoStart = true;
	private void startPlayback(){
		// Uses the size last reported by onVideoSizeChanged; before any report, or after
		// resetState, both values are 0.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		if(videoView!=null){
			videoView.start();
		}
	}
	
	/**
	 * Returns the flags to their state before any prepare or size callback, so the next stream
	 * waits for its own callbacks.
	 */
	private void resetState(){
		videoWidth = 0;
		videoHeight = 0;
		prepared = false;
		sizeKnown = false;
	}

	
	private void unregisterPhoneListener(){
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE stops every event for this listener, undoing registerPhoneListener.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	
	private PhoneStateListener phoneStateListener = new PhoneCallListener(this);
	
	private void registerPhoneListener(){
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void showLoading() {
		// Each of these three methods makes the overlay visible and restarts the shared animator
		// with its own frame set, so a later call replaces the current animation.
		animationLayout.setVisibility(View.VISIBLE);
		loadingAnimator.start(animationImage, loadingFrames, loadingDelay);
	}

	public void showRestAnimation() {
		animationLayout.setVisibility(View.VISIBLE);
		loadingAnimator.start(animationImage, restFrames, restDelay);
	}

	public void showLoadFailed() {
		animationLayout.setVisibility(View.VISIBLE);
		loadingAnimator.start(animationImage, failFrames, failDelay);
	}

	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
		// Zero sizes are ignored, so the flags keep their previous values.
		if (width != 0 && height != 0) {
			sizeKnown = true;
			videoWidth = width;
			videoHeight = height;
			// sizeKnown was just set, so only prepared decides; for example a 1280×720 report
			// after prepare calls startPlayback with 1280×720.
			if(prepared && sizeKnown){
				startPlayback();
			}
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		// 未开播（无频道）时保持休息动画
		if (activity.isLiveStreaming() && videoView != null && !videoView.isPlaying()) {
			play();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug("videoDebug", "surfaceDestroyed");
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// The flag is set first so that later size reports also call startPlayback.
		prepared = true;
		hideAnimationDelayed();
		startPlayback();
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {

		// this error pair is treated as the stream being offline
		if (what == 1 && extra == -5) {
			// Both branches stop playback and return true; they differ only in showing the rest
			// frames rather than the failure frames.
			showRestAnimation();
			stopPlayback();
			return true;
		}

		showLoadFailed();
		stopPlayback();
		return true;
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
	}

	public View getVideoView() {
		return videoView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPhoneListener();
		loadingAnimator = new LoadingAnimator();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated without a parent, and the Fragment attaches it to its container.
		rootView = inflater.inflate(R.layout.bobo_live_player_video_fragment,
				null, false);
		bindViews();
		return rootView;
	}

	private void bindViews() {
		animationLayout = (RelativeLayout) rootView
				.findViewById(R.id.live_video_animation_relativeLayout);
		animationImage = (ImageView) rootView
				.findViewById(R.id.live_video_animation_imageview);
		videoView = (VideoView) rootView
				.findViewById(R.id.live_player_video_view);
	}

	public void releasePlayer() {
		if (videoView != null) {
			Logger.debug("videoDebug", "1");
			try {
				// If stopPlayback throws, the exception is swallowed and videoView keeps its
				// reference.
				videoView.stopPlayback();
				videoView = null;
			} catch (Exception e) {
				Logger.debug("videoDebug", "2");
			}
			Logger.debug("videoDebug", "3");
		}
	}
	
	/**
	 * Empty hook, called first by teardown.
	 */
	public void onCleared(){
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
