/*
 * Plain pair of public strings, a type id and its name.
 */
package com.netease.vshow.android.sdk.entity;

public class AnchorTypeItem {

    public String typeId;
    public String name;

}
