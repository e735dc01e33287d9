/*
 * Builds the chat input bar for a live room: a message field, a send button that doubles as a gift
 * button, a paged emoji panel with dot indicators, and an inline nickname editor. onCreate
 * captures the host RoomActivity and the shared emoji groups, and onCreateView inflates the layout
 * and wires the views in a fixed order. Text changes keep the hasText flag and the send icon in
 * step, and the send button uses that flag to choose between sendMessage and the gift panel.
 * sendMessage checks login, the room chat level, and wealth-based length limits, then hands a
 * group or whisper action string to the activity. The nickname is fetched and changed through HTTP
 * GET requests signed with the LoginInfo values.
 */
package com.netease.vshow.android.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.GroupChatAction;
import com.netease.vshow.android.sdk.action.WhisperAction;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.adapter.EmojiGridAdapter;
import com.netease.vshow.android.sdk.adapter.ViewPagerAdapter;
import com.netease.vshow.android.sdk.message.ChatSession;
import com.netease.vshow.android.sdk.entity.ChatEmoji;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.entity.Room;
import com.netease.vshow.android.sdk.entity.User;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.ChatTextUtils;
import com.netease.vshow.android.sdk.utils.EmojiManager;
import com.netease.vshow.android.sdk.utils.KeyboardUtils;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.netease.vshow.android.sdk.utils.PreferenceStore;
import com.netease.vshow.android.sdk.utils.PrefsManager;
import com.netease.vshow.android.sdk.view.CircleImageView;
import com.netease.vshow.android.sdk.view.GuideDialog;
import com.netease.vshow.android.sdk.view.SoftEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the room's speak bar; it is its own click listener for the bar's buttons and
 * its own item listener for every emoji grid.
 */
public class LiveSpeakFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the same host activity as roomActivity, kept as a plain Context for view construction,
     * toasts and keyboard calls.
     */
    private Context context;

    private LinearLayout rootLayout;
    private ViewPager emojiViewPager;
    ImageView emojiButton;
    ImageView sendButton;
    private ImageView speechButton;
    RelativeLayout emojiWindow;
    private Button cancelNickButton;
    private Button okNickButton;
    private ImageButton clearNickButton;
    private EditText focusEdit;
    private LinearLayout navLayout;
    private RelativeLayout nickEditLayout;
    EditText nickEditText;
    CircleImageView avatarView;

    /**
     * One list of emojis per pager page, taken from the EmojiManager singleton in onCreate; its
     * size sets the number of grids and dots.
     */
    private List<List<ChatEmoji>> emojiGroups;
    private ArrayList<View> emojiPages;

    /**
     * Parallel to emojiPages: index i is the adapter of grid i, which onItemClick looks up through
     * currentPage.
     */
    private List<EmojiGridAdapter> gridAdapters;
    private LinearLayout emojiPointLayout;
    /**
     * Indicator dots, one per page, filled only when there are at least two pages; selectPageDot
     * walks this list.
     */
    private ArrayList<ImageView> pointImages = new ArrayList<ImageView>();

    /**
     * Index of the emoji page on screen, kept current by the pager listener; onItemClick trusts it
     * to find the adapter of the tapped grid.
     */
    int currentPage = 0;
    boolean isTyping;
    String avatarUrl;
    /**
     * Set from outside through setHandler; closeInput posts to it and the emoji button schedules
     * on it, so it must be set before either runs.
     */
    Handler handler;

    RoomActivity roomActivity;
    SoftEditText messageEdit;
    ImageView clearHintButton;

    private ChatSession chatSession;

    private boolean pendingSend = false;
    /**
     * Mirrors whether messageEdit holds text; in public chat it decides whether the send button
     * sends a message or opens the gift panel.
     */
    boolean hasText = false;
    /**
     * Current nickname, null until the user-card request answers; the nick editor shows an empty
     * field while it is null.
     */
    String nick;
    /**
     * Whether the nick editor is open; the avatar button flips it through setNickEditVisible.
     */
    private boolean nickEditing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields below cast or keep the host, so this fragment only works inside a
        // RoomActivity; any other host makes the cast throw ClassCastException.
        super.onCreate(savedInstanceState);
        context = getActivity();
        roomActivity = (RoomActivity) getActivity();
        // Keeps a reference to the manager's list; pages built later reflect whatever that list
        // holds when onCreateView runs.
        emojiGroups = EmojiManager.getInstance().emojiPages;
        chatSession = new ChatSession();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The steps run in a set order: initViews fills the view fields the other steps use,
        // initEmojiGrids builds the pages that initPageIndicator counts, and initEmojiPager hands
        // those pages to the pager.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.bobo_live_speak_fragment, container, false);

        initViews();
        initEmojiGrids();
        initPageIndicator();
        initEmojiPager();

        return rootLayout;
    }

    /**
     * Looks up every view of the bar and attaches the listeners that tie typing, focus, touch and
     * the buttons to the rest of the fragment.
     */
    private void initViews() {

        emojiViewPager = (ViewPager) rootLayout.findViewById(R.id.live_emoji_viewpager);
        messageEdit = (SoftEditText) rootLayout.findViewById(R.id.live_edit_message);

        focusEdit = (EditText) rootLayout.findViewById(R.id.live_speak_edit_text_for_focus);
        sendButton = (ImageView) rootLayout.findViewById(R.id.live_sendmessage_image);
        speechButton = (ImageView) rootLayout.findViewById(R.id.speech_recognition_image);

        emojiPointLayout = (LinearLayout) rootLayout.findViewById(R.id.live_emoji_bottom_point);
        emojiButton = (ImageView) rootLayout.findViewById(R.id.live_emoji_image);

        emojiWindow = (RelativeLayout) rootLayout.findViewById(R.id.live_emoji_window);
        clearHintButton = (ImageView) rootLayout.findViewById(R.id.live_edittext_hint_del_image);

        navLayout = (LinearLayout) rootLayout.findViewById(R.id.live_speak_nav);

        // Clearing the at-user and rebuilding the hint turns the field back from a reply to a
        // plain message.
        clearHintButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((RoomActivity) context).setAtUser(null);
                updateHint();
            }
        });

        messageEdit.setHint(roomActivity.getString(R.string.bobo_live_edittext_hint));
        clearHintButton.setVisibility(View.GONE);
        // Gaining focus closes the emoji panel and the nick editor, so only the keyboard is open
        // while typing.
        messageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    emojiWindow.setVisibility(View.GONE);
                    setNickEditVisible(false);
                }
            }
        });
        messageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // In private chat the clear-hint button depends on the field being empty, so it is
                // re-evaluated on every edit; in public chat this path skips it.
                if (!roomActivity.isPublicChatShown()) {
                    updateHintVisibility();
                }

                // Empty text shows the gift icon and non-empty shows the send icon; onClick reads
                // hasText to act the same way.
                if (TextUtils.isEmpty(s)) {
                    hasText = false;
                    sendButton.setImageResource(R.drawable.bobo_live_send_gift_selector);
                } else {
                    hasText = true;
                    sendButton.setImageResource(R.drawable.bobo_live_sendmessage_selector);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent e) {
                // Only the IME send action triggers sending; returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                return false;
            }
        });
        messageEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                setNickEditVisible(false);
                // In public chat a guest tapping the field gets the login prompt, and returning
                // true consumes the touch so the field is not activated.
                if (roomActivity.isPublicChatShown()) {
                    if (!LoginInfo.isLogin()) {
                        new LoginPromptDialogFragment().show(roomActivity.getSupportFragmentManager(),
                                "loginWindowDialogFragment");
                        return true;
                    }
                }
                // For all other touches the result comes from a new SendTouchListener built on
                // this fragment.
                return new SendTouchListener(LiveSpeakFragment.this).onTouch(view, event);
            }
        });
        // The nav bar is hidden while the field reports its action bar shown and restored when it
        // goes away, the same as onKeyboardShown and onKeyboardHidden.
        messageEdit.setActionBarHideListener(new SoftEditText.ActionBarHideListener() {

            @Override
            public void onActionBarHide() {
                navLayout.setVisibility(View.GONE);
            }

            @Override
            public void onActionBarShow() {
                navLayout.setVisibility(View.VISIBLE);
            }
        });

        messageEdit.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);

        // Sets the starting icon before any typing: public chat starts on the gift icon because
        // the field is empty, private chat on the send icon.
        if (roomActivity.isPublicChatShown()) {
            sendButton.setImageResource(R.drawable.bobo_live_send_gift_selector);
        } else {
            sendButton.setImageResource(R.drawable.bobo_live_sendmessage_selector);
        }

        avatarView = (CircleImageView) rootLayout.findViewById(R.id.live_speak_avatar);
        nickEditLayout = (RelativeLayout) rootLayout.findViewById(R.id.live_speak_nick_edit_layout);
        nickEditText = (EditText) rootLayout.findViewById(R.id.live_speak_nick_edit_edittext);
        clearNickButton = (ImageButton) rootLayout.findViewById(R.id.live_speak_nick_edit_clear);
        cancelNickButton = (Button) rootLayout.findViewById(R.id.live_speak_nick_edit_cancel);
        okNickButton = (Button) rootLayout.findViewById(R.id.live_speak_nick_edit_ok);

        avatarView.setOnClickListener(this);
        clearNickButton.setOnClickListener(this);
        cancelNickButton.setOnClickListener(this);
        okNickButton.setOnClickListener(this);
    }

    /**
     * Builds one seven-column GridView per emoji group, each with its own adapter and each routing
     * taps to onItemClick. For example, three groups give three pages and three adapters at
     * indexes 0 to 2.
     */
    private void initEmojiGrids() {
        emojiPages = new ArrayList<View>();
        gridAdapters = new ArrayList<EmojiGridAdapter>();
        for (int i = 0; i < emojiGroups.size(); i++) {
            GridView view = new GridView(context);
            EmojiGridAdapter adapter = new EmojiGridAdapter(context, emojiGroups.get(i));
            view.setAdapter(adapter);
            gridAdapters.add(adapter);
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            // A transparent selector and cache hint keep grid taps from drawing a coloured
            // highlight over the emoji backgrounds.
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            emojiPages.add(view);
        }
    }

    /**
     * Adds one 8 by 8 dot per page, with bobo_d2 marking the selected page and bobo_d1 the rest.
     * With zero or one page no dots are made, so selectPageDot has nothing to change.
     */
    private void initPageIndicator() {
        if (emojiPages.size() >= 2) {
            for (int i = 0; i < emojiPages.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(R.drawable.bobo_d1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                layoutParams.width = 8;
                layoutParams.height = 8;
                emojiPointLayout.addView(imageView, layoutParams);
                // Page 0 starts selected, which matches initEmojiPager setting the current item to
                // 0.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.bobo_d2);
                }
                pointImages.add(imageView);
            }
        }
    }

    /**
     * Connects the pages to the pager and keeps currentPage and the dots in step with the page the
     * user swipes to.
     */
    private void initEmojiPager() {
        ViewPagerAdapter emojiAdapter = new ViewPagerAdapter(emojiPages);
        emojiViewPager.setAdapter(emojiAdapter);
        emojiViewPager.setCurrentItem(0);
        // Set here as well because setCurrentItem on a freshly adapted pager is not relied on to
        // call onPageSelected.
        currentPage = 0;
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                currentPage = index;
                selectPageDot(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The user card is requested once the views exist, so a logged-in user's nick is usually
        // loaded before the nick editor opens.
        loadUserCard();
    }

    /**
     * Shows the clear-hint button only while a target is set and the field is empty: the at-user
     * in public chat, the private user otherwise. Typing any character hides it again.
     */
    public void updateHintVisibility() {
        if (roomActivity.isPublicChatShown()) {
            if (roomActivity.getAtUser() != null && TextUtils.isEmpty(messageEdit.getText())) {
                clearHintButton.setVisibility(View.VISIBLE);
            } else {
                clearHintButton.setVisibility(View.GONE);
            }
        } else if (roomActivity.getPrivateUser() != null && TextUtils.isEmpty(messageEdit.getText())) {
            clearHintButton.setVisibility(View.VISIBLE);
        } else {
            clearHintButton.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the dot at index page with bobo_d2 and all others with bobo_d1; a page with no dot
     * leaves every dot unselected.
     */
    public void selectPageDot(int page) {
        for (int i = 0; i < pointImages.size(); i++) {
            if (page == i) {
                pointImages.get(i).setBackgroundResource(R.drawable.bobo_d2);
            } else {
                pointImages.get(i).setBackgroundResource(R.drawable.bobo_d1);
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Opens or closes the nick editor. Opening requests the user card if the nick is still null,
     * then fills the field with the nick or an empty string and moves the cursor to the end so
     * typing appends.
     */
    public void setNickEditVisible(boolean visible) {
        nickEditing = visible;
        if (nickEditing) {
            nickEditLayout.setVisibility(View.VISIBLE);
            if (nick == null) {
                // The request only answers later, so the field below still shows an empty string
                // on this opening.
                loadUserCard();
            }
            nickEditText.requestFocus();
            nickEditText.setText(nick == null ? "" : nick);
            CharSequence text = nickEditText.getText();
            // An EditText's text is normally Editable and thus Spannable; the check guards the
            // cast before Selection places the cursor.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else {
            nickEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the new nick with the same four login values loadUserCard uses; the reply goes to a
     * NickModifyCallback given this fragment and the requested nick.
     */
    private void modifyNick(final String nick) {

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        params.put("userId", LoginInfo.getUserId());
        params.put("token", LoginInfo.getNewToken());
        params.put("timeStamp", LoginInfo.getTimestamp());
        params.put("random", LoginInfo.getRandom());
        params.put("nick", nick);
        HttpClient.get(ApiUrls.BASE_URL + "/spe-data/api/user/modify_nick.htm",
                params, new NickModifyCallback(this, nick));
    }

    /**
     * Hides the keyboard and then posts a message with what 0 to the handler from setHandler, so
     * the handler's owner learns the input closed.
     */
    public void closeInput() {
        KeyboardUtils.hideSoftInput(context, messageEdit);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.sendToTarget();
    }

    public void hideEmojiWindow() {
        // Null-checked so callers may use it before onCreateView has filled emojiWindow.
        if (emojiWindow != null && emojiWindow.getVisibility() == View.VISIBLE) {
            emojiWindow.setVisibility(View.GONE);
        }
    }

    public void switchToPublicChat() {
        updateHintVisibility();
    }

    public void onKeyboardHidden() {
        navLayout.setVisibility(View.VISIBLE);
    }

    public void onKeyboardShown() {
        navLayout.setVisibility(View.GONE);
    }

    /**
     * Setting empty text fires the TextWatcher, which resets hasText and switches the send button
     * to the gift icon.
     */
    public void reset() {
        messageEdit.setText("");
    }

    final void startSpeechRecognition() {
    }

    /**
     * With an at-user the hint becomes bobo_dui, the decoded nick, bobo_talk and a full-width
     * colon, and the clear button is shown; otherwise the default hint returns. It then resyncs
     * hasText and the send icon the same way the TextWatcher does.
     */
    public void updateHint() {
        if (roomActivity.getAtUser() != null) {
            String dui = roomActivity.getResources().getString(R.string.bobo_dui);
            String talk = roomActivity.getResources().getString(R.string.bobo_talk);
            messageEdit.setHint((new StringBuilder(dui))
                    .append(NickUtils.decode(roomActivity.getAtUser().getNick()))
                    .append(talk).append("：").toString());
            clearHintButton.setVisibility(View.VISIBLE);
        } else {
            messageEdit.setHint(roomActivity.getString(R.string.bobo_live_edittext_hint));
        }
        if (TextUtils.isEmpty(messageEdit.getText())) {
            hasText = false;
            sendButton.setImageResource(R.drawable.bobo_live_send_gift_selector);
        } else {
            hasText = true;
            sendButton.setImageResource(R.drawable.bobo_live_sendmessage_selector);
        }
    }

    /**
     * Closes the emoji panel and keyboard before showing the gift panel so the two panels are not
     * open together.
     */
    public void sendGiftAction() {
        hideEmojiWindow();
        closeInput();

        roomActivity.showGiftPanel();
    }


    /**
     * Sends the typed text after a series of gates, each of which may stop it with a toast or
     * dialog. Order: close input, require login, skip empty text, apply the room chat level, apply
     * length limits, then send as group chat or whisper.
     */
    final void sendMessage() {
        closeInput();
        emojiWindow.setVisibility(View.GONE);
        if (!LoginInfo.isLogin()) {
            new LoginPromptDialogFragment().show(roomActivity.getSupportFragmentManager(),
                    "loginWindowDialogFragment");
            return;
        }

        String content = messageEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Newlines are removed before the length is measured, so the limits below count the text
        // that is actually sent.
        content = content.replace("\n", "");
        int length = ChatTextUtils.getLength(content);
        // With no current user nothing is checked or sent, and the text stays in the field.
        User user = roomActivity.getCurrentUser();
        if (user != null) {
            int wealthLevel = user.getWealthLevel();
            int type = user.getType();
            // Feature codes form a comma list and isKnight needs an exact element "4": "1,4" sets
            // it, but "14" does not. getFeatureCodes must not return null here.
            String[] featureCodes = user.getFeatureCodes().split(",");
            boolean isKnight = false;
            for (int i = 0; i < featureCodes.length; i++) {
                if (featureCodes[i].equals("4"))
                    isKnight = true;
            }
            int chatLevel = roomActivity.getRoom().getChatLevel();
            // Chat level rules apply only when the room duration is zero or less; any positive
            // duration skips the whole switch. Levels with no case here, such as 0 or 2, impose no
            // rule.
            if (roomActivity.getRoom().getDuration() <= 0) {
                switch (chatLevel) {
                    case -4:
                        // Level -4 lets a user through if their room item feature map has this
                        // room id, or if their type is 4.
                        if (!user.getRoomItemFeatureMap().has(String.valueOf(roomActivity.getRoomId()))
                                && user.getType() != 4) {
                            String toast = roomActivity.getResources().getString(
                                    R.string.bobo_live_toast_room_admin_and_knight_can_talk);
                            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                            return;
                        }
                        break;
                    case -3:
                        // Level -3 lets through only users of type 4.
                        if (user.getType() != 4) {
                            String toast = roomActivity.getResources().getString(
                                    R.string.bobo_live_toast_room_admin_can_talk);
                            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                            return;
                        }
                        break;
                    case -2:
                        // Level -2 lets through only users whose room item feature map has this
                        // room id.
                        if (!user.getRoomItemFeatureMap().has(String.valueOf(roomActivity.getRoomId()))) {
                            String toast = roomActivity.getResources().getString(
                                    R.string.bobo_live_toast_knight_can_talk);
                            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                            return;
                        }
                        break;
                    case -1: {
                        // Level -1 blocks every sender, whatever the user's type or level.
                        String toast = roomActivity.getResources().getString(R.string.bobo_live_toast_all_not_allow_talk);
                        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                        return;
                    }

                    case 1:

                        // Level 1 needs wealth level 2 or more: level 1 is stopped, level 2
                        // passes.
                        if (user.getWealthLevel() <= 1) {
                            String toast = roomActivity.getResources().getString(
                                    R.string.bobo_live_toast_1_fu_not_allow_talk);
                            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                            return;
                        }
                        break;
                    case 3:
                        // Level 3 needs wealth level 4 or more; lower users get a dialog whose
                        // positive button calls startGiftSend instead of a toast.
                        if (user.getWealthLevel() <= 3) {
                            CommonDialogFragment fragment = new CommonDialogFragment();
                            fragment.setLayoutRes(R.layout.bobo_common_dialog_white_theme2line_layout);
                            fragment.setContent(
                                    roomActivity.getResources().getString(
                                            R.string.bobo_live_toast_3_fu_not_allow_talk_private),
                                    null,
                                    roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_need),
                                    null, null, null,
                                    roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_cancel),
                                    roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_go));
                            fragment.setListener(new DialogButtonListener() {

                                @Override
                                public void onPositiveClick() {
                                    roomActivity.startGiftSend();
                                }

                                @Override
                                public void onNegativeClick() {
                                }
                            });
                            fragment.show(roomActivity.getSupportFragmentManager(), "CommonDialogFragment");
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Length limits skip the current anchor and users of type 4 or 6. For the rest, a
            // knight above wealth level 3 has no limit, and so does anyone above level 10.
            if (!user.isCurrentAnchor()) {
                if (type != 4 && type != 6) {
                    if (!isKnight || wealthLevel <= 3) {
                        // Below level 3 a knight may send up to 48 and others up to 20: level 2
                        // with a length of 21 is stopped unless the user is a knight.
                        if (wealthLevel < 3) {
                            if (isKnight) {
                                if (length > 48) {
                                    String toast = roomActivity.getResources().getString(
                                            R.string.bobo_live_toast_3_10_fu_limit_24_words);
                                    Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (length > 20) {
                                String toast = roomActivity.getResources().getString(
                                        R.string.bobo_live_toast_3_fu_limit_10_words);
                                Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (wealthLevel >= 3 && wealthLevel <= 10) {
                            if (length > 48) {
                                String toast = roomActivity.getResources().getString(
                                        R.string.bobo_live_toast_3_10_fu_limit_24_words);
                                Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                }
            }

            // Whitespace-only text stops here without clearing the field; otherwise the field is
            // cleared before the room is checked.
            if (!TextUtils.isEmpty(content.trim())) {
                // The action carries both forms: content is the filtered text and message the text
                // before filtering.
                String filteredMessage = ChatTextUtils.filter(content);
                messageEdit.setText("");
                boolean isGroupChat = roomActivity.isPublicChatShown();
                Room room = roomActivity.getRoom();
                if (room != null) {
                    if (isGroupChat) {
                        GroupChatAction action = new GroupChatAction();
                        action.setAction("groupChat");
                        // An empty id is sent when no at-user is chosen, so the field is always
                        // set.
                        if (roomActivity.getAtUser() != null)
                            action.setAtUserId(roomActivity.getAtUser().getUserId());
                        else
                            action.setAtUserId("");
                        action.setContent(filteredMessage);
                        action.setFly(0);
                        action.setLiveId(room.getLiveId());
                        action.setMessage(content);
                        roomActivity.sendChatMessage(action.toString());
                    } else {
                        // Whispers are allowed for the current anchor, type 6, or wealth level 3
                        // and up; anyone else gets the same gift dialog as chat level 3.
                        if ((user.isCurrentAnchor() || (type == 6))
                                || (wealthLevel >= 3)) {
                            WhisperAction action = new WhisperAction();
                            action.setContent(filteredMessage);
                            action.setLiveId(room.getLiveId());
                            action.setMessage(content);
                            // A whisper goes to the chosen private user, or to the room anchor
                            // when none is chosen.
                            if (roomActivity.getPrivateUser() != null) {
                                action.setTargetUserId(roomActivity.getPrivateUser().getUserId());
                            } else {
                                action.setTargetUserId(roomActivity.getAnchor().getUserId());
                            }
                            roomActivity.sendChatMessage(action.toString());
                        } else {
                            CommonDialogFragment fragment = new CommonDialogFragment();
                            fragment.setLayoutRes(R.layout.bobo_common_dialog_white_theme2line_layout);
                            fragment.setContent(
                                    roomActivity.getResources().getString(
                                            R.string.bobo_live_toast_3_fu_not_allow_talk_private),
                                    null,
                                    roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_need),
                                    null, null, null,
                                    roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_cancel),
                                    roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_go));
                            fragment.setListener(new DialogButtonListener() {

                                @Override
                                public void onPositiveClick() {
                                    ((RoomActivity) context).startGiftSend();

                                }

                                @Override
                                public void onNegativeClick() {
                                }
                            });
                            fragment.show(roomActivity.getSupportFragmentManager(), "CommonDialogFragment");
                        }

                    }
                }
            }
        }
    }

    /**
     * Requests the user card only when logged in, signed with the login values; the reply goes to
     * a NickLoadCallback given this fragment. When logged out nothing is sent and nick stays as it
     * was.
     */
    private void loadUserCard() {
        if (LoginInfo.isLogin()) {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("userId", LoginInfo.getUserId());
            params.put("token", LoginInfo.getNewToken());
            params.put("timeStamp", LoginInfo.getTimestamp());
            params.put("random", LoginInfo.getRandom());

            HttpClient.get(ApiUrls.CHAT_HOST + "/chat/member/userCard.htm", params,
                    new NickLoadCallback(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is chosen by currentPage rather than by the grid that was tapped, so
        // currentPage must match the page on screen.
        ChatEmoji emoji = (ChatEmoji) gridAdapters.get(currentPage).getItem(position);
        int selectionIndex = messageEdit.getSelectionStart();
        // The delete key removes one whole emoji code when the cursor follows one. Example: in
        // "ab[x]" with the cursor at 5, the "[" is found at 2 and "[x]" is looked up; if it is a
        // known code, indexes 2 to 5 go, otherwise only the "]" does.
        if (emoji.getId() == R.drawable.bobo_live_emoji_del_selector) {
            String text = messageEdit.getText().toString();
            if (selectionIndex > 0) {
                String lastChar = text.substring(selectionIndex - 1, selectionIndex);
                if ("]".equals(lastChar)) {
                    int startIndex = text.substring(0, selectionIndex - 1).lastIndexOf("[");
                    // a "]" typed without a matching "[" must not reach substring with -1
                    startIndex = startIndex >= 0 ? startIndex : 0;
                    CharSequence tempText = messageEdit.getText().toString()
                            .substring(startIndex, selectionIndex);
                    String emoText = (String) EmojiManager.getInstance().emojiCodeToName.get(tempText.toString());
                    if (emoText != null) {
                        messageEdit.getText().delete(startIndex, selectionIndex);
                        return;
                    } else {
                        messageEdit.getText().delete(selectionIndex - 1, selectionIndex);
                        return;
                    }
                } else {
                    // For a plain character only that one char is removed, and control falls
                    // through to the insert step, which acts only if this emoji has a character.
                    messageEdit.getText().delete(selectionIndex - 1, selectionIndex);
                }
            }
        }

        // Emojis with a character are inserted as an image span at the cursor position read before
        // any deletion.
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            SpannableString spannable = EmojiManager.getInstance().createImageSpan(context,
                    emoji.getId(), emoji.getCharacter());
            messageEdit.getText().insert(selectionIndex, spannable);
        }
    }

    /**
     * Loads the user card again, so nick is updated from the server when the reply comes.
     */
    public void refresh() {
        loadUserCard();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.live_emoji_image) {
            // The emoji button toggles the panel. When it opens, the keyboard is closed first and
            // the panel is shown 300 ms later through the handler; a panel that is INVISIBLE is
            // left unchanged.
            if (emojiWindow.getVisibility() == View.VISIBLE) {
                emojiWindow.setVisibility(View.GONE);
            } else if (emojiWindow.getVisibility() == View.GONE) {
                closeInput();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        emojiWindow.setVisibility(View.VISIBLE);

                    }
                }, 300);
            }
            setNickEditVisible(false);
        } else if (id == R.id.live_sendmessage_image) {
            // In public chat the button sends only if there is text and opens the gift panel
            // otherwise; in private chat it always tries to send.
            if (roomActivity.isPublicChatShown()) {
                if (hasText) {
                    sendMessage();
                } else {
                    sendGiftAction();
                }
            } else {
                sendMessage();
            }
        } else if (id == R.id.speech_recognition_image) {
            PreferenceStore store = PrefsManager.getInstance(context).getPrefs();
            // The preference starts as true, so the first tap clears it and shows the guide
            // dialog; every later tap goes to startSpeechRecognition.
            if (store.getBoolean("never_use_speech_recognition", true)) {
                store.putBoolean("never_use_speech_recognition", false);
                GuideDialog dialog = new GuideDialog(getActivity());
                dialog.setMessage(getString(R.string.bobo_live_speech_recognition_guide));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setButtonText(R.string.bobo_ok);
                dialog.setButtonListener(new DialogCancelListener(this, dialog));
                dialog.show();
            } else {
                startSpeechRecognition();
            }
        } else if (id == R.id.live_edit_message) {
            emojiWindow.setVisibility(View.GONE);
            setNickEditVisible(false);
        } else if (id == R.id.live_speak_avatar) {
            // Guests tapping the avatar get the login prompt; logged-in users toggle the nick
            // editor and have the emoji panel closed.
            if (!LoginInfo.isLogin()) {
                new LoginPromptDialogFragment().show(roomActivity.getSupportFragmentManager(),
                        "loginWindowDialogFragment");
            } else {
                setNickEditVisible(!nickEditing);
                hideEmojiWindow();
            }
        } else if (id == R.id.live_speak_nick_edit_clear) {
            nickEditText.setText("");
        } else if (id == R.id.live_speak_nick_edit_cancel) {
            setNickEditVisible(false);
        } else if (id == R.id.live_speak_nick_edit_ok) {
            // The nick is sent exactly as typed, including an empty string after the clear button.
            modifyNick("" + nickEditText.getText().toString());
        }
    }

    /**
     * Takes focus off messageEdit and gives it to focusEdit. Both are null-checked, so the call is
     * harmless before the views exist.
     */
    public void focusPublicChat() {
        Logger.debug("devuser", "focusOnGiftButton");
        if (messageEdit != null) {
            messageEdit.clearFocus();

        }

        if (focusEdit != null) {
            focusEdit.requestFocus();
        }
    }
}
