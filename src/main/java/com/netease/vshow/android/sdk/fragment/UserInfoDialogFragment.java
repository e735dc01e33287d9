/*
 * Shows a user's profile card as a dialog over a live room, in one of three layouts picked by the
 * "flag" argument: "self", "normal" or "admin". onCreate parses the "json" argument down to
 * respBody.user, onCreateView fills the picked layout from that object and makes this fragment the
 * click listener, and onClick routes each tap to a follow toggle, public or private chat setup,
 * kick, gag or a room jump. Follow, unfollow, kick and gag are sent by turning an action object
 * into a string and passing it to the host RoomActivity's sendChatMessage. The parsed user object
 * is the shared state: both follow toggles read and rewrite its followed and followedCount fields,
 * so later taps see the last local change.
 */
package com.netease.vshow.android.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.FollowAction;
import com.netease.vshow.android.sdk.action.GagUserAction;
import com.netease.vshow.android.sdk.action.KickUserAction;
import com.netease.vshow.android.sdk.action.UnFollowAction;
import com.netease.vshow.android.sdk.activity.LiveActivity;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.entity.SpeaktoUser;
import com.netease.vshow.android.sdk.entity.User;
import com.netease.vshow.android.sdk.utils.ImageUrlBuilder;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog fragment that is also the click listener for every button it binds, so all taps in
 * either interactive layout end up in onClick.
 */
public class UserInfoDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Set in onCreate by casting the host activity, so this dialog must be shown from a
	 * RoomActivity or that cast throws. All resource lookups, toasts, chat sends and tab switches
	 * go through it.
	 */
	RoomActivity roomActivity;
	private View rootView;

	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that created the
	 * fragment. sendPrivateMessage uses it to run a delayed refresh after the dialog is dismissed.
	 */
	private Handler handler = new Handler();

	/**
	 * The "user" object from respBody, read by every fill step and every action. The follow
	 * toggles write back into it, so it holds the current followed state and count for as long as
	 * the dialog lives. It stays null if parsing in onCreate fails.
	 */
	private JSONObject userJson;
	private JSONObject respBody;
	private JSONObject rootJson;
	private String jsonText;
	/**
	 * Layout selector read from the "flag" argument. onCreateView matches it against "self",
	 * "normal" and "admin"; any other value inflates nothing, and a null value throws there.
	 */
	private String mode;

	/**
	 * Widgets of the admin layout. They are bound only when mode is "admin", so the admin handlers
	 * must only run from taps inside that layout.
	 */
	private TextView adminAge;
	private TextView adminProvince;
	private TextView adminCity;
	private TextView adminDesc;
	private TextView adminFocusCount;
	private TextView adminFocusText;
	private TextView adminNick;
    private TextView adminMedal;
	private ImageView adminAvatar;
	private Button adminPublicSayButton;
	private Button adminPrivateSayButton;
	private RelativeLayout adminFocusLayout;
	private ImageView adminFocusImage;
	private ImageView adminSexImage;
	private Button adminKickButton;
	private Button adminGagButton;
	private ImageView adminWealthImage;

	// for self
	private TextView selfAge;
	/**
	 * Widgets of the self layout, which shows profile data only and binds no click listeners.
	 */
	private TextView selfProvince;
	private TextView selfCity;
	private TextView selfDesc;
	private TextView selfNick;
    private TextView selfMedal;
	private ImageView selfAvatar;
	private ImageView selfSexImage;
	private ImageView selfWealthImage;

	// for normal
	private TextView normalAge;
	/**
	 * Widgets of the normal layout. toggleNormalFollow writes to normalFocusImage, normalFocusText
	 * and normalFocusCount, which are bound only in that mode.
	 */
	private TextView normalProvince;
	private TextView normalCity;
	private TextView normalDesc;
	private TextView normalFocusCount;
	private TextView normalFocusText;
	private TextView normalNick;
    private TextView normalMedal;
	private ImageView normalAvatar;
	private Button normalPublicSayButton;
	private Button normalPrivateSayButton;
	private RelativeLayout normalFocusLayout;
	private ImageView normalFocusImage;
	private ImageView normalSexImage;
	private ImageView normalWealthImage;

	/**
	 * Shared by the normal and admin layouts: both look it up under the same ids, and it is shown
	 * only when the viewed user is an anchor.
	 */
	private View enterRoomLayout;
	private Button enterRoomButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// The arguments bundle must hold both "flag" and "json". A missing bundle throws here,
			// and this catch only covers JSON errors.
			roomActivity = (RoomActivity) getActivity();
			mode = getArguments().getString("flag");
			jsonText = getArguments().getString("json");

			// Walks rootJson to respBody to user. If any level is missing or malformed, the
			// JSONException is printed and userJson stays null, and the later getString calls on
			// it will throw.
			rootJson = new JSONObject(jsonText);
			respBody = rootJson.getJSONObject("respBody");
			userJson = respBody.getJSONObject("user");

		} catch (JSONException e) {
			// Parsing failures are only logged, and the fragment keeps going with whatever fields
			// were set before the failure.
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must run before the dialog's content is set, which is why it happens here at the start
		// of onCreateView and not later.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Every field read below may throw JSONException. rootView is assigned first in each
		// branch, so a failure partway through still returns a partly filled view rather than
		// null.
		try {
			// Each branch inflates its own layout, binds its widgets, then fills them from
			// userJson. The three branches share the same badge, avatar, level, text and sex
			// rules.
			if (mode.equals("self")) {
				rootView = inflater.inflate(R.layout.bobo_live_userinfo_self_dialogfragment, null, false);
				selfNick = (TextView) rootView.findViewById(R.id.live_userinfo_self_nick);
				selfMedal = (TextView) rootView.findViewById(R.id.live_userinfo_self_medal);
				selfAvatar = (ImageView) rootView.findViewById(R.id.live_userinfo_self_avatar);
				selfAge = (TextView) rootView.findViewById(R.id.live_userinfo_self_age);
				selfProvince = (TextView) rootView.findViewById(R.id.live_userinfo_self_province);
				selfCity = (TextView) rootView.findViewById(R.id.live_userinfo_self_city);
				selfDesc = (TextView) rootView.findViewById(R.id.live_userinfo_self_desc);
				selfSexImage = (ImageView) rootView.findViewById(R.id.live_userinfo_self_sex_image);
				selfWealthImage = (ImageView) rootView.findViewById(R.id.live_userinfo_self_wealth);
                JSONArray eventBadgeList;
                // The string check skips a JSON null. getString on a null entry returns the text
                // "null", so the equals test catches it before getJSONArray could fail.
                if (userJson.has("eventBadgeList") && !userJson.getString("eventBadgeList").equals("null")) {
                    eventBadgeList = userJson.getJSONArray("eventBadgeList");
                    // The array is copied into a List so Collections.reverse can reorder it;
                    // JSONArray has no reverse of its own.
                    List<JSONObject> eventBadgeList2 = new ArrayList<JSONObject>();
                    for (int i = 0; i < eventBadgeList.length(); i++) {
                        JSONObject jsonObject = eventBadgeList.getJSONObject(i);
                        eventBadgeList2.add(jsonObject);
                    }
                    if (eventBadgeList2 != null) {
                        // Reversing and then taking indexes 0 to 2 shows the last three badges of
                        // the array, newest last entry first. For badges [A, B, C, D, E] the list
                        // becomes [E, D, C, B, A] and only E, D and C are drawn.
                        Collections.reverse(eventBadgeList2);
                        for (int i = 0; i < eventBadgeList2.size(); i++) {
                            if (i < 3) {
                                String iconUrl = eventBadgeList2.get(i).getString("iconUrl");
                                // Badges with an empty iconUrl are skipped. Any non-empty URL
                                // makes the medal view visible even if its icon is not cached and
                                // nothing gets drawn.
                                if (!NickUtils.isEmpty(iconUrl)) {
                                	selfMedal.setVisibility(View.VISIBLE);
                                    // Reads only from the image loader's disk cache and never
                                    // downloads. A badge icon that was not cached earlier is
                                    // simply not shown.
                                    File file = ImageLoader.getInstance().getDiskCache().get(iconUrl);
                                    if (file != null && file.exists()) {
                                        try {
                                            // The cached file is decoded straight into a Bitmap
                                            // and turned into a span. Each span is appended, so up
                                            // to three icons line up in one TextView.
                                            FileInputStream fis = new FileInputStream(file);
                                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                            fis.close();
                                            SpannableString span = UserProfileOpener.createBitmapSpan(
                                                    roomActivity, bitmap);
                                            selfMedal.append(span);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
				// The avatar is requested at 200 by 200 through the URL builder and loaded
				// asynchronously into the ImageView.
				ImageLoader.getInstance().displayImage(
						ImageUrlBuilder.buildImageUrl(userJson.getString("avatar"), 200, 200, 0), selfAvatar);

				// Anchors show an anchor-level badge and other users a wealth-level badge. The
				// drawable is found by name at runtime, so each level needs a matching drawable
				// resource.
				if (!userJson.getBoolean("anchor")) {
					int wealthLevel = userJson.getInt("wealthLevel");
					// For example, wealthLevel 5 gives the name "bobo_wealth5". If no drawable has
					// that name, getIdentifier returns 0 and setBackgroundResource(0) leaves the
					// view with no background.
					String drawableName = "bobo_wealth" + wealthLevel;
					int drawableId = roomActivity.getResources().getIdentifier(drawableName, "drawable",
							roomActivity.getPackageName());
					selfWealthImage.setBackgroundResource(drawableId);

				} else {
					int anchorLevel = userJson.getInt("anchorLevel");
					String drawableName = "bobo_anchor" + anchorLevel;
					int drawableId = roomActivity.getResources().getIdentifier(drawableName, "drawable",
							roomActivity.getPackageName());
					selfWealthImage.setBackgroundResource(drawableId);
				}

				selfNick.setText(NickUtils.decode(userJson.getString("nick")));
				// The int is turned into a String first because setText(int) would treat the
				// number as a string resource id.
				selfAge.setText(userJson.getInt("age") + "");
				selfProvince.setText(userJson.getString("province"));
				selfCity.setText(userJson.getString("city"));
				String introduction = userJson.getString("intro");
				// Some servers send a missing intro as the literal text "null", so that is
				// filtered out along with empty text. Otherwise the description keeps its layout
				// default.
				if (!NickUtils.isEmpty(introduction) && !"null".equals(introduction)) {
					selfDesc.setText(NickUtils.decode(userJson.getString("intro")));
				}

				int sex = userJson.getInt("sex");
				// Sex codes 0 and 1 both get the male icon and 2 the female icon. Any other code
				// leaves the layout's default image.
				if (sex == 0 || sex == 1) {
					selfSexImage.setImageResource(R.drawable.bobo_male);
				} else if (sex == 2) {
					selfSexImage.setImageResource(R.drawable.bobo_female);
				}
				
			} else if (mode.equals("normal")) {
				// In the normal layout a viewer can follow, mention in public, message in private,
				// or jump to an anchor's room.
				rootView = inflater.inflate(R.layout.bobo_live_userinfo_normal_dialogfragment, null, false);
				normalNick = (TextView) rootView.findViewById(R.id.live_userinfo_normal_nick);
				normalMedal = (TextView) rootView.findViewById(R.id.live_userinfo_normal_medal);
				normalAvatar = (ImageView) rootView.findViewById(R.id.live_userinfo_normal_avatar);
				normalAge = (TextView) rootView.findViewById(R.id.live_userinfo_normal_age);
				normalProvince = (TextView) rootView.findViewById(R.id.live_userinfo_normal_province);
				normalCity = (TextView) rootView.findViewById(R.id.live_userinfo_normal_city);
				normalDesc = (TextView) rootView.findViewById(R.id.live_userinfo_normal_desc);
				normalFocusLayout = (RelativeLayout) rootView
						.findViewById(R.id.live_userinfo_normal_focus_relativelayout);
				normalFocusImage = (ImageView) rootView.findViewById(R.id.live_userinfo_normal_focus_image);
				normalFocusText = (TextView) rootView.findViewById(R.id.live_userinfo_normal_focus_textview);
				normalFocusCount = (TextView) rootView.findViewById(R.id.live_userinfo_normal_focus);
				normalPublicSayButton = (Button) rootView.findViewById(R.id.live_userinfo_normal_pulicsayto);
				normalPrivateSayButton = (Button) rootView.findViewById(R.id.live_userinfo_normal_privatesayto);
				normalSexImage = (ImageView) rootView.findViewById(R.id.live_userinfo_normal_sex_image);
				normalWealthImage = (ImageView) rootView.findViewById(R.id.live_userinfo_normal_wealth);
				enterRoomLayout = rootView.findViewById(R.id.live_userinfo_enter_room_layout);
				enterRoomButton = (Button) rootView.findViewById(R.id.live_userinfo_enter_room);
				
				// The focus layout and the heart image both lead to toggleNormalFollow, so either
				// tap target flips the follow state.
				normalFocusLayout.setOnClickListener(this);
				normalFocusImage.setOnClickListener(this);
				normalPublicSayButton.setOnClickListener(this);
				normalPrivateSayButton.setOnClickListener(this);
				enterRoomButton.setOnClickListener(this);
				// Same newest-three badge rule as the self layout, drawn into normalMedal.
				JSONArray eventBadgeList;
                if (userJson.has("eventBadgeList") && !userJson.getString("eventBadgeList").equals("null")) {
                    eventBadgeList = userJson.getJSONArray("eventBadgeList");
                    List<JSONObject> eventBadgeList2 = new ArrayList<JSONObject>();
                    for (int i = 0; i < eventBadgeList.length(); i++) {
                        JSONObject jsonObject = eventBadgeList.getJSONObject(i);
                        eventBadgeList2.add(jsonObject);
                    }
                    if (eventBadgeList2 != null) {
                        Collections.reverse(eventBadgeList2);
                        for (int i = 0; i < eventBadgeList2.size(); i++) {
                            if (i < 3) {
                                String iconUrl = eventBadgeList2.get(i).getString("iconUrl");
                                if (!NickUtils.isEmpty(iconUrl)) {
                                	normalMedal.setVisibility(View.VISIBLE);
                                    File file = ImageLoader.getInstance().getDiskCache().get(iconUrl);
                                    if (file != null && file.exists()) {
                                        try {
                                            FileInputStream fis = new FileInputStream(file);
                                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                            fis.close();
                                            SpannableString span = UserProfileOpener.createBitmapSpan(
                                                    roomActivity, bitmap);
                                            normalMedal.append(span);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

				// Avatar request with the same 200 by 200 size as the other layouts.
				ImageLoader.getInstance().displayImage(
						ImageUrlBuilder.buildImageUrl(userJson.getString("avatar"), 200, 200, 0), normalAvatar);

				// Besides picking the level badge, this decides whether the enter-room row
				// appears: hidden for ordinary users, shown for anchors.
				if (!userJson.getBoolean("anchor")) {
					int wealthLevel = userJson.getInt("wealthLevel");
					String drawableName = "bobo_wealth" + wealthLevel;
					int drawableId = roomActivity.getResources().getIdentifier(drawableName, "drawable",
							roomActivity.getPackageName());
					normalWealthImage.setBackgroundResource(drawableId);
					enterRoomLayout.setVisibility(View.GONE);
				} else {
					int anchorLevel = userJson.getInt("anchorLevel");
					String drawableName = "bobo_anchor" + anchorLevel;
					int drawableId = roomActivity.getResources().getIdentifier(drawableName, "drawable",
							roomActivity.getPackageName());
					normalWealthImage.setBackgroundResource(drawableId);
					enterRoomLayout.setVisibility(View.VISIBLE);
				}

				normalNick.setText(NickUtils.decode(userJson.getString("nick")));
				normalAge.setText(userJson.getInt("age") + "");
				normalProvince.setText(userJson.getString("province"));
				normalCity.setText(userJson.getString("city"));
				String introduction = userJson.getString("intro");
				if ((!TextUtils.isEmpty(introduction)) && !"null".equals(introduction)) {
					normalDesc.setText(NickUtils.decode(userJson.getString("intro")));
				}

				// Besides the sex icon, the sex code picks gendered labels for the two chat
				// buttons. Unknown codes keep the layout's default labels.
				int sex = userJson.getInt("sex");
				if (sex == 0 || sex == 1) {
					normalSexImage.setImageResource(R.drawable.bobo_male);
					normalPublicSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_pulicsaytomale));
					normalPrivateSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_privatesaytomale));
				} else if (sex == 2) {
					normalSexImage.setImageResource(R.drawable.bobo_female);
					normalPublicSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_pulicsaytofemale));
					normalPrivateSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_privatesaytofemale));
				}

				// The heart and label reflect the server's followed flag when the dialog opens.
				// toggleNormalFollow later switches them locally.
				if (!userJson.getBoolean("followed")) {
					normalFocusImage.setImageResource(R.drawable.bobo_focus_heart);
					normalFocusText.setText(roomActivity.getResources().getString(R.string.bobo_live_focus_text));
				} else {
					normalFocusImage.setImageResource(R.drawable.bobo_focused_heart);
					normalFocusText
							.setText(roomActivity.getResources().getString(R.string.bobo_live_focused_text));
				}
				// The count is shown as the server sent it, followed by a space and a localized
				// suffix. The toggles later re-read it with getInt, so it must be numeric.
				String countString = userJson.getString("followedCount");
				normalFocusCount.setText(countString + " "
						+ roomActivity.getResources().getString(R.string.bobo_ren_follow));
			} else if (mode.equals("admin")) {
				// The admin layout adds kick and gag buttons to the normal set. The follow heart
				// here leads to toggleAdminFollow.
				rootView = inflater.inflate(R.layout.bobo_live_userinfo_admin_dialogfragment, null, false);
				adminNick = (TextView) rootView.findViewById(R.id.live_userinfo_admin_nick);
				adminMedal = (TextView) rootView.findViewById(R.id.live_userinfo_admin_medal);
				adminAvatar = (ImageView) rootView.findViewById(R.id.live_userinfo_admin_avatar);
				adminAge = (TextView) rootView.findViewById(R.id.live_userinfo_admin_age);
				adminProvince = (TextView) rootView.findViewById(R.id.live_userinfo_admin_province);
				adminCity = (TextView) rootView.findViewById(R.id.live_userinfo_admin_city);
				adminDesc = (TextView) rootView.findViewById(R.id.live_userinfo_admin_desc);
				adminFocusLayout = (RelativeLayout) rootView
						.findViewById(R.id.live_userinfo_admin_focus_relativelayout);
				adminFocusCount = (TextView) rootView.findViewById(R.id.live_userinfo_admin_focus);
				adminFocusText = (TextView) rootView.findViewById(R.id.live_userinfo_admin_focus_textview);
				adminFocusImage = (ImageView) rootView.findViewById(R.id.live_userinfo_admin_focus_image);
				adminPublicSayButton = (Button) rootView.findViewById(R.id.live_userinfo_admin_pulicsayto);
				adminPrivateSayButton = (Button) rootView.findViewById(R.id.live_userinfo_admin_privatesayto);
				adminKickButton = (Button) rootView.findViewById(R.id.live_userinfo_admin_kick);
				adminGagButton = (Button) rootView.findViewById(R.id.live_userinfo_admin_gag);
				adminSexImage = (ImageView) rootView.findViewById(R.id.live_userinfo_admin_sex_image);
				adminWealthImage = (ImageView) rootView.findViewById(R.id.live_userinfo_admin_wealth);
				enterRoomLayout = rootView.findViewById(R.id.live_userinfo_enter_room_layout);
				enterRoomButton = (Button) rootView.findViewById(R.id.live_userinfo_enter_room);
				
				enterRoomButton.setOnClickListener(this);
				adminFocusLayout.setOnClickListener(this);
				adminFocusImage.setOnClickListener(this);
				adminPublicSayButton.setOnClickListener(this);
				adminPrivateSayButton.setOnClickListener(this);
				adminKickButton.setOnClickListener(this);
				adminGagButton.setOnClickListener(this);

				// When the user is already gagged, the gag button is relabelled as a cancel
				// action. gagUser reads the same flag to choose its request type.
				if (userJson.getBoolean("gagged")) {
					adminGagButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_gag_cancel_text));
				}
				// Same newest-three badge rule as the other layouts, drawn into adminMedal.
				JSONArray eventBadgeList;
                if (userJson.has("eventBadgeList") && !userJson.getString("eventBadgeList").equals("null")) {
                    eventBadgeList = userJson.getJSONArray("eventBadgeList");
                    List<JSONObject> eventBadgeList2 = new ArrayList<JSONObject>();
                    for (int i = 0; i < eventBadgeList.length(); i++) {
                        JSONObject jsonObject = eventBadgeList.getJSONObject(i);
                        eventBadgeList2.add(jsonObject);
                    }
                    if (eventBadgeList2 != null) {
                        Collections.reverse(eventBadgeList2);
                        for (int i = 0; i < eventBadgeList2.size(); i++) {
                            if (i < 3) {
                                String iconUrl = eventBadgeList2.get(i).getString("iconUrl");
                                if (!NickUtils.isEmpty(iconUrl)) {
                                	adminMedal.setVisibility(View.VISIBLE);
                                    File file = ImageLoader.getInstance().getDiskCache().get(iconUrl);
                                    if (file != null && file.exists()) {
                                        try {
                                            FileInputStream fis = new FileInputStream(file);
                                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                            fis.close();
                                            SpannableString span = UserProfileOpener.createBitmapSpan(
                                                    roomActivity, bitmap);
                                            adminMedal.append(span);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

				ImageLoader.getInstance().displayImage(
						ImageUrlBuilder.buildImageUrl(userJson.getString("avatar"), 200, 200, 0), adminAvatar);

				if (!userJson.getBoolean("anchor")) {
					int wealthLevel = userJson.getInt("wealthLevel");
					String drawableName = "bobo_wealth" + wealthLevel;
					int drawableId = roomActivity.getResources().getIdentifier(drawableName, "drawable",
							roomActivity.getPackageName());
					adminWealthImage.setBackgroundResource(drawableId);
					enterRoomLayout.setVisibility(View.GONE);
				} else {
					int anchorLevel = userJson.getInt("anchorLevel");
					String drawableName = "bobo_anchor" + anchorLevel;
					int drawableId = roomActivity.getResources().getIdentifier(drawableName, "drawable",
							roomActivity.getPackageName());
					adminWealthImage.setBackgroundResource(drawableId);
					enterRoomLayout.setVisibility(View.VISIBLE);
				}

				adminNick.setText(NickUtils.decode(userJson.getString("nick")));
				adminAge.setText(userJson.getInt("age") + "");
				adminProvince.setText(userJson.getString("province"));
				adminCity.setText(userJson.getString("city"));
				String introduction = userJson.getString("intro");
				if (!TextUtils.isEmpty(introduction) && !"null".equals(introduction)) {
					adminDesc.setText(NickUtils.decode(userJson.getString("intro")));
				}

				int sex = userJson.getInt("sex");
				if (sex == 0 || sex == 1) {
					adminSexImage.setImageResource(R.drawable.bobo_male);
					adminPublicSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_pulicsaytomale));
					adminPrivateSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_privatesaytomale));
				} else if (sex == 2) {
					adminSexImage.setImageResource(R.drawable.bobo_female);
					adminPublicSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_pulicsaytofemale));
					adminPrivateSayButton.setText(roomActivity.getResources().getString(
							R.string.bobo_live_userinfo_privatesaytofemale));
				}

				if (!userJson.getBoolean("followed")) {
					adminFocusImage.setImageResource(R.drawable.bobo_focus_heart);
					adminFocusText.setText(roomActivity.getResources().getString(R.string.bobo_live_focus_text));
				} else {
					adminFocusImage.setImageResource(R.drawable.bobo_focused_heart);
					adminFocusText
							.setText(roomActivity.getResources().getString(R.string.bobo_live_focused_text));
				}
				String countString = userJson.getString("followedCount");
				adminFocusCount.setText(countString + " "
						+ roomActivity.getResources().getString(R.string.bobo_ren_follow));
			}

		} catch (JSONException e) {
			// A failure here leaves the widgets after the failing field unfilled; the dialog is
			// still shown.
			e.printStackTrace();
		}
		
		// This is null when mode matched none of the three values, which leaves the dialog with no
		// content view.
		return rootView;
	}

	/**
	 * Flips the follow state for the normal layout. The UI and userJson are updated right after
	 * the request is sent, without waiting for any reply, so a failed request on the server side
	 * is not reflected here.
	 */
	private void toggleNormalFollow() throws JSONException {
		// A logged-out viewer gets the login prompt and this dialog closes. A logged-in viewer
		// keeps the dialog open after toggling.
		if(!LoginInfo.isLogin()){
			new LoginPromptDialogFragment().show(roomActivity.getSupportFragmentManager(),
					"loginWindowDialogFragment");
			this.dismiss();
		}else{
			if (!userJson.getBoolean("followed")) {
				FollowAction followAction = new FollowAction();
				// userId is stored as a string. Long.parseLong throws NumberFormatException on
				// text that is not a number, and onClick's catch logs it before any UI change.
				followAction.setFollowId(Long.parseLong(userJson.getString("userId")));
				roomActivity.sendChatMessage(followAction.toString());
				normalFocusImage.setImageResource(R.drawable.bobo_focused_heart);
				normalFocusText.setText(roomActivity.getResources().getString(R.string.bobo_live_focused_text));
				// Writing the new flag back makes the next tap take the opposite branch.
				userJson.put("followed", true);
				// The count changes by one locally. For example 10 becomes 11 on follow and goes
				// back to 10 on unfollow.
				userJson.put("followedCount", userJson.getInt("followedCount") + 1);
				String countString = "" + userJson.getInt("followedCount");
				normalFocusCount.setText(countString + " "
						+ roomActivity.getResources().getString(R.string.bobo_ren_follow));
				LiveAnchor anchor = roomActivity.getAnchor();
				// The toast is skipped when the viewed user is the room's current anchor, and also
				// when the room has no anchor object.
				if(anchor != null && !anchor.getUserId().equals(userJson.getString("userId"))) {
					String followSuccess = roomActivity.getResources().getString(R.string.bobo_follow_success);
					Toast.makeText(roomActivity, followSuccess, Toast.LENGTH_SHORT).show();
				}
			} else {
				UnFollowAction unFollowAction = new UnFollowAction();
				unFollowAction.setFollowId(Long.parseLong(userJson.getString("userId")));
				roomActivity.sendChatMessage(unFollowAction.toString());
				normalFocusImage.setImageResource(R.drawable.bobo_focus_heart);
				normalFocusText.setText(roomActivity.getResources().getString(R.string.bobo_live_focus_text));
				userJson.put("followed", false);
				userJson.put("followedCount", userJson.getInt("followedCount") - 1);
				String countString = "" + userJson.getInt("followedCount");
				normalFocusCount.setText(countString + " "
						+ roomActivity.getResources().getString(R.string.bobo_ren_follow));
				LiveAnchor anchor = roomActivity.getAnchor();
				if(anchor != null && !anchor.getUserId().equals(userJson.getString("userId"))) {
					String notFollowSuccess = roomActivity.getResources().getString(R.string.bobo_not_follow_success);
					Toast.makeText(roomActivity, notFollowSuccess, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Same follow flow as toggleNormalFollow but on the admin widgets. Here the success toast is
	 * shown in every case, with no anchor check.
	 */
	private void toggleAdminFollow() throws JSONException {
		if(!LoginInfo.isLogin()){
			new LoginPromptDialogFragment().show(roomActivity.getSupportFragmentManager(),
					"loginWindowDialogFragment");
			this.dismiss();
		}else{
			if (!userJson.getBoolean("followed")) {
				FollowAction followAction = new FollowAction();
				followAction.setFollowId(Long.parseLong(userJson.getString("userId")));
				roomActivity.sendChatMessage(followAction.toString());
				adminFocusImage.setImageResource(R.drawable.bobo_focused_heart);
				adminFocusText.setText(roomActivity.getResources().getString(R.string.bobo_live_focused_text));
				userJson.put("followed", true);
				userJson.put("followedCount", userJson.getInt("followedCount") + 1);
				String countString = "" + userJson.getInt("followedCount");
				adminFocusCount.setText(countString + " "
						+ roomActivity.getResources().getString(R.string.bobo_ren_follow));
				// Shown unconditionally, unlike the anchor-dependent toast in the normal-layout
				// toggle.
				String followSuccess = roomActivity.getResources().getString(R.string.bobo_follow_success);
				Toast.makeText(roomActivity, followSuccess, Toast.LENGTH_SHORT).show();
			} else {
				UnFollowAction unFollowAction = new UnFollowAction();
				unFollowAction.setFollowId(Long.parseLong(userJson.getString("userId")));
				roomActivity.sendChatMessage(unFollowAction.toString());
				adminFocusImage.setImageResource(R.drawable.bobo_focus_heart);
				adminFocusText.setText(roomActivity.getResources().getString(R.string.bobo_live_focus_text));
				userJson.put("followed", false);
				userJson.put("followedCount", userJson.getInt("followedCount") - 1);
				String countString = "" + userJson.getInt("followedCount");
				adminFocusCount.setText(countString + " "
						+ roomActivity.getResources().getString(R.string.bobo_ren_follow));
				String notFollowSuccess = roomActivity.getResources().getString(R.string.bobo_not_follow_success);
				Toast.makeText(roomActivity, notFollowSuccess, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only ever calls toggleControls when the controls are visible, so from this path it can only
	 * switch them away from their visible state. It does nothing if the host activity is gone.
	 */
	public void refreshLiveRoom() {
		if (roomActivity != null) {
			Logger.debug("LiveUserinfoDialogFragment", "show---->" + roomActivity.isControlsVisible());
			// The debug log above reads the same visibility flag before this check acts on it.
			if (roomActivity.isControlsVisible()) {
				roomActivity.toggleControls();
			}
		}
	}

	/**
	 * Sets up an @-mention of the viewed user in the public chat. The dialog closes whether or not
	 * the viewer is logged in.
	 */
	private void sendPublicMessage() throws JSONException {
		if(!LoginInfo.isLogin()){
			new LoginPromptDialogFragment().show(roomActivity.getSupportFragmentManager(),
					"loginWindowDialogFragment");
		}else{
			// SpeaktoUser is filled with the raw nick from the JSON, not the decoded text shown in
			// the dialog.
			SpeaktoUser user = new SpeaktoUser();
			user.setUserId(userJson.getString("userId"));
			user.setNick(userJson.getString("nick"));
			roomActivity.setAtUser(user);
			// Tab 0 is the tab that kickUser also switches to before sending its kick.
			roomActivity.selectBottomTab(0);
		}
		this.dismiss();
	}

	@SuppressLint("ShowToast")
	private void sendPrivateMessage() throws JSONException {
		if(!LoginInfo.isLogin()){
			new LoginPromptDialogFragment().show(roomActivity.getSupportFragmentManager(),
					"loginWindowDialogFragment");
		}else{
			// Only the viewer's own record matters for this gate. For example, a non-anchor at
			// wealthLevel 2 is blocked, while one at level 3 or any anchor passes.
			User currentUser = roomActivity.getCurrentUser();
			if(!currentUser.isCurrentAnchor() //主播不受限制
				&& currentUser.getWealthLevel() < 3) { //等级不满足则无法发送私聊
				// The profile dialog is closed before the upgrade prompt opens, and the early
				// return below skips the second dismiss at the end of the method.
				this.dismiss();
				CommonDialogFragment dialog = new CommonDialogFragment();
				dialog.setLayoutRes(R.layout.bobo_common_dialog_white_theme2line_layout);
				dialog.setContent(roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_not_allow_talk_private),
						null, roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_need), null,
						null, null, roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_cancel),
						roomActivity.getResources().getString(R.string.bobo_live_toast_3_fu_go));
				// The upgrade prompt's buttons are handled by a listener that holds this fragment.
				dialog.setListener(new UserInfoUpgradeListener(this));
				dialog.show(roomActivity.getSupportFragmentManager(), "CommonDialogFragment");
				return;
			}
			// Sets the private-chat target, clears any stacked fragments so the bottom tabs are on
			// top, then opens tab 3 and resets and refreshes its speak fragment.
			SpeaktoUser user = new SpeaktoUser();
			user.setUserId(userJson.getString("userId"));
			user.setNick(userJson.getString("nick"));
			roomActivity.setPrivateUser(user);
			// Pops the back stack only when it has entries, so an empty stack is left alone.
			if(roomActivity.getSupportFragmentManager().getBackStackEntryCount() > 0){
				roomActivity.popAllBackStack();
			}
			roomActivity.selectBottomTab(3);
			roomActivity.getSpeakFragment().reset();
			roomActivity.getSpeakFragment().refresh();
			// A further refresh runs 100 ms later on the handler, after this dialog has been
			// dismissed.
			handler.postDelayed(new DelayedRefreshRunnable(this), 100L);
		}
		// Reached by the logged-out branch and by a successful private-chat setup; the blocked
		// case has already returned.
		this.dismiss();
	}

	/**
	 * Kick has no login or role check here; it relies on the admin layout being the only one with
	 * a kick button. The chat tab is selected first, then the action is sent and the dialog
	 * closed.
	 */
	private void kickUser() throws JSONException {
		roomActivity.selectBottomTab(0);
		KickUserAction kickUserAction = new KickUserAction();
		kickUserAction.setUserId(userJson.getString("userId"));
		roomActivity.sendChatMessage(kickUserAction.toString());
		this.dismiss();

	}

	/**
	 * Toggles the gag: type 1 is sent when the user is not gagged and type 0 when they are. Both
	 * use the room's liveId and the user's id as given in the JSON.
	 */
	private void gagUser() throws JSONException {
		if (!userJson.getBoolean("gagged")) {
			GagUserAction grantUserAction = new GagUserAction();
			grantUserAction.setLiveId(roomActivity.getRoom().getLiveId());
			grantUserAction.setUserId(userJson.getString("userId"));
			grantUserAction.setType(1);
			roomActivity.sendChatMessage(grantUserAction.toString());

		} else {
			GagUserAction grantUserAction = new GagUserAction();
			grantUserAction.setLiveId(roomActivity.getRoom().getLiveId());
			grantUserAction.setUserId(userJson.getString("userId"));
			grantUserAction.setType(0);
			roomActivity.sendChatMessage(grantUserAction.toString());
		}
		// userJson's gagged flag is not updated, because the dialog closes and is rebuilt from
		// fresh arguments the next time it opens.
		this.dismiss();

	}
	
	/**
	 * Moves the viewer to the viewed anchor's room when it differs from the current one, by
	 * starting LiveActivity and finishing the current RoomActivity.
	 */
	private void enterRoom() throws JSONException {
		// -1 stands for no room. isNull is true for both a missing key and a JSON null, so either
		// case keeps -1.
		int userRoomId = -1;
    	if(!userJson.isNull("roomId")) {
    	   userRoomId = userJson.getInt("roomId");
    	}
    	// Only a positive id counts as a room. An id of 0, a negative id or -1 all fall through to
    	// the error toast.
    	if(userRoomId > 0) {
    		// When the id is the room already open, nothing is started and the dialog just closes.
    		// For example, roomId 42 while in room 42 only dismisses.
    		if(userRoomId != roomActivity.getRoomId()) {
                Intent intent = new Intent();
                intent.setClass(roomActivity, LiveActivity.class);
                intent.putExtra("roomId", userRoomId);
                // The roomId and roomType extras are what the started LiveActivity receives. Type
                // 0 is always sent from this path.
                intent.putExtra("roomType", 0);
                startActivity(intent);
                // The current room is finished after the new activity is started, so back does not
                // return to it.
                roomActivity.finish();
    		}
    		dismiss();
    	} else {
    		String systemError = roomActivity.getResources().getString(R.string.bobo_toast_system_error);
    		Toast.makeText(roomActivity, systemError, Toast.LENGTH_SHORT).show();
    		dismiss();
    	}
	}

	/**
	 * Dispatches by view id across both interactive layouts. Ids from the layout that was not
	 * inflated never arrive, because only the bound views use this listener.
	 */
	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			// The container and the heart image share one handler, so either tap target flips the
			// follow.
			if (id == R.id.live_userinfo_normal_focus_relativelayout || id == R.id.live_userinfo_normal_focus_image) {
				this.toggleNormalFollow();
			} else if (id == R.id.live_userinfo_normal_pulicsayto) {
				this.sendPublicMessage();
				// Runs after the chat setup even though that call has already dismissed the
				// dialog, because it works on the host activity, not on this dialog.
				this.refreshLiveRoom();
			} else if (id == R.id.live_userinfo_normal_privatesayto) {
				this.sendPrivateMessage();
				this.refreshLiveRoom();
			} else if (id == R.id.live_userinfo_admin_focus_relativelayout || id == R.id.live_userinfo_admin_focus_image) {
				this.toggleAdminFollow();
			} else if (id == R.id.live_userinfo_admin_pulicsayto) {
				this.sendPublicMessage();
				this.refreshLiveRoom();
			} else if (id == R.id.live_userinfo_admin_privatesayto) {
				this.sendPrivateMessage();
				this.refreshLiveRoom();
			} else if (id == R.id.live_userinfo_admin_kick) {
				this.kickUser();
			} else if (id == R.id.live_userinfo_admin_gag) {
				this.gagUser();
			}else if (id == R.id.live_userinfo_enter_room) {
				this.enterRoom();
			}
		} catch (Exception e) {
			// Catches everything, including JSON errors and NumberFormatException from id parsing,
			// so a failed action is only logged and the tap does nothing more.
			e.printStackTrace();
		}
	}

}
