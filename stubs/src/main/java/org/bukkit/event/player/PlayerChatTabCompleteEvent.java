/* Stand-in for Bukkit's PlayerChatTabCompleteEvent: a player pressed TAB in chat. */
package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerChatTabCompleteEvent extends Event {

	private final Player player;
	private final String message;
	private final Collection<String> completions;

	public PlayerChatTabCompleteEvent(Player player, String message, Collection<String> completions) {
		this.player = player;
		this.message = message;
		this.completions = completions;
	}

	public Player getPlayer() {
		return player;
	}

	public String getChatMessage() {
		return message;
	}

	/** The text after the message's last space, the whole message where it has none. */
	public String getLastToken() {
		return message.substring(message.lastIndexOf(' ') + 1);
	}

	public Collection<String> getTabCompletions() {
		return completions;
	}
}
