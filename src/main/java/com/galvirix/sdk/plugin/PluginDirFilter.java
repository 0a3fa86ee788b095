/*
 * Accepts only file names ending with the plugin apk file name, whatever the directory.
 */
package com.galvirix.sdk.plugin;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只接受插件apk文件
 */
final class PluginDirFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(AssetPluginLoader.APK_FILE_NAME);
    }
}
