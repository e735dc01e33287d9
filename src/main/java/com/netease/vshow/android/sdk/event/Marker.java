/*
 * Empty marker interface: it declares no methods and no constants.
 */
package com.netease.vshow.android.sdk.event;

public interface Marker {
}
