package com.galvirix.sdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvirix.sdk.service.LocalBinder;

class LocalServiceConnection implements ServiceConnection {

	final PluginSdk _self;

	LocalServiceConnection(PluginSdk owner) {
		_self = owner;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder rawBinder) {
		_self.localService = ((LocalBinder) rawBinder).getService();
		_self.isServiceReady();
	}

	@Override
	public void onServiceDisconnected(ComponentName classname) {
		_self.localService = null;
	}
};
