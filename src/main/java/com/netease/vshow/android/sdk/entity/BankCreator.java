/*
 * Rebuilds a Bank from a Parcel, reading its three strings in the exact order Bank.writeToParcel
 * wrote them.
 */
package com.netease.vshow.android.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BankCreator implements Parcelable.Creator<Bank> {

    @Override
    public Bank createFromParcel(Parcel parcel) {
        Bank bank = new Bank();
        bank.setBankName(parcel.readString());
        bank.setIconName(parcel.readString());
        bank.setPayChannel(parcel.readString());
        return bank;
    }

    @Override
    public Bank[] newArray(int size) {
        // Returns an array of nulls of the requested size.
        return new Bank[size];
    }
}
