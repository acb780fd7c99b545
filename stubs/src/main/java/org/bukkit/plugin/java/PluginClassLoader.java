// Stand-in of the Bukkit API (not served here): loads a plug-in jar and tells the plug-in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class PluginClassLoader extends URLClassLoader {
    final File dataFolder;

    public PluginClassLoader(URL jar, File dataFolder) {
        super(new URL[] {jar}, PluginClassLoader.class.getClassLoader());
        this.dataFolder = dataFolder;
    }
}
