// Stand-in for the Bukkit API's Listener: marks a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
