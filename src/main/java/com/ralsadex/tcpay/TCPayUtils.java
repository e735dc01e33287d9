/*
 * Shared entry point for the pay flows, built on TcPayController. Most overrides simply delegate
 * to the controller, but the two payment calls first install a new Handler in the inherited
 * handler field. That handler sends payment results to dealResult. Network-failure messages become
 * status 8 reports to callBackListener or, while a TCPayActivity is showing, switch it to its
 * no-network cover. The activities reach this class through getInstance() and read
 * callBackListener, payEntity and authorizing from it.
 */
package com.ralsadex.tcpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralsadex.tcpay.data.ClientEntity;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.listener.BalanceQueryListener;
import com.ralsadex.tcpay.listener.CPCallBackListener;
import com.ralsadex.tcpay.listener.ChargeListQueryListener;

/**
 * 业务类，也是对外提供的接口
 * 
 *
 */
public class TCPayUtils extends TcPayController{
    
    /**
     * Created on the first getInstance() call and reused afterwards, so fields set by one flow,
     * such as the listener and the handler, remain for later calls.
     */
    private static TCPayUtils instance = null;
    
    /**
     * Private so that getInstance() is the only way to obtain an instance.
     */
    private TCPayUtils()
    {
    }
    
    public static TCPayUtils getInstance()
    {
        if(instance == null)
        {
            instance = new TCPayUtils();
        }
        return instance;
    }
    
    @Override
    public void tcPay(final Activity act, String uid, String token, String tcsdk_key, String tcAppId, String chargeReason, String extraInfo, String money, String goodsId, String goodsType, String goodsName, int count, String price, String serialnumber, String notifyUrl, final CPCallBackListener callback)
    {
        // Delegates unchanged and, unlike the two methods below, leaves the current handler in
        // place.
        super.tcPay(act, uid, token, tcsdk_key, tcAppId, chargeReason, extraInfo, money, goodsId, goodsType, goodsName, count, price, serialnumber, notifyUrl, callback);
    }
    
    /**
     * 不需要充值界面的快捷充值方法
     * 
     */
    @Override
    public synchronized void tcPayNoInterface(Activity context, String uid, String token, String tcsdk_key, String tcAppId, String money, String chargereason, String serialnumber, String notifyurl, CPCallBackListener callback)
    {
        // Each call replaces the previous handler. Handler() binds to the calling thread's Looper,
        // so the call needs a looper thread; TCPayActivity makes it from a click on the main
        // thread.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case ALIPAY_CALLBACK:
                        dealResult(msg);
                        break;
                    case NOTCONNECATTION:
                        if(callBackListener != null){
                            ApkplugCallBack("str_TCcharge","-1","没网络",null, null);
                            TCPayResult tcPayResult = new TCPayResult();
                            tcPayResult.setStatus(8);
                            // payEntity is read without a null check, so it must already be set
                            // when a network failure arrives. The gold name is goldName followed
                            // by goldUnit.
                            ClientEntity clientEntity = payEntity;
                            tcPayResult.setMoney(clientEntity.getMoney());
                            tcPayResult.setGold_name(clientEntity.getGoldName()+clientEntity.getGoldUnit());
                            callBackListener.onPostExecute(tcPayResult);
                        }
                        // close() runs on a network failure whether or not a listener exists.
                        close();
                        break;
                }
            }
        };
        super.tcPayNoInterface(context, uid, token, tcsdk_key, tcAppId, money, chargereason, serialnumber, notifyurl, callback);
    }
    
    /**
     * 需要充值界面的快捷充值方法
     * 
     */
    @Override
    public synchronized void tcPayWithInterface(Context context, String uid, String token, String tcsdk_key, String tcAppId,String chargereason, CPCallBackListener callback){
        // The same replacement as in tcPayNoInterface, but this handler handles four message
        // kinds, because a recharge screen may be showing.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case ALIPAY_CALLBACK:
                         dealResult(msg);
                        break;
                    case NOTCONNECATTION:
                        // When a TCPayActivity exists, a failure only swaps the loading cover for
                        // the no-network cover and the listener is not called. The status 8 report
                        // is made only when no activity is showing.
                        if(getTcPayActivity()!=null){
                            getTcPayActivity().cover_loading.setVisibility(View.GONE);
                            getTcPayActivity().cover_nonet.setVisibility(View.VISIBLE);
                        }else{
                            if(callBackListener != null){
                                ApkplugCallBack("str_tcpay","-1","没网络",null, null);
                                TCPayResult tcPayResult = new TCPayResult();
                                tcPayResult.setStatus(8);
                                ClientEntity clientEntity = payEntity;
                                tcPayResult.setMoney(clientEntity.getMoney());
                                tcPayResult.setGold_name(clientEntity.getGoldName()+clientEntity.getGoldUnit());
                                callBackListener.onPostExecute(tcPayResult);
                            }
                        }
                        break;
                    case ALIPAY__TOP_CALLBACK:
                        dealResult(msg);
                        break;
                    case CHARGE_CHOOSE_INIT_NOTCONNECATTION:
                        // An init failure affects only the activity; without one, nothing happens.
                        if(getTcPayActivity()!=null){
                            getTcPayActivity().cover_loading.setVisibility(View.GONE);
                            getTcPayActivity().cover_nonet.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
        super.tcPayWithInterface(context, uid, token, tcsdk_key, tcAppId,chargereason, callback);
    }
    
    /**
     * 结束一次支付流程: 释放授权标志和商户回调 (单例和 serverUrl 保留)
     * 
     */
    public void destroy()
    {
        authorizing = false;
        // With the listener null, the network-failure branches in the handlers above skip their
        // status reports.
        callBackListener = null;
    }
    
    /**
     * 交易记录子查询接口
     * 
     */
    @Override
    public synchronized void tcQueryChargeList(Context context, String uid, String token, String tcsdk_key, String tcAppId, int size,String queryType, ChargeListQueryListener chargeListQueryListener)
    {
        // Adds synchronization and then delegates.
        super.tcQueryChargeList(context, uid, token, tcsdk_key, tcAppId, size, queryType,chargeListQueryListener);
    }
    
    /**
     * 账户金额查询的接口
     * 
     */
    @Override
    public synchronized void tcQueryInterface(Context context, String uid, String token, String tcsdk_key, String tcAppId, BalanceQueryListener balanceQueryListener){
        // Adds synchronization and then delegates. TCPayActivity.invokeQuery calls this with its
        // own BalanceQueryListener.
        super.tcQueryInterface(context, uid, token, tcsdk_key, tcAppId, balanceQueryListener);
    }
}
