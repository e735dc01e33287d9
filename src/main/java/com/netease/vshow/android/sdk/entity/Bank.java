/*
 * Parcelable record of a bank payment option holding a name, an icon name and a pay channel,
 * rebuilt from a Parcel by BankCreator through CREATOR.
 */
package com.netease.vshow.android.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Bank implements Parcelable {
    private String bankName;
    private String iconName;
    private String payChannel;

    public Bank() {

    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        return "bank name:" + bankName + ",bank icon:" + iconName + ",bank channel:" + payChannel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the strings in the order BankCreator reads them back; reordering or adding a
        // field here needs the same change there, or values land in the wrong fields.
        parcel.writeString(bankName);
        parcel.writeString(iconName);
        parcel.writeString(payChannel);
    }

    /**
     * Android finds this public static field by the name CREATOR when unmarshalling a Bank.
     */
    public static final Creator<Bank> CREATOR = new BankCreator();

}
