/*
 * Stand-in for the apkplug plugin host (org.apkplug.Bundle.BundleInstance, not in any registry):
 * the host hands a plugin its OSGi BundleContext through this interface.
 */
package org.apkplug.Bundle;

import org.osgi.framework.BundleContext;

public interface BundleInstance {

	BundleContext getBundleContext();

	void setBundleContext(BundleContext context);
}
