/*
 * Builds a Resources object over the plugin apks in pluginopt by creating a fresh AssetManager and
 * adding each apk path through addAssetPath, which is invoked by reflection. loadPluginResources
 * falls back to the host's resources when no apk is present, and returns null when the
 * AssetManager can't be instantiated. createAssetManager does the same construction for any path
 * list, returning null for an empty list or on failure.
 */
package com.galvirix.sdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PluginResourceLoader {
   private static final String TAG = "BundlerResourceLoader";

    public static AssetManager createAssetManager(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return null;
        }
        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
            return addAssetPaths(assetManager, paths);
        } catch (Throwable e) {
            return null;
        }
    }

    private static AssetManager addAssetPaths(AssetManager assetManager, List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return null;
        }
        try {
            for (String path : paths) {
                try {
                    // Each path is added separately, so a failing path is printed and skipped
                    // while the remaining paths are still added.
                    Method mAddAssetPath = assetManager
                            .getClass()
                            .getDeclaredMethod("addAssetPath", String.class);
                    mAddAssetPath.invoke(assetManager, path);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return assetManager;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Resources loadPluginResources(Context hostContext) {
        File optPluginDir = hostContext.getDir(AssetPluginLoader.PLUGIN_OPT_DIR_NAME, Context.MODE_PRIVATE);
        File[] pluginApks = optPluginDir.listFiles(new ResourceDirFilter());

        Resources resource;
        if (pluginApks != null && pluginApks.length != 0) {
            List<String> paths = new ArrayList<String>();
            for (File f : pluginApks) {

                paths.add(f.getAbsolutePath());
            }
            try {
                AssetManager assetManager = addAssetPaths(AssetManager.class.newInstance(), paths);

                // The host's display metrics and configuration are used, so plugin resources
                // resolve for the same screen density and locale as the host.
                resource = new Resources(assetManager, hostContext
                        .getResources().getDisplayMetrics(), hostContext
                        .getResources().getConfiguration());
                return resource;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        resource = hostContext.getResources();
        return resource;
    }
}
