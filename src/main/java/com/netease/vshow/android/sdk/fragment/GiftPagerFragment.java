/*
 * Shows one page of gifts in a grid, plus an all-in button that buys and sends a group's type-12
 * gift. displayGifts is the one list the adapter renders; setPrimaryGifts, setSecondaryGifts and
 * setHeadGift rebuild it in the order optional header gift, primary, secondary. An all-in click
 * reaches purchaseGift, which may first show a one-time tip and then starts a payment with
 * GiftPurchaseCallback. On a matching result the callback calls sendGroupGift, which sends the
 * gift as a chat message. Price and gift come from the gift panel fragment's list.
 */
package com.netease.vshow.android.sdk.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.TclGiftAction;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.adapter.GiftGridAdapter;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.GiftSender;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerFragment extends Fragment {

	protected GridView gridView;

	protected GiftGridAdapter giftAdapter;

	/**
	 * Head gift; it is placed first in displayGifts only while hasHeader is true.
	 */
	protected Gift selectedGift;

	private LinearLayout allInButtonLayout;

	private Button allInButton;

	/**
	 * Kept so that a listener set before onCreateView is attached once the grid exists.
	 */
	private AdapterView.OnItemClickListener itemClickListener;

	RoomActivity roomActivity;

	/**
	 * Compared with "normal", "advanced" and "special" and with each gift's group; it stays null
	 * until setGiftType is called.
	 */
	String giftType;

	/**
	 * Set by refreshAllInPrice only when a type-12 gift of this group is found; while it is null,
	 * purchaseGift ends in its catch block's toast.
	 */
	private Gift allInGift;

	/**
	 * Cleared and refilled but never reassigned, so the adapter and every rebuild work on the same
	 * list object.
	 */
	protected List<Gift> displayGifts = new ArrayList<Gift>();
	protected List<Gift> primaryGifts = new ArrayList<Gift>();
	protected List<Gift> secondaryGifts = new ArrayList<Gift>();
	private boolean hasHeader = false;

    public GiftPagerFragment() {
    }

	/**
	 * True once a listener has actually been attached to the grid; reported by hasItemListener.
	 */
	private boolean itemListenerSet = false;

	private ImageView allInTipView;

	private boolean showNormalTip;

	private boolean showAdvancedTip;

	/**
	 * Per-instance guard so the normal tip is shown at most once per fragment, apart from the
	 * stored preference.
	 */
	private boolean normalTipShown = false;

	private boolean advancedTipShown = false;

	private PreferenceStore preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails with ClassCastException outside RoomActivity; onCreateView, refreshAllInPrice and
		// the send path all use this field.
		roomActivity = (RoomActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bobo_live_gift_pager_item, null);
		gridView = (GridView) view.findViewById(R.id.live_gift_pager_grid_view);
		giftAdapter = new GiftGridAdapter(getActivity());
		gridView.setAdapter(giftAdapter);
		// The adapter gets displayGifts, which may already hold gifts set before the view existed.
		giftAdapter.setGifts(displayGifts);
		giftAdapter.notifyDataSetChanged();
		if (itemClickListener != null) {
			gridView.setOnItemClickListener(itemClickListener);
			itemListenerSet = true;
		}
		allInButtonLayout=(LinearLayout)view.findViewById(R.id.live_gift_all_in_button_layout);
		allInTipView=(ImageView)view.findViewById(R.id.live_gift_all_in_tip);
		allInButton = (Button) view.findViewById(R.id.live_gift_all_in_button);
		// Uses giftType as it is at this point; with null no gift group matches, so the 1800
		// default label stays.
		refreshAllInPrice();
		
		allInButton.setOnClickListener(new AllInClickListener(this));
		preferences=new PreferenceStore(roomActivity);
		// Both tip flags default to true, so each tip is offered until purchaseGift stores false
		// for it.
		showNormalTip=preferences.getBoolean("show_all_in_normal_type_tip_key", true);
		showAdvancedTip=preferences.getBoolean("show_all_in_advanced_type_tip_key", true);
		// With no gifts the all-in button and tip are hidden; otherwise visibility follows
		// giftType.
		if(displayGifts.size()>0){
			updateAllInVisibility();
		}else{
			allInButtonLayout.setVisibility(View.GONE);
		    allInTipView.setVisibility(View.GONE);
		}
		return view;
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToTop() {
		if (gridView != null) {
			gridView.scrollTo(0, 0);
        }
	}

	
    /**
     * Stores the listener for a later onCreateView and attaches it at once if the grid already
     * exists.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		if (gridView != null) {
			gridView.setOnItemClickListener(listener);
			itemListenerSet = true;
		}
	}

	/**
	 * Sets the gift shown first in the list when a header is enabled.
	 * @param aGift the header gift
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setHeadGift(Gift aGift) {

		// The list is rebuilt only when a header is enabled; otherwise the gift is just kept for
		// later rebuilds.
		selectedGift = aGift;
		if (hasHeader) {
			displayGifts.clear();
			displayGifts.add(selectedGift);
			displayGifts.addAll(primaryGifts);
			displayGifts.addAll(secondaryGifts);
			if (giftAdapter != null) {
				giftAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setGiftType(String type){
		giftType=type;
		updateAllInVisibility();
	}

	public void setPrimaryGifts(List<Gift> gifts) {

		// The caller's list is stored by reference and reused by every later rebuild.
		primaryGifts = gifts;
		displayGifts.clear();
		if (hasHeader && selectedGift !=null) {
			displayGifts.add(selectedGift);
		}
		// Example: header h, primary [a, b], secondary [c] gives [h, a, b, c]; if either list is
		// null only [h] remains, or nothing without a header.
		if (primaryGifts != null && secondaryGifts != null) {
			displayGifts.addAll(primaryGifts);
			displayGifts.addAll(secondaryGifts);
		}
		if (giftAdapter != null) {
			giftAdapter.setGifts(displayGifts);
			giftAdapter.notifyDataSetChanged();
		}
	}

	public void setHasHeader(boolean header) {
		hasHeader = header;
	}

	/**
	 * Same rebuild as setPrimaryGifts, with the secondary list replaced instead.
	 */
	public void setSecondaryGifts(List<Gift> gifts) {
		secondaryGifts = gifts;
		displayGifts.clear();
		if (hasHeader && selectedGift !=null) {
			displayGifts.add(selectedGift);
		}
		if (primaryGifts != null && secondaryGifts != null) {
			displayGifts.addAll(primaryGifts);
			displayGifts.addAll(secondaryGifts);
		}
		if (giftAdapter != null) {
			giftAdapter.setGifts(displayGifts);
			giftAdapter.notifyDataSetChanged();
		}

	}

	public boolean hasItemListener() {
		return itemListenerSet;
	}
	
	/**
	 * "normal" and "advanced" show the button and hide the tip, "special" hides both, and any
	 * other value, null included, leaves visibility as it was.
	 */
	private void updateAllInVisibility(){
		if("normal".equals(giftType)){
			Logger.debug("ansen","mAllInButtonLayout--2->"+allInButtonLayout);
			if(allInButtonLayout!=null){
				Logger.debug("ansen","mAllInButtonLayout.setVisibility(View.VISIBLE)--2->");
				allInButtonLayout.setVisibility(View.VISIBLE);	  
			}
			if(allInTipView!=null){
				allInTipView.setVisibility(View.GONE);;	  
			}
			
		}else if("advanced".equals(giftType)){
		    if(allInButtonLayout!=null){
		    	allInButtonLayout.setVisibility(View.VISIBLE);  
		    }
		    if(allInTipView!=null){
		    	allInTipView.setVisibility(View.GONE);  
		    }
	
		}else if("special".equals(giftType)){
		    if(allInButtonLayout!=null){
		    	allInButtonLayout.setVisibility(View.GONE);  
		    }
		    if(allInTipView!=null){
		    	allInTipView.setVisibility(View.GONE);  
		    }
		}
	}
	
	/**
	 * Label is two line breaks then "(price unit)". The default price is 1800, or 29000 for
	 * "advanced"; a type-12 gift of the current group overrides it, so a price of 500 gives "(500
	 * " plus the unit string plus ")".
	 */
	private void refreshAllInPrice() {

		String text = "\n\n" + "(" + 1800 + " " + roomActivity.getResources().getString(R.string.bobo_bocoin)+ ")";
		if("normal".equals(giftType)){
		    text = "\n\n" + "(" + 1800 + " " + roomActivity.getResources().getString(R.string.bobo_bocoin)+ ")";
		}else if("advanced".equals(giftType)){
		   text = "\n\n" + "(" + 29000 + " " + roomActivity.getResources().getString(R.string.bobo_bocoin)+ ")";
		}
		
		// Only the first matching gift is used, because the loop breaks on it.
		List<Gift> gifts=roomActivity.getGiftPanelFragment().getGifts();
		
		if (gifts != null) {
			for (int i = 0; i < gifts.size(); i++) {
				Gift gift = gifts.get(i);
				// type 12 marks the all-in gift of a group
				if (gift.getType() == 12 && gift.getGiftGroup().equals(giftType)) {
					text = "\n\n" +"(" + gift.getPrice() + " " + roomActivity.getResources().getString(R.string.bobo_bocoin)+ ")";
					allInGift=gift;
					break;
				}
			}
		}		
		if (allInButton != null) {
		   allInButton.setText(text);
		}
	}

	/**
	 * Only for a logged-in user: finds the first type-12 gift of the given group, sends one with
	 * the payment's order id and hides the tip; if none matches it shows a failure toast.
	 */
	final void sendGroupGift(String group,String orderId) {
		if(LoginInfo.isLogin()){
			  boolean result=false;
				List<Gift> gifts=roomActivity.getGiftPanelFragment().getGifts();
				if (gifts != null) {
					for (int i = 0; i < gifts.size(); i++) {
						Gift gift = gifts.get(i);
						if (gift.getType() == 12 && gift.getGiftGroup().equals(group)) {
							sendGift(gift.getGiftId(), 1,orderId);
							if(allInTipView!=null){
							  allInTipView.setVisibility(View.GONE);
							}
							result=true;
							break;
						}
					}
				}		
				if(!result){
					String fail=roomActivity.getResources().getString(R.string.bobo_send_gift_failed);
					Toast.makeText(roomActivity, fail, Toast.LENGTH_SHORT).show();
				}
		}
	}

	
	private void sendGift(int giftId, int num,String orderId) {
		// Counts above 9999 are refused with a toast; the group path always passes 1.
		if (num <= 9999) {
			TclGiftAction gAction = new TclGiftAction();
			gAction.setFrom(roomActivity.getCurrentUser().getUserId());
			gAction.setGiftId(giftId);
			gAction.setNum(num);
			gAction.setOrderId(orderId);
			// Recipient order: the private user if set, else the anchor when isAnchor is true,
			// else a fixed id picked by ApiUrls.isTestEnvironment.
			if (roomActivity.getPrivateUser() != null) {
				gAction.setTo(roomActivity.getPrivateUser().getUserId());
			} else if (roomActivity.getAnchor().isAnchor()) {
				gAction.setTo(roomActivity.getAnchor().getUserId());
			} else {
				if (ApiUrls.isTestEnvironment) {
					gAction.setTo("-2660883297686620");
				} else {
					gAction.setTo("-4967268709775686499");
				}
			}
			// The action is serialized with toString and sent through the activity's chat channel.
			roomActivity.sendChatMessage(gAction.toString());
		} else {
			String lessThan9999 = roomActivity.getResources().getString(R.string.bobo_live_toast_9999_is_most_per_time);
			Toast.makeText(roomActivity, lessThan9999, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * For "normal" or "advanced", the first click while that group's tip flag is true shows the
	 * tip, stores false and returns without paying; the next click pays.
	 */
	void purchaseGift(String group) {
		if("normal".equals(giftType)){
		     if(!normalTipShown&&showNormalTip){  
		    		 normalTipShown=true;
		    		 allInTipView.setImageResource(R.drawable.bobo_gift_all_in_normal_type_tip);
		    		 allInTipView.setVisibility(View.VISIBLE);
		    		 // preferences is normally created in onCreateView; this covers a call that
		    		 // comes before it.
		    		 if(preferences==null){
		    			 preferences=new PreferenceStore(roomActivity);  
			         }
		    		 preferences.putBoolean("show_all_in_normal_type_tip_key", false);
		    		 return;
		    	} 
		}else if("advanced".equals(giftType)){
		    if(!advancedTipShown&&showAdvancedTip){
		    	 advancedTipShown=true;
		         allInTipView.setImageResource(R.drawable.bobo_gift_all_in_advanced_type_tip);
		         allInTipView.setVisibility(View.VISIBLE);
		         if(preferences==null){
		       			 preferences=new PreferenceStore(roomActivity);  
		         }
		    	 preferences.putBoolean("show_all_in_advanced_type_tip_key", false);
		    	 return;
		    }
		}
		// Any exception in this block, including one from a null allInGift, ends in a short error
		// toast and no payment.
		try {
			String sendto = roomActivity.getRoomId()+"";
			String mNickName = roomActivity.getPrivateUser() != null ? roomActivity.getPrivateUser().getNick() : roomActivity.getAnchor().getNick();
			int giftCount=1;
			// With giftCount 1 the amount equals the price, e.g. 500 becomes "500"; the same price
			// string is also passed as channelId.
			String paymoney = (giftCount * allInGift.getPrice()) + "";
			String gitfId = allInGift.getGiftId() + "";
			String giftName = allInGift.getName();
			String channelId = allInGift.getPrice() + "";
			// The callback carries the group so that a later payment result sends the matching
			// gift.
			GiftSender.pay(roomActivity, sendto, mNickName,paymoney,gitfId, giftName, giftCount, channelId,new GiftPurchaseCallback(this,group));
		} catch (Exception e) {
			Toast.makeText(roomActivity, "对不起,数据出错,请重试", Toast.LENGTH_SHORT).show();
		}
	}

}
