package oq.runasop;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Utils {
	RunAsOP pl;
	public Utils(RunAsOP pl) {
		this.pl = pl;
	}

	public String format(String message) {
		// A message starting with negateformat skips the messageformat wrapper. Exactly two
		// characters are dropped, so that prefix is expected to be two long.
		if(message.startsWith(pl.settings.getString("negateformat"))) {
			message = message.substring(2);
		} else {
			message = pl.msgConfig.getString("messageformat").replace("{message}", message);
		}
		return ChatColor.translateAlternateColorCodes('&', message);
	}

	/**
	 * On grant, op is given only once the UUID is saved; on revoke, op is removed before the
	 * entry is cleared. A crash in between always leaves a record for cleanup.
	 */
	public void safelyOP(Player target, boolean op) {
		if(op) {
			FileConfiguration data = pl.fileManager.getConcreteData("tempop");
			data.set(target.getUniqueId().toString(), true);
			if(pl.fileManager.saveData("tempop", data))
				target.setOp(true);
		} else {
			target.setOp(false);
			FileConfiguration data = pl.fileManager.getConcreteData("tempop");
			data.set(target.getUniqueId().toString(), null);
			pl.fileManager.saveData("tempop", data);
		}
	}
}
