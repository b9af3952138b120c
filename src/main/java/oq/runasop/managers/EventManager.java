package oq.runasop.managers;

import java.util.Set;

import oq.runasop.RunAsOP;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventManager implements Listener {
	RunAsOP pl;

	public EventManager(RunAsOP pl) {
		// Constructor exists only to take note of reference of master class
		this.pl = pl;
	}

	/**
	 * A player still listed as temp op on join never had that op revoked. Op is removed and the
	 * entry cleared.
	 */
	@EventHandler public void playerJoinEvent(PlayerJoinEvent e) {
		// Region remove temporary op

		Set<String> tempOPList = pl.fileManager.getConcreteData("tempop").getKeys(false); // Returns the UUID of each player who is temp OP
		if(tempOPList.contains(e.getPlayer().getUniqueId().toString())) {
			// Removes the leftover temporary operator status
			pl.utils.safelyOP(e.getPlayer(), false);
		}

		// Endregion
	}

	/**
	 * Runs before a typed command executes, so a player still listed as temp op loses op before
	 * that command can use it.
	 */
	@EventHandler public void playerCommandPreprocessEvent(PlayerCommandPreprocessEvent e) {
		Set<String> tempOPList = pl.fileManager.getConcreteData("tempop").getKeys(false); // Returns the UUID of each player who is temp OP
		if(tempOPList.contains(e.getPlayer().getUniqueId().toString())) {
			pl.utils.safelyOP(e.getPlayer(), false);
		}
	}
}
