/*
 * Timer task that checks whether the app process is in the foreground, then posts a show or hide
 * task to the service handler so the float view is changed on that handler's thread.
 */
package com.galvirix.sdk.service;

import java.util.TimerTask;

class ForegroundCheckTask extends TimerTask {
	final LocalService service;

	ForegroundCheckTask(LocalService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (LocalService.isProcessForeground(service.getApplicationContext())) {
			service.handler.post(new ShowFloatTask(this));
		} else {
			service.handler.post(new HideFloatTask(this));
		}
	}
}
