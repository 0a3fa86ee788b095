/*
 * Runs on the service handler and shows the float view only when it is enabled and not already
 * shown, setting the shown flag first.
 */
package com.galvirix.sdk.service;

class ShowFloatTask implements Runnable {
	final ForegroundCheckTask task;

	ShowFloatTask(ForegroundCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.service.floatEnabled && !task.service.floatViewShown){
			task.service.floatViewShown = true;
			task.service.showFloatView();
		}
	}
}
