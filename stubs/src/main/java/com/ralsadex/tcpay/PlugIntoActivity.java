package com.ralsadex.tcpay;

import android.app.Activity;

/**
 * Stand-in for the plugin-mode entry screen of the pay SDK (used when a plugin host loads it; not rebuilt).
 * Nothing in this tree starts it: the SDK only asks whether its caller is this screen.
 */
public class PlugIntoActivity extends Activity {
}
