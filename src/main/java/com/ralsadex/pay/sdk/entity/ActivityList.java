/*
 * Holds one static, mutable list of Activity objects that any code can reach.
 */
package com.ralsadex.pay.sdk.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityList {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
