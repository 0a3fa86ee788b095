/*
 * Accepts names ending with the plugin apk name; PluginResourceLoader uses it to pick apks.
 */
package com.galvirix.sdk.plugin;

import java.io.File;
import java.io.FilenameFilter;

final class ResourceDirFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(AssetPluginLoader.APK_FILE_NAME);
    }
}
