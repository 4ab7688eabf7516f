/*
 * Handles the wec command: without arguments it prints version and credits, and with reload it
 * re-reads the config file and warns when the metrics setting changed, since metrics start only at
 * enable.
 */
package de.alrinex.bukkit.wecorrect;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class WeCorrectCommands implements CommandExecutor {

	private final WeCorrect plugin;

	public WeCorrectCommands(WeCorrect plugin) {
		this.plugin = plugin;
	}

	/**
	 * Returns true for every wec call, even unknown subcommands or denied access, so Bukkit never
	 * prints the usage text; false comes back only for other command names.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if (command.getName().equalsIgnoreCase("wec")) {
			if (!sender.hasPermission("wecorrect.command")) {
				sender.sendMessage("§6[§2WeCorrect§6] §cYou don't have access to this command!");
				return true;
			} else {
				
				if (args.length == 0) {
					sender.sendMessage("§6[§2WeCorrect§6] §5Version: §61.0.0");
					sender.sendMessage("§6[§2WeCorrect§6] §5Coded by: §6ExampleAuthor");
					sender.sendMessage("§6[§2WeCorrect§6] §2Thanks for using my plugin!");
					return true;
				}
				
				if(args[0].equalsIgnoreCase("reload")) {
					// Captured before the reload so the new value can be compared with it.
					boolean before = WeCorrect.getInstance().getConfig().getBoolean("use-metrics");
					sender.sendMessage("§6[§2WeCorrect§6] §2Config has been reloaded!");
					WeCorrect.getInstance().reloadConfig();
					if(before !=  WeCorrect.getInstance().getConfig().getBoolean("use-metrics")) {
						sender.sendMessage("§6[§2WeCorrect§6] §cYou've to restart your server to change status of plugin metrics!");
					}
				}
				
			}
			return true;
		}

		return false;
	}
}
