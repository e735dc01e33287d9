/*
 * Recreates a ChargeItem from a Parcel by assigning its public fields directly, reading bobi, rmb
 * and cashId in the same order ChargeItem.writeToParcel wrote them.
 */
package com.netease.vshow.android.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargeItemCreator implements Parcelable.Creator<ChargeItem> {

    @Override
    public ChargeItem createFromParcel(Parcel parcel) {
        ChargeItem chargeItem = new ChargeItem();
        chargeItem.bobi = parcel.readString();
        chargeItem.rmb = parcel.readString();
        chargeItem.cashId = parcel.readString();
        return chargeItem;
    }

    @Override
    public ChargeItem[] newArray(int size) {
        return new ChargeItem[size];
    }
}
