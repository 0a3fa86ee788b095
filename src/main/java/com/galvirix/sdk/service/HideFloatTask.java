/*
 * Runs on the service handler and hides the float view only when it is enabled and currently
 * shown, clearing the shown flag first.
 */
package com.galvirix.sdk.service;

class HideFloatTask implements Runnable {
	final ForegroundCheckTask task;

	HideFloatTask(ForegroundCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.service.floatEnabled && task.service.floatViewShown) {
			task.service.floatViewShown = false;
			task.service.hideFloatView();
		}
	}
}
