/* Stand-in for Bukkit's Event: what the PluginManager hands to the listeners. */
package org.bukkit.event;

public abstract class Event {
}
