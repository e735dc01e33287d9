/*
 * Runs the live room gift panel. It keeps the server's gift catalogue, sorts it into normal,
 * advanced, special and package groups for a GiftPagerAdapter, and updates those groups from
 * messages that arrive through onResponse. Requests leave as JSON strings through
 * activity.sendChatMessage, and their replies come back into onResponse keyed by action name,
 * which then updates the groups, the free flower count, balances, toasts and gift animations. A
 * tapped gift goes one of three ways: a free flower claim, a confirm dialog, or the
 * LiveGiftNumberSendFragment panel. While the user is logged in and the free flower count is below
 * a threshold, two repeating tasks run on a java.util.Timer; the lifecycle callbacks create the
 * group map, the timer and the views in that order, and onDestroy and onDetach tear them down.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.GiftFreeAction;
import com.netease.vshow.android.sdk.action.RewardFreeAction;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.adapter.GiftPagerAdapter;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.entity.User;
import com.netease.vshow.android.sdk.listener.MessageListener;
import com.netease.vshow.android.sdk.utils.AnchorParser;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.view.ProgressView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a room listener in onAttach and removed in onDetach, so server messages reach
 * onResponse only while the fragment is attached; grid taps come from the pager adapter and button
 * taps from views wired in onCreateView.
 */
public class LiveGiftFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        MessageListener {

    /**
     * Catalogue from the last successful giftListAll response, replaced as a whole there. Later
     * messages carry only ids, so they are resolved against this list; until the first response it
     * is empty and every lookup returns null.
     */
    private List<Gift> gifts = new ArrayList<Gift>();
    /**
     * Gifts the current user holds. The list object is final and is cleared and refilled in place;
     * after each change the "package" group is rebuilt from it rather than edited directly.
     */
    private final List<Gift> packageGifts = new ArrayList<Gift>();
    /**
     * Created in onAttach with the keys normal, advanced, special and package. Several branches
     * call get(...) on these keys and use the result without a null check, so all four entries
     * must remain in the map.
     */
    private Map<String, List<Gift>> giftGroups;
    private long lastErrorToastTime = 0; // 用来记录上一次错误提示弹出的时间，避免提示连续弹出
    private boolean numberSendShown = false;
    ProgressView flowerView;
    private ViewPager viewPager;
    private RadioGroup typeRadioGroup;
    private RadioButton hotButton;
    private RadioButton advancedButton;
    ArrayList<RadioButton> typeButtons;
    private Button carLeftButton;
    private Button chargeRightButton;
    RoomActivity activity;
    private FragmentManager fragmentManager;
    private LiveGiftNumberSendFragment numberSendFragment;
    int minuteCount;
    boolean sendPending;
    Toast toast;
    Gift lastGift;
    private LinearLayout giftLayout;
    private View blankView;// 充当一个无功能的视图，作用是抵消软键盘的高度，点击时隐藏送礼面板和软键盘
    int lastCount;
    String lastSender;
    /**
     * Count shown in flowerView. It is loaded from the current user on giftListAll, replaced by
     * the server amount on rewardFree, and lowered by one on each successful giveFree, stopping at
     * zero.
     */
    private int freeFlowerAmount;
    private String userId;
    private String anchorId;
    /**
     * Becomes true for VIP users or wealth level 5 and above. It selects free flower type 1 in the
     * pending pager item; nothing in this class sets it back to false.
     */
    private boolean vipFlower;
    GiftPagerAdapter pagerAdapter;
    /**
     * Stops startTimers from scheduling a second pair of tasks. startTimers sets it and
     * cancelTimers clears it.
     */
    private boolean timerStarted;
    private TimerTask progressTask, rewardFreeTask;
    /**
     * Passed to numberSendFragment.showGift. mvInfo, mvStart and startMVFundingMsg set it.
     */
    private boolean mvActive;
    private int freeFlowerThreshold = 10; // 默认领取免费礼物次数阈值

    // 本地队列
    final Queue<Runnable> pendingTasks = new LinkedList<Runnable>();
    final Handler handler = new Handler();

    private Timer timer;

    /**
     * Linear search that returns the first gift whose id matches, or null. Used on packageGifts,
     * where several entries could share an id only if the server lists one twice.
     */
    private Gift findGiftInList(List<Gift> list, int giftId) {
        for (int i = 0; i < list.size(); i++) {
            Gift gift = list.get(i);
            if (gift.getGiftId() == giftId)
                return gift;
        }
        return null;
    }

    /**
     * Routes a tapped item by its type. Type 9999 sends a GiftFreeAction, or shows a login prompt
     * for guests. Type 13 asks for confirmation first. Every other type, including a null gift,
     * opens the number entry panel.
     */
    private void handleGiftSelected(View view, Gift gift) {
        if (gift != null && gift.getType() == 9999) {
            if (!LoginInfo.isLogin()) {
                new LoginPromptDialogFragment().show(activity.getSupportFragmentManager(), "loginWindowDialogFragment");
            } else {
                // 领取免费花朵
                GiftFreeAction gfa = new GiftFreeAction();
                gfa.setLiveId(activity.getRoom().getLiveId());
                // The recipient is the private chat user if there is one, otherwise the room
                // anchor when it reports isAnchor. Failing both, a fixed id chosen by
                // ApiUrls.isTestEnvironment is used. onClick picks the recipient the same way.
                if (activity.getPrivateUser() != null)
                    gfa.setTo(activity.getPrivateUser().getUserId());
                else if (activity.getAnchor().isAnchor())
                    gfa.setTo(activity.getAnchor().getUserId());
                else
                    // 根据环境选择默认接收者
                    gfa.setTo(ApiUrls.isTestEnvironment ? "-2660883297686620" : "-4967268709775686499");
                // The reply comes back as a giveFree action in onResponse, which lowers the count.
                activity.sendChatMessage(gfa.toString());
            }
        } else if (gift != null && gift.getType() == 13) {
            showConfirmDialog(gift, activity.getResources().getString(R.string.bobo_gift_send_dialog_content_part_1) + " " + gift.getName() + "?",
                    activity.getResources().getString(R.string.bobo_gift_send), activity.getResources().getString(R.string.bobo_cancel));
        } else {// other Gifts
            // The gift is always loaded into the panel, but the slide-in transaction runs only
            // when the panel is hidden. Choosing another gift while the panel is open just swaps
            // the gift shown in it.
            numberSendFragment.showGift(gift, mvActive);
            numberSendFragment.hideGiftList(View.INVISIBLE);
            if (numberSendFragment.isHidden()) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.bobo_slide_in_right, R.anim.bobo_slide_out_right).show(numberSendFragment).commitAllowingStateLoss();
                // With pan mode and the keyboard state set to hidden, the window is panned instead
                // of resized when the number panel appears.
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    /**
     * 加载礼物图片，加载结果交给监听器处理
     */
    private void showGiftEffect(final Gift gift, final String sender, final int num, final String independentIdentify) {
        // The image loads asynchronously. GiftImageLoadListener holds this fragment plus the
        // sender name, count and identifier, so it can show the effect once the bitmap arrives.
        ImageLoader.getInstance().loadImage(gift.getImageUrl(),
                new GiftImageLoadListener(this, gift, sender, num, independentIdentify));
    }

    /**
     * 申请领取免费礼物
     */
    final void requestRewardFree() {
        // The server answers with a rewardFree action. onResponse then stores the new amount and
        // either stops or keeps the timers, depending on freeFlowerThreshold.
        RewardFreeAction rfa = new RewardFreeAction();
        activity.sendChatMessage(rfa.toString());
    }

    private void requestGiftPackageList() {
        // Sent only after the catalogue is in gifts, because the giftPackageList branch keeps a
        // package entry only when findGiftById resolves its id.
        activity.sendChatMessage("{\"action\":\"giftPackageList\"}");
    }

    private void requestMvInfo() {
        activity.sendChatMessage("{\"action\":\"mvInfo\"}");
    }

    /**
     * Adds each gift that is not type 2, whose needFeature is STAR_ROOM and whose group key exists
     * to that group. It runs right after the three groups are cleared; unlike the regular path it
     * does not check status or roomShowType.
     */
    private void refreshStarRoomGifts() {
        for (Gift gift : gifts) {// add new gift
            if (gift.getType() != 2 && "STAR_ROOM".equals(gift.getNeedFeature()) && giftGroups.get(gift.getGiftGroup()) != null)
                giftGroups.get(gift.getGiftGroup()).add(gift);
        }
        pagerAdapter.setGiftsByType(giftGroups);
    }

    /**
     * Returns the first catalogue gift with this id, or null. The sendGift and package branches
     * rely on this to map server ids to local gifts.
     */
    public Gift findGiftById(int giftId) {
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            if (gift.getGiftId() == giftId)
                return gift;
        }
        return null;
    }

    /**
     * Same search with a long id: each int gift id is widened for the comparison, so a value
     * outside int range never matches.
     */
    public Gift findGiftByLongId(long giftId) {
        if (gifts != null) {
            Gift gift = null;
            for (int i = 0; i < gifts.size(); i++) {
                gift = gifts.get(i);
                if (gift.getGiftId() == giftId)
                    return gift;
            }
            return null;
        } else {
            return null;
        }

    }

    /**
     * 向服务器请求礼物列表，响应在onResponse中处理
     */
    public void requestGiftListAll() {
        activity.sendChatMessage("{\"action\":\"giftListAll\"}");
    }

    public void refresh() {
        requestGiftListAll();
    }

    /**
     * Only forwards the balance to the number send panel. Before onCreateView has looked that
     * panel up, the call has no effect.
     */
    public void setBalance(double balance) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);

        if (numberSendFragment != null)
            numberSendFragment.setBalance(balance);
    }

    public void onGiftSent(Gift gift, int num) {
        // Only these exact counts queue the count animation: 520 queues it with num 520, while 521
        // does nothing. Both callers check activity.isEffectOn() before calling.
        if ((num == 50 || num == 99 || num == 100 || num == 365 || num == 520 || num == 1314 || num == 3344 || num == 9999)
                && activity.getGiftAnimationFragment() != null) {
            activity.getGiftAnimationFragment().enqueueGift(gift, num, null);
        }
    }

    /**
     * Builds a dialog without a title from the white theme layout. Confirm hands the gift and the
     * dialog to GiftSendClickListener; cancel hands the dialog to DismissDialogClickListener. The
     * width fills the parent and the height comes from a dimension resource.
     */
    public void showConfirmDialog(final Gift gift, String tip, String confirmText, String cancelText) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        // Set up the window layout
        window.setBackgroundDrawable(new BitmapDrawable());
        // Set up the dialog content view
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogContentView = layoutInflater.inflate(R.layout.bobo_dialog_white_theme_layout, null);
        TextView messageView = (TextView) dialogContentView.findViewById(R.id.dialog_tv);
        // Concatenating with the empty string turns a null tip into the text "null" instead of
        // throwing.
        messageView.setText("" + tip);
        Button buttonConform = (Button) dialogContentView.findViewById(R.id.positiveButton);
        buttonConform.setText(confirmText);
        buttonConform.setOnClickListener(new GiftSendClickListener(this, gift, dialog));
        Button buttonCancel = (Button) dialogContentView.findViewById(R.id.negativeButton);
        buttonCancel.setText(cancelText);
        buttonCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));

        dialog.setContentView(dialogContentView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.bobo_dialog_with_white_theme_layout_height));
        dialog.show();
    }

    @Override
    public void onResponse(String action, int code, int respNo, JSONObject data, JSONObject respHeader) throws JSONException {
        // Each branch checks the code itself. getInt, getString and getJSONObject throw
        // JSONException when a key is absent, and that exception propagates to the caller of
        // onResponse.
        if (action.equals("rewardFree"))// 领取奖励花朵的服务器响应
        {
            if (code == 200) {
                freeFlowerAmount = data.getInt("amount");
                flowerView.setCount(freeFlowerAmount);
                activity.getCurrentUser().setFreeGiftAmount(freeFlowerAmount);
                if (!isVisible()) {// 礼物面板不可见时提示
                    activity.showGiftTip(true);
                }
                // Example: with a threshold of 20, an amount of 20 stops the timers, while 19
                // keeps them running. startTimers does nothing if they are already started.
                if (freeFlowerAmount >= freeFlowerThreshold)
                    cancelTimers();
                else
                    startTimers();

                // This synthetic type 9999 gift carries the current count and icon type to the
                // adapter's free flower cell. The giveFree and giftListAll branches build the same
                // item.
                Gift g = new Gift();
                g.setType(9999);
                g.setFreeFlowerNum(freeFlowerAmount);
                g.setFreeFlowerType(vipFlower ? 1 : 0);
                pagerAdapter.setPendingGift(g);
            } else {
                // Any non-200 reply stops the periodic claim cycle until something calls
                // startTimers again.
                cancelTimers();// 结束频繁请求流程
                Toast.makeText(activity, data.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("giveFree"))// 赠送免费花朵的服务器响应
        {
            if (code == 200) {
                // 赠送花朵成功后需要更新UI的花朵数
                if (freeFlowerAmount > 0)
                    freeFlowerAmount--;
                flowerView.setCount(freeFlowerAmount);
                activity.getCurrentUser().setFreeGiftAmount(freeFlowerAmount);
                Toast.makeText(activity, activity.getResources().getString(R.string.bobo_live_send_flower_success), Toast.LENGTH_SHORT).show();
                // Sending a flower can bring the count back under the threshold; in that case the
                // claim cycle restarts.
                if (freeFlowerAmount < freeFlowerThreshold)
                    startTimers();// 如果赠送礼物后需要再领取礼物，则继续那个频繁请求流程
                Gift g = new Gift();
                g.setType(9999);
                g.setFreeFlowerNum(freeFlowerAmount);
                g.setFreeFlowerType(vipFlower ? 1 : 0);
                pagerAdapter.setPendingGift(g);
            } else {
                // lastErrorToastTime is updated on every error, shown or not. Errors at 0, 1500
                // and 3000 ms therefore show only the first toast, because each gap is measured
                // from the previous error.
                if (System.currentTimeMillis() - lastErrorToastTime > 2000)// 大于2秒才有第二次
                    Toast.makeText(activity, data.getString("error"), Toast.LENGTH_SHORT).show();
                lastErrorToastTime = System.currentTimeMillis();
            }
        } else if (action.equals("cCurrencyUpdate")) {

        } else if (action.equals("sendGift") || action.equals("sendGift4TclSdk")) {// 送礼物的服务器响应
            // A 200 reply counts as a success only if the inner action is sendAnchorGiftMsg or
            // sendUserGiftMsg. Any other reply, including a 200 with a different inner action,
            // takes the error branch.
            if (code == 200 && (data.getString("action").equals("sendAnchorGiftMsg") || data.getString("action").equals("sendUserGiftMsg"))) {// 从服务器收到的发送礼物的响应
                int num = data.getInt("num");
                int giftId = data.getInt("giftId");
                Gift gift = findGiftById(giftId);
                if (gift != null) {
                    // Type 12 and every type except 11 and 2 ask the activity to query the balance
                    // again. Type 11 is deducted locally, for example a price of 10 times 3 gifts
                    // takes 30 from the boquan. Type 2 reduces the package stock.
                    if (gift.getType() == 12)
                        activity.startBalanceQuery();
                    else if (gift.getType() == 11) {
                        activity.getCurrentUser().setBoquan(activity.getCurrentUser().getBoquan() - (gift.getPrice() * num));
                        updateCoinBalance(activity.getCurrentUser().getBoquan());
                    } else if (gift.getType() != 2) {
                        activity.startBalanceQuery();
                    } else {
                        Gift packageGift = findGiftInList(packageGifts, giftId);
                        if (packageGift != null) {
                            // Example: with a stock of 5, sending 3 leaves 2, while sending 5 or
                            // more removes the entry. Afterwards the package group is rebuilt from
                            // packageGifts.
                            if (packageGift.getAmount() - num > 0) {
                                packageGift.setAmount(packageGift.getAmount() - num);
                            } else {
                                packageGifts.remove(packageGift);
                            }
                            giftGroups.get("package").clear();
                            giftGroups.get("package").addAll(packageGifts);
                            pagerAdapter.setGiftsByType(giftGroups);
                        }
                    }
                    // For an effect value of zero or more, sending 50 or more plays the image
                    // effect and replaces the text toast. A positive effect value also queues the
                    // animation with count 0.
                    boolean showToast = true;
                    if (gift.getEffect() == 0) {
                        if (num >= 50) {
                            showGiftEffect(gift, activity.getCurrentUser().getNick(), num, null);
                            showToast = false;
                        }
                    } else if (gift.getEffect() > 0) {
                        if (num >= 50) {
                            showGiftEffect(gift, activity.getCurrentUser().getNick(), num, null);
                            showToast = false;
                        }
                        if (activity.isEffectOn() && activity.getGiftAnimationFragment() != null)
                            activity.getGiftAnimationFragment().enqueueGift(gift, 0, null);

                    }
                    if (activity.isEffectOn())
                        onGiftSent(gift, num);
                    if (showToast) {
                        String ge = activity.getResources().getString(R.string.bobo_ge);
                        String toastMsg = activity.getResources().getString(R.string.bobo_live_toast_send_success);
                        Toast.makeText(activity, num + ge + gift.getName() + toastMsg, Toast.LENGTH_SHORT).show();
                    }

                }
            } else {// 服务器返回错误
                if (System.currentTimeMillis() - lastErrorToastTime > 2000) {// 大于2秒才有第二次
                    // A non-empty error text from the server is shown as it is. An empty one falls
                    // back to the generic failure string.
                    if (data.getString("error") != null && !data.getString("error").equals("")) {
                        Toast.makeText(activity, data.getString("error"), Toast.LENGTH_SHORT).show();
                    } else {
                        String error = activity.getResources().getString(R.string.bobo_send_gift_failed);
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    }
                }
                lastErrorToastTime = System.currentTimeMillis();
            }
        } else if (action.equals("sendAnchorGiftMsg")) {
            if (code == 200) {
                // This is a broadcast of someone else's gift. Messages from the current user are
                // skipped because the sendGift branch has already played the effects for them.
                if (data.getJSONObject("fromUser").getString("userId").equals(activity.getCurrentUser().getUserId()))
                    return;
                int num = data.getInt("num");
                int giftId = data.getInt("giftId");
                Gift gift = null;
                // Same first-match search that findGiftById performs.
                Iterator<Gift> iterator = gifts.iterator();
                while (iterator.hasNext()) {
                    Gift candidate = iterator.next();
                    if (candidate.getGiftId() == giftId) {
                        gift = candidate;
                        break;
                    }
                }
                if (gift != null) {
                    if (gift.getEffect() == 0) {
                        if (num >= 50)
                            showGiftEffect(gift, data.getJSONObject("fromUser").getString("nick"), num, null);
                    } else if (gift.getEffect() > 0) {
                        if (num >= 50)
                            showGiftEffect(gift, data.getJSONObject("fromUser").getString("nick"), num, null);

                        if (activity.isEffectOn() && activity.getGiftAnimationFragment() != null)
                            activity.getGiftAnimationFragment().enqueueGift(gift, 0, null);

                    }
                    if (activity.isEffectOn())
                        onGiftSent(gift, num);
                }
            }
        } else if (action.equals("giftPackageList")) {
            if (code == 200) {
                // Rebuilds packageGifts from scratch. Entries whose id is not in the catalogue are
                // dropped; kept entries copy the image url, type and effect from the catalogue
                // gift.
                JSONArray packageList = data.getJSONArray("packageList");
                packageGifts.clear();
                if (packageList.length() > 0) {
                    for (int i = 0; i < packageList.length(); i++) {
                        JSONObject packageItem = packageList.getJSONObject(i);
                        Gift gift = new Gift();
                        // check whether has that kind of gift
                        gift.setImage(packageItem.getString("image"));
                        gift.setPrice(packageItem.getInt("price"));
                        gift.setGiftId(packageItem.getInt("giftId"));
                        gift.setName(packageItem.getString("name"));
                        gift.setUserId(packageItem.getLong("userId"));
                        gift.setAmount(packageItem.getInt("amount"));
                        gift.setGiftGroup("package");
                        Gift catalogueGift = findGiftById(gift.getGiftId());
                        if (catalogueGift != null) {
                            gift.setImageUrl(catalogueGift.getImageUrl());
                            gift.setType(catalogueGift.getType());
                            gift.setEffect(catalogueGift.getEffect());
                            packageGifts.add(gift);
                        }
                    }
                    giftGroups.get("package").clear();
                    giftGroups.get("package").addAll(packageGifts);
                    pagerAdapter.setGiftsByType(giftGroups);
                }
            }
        } else if (action.equals("giftPackageUpdateMsg")) {
            if (code == 200) {
                JSONObject giftPackage = data.getJSONObject("giftPackage");
                long userId = giftPackage.getLong("userId");
                int giftId = giftPackage.getInt("giftId");
                // Only updates addressed to the current user count. The long id is compared as
                // text with the user's string id.
                if (activity.getCurrentUser().getUserId().equals(String.valueOf(userId))) {
                    Gift packageItem = findGiftInList(packageGifts, giftId);
                    int newAmount = giftPackage.getInt("amount");
                    // For an item already held, the new amount is set and the entry is removed at
                    // zero. Otherwise a new entry is built from the catalogue gift; if the
                    // catalogue does not know the id, nothing changes.
                    if (packageItem != null) {// 修改数量
                        packageItem.setAmount(newAmount);
                        if (newAmount == 0)
                            packageGifts.remove(packageItem);
                        giftGroups.get("package").clear();
                        giftGroups.get("package").addAll(packageGifts);
                        pagerAdapter.setGiftsByType(giftGroups);
                    } else if (findGiftById(giftId) != null) {
                        Gift gift = findGiftById(giftId);
                        Gift aimGift = new Gift();
                        aimGift.setAmount(newAmount);
                        aimGift.setGiftId(giftId);
                        aimGift.setImage(gift.getImage());
                        aimGift.setImageUrl(gift.getImageUrl());
                        aimGift.setName(gift.getName());
                        aimGift.setPrice(gift.getPrice());
                        aimGift.setUserId(userId);
                        aimGift.setGiftGroup("package");
                        packageGifts.add(aimGift);
                        giftGroups.get("package").clear();
                        giftGroups.get("package").addAll(packageGifts);
                        pagerAdapter.setGiftsByType(giftGroups);

                    }
                }
            }
        } else if (action.equals("giftListAll"))// 请求礼物列表的服务器响应
        {
            if (code == 200) {
                // Package gifts are kept: only normal, advanced and special are cleared before the
                // groups are refilled from the new catalogue.
                gifts = AnchorParser.parseGiftList(data.getJSONArray("giftList"));
                activity.setGiftList(gifts);
                giftGroups.get("normal").clear();
                giftGroups.get("advanced").clear();
                giftGroups.get("special").clear();
                // Room types 1000 to 1009 take the star room path, which also skips the mvInfo and
                // package list requests.
                if (activity.getRoomType() >= 1000 && activity.getRoomType() <= 1009) {
                    refreshStarRoomGifts();
                } else {
                    for (Gift gift : gifts) {
                        Logger.debug("lisi", "" + gift.getGiftId());
                        // The gift must not be type 2, its status must be 1, and its group must be
                        // a known key. In preview mode bit 4 of roomShowType decides, otherwise
                        // bit 1; a value of 5 passes both, a value of 2 passes neither.
                        if (gift.getType() != 2 && gift.getStatus() == 1) {
                            String groupName = gift.getGiftGroup();
                            if (groupName == null || TextUtils.isEmpty(groupName) || giftGroups.get(groupName) == null)
                                continue;
                            if (activity.isPreviewMode()) {
                                if ((gift.getRoomShowType() & 4) != 0)
                                    giftGroups.get(groupName).add(gift);
                            } else if ((gift.getRoomShowType() & 1) != 0)
                                giftGroups.get(groupName).add(gift);

                        }
                    }
                    // Both requests go out after gifts is replaced, so their replies can resolve
                    // gift ids against the new catalogue.
                    requestMvInfo();
                    requestGiftPackageList();
                }
                pagerAdapter.setGiftsByType(giftGroups);

                User loginUser = activity.getCurrentUser();
                freeFlowerAmount = loginUser.getFreeGiftAmount();
                userId = loginUser.getUserId();
                // anchorId names the private chat user when there is one, otherwise the room
                // anchor.
                if (activity.getPrivateUser() != null)
                    anchorId = activity.getPrivateUser().getUserId();
                else
                    anchorId = activity.getAnchor().getUserId();

                flowerView.setCount(freeFlowerAmount);
                if (loginUser.getVip() == 1 || loginUser.getWealthLevel() >= 5)
                {
                    flowerView.setIconResource(R.drawable.bobo_icon_flower_vip);
                    vipFlower = true;
                }

                Gift g = new Gift();
                g.setType(9999);
                g.setFreeFlowerNum(freeFlowerAmount);
                g.setFreeFlowerType(vipFlower ? 1 : 0);
                pagerAdapter.setPendingGift(g);

                // The threshold resets to 10 and rises by 10 for each feature code "8" or "4".
                // Codes "4,8" give 30, and so do "8,8", because duplicates count again.
                if (LoginInfo.isLogin()  // 只有当登陆状态才需要考虑是否领取免费花朵
                        && activity.isLiveStreaming())
                {// 获取特权
                    freeFlowerThreshold = 10;
                    String[] featureCodes = loginUser.getFeatureCodes().split(",");
                    for (int i = 0; i < featureCodes.length; i++) {
                        if (featureCodes[i].equals("8"))
                            freeFlowerThreshold += 10;
                        if (featureCodes[i].equals("4"))
                            freeFlowerThreshold += 10;
                    }
                    if (loginUser.getFreeGiftAmount() < freeFlowerThreshold)
                        startTimers();
                }
                // This is only a hint to the runtime; a collection is not guaranteed.
                System.gc();

            }
        } else if (action.equals("mvInfo") && code == 200) {
            Logger.debug("mvInfo", data.toString());
            // isNull is true both for a missing key and for a JSON null. Funding counts as active
            // only when it is not expired and its status is 0; then gift 70 is put first in the
            // normal group.
            if (data.isNull("mv")) {
                mvActive = false;
            } else {
                JSONObject mv = data.getJSONObject("mv");
                boolean expired = mv.getBoolean("expired");
                int status = mv.getInt("status");
                if (!expired && status == 0) {
                    mvActive = true;
                    Gift mvGift = findGiftById(70);
                    if (mvGift != null) {
                        giftGroups.get("normal").add(0, mvGift);
                        pagerAdapter.setGiftsByType(giftGroups);
                    }
                } else {
                    mvActive = false;
                }
            }
        } else if (action.equals("mvStart") && code == 200) {
            String toastMessage = activity.getResources().getString(R.string.bobo_live_toast_mv_funding_start);
            Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
            // Unlike startMVFundingMsg, this branch does not compare an anchor id before
            // activating.
            mvActive = true;
            Gift mvGift = findGiftById(70);
            if (mvGift != null) {
                giftGroups.get("normal").add(0, mvGift);
                pagerAdapter.setGiftsByType(giftGroups);
            }

        } else if (action.equals("startMVFundingMsg") && code == 200) {
            JSONObject mv = data.getJSONObject("mv");
            long anchorId = mv.getLong("anchorId");
            // Acts only when the message concerns this room's anchor. The long id is compared as
            // text.
            if (activity.getAnchor().getUserId().equals(String.valueOf(anchorId))) {
                String toastMessage = activity.getResources().getString(R.string.bobo_live_toast_anchor_mv_funding_start);
                Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
                mvActive = true;
                Gift mvGift = findGiftById(70);
                if (mvGift != null) {
                    giftGroups.get("normal").add(0, mvGift);
                    pagerAdapter.setGiftsByType(giftGroups);
                }

            }

        } else if (action.equals("mvFundingSuccessMsg") && code == 200) {
            JSONObject mv = data.getJSONObject("mv");
            long anchorId = mv.getLong("anchorId");
            if (activity.getAnchor().getUserId().equals(String.valueOf(anchorId))) {
                Gift mvGift = findGiftById(70);
                if (mvGift != null) {
                    // On success the gift with id 70 is queued with count 0, but only when effects
                    // are on and the animation fragment exists.
                    if (activity.isEffectOn() && activity.getGiftAnimationFragment() != null)
                        activity.getGiftAnimationFragment().enqueueGift(mvGift, 0, null);
                }
                String toastMessage = activity.getResources().getString(R.string.bobo_live_toast_anchor_mv_funding_success);

                Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();

            }

        } else if (action.equals("mvFundingFailMsg") && code == 200) {
            JSONObject mv = data.getJSONObject("mv");
            long anchorId = mv.getLong("anchorId");
            if (activity.getAnchor().getUserId().equals(String.valueOf(anchorId))) {
                String toastMessage = activity.getResources().getString(R.string.bobo_live_toast_anchor_mv_funding_fail);
                Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();

                // The gift is removed only when the first normal item has id 70, which is where
                // the activation branches insert it.
                if (!giftGroups.get("normal").isEmpty() && giftGroups.get("normal").get(0).getGiftId() == 70) {
                    giftGroups.get("normal").remove(0);
                    pagerAdapter.setGiftsByType(giftGroups);
                }

            }

        } else if (action.equals("mvSoleSuccessMsg") && code == 200) {
            JSONObject mv = data.getJSONObject("mv");
            long anchorId = mv.getLong("anchorId");
            if (activity.getAnchor().getUserId().equals(String.valueOf(anchorId))) {
                String toastMessage = activity.getResources().getString(R.string.bobo_live_toast_anchor_get_mv_funding);

                Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * TimerTask.cancel stops future runs of each task, but the Timer thread stays alive for a
     * later startTimers. When the timers are not started, nothing happens.
     */
    public void cancelTimers() {
        if (timerStarted) {

            progressTask.cancel();
            rewardFreeTask.cancel();
            timerStarted = false;
        }
    }

    public void updateCoinBalance(double balance) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
        if (numberSendFragment != null)
            numberSendFragment.setBoquan(balance);
    }

    /**
     * New task objects are created each time because a cancelled TimerTask cannot be scheduled
     * again. The timer must already exist from onActivityCreated and must not yet be cancelled by
     * onDestroy, otherwise Timer.schedule throws.
     */
    public void startTimers() {
        if (LoginInfo.isLogin() && !timerStarted) {
            timerStarted = true;
            progressTask = new FlowerProgressTask(this);
            rewardFreeTask = new RewardFreeTask(this);
            // Progress ticks every 60000 ms. The reward task first runs at 600100 ms and then
            // every 600000 ms, so each claim lands 100 ms after every tenth progress tick.
            timer.schedule(rewardFreeTask, 600100L, 600000L);
            timer.schedule(progressTask, 60000L, 60000L);
        }
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public LiveGiftNumberSendFragment getNumberSendFragment() {
        return numberSendFragment;
    }

    /**
     * Clears the gift list inside the panel first. The slide-out transaction runs only if the
     * panel is showing.
     */
    public void hideNumberSendFragment() {
        if (numberSendFragment != null) {
            numberSendFragment.hideGiftList(View.INVISIBLE);
            if (!numberSendFragment.isHidden()) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.bobo_slide_in_right, R.anim.bobo_slide_out_right).hide(numberSendFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startTimers relies on this Timer, so it must not be reached before this callback.
        timer = new Timer();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a RoomActivity; any other activity causes a
        // ClassCastException here.
        this.activity = (RoomActivity) activity;
        // The group map is built before the listener is registered below, so a response that
        // arrives at once still finds all four keys.
        giftGroups = new HashMap<String, List<Gift>>();
        giftGroups.put("normal", new ArrayList<Gift>());
        giftGroups.put("advanced", new ArrayList<Gift>());
        giftGroups.put("special", new ArrayList<Gift>());
        giftGroups.put("package", new ArrayList<Gift>());
        toast = new Toast(this.activity);
        this.activity.addRoomListener(this);
        this.activity.onPanelLoaded(1);

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Uses the same recipient choice as handleGiftSelected. A user of type 6 gets a
        // not-allowed toast, and nothing happens until activity.isUserLoaded() is true.
        if (vid == R.id.live_gift_free_flower) {
            if (!LoginInfo.isLogin()) {
                new LoginPromptDialogFragment().show(activity.getSupportFragmentManager(), "loginWindowDialogFragment");
            } else {
                if (activity.isUserLoaded()) {
                    // 领取免费花朵
                    if (activity.getCurrentUser().getType() != 6) {
                        GiftFreeAction gfa = new GiftFreeAction();
                        gfa.setLiveId(activity.getRoom().getLiveId());
                        if (activity.getPrivateUser() != null)
                            gfa.setTo(activity.getPrivateUser().getUserId());
                        else if (activity.getAnchor().isAnchor())
                            gfa.setTo(activity.getAnchor().getUserId());
                        else
                            // 根据环境选择默认接收者
                            gfa.setTo(ApiUrls.isTestEnvironment ? "-2660883297686620" : "-4967268709775686499");
                        activity.sendChatMessage(gfa.toString());
                    } else {
                        String toastText = activity.getResources().getString(R.string.bobo_live_toast_not_allow);
                        Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (vid == R.id.live_gift_hot_button) {
            // Page 0 belongs to the hot button and page 1 to the advanced button.
            viewPager.setCurrentItem(0, true);
        } else if (vid == R.id.live_gift_advanced_button) {
            viewPager.setCurrentItem(1, true);
        } else if (vid == R.id.live_gift_charge_right) {
            if (LoginInfo.isLogin())
                activity.startGiftSend();
        } else if (vid == R.id.live_gift_blank_view) {
            // Hides the panel and closes the text input, then switches the window back to resize
            // mode.
            activity.hideGiftPanel();
            activity.getSpeakFragment().closeInput();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bobo_live_gift_fragment, null);
        flowerView = (ProgressView) v.findViewById(R.id.live_gift_free_flower);
        flowerView.setOnClickListener(this);
        fragmentManager = activity.getSupportFragmentManager();
        // The number panel lives in the activity's layout and is found through the activity's
        // fragment manager. It is hidden right away so that it appears only after a gift is
        // chosen.
        numberSendFragment = (LiveGiftNumberSendFragment) fragmentManager.findFragmentById(R.id.live_gift_number_send_fragment);
        fragmentManager.beginTransaction().hide(numberSendFragment).commitAllowingStateLoss();

        viewPager = (ViewPager) v.findViewById(R.id.live_gift_pager);
        // The pager adapter uses this fragment's own manager, separate from the activity manager
        // used for the number panel.
        pagerAdapter = new GiftPagerAdapter(getFragmentManager(), activity);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnItemClickListener(this);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        typeButtons = new ArrayList<RadioButton>(2);
        typeRadioGroup = (RadioGroup) v.findViewById(R.id.live_gift_type_radio_group);
        hotButton = (RadioButton) typeRadioGroup.findViewById(R.id.live_gift_hot_button);
        advancedButton = (RadioButton) typeRadioGroup.findViewById(R.id.live_gift_advanced_button);
        hotButton.setOnClickListener(this);
        advancedButton.setOnClickListener(this);
        typeButtons.add(hotButton);
        typeButtons.add(advancedButton);
        // With a limit equal to the two tabs, both pages stay created while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(typeButtons.size());
        hotButton.setChecked(true);
        viewPager.setCurrentItem(0);

        carLeftButton = (Button) v.findViewById(R.id.live_gift_car_left);
        chargeRightButton = (Button) v.findViewById(R.id.live_gift_charge_right);
        carLeftButton.setOnClickListener(this);
        chargeRightButton.setOnClickListener(this);

        blankView = v.findViewById(R.id.live_gift_blank_view);
        blankView.setOnClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        KeyboardUtils.getDefaultDisplay(activity).getMetrics(metrics);
        // The keyboard height is estimated as three quarters of the screen width. Example: width
        // 1080 gives 810; with a screen height of 1920 and a margin of 1200, the blank view gets
        // 810 - 1920 + 1200 = 90 px.
        int keyboardHeight = metrics.widthPixels * 3 / 4;
        int marginHeight = activity.getResources().getDimensionPixelSize(R.dimen.bobo_live_gift_margin_height);
        Point screenSize = KeyboardUtils.getScreenSize(activity);
        LinearLayout.LayoutParams blankLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight-screenSize.y+marginHeight);
        blankView.setLayoutParams(blankLayoutParams);

        giftLayout = (LinearLayout) v.findViewById(R.id.live_gift);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tasks are cancelled first, then the Timer itself, which ends its thread. After this
        // point startTimers cannot schedule again.
        cancelTimers();
        timer.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops room messages from reaching this fragment once it leaves the activity.
        activity.removeRoomListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View giftView, int position, long id) {
        Logger.info("zhangsan", "LiveGiftFragment onItemClick");
        // Taps are ignored until activity.isUserLoaded() is true. A user of type 6 gets the same
        // not-allowed toast as in onClick.
        if (activity.isUserLoaded()) {
            if (activity.getCurrentUser().getType() != 6) {
                Gift gift = (Gift) parent.getAdapter().getItem(position);

                handleGiftSelected(giftView.findViewById(R.id.live_gift_item_layout), gift);
            } else {
                String toastText = activity.getResources().getString(R.string.bobo_live_toast_not_allow);
                Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The number panel is hidden whenever the fragment becomes invisible to the user, or while
        // numberSendShown is true.
        if (!isVisibleToUser || numberSendShown) {
            if(numberSendFragment!=null)
                fragmentManager.beginTransaction().hide(numberSendFragment).commitAllowingStateLoss();
        }
    }

}
