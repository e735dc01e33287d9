/*
 * Routes each JSON message from the live room's connection to the right part of a LiveActivity:
 * room state setters, the video and gift panel fragments, the public and private chat lists,
 * toasts and dialogs. handleMessage reads the envelope fields respType, respHeader.type, respBody,
 * respNo and respCode. When respCode is 200 it runs one branch of a success chain, then runs a
 * second chain for error codes and song results, and finally hands the same values to every room
 * listener. Chat rows are built by adding room context such as roomId and guardPrince into
 * respBody, tagging the message with item_type and passing its serialized text to a chat fragment.
 * The seal check is the one HTTP round trip: a sealUserMsg triggers a GET whose onSuccess may
 * close the room.
 */
package com.netease.vshow.android.sdk.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.LiveActivity;
import com.netease.vshow.android.sdk.entity.ChatMessage;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.Gift.LinkGift;
import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.fragment.KickedDialogFragment;
import com.netease.vshow.android.sdk.fragment.SealDialogFragment;
import com.netease.vshow.android.sdk.fragment.UserInfoDialogFragment;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.listener.MessageListener;
import com.netease.vshow.android.sdk.utils.AnchorParser;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements JsonHttpHandler so that it can pass itself as the callback of its own seal-status
 * request; all of its UI work goes through the activity given at construction.
 */
public class LiveMessageDispatcher implements JsonHttpHandler {

    /**
     * Owning screen. Every room value (anchor, room, current user, guard info) and every fragment
     * used here is read from it at the moment a message arrives, so the dispatcher keeps no copy
     * of room state and always sees the activity's latest values.
     */
    final LiveActivity activity;
    /**
     * Taken once from the activity's support fragment manager; the kicked, seal and user info
     * dialogs are all shown through it.
     */
    private final FragmentManager fragmentManager;

    /**
     * Image options used only when preloading event badge icons carried by enter broadcasts.
     */
    private final DisplayImageOptions displayOptions;

    public LiveMessageDispatcher(LiveActivity activity) {
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();

        // Badge icons are requested with down-sampled decoding and 16-bit RGB_565 pixels, cached
        // both in memory and on disk, so that later chat rows can find them in the disk cache that
        // the enter branch checks.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = 4;
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).decodingOptions(op)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }


    /**
     * Shared by two paths: the kickUserMsg branch, when the current user is the one removed, and a
     * dashboard reply with respCode 10029. The dialog cannot be dismissed, playback stops at once,
     * and the activity finishes 3000 ms later, so the dialog stays on screen for three seconds
     * before the room closes.
     */
    private void showKickedDialog() {
        KickedDialogFragment kickedFragment = new KickedDialogFragment();
        kickedFragment.show(fragmentManager, "liveBeKickedMsgDialogFragment");
        kickedFragment.setCancelable(false);
        // Playback is stopped before the delay starts, so the video does not keep running behind
        // the dialog during those three seconds.
        activity.getVideoFragment().stopPlayback();
        // The handler is bound to the main looper, so finish runs on the UI thread whichever
        // thread called this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.finish();
            }
        }, 3000);
    }

    /**
     * Adds the gift image and room info to the message body and passes the message to the chat fragment.
     *
     * @param respJson     message JSONObject
     * @param respBody     respBody of the message
     * @param gift         Gift
     * @param type         item type of the chat message
     * @param shouldNotify whether the chat fragment is scrolled to the bottom afterwards
     */
    private void dispatchGiftMessage(JSONObject respJson, JSONObject respBody, Gift gift, int type, boolean shouldNotify) {
        // Nothing is added when the gift is null or has no image URL, so a giftId missing from the
        // gift panel's list produces no chat row. The put calls write into the caller's respBody
        // and json objects. Package gifts call this once per linked gift with the same objects,
        // each call overwriting giftImageUrl and item_type; because addMessage receives a string
        // snapshot, every row keeps its own image.
        String imageUrl = "";
        if (gift != null) {
            imageUrl = gift.getImageUrl();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                // The activity's anchor and room must already be set; their ids travel inside the
                // row so the chat fragment can render it without asking the activity.
                respBody.put("currentAnchorUserId", activity.getAnchor().getUserId());
                respBody.put("guardPrince", activity.getGuardPrinceInfo());
                respBody.put("roomId", activity.getRoom().getRoomId());
                respBody.put("giftImageUrl", imageUrl);
                respJson.put("respBody", respBody);
                respJson.put("item_type", type);
                // The row is dropped when the public chat fragment does not exist yet. Scrolling
                // happens only when shouldNotify is true, which the sendGift branch passes; the
                // other users' gift broadcasts pass false.
                if (activity.getPublicChatFragment() != null) {
                    activity.getPublicChatFragment().addMessage(respJson.toString());
                    if (shouldNotify) {
                        activity.getPublicChatFragment().scrollToBottom();
                    }
                }
            } catch (JSONException e) {
                // A JSON failure here drops only this one row; handleMessage then carries on to
                // its listeners.
                e.printStackTrace();
            }
        }
    }

    /**
     * Messages without respType, whether absent or JSON null, are ignored entirely, listeners
     * included. Every later envelope field is required: a missing respHeader, respBody, respNo or
     * respCode throws JSONException, the catch at the end swallows it, and no branch and no
     * listener runs for that message.
     */
    public void handleMessage(JSONObject json) {
        try {
            if (!json.isNull("respType")) {
                String type = json.getString("respType");
                // headerType separates "reply" messages from "boardcast" messages; many branches
                // below need both respType and headerType to match, so the same respType with the
                // other header falls through to later branches.
                String headerType = json.getJSONObject("respHeader").getString("type");
                JSONObject respBody = json.getJSONObject("respBody");
                int respNo = json.getInt("respNo");
                JSONObject respHeader = json.getJSONObject("respHeader");
                int respCode = json.getInt("respCode");
                // Only the first matching branch of this else-if chain runs, so branch order
                // decides which handler gets a type that fits more than one condition. Messages
                // with any other code skip this chain and are handled only by the error chain
                // below.
                if (respCode == 200) {
                    //1.处理房间消息
                    if (type.equals("dashboard") && headerType.equals("reply")) {
                        // A successful dashboard reply carries the full room info; the whole
                        // message is handed to the activity unchanged.
                        activity.onRoomInfo(json);

                    } else if (type.equals("roomItemInfo") && headerType.equals("reply")) {
                        // All three ints are required; if one is missing the exception stops the
                        // rest, so the guard info can be left partly updated.
                        activity.getGuardInfo().setItemId(respBody.getInt("itemId"));
                        activity.getGuardInfo().setGuardPriceMonth(respBody.getInt("guardPriceMonth"));
                        activity.getGuardInfo().setGuardPriceYear(respBody.getInt("guardPriceYear"));

                    } else if (type.equals("anchorChangeRoomMsg") && headerType.equals("boardcast")) {
                        activity.handleBroadcast(json);

                    } else if (type.equals("luckyBoStartMsg") || type.equals("luckyBoStopMsg")) {
                        // Both lucky messages trigger the same reload without reading the body or
                        // checking headerType.
                        activity.reloadAdConfig();

                    } else if (type.equals("goldRoomThemeMsg")) {
                        // Only logs the body; the whole message goes to the activity's room event
                        // handler.
                        Logger.debug("testuser", "goldRoomThemeMsg");
                        Logger.debug("testuser", "goldRoomThemeMsg respBodyJsonObject: " + respBody.toString());
                        activity.handleRoomEvent(json);
                    } else if (type.equals("giftComboMsg"))      //连送
                    {
                        activity.onGiftComboMessage(json);
                    } else if (type.equals("goldRoomPendantMsg")) {
                        activity.onSoilRoomMessage(json);
                    } else if (type.equals("skinChangeMsg")) {
                        activity.handleRoomNotice(json);
                    }
                    //2.处理公共区的消息
                    //2.1 新成员进入消息
                    else if (type.equals("enter") && headerType.equals("boardcast")) {
                        // The user object and its userId and wealthLevel are read before any
                        // check, so an enter broadcast without them aborts the whole message.
                        JSONObject userJsonObject = respBody.getJSONObject("user");
                        String userId = userJsonObject.getString("userId");
                        int wealthLevel = userJsonObject.getInt("wealthLevel");
                        // The audience count grows by one for every enter broadcast, including the
                        // current user's own entry and entrants below wealth level 1.
                        activity.addAudience(1);
                        // A chat row is added only when a current user with a non-empty id exists,
                        // the entrant is someone else, and wealthLevel is at least 1. Example: the
                        // current user's own entry, or another user at level 0, changes the count
                        // but adds no row.
                        if (activity.getCurrentUser() != null
                                && !TextUtils.isEmpty(activity.getCurrentUser().getUserId())
                                && !activity.getCurrentUser().getUserId().equals(userId) && wealthLevel >= 1) {
                            // The car image is loaded only for normal entries that carry a car;
                            // the header is passed along with the body.
                            if (respBody.getBoolean("isNormal") && respBody.has("car")) {
                                activity.loadCarImage(respBody, respHeader);
                            }
                            respBody.put("guardPrince", activity.getGuardPrinceInfo());
                            respBody.put("roomId", activity.getRoom().getRoomId());
                            json.put("respBody", respBody);
                            json.put("item_type", 0);
                            if (activity.getPublicChatFragment() != null) {
                                activity.getPublicChatFragment().addMessage(json.toString());
                            }
                        }
                        // Preload event badge icons that are not in the disk cache yet
                        if (!userJsonObject.getString("eventBadgeList").equals("null")) {
                            JSONArray eventBadgeJsonArray = userJsonObject.getJSONArray("eventBadgeList");
                            if (eventBadgeJsonArray != null && eventBadgeJsonArray.length() != 0) {
                                for (int i = 0; i < eventBadgeJsonArray.length(); i++) {
                                    String iconUrl = eventBadgeJsonArray.getJSONObject(i).getString("iconUrl");
                                    if (!NickUtils.isEmpty(iconUrl)) {
                                        // Only icons absent from the disk cache are fetched.
                                        // loadImage with a null listener fills the caches using
                                        // displayOptions and displays nothing, so later rows
                                        // showing the badge find it ready.
                                        File file = ImageLoader.getInstance().getDiskCache().get(iconUrl);
                                        if (file == null || !file.exists()) {
                                            ImageLoader.getInstance().loadImage(iconUrl, displayOptions, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (type.equals("guardBuyMsg") && headerType.equals("boardcast")) {
                        // guardBuyMsg and takeSofaMsg broadcasts get the same treatment:
                        // guardPrince, roomId and the current anchor id are added to the body, the
                        // row is tagged item_type 0 and the public chat scrolls to the bottom.
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentAnchorUserId", activity.getAnchor().getUserId());
                        json.put("respBody", respBody);
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                            activity.getPublicChatFragment().scrollToBottom();
                        }
                    } else if (type.equals("takeSofaMsg") && headerType.equals("boardcast")) {
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentAnchorUserId", activity.getAnchor().getUserId());
                        json.put("respBody", respBody);
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                            activity.getPublicChatFragment().scrollToBottom();
                        }
                    }
                    //2.2 房间人数消息
                    else if (type.equals("roomNumberUpdateMsg") && headerType.equals("boardcast")) {
                        // One roomNum value sets both the online count and the audience count.
                        int onlineCount = respBody.getInt("roomNum");
                        activity.setOnlineCount(onlineCount);
                        activity.setAudienceCount(onlineCount);
                    }
                    //2.3 开播消息
                    else if (type.equals("roomBroadcastStart") && headerType.equals("boardcast")) {
                        // The anchor parsed from the body replaces the activity's anchor and the
                        // live object is stored before the video URL is built.
                        LiveAnchor anchor = AnchorParser.parseLiveAnchor(respBody.getJSONObject("anchor"));
                        activity.setAnchor(anchor);
                        activity.setLiveStreaming(true);
                        JSONObject liveJsonObject = respBody.getJSONObject("live");
                        activity.setLiveJson(liveJsonObject);
                        // The URL is BASE_URL plus "/redirect/video/" plus the anchor's userNum;
                        // for userNum 10086 it ends in "/redirect/video/10086". The variable named
                        // token holds that full URL.
                        String token = ApiUrls.BASE_URL + "/redirect/video" + "/" + respBody.getJSONObject("anchor").getLong("userNum");
                        activity.setVideoUrl(token);
                        // play runs after setVideoUrl so it picks up the new anchor's URL; the
                        // gift panel timers start only once playback has been started.
                        activity.getVideoFragment().play();
                        activity.getGiftPanelFragment().startTimers();
                    }
                    //2.4 主播关播
                    else if (type.equals("roomBroadcastEnd") && headerType.equals("boardcast")) {
                        // Undoes the start broadcast in the same three places: playback is
                        // aborted, the live flag cleared and the gift panel timers cancelled.
                        activity.getVideoFragment().abortPlayback();
                        activity.setLiveStreaming(false);
                        activity.getGiftPanelFragment().cancelTimers();
                    }
                    //2.5 房间即将关闭消息
                    else if (type.equals("beforeCloseMsg") && headerType.equals("boardcast")) {
                        activity.onPageReset();
                    }
                    //3.处理公屏消息
                    //3.1 群聊回复消息
                    else if (type.equals("groupChat") && headerType.equals("reply")) {
                        // The reply to the current user's own group chat send becomes a row tagged
                        // item_type 1 and the list scrolls to it.
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentAnchorUserId", activity.getAnchor().getUserId());
                        json.put("respBody", respBody);
                        json.put("item_type", 1);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                            activity.getPublicChatFragment().scrollToBottom();
                        }
                    }
                    //3.2 群聊通知消息
                    else if (type.equals("groupChatMsg") && headerType.equals("boardcast")) {
                        // getCurrentUser and getAnchor must be non-null here; unlike the enter
                        // branch, no null check is made before reading their ids.
                        String currentUserId = activity.getCurrentUser().getUserId();
                        String currentAnchorId = activity.getAnchor().getUserId();
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentUserId", currentUserId);
                        respBody.put("currentAnchorUserId", currentAnchorId);
                        // The list is removed from the body so each row carries only its own item
                        // under "groupchat". The same respBody is reused and overwritten for each
                        // item, and addMessage gets a string snapshot. Example: three items with
                        // one from the current user give two rows tagged item_type 2; the current
                        // user's own message is left out, as the groupChat reply branch already
                        // adds it.
                        JSONArray list = respBody.getJSONArray("list");
                        respBody.remove("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = (JSONObject) list.get(i);
                            JSONObject userBody = item.getJSONObject("body");
                            JSONObject senderUserBody = userBody.getJSONObject("senderUser");
                            String userId = senderUserBody.getString("userId");
                            if (!currentUserId.equals(userId)) {
                                respBody.put("groupchat", item);
                                json.put("respBody", respBody);
                                json.put("item_type", 2);
                                if (activity.getPublicChatFragment() != null) {
                                    activity.getPublicChatFragment().addMessage(json.toString());
                                }
                            }
                        }

                    }
                    //3.3带At @某人
                    else if (type.equals("groupChatWithAtMsg")) {
                        // Same per-item splitting as groupChatMsg, but this branch takes
                        // groupChatWithAtMsg under any headerType.
                        String currentUserId = activity.getCurrentUser().getUserId();
                        String currentAnchorId = activity.getAnchor().getUserId();
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentUserId", currentUserId);
                        respBody.put("currentAnchorUserId", currentAnchorId);
                        JSONArray list = respBody.getJSONArray("list");
                        respBody.remove("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = (JSONObject) list.get(i);
                            JSONObject userBody = item.getJSONObject("body");
                            JSONObject senderUserBody = userBody.getJSONObject("senderUser");
                            String userId = senderUserBody.getString("userId");
                            if (!currentUserId.equals(userId)) {
                                respBody.put("groupchat", item);
                                json.put("respBody", respBody);
                                json.put("item_type", 2);
                                if (activity.getPublicChatFragment() != null) {
                                    activity.getPublicChatFragment().addMessage(json.toString());
                                }
                            }
                        }
                    }
                    //4.处理浮层消息
                    //4.1 私聊回复消息
                    else if (type.equals("whisper") && headerType.equals("reply")) {
                        // The reply to the current user's own whisper goes to the private chat,
                        // tagged item_type 1, and scrolls to it; the whisperMsg broadcast below
                        // uses item_type 2 and does not scroll.
                        String currentUserId = activity.getCurrentUser().getUserId();
                        String currentAnchorId = activity.getAnchor().getUserId();
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentUserId", currentUserId);
                        respBody.put("currentAnchorUserId", currentAnchorId);
                        json.put("respBody", respBody);
                        json.put("item_type", 1);
                        if (activity.getPrivateChatFragment() != null) {
                            activity.getPrivateChatFragment().addMessage(json.toString());
                            activity.getPrivateChatFragment().scrollToBottom();
                        }
                    }
                    //4.2 私聊通知消息
                    else if (type.equals("whisperMsg") && headerType.equals("boardcast")) {
                        String currentUserId = activity.getCurrentUser().getUserId();
                        String currentAnchorId = activity.getAnchor().getUserId();
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentUserId", currentUserId);
                        respBody.put("currentAnchorUserId", currentAnchorId);
                        json.put("respBody", respBody);
                        json.put("item_type", 2);
                        if (activity.getPrivateChatFragment() != null) {
                            activity.getPrivateChatFragment().addMessage(json.toString());
                        }
                    }
                    //5.主播、用户管理messgae
                    //5.1禁言用户
                    else if (type.equals("gagUserMsg")) {
                        // The gag broadcast is shown as it arrived, with no fields added to its
                        // body, tagged item_type 0.
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                        }
                    }
                    //5.2解除禁言
                    else if (type.equals("ungagUserMsg")) {
                        // The body's message text is shown only as a long toast; no chat row is
                        // added.
                        Toast.makeText(activity, respBody.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    //5.3踢人
                    else if (type.equals("kickUser")) {
                        // A successful kickUser reply adds a row and scrolls to it; failed kick
                        // replies are handled by the error chain below.
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                            activity.getPublicChatFragment().scrollToBottom();
                        }
                    } else if (type.equals("kickUserMsg")) {
                        // When the current user is the one who issued the kick, this broadcast
                        // does nothing. Otherwise a row is added, and if the current user is the
                        // one kicked, a toast appears and showKickedDialog closes the room after
                        // three seconds.
                        String currentUserId = activity.getCurrentUser().getUserId();
                        String adminUserId = respBody.getString("adminUserId");
                        if (!adminUserId.equals(currentUserId)) {
                            json.put("item_type", 0);
                            if (activity.getPublicChatFragment() != null) {
                                activity.getPublicChatFragment().addMessage(json.toString());
                            }
                            String userId = respBody.getString("kickUserId");
                            if (userId.equals(currentUserId)) {
                                String toastKicked = activity.getResources().getString(R.string.bobo_live_toast_room_kick_out);
                                Toast.makeText(activity, toastKicked, Toast.LENGTH_LONG).show();
                                showKickedDialog();
                            }
                        }
                    }
                    //Common respMessage
                    //61 发鲜花
                    else if (type.equals("giveFree")) {
                        // The flower count grows by the reply's num before the row is built, so
                        // the count changes even when the public chat fragment is missing.
                        int num = respBody.getInt("num");
                        activity.addFlowerCount(num);
                        String currentUserId = activity.getCurrentUser().getUserId();
                        String currentAnchorUserId = activity.getAnchor().getUserId();
                        respBody.put("guardPrince", activity.getGuardPrinceInfo());
                        respBody.put("roomId", activity.getRoom().getRoomId());
                        respBody.put("currentUserId", currentUserId);
                        respBody.put("currentAnchorUserId", currentAnchorUserId);
                        json.put("respBody", respBody);
                        json.put("item_type", 1);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                            activity.getPublicChatFragment().scrollToBottom();
                        }
                    }
                    //      Common boardcastMessage
                    //9.9 赠送主播免费礼物
                    else if (type.equals("sendAnchorFreeGiftMsg")) {
                        // The current user's own free gift sends are skipped here, since the
                        // giveFree reply already adds their count and row. For another sender, the
                        // count grows by num and the row is tagged item_type 2 without scrolling.
                        String currentUserId = activity.getCurrentUser().getUserId();
                        JSONObject fromUser = respBody.getJSONObject("fromUser");
                        if (!currentUserId.equals(fromUser.getString("userId"))) {
                            int num = respBody.getInt("num");
                            activity.addFlowerCount(num);
                            String currentAnchorUserId = activity.getAnchor().getUserId();
                            respBody.put("guardPrince", activity.getGuardPrinceInfo());
                            respBody.put("roomId", activity.getRoom().getRoomId());
                            respBody.put("currentUserId", currentUserId);
                            respBody.put("currentAnchorUserId", currentAnchorUserId);
                            json.put("respBody", respBody);
                            json.put("item_type", 2);
                            if (activity.getPublicChatFragment() != null) {
                                activity.getPublicChatFragment().addMessage(json.toString());
                            }
                        }
                    }
                    //      Common boardcastMessage
                    //9.10  handle sendGift or sendGift4TclSdk message
                    else if (type.equals("sendGift")
                            || type.equals("sendGift4TclSdk")) {
                        // The gift is looked up by id on the gift panel. A package gift
                        // (TYPE_ALL_IN in the advanced or normal group) is split: each linked gift
                        // is looked up and sent as its own row. Example: a package with three
                        // links gives three rows, and any link id missing from the panel gives no
                        // row for that link. Every other gift goes out as one row, and an unknown
                        // giftId gives none.
                        long giftId = respBody.getLong("giftId");
                        Gift gift = activity.getGiftPanelFragment().findGiftByLongId(giftId);

                        if (gift != null && gift.getType() == Gift.TYPE_ALL_IN
                                && (gift.getGiftGroup().equals("advanced") || gift.getGiftGroup().equals("normal"))) {           //礼物包特殊处理
                            List<LinkGift> packageList = gift.getGiftPackageList();
                            if (packageList != null) {
                                for (LinkGift linkGift : packageList) {                    //拆分礼物包
                                    if (linkGift != null) {
                                        gift = activity.getGiftPanelFragment().findGiftByLongId(linkGift.id);
                                        dispatchGiftMessage(json, respBody, gift, 1, true);
                                    }
                                }
                            }
                        } else {
                            dispatchGiftMessage(json, respBody, gift, 1, true);
                        }
                    }
                    //      Common boardcastMessage
                    //9.11 主播礼物message
                    else if (type.equals("sendAnchorGiftMsg")) {
                        // The anchor level is updated from toUser for every sendAnchorGiftMsg,
                        // including the current user's own gifts; only other senders' gifts become
                        // rows, tagged item_type 2 with no scroll, using the same package
                        // splitting as sendGift.
                        String currentUserId = activity.getCurrentUser().getUserId();
                        JSONObject fromUser = respBody.getJSONObject("fromUser");
                        JSONObject toUser = respBody.getJSONObject("toUser");
                        activity.updateAnchorLevel(toUser.getInt("anchorLevel"), toUser.getInt("upAnchorLevelScore"));
                        if (!currentUserId.equals(fromUser.getString("userId"))) {
                            long fromGiftId = respBody.getLong("giftId");
                            Gift fromGift = activity.getGiftPanelFragment().findGiftByLongId(fromGiftId);

                            if (fromGift != null && fromGift.getType() == Gift.TYPE_ALL_IN
                                    && (fromGift.getGiftGroup().equals("advanced") || fromGift.getGiftGroup().equals("normal"))) {           //礼物包特殊处理
                                List<LinkGift> packageList = fromGift.getGiftPackageList();
                                if (packageList != null) {
                                    for (LinkGift linkGift : packageList) {                    //拆分礼物包
                                        if (linkGift != null) {
                                            fromGift = activity.getGiftPanelFragment().findGiftByLongId(linkGift.id);
                                            dispatchGiftMessage(json, respBody, fromGift, 2, false);
                                        }
                                    }
                                }
                            } else {
                                dispatchGiftMessage(json, respBody, fromGift, 2, false);
                            }
                        }
                    }
                    //9.12 用户礼物message
                    else if (type.equals("sendUserGiftMsg")) {
                        // Same sender filter and package splitting as sendAnchorGiftMsg, but
                        // without any anchor level update.
                        String currentUserId = activity.getCurrentUser().getUserId();
                        JSONObject fromUser = respBody.getJSONObject("fromUser");
                        if (!currentUserId.equals(fromUser.getString("userId"))) {
                            long userGiftId = respBody.getLong("giftId");
                            Gift userGift = activity.getGiftPanelFragment().findGiftByLongId(userGiftId);
                            if (userGift != null && userGift.getType() == Gift.TYPE_ALL_IN
                                    && (userGift.getGiftGroup().equals("advanced") || userGift.getGiftGroup().equals("normal"))) {           //礼物包特殊处理
                                List<LinkGift> packageList = userGift.getGiftPackageList();
                                if (packageList != null) {
                                    for (LinkGift linkGift : packageList) {                    //拆分礼物包
                                        if (linkGift != null) {
                                            userGift = activity.getGiftPanelFragment().findGiftByLongId(linkGift.id);
                                            dispatchGiftMessage(json, respBody, userGift, 2, false);
                                        }
                                    }
                                }
                            } else {
                                dispatchGiftMessage(json, respBody, userGift, 2, false);
                            }
                        }
                    }
                    //10.1 禁止点歌消息
                    else if (type.equals("forbidOrderSongMsg")) {
                        // forbid = false允许点歌
                        // forbid = true 禁止点歌
                        boolean forbid = respBody.getBoolean("forbid");
                        // The forbid flag is stored only when an anchor exists; otherwise it is
                        // dropped here, though listeners still receive the message.
                        if (activity.getAnchor() != null) {
                            activity.getAnchor().setForbidOrderSong(forbid);
                        }
                    }
                    //10.2 接受点歌
                    else if (type.equals("acceptSongMsg") && headerType.equals("boardcast")) {
                        // The anchor level is updated and the broadcast is added as an item_type 0
                        // row before any toast is built.
                        JSONObject anchor = respBody.getJSONObject("anchor");
                        activity.updateAnchorLevel(anchor.getInt("anchorLevel"), anchor.getInt("upAnchorLevelScore"));
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                        }
                        String nick = NickUtils.decode(respBody.getString("nick"));
                        String songName = NickUtils.decode(respBody.getString("songName"));
                        //自定义toast
                        if (activity.isActivityOnTop()) {
                            String acceptStr = activity.getResources().getString(R.string.bobo_live_anchor_agree);
                            String requestStr = activity.getResources().getString(R.string.bobo_live_request_song);
                            KeyboardUtils.showToast(activity, acceptStr + nick + requestStr + "《" + songName + "》");
                        }
                        // userId arrives as a long and is compared as its decimal string. When it
                        // is the current user, their currency drops by the anchor's type times
                        // 500; for type 2 that is 1000.
                        if (activity.getCurrentUser().getUserId().equals(String.valueOf(respBody.getLong("userId")))) {
                            activity.getCurrentUser().setcCurrency(activity.getCurrentUser().getcCurrency() - activity.getAnchor().getType() * 500);
                        }
                    }
                    //10.3 歌曲列表更新
                    else if (type.equals("roomSongListUpdateMsg")) {
                        // The song list update is added to the public chat as it arrived, tagged
                        // item_type 0.
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                        }
                    }
                    //11.1 修改弹幕
                    else if (type.equals("updateChatLevelMsg") && headerType.equals("boardcast")) {
                        // chatLevel is required; duration falls back to 0 when it is missing or
                        // null. Both are stored on the room, but a row is added only when duration
                        // is 0 or less. Example: duration 30 updates the room with no row, while
                        // duration 0 updates it and adds a row.
                        int chatLevel = respBody.getInt("chatLevel");
                        int duration = 0;
                        if (!respBody.isNull("duration")) {
                            duration = respBody.getInt("duration");
                        }
                        activity.getRoom().setChatLevel(chatLevel);
                        activity.getRoom().setDuration(duration);
                        if (duration <= 0) {
                            json.put("item_type", 0);
                            if (activity.getPublicChatFragment() != null) {
                                activity.getPublicChatFragment().addMessage(json.toString());
                            }
                        }
                    }
                    //12.1 关注 取消关注
                    else if (type.equals("followedCountUpdateMsg")
                            && headerType.equals("boardcast")) {
                        // followedCount arrives as a string and is parsed with Integer.parseInt
                        // before being stored on the anchor.
                        int followedCount = Integer.parseInt(respBody.getString("followedCount"));
                        activity.getAnchor().setFollowedCount(followedCount);
                    }
                    //13.1 等级更新提示
                    else if (type.equals("wealthLevelUpgradeMsg")
                            && headerType.equals("boardcast")) {
                        // When the upgraded user is the current user, their stored wealth level
                        // and score are updated before the toast check.
                        JSONObject userJson = respBody.getJSONObject("user");
                        int wealthLevel = userJson.getInt("wealthLevel");
                        if (activity.getCurrentUser().getUserId().equals(userJson.getString("userId"))) {
                            activity.getCurrentUser().setWealthLevel(wealthLevel);

                            activity.getCurrentUser().setWealthScore(userJson.getInt("wealthScore"));
                        }
                        // The && binds tighter than ||, so a toast is built when the activity is
                        // on top and either the current user reached level 10 or lower, or anyone
                        // reached above 10. Example: another user reaching 8 gets no toast;
                        // another user reaching 12 does.
                        if (activity.isActivityOnTop() && (wealthLevel <= 10 && activity.getCurrentUser().getUserId().equals(userJson.getString("userId")) || wealthLevel > 10)) {
                            String name = userJson.getString("nick");
                            Toast toast = new Toast(activity);
                            toast.setDuration(Toast.LENGTH_LONG);
                            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // The custom toast layout is inflated with no parent, and its text
                            // view is restyled before the text is built.
                            View layout = layoutInflater.inflate(R.layout.bobo_toast, null);
                            TextView textView = (TextView) layout.findViewById(R.id.toast);
                            textView.setBackgroundResource(R.drawable.bobo_toast_bg);
                            textView.setTextColor(Color.BLACK);
                            // The text is assembled in four parts: the congratulations string, the
                            // nick in white, the up-to string in black, then the level icon.
                            textView.setText(R.string.bobo_level_up_tip_congratulations);
                            SpannableString userNameColor = new SpannableString(name);
                            userNameColor.setSpan(new ForegroundColorSpan(Color.WHITE), 0, userNameColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.append(userNameColor);
                            SpannableString wealthLevelColor = new SpannableString(activity.getResources().getString(R.string.bobo_level_up_tip_up_to));
                            wealthLevelColor.setSpan(new ForegroundColorSpan(Color.BLACK), 0, wealthLevelColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.append(wealthLevelColor);
                            // A single space holds the ImageSpan that draws the wealth level icon
                            // inline with the text.
                            SpannableString icon = new SpannableString(" ");
                            int resId = ChatMessage.getWealthLevelImageSource(wealthLevel);
                            Drawable drawable = activity.getResources().getDrawable(resId);
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();
                            int scaledHeight = (int) activity.getResources().getDimension(R.dimen.bobo_live_chat_chargegift_height);
                            // The icon is scaled to the chat gift height while keeping its aspect
                            // ratio: a 60x30 drawable with a scaled height of 20 gets bounds of
                            // 40x20, since 60*20/30 is 40.
                            drawable.setBounds(0, 0, w * scaledHeight / h, scaledHeight);
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            icon.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.append(icon);
                            toast.setView(layout);
                            // The toast is built whenever the check above passes, but it is shown
                            // only when the public chat is in the foreground.
                            if (activity.isPublicChatInForeground()) {
                                toast.show();
                            }
                        }

                    }
                    //14.1 获取用户信息
                    else if (type.equals("userInfo")) {
                        // userJson must carry type, userId and roomItemFeatureMap; a missing one
                        // aborts the message before any dialog appears.
                        JSONObject userJson = respBody.getJSONObject("user");
                        int userType = userJson.getInt("type");
                        int ownType = activity.getCurrentUser().getType();
                        String userId = userJson.getString("userId");
                        //荣誉标识,room item
                        JSONObject meRoomItem = userJson.getJSONObject("roomItemFeatureMap");
                        boolean isMedalType = false;
                        // The target user counts as medal-holding when roomItemFeatureMap has a
                        // key equal to this room's id as a string.
                        if (meRoomItem.has(activity.getRoomId() + "")) {
                            isMedalType = true;
                        }

                        UserInfoDialogFragment userInfoFragment = new UserInfoDialogFragment();
                        Bundle mBundle = new Bundle();
                        // The flag decides the dialog mode. Viewing yourself gives "self". As the
                        // current anchor, the target gets "admin" unless its type is 6 or it holds
                        // a medal. Own types -1, 1, 2 and 5 always give "normal". Own type 4 gives
                        // "admin" only for target types 1, 2, 3 or 5 without a medal. Own type 6
                        // gives "admin" for any target type except 6. Example: own type 4 viewing
                        // a type 2 user without a medal gives "admin".
                        if (activity.getCurrentUser().getUserId().equals(userId)) {
                            mBundle.putString("flag", "self");
                        } else if (activity.getCurrentUser().isCurrentAnchor()) {
                            if (userType == 6) {
                                mBundle.putString("flag", "normal");
                            } else if (isMedalType) {
                                mBundle.putString("flag", "normal");
                            } else {
                                mBundle.putString("flag", "admin");
                            }
                        } else if (ownType == -1 || ownType == 1
                                || ownType == 2 || ownType == 5) {
                            mBundle.putString("flag", "normal");
                        } else if (ownType == 4) {
                            if (isMedalType) {
                                mBundle.putString("flag", "normal");
                            } else if (userType == 1 || userType == 2
                                    || userType == 3 || userType == 5) {
                                mBundle.putString("flag", "admin");
                            } else {
                                mBundle.putString("flag", "normal");
                            }
                        } else if (ownType == 6) {
                            if (userType == 6) {
                                mBundle.putString("flag", "normal");
                            } else {
                                mBundle.putString("flag", "admin");
                            }
                        } else {
                            mBundle.putString("flag", "normal");
                        }
                        // The whole message is passed as a string, so the dialog parses the user
                        // details itself.
                        mBundle.putString("json", json.toString());
                        userInfoFragment.setArguments(mBundle);
                        userInfoFragment.show(fragmentManager, "liveUserinfoDialogFragment");
                    }
                    //15.1 关注回复
                    else if (type.equals("follow")) {
                        // Only follow results for the current anchor reach the activity; replies
                        // for any other followId are ignored here.
                        if (respBody.getString("followId").equals(activity.getAnchor().getUserId())) {
                            activity.onFollowResult(true);
                        }
                    }
                    //15.2 取消关注回复
                    else if (type.equals("unfollow")) {
                        if (respBody.getString("followId").equals(activity.getAnchor().getUserId())) {
                            activity.onFollowResult(false);
                        }
                    }
                    //16.1 指定管理员消息
                    else if (type.equals("approveManagerMsg")
                            && headerType.equals("boardcast")) {
                        // When the current user is the target, their type becomes 4, which changes
                        // the flag that later userInfo dialogs get; the broadcast is also added as
                        // an item_type 0 row.
                        String userId = respBody.getString("targetUserId");
                        if (activity.getCurrentUser().getUserId().equals(userId)) {
                            activity.getCurrentUser().setType(4);
                        }
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                        }
                    }
                    //16.2 移除管理员消息 boardcast
                    else if (type.equals("unapproveManagerMsg")
                            && headerType.equals("boardcast")) {
                        // The current user's type drops to 2, which puts them in the group that
                        // always gets the "normal" flag in userInfo dialogs.
                        String userId = respBody.getString("targetUserId");
                        if (activity.getCurrentUser().getUserId().equals(userId)) {
                            activity.getCurrentUser().setType(2);
                        }
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                        }
                    }
                    //抢沙发、飞屏消息: 更新主播等级
                    else if ((type.equals("takeSofaMsg") || type.equals("flyMsg")) && headerType.equals("boardcast")) {
                        // Both message types carry an anchor object, and its level and score to
                        // the next level update the activity.
                        JSONObject anchor = respBody.getJSONObject("anchor");
                        activity.updateAnchorLevel(anchor.getInt("anchorLevel"), anchor.getInt("upAnchorLevelScore"));
                    }
                    /**
                     * 您已被主播封停
                     */
                    else if (type.equals("sealUserMsg") && headerType.equals("boardcast")) {
                        // The seal status is fetched for LoginInfo's user id with this dispatcher
                        // as the handler; onSuccess decides whether the room closes.
                        HttpClient.get(ApiUrls.USER_SEAL_URL + "?userId=" + LoginInfo.getUserId(), null, this);
                    }
                    //退出房间通知消息
                    else if (type.equals("exit") && headerType.equals("boardcast")) {
                        // The audience count drops by the number of users listed; for a list of
                        // four it drops by four. A body without a list changes nothing.
                        if (respBody.has("list")) {
                            JSONArray list = respBody.getJSONArray("list");
                            activity.removeAudience(list.length());
                        }
                    } else if (type.equals("roomNoticeMsg")) {
                        // The room notice is added to the public chat as it arrived, tagged
                        // item_type 0.
                        json.put("item_type", 0);
                        if (activity.getPublicChatFragment() != null) {
                            activity.getPublicChatFragment().addMessage(json.toString());
                        }
                    }
                }
                // This chain runs for every non-200 code and, whatever the code, for the listed
                // song types. matches needs the whole type to fit, so "acceptSongMsg" is not
                // caught here and stays with its success branch. Example: acceptSong with code 200
                // has no branch in the success chain, so only this chain handles it.
                if (respCode != 200 || type.matches("acceptSong|refuseSong|refuseSongMsg|accetpAllSongMsg|refuseAllSongMsg")) { //异常情况及点歌结果处理
                    if (type.equals("groupChat") && headerType.equals("reply")) {
                        // Code 10011 on a group chat reply becomes an item_type 0 row; any other
                        // code shows the body's error text as a toast when it is present.
                        if (respCode == 10011) {
                            json.put("item_type", 0);
                            if (activity.getPublicChatFragment() != null) {
                                activity.getPublicChatFragment().addMessage(json.toString());
                            }
                        } else {
                            if (!respBody.isNull("error")) {
                                String msg = respBody.getString("error");
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (type.equals("whisper") && headerType.equals("reply")) {
                        // Same split as the group chat reply, but the 10011 row goes to the
                        // private chat.
                        if (respCode == 10011) {
                            json.put("item_type", 0);
                            if (activity.getPrivateChatFragment() != null) {
                                activity.getPrivateChatFragment().addMessage(json.toString());
                            }
                        } else {
                            if (!respBody.isNull("error")) {
                                String msg = respBody.getString("error");
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (type.equals("kickUser") && json.getInt("respCode") == 10026) {
                        // Both kick error codes show the body's error text as a long toast; no row
                        // is added.
                        JSONObject betKickMessage = json.getJSONObject("respBody");
                        String msg = betKickMessage.getString("error");
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    } else if (type.equals("kickUser") && json.getInt("respCode") == 10013) {
                        JSONObject betKickMessage = json.getJSONObject("respBody");
                        String msg = betKickMessage.getString("error");
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    } else if (type.equals("dashboard") && headerType.equals("reply")
                            && json.getInt("respCode") == 403) {
                        // A dashboard reply with code 403 opens the activity's repeat login
                        // dialog, and code 10029 opens the kicked dialog.
                        activity.showRepeatLoginDialog();
                    } else if (type.equals("dashboard") && headerType.equals("reply")
                            && json.getInt("respCode") == 10029) {
                        showKickedDialog();
                    } else if (type.equals("acceptSong")) {
                        String msg;
                        // Codes 200 and 10001 each show their own string, and only while the
                        // public chat is shown; any other code is silent.
                        if (respCode == 200 && activity.isPublicChatShown()) {
                            msg = activity.getResources().getString(R.string.bobo_live_toast_anchor_accept_request_song);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        } else if (respCode == 10001 && activity.isPublicChatShown()) {
                            msg = activity.getResources().getString(R.string.bobo_live_toast_not_enough_bocoin);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (type.equals("refuseSong")) {
                        String msg;
                        if (respCode == 200 && activity.isPublicChatShown()) {
                            msg = activity.getResources().getString(R.string.bobo_live_toast_anchor_refuse_request_song);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (type.equals("refuseSongMsg")) {
                        if (respCode == 200) {
                            // With code 200, a toast built from fixed text plus the decoded nick
                            // and song name appears, but only while the public chat is in the
                            // foreground.
                            long userId = respBody.getLong("userId");
                            String nick = NickUtils.decode(respBody.getString("nick"));
                            String songName = NickUtils.decode(respBody.getString("songName"));
                            if (activity.isPublicChatInForeground()) {
                                KeyboardUtils.showToast(activity, "主播拒绝了" + nick + "点的" + "《" + songName + "》");
                            }
                        }
                    } else if (type.equals("accetpAllSong")
                            || type.equals("refuseAllSong")) {
                    } else if (type.equals("accetpAllSongMsg")) {
                        // Both all-song results show a fixed text toast, only for code 200 with
                        // the public chat in the foreground.
                        if (respCode == 200 && activity.isPublicChatInForeground()) {
                            KeyboardUtils.showToast(activity, "主播接受了所有点歌");
                        }
                    } else if (type.equals("refuseAllSongMsg")) {
                        if (respCode == 200 && activity.isPublicChatInForeground()) {
                            KeyboardUtils.showToast(activity, "主播拒绝了所有点歌");
                        }
                    }
                }

                // Every listener gets every message that reached this point, whether or not a
                // branch above handled it. The respBody it receives is the same object the
                // branches changed, so it carries any added fields, and for group chat broadcasts
                // the list has already been removed.
                List<MessageListener> list = activity.getRoomListeners();
                for (MessageListener listener : list) {
                    listener.onResponse(type, respCode, respNo, respBody, respHeader);
                }
            }
        } catch (JSONException e) {
            // Any JSON failure in the branches also skips the listener loop, so listeners never
            // see that message.
            e.printStackTrace();
        }
    }

    /**
     * A failed seal status request does nothing: no dialog appears and the room stays open.
     */
    @Override
    public void onFailure(String url, int httpCode, Header[] header, Throwable e, String res) {

    }

    @Override
    public void onSuccess(String url, int httpCode, Header[] header, JSONObject result) {
        try {
            // resp arrives as a string and is parsed; only the value 1 closes the room. Any other
            // value leaves it open, and the broad catch covers a missing key or a non-numeric
            // resp.
            int resp = Integer.parseInt(result.getString("resp"));
            if (resp == 1) {
                // The seal text from the response goes to the dialog in a Bundle.
                SealDialogFragment sealFragment = new SealDialogFragment();
                Bundle sealBundle = new Bundle();
                sealBundle.putString("seal", result.getString("seal"));
                sealFragment.setArguments(sealBundle);
                // Same closing sequence as showKickedDialog: a dialog that cannot be dismissed,
                // playback stopped at once, and finish posted on the main looper after 3000 ms.
                sealFragment.show(fragmentManager, "liveBeForbiddenMsgDialogfragment");
                sealFragment.setCancelable(false);
                activity.getVideoFragment().stopPlayback();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 3000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
