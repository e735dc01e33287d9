/*
 * Turns the outcome of a balance query HTTP task into a status code on one shared BalanceEntity,
 * then hands that entity to an optional BalanceQueryListener. Networking problems map to statuses
 * 5 and 4. A completed response is parsed by PayXmlParser.parseAccountQuery into an Object array,
 * and the result is branched first on ApiResponse.code and then on a status string. When the
 * context is a PlugIntoActivity, most outcomes are also pushed to TcPayController.ApkplugCallBack
 * under the "balance" key.
 */
package com.ralsadex.tcpay;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tcpay.data.ApiResponse;
import com.ralsadex.tcpay.data.BalanceEntity;
import com.ralsadex.tcpay.data.xml.PayXmlParser;
import com.ralsadex.tcpay.https.HttpsUtils;
import com.ralsadex.tcpay.listener.BalanceQueryListener;

import java.io.InputStream;
import java.util.List;

class BalanceQueryTaskListener implements HttpsUtils.AppTaskListener {
    final TcPayController controller;
    private final BalanceQueryListener queryListener;
    /**
     * Mutated in place and passed back on every callback; only the success path fills in the
     * balance, coin values and quick list.
     */
    private final BalanceEntity balanceEntity;
    /**
     * Only its type matters here: a PlugIntoActivity context enables the extra ApkplugCallBack
     * notifications.
     */
    private final Context context;

    BalanceQueryTaskListener(TcPayController controller, BalanceQueryListener queryListener, BalanceEntity balanceEntity, Context context) {
        this.controller = controller;
        this.queryListener = queryListener;
        this.balanceEntity = balanceEntity;
        this.context = context;
    }

    @Override
    public void onNetworkingError() {
        if(context instanceof PlugIntoActivity) {
            controller.ApkplugCallBack("balance", "ERROR", "\u7f51\u7edc\u5f02\u5e38", null, null);
        }
        if (queryListener != null) {
            // Status 5 marks a networking error, kept apart from status 4, which
            // onNetworkingFailed uses.
            balanceEntity.setStatus(5);
            queryListener.onQueryResult(balanceEntity);
        }
    }

    @Override
    public void onNetworkingFailed() {
        if (queryListener != null) {
            // 网络异常
            balanceEntity.setStatus(4);
            queryListener.onQueryResult(balanceEntity);
        }
        if(context instanceof PlugIntoActivity) {
            controller.ApkplugCallBack("balance", "ERROR", "\u7f51\u7edc\u5f02\u5e38", null, null);
        }
    }

    @Override
    public void onPostExecute(InputStream inputStream) {
        // Slots read below: 0 is the ApiResponse, 1 the status string, 3 the balance, 4 the quick
        // amounts list, 5 the money for coins and 6 the coins.
        Object[] result = PayXmlParser.parseAccountQuery(inputStream);

        ApiResponse apiResponse = (ApiResponse)result[0];
        String codeStatus = (String)result[1];

        // A missing response or code reports status 1 to the listener only, with no
        // ApkplugCallBack, and stops here.
        if (apiResponse == null || apiResponse.code == null) {
            if (queryListener != null) {
                // 原子封装错误
                balanceEntity.setStatus(1);
                queryListener.onQueryResult(balanceEntity);
            }
            return;
        }

        // 是否需要重新登录 1 :不需要 2 :需要重新登录
        if(apiResponse.code.equals("2")){
            controller.ApkplugCallBack("RELOGIN", "1", null, null, null);
            if (queryListener != null) {
                // 用户账号异常需要重新登录
                balanceEntity.setStatus(8);
                queryListener.onQueryResult(balanceEntity);
            }
        }else if ("1".equals(apiResponse.code)) {
            // 成功
            if ("OK".equals(codeStatus)) {
                Log.e("paydebug", "******************request okokokokokok********");
                String balance = (String)result[3];
                String moneyOfCoins = (String)result[5];
                String coins = (String)result[6];

                // Fields are set before the plug-in callback so that getBalance returns the value
                // just parsed.
                balanceEntity.setStatus(0);
                balanceEntity.setBalance(balance);
                balanceEntity.setExchageMoney(moneyOfCoins);
                balanceEntity.setExchageCoin(coins);

                // Raw List cast from slot 4; its element type is not checked here.
                List amounts = (List)result[4];
                balanceEntity.setQuickList(amounts);

                if(context instanceof PlugIntoActivity) {
                    controller.ApkplugCallBack("balance", balanceEntity.getBalance(), null, null, null);
                }
                if (queryListener != null) {
                    queryListener.onQueryResult(balanceEntity);
                }
            } else if ("ERROR-0002".equals(codeStatus)) {

                if(context instanceof PlugIntoActivity) {
                    controller.ApkplugCallBack("balance", "ERROR", "\u7528\u6237\u8eab\u4efd\u9a8c\u8bc1\u5931\u8d25", null, null);
                }
                if (queryListener != null) {
                    // 用户身份验证失败
                    balanceEntity.setStatus(2);
                    queryListener.onQueryResult(balanceEntity);
                }
            } else if ("ERROR-0003".equals(codeStatus)) {
                if(context instanceof PlugIntoActivity) {
                    controller.ApkplugCallBack("balance", "ERROR", "\u6e20\u9053\u8eab\u4efd\u9a8c\u8bc1\u5931\u8d25", null, null);
                }
                if (queryListener != null) {
                    // 渠道身份验证失败
                    balanceEntity.setStatus(3);
                    queryListener.onQueryResult(balanceEntity);
                }
            } else if ("ERROR-0003".equals(codeStatus)) {
                if(context instanceof PlugIntoActivity) {
                    controller.ApkplugCallBack("balance", "ERROR", "\u6e20\u9053\u8eab\u4efd\u9a8c\u8bc1\u5931\u8d25", null, null);
                }
                if (queryListener != null) {
                    // 渠道身份验证失败
                    balanceEntity.setStatus(3);
                    queryListener.onQueryResult(balanceEntity);
                }
            } else if ("ERROR".equals(codeStatus)) {
                if(context instanceof PlugIntoActivity) {
                    controller.ApkplugCallBack("balance", "ERROR", "\u4ea4\u6613\u5931\u8d25", null, null);
                }
                if (queryListener != null) {
                    // 交易失败
                    balanceEntity.setStatus(1);
                    queryListener.onQueryResult(balanceEntity);
                }
            }

        } else {
            if(context instanceof PlugIntoActivity) {
                controller.ApkplugCallBack("balance", "ERROR", "\u4f59\u989d\u67e5\u8be2\u5931\u8d25\uff0c\u539f\u5b50\u5c01\u88c5\u91cc\u9762result\u4e0d\u5bf9", null, null);
            }
            if (queryListener != null) {
                // 原子封装错误
                balanceEntity.setStatus(1);
                queryListener.onQueryResult(balanceEntity);
            }

        }
    }
}
