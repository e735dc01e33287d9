/*
 * Abstract base for a live room screen. It owns the chat socket, the player fragment, a message
 * Handler, a heartbeat timer and a recharge broadcast receiver, and leaves room UI and state
 * queries to subclasses through abstract methods. fetchRoomStatus starts the network flow:
 * anonymous users go through AccessTokenCallback, while logged-in users go through
 * ForbiddenCheckCallback, which either shows a seal dialog or opens a SocketConnection, and
 * BroadcastSwitchCallback. Socket messages reach onMessage through RoomMessageHandler.
 * Subclasses must set fragmentManager and videoFragment before these callbacks run.
 */
package com.netease.vshow.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.GuardInfoEntity;
import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.entity.Room;
import com.netease.vshow.android.sdk.entity.SofaEntity;
import com.netease.vshow.android.sdk.entity.SpeaktoUser;
import com.netease.vshow.android.sdk.entity.User;
import com.netease.vshow.android.sdk.entity.UserInfo;
import com.netease.vshow.android.sdk.fragment.LiveGiftAnimationFragment;
import com.netease.vshow.android.sdk.fragment.LiveGiftFragment;
import com.netease.vshow.android.sdk.fragment.LivePlayerVideoFragment;
import com.netease.vshow.android.sdk.fragment.LiveSpeakFragment;
import com.netease.vshow.android.sdk.fragment.PrivateChatFragment;
import com.netease.vshow.android.sdk.fragment.PublicChatFragment;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.listener.MessageListener;
import com.netease.vshow.android.sdk.socket.SocketConnection;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public abstract class RoomActivity extends BaseFragmentActivity {
    protected int roomId;
    protected String videoUrl;
    /**
     * Empty until an enter-room callback stores the domain from the server; serverPort likewise
     * stays 0 until then.
     */
    protected String serverDomain = "";
    protected int serverPort;
    /**
     * Created in onCreate as a RoomMessageHandler. It is passed to every SocketConnection and used
     * by ForbiddenCheckCallback to schedule finishing.
     */
    protected Handler messageHandler;
    /**
     * Replaced by each successful enter-room callback and null until then, which sendChatMessage
     * and disconnectChat check for.
     */
    protected SocketConnection chatConnection;
    protected FragmentManager fragmentManager;
    protected UserInfo anchorUserInfo;
    /**
     * Created only by startHeartbeat; onDestroy cancels it when it is set.
     */
    private Timer heartbeatTimer;
    /**
     * Starts at 1 and is overwritten with broadcast_on when a broadcast switch reply has respCode
     * 200.
     */
    protected int broadcastState =1;
    protected int roomType;
    protected List<SofaEntity> sofaList = new ArrayList<SofaEntity>();
    /**
     * A plain ArrayList: adding the same listener twice keeps two entries, and remove drops only
     * the first.
     */
    protected List<MessageListener> roomListeners = new ArrayList<MessageListener>();
    protected boolean effectOn = true;
    protected boolean controlsVisible = false;
    protected GuardInfoEntity guardInfo = new GuardInfoEntity();
    /**
     * 礼物集合
     * */
    protected List<Gift> giftList = new ArrayList<Gift>();
    protected LivePlayerVideoFragment videoFragment;
    /**
     * Created with the activity and registered in onCreate. Being final and non-null, it is always
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver rechargeReceiver = new RechargeReceiver(this);

    public abstract boolean isUserLoaded();

    protected abstract void onMessage(JSONObject message);
    
    public abstract UserInfo getAnchorUserInfo();

    public abstract void refreshGiftPanel();
    
    public abstract boolean isPreviewMode();

    public abstract void showGiftPanel();
    
    public abstract void hideGiftPanel();

    public abstract void showComboAnimation();
    
    public abstract void hideComboAnimation();
    
    public abstract boolean isEffectOn();

    public abstract boolean isControlsVisible();

    public abstract void startBalanceQuery();
    
    public abstract void startGiftSend();
    
    public abstract void showMorePanel(int tabIndex);

    public abstract void selectBottomTab(int tabIndex) ;
    
    public int getBroadcastState() {
        return broadcastState;
    }

    /**
     * Returns the live list, so a caller's changes alter the activity's own listener set.
     */
    public List<MessageListener> getRoomListeners() {
        return roomListeners;
    }

    /**
     * The offline check comes first, so the mobile-data warning shows only when a network is
     * available.
     */
    protected void checkNetworkState() {
        if (!NetworkUtils.isNetworkAvailable(RoomActivity.this)) {
            Toast.makeText(RoomActivity.this, getResources().getString(R.string.bobo_toast_net_disconnect),Toast.LENGTH_LONG).show();
        } else if (NetworkUtils.isMobileNetwork(RoomActivity.this)) {
            Toast.makeText(RoomActivity.this, getResources().getString(R.string.bobo_toast_use_2g_3g_4g_net),Toast.LENGTH_LONG).show();
        }
    }
    
    public abstract void onPanelLoaded(int flag);
    /**
     * Anonymous users first request an anonymous access token. Logged-in users send a user-info
     * request and a broadcast switch request, each with its own callback.
     */
    public void fetchRoomStatus() {
        if (!LoginInfo.isLogin()) {
            HttpClient.get(ApiUrls.apiHost + "/api/accessToken?type=anon", null,
                    new AccessTokenCallback(this));
        } else {
            HttpClient.get(ApiUrls.USER_SEAL_URL + "?userId=" + LoginInfo.getUserId(), null,
                    new ForbiddenCheckCallback(this));
            // Carries the same credential set (user id, token, timestamp, random) that
            // EnterRoomRetryCallback puts in the enter action.
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("userId", LoginInfo.getUserId());
            params.put("token", LoginInfo.getNewToken());
            params.put("timestamp", LoginInfo.getTimestamp());
            params.put("random", LoginInfo.getRandom());
            HttpClient.get(ApiUrls.BASE_URL + "/spe-data/api/broadcastSwitch/getBroadcastOn.htm", params,
                    new BroadcastSwitchCallback(this));
        }
    }

    protected void disconnectChat() {
        if (chatConnection != null) {
            chatConnection.disconnect();
        }
    }

    /**
     * Requires videoFragment to be set. It restarts the player with initPlayer(1L) and reruns
     * fetchRoomStatus, whose success path builds a new chatConnection.
     */
    public void refreshAll() {
        videoFragment.initPlayer(1L);
        fetchRoomStatus();
    }

    /**
     * Requires both videoFragment and chatConnection to be set, since neither is checked for null
     * here.
     */
    protected void releasePlayer() {
        videoFragment.stopPlayback();
        chatConnection.disconnect();
    }

    public abstract void setPrivateUser(SpeaktoUser speaktoUser);

    protected void startHeartbeat() {
        heartbeatTimer = new Timer();
        // The first report runs after 300000 ms (5 minutes), and then every 5 minutes.
        heartbeatTimer.schedule(new HeartbeatTimerTask(this), 300000L, 300000L);
    }

    public void requestCurrency() {
        if (LoginInfo.isLogin()) {
            // The handler passed is null, so nothing here reads the reply; anonymous users send no
            // request.
            HttpClient.get(ApiUrls.broadcastHost + "/broadcast/cCurrency.do?userId=" + LoginInfo.getUserId(), null,
                    (JsonHttpHandler) null);
        }
    }

    public void addRoomListener(MessageListener roomListener) {
        roomListeners.add(roomListener);
    }

    public abstract LiveAnchor getAnchor();
    
    public abstract void  setAtUser(SpeaktoUser speaktoUser);

    public void removeRoomListener(MessageListener roomListener) {
        roomListeners.remove(roomListener);
    }

    public void sendChatMessage(String message) {
        if (chatConnection != null) {
            chatConnection.sendMessage(message);
        }
    }

    public abstract void setGiftList(List<Gift> giftList);
    
    public abstract Room getRoom();
    
    public abstract void showPrivateChatTip(boolean show);

    public abstract void showGiftTip(boolean show);

    public abstract void onPanelShown(boolean show);

    public abstract boolean isPublicChatShown();

    public abstract boolean isPublicChatInForeground();

    public abstract SpeaktoUser getAtUser();

    public abstract SpeaktoUser getPrivateUser();
    
    public abstract User getCurrentUser();

    public abstract String getGuardPrinceInfo();

    public abstract boolean isLandscapeMode();
    
    public abstract void popAllBackStack();
    
    public abstract void toggleControls();

    public abstract LiveSpeakFragment getSpeakFragment();
    
    public abstract int getRoomId();
    
    public abstract String getVideoUrl();
    
    public abstract boolean isLiveStreaming();
    
    public abstract LiveGiftFragment getGiftPanelFragment();
    
    public abstract LiveGiftAnimationFragment getGiftAnimationFragment();
    
    public abstract LivePlayerVideoFragment getVideoFragment();

    public abstract PublicChatFragment getPublicChatFragment();

    public abstract PrivateChatFragment getPrivateChatFragment();

    public abstract boolean isActivityOnTop();

    public abstract void setLiveJson(JSONObject liveJson);

    public int getRoomType() {
        return roomType;
    }

    public boolean isPrivateChatOpen() {
        return getPrivateChatFragment() != null && getPrivateChatFragment().isVisible();
    }

    public void setHasPrivateMessage(boolean hasPrivateMessage) {
    }
    
    private void registerRechargeReceiver() {
        // Only broadcasts carrying this exact action reach RechargeReceiver.
        IntentFilter filter = new IntentFilter("com.netease.vshow.android.sdk.RECHARGE_SUCCEEDED");
        registerReceiver(rechargeReceiver, filter);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before any fetch, because the enter-room callbacks hand it to
		// SocketConnection.
		messageHandler = new RoomMessageHandler(this);
		registerRechargeReceiver();
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (heartbeatTimer != null) {
            // Cancelling stops future heartbeats, but a report already posted to the UI thread may
            // still run.
            heartbeatTimer.cancel();
        }
		if (rechargeReceiver != null) {
			unregisterReceiver(rechargeReceiver);
		}
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only roomId and roomType are saved, and nothing in this class reads them back.
		outState.putInt("roomId", roomId);
		outState.putInt("roomType", roomType);
	}

}
