/*
 * Runs the portrait live-room screen. It takes the room id from saved state or the launching
 * intent, builds the views and fragments, and loads anchor, room and user data once the bottom
 * panels report ready through onPanelLoaded. HTTP response handlers call back into onRoomInfo,
 * which fills the header, badge, location, watch history, gift panel and public chat, then
 * requests the ad banner config. Follow, unfollow, guard purchase and guard info requests go out
 * as chat text through sendChatMessage, and results come back through methods such as
 * onFollowResult. Shared flags (controlsVisible, isPublicChatMode, the ready flags) tie the click,
 * back-key and tab logic together, and finish tears down chat, timers, listeners and the player.
 */
package com.netease.vshow.android.sdk.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.BuyGuardAction;
import com.netease.vshow.android.sdk.action.FollowAction;
import com.netease.vshow.android.sdk.action.GuardInfoAction;
import com.netease.vshow.android.sdk.action.UnFollowAction;
import com.netease.vshow.android.sdk.adapter.LiveBottomPagerAdapter;
import com.netease.vshow.android.sdk.database.WatchHistoryStore;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.GuardInfoEntity;
import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.entity.Room;
import com.netease.vshow.android.sdk.entity.SofaEntity;
import com.netease.vshow.android.sdk.entity.SpeaktoUser;
import com.netease.vshow.android.sdk.entity.User;
import com.netease.vshow.android.sdk.entity.UserInfo;
import com.netease.vshow.android.sdk.entity.WatchHistory;
import com.netease.vshow.android.sdk.fragment.AdWebViewFragment;
import com.netease.vshow.android.sdk.fragment.AudienceListFragment;
import com.netease.vshow.android.sdk.fragment.ContributeFragment;
import com.netease.vshow.android.sdk.fragment.LiveComboAnimationFragment;
import com.netease.vshow.android.sdk.fragment.LiveGiftAnimationFragment;
import com.netease.vshow.android.sdk.fragment.LiveGiftFragment;
import com.netease.vshow.android.sdk.fragment.LivePlayerVideoFragment;
import com.netease.vshow.android.sdk.fragment.LiveSpeakFragment;
import com.netease.vshow.android.sdk.fragment.PrivateChatFragment;
import com.netease.vshow.android.sdk.fragment.PublicChatFragment;
import com.netease.vshow.android.sdk.fragment.RepeatLoginDialogFragment;
import com.netease.vshow.android.sdk.fragment.LoginPromptDialogFragment;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.listener.NetChangeListener;
import com.netease.vshow.android.sdk.message.LiveMessageDispatcher;
import com.netease.vshow.android.sdk.plugin.PlugOSGIServiceAgent;
import com.netease.vshow.android.sdk.receiver.ConnectionChangeReceiver;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.DisplayUtils;
import com.netease.vshow.android.sdk.utils.GiftSender;
import com.netease.vshow.android.sdk.utils.BadgeSpanFactory;
import com.netease.vshow.android.sdk.utils.AnchorParser;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;
import com.netease.vshow.android.sdk.utils.RegionQuery;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播页面
 */
public class LiveActivity extends RoomActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, NetChangeListener {

	/**
	 * Tag for the debug lines logged in onActivityResult.
	 */
	private static final String TAG = LiveActivity.class.getName();

	/**
	 * Found by id in initFragments and hidden at once; showComboAnimation and hideComboAnimation
	 * toggle it with slide animations.
	 */
	LiveComboAnimationFragment comboAnimationFragment;
	private RelativeLayout videoPartLayout;
	ImageView videoBackImage;
	ImageView specialEffectSwitcherImage;
	private ImageView closeImage;
	LinearLayout roomIdLayout;
	LinearLayout audienceLayout;
	private TextView roomIdText;
	private TextView topAudienceCountText;
	RelativeLayout bottomBar;
	private TextView flowerCountText;
	private TextView audienceCountText;

	private TextView anchorNameText;
	private TextView anchorLocationText;
	private ImageView followImage;
	RelativeLayout middleNav;
	RelativeLayout contentLayout;
	RelativeLayout keyboardShowClickLayout;
	private RelativeLayout publicChatNav;
	private RelativeLayout contributeNav;
	private RelativeLayout audienceNav;
	private RelativeLayout moreNav;
	private ImageView publicChatNavImage;
	private ImageView contributeNavImage;
	private ImageView audienceNavImage;
	private ImageView moreNavImage;
	private DisplayImageOptions imageOptions;

	RelativeLayout adLeftLayout;
	TextView adLeftText;
	private FrameLayout adLayout;
	private FrameLayout floatLayout;
	private AdWebViewFragment adWebViewFragment;
	/**
	 * Read by onClick for the left ad layout only when it is non-null and its respCode is 200. It
	 * must then hold a result object with picLinkTargetType, picLink and, for type 1,
	 * activityTitle.
	 */
	JSONObject adConfig;
	
	/**
	 * Cancelled in finish when it has been set.
	 */
	Timer refreshTimer;

	private WatchHistoryStore watchHistoryRecorder;
	private ImageView flowerImage;
	/**
	 * Top margin shared by the middle nav and the ad container: the video height minus 5.5dp, so
	 * both sit slightly over the lower edge of the video.
	 */
	private int adTopMargin;
	/**
	 * Reconnect task created at the end of onCreate; showRepeatLoginDialog and finish remove this
	 * same instance from delayHandler.
	 */
	private SocketReconnectTask pendingTask;
	/**
	 * Main-thread handler that carries the delayed balance query and the controls auto-hide task.
	 */
	private Handler handler = new Handler();
	/**
	 * Registered in onResume and unregistered in onPause, so each resume and pause pair keeps the
	 * registration balanced.
	 */
	private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();
	/**
	 * Set to true in onRoomInfo once the room object has been parsed.
	 */
	boolean roomInfoLoaded = false;
	

	/**
	 * 初始化底部PublicChatFragment，ContributeFragment，AudienceListFragment
	 */
	private void initBottomPager() {

		// List order fixes the pager indexes: 0 public chat, 1 contribution, 2 audience.
		// selectBottomTab maps tab code 12 to index 1.
		fragments = new ArrayList<Fragment>();
		publicChatFragment = new PublicChatFragment();
		contributeFragment = new ContributeFragment();
		audienceFragment = new AudienceListFragment();
		fragments.add(publicChatFragment);
		fragments.add(contributeFragment);
		fragments.add(audienceFragment);
		bottomViewPager.setAdapter(new LiveBottomPagerAdapter(getSupportFragmentManager(),
				fragments));
		// Selecting tab 0 shows speakFragment and calls into it and into publicChatFragment, so
		// initFragments must already have run and the fragment list must be filled.
		updateBottomNav(0);
		selectBottomTab(0);
		bottomViewPager.setOnPageChangeListener(new TabPageChangeListener(
				this));
		// A limit equal to the page count (3) keeps every page alive, so fragments that onRoomInfo
		// calls directly, such as audienceFragment and contributeFragment, are not destroyed by
		// paging.
		bottomViewPager.setOffscreenPageLimit(fragments.size());
	}

	/**
	 * 初始化各种Fragment
	 */
	private void initFragments() {

		fragmentManager = getSupportFragmentManager();
		// These three fragments are declared in the layout and looked up by id, so setContentView
		// must come before this method.
		videoFragment = (LivePlayerVideoFragment) fragmentManager
				.findFragmentById(R.id.live_video_fragment);
		speakFragment = (LiveSpeakFragment) fragmentManager
				.findFragmentById(R.id.live_speak_fragment);
		// The speak fragment gets the same delayHandler that carries the reconnect retries.
		speakFragment.setHandler(delayHandler);
		giftAnimationFragment = (LiveGiftAnimationFragment) fragmentManager
				.findFragmentById(R.id.live_gift_fragment);
		// The ad web view, gift panel and private chat fragments are added hidden and later shown
		// by the click, back and tab handlers. commitAllowingStateLoss lets these commits go
		// through even after the activity state has been saved.
		adWebViewFragment = new AdWebViewFragment();
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(R.anim.bobo_slide_in_bottom,
						R.anim.bobo_slide_out_bottom)
				.add(R.id.live_ad_relativeLayout, adWebViewFragment,
						"liveAdWebViewFragment").hide(adWebViewFragment)
				.commitAllowingStateLoss();
		giftPanelFragment = new LiveGiftFragment();
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(R.anim.bobo_slide_in_bottom,
						R.anim.bobo_slide_out_bottom)
				.add(R.id.live_chat_gift_fragment, giftPanelFragment,
						"liveGiftFragment").hide(giftPanelFragment)
				.commitAllowingStateLoss();
		privateChatFragment = new PrivateChatFragment();
		fragmentManager.beginTransaction()
				.add(R.id.live_bottom_fragment, privateChatFragment, "livePrivateChatFragment")
				.hide(privateChatFragment).commitAllowingStateLoss();

		// 初始化礼物连击动画面板
		comboAnimationFragment = (LiveComboAnimationFragment) fragmentManager
				.findFragmentById(R.id.live_combo_animation_fragment);
		// The combo panel stays hidden until showComboAnimation is called.
		fragmentManager.beginTransaction().hide(comboAnimationFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Counts requested reconnect posts; postRefreshTask compares it to 5 after incrementing.
	 */
	int retryCount;
	/**
	 * Shared by the reconnect retries and the speak fragment; removeCallbacks on it cancels the
	 * pending reconnect.
	 */
	final Handler delayHandler = new DelayHandler(this);

	/**
	 * 延时7秒执行重试任务，最多5次
	 */

	void postRefreshTask(SocketReconnectTask task) {
		// The increment comes before the test. The first call gives 1 and posts; the sixth gives 6
		// and posts nothing. While the counter only grows here, at most five posts are made, each
		// running 7000 ms later.
		this.retryCount++;
		if (this.retryCount <= 5 && this.delayHandler != null) {
			this.delayHandler.postDelayed(task, 7000L);
		}
	}

	/**
	 * 加载当前用户座驾图片
	 * 
	 * @param respBody
	 * @throws JSONException
	 */
	public void loadCarImage(JSONObject respBody, JSONObject respHeader)
			throws JSONException {

		// Both "user" and "car" must be present or getJSONObject throws JSONException to the
		// caller; onRoomInfo calls this only after checking has("car").
		JSONObject userJsonObject = respBody.getJSONObject("user");
		JSONObject carJsonObject = respBody.getJSONObject("car");

		String carImage = null;
		carImage = carJsonObject.getString("image");
		final String nick = userJsonObject.getString("nick");
		// The car image loads asynchronously, and the listener receives the nick to show with it
		// once the bitmap arrives.
		ImageLoader.getInstance().loadImage(carImage,
				new GiftToastImageListener(this, nick));
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		KeyboardUtils.getDefaultDisplay(this).getMetrics(dm);
		int dmWidthPixels = dm.widthPixels;
		// The video area is a 4:3 box at full screen width. A 1080 px width gives 1080 * 3 / 4 =
		// 810 px height; integer division drops any fraction.
		videoHeight = dmWidthPixels * 3 / 4;
		// For example 810 px minus 5.5dp in pixels; at density 3 that is about 16 px, which leaves
		// a margin near 794.
		adTopMargin = videoHeight - DisplayUtils.dpToPx(this, 5.5f);
		int floatTopMargin = videoHeight;
		videoPartLayout = (RelativeLayout) findViewById(R.id.live_video_part_relativeLayout);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
				dmWidthPixels, videoHeight);
		videoPartLayout.setLayoutParams(videoParams);
		videoPartLayout.setOnClickListener(this);
		videoPartLayout.setOnTouchListener(this);

		videoBackImage = (ImageView) findViewById(R.id.live_video_back_imageview);
		specialEffectSwitcherImage = (ImageView) findViewById(R.id.live_special_effect_switcher_imageview);
		closeImage = (ImageView) findViewById(R.id.live_close_imageview);

		roomIdLayout = (LinearLayout) findViewById(R.id.live_video_left_top_room_id_layout);
		audienceLayout = (LinearLayout) findViewById(R.id.live_video_left_top_audience_layout);
		roomIdText = (TextView) findViewById(R.id.live_video_left_top_room_id);
		topAudienceCountText = (TextView) findViewById(R.id.live_video_left_top_audience_count);
		// Concatenating with an empty string turns the int room id into text; onCreate sets roomId
		// before calling this method.
		roomIdText.setText("" + roomId);

		bottomBar = (RelativeLayout) findViewById(R.id.live_video_bottom_bar);
		audienceCountText = (TextView) findViewById(R.id.live_video_audience_count);
		flowerCountText = (TextView) findViewById(R.id.live_video_flower_count);
		anchorNameText = (TextView) findViewById(R.id.live_anchor_name);
		anchorLocationText = (TextView) findViewById(R.id.live_anchor_location);

		videoBackImage.setOnClickListener(this);
		specialEffectSwitcherImage.setOnClickListener(this);
		closeImage.setOnClickListener(this);

		bottomViewPager = (ViewPager) findViewById(R.id.live_bottom_viewpager);
		bottomFragmentContainer = (FrameLayout) findViewById(R.id.live_bottom_fragment);

		middleNav = (RelativeLayout) findViewById(R.id.live_middle_nav);
		contentLayout = (RelativeLayout) findViewById(R.id.live_content_layout);
		keyboardShowClickLayout = (RelativeLayout) findViewById(R.id.keyboard_show_click_layout);
		// Taps on the area shown while the keyboard is up go to LiveClickListener rather than to
		// this activity's onClick.
		keyboardShowClickLayout.setOnClickListener(new LiveClickListener(this));

		RelativeLayout.LayoutParams middleNavParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(
								R.dimen.bobo_live_middle_tab_height));
		// The middle tab bar uses a fixed resource height and starts at adTopMargin, the same
		// offset as the ad container below.
		middleNavParams.setMargins(0, adTopMargin, 0, 0);
		middleNav.setLayoutParams(middleNavParams);

		int deviceVersion = Build.VERSION.SDK_INT;
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.setMargins(0, adTopMargin, 0, 0);
		adLayout = (FrameLayout) findViewById(R.id.live_ad_relativeLayout);
		adLayout.setLayoutParams(adParams);

		RelativeLayout.LayoutParams floatParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		floatParams.setMargins(0, floatTopMargin, 0, 0);
		floatLayout = (FrameLayout) findViewById(R.id.live_float_layout);
		// The float layer starts exactly at the video height, without the 5.5dp overlap used for
		// the ad and nav.
		floatLayout.setLayoutParams(floatParams);

		publicChatNav = (RelativeLayout) findViewById(R.id.live_middle_nav_public_chat);
		contributeNav = (RelativeLayout) findViewById(R.id.live_middle_nav_contribute);
		audienceNav = (RelativeLayout) findViewById(R.id.live_middle_nav_audience);
		moreNav = (RelativeLayout) findViewById(R.id.live_middle_nav_more);
		privateChatMsgTip = (ImageView) findViewById(R.id.live_private_chat_msg_tip);
		giftMsgTip = (ImageView) findViewById(R.id.live_gift_msg_tip);
		publicChatNavImage = (ImageView) findViewById(R.id.live_middle_nav_public_chat_image);
		contributeNavImage = (ImageView) findViewById(R.id.live_middle_nav_contribute_image);
		audienceNavImage = (ImageView) findViewById(R.id.live_middle_nav_audience_image);
		moreNavImage = (ImageView) findViewById(R.id.live_middle_nav_more_image);

		publicChatNav.setOnClickListener(this);
		contributeNav.setOnClickListener(this);
		audienceNav.setOnClickListener(this);
		moreNav.setOnClickListener(this);

		flowerImage = (ImageView) findViewById(R.id.live_video_flower_image);
		followImage = (ImageView) findViewById(R.id.live_middle_nav_follow_image);
		followImage.setOnClickListener(this);
		// The gift-number view's top margin is marginHeight + videoHeight - screen height, which
		// is negative on usual screens: 40 + 810 - 1920 gives -1070, pulling the full-size view
		// upward. Any exception here is dropped so setup continues.
		try {
			View giftNumberView = findViewById(R.id.live_gift_number_send_fragment);
			android.widget.RelativeLayout.LayoutParams giftNumberParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			int marginHeight = getResources().getDimensionPixelSize(
					R.dimen.bobo_live_gift_margin_height);
			int height = KeyboardUtils.getScreenSize(this).y;
			giftNumberParams.setMargins(0, marginHeight + videoHeight - height,
					0, 0);
			giftNumberView.setLayoutParams(giftNumberParams);
		} catch (Exception e) {
		}

		// The pager starts hidden; selectBottomTab calls showViewPager, which makes it visible.
		bottomViewPager.setVisibility(View.GONE);
	}

	/**
	 * 加载直播广告配置
	 */
	private void loadAdConfig() {
		String adConfigUrl = ApiUrls.BASE_URL + "/spe-data/api/activityAppLiveConf/getActivityAppLive.htm";
		// The left ad views are bound here, not in initViews. Their click branch reads adConfig
		// and anchor, so the layout only becomes clickable after room info has loaded and called
		// this method.
		adLeftLayout = (RelativeLayout) findViewById(R.id.live_ad_left_relativeLayout);
		adLeftText = (TextView) findViewById(R.id.live_ad_left_text);
		adLeftLayout.setOnClickListener(this);

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The query holds position 1 and the room id. The reply goes to BannerResponseHandler,
		// while reloadAdConfig sends the same request to BannerLogResponseHandler.
		params.put("position", 1);
		params.put("roomId", roomId);
		HttpClient.get(adConfigUrl, params, new BannerResponseHandler(this));
	}

	private void loadAnchorAndRoomInfo() {
		// Skips the request when the video fragment was not found in the layout.
		if (videoFragment == null) {
			return;
		}
		String url = ApiUrls.BASE_URL + "/spe-data/api/room/getAnchorAndRoomInfo.htm";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("roomId", roomId);
		HttpClient.get(url, params, new RoomInfoResponseHandler(this));
	}

	/**
	 * 点击关注/取消关注
	 */
	private void onFollowClick() {

		// With no anchor, room info has not loaded and there is nothing to follow.
		if (anchor == null) {
			return;
		}

		// Guests get a login prompt dialog instead of a follow action.
		if (!LoginInfo.isLogin()) {
			LoginPromptDialogFragment loginPrompt = new LoginPromptDialogFragment();
			loginPrompt.show(fragmentManager, "loginWindowDialogFragment");
			return;
		}

		if (anchor != null) {

			// The ids are compared as text. In the follow branches the anchor id must be numeric
			// text, because Long.parseLong throws otherwise; onClick catches and prints that
			// exception.
			if (anchor.getUserId().equals(user.getUserId())) {
				Toast.makeText(this,
						getResources().getString(R.string.bobo_toast_not_follow_self),
						Toast.LENGTH_LONG).show();
			} else if (!anchor.isFollowed()) {
				FollowAction followAction = new FollowAction();
				followAction.setFollowId(Long.parseLong(anchor.getUserId()));
				// The request travels as a chat message; the icon and count change only when
				// onFollowResult is later called with the outcome.
				sendChatMessage(followAction.toString());
			} else {
				UnFollowAction unFollowAction = new UnFollowAction();
				unFollowAction.setFollowId(Long.parseLong(anchor.getUserId()));
				sendChatMessage(unFollowAction.toString());
			}
		}
	}

	/**
	 * 更新关注按钮状态
	 */
	private void updateFollowIcon() {

		// anchor must be non-null here; onFollowResult and onRoomInfo reach this only after anchor
		// has been set.
		boolean isFollowed = anchor.isFollowed();

		if (followImage != null) {
			followImage
					.setImageResource(isFollowed ? R.drawable.bobo_live_middle_nav_follow_heart_followed
							: R.drawable.bobo_live_middle_nav_follow_heart_unfollow);
		}
	}

	/**
	 * 注册网络状态变化广播
	 */
	private void registerNetReceiver() {

		IntentFilter connectionFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Called from onResume; onPause unregisters the same receiver instance.
		registerReceiver(connectionReceiver, connectionFilter);
	}

	/**
	 * 刷新关注按钮状态
	 */
	private void refreshFollowIcon() {

		boolean isFollowed = anchor.isFollowed();

		if (followImage != null) {
			followImage
					.setImageResource(isFollowed ? R.drawable.bobo_live_middle_nav_follow_heart_followed
							: R.drawable.bobo_live_middle_nav_follow_heart_unfollow);
		}
	}

	private boolean isEmojiWindowShowing() {
		if (speakFragment != null) {
			// speakFragment's view must already be created, because getView() is dereferenced
			// directly.
			RelativeLayout layout = (RelativeLayout) speakFragment.getView()
					.findViewById(R.id.live_emoji_window);
			return layout.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	/**
	 * 底部TAB变化响应
	 * 
	 * @param newPageSelected
	 */
	final void updateBottomNav(int newPageSelected) {
		// Takes tab codes, not pager indexes: 0 public chat, 12 contribution, 2 audience, 3 more.
		// Each case selects exactly one nav item and its image; any other value leaves the
		// selection as it was.
		switch (newPageSelected) {
		case 0:
			publicChatNav.setSelected(true);
			contributeNav.setSelected(false);
			audienceNav.setSelected(false);
			moreNav.setSelected(false);
			publicChatNavImage.setSelected(true);
			contributeNavImage.setSelected(false);
			audienceNavImage.setSelected(false);
			moreNavImage.setSelected(false);
			break;
		case 12:
			publicChatNav.setSelected(false);
			contributeNav.setSelected(true);
			audienceNav.setSelected(false);
			moreNav.setSelected(false);
			publicChatNavImage.setSelected(false);
			contributeNavImage.setSelected(true);
			audienceNavImage.setSelected(false);
			moreNavImage.setSelected(false);
			break;
		case 2:
			publicChatNav.setSelected(false);
			contributeNav.setSelected(false);
			audienceNav.setSelected(true);
			moreNav.setSelected(false);
			publicChatNavImage.setSelected(false);
			contributeNavImage.setSelected(false);
			audienceNavImage.setSelected(true);
			moreNavImage.setSelected(false);
			break;
		case 3:
			publicChatNav.setSelected(false);
			contributeNav.setSelected(false);
			audienceNav.setSelected(false);
			moreNav.setSelected(true);
			publicChatNavImage.setSelected(false);
			contributeNavImage.setSelected(false);
			audienceNavImage.setSelected(false);
			moreNavImage.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 记录进入直播间历史，本地保存
	 */
	private void recordWatchHistory() {
		// Reads anchor fields, so it must run after onRoomInfo has parsed the anchor. The anchor's
		// user id must be numeric text for Long.parseLong.
		WatchHistory watchHistory = new WatchHistory();
		watchHistory.setRoomId(roomId);
		watchHistory.setUserId(Long.parseLong(anchor.getUserId()));
		watchHistory.setAnchorLevel(anchor.getAnchorLevel());
		watchHistory.setAvatar(anchor.getAvatar());
		watchHistory.setUserNum(anchor.getUserNum());
		watchHistory.setNick(anchor.getNick());
		watchHistory.setRoomType(roomType);
		watchHistoryRecorder.saveHistory(watchHistory);
	}

	public final void onPageReset() {
	}

	final void onBeforeToggleControls() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPublicChatInForeground() {
		// True only when this activity is the top activity of the most recent task and the public
		// chat tab is active.
		return isActivityOnTop() && isPublicChatShown();
	}

	/**
	 * 重新加载直播广告配置
	 */
	public void reloadAdConfig() {
		// Repeats the loadAdConfig request without binding the left ad views again.
		String adConfigUrl = ApiUrls.BASE_URL + "/spe-data/api/activityAppLiveConf/getActivityAppLive.htm";

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("position", 1);
		params.put("roomId", roomId);
		HttpClient.get(adConfigUrl, params, new BannerLogResponseHandler(this));

		// A visible ad page is reloaded by calling loadPage with a null argument.
		if (adWebViewFragment.isVisible()) {
			adWebViewFragment.loadPage(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPreviewMode() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserInfo getAnchorUserInfo() {
		return anchorUserInfo;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showGiftPanel() {
		if (giftPanelFragment != null) {
			// Opening the panel clears the gift tip dot first.
			showGiftTip(false);
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.bobo_slide_in_bottom,
							R.anim.bobo_slide_out_bottom)
					.show(giftPanelFragment).commitAllowingStateLoss();
		}
	}

	public GuardInfoEntity getGuardInfo() {
		return guardInfo;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refreshGiftPanel() {
		if (giftPanelFragment != null) {
			giftPanelFragment.refresh();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideGiftPanel() {
		// Hides only when the panel exists and is currently visible, so a repeated call commits
		// nothing.
		if (giftPanelFragment != null && giftPanelFragment.isVisible()) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.bobo_slide_in_bottom,
							R.anim.bobo_slide_out_bottom)
					.hide(giftPanelFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideComboAnimation() {
		// Hiding uses slide-out-left and showing uses slide-out-right as the exit animation; both
		// use slide-in-left on entry.
		if (comboAnimationFragment != null) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.bobo_slide_in_left,
							R.anim.bobo_slide_out_left)
					.hide(comboAnimationFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showComboAnimation() {
		if (comboAnimationFragment != null) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.bobo_slide_in_left,
							R.anim.bobo_slide_out_right)
					.show(comboAnimationFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEffectOn() {
		return effectOn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isControlsVisible() {
		return controlsVisible;
	}

	/**
	 * 校验用户登录信息
	 */
	public void validateToken() {
		// Sends the stored token, timestamp, user id and random value from LoginInfo;
		// TokenValidateCallback handles the reply.
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("token", LoginInfo.getNewToken());
		requestParams.put("timestamp", LoginInfo.getTimestamp());
		requestParams.put("userid", LoginInfo.getUserId());
		requestParams.put("random", LoginInfo.getRandom());
		HttpClient.get(ApiUrls.TOKEN_CHECK_URL,
				requestParams, new TokenValidateCallback(this));
	}

	/**
	 * 延时1秒查询余额
	 */
	@Override
	public void startBalanceQuery() {
		Logger.debug("devlog", "开始查询余额延时---->");
		// BalanceQueryTask runs on the main handler 1000 ms after this call.
		if (handler != null) {
			handler.postDelayed(new BalanceQueryTask(this), 1000L);
		}
	}

	/**
	 * 支持礼物发送流程处理
	 */
	@Override
	public void startGiftSend() {
		// Payment preparation is handed to GiftSender, and PayResultCallback receives its result.
		GiftSender.prepare(this, new PayResultCallback(this));
	}

	/**
	 * 显示重复登录对话框
	 */
	public void showRepeatLoginDialog() {

		// The pending reconnect is removed and the player released before the dialog appears, so
		// no retry reconnects after a repeat-login notice.
		delayHandler.removeCallbacks(pendingTask);
		releasePlayer();

		RepeatLoginDialogFragment dialogFragment = new RepeatLoginDialogFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(dialogFragment, "liveRepeatDialogFragment");
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 面板数据加载完成，相关面板都就绪后加载房间信息
	 */
	@Override
	public void onPanelLoaded(int flag) {
		// Flags set ready states: 1 net, 2 audience, 3 more, 12 contribution, 20 room info. Only
		// 20, 12 and 2 gate loading. For example, calls with 2, 12 and then 20 start the load on
		// the third call, and each later call, with all three still set, starts it again.
		switch (flag) {
		case 1:
			netReady = true;
			break;
		case 2:
			audienceReady = true;
			break;
		case 3:
			moreReady = true;
			break;
		case 12:
			contributeReady = true;
			break;
		case 20:
			roomInfoReady = true;
			break;
		default:
			break;
		}
		if (roomInfoReady && contributeReady && audienceReady) {
			loadAnchorAndRoomInfo();
			fetchRoomStatus();
		}
	}

	/**
	 * 主播等级积分刷新
	 */
	public void updateAnchorLevel(int anchorLevel, int anchorLevelScore) {
		// Updates the cached anchor only; no view is refreshed here.
		anchor.setAnchorLevel(anchorLevel);
		anchor.setUpAnchorLevelScore(anchorLevelScore);
	}

	/**
	 * 网络判断切换（2g,3g,4g）
	 */
	@Override
	public void onNetChange(int netType, boolean enable) {

		// Both branches stop playback and drop the chat connection first; only the connected
		// branch calls refreshAll to rebuild.
		if (!enable) {

			Logger.debug("onNetChange", "断线----->");

			videoFragment.stopPlayback();
			disconnectChat();
			Toast.makeText(this,
					getResources().getString(R.string.bobo_toast_net_disconnect),
					Toast.LENGTH_LONG).show();
		} else {

			Logger.debug("onNetChange", "连上----->");
			videoFragment.stopPlayback();
			disconnectChat();

			// A netType of 0 adds an extra toast before the reload.
			if (netType == 0) {
				Toast.makeText(this,
						getResources().getString(R.string.bobo_toast_use_2g_3g_4g_net),
						Toast.LENGTH_LONG).show();
			}
			refreshAll();
		}
	}

	public void setAnchor(LiveAnchor anchor) {
		this.anchor = anchor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAtUser(SpeaktoUser atUser) {
		this.atUser = atUser;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setSofaList(List<SofaEntity> sofaList) {
		this.sofaList = sofaList;
	}

	public void setLiveJson(JSONObject liveJson) {
		this.liveJson = liveJson;
	}

	public void setLiveStreaming(boolean liveStreaming) {
		isLiveStreaming = liveStreaming;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LiveAnchor getAnchor() {
		return anchor;
	}

	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
		// Forwarded only when the audience fragment has been created in initBottomPager.
		if (audienceFragment != null) {
			audienceFragment.setAudienceCount(onlineCount);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPrivateUser(SpeaktoUser privateUser) {
		this.privateUser = privateUser;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setGiftList(List<Gift> giftList) {
		this.giftList = giftList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMessage(JSONObject object) {
		// Every socket message goes to LiveMessageDispatcher, which calls back into the handler
		// methods of this activity.
		chatManager.handleMessage(object);
	}

	/**
	 * 关注/取消关注结果处理
	 */
	public void onFollowResult(boolean followed) {
		if (followed) {
			// The local follower count moves by one in either direction and the follow state
			// flips. The plugin agent then receives the action name with the anchor id, and
			// finally the icon is redrawn.
			anchor.setFollowedCount(anchor.getFollowedCount() + 1);
			anchor.setFollowed(true);
			Toast.makeText(this,
					getResources().getString(R.string.bobo_follow_success),
					Toast.LENGTH_SHORT).show();
			PlugOSGIServiceAgent.sendFocusActionCallBack("action_follow", anchor.getUserId());
		} else {
			anchor.setFollowedCount(anchor.getFollowedCount() - 1);
			anchor.setFollowed(false);
			Toast.makeText(this,
					getResources().getString(R.string.bobo_not_follow_success),
					Toast.LENGTH_SHORT).show();
			PlugOSGIServiceAgent.sendFocusActionCallBack("action_cancel_follow", anchor.getUserId());
		}
		updateFollowIcon();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showMorePanel(int tabIndex) {

		// Clears any back-stack pages so the bottom container starts clean.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			popAllBackStack();
		}
		onPeroidPageReset();
		// The bottom fragment container replaces the pager, and the nav marks "more" as selected.
		showBottomFragment();
		updateBottomNav(3);
		isPublicChatMode = false;
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// Only tabIndex 4 shows the speak input with the private chat and clears the private chat
		// tip; any other value hides the speak input.
		if (tabIndex == 4) {
			transaction.show(speakFragment).show(privateChatFragment);
			showPrivateChatTip(false);
		} else {
			transaction.hide(speakFragment);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Room getRoom() {
		return room;
	}

	/**
	 * 解析房间、主播及当前用户信息并刷新界面
	 */
	public void onRoomInfo(JSONObject obj) {
		try {
			// respBody must contain room, user, guardPrince, roomNum, anchorLevelConfig, and
			// anchor or owner. A missing key throws, and the catch below stops processing at that
			// point, leaving earlier fields already set.
			JSONObject respBody = obj.getJSONObject("respBody");
			JSONObject roomJsonObject = respBody.getJSONObject("room");
			JSONObject userJsonObject = respBody.getJSONObject("user");
			if (respBody.has("live")) {
				// liveJson is replaced only when the response carries a live object; otherwise any
				// earlier value stays.
				liveJson = respBody.getJSONObject("live");
			}
			guardPrinceInfo = respBody.getString("guardPrince");
			room = AnchorParser.parseRoom(roomJsonObject);
			roomInfoLoaded = true;
			onRoomLoaded(roomJsonObject);
			setSofaList(AnchorParser.parseSofaList(respBody));
			// Toggling here flips the controls from whatever state they are in, and on the first
			// show schedules the auto-hide.
			toggleControls();
			JSONObject anchorJsonObject;
			// A liveId of -1 marks a room with no current broadcast: the room owner is parsed as
			// the anchor, isLiveStreaming becomes false and the rest animation plays.
			if (room.getLiveId() != -1L) {
				anchorJsonObject = respBody.getJSONObject("anchor");
				anchor = AnchorParser.parseLiveAnchor(anchorJsonObject);
				isLiveStreaming = true;
			} else {
				anchorJsonObject = respBody.getJSONObject("owner");
				anchor = AnchorParser.parseLiveAnchor(anchorJsonObject);
				isLiveStreaming = false;
				videoFragment.showRestAnimation();
			}
			// The same anchor object also serves as the anchor's UserInfo returned by
			// getAnchorUserInfo.
			anchorUserInfo = anchor;
			// Watch history reads anchor and roomType, so it must follow anchor parsing.
			recordWatchHistory();
			// Sets both audience labels from the server count, which addAudience and
			// removeAudience then adjust.
			setAudienceCount(respBody.getInt("roomNum"));
			setFlowerCount(anchor.getFreeGiftTotal());
			anchorNameText.setText(NickUtils.decode(anchor.getNick()));
			int identifier;
			// The badge drawable is chosen by name. Anchor level 5 gives bobo_anchor5; a level of
			// -1 or lower switches to the wealth badge, for example bobo_wealth3.
			if (anchor.getAnchorLevel() > -1) {
				identifier = getResources().getIdentifier(
						"bobo_anchor" + anchor.getAnchorLevel(), "drawable",
						getPackageName());
			} else {
				identifier = getResources().getIdentifier(
						"bobo_wealth" + anchor.getWealthLevel(), "drawable",
						getPackageName());
			}
			// getIdentifier 找不到资源时返回 0
			if (identifier != 0) {
				anchorNameText.append("  ");
				anchorNameText.append(BadgeSpanFactory.drawableToSpan(this, identifier));
			}
			int provinceId = anchor.getProvinceId();
			int cityId = anchor.getCityId();
			String province = RegionQuery.queryProvinceName(this, provinceId);
			String city = RegionQuery.queryCityName(this, cityId);
			// The location shows province and city names looked up by id, joined by one space.
			anchorLocationText.setText(province + " " + city);
			// The current user is parsed with the anchor JSON passed as the second argument.
			user = AnchorParser.parseUser(userJsonObject, anchorJsonObject);
			userLoaded = true;
			// Panels that depend on the current user are refreshed only after userLoaded is set.
			audienceFragment.reloadLists();
			contributeFragment.requestRanks();
			startBalanceQuery();
			// The gift panel shows the parsed user's balance at once; the delayed balance query
			// started just before may update it later.
			giftPanelFragment.updateCoinBalance(user.getBoquan());
			giftPanelFragment.requestGiftListAll();
			// Guard info is requested over chat; its reply supplies the item that onActivityResult
			// checks purchases against.
			sendChatMessage(new GuardInfoAction().toString());
			anchorLevelConfig = respBody.getJSONObject("anchorLevelConfig");
			// Users whose type is not -1 and whose wealth level is 1 or higher get an entry
			// message. item_type 0 is written into the response, the car image load starts when a
			// car is present, and the whole response is posted to public chat.
			if (user.getType() != -1 && user.getWealthLevel() >= 1) {
				obj.put("item_type", 0);
				if (respBody.has("car")) {
					loadCarImage(respBody, obj.getJSONObject("respHeader"));
				}
				publicChatFragment.addMessage(obj.toString());
			}
			refreshFollowIcon();
			JSONArray eventBadgeList = user.getEventBadgeList();
			// The banner config is requested only after room info has loaded, so the ad links can
			// include the anchor id.
			loadAdConfig();
			if (eventBadgeList != null && eventBadgeList.length() != 0) {
				// 预加载未缓存的活动徽章图标
				for (int i = 0; i < eventBadgeList.length(); i++) {
					String iconUrl = eventBadgeList.getJSONObject(i).getString("iconUrl");
					if (!NickUtils.isEmpty(iconUrl)) {
						File file = ImageLoader.getInstance().getDiskCache().get(iconUrl);
						if (file == null || !file.exists()) {
							ImageLoader.getInstance().loadImage(iconUrl, imageOptions, null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showPrivateChatTip(boolean show) {
		// INVISIBLE keeps the tip's layout space, unlike GONE.
		if (show) {
			privateChatMsgTip.setVisibility(View.VISIBLE);
		} else {
			privateChatMsgTip.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SpeaktoUser getAtUser() {
		return atUser;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectBottomTab(int tabIndex) {
		showViewPager();
		if (bottomViewPager.getCurrentItem() == 3
				&& tabIndex == 3) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.hide(speakFragment);
			transaction.commitAllowingStateLoss();
		}
		// Maps tab codes to pager pages: 0 to 0, 12 to 1, 2 to 2. Code 3 calls showMorePanel(4),
		// which shows the speak input with the private chat. Only tab 0 turns public chat mode on
		// and shows the speak input in public mode.
		switch (tabIndex) {
		case 0:
			bottomViewPager.setCurrentItem(0, true);
			isPublicChatMode = true;
			fragmentManager.beginTransaction().show(speakFragment).commitAllowingStateLoss();
			// After switching the speak input to public chat and updating its hint, the chat list
			// scrolls to its newest message.
			speakFragment.switchToPublicChat();
			speakFragment.updateHint();
			publicChatFragment.scrollToBottom();
			break;
		case 2:
			bottomViewPager.setCurrentItem(2, true);
			isPublicChatMode = false;
			break;
		case 12:
			bottomViewPager.setCurrentItem(1, true);
			isPublicChatMode = false;
			break;
		case 3:
			showMorePanel(4);
			break;
		default:
			break;
		}
	}

	public void handleBroadcast(JSONObject obj) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showGiftTip(boolean show) {
		if (show) {
			giftMsgTip.setVisibility(View.VISIBLE);
		} else {
			giftMsgTip.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SpeaktoUser getPrivateUser() {
		return privateUser;
	}

	/**
	 * 设置观众人数
	 * 
	 * @param audienceCount
	 */
	public void setAudienceCount(int audienceCount) {
		this.audienceCount = audienceCount;
		// Both labels show the same number; the bottom one adds a unit string resource.
		audienceCountText.setText(this.audienceCount
				+ getResources().getString(R.string.bobo_ren));
		topAudienceCountText.setText("" + this.audienceCount);
	}

	public void onGiftComboMessage(JSONObject obj) {
		try {
			JSONObject respBody = obj.getJSONObject("respBody");
			// Messages with a null fromUser are skipped; any exception in this method is swallowed
			// by the empty catch below.
			if (!respBody.isNull("fromUser")) {
				Logger.debug("devlog", "giftComboMsg------>");
				JSONObject fromUserJsonObject = respBody
						.getJSONObject("fromUser");
				final int giftId = respBody.getInt("giftId");
				final int quantity = respBody.getInt("quantity");
				final int combo = respBody.getInt("combo");

				Gift gift = null;

				// Scans the whole list and keeps the last entry with a matching id; giftList must
				// have been set through setGiftList before combo messages arrive.
				for (int i = 0; i < giftList.size(); i++) {
					Gift temp = giftList.get(i);
					if (temp.getGiftId() == giftId) {
						gift = temp;
					}
				}
				final User fromUser = new User();
				// The nick is decoded only when present; otherwise the User keeps its default
				// nick.
				if (!fromUserJsonObject.isNull("nick")) {
					String nick = NickUtils.decode(fromUserJsonObject
							.getString("nick")).toString();
					fromUser.setNick(nick);
				}
				// The gift image loads asynchronously; GiftImageListener receives sender, gift,
				// combo and quantity to show the combo once the bitmap is ready.
				ImageLoader.getInstance().loadImage((gift.getImageUrl()),
						new GiftImageListener(this, fromUser, gift, combo, quantity));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPanelShown(boolean show) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User getCurrentUser() {
		return user;
	}

	/**
	 * 增加观众人数
	 */
	public void addAudience(int count) {
		// Adds to the running count and rewrites both labels; removeAudience is the same step with
		// subtraction.
		audienceCount = audienceCount + count;
		audienceCountText.setText(audienceCount
				+ getResources().getString(R.string.bobo_ren));
		topAudienceCountText.setText("" + audienceCount);
	}

	/**
	 * 根据 soilRoomSize 选择播放的房屋动画
	 * 
	 * @param jsonObj
	 */
	public void onSoilRoomMessage(JSONObject jsonObj) {
		try {
			JSONObject respBody = jsonObj.getJSONObject("respBody");
			if (!respBody.isNull("room")) {
				JSONObject room = respBody.getJSONObject("room");
				int roomCount = room.getInt("soilRoomSize");
				Logger.debug("devlog", "roomCount----->" + roomCount);
				String gifName = null;
				// Picks the animation from the count's remainder modulo 125. 250 leaves 0, giving
				// huangjinwu; 150 leaves 25, divisible by 25, giving yinlingge; 130 leaves 5,
				// giving tongquelou; 7 gives tufang. Zero or negative counts enqueue nothing.
				if (roomCount > 0) {
					if (roomCount % 125 == 0) {
						gifName = "huangjinwu";
					} else if (roomCount % 125 % 25 == 0) {
						gifName = "yinlingge";
					} else if (roomCount % 125 % 5 == 0) {
						gifName = "tongquelou";
					} else {
						gifName = "tufang";
					}
				}
				if (gifName != null) {
					Gift gif = new Gift();
					// The placeholder gift carries id 0, and the animation name is passed
					// separately to enqueueGift.
					gif.setGiftId(0);
					if (getGiftAnimationFragment() != null) {
						getGiftAnimationFragment().enqueueGift(gif, 0, gifName);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void finish() {
		// Cleanup runs after super.finish(). The reconnect task is cancelled, app status is reset
		// to -1 (onCreate set it to roomId), the plugin is told the room closed, chat is dropped,
		// this listener leaves the receiver's shared list, and the timer and player are torn down.
		super.finish();
		if (delayHandler != null) {
			delayHandler.removeCallbacks(pendingTask);
		}
		applicationUtils.setStatus(-1);
		PlugOSGIServiceAgent.sendCloseRoomActionCallBack();
		disconnectChat();
		ConnectionChangeReceiver.listeners.remove(this);
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		if (videoFragment != null) {
			videoFragment.teardown();
		}
		System.gc();
	}

	/**
	 * 减少观众人数
	 */
	public void removeAudience(int count) {
		audienceCount = audienceCount - count;
		audienceCountText.setText(audienceCount
				+ getResources().getString(R.string.bobo_ren));
		topAudienceCountText.setText("" + audienceCount);
	}

	public void onRoomLoaded(JSONObject room) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLiveStreaming() {
		return isLiveStreaming;
	}

	public void setFlowerCount(int flowerCount) {
		// Writes a plain integer so addFlowerCount can parse the label back.
		flowerCountText.setText("" + flowerCount);
	}

	public void handleRoomNotice(JSONObject respBody) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUserLoaded() {
		return userLoaded;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getGuardPrinceInfo() {
		return guardPrinceInfo;
	}

	public void addFlowerCount(int count) {
		// Reads the current label back as a number, so the label must hold only digits, as
		// setFlowerCount writes. For example "120" plus 5 shows 125.
		int flowerCount = Integer.valueOf((String) flowerCountText.getText()).intValue() + count;
		flowerCountText.setText("" + flowerCount);
	}

	public void handleRoomEvent(JSONObject respBody) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return
	 */
	@Override
	public LivePlayerVideoFragment getVideoFragment() {
		return videoFragment;
	}

	public PublicChatFragment getPublicChatFragment() {
		return publicChatFragment;
	}

	public PrivateChatFragment getPrivateChatFragment() {
		return privateChatFragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LiveSpeakFragment getSpeakFragment() {
		return speakFragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LiveGiftFragment getGiftPanelFragment() {
		return giftPanelFragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LiveGiftAnimationFragment getGiftAnimationFragment() {
		return giftAnimationFragment;
	}

	/**
	 * 我要守护购买结果处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "onActivityResult--Code-->" + requestCode + "sdfd" + resultCode);
		// Only result code 10001 is processed; every other result is ignored.
		if (resultCode == 10001) {
			Logger.debug(TAG, "onActivityResult---->2");
			int itemId = data.getIntExtra("itemId", 0);
			int guardPriceMonth = data.getIntExtra("guardPriceMonth", 0);
			int guardPriceYear = data.getIntExtra("guardPriceYear", 0);
			int quantity = data.getIntExtra("quantity", 0);
			String unit = data.getStringExtra("unit");
			String userId = data.getStringExtra("userId");
			String newToken = data.getStringExtra("newToken");
			// Monthly guards accept 1 to 11 and yearly guards 1 to 2; unit "m" with 12 is
			// rejected. unit must be non-null here, because equals is called on it.
			if (unit.equals("m") && (quantity > 11 || quantity <= 0)) {
				Toast.makeText(
						this,
						getResources().getString(R.string.bobo_live_open_guard_failed),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (unit.equals("y") && (quantity > 2 || quantity <= 0)) {
				Toast.makeText(
						this,
						getResources().getString(R.string.bobo_live_open_guard_failed),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The returned user id and token must both match the logged-in session.
			if (userId == null || !userId.equals(LoginInfo.getUserId())
					|| newToken == null
					|| !newToken.equals(LoginInfo.getNewToken())) {
				Toast.makeText(
						this,
						getResources().getString(R.string.bobo_live_open_guard_failed),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The item must be nonzero and equal the guard item loaded for this room;
			// getGuardInfo() must return non-null here.
			if (itemId == 0 || itemId != getGuardInfo().getItemId()) {
				Toast.makeText(
						this,
						getResources().getString(R.string.bobo_live_open_guard_failed),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The purchase is sent as a chat action only after every check above has passed.
			BuyGuardAction buyAction = new BuyGuardAction();
			buyAction.setItemId(itemId);
			buyAction.setQuantity(quantity);
			buyAction.setUnit(unit);
			sendChatMessage(buyAction.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the topmost layer first: gift number input, then gift panel, private chat
		// and ad page. After that it hides the controls if they are shown, then pops the back
		// stack, and only then finishes the activity.
		if (giftPanelFragment.getNumberSendFragment().isVisible()) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.bobo_slide_in_right,
							R.anim.bobo_slide_out_right)
					.hide(giftPanelFragment.getNumberSendFragment()).commitAllowingStateLoss();
			// Soft input mode is set again so the keyboard stays hidden while the window resizes
			// for input.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else if (giftPanelFragment.isVisible()) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.bobo_slide_in_bottom,
							R.anim.bobo_slide_out_bottom)
					.hide(giftPanelFragment).commitAllowingStateLoss();
		} else if (getPrivateChatFragment() != null
				&& getPrivateChatFragment().isVisible()) {
			// Leaving private chat hides the speak input and brings the pager back, which also
			// hides the private chat fragment.
			fragmentManager.beginTransaction().hide(speakFragment)
					.commitAllowingStateLoss();
			showViewPager();
		} else if (adWebViewFragment.isVisible()) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.bobo_slide_in_bottom,
							R.anim.bobo_slide_out_bottom)
					.hide(adWebViewFragment).commitAllowingStateLoss();
		} else {
			if (controlsVisible) {
				toggleControls();
			} else {
				if (!handleBackStack()) {
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Any exception in a click branch is caught and printed, so one failing branch does not
		// crash the activity.
		try {
			int id = view.getId();
			// Tapping the video closes input and the emoji window before toggling the controls.
			if (id == R.id.live_video_part_relativeLayout) {
				speakFragment.closeInput();
				speakFragment.hideEmojiWindow();
				toggleControls();
			} else if (id == R.id.live_video_back_imageview) {
				finish();
			} else if (id == R.id.live_special_effect_switcher_imageview) {
				if (effectOn) {
				}
				// Toggles the effect flag. The toast describes the new state, and the icon then
				// offers the opposite action.
				effectOn = !effectOn;
				String tips;
				if (!effectOn) {
					tips = getResources().getString(
							R.string.bobo_live_close_effect_success_toast);
				} else {
					tips = getResources().getString(
							R.string.bobo_live_open_effect_success_toast);
				}
				Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
				specialEffectSwitcherImage
						.setImageResource(effectOn ? R.drawable.bobo_live_special_effect_close_selector
								: R.drawable.bobo_live_special_effect_open_selector);
			} else if (id == R.id.live_zoom_imageview) {
			} else if (id == R.id.live_close_imageview) {
				finish();
			} else if (id == R.id.live_middle_nav_follow_image) {
				onFollowClick();
			} else if (id == R.id.live_middle_nav_public_chat) {
				// Each nav tab clears the back stack, selects its tab code, and closes the input
				// and emoji window; only public chat also focuses the chat input.
				if (fragmentManager.getBackStackEntryCount() > 0) {
					popAllBackStack();
				}
				selectBottomTab(0);
				speakFragment.closeInput();
				speakFragment.hideEmojiWindow();
				speakFragment.focusPublicChat();

			} else if (id == R.id.live_middle_nav_contribute) {
				if (fragmentManager.getBackStackEntryCount() > 0) {
					popAllBackStack();
				}
				selectBottomTab(12);
				speakFragment.closeInput();
				speakFragment.hideEmojiWindow();
			} else if (id == R.id.live_middle_nav_audience) {
				if (fragmentManager.getBackStackEntryCount() > 0) {
					popAllBackStack();
				}
				selectBottomTab(2);
				speakFragment.closeInput();
				speakFragment.hideEmojiWindow();
			} else if (id == R.id.live_middle_nav_more) {
				if (fragmentManager.getBackStackEntryCount() > 0) {
					popAllBackStack();
				}
				selectBottomTab(3);
				speakFragment.closeInput();
				speakFragment.hideEmojiWindow();
			} else if (id == R.id.live_ad_left_relativeLayout) {
				if (adConfig != null && adConfig.getInt("respCode") == 200) {
					JSONObject result = adConfig.getJSONObject("result");
					int type = result.getInt("picLinkTargetType");
					String picLink = result.getString("picLink");
					// The user, anchor and room ids are appended as query parameters, starting
					// with & when the link already has a query and with ? when it has none.
					if (picLink.contains("?")) {
						picLink += "&userId=" + LoginInfo.getUserId();
						picLink += "&anchorUserId=" + anchor.getUserId();
						picLink += "&roomId=" + roomId;
					} else {
						picLink += "?userId=" + LoginInfo.getUserId();
						picLink += "&anchorUserId=" + anchor.getUserId();
						picLink += "&roomId=" + roomId;
					}

					// Type 0 opens the link in the in-room ad web view; type 1 opens
					// SpecialActivity with the link and title. Any other type does nothing.
					if (type == 0) {
						adWebViewFragment.loadPage(picLink);
						fragmentManager
								.beginTransaction()
								.setCustomAnimations(R.anim.bobo_slide_in_bottom,
										R.anim.bobo_slide_out_bottom)
								.show(adWebViewFragment).commitAllowingStateLoss();
					}

					if (type == 1) {
						Intent intent = new Intent(LiveActivity.this,
								SpecialActivity.class);
						intent.putExtra("url", picLink);
						intent.putExtra("title",
								result.getString("activityTitle"));
						startActivity(intent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before super.onCreate and setContentView add
		// content to the window.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// FULL_WAKE_LOCK keeps the screen on while the room is shown; it is acquired in onResume
		// and released in onPause.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "LiveRoom");

		if (savedInstanceState != null) {
			roomId = savedInstanceState.getInt("roomId");
			roomType = savedInstanceState.getInt("roomType");
		}
		try {
			// Intent extras override the saved state only when they carry a room id other than -1.
			if (getIntent().getIntExtra("roomId", -1) != -1) {
				roomId = getIntent().getIntExtra("roomId", -1);// 主播房间Id
				roomType = getIntent().getIntExtra("roomType", 0);
				isFromLiveRemind = getIntent().getBooleanExtra(
						"isFromLiveRemind", false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// App status holds the room id while this screen is open; finish sets it back to -1.
		applicationUtils.setStatus(roomId);

		setContentView(R.layout.bobo_live);

		fragmentManager = getSupportFragmentManager();
		// Order matters: initViews binds the pager and nav views, the dispatcher is created,
		// initFragments finds speakFragment, and initBottomPager then uses all of them.
		initViews();
		chatManager = new LiveMessageDispatcher(this);
		initFragments();
		initBottomPager();

		// Adds this activity to the receiver's shared static listener list for onNetChange
		// callbacks; finish removes it.
		ConnectionChangeReceiver.listeners.add(this);
		startHeartbeat();
		gestureDetector = new GestureDetector(this, this);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes at a quarter of width and height, one sixteenth of the
		// pixels.
		options.inSampleSize = 4;
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.decodingOptions(options)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.build();
		// The history store must exist before onRoomInfo calls recordWatchHistory.
		watchHistoryRecorder = new WatchHistoryStore(this);

		checkNetworkState();

		validateToken();

		// The first reconnect attempt is scheduled 7 seconds after creation and counts toward the
		// five-post limit.
		pendingTask = new SocketReconnectTask(this);
		postRefreshTask(pendingTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,

	float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first hides an open emoji window and consumes the key, before onBackPressed handles
		// any other layer.
		if (keyCode == KeyEvent.KEYCODE_BACK && isEmojiWindowShowing()) {
			RelativeLayout layout = (RelativeLayout) speakFragment.getView()
					.findViewById(R.id.live_emoji_window);
			layout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		try {
			// A true "success" extra clears the user, drops chat, and reloads room status and the
			// speak panel.
			if (getIntent().getBooleanExtra("success", false)) {
				user = null;
				disconnectChat();
				fetchRoomStatus();
				speakFragment.refresh();
				Logger.info("devtrace",
						"liveSpeakFragment.refresh()");
			} else {
				int newRoomId = getIntent().getIntExtra("roomId", 0);
				// A different nonzero room id restarts the screen: this instance finishes and a
				// new one starts with the new id and isFromLiveRemind set to true.
				if (newRoomId != 0 && newRoomId != roomId) {
					roomId = newRoomId;
					isFromLiveRemind = false;
					finish();
					Intent newIntent = new Intent(this, LiveActivity.class);
					newIntent.putExtra("roomId", newRoomId);
					newIntent.putExtra("isFromLiveRemind", true);
					startActivity(newIntent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (connectionReceiver != null) {
			// Unregisters the receiver registered in onResume; the two calls stay paired across
			// the lifecycle.
			unregisterReceiver(connectionReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		registerNetReceiver();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the video closes input first; the gesture detector's result is returned,
		// and every gesture callback in this class returns false.
		speakFragment.closeInput();
		speakFragment.hideEmojiWindow();
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public int getRoomId() {
		return roomId;
	}

	@Override
	public String getVideoUrl() {
		return videoUrl;
	}

	@Override
	public boolean isPublicChatShown() {
		return isPublicChatMode;
	}

	@Override
	public boolean isLandscapeMode() {
		return false;
	}

	/**
	 * 弹出回退栈，栈空时显示底部ViewPager
	 * 
	 * @return 是否处理了回退
	 */
	public boolean handleBackStack() {

		// Pops one entry and shows the pager again when that empties the stack. It returns false
		// when nothing was popped, which lets onBackPressed finish.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
			if (fragmentManager.getBackStackEntryCount() == 0) {
				showViewPager();
			}
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void popAllBackStack() {
		// Pops until the stack is empty; after the last pop the speak input is hidden and the
		// pager shown.
		while (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
			if (fragmentManager.getBackStackEntryCount() == 0) {
				fragmentManager.beginTransaction()
						.hide(speakFragment).commitAllowingStateLoss();
				showViewPager();
				break;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void toggleControls() {
		// Any pending auto-hide is cancelled first so a stale task cannot flip the state back.
		if (hideControlsTask != null) {
			handler.removeCallbacks(hideControlsTask);
		}
		onBeforeToggleControls();
		// The hidden state shows only the room id and audience count; the shown state shows the
		// back button, effect switch and bottom bar instead.
		if (controlsVisible) {
			videoBackImage.setVisibility(View.INVISIBLE);
			specialEffectSwitcherImage.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.INVISIBLE);
			roomIdLayout.setVisibility(View.VISIBLE);
			audienceLayout.setVisibility(View.VISIBLE);

			controlsVisible = false;
		} else {
			videoBackImage.setVisibility(View.VISIBLE);
			specialEffectSwitcherImage.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			roomIdLayout.setVisibility(View.INVISIBLE);
			audienceLayout.setVisibility(View.INVISIBLE);

			controlsVisible = true;
			if (hideControlsTask == null) {
				hideControlsTask = new HideControlsTask(this);
			}
			// The 4000 ms auto-hide is scheduled only on the first show, because the flag is
			// cleared at that point; later shows stay until toggled.
			if (controlsAutoHideFlag) {
				controlsAutoHideFlag = false;
				handler.postDelayed(hideControlsTask, 4000L);
			}

		}
	}

	public void showBottomFragment() {
		// showBottomFragment and showViewPager switch between the same two containers, and
		// showViewPager also hides the private chat.
		bottomFragmentContainer.setVisibility(View.VISIBLE);
		bottomViewPager.setVisibility(View.GONE);
	}

	public void showViewPager() {
		onPeroidPageReset();
		fragmentManager.beginTransaction().hide(privateChatFragment).commitAllowingStateLoss();
		bottomFragmentContainer.setVisibility(View.GONE);
		bottomViewPager.setVisibility(View.VISIBLE);
	}

	public void onPeroidPageReset() {

	}

	/**
	 * 判断当前页面是否位于任务栈顶
	 */
	public boolean isActivityOnTop() {
		// Compares both class and package name with the top activity of the most recent task.
		final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final List<ActivityManager.RunningTaskInfo> runningTasks = manager
				.getRunningTasks(1);
		if (runningTasks.size() > 0) {
			ComponentName cn = runningTasks.get(0).topActivity;
			if (getComponentName().getClassName().equals(cn.getClassName())
					&& getComponentName().getPackageName().equals(
							cn.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	private ImageView privateChatMsgTip;
	private ImageView giftMsgTip;
	private LiveGiftAnimationFragment giftAnimationFragment;
	long anchorUserNum;
	String anchorNick;
	String anchorAvatar;
	User user;
	LiveAnchor anchor;
	int videoHeight;
	private Room room;
	private String guardPrinceInfo;
	private LiveMessageDispatcher chatManager;
	private int onlineCount;
	private JSONObject liveJson;
	private JSONObject anchorLevelConfig;
	private GestureDetector gestureDetector;
	/**
	 * Created lazily on the first show in toggleControls and reused afterwards.
	 */
	private Runnable hideControlsTask;
	ViewPager bottomViewPager;
	FrameLayout bottomFragmentContainer;
	private ArrayList<Fragment> fragments;
	private PublicChatFragment publicChatFragment;
	private PrivateChatFragment privateChatFragment;
	private AudienceListFragment audienceFragment;
	LiveSpeakFragment speakFragment;
	LiveGiftFragment giftPanelFragment;
	private ContributeFragment contributeFragment;
	private SpeaktoUser atUser = null;
	private SpeaktoUser privateUser = null;
	private boolean isLiveStreaming = false;
	private boolean userLoaded = false;
	private List<SofaEntity> sofaList = new ArrayList<SofaEntity>();
	private long lastBalanceTime = 0;
	/**
	 * True while the public chat tab is active; selectBottomTab and showMorePanel update it.
	 */
	boolean isPublicChatMode = true;
	private PowerManager.WakeLock wakeLock = null;
	private boolean isFromLiveRemind = false;
	private final int reservedValue = 0;
	private final int reservedExtraValue = 0;
	/**
	 * The ready flags are set by onPanelLoaded. Room info, contribution and audience together
	 * trigger the room load; the net and more flags are recorded but do not gate it.
	 */
	private boolean roomInfoReady = false;
	private boolean netReady = false;
	private boolean contributeReady = false;
	private boolean audienceReady = false;
	private boolean moreReady = false;
	private int audienceCount = 0;
	/**
	 * Cleared on the first show of the controls, so only that show schedules an auto-hide.
	 */
	private boolean controlsAutoHideFlag = true;

}
