/*
 * Keeps one class loader for each plugin apk found in pluginopt and resolves class names through
 * them. loadPlugins must run after the apk is installed there; it appends to a static list, so
 * calling it again adds another loader for the same file. loadPluginClass tries the host loader
 * first, then each plugin loader in load order, and throws ClassNotFoundException when none has
 * the class.
 */
package com.galvirix.sdk.plugin;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PluginManager {
    public static List<PluginClassLoader> plugins = new ArrayList<PluginClassLoader>();

    public static void loadPlugins(Context hostContext) {
        File optPluginDir = hostContext.getDir(AssetPluginLoader.PLUGIN_OPT_DIR_NAME,
                Context.MODE_PRIVATE);

        File[] files = optPluginDir.listFiles(new OptDirFilter());
        if (files != null && files.length != 0) {
            for (File f : files) {
                // dexPath: The path where the dexfile was
                // dexOutputDir optimizedDirectory ：dex optimized path
                PluginClassLoader loader = new PluginClassLoader(
                        f.getAbsolutePath(), optPluginDir.getAbsolutePath(),
                        null, hostContext.getClassLoader());
                plugins.add(loader);
            }
        }
    }

    public static Class<?> loadPluginClass(Context hostContext, String className) throws ClassNotFoundException {
        PluginClassLoader loader;
        Class<?> clazz = null;
        try {
            // Host classes are found first, so a plugin class with the same name as a host class
            // is never reached. A null hostContext throws here, is caught, and the search falls
            // through to the plugin loaders.
            clazz = hostContext.getClassLoader().loadClass(className);
            if (clazz != null)
                return clazz;
        } catch (Exception e) {
        }

        Iterator<PluginClassLoader> it = plugins.iterator();

        while (it.hasNext()) {
            loader = it.next();
            try {
                clazz = loader.loadClass(className);
                if (clazz != null) {
                    return clazz;
                }
            } catch (Exception e) {
                continue;
            }
        }
        throw new ClassNotFoundException(className + " not found exception");
    }

}
