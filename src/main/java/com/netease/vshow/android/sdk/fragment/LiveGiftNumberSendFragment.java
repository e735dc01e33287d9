/*
 * Lets the user pick how many of the current gift to send, then sends it. showGift sets the gift
 * and resets the picker. The count can come from the preset buttons, from the quick list filling
 * the input box, or from typing and confirming, and it is shown in numberText. The send button
 * reads numberText and updates the combo state, which switches the button label for three seconds.
 * It then routes by gift type: sendGift posts a GiftAction through the activity's chat channel,
 * and sendGiftWithCallback goes through GiftSender.pay. Only a confirmed typed count is stored
 * under "last_input_gift_number", and each reset restores it.
 */
package com.netease.vshow.android.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.GiftAction;
import com.netease.vshow.android.sdk.action.TclGiftAction;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.GiftSender;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;

public class LiveGiftNumberSendFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Counts for the quick list. onItemClick indexes this array by row position, so the order here
     * is the order of the rows. A position past the end clears the input box instead.
     */
    public static final int[] PRESET_NUMBERS = new int[] { 88, 66, 33, 18, 10 };
    
    RoomActivity activity;

    EditText inputText;

    private TextView numberText;

    Button sendButton;

    private Button button9999;

    private Button button3344;

    private Button button1314;

    private Button button520;

    private Button button365;

    private Button button100;

    private Button button99;

    private Button button50;

    private Button buttonOther;

    private TextView boquanText;

    private TextView balanceText;

    private RelativeLayout returnLayout;

    private RelativeLayout sendLayout;

    private Button rightButton;

    private Button leftButton;

    private TextView sendGeText;

    private TextView sendNameText;

    private TextView nameText;

    /**
     * Gift being sent. It stays null until showGift passes one, and the send branch refuses to
     * send while it is null.
     */
    private Gift gift;

    /**
     * Set by showGift. It gates only type-6 gifts, which are refused with a toast while this is
     * false.
     */
    private boolean mvFundingStarted;

    private Button inputOkButton;

    private boolean inputFocused;

    InputMethodManager imm;

    /**
     * Bound to the main looper in bindViews. Posting ShowKeyboardRunnable through it delays
     * opening the keyboard until after the focus request has run.
     */
    private Handler mainHandler;

    private ImageView sendIcon;

    private ImageView sendXIcon;

    private View sendLine;

    private ListView giftList;

    /**
     * Count used on the previous send press. The next press compares it with its own count to
     * decide whether the combo continues.
     */
    private long lastNumber;

    /**
     * Gift used on the previous send press. The combo continues only if the next press has the
     * same gift id.
     */
    private Gift lastGift;

    /**
     * Count picked through presets, confirmed input or the stored preference. The send branch does
     * not read this field; it re-parses numberText.
     */
    private long giftNumber;

    /**
     * Zero means no combo is running. It drops back to 0 whenever a press does not qualify or
     * changes gift or count.
     */
    private int comboCount = 0; // 连击计数

    private int clickCount = 0; // 点击计数

    private View editTextLayoutView;

    /**
     * Posted 3000 ms after a qualifying press. It is removed before each re-post, so every
     * repeated press restarts the full three seconds.
     */
    private final ResetSendButtonRunnable comboResetTask = new ResetSendButtonRunnable(this); // 重置按钮

    private final Handler handler = new Handler(); // 用于延时重置连击

    private long lastTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied against the container.
        View contentView = inflater.inflate(R.layout.bobo_live_gift_number_send_fragment, null);
        // Must be set before bindViews, which uses activity for the input method service and the
        // main looper. The host must be a RoomActivity or this cast throws.
        activity = (RoomActivity) getActivity();
        bindViews(contentView);
        initNumberView();
        return contentView;
    }

    /**
     * Puts the picker back in the "other" state. No preset is highlighted, and the count is
     * restored from the preference (1 when none is stored) into both numberText and inputText. The
     * input panel and quick list are hidden and the input box loses focus.
     */
    private void initNumberView() {
        button9999.setSelected(false);
        button3344.setSelected(false);
        button1314.setSelected(false);
        button520.setSelected(false);
        button365.setSelected(false);
        button100.setSelected(false);
        button99.setSelected(false);
        button50.setSelected(false);
        buttonOther.setSelected(true);
        giftNumber = new PreferenceStore(activity.getApplicationContext()).getLong("last_input_gift_number", 1L);
        numberText.setText(giftNumber + "");
        // Must follow setText, because the size is chosen from the length of the text just
        // written.
        updateNumberTextSize();
        inputText.setText(giftNumber + ""); // 初始礼物个数
        // Selecting all on focus lets the first keystroke replace the restored count instead of
        // appending to it.
        inputText.setSelectAllOnFocus(true);
        sendLayout.setVisibility(View.GONE);
        giftList.setVisibility(View.GONE);
        setInputFocus(false);
    }

    /**
     * Looks up every view and makes this fragment the click listener for all buttons and the list
     * item listener. It ends with initNumberView because that method needs the bound views.
     */
    private void bindViews(View view) {
        nameText = (TextView) view.findViewById(R.id.live_gift_send_name);
        inputOkButton = (Button) view.findViewById(R.id.live_gift_number_input_ok_btn);
        inputText = (EditText) view.findViewById(R.id.live_gift_edit_text);
        giftList = (ListView) view.findViewById(R.id.live_gift_list);
        sendLayout = (RelativeLayout) view.findViewById(R.id.live_gift_send_ll);
        giftList.setOnItemClickListener(this);
        giftList.setAdapter(new GiftNumberAdapter(this));

        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputOkButton.setOnClickListener(this);
        inputText.setOnClickListener(this);
        mainHandler = new Handler(activity.getMainLooper());
        returnLayout = (RelativeLayout) view.findViewById(R.id.live_gift_return_layout);
        returnLayout.setClickable(true);
        returnLayout.setOnClickListener(this);
        balanceText = (TextView) view.findViewById(R.id.live_gift_balance);
        boquanText = (TextView) view.findViewById(R.id.live_gift_boquan);
        sendIcon = (ImageView) view.findViewById(R.id.live_gift_send_icon);
        sendNameText = (TextView) view.findViewById(R.id.live_gift_send_name2);
        // The count display is an EditText held as a TextView. The send branch reads the count
        // from this view's text.
        numberText = (EditText) view.findViewById(R.id.live_gift_edit_text2);
        editTextLayoutView = view.findViewById(R.id.live_gift_edit_text_layout_view);
        editTextLayoutView.setClickable(true);
        editTextLayoutView.setOnClickListener(this);
        button9999 = (Button) view.findViewById(R.id.live_gift_number_9999);
        button3344 = (Button) view.findViewById(R.id.live_gift_number_3344);
        button1314 = (Button) view.findViewById(R.id.live_gift_number_1314);
        button520 = (Button) view.findViewById(R.id.live_gift_number_520);
        button365 = (Button) view.findViewById(R.id.live_gift_number_365);
        button100 = (Button) view.findViewById(R.id.live_gift_number_100);
        button99 = (Button) view.findViewById(R.id.live_gift_number_99);
        button50 = (Button) view.findViewById(R.id.live_gift_number_50);
        buttonOther = (Button) view.findViewById(R.id.live_gift_number_other);

        button9999.setOnClickListener(this);
        button3344.setOnClickListener(this);
        button1314.setOnClickListener(this);
        button520.setOnClickListener(this);
        button365.setOnClickListener(this);
        button100.setOnClickListener(this);
        button99.setOnClickListener(this);
        button50.setOnClickListener(this);
        buttonOther.setOnClickListener(this);

        leftButton = (Button) view.findViewById(R.id.live_gift_car_left);
        rightButton = (Button) view.findViewById(R.id.live_gift_charge_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        sendButton = (Button) view.findViewById(R.id.live_gift_send_btn);
        sendButton.setOnClickListener(this);
        sendXIcon = (ImageView) view.findViewById(R.id.live_gift_number_send_x);
        sendGeText = (TextView) view.findViewById(R.id.live_gift_number_send_ge);
        sendLine = view.findViewById(R.id.live_gift_number_send_line);

        initNumberView();
    }

    /**
     * Builds a GiftAction from the current user and sends it via sendChatMessage. The recipient is
     * the private-chat user if there is one, otherwise the anchor if isAnchor() is true, otherwise
     * a fixed id chosen by ApiUrls.isTestEnvironment.
     */
    private void sendGift(Gift gift, long giftNum) {
        // Both limits must hold. With price 20000 and count 5000 the total is exactly 100000000,
        // so this fails even though the count is under 9999. With price 10000 and count 9999 the
        // total is 99990000, which passes.
        if (gift.getPrice() * giftNum < 100000000L && giftNum <= 9999L) {
            GiftAction action = new GiftAction();
            action.setFrom(activity.getCurrentUser().getUserId());
            action.setGiftId(gift.getGiftId());
            action.setNum(giftNum);
            if (activity.getPrivateUser() != null) {
                action.setTo(activity.getPrivateUser().getUserId());
            } else {
                if (activity.getAnchor().isAnchor()) {
                    action.setTo(activity.getAnchor().getUserId());
                } else {
                    if (ApiUrls.isTestEnvironment) {
                        action.setTo("-2660883297686620");
                    } else {
                        action.setTo("-4967268709775686499");
                    }
                }
            }
            activity.sendChatMessage(action.toString());
        } else {
            String content = activity.getResources().getString(R.string.bobo_live_toast_9999_is_most_per_time);
            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same guard and recipient choice as sendGift, but builds a TclGiftAction that also carries
     * the caller's order id. It is package-visible and final, so other classes in this package can
     * call it directly.
     */
    final void sendTclGift(Gift gift, long giftNum, String orderId) {
        if (gift.getPrice() * giftNum < 100000000L && giftNum <= 9999L) {
            TclGiftAction action = new TclGiftAction();
            action.setFrom(activity.getCurrentUser().getUserId());
            action.setGiftId(gift.getGiftId());
            action.setNum(giftNum);
            action.setOrderId(orderId);
            if (activity.getPrivateUser() != null) {
                action.setTo(activity.getPrivateUser().getUserId());
            } else {
                if (activity.getAnchor().isAnchor()) {
                    action.setTo(activity.getAnchor().getUserId());
                } else {
                    if (ApiUrls.isTestEnvironment) {
                        action.setTo("-2660883297686620");
                    } else {
                        action.setTo("-4967268709775686499");
                    }
                }
            }
            activity.sendChatMessage(action.toString());
        } else {
            String content = activity.getResources().getString(R.string.bobo_live_toast_9999_is_most_per_time);
            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Focusability is switched along with focus. When unfocused the box cannot take focus from a
     * touch, and taps reach it only through onClick. Focusing also posts the keyboard runnable.
     */
    private void setInputFocus(boolean hasFocus) {
        if (inputText != null) {
            if (hasFocus) {
                inputText.setFocusable(true);
                inputText.setFocusableInTouchMode(true);
                inputText.requestFocus();
                inputFocused = true;
                mainHandler.post(new ShowKeyboardRunnable(this));
            } else {
                inputText.clearFocus();
                inputText.setFocusable(false);
                inputText.setFocusableInTouchMode(false);
                inputFocused = false;
            }
        }
    }

    private void updateNumberTextSize() {
        // Four or more characters switch to the smaller size. For example "1314" gets the smaller
        // size and "520" the normal one.
        if (numberText.getText().toString().length() >= 4) {
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.bobo_live_gift_number_text_size_smaller));
        } else {
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.bobo_live_gift_number_text_size));
        }
    }

    /**
     * Stores the preset as giftNumber, highlights its button and clears the rest. A value with no
     * matching button highlights "other". It neither persists the count nor touches inputText, so
     * the next reset brings back the last confirmed typed count.
     */
    private void selectPresetNumber(int number) {
        giftNumber = number;
        switch (number) {
        case 9999:
            button9999.setSelected(true);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(false);
            break;
        case 3344:
            button9999.setSelected(false);
            button3344.setSelected(true);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(false);
            break;
        case 1314:
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(true);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(false);
            break;
        case 520:
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(true);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(false);
            break;
        case 365:
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(true);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(false);
            break;
        case 100:
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(true);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(false);
            break;
        case 99:
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(true);
            button50.setSelected(false);
            buttonOther.setSelected(false);
            break;
        case 50:
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(true);
            buttonOther.setSelected(false);
            break;
        default:
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(true);
            break;
        }
        numberText.setText(giftNumber + "");
        updateNumberTextSize();
    }

    /**
     * Paid route. It passes GiftSender.pay the room id, the recipient nick (private user, else
     * anchor), the total and unit price as strings, the gift id and name, the count as an int, and
     * a GiftOrderPayCallback holding the gift and count.
     */
    private void sendGiftWithCallback(Gift gift, long giftNum) {
        if (gift.getPrice() * giftNum < 100000000L && giftNum <= 9999L) {
            try{
                GiftSender.pay(activity,
                        activity.getRoomId() + "",
                        activity.getPrivateUser() != null ? activity.getPrivateUser().getNick() : activity.getAnchor().getNick(),
                        gift.getPrice() * giftNum + "",
                        gift.getGiftId() + "",
                        gift.getName(),
                        Integer.parseInt(giftNum + ""),
                        gift.getPrice() + "",
                        new GiftOrderPayCallback(this, gift, giftNum));

            }catch (Exception e){
                // Any exception while building the arguments or calling pay ends here with a short
                // retry toast. The keyboard is still hidden on the next line.
                Toast.makeText(activity, "对不起,数据出错,请重试", Toast.LENGTH_SHORT).show();
            }
            KeyboardUtils.hideSoftInput(activity, inputText);
        } else {
            String content = activity.getResources().getString(R.string.bobo_live_toast_9999_is_most_per_time);
            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Formats with at most two fraction digits and no grouping. For example 12345.678 becomes
     * "12345.68" and 10.50 becomes "10.5". The decimal separator follows the default locale.
     */
    public void setBalance(double balance) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        String result = format.format(balance);
        balanceText.setText(result);
    }

    /**
     * Collapses the quick-count list only if it is on screen; isShown also requires every ancestor
     * to be visible.
     */
    public void hideGiftList(int reason) {
        if (giftList.isShown()) {
            giftList.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the picker before storing the new gift, so switching gifts also reverts the count to
     * the stored value and closes the panels. A null gift keeps the previous labels.
     * TextUtils.isEmpty covers a null URL too, so the image loads only for a non-empty URL.
     */
    public void showGift(Gift gift, boolean mvFundingStarted) {
        initNumberView();
        this.gift = gift;
        this.mvFundingStarted = mvFundingStarted;
        if (this.gift != null) {
            nameText.setText(this.gift.getName());
            sendNameText.setText(this.gift.getName());
            if (this.gift.getImageUrl() != null && !TextUtils.isEmpty(this.gift.getImageUrl())) {
                ImageLoader.getInstance().displayImage(gift.getImageUrl(), sendIcon);
            }
        }
    }

    /**
     * Same formatting as setBalance: at most two fraction digits and no grouping separators.
     */
    public void setBoquan(double boquan) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        String result = format.format(boquan);
        boquanText.setText(result);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until the activity reports the user as loaded.
        if (!activity.isUserLoaded()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.live_gift_number_input_ok_btn) { // 点击完成
            String text = inputText.getText().toString();
            // An empty box does nothing and leaves the panels open. A confirmed count is written
            // to the preference so that later resets restore it.
            if (!TextUtils.isEmpty(text)) {
                giftNumber = Long.valueOf(text);
                numberText.setText(giftNumber + "");
                updateNumberTextSize();
                new PreferenceStore(activity.getApplicationContext()).putLong("last_input_gift_number",
                        giftNumber);
                sendLayout.setVisibility(View.GONE);
                giftList.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(activity, inputText);
            }
        } else if (id == R.id.live_gift_send_btn) {

            // Send does nothing at all when not logged in.
            if (LoginInfo.isLogin()) {

                Logger.debug("tcl", "可以送---》");
                String giftNumText = numberText.getText().toString();
                if (gift == null || TextUtils.isEmpty(giftNumText)) {
                    String content = activity.getResources().getString(
                            R.string.bobo_live_toast_please_choose_gift_or_num);
                    Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                } else {
                    // A count that does not parse becomes 0. Zero never meets either combo
                    // threshold, so it resets comboCount.
                    long giftNum = 0;
                    try {
                        giftNum = Long.valueOf(giftNumText);
                    } catch (NumberFormatException e) {
                        giftNum = 0;
                    }
                    // 连击
                    if (gift != null) {
                        // Worked trace for an effect-0 gift with count 66. The first press sets
                        // comboCount to 1, and since 66 is at least 11 the label changes and the
                        // reset timer starts. A second press with the same gift and count raises
                        // comboCount to 2 and restarts the timer. A different gift or count sets
                        // comboCount to 0 but still restarts the timer. A count of 10 does not
                        // qualify for effect 0, while an effect above 0 qualifies from 1.
                        comboCount ++;
                        clickCount ++;
                        // A collection is requested on every tenth send press, counted across all
                        // gifts.
                        if (clickCount % 10 == 0) {
                            System.gc();
                        }
                        if (comboCount == 1) {
                            if (gift.getEffect() == 0 && giftNum >= 11 || gift.getEffect() > 0 && giftNum >= 1) {
                                sendButton.setText(activity.getResources().getString(R.string.bobo_gift_combo_send));
                                handler.postDelayed(comboResetTask, 3000);
                            } else {
                                comboCount = 0;
                            }
                        } else if (lastGift != null && lastNumber != 0) {
                            if (gift.getEffect() == 0 && giftNum >= 11|| gift.getEffect() > 0 && giftNum >= 1) {
                                if (lastGift.getGiftId() == gift.getGiftId() && lastNumber == giftNum) {
                                    handler.removeCallbacks(comboResetTask);
                                    sendButton.setText(activity.getResources().getString(R.string.bobo_gift_combo_send));
                                    handler.postDelayed(comboResetTask, 3000);
                                } else {
                                    comboCount = 0;
                                    handler.removeCallbacks(comboResetTask);
                                    sendButton.setText(activity.getResources().getString(R.string.bobo_gift_combo_send));
                                    handler.postDelayed(comboResetTask, 3000);
                                }
                            } else {
                                comboCount = 0;
                            }
                        }
                        // Recorded whether or not the press qualified and before the type checks,
                        // so a send that is later refused still counts toward the combo.
                        lastGift = gift;
                        lastNumber = giftNum;

                    }

                    // Type 2 needs the owned amount to be at least the count. Type 11 needs the
                    // user's boquan to cover price times count. Type 6 needs funding started.
                    // Those three use sendGift, and every other type goes through the paid route.
                    if (gift.getType() == 2) {
                        if (gift.getAmount() < giftNum) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.bobo_not_enough_num),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            sendGift(gift, giftNum);
                        }
                    } else if (gift.getType() == 11) {
                        if (activity.getCurrentUser().getBoquan() < gift.getPrice() * giftNum) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.bobo_not_enough_bojuan),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            sendGift(gift, giftNum);
                        }
                    } else if (gift.getType() == 6) {
                        if (!mvFundingStarted) {
                            String content = activity.getResources().getString(
                                    R.string.bobo_live_toast_anchor_mv_funding_not_start);
                            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
                        } else {
                            sendGift(gift, giftNum);
                        }
                    } else {
                        sendGiftWithCallback(gift, giftNum);
                    }

                }
            }
        } else if (id == R.id.live_gift_edit_text) {
            giftList.setVisibility(View.VISIBLE);
        } else if (id == R.id.live_gift_return_layout) {
            // Hides this fragment through the gift panel fragment and closes both panels so they
            // start hidden next time.
            activity.getGiftPanelFragment().hideNumberSendFragment();
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
        } else if (id == R.id.live_gift_car_left) {
            // 左侧按钮不做处理
        } else if (id == R.id.live_gift_charge_right) {
            if(LoginInfo.isLogin()) {
                activity.startGiftSend();
            }
        } else if (id == R.id.live_gift_number_9999) {
            // Each preset only changes the displayed count and closes the input. Nothing is
            // persisted, and nothing is sent until the send button is pressed.
            selectPresetNumber(9999);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_3344) {
            selectPresetNumber(3344);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_1314) {
            selectPresetNumber(1314);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_520) {
            selectPresetNumber(520);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_365) {
            selectPresetNumber(365);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_100) {
            selectPresetNumber(100);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_99) {
            selectPresetNumber(99);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_50) {
            selectPresetNumber(50);
            sendLayout.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            setInputFocus(false);
        } else if (id == R.id.live_gift_number_other) {
            // Both "other" and a tap on the input area open the input panel and quick list and
            // focus the box with the keyboard. The count changes only when the user confirms.
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(true);
            sendLayout.setVisibility(View.VISIBLE);
            giftList.setVisibility(View.VISIBLE);
            setInputFocus(true);
        } else if (id == R.id.live_gift_edit_text_layout_view) {       //点击可输入区域
            button9999.setSelected(false);
            button3344.setSelected(false);
            button1314.setSelected(false);
            button520.setSelected(false);
            button365.setSelected(false);
            button100.setSelected(false);
            button99.setSelected(false);
            button50.setSelected(false);
            buttonOther.setSelected(true);
            sendLayout.setVisibility(View.VISIBLE);
            giftList.setVisibility(View.VISIBLE);
            setInputFocus(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, so the quick list is closed either way.
        if (giftList.isShown()) {
            giftList.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the input box but does not confirm it; the user still presses the OK button. A preset
     * such as 88 writes "88" and puts the cursor at index 2. A position past the array clears the
     * box and leaves the list open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= PRESET_NUMBERS.length) {
            inputText.setText("");
        } else {
            int number = PRESET_NUMBERS[position];
            if (number == 0) {
                inputText.setText("");
                giftList.setVisibility(View.GONE);
                setInputFocus(true);
            } else {
                inputText.setText(number + "");
                inputText.setSelection((number+"").length());
                giftList.setVisibility(View.GONE);
            }
        }
    }
}
