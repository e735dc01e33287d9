/*
 * Maps the result of a charge list query task to statuses on a shared ChargeListEntity and passes
 * it to an optional ChargeListQueryListener. Networking errors and failures give statuses 5 and 4.
 * A completed response goes through PayXmlParser.parseQueryChargeList, whose slot 0 holds the
 * ApiResponse, slot 1 the status string and slot 3 the charge list. The only controller call is
 * the RELOGIN callback for code "2".
 */
package com.ralsadex.tcpay;

import android.util.Log;

import com.ralsadex.tcpay.data.ApiResponse;
import com.ralsadex.tcpay.data.ChargeListEntity;
import com.ralsadex.tcpay.data.xml.PayXmlParser;
import com.ralsadex.tcpay.https.HttpsUtils;
import com.ralsadex.tcpay.listener.ChargeListQueryListener;

import java.io.InputStream;
import java.util.List;

class ChargeListQueryTaskListener implements HttpsUtils.AppTaskListener {

    final TcPayController controller;
    private final ChargeListQueryListener queryListener;
    /**
     * The same instance is updated and reported on every outcome, so its status reflects the
     * latest callback.
     */
    private final ChargeListEntity chargeListEntity;

    ChargeListQueryTaskListener(TcPayController controller, ChargeListQueryListener queryListener, ChargeListEntity chargeListEntity) {
        this.controller = controller;
        this.queryListener = queryListener;
        this.chargeListEntity = chargeListEntity;
    }

    @Override
    public void onNetworkingError() {
        if (queryListener != null) {
            chargeListEntity.setStatus(5);
            queryListener.onChargeListQueryResult(chargeListEntity);
        }
    }

    @Override
    public void onNetworkingFailed() {
        if (queryListener != null) {
            chargeListEntity.setStatus(4);
            queryListener.onChargeListQueryResult(chargeListEntity);
        }
    }

    @Override
    public void onPostExecute(InputStream inputStream) {
        Object[] result = PayXmlParser.parseQueryChargeList(inputStream);
        ApiResponse apiResponse = (ApiResponse) result[0];
        String codeStatus = (String) result[1];

        // With no response or code, the method returns without notifying the listener at all.
        if (apiResponse == null || apiResponse.code == null) {
            return;
        }
        // 是否需要重新登录 1 :不需要 2 :需要重新登录
        if (apiResponse.code.equals("2")) {
            // Sent regardless of whether a listener is set; status 8 then tells the listener a new
            // login is needed.
            controller.ApkplugCallBack("RELOGIN", "1", null, null, null);
            if (queryListener != null) {
                // 用户账号异常需要重新登录
                chargeListEntity.setStatus(8);
                queryListener.onChargeListQueryResult(chargeListEntity);
            }
        } else if (apiResponse.code.equals("1")) {
            // 判断返回结果
            // 交易成功
            if ("OK".equals(codeStatus)) {
                Log.e("paydebug", "******************request ok********");
                // 交易成功：返回到chargeListEntity中
                chargeListEntity.setStatus(0);
                // Raw List cast from slot 3; the list is stored even when no listener is set.
                chargeListEntity.setQuickList((List) result[3]);
                if (queryListener != null) {
                    queryListener.onChargeListQueryResult(chargeListEntity);
                }
            } else if ("ERROR-0002".equals(codeStatus)) {
                // 用户身份验证失败
                if (queryListener != null) {
                    chargeListEntity.setStatus(2);
                    queryListener.onChargeListQueryResult(chargeListEntity);
                }
            } else if ("ERROR-0003".equals(codeStatus)) {
                // 渠道身份验正失败
                if (queryListener != null) {
                    chargeListEntity.setStatus(3);
                    queryListener.onChargeListQueryResult(chargeListEntity);
                }
            } else if ("ERROR-0001".equals(codeStatus)) {
                if (queryListener != null) {
                    // ERROR-0001 is the only status mapped to 6.
                    chargeListEntity.setStatus(6);
                    queryListener.onChargeListQueryResult(chargeListEntity);
                }
            } else if ("ERROR".equals(codeStatus)) {
                // 交易失败
                if (queryListener != null) {
                    // A plain "ERROR" shares status 1 with the unexpected-code case below.
                    chargeListEntity.setStatus(1);
                    queryListener.onChargeListQueryResult(chargeListEntity);
                }
            }

        } else {
            // Any code other than "1" or "2" is reported as status 1.
            if (queryListener != null) {
                // 原子封装错误
                chargeListEntity.setStatus(1);
                queryListener.onChargeListQueryResult(chargeListEntity);
            }
        }
    }

}
