/* Stand-in for the Bukkit API, written for this plug-in: a plug-in as the server sees it. */
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {

	File getDataFolder();

	void onEnable();

	void onDisable();
}
