/*
 * Looks up an app resource id by type and name in the app's own package, and turns the lookup's 0
 * for a missing resource into -1.
 */
package com.zenvenor.library;

import android.content.Context;

public class SupportClass {
	/**
	 * 按类型和名字取应用资源的id
	 *
	 * @return 资源id，没有该资源时为-1
	 */
	public static int GetIdFromR(Context context, String type, String name) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		return id == 0 ? -1 : id;
	}
}
