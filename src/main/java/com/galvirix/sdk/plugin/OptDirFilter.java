/*
 * Accepts files in pluginopt whose names end with the plugin apk name; PluginManager uses it.
 */
package com.galvirix.sdk.plugin;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 实现pluginopt目录下的文件过滤器，以便加载此子目录下的插件apk
 *
 */
final class OptDirFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(AssetPluginLoader.APK_FILE_NAME);
	}
}
