/*
 * Gathers app and device facts into static fields and writes them as the <atom> XML header of a
 * request. initialize fills the package name, channel, telephony values, network type and MAC
 * address from a Context. buildAtomXml only reads the fields, so it emits the defaults unless
 * initialize ran first. The fields are static and shared by the whole process: a later initialize
 * overwrites an earlier one, and fields it never assigns, such as version or userAgent, keep
 * whatever a caller last stored.
 */
package com.ralsadex.tcpay.data;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PayConfig {
    private static Context appContext;
    /**
     * Most defaults are a single space, so a field never filled still gives a non-empty element
     * such as <uid> </uid>. platform starts as "A" and versionCode as "1".
     */
    public static String appId = " ";
    public static String packageName = " ";
    public static String appName = " ";
    public static String channelId = " ";
    public static String macAddress = " ";
    public static String version = " ";
    public static String versionCode = "1";
    public static String userId = " ";
    public static String imei = " ";
    public static String imsi = " ";
    public static String phoneNumber = " ";
    public static String userAgent = " ";
    public static String deviceModel = " ";
    public static String smsCenter = " ";
    public static String operatorName = " ";
    public static String networkType = " ";
    public static String systemVersion = " ";
    public static String screenSize = " ";
    public static String platform = "A";
    public static String cellId = " ";
    public static String locationAreaCode = " ";
    public static String mobileCountryCode = " ";
    public static String mobileNetworkCode = " ";
    public static String longitude = " ";
    public static String latitude = " ";

    public static String location = " ";
    public static String extraInfo = " ";

    /**
     * Appends the elements in a fixed order: the identifiers and device fields, then the cell
     * block, then the gps block, with act last. sequenceId and action go in as given.
     */
    public static String buildAtomXml(String sequenceId, String action) {
        StringBuffer sb = new StringBuffer();

        sb.append("<atom>");
        sb.append("<sequenceid>").append(sequenceId).append("</sequenceid>");
        sb.append("<version>").append(version).append("</version>");
        sb.append("<pkg>").append(packageName).append("</pkg>");
        sb.append("<vcode>").append(versionCode).append("</vcode>");
        sb.append("<uid>").append(userId).append("</uid>");
        sb.append("<imei>").append(imei).append("</imei>");
        sb.append("<imsi>").append(imsi).append("</imsi>");
        sb.append("<phone>").append(phoneNumber).append("</phone>");
        sb.append("<ua>").append(userAgent).append("</ua>");
        sb.append("<platform>").append(platform).append("</platform>");
        sb.append("<channelid>").append(channelId).append("</channelid>");
        sb.append("<smsce>").append(smsCenter).append("</smsce>");

        // Only the operator name passes through XmlEscaper here, so a name containing & or < comes
        // out as &amp; or &lt;. A null name gives a single space.
        if (XmlEscaper.escape(operatorName) == null) {
            sb.append("<serid>").append(" ").append("</serid>");
        } else {
            sb.append("<serid>").append(XmlEscaper.escape(operatorName))
                    .append("</serid>");
        }

        sb.append("<mac>").append(macAddress).append("</mac>");
        sb.append("<sysvs>").append(systemVersion).append("</sysvs>");
        sb.append("<screen>").append(screenSize).append("</screen>");

        sb.append(buildCellXml());
        sb.append(buildGpsXml());

        sb.append("<act>").append(action).append("</act>");
        sb.append("</atom>");

        return sb.toString();
    }

    private static String buildGpsXml() {
        StringBuffer sb = new StringBuffer();

        sb.append("<gps>");
        sb.append("<lng>").append(longitude).append("</lng>");
        sb.append("<lat>").append(latitude).append("</lat>");
        sb.append("</gps>");

        return sb.toString();
    }

    private static String buildCellXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<cell>");
        sb.append("<cellid>").append(cellId).append("</cellid>");
        sb.append("<lacode>").append(locationAreaCode).append("</lacode>");
        sb.append("<mcode>").append(mobileCountryCode).append("</mcode>");

        // A null network code becomes a single space, so the <ncode> element is still written.
        if (mobileNetworkCode == null) {
            sb.append("<ncode>").append(" ").append("</ncode>");
        } else {
            sb.append("<ncode>").append(mobileNetworkCode).append("</ncode>");
        }

        sb.append("</cell>");

        return sb.toString();
    }

    /**
     * Maps the seven listed TelephonyManager constants to short names. UNKNOWN and any other
     * value, LTE for instance, yield a single space.
     */
    private static String getNetworkTypeName(int type) {
        String name = " ";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                name = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                name = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                name = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                name = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                name = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                name = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                name = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                name = " ";
                break;
            default:
                name = " ";
        }
        return name;
    }

    // 获取MAC地址
    public static String getMacAddress(Context appContext) {
        // The twelve-zero default stays when the WifiManager or its connection info is null, when
        // the reported address is empty, or when any exception is thrown. Otherwise the colons are
        // stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        String macAddress = "000000000000";
        try {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiManager ? null : wifiManager.getConnectionInfo());
            if (null != wifiInfo) {
                if (!TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                    macAddress = wifiInfo.getMacAddress().replace(":", "");
                }
            } else {
                macAddress = "000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAddress;
    }

    public static void initialize(Context context) {
        PayConfig.appContext = context;
        // All the telephony reads share one try. An exception there, such as a SecurityException
        // when the phone-state permission is missing, leaves the later fields at their previous
        // values.
        try {
            appId = " ";
            packageName = context.getPackageName(); // 获取包名

            appName = " ";
            // channelId is set to "1" only when it is null or blank, so a channel a caller stored
            // before initialize is kept.
            if (channelId == null || channelId.trim().equals("")) {
                channelId = "1";
            }

            TelephonyManager telMngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = (telMngr.getDeviceId() == null ? " " : telMngr.getDeviceId()); // 获取IMEI
            imsi = (telMngr.getSubscriberId() == null ? " " : telMngr.getSubscriberId()); // 获取IMSI
            phoneNumber = (telMngr.getLine1Number() == null || telMngr.getLine1Number().equals("") ? " " : telMngr.getLine1Number());

            operatorName = (telMngr.getNetworkOperatorName() == null ? " " : telMngr.getNetworkOperatorName());

            networkType = getNetworkTypeName(telMngr.getNetworkType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The MAC lookup sits outside the try, so it still runs when the telephony reads fail.
        macAddress = getMacAddress(context);
    }
}
