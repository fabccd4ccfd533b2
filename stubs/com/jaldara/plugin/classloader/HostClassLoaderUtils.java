/*
 * Stand-in for the channel plugin runtime's HostClassLoaderUtils, which injects the host (game)
 * class loader so the plugin can see host classes. Here it only records that class loader; the
 * stand-in LPluginOpener loads the plugin's service class through it.
 */
package com.jaldara.plugin.classloader;

public class HostClassLoaderUtils {

    private static ClassLoader hostClassLoader;

    public static void patch(App app) {
        hostClassLoader = app.getClass().getClassLoader();
    }

    /** The class loader recorded by patch, or null before patch. */
    public static ClassLoader getHostClassLoader() {
        return hostClassLoader;
    }
}
