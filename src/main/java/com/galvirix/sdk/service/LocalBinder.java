/*
 * Binder returned by LocalService.onBind; getService returns whatever its weak reference still
 * holds, which can be null, so callers should check it.
 */
package com.galvirix.sdk.service;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class LocalBinder extends Binder {
	private final WeakReference<LocalService> serviceRef;
	final LocalService service;

	LocalBinder(final LocalService service, final LocalService serviceInstance) {
		this.service = service;
		this.serviceRef = new WeakReference<>(serviceInstance);
	}

	public LocalService getService() {
		return this.serviceRef.get();
	}
}
