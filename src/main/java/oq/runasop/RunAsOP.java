/*
 * Plugin entry point that wires the listener, the config files and the two commands together. On
 * enable it loads the settings and messages files, registers the commands, and then takes op away
 * from any current operator whose UUID is still listed in the tempop data file, meaning a
 * temporary grant was never revoked. onCommand sends each incoming command to the first registered
 * command whose name or alias matches.
 */
package oq.runasop;

import java.util.ArrayList;
import java.util.Set;

import oq.runasop.abstracts.PluginCommand;
import oq.runasop.commands.RunAsOPCmd;
import oq.runasop.commands.RunAsReload;
import oq.runasop.managers.EventManager;
import oq.runasop.managers.FileManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class RunAsOP extends JavaPlugin {
	// General stuff

	public final String version = "1.0";

	// Large structures

	public ArrayList<PluginCommand> commandList = new ArrayList<>();

	// Other classes

	public FileManager fileManager = new FileManager(this);
	public Utils utils = new Utils(this);

	// Extremely often used configs

	public FileConfiguration msgConfig;
	public FileConfiguration settings;

	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(new EventManager(this), this);

		// Must run before any command or listener formats a message, because it fills msgConfig
		// and settings.
		fileManager.reloadAllSettingsData();

		commandList.add(new RunAsOPCmd(this));
		commandList.add(new RunAsReload(this));

		// The tempop file is reread from disk here, so the check sees grants saved before the last
		// shutdown.
		Set<String> tempOPList = fileManager.getConcreteData("tempop").getKeys(false); // Returns the UUID of each player who is temp OP
		for(OfflinePlayer currentOP : Bukkit.getOperators()) {
			// Only the op flag is cleared here; the UUID stays in the file until safelyOP removes
			// it on that player's next join or command.
			if(tempOPList.contains(currentOP.getUniqueId().toString()))
				currentOP.setOp(false);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String sentCmd = cmd.getName().toLowerCase();
		for(PluginCommand currentCmd : this.commandList) {
			if(sentCmd.equals(currentCmd.name) || currentCmd.aliases.contains(sentCmd)) {
				currentCmd.execute(sender, cmd, commandLabel, args);
				// Returning true even after the command prints its own usage stops Bukkit from
				// also showing the plugin.yml usage.
				return true;
			}
		}
		return false;
	}
}
