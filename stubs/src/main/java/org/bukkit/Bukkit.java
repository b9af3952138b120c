// Stand-in for the Bukkit API's Bukkit: hands each call on to the running stand-in Server.
package org.bukkit;

import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	private Bukkit() {
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static Set<OfflinePlayer> getOperators() {
		return server.getOperators();
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	// Runs the command as that sender and fires no event
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}
}
