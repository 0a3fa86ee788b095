/*
 * Lists the files in the app's private plugin directory that pass PluginDirFilter and adds each
 * one to the class path through DexInjector. The same directory is used for optimized output. A
 * failure on one file is printed, and the loop moves on to the next.
 */
package com.galvirix.sdk.plugin;

import android.content.Context;

import java.io.File;

/**
 * 把pluginopt目录下校验过的插件apk注入宿主Classloader
 */
public class PluginPreparer {
    public static void prepare(Context hostContext) {
        File optPluginDir = hostContext.getDir(AssetPluginLoader.PLUGIN_OPT_DIR_NAME,
                Context.MODE_PRIVATE);
        File[] files = optPluginDir.listFiles(new PluginDirFilter());
        if (files != null) {
            for (File f : files) {
                try {
                    DexInjector.injectDexPath(f.getAbsolutePath(), optPluginDir.getAbsolutePath());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
