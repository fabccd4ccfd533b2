/*
 * Stand-in for the channel plugin runtime's host-app handle (com.jaldara.plugin.classloader.App),
 * which MzwSdkController passes to HostClassLoaderUtils.patch. The real runtime ships with the
 * channel's dex plugin loader, which cannot run on the JVM.
 */
package com.jaldara.plugin.classloader;

public enum App {
    INSTANCE
}
