/*
 * A DexClassLoader subtype with no added behavior, giving PluginManager a distinct type for each
 * loaded plugin apk.
 */
package com.galvirix.sdk.plugin;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
	 public PluginClassLoader(String dexPath, String optimizedDirectory,
             String librarySearchPath, ClassLoader parent) {
            super(dexPath, optimizedDirectory, librarySearchPath, parent);
        }
}
