/*
 * Adds correction suggestions to a player's chat tab completion. It skips players without
 * wecorrect.correct, and skips the event when an online player's name already appears in the
 * completions. Otherwise it appends entries from the German or English word list and single-word
 * Google suggestions for the last typed token.
 */
package de.alrinex.bukkit.wecorrect;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;

public class WeCorrectEventHandler implements Listener {
	
	private final WeCorrect plugin;
	
	public WeCorrectEventHandler(WeCorrect plugin) {
		this.plugin = plugin;
		// Registering in the constructor means creating the handler is enough to activate it.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerUseTab(PlayerChatTabCompleteEvent e) {
		if(e.getPlayer() == null) return;
		if(e.getChatMessage() == null) return;
		if(!e.getPlayer().hasPermission("wecorrect.correct"))return;
		
		// a matching player name suppresses all word suggestions
		if(WeCorrect.getInstance().getConfig().getBoolean("prefer-playernames")) {
			for(Player p : Bukkit.getOnlinePlayers()) {
				if(e.getTabCompletions().contains(p.getName())) {
					return;
				}
			}
		}
		
		if(WeCorrect.useWikipediaList()) {
			if(WeCorrect.getLanguage().equalsIgnoreCase("de")) {
				for(CorrectionGerman word : CorrectionGerman.values()) {
					// A constant matches when its name, case ignored, starts with the token, so te
					// matches any constant whose name begins with te or TE, and its getRight value
					// is added.
					if(word.toString().equalsIgnoreCase(e.getLastToken()) || word.toString().toLowerCase().startsWith(e.getLastToken().toLowerCase())) {
						e.getTabCompletions().add(word.getRight());
					}
				}
			} else if(WeCorrect.getLanguage().equalsIgnoreCase("en")) {
				for(CorrectionEnglish word : CorrectionEnglish.values()) {
					if(word.toString().equalsIgnoreCase(e.getLastToken()) || word.toString().toLowerCase().startsWith(e.getLastToken().toLowerCase())) {
						e.getTabCompletions().add(word.getRight());
					}
				}
			}
		}
		if(WeCorrect.useGoogle()) {			
			List<String> suggestions = CorrectionGoogle.getGoogleCorrections(e.getLastToken());
			if(suggestions == null) return;
			if(suggestions.size() == 0) return;
			for(String suggestion : suggestions) {
				// Only single-word suggestions are added, since a completion stands in for the one
				// last token.
				if(!suggestion.contains(" ")) {	
					e.getTabCompletions().add(suggestion);
				}
			}
		}
		
	}
}
