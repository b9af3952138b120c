/*
 * Operator-only command that takes no arguments, rereads the settings and messages files from
 * disk, and confirms the reload to the sender.
 */
package oq.runasop.commands;

import java.util.Arrays;
import java.util.HashSet;

import oq.runasop.RunAsOP;
import oq.runasop.abstracts.PluginCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class RunAsReload extends PluginCommand {

	public RunAsReload(RunAsOP pl) {
		super(pl);
		this.name = "runasreload";
		this.usage = "/runasreload";
		this.correctArgs = 0;
		String[] aliasInit = {"rarl", "rareload"};
		this.aliases = new HashSet<String>(Arrays.asList(aliasInit));
	}

	@Override
	public void execute(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!isOP(sender, true))
			return;
		// With correctArgs at 0, any argument at all makes this print usage.
		if(!isArgsNumberCorrect(args.length)) {
			sendUsage(sender);
			return;
		}
		pl.fileManager.reloadAllSettingsData();
		// The text goes through format, so it is wrapped in messageformat unless it starts with
		// the negate prefix.
		sender.sendMessage(pl.utils.format("Plugin reloaded!"));
	}
}
