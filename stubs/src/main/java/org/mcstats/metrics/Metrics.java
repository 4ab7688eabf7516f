/* Stand-in for the MCStats metrics client: its service can't be reached here, so it sends
 * nothing. */
package org.mcstats.metrics;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return true;
	}
}
