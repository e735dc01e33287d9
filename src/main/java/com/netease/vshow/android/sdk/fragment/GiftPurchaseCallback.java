/*
 * Receives the payment result for an all-in purchase. It always passes the result to
 * GiftSender.handlePayResult first. Status 9 then makes the fragment send the group gift with the
 * result's order id, status 0 starts a balance query, and a null result shows a toast.
 */
package com.netease.vshow.android.sdk.fragment;

import android.widget.Toast;

import com.netease.vshow.android.sdk.utils.GiftSender;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.listener.CPCallBackListener;

class GiftPurchaseCallback  implements CPCallBackListener {
	final GiftPagerFragment fragment;
	final String giftGroup;
	GiftPurchaseCallback(GiftPagerFragment fragment,String group){
        this.fragment=fragment;
        this.giftGroup=group;
	}
	 @Override
     public void onPostExecute(TCPayResult cpPayResult) {
 	    	
         GiftSender.handlePayResult(fragment.roomActivity , cpPayResult);
         if(cpPayResult!=null){
         	if (cpPayResult.getStatus() == 9) {
         		fragment.sendGroupGift(giftGroup,cpPayResult.getOrderid());
         	}else if(cpPayResult.getStatus()==0){
         		fragment.roomActivity.startBalanceQuery();
         	}
            		
         	
         } else {
             Toast toast = Toast.makeText(fragment.roomActivity , "消费请求失败", Toast.LENGTH_LONG);
             toast.show();
         }
     }
}
