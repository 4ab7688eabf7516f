/* Stand-in for Bukkit's Plugin: the type a server and its services know a plug-in by. */
package org.bukkit.plugin;

public interface Plugin {
}
