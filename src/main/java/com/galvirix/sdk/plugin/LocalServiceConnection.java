/*
 * Bound-service callback for PluginSdk. On connect it stores the LocalService taken from the
 * binder and opens the floating view. On disconnect it clears that reference, so openFloatView and
 * closeFloatView return false.
 */
package com.galvirix.sdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvirix.sdk.service.LocalBinder;

class LocalServiceConnection implements ServiceConnection {

	final PluginSdk pluginSdk;

	LocalServiceConnection(PluginSdk owner) {
		pluginSdk = owner;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder rawBinder) {
		pluginSdk.localService = ((LocalBinder) rawBinder).getService();
		pluginSdk.openFloatView();
	}

	@Override
	public void onServiceDisconnected(ComponentName classname) {
		pluginSdk.localService = null;
	}
}
