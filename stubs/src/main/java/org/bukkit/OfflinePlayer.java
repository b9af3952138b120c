// Stand-in for the Bukkit API's OfflinePlayer: the members the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();
	UUID getUniqueId();
	boolean isOnline();
	Player getPlayer(); // null when not online
	boolean isOp();
	void setOp(boolean op);
}
