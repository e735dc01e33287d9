/*
 * Stand-in for the apkplug plugin host (org.apkplug.Bundle.OSGIServiceAgent, not in any registry):
 * finds a service of the given type matching an LDAP filter in an OSGi BundleContext. Every
 * getService call looks the service up again (the real_time mode, the only one the SDK uses).
 */
package org.apkplug.Bundle;

import java.util.Collection;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class OSGIServiceAgent<T> {

	public static final int real_time = 1;

	private final BundleContext context;
	private final Class<T> type;
	private final String filter;

	public OSGIServiceAgent(BundleContext context, Class<T> type, String filter, int mode) {
		this.context = context;
		this.type = type;
		this.filter = filter;
	}

	public T getService() throws Exception {
		if (context == null) {
			throw new IllegalStateException("no BundleContext");
		}
		Collection<ServiceReference<T>> refs = context.getServiceReferences(type, filter);
		for (ServiceReference<T> ref : refs) {
			T service = context.getService(ref);
			if (service != null) {
				return service;
			}
		}
		throw new IllegalStateException("no service " + type.getName() + " " + filter);
	}
}
