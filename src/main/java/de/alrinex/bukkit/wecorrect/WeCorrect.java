/*
 * Bukkit plugin entry point that, on enable, hooks up the tab-complete listener and the wec
 * command, fills in config defaults, then forces a usable mix of suggestion sources before
 * optionally starting metrics. Its static helpers look up the live instance through the plugin
 * manager, so the other classes read config through them instead of through a stored reference.
 */
package de.alrinex.bukkit.wecorrect;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.metrics.Metrics;

public class WeCorrect extends JavaPlugin {
	
	private WeCorrectEventHandler events;

	public void onEnable() {

		registerEvents();
		// Defaults must be in place before the checks below read use.google, use.wikipedialist and
		// language.
		loadConfig();
		WeCorrectCommands command = new WeCorrectCommands(this);
		this.getCommand("wec").setExecutor(command);
		
		// With both sources off the tab handler would add nothing, so Google is switched on and
		// saved.
		if(!useGoogle() && !useWikipediaList()) {
			getInstance().getConfig().set("use.google", true);
			getInstance().saveConfig();
			Bukkit.getLogger().log(Level.WARNING, "[WeCorrect] You have to enable Wikipedia-List or Google-Correct! We enabled Google-Correct!");
		}
		
		// Word lists exist only for German and English. Any other language turns the list off, and
		// Google on so that one source stays on, and saves that.
		if(useWikipediaList() && !getLanguage().equalsIgnoreCase("en") && !getLanguage().equalsIgnoreCase("de")) {
			getInstance().getConfig().set("use.wikipedialist", false);
			getInstance().getConfig().set("use.google", true);
			getInstance().saveConfig();
			Bukkit.getLogger().log(Level.WARNING, "[WeCorrect] Can't use Wikipedia-List with your language! Only works with English and German!");
		}
		
		// Metrics are started only here, so a later change to use-metrics takes effect only after
		// a restart.
		if (getInstance().getConfig().getBoolean("use-metrics")) {
			try {
				Metrics metrics = new Metrics(this);
				metrics.start();
				Bukkit.getConsoleSender().sendMessage("§6[§2WeCorrect§6] §2Plugin Metrics enabled!");
			} catch (IOException e) {
				Bukkit.getConsoleSender().sendMessage("§6[§2WeCorrect§6] §cError: Cant enable Plugin Metrics!");
				e.printStackTrace();
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§6[§2WeCorrect§6] §cPlugin Metrics are disabled!");
		}

	}

	public void registerEvents() {
		events = new WeCorrectEventHandler(this);
	}
	
	File config = new File("plugins/WeCorrect/config.yml");
	
	public void loadConfig() {
		getConfig().addDefault("use-metrics", true);
		getConfig().addDefault("language", "de");
		getConfig().addDefault("prefer-playernames", true);
		getConfig().addDefault("use.google", true);
		getConfig().addDefault("use.wikipedialist", true);
		// copyDefaults followed by saveConfig writes any missing key into the file while keeping
		// the values the user already set.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public static boolean useGoogle() {
		return getInstance().getConfig().getBoolean("use.google");
	}
	
	public static boolean useWikipediaList() {
		return getInstance().getConfig().getBoolean("use.wikipedialist");
	}
	
	public static WeCorrect getInstance() {
		return (WeCorrect) Bukkit.getPluginManager().getPlugin("WeCorrect");
	}
	
	public static String getLanguage() {
		// Upper-cased, so de becomes DE; callers compare with equalsIgnoreCase.
		return getInstance().getConfig().getString("language").toUpperCase();
	}
	
}
