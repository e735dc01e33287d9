/*
 * Stand-in for the apkplug plugin host (org.apkplug.Bundle.ApkplugOSGIService, not in any
 * registry): the service interface a host registers in OSGi; a plugin calls it with a service
 * name, a code and its arguments.
 */
package org.apkplug.Bundle;

import org.osgi.framework.BundleContext;

public interface ApkplugOSGIService {

	Object ApkplugOSGIService(BundleContext context, String serviceName, int code, Object... args);
}
