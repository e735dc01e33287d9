/*
 * Parcelable price option holding bobi, rmb and cashId strings, plus static helpers that insert or
 * strip thousands separators in numeric strings. For plain digit strings deleteComma undoes
 * addComma; parceling pairs with ChargeItemCreator.
 */
package com.netease.vshow.android.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeItem implements Parcelable {

    public String bobi;
    public String rmb;
    public String cashId;

    public ChargeItem() {

    }

    /**
     * strMoney must be non-null, since startsWith is called on it directly. For "-1234567.89" the
     * sign is dropped, ".89" is held aside, "1234567" reversed is "7654321", commas go in at index
     * 3 then 7 giving "765,432,1", reversing yields "1,234,567", and sign and fraction are
     * restored as "-1,234,567.89".
     */
    public static String addComma(String strMoney) {
        String strNumber = strMoney;
        int j = 0;
        String strDot = null; // 用于临时存取小数点与其后的钱数
        int iReturn = 0; // 标记是否为负数，为1时在转换完成后补回负号

        // 判断是否存在负号“-”
        // 存在，则去掉负号，待整个转换完成后再添加负号
        // 不存在，则不用进行操作
        if (strNumber.startsWith("-")) {
            iReturn = 1;
            strNumber = strNumber.substring(1, strNumber.length());
        }

        // 判断该数字串中是否存在小数点
        // 如存在，则只对小数点前面的数字串进行操作后再连接小数点及其后面的钱数
        // 如不存在，则操作方式不变
        if (strNumber.indexOf('.') != -1) {
            strDot = strNumber.substring(strNumber.indexOf('.'), strNumber.length());
            strNumber = strNumber.substring(0, strNumber.indexOf('.'));
        }

        StringBuilder builder = new StringBuilder(strNumber);
        builder = builder.reverse();
        j = 3;
        // Steps by 4 because each inserted comma lengthens the string by one; the strict < keeps a
        // comma off the end, so "123" stays unchanged.
        while (j < builder.length()) {
            builder.insert(j, ',');
            j += 4;
        }
        builder = builder.reverse();
        if (iReturn == 1) {
            builder.insert(0, '-');
        }

        if (strDot != null) {
            builder.append(strDot);
        }

        return builder.toString();
    }

    public static String deleteComma(String strMoney) {
        // Null comes back as null; otherwise every comma is removed, so "1,234,567.89" becomes
        // "1234567.89".
        if (strMoney != null) {
            strMoney = strMoney.replace(",", "");
        }

        return strMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order must match ChargeItemCreator.createFromParcel.
        parcel.writeString(bobi);
        parcel.writeString(rmb);
        parcel.writeString(cashId);
    }

    public static final Creator<ChargeItem> CREATOR = new ChargeItemCreator();
}
