/*
 * Lazily created process-wide singleton that holds the OSGi BundleContext given to
 * setBundleContext. PlugOSGIServiceAgent reads that context to call the callback service.
 */
package com.netease.vshow.android.sdk.plugin;

import org.apkplug.Bundle.BundleInstance;
import org.osgi.framework.BundleContext;

public class BundleContextFactory implements BundleInstance{
	private static BundleContextFactory _instance = null;
	private BundleContext mcontext= null;

	private BundleContextFactory() {
	}
	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized BundleContextFactory getInstance() {
		if (_instance == null)
			_instance = new BundleContextFactory();
		return _instance;
	}
	public BundleContext getBundleContext() {
		return mcontext;
	}

	public void setBundleContext(BundleContext context) {
		mcontext = context;
	}

}
