/*
 * Lets an operator run a command as another online player. The first argument names the player,
 * and the remaining arguments are joined into the command line. A single leading slash is stripped
 * and every "$name" is replaced by the target's name before the line is dispatched as that player.
 * A target who is not already op gets op through safelyOP only around the dispatch, and the
 * finally block takes it away again.
 */
package oq.runasop.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import oq.runasop.RunAsOP;
import oq.runasop.abstracts.PluginCommand;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RunAsOPCmd extends PluginCommand {
	public RunAsOPCmd(RunAsOP pl) {
		super(pl);
		this.name = "runasop";
		this.usage = "/runasop (player) (command)";
		// Only the "less than" check is applied, so two arguments is a minimum; any extra
		// arguments become part of the command.
		this.correctArgs = 2;
		String[] aliasInit = {"tempop", "sudoop"};
		this.aliases = new HashSet<String>(Arrays.asList(aliasInit));
	}

	@Override
	public void execute(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!isOP(sender, true))
			return;
		if(isArgsNumberLessThanNeeded(args.length)) {
			sendUsage(sender);
			return;
		}

		String targetName = args[0];
		OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(targetName);
		if(!offlineTarget.isOnline()) {
			sender.sendMessage("Player is not online!");
			return;
		}
		Player target = offlineTarget.getPlayer();

		// Example: args ["Steve", "/give", "$name", "diamond"] become "/give $name diamond", then
		// "give $name diamond", then "give Steve diamond".
		List<String> cmdArray = new ArrayList<String>(Arrays.asList(args));
		cmdArray.remove(0);
		String command2send = String.join(" ", cmdArray);
		if(command2send.startsWith("/") && !command2send.startsWith("//")) {
			command2send = command2send.substring(1);
		}
		command2send = command2send.replace("$name", target.getName());
		sender.sendMessage(pl.utils.format(pl.msgConfig.getString("success").replace("{name}", target.getName())
				.replace("{cmd}", command2send.startsWith("/") ? command2send : ("/" + command2send))));
		// Targets who are already op are dispatched directly, so their op status is never touched.
		if(target.isOp()) {
			Bukkit.dispatchCommand(target, command2send);
		} else {
			try {
				pl.utils.safelyOP(target, true);
				Bukkit.dispatchCommand(target, command2send);
			} finally  {
				// This runs even if dispatch throws, or if the grant's save failed and op was
				// never given.
				pl.utils.safelyOP(target, false);
			}
		}
	}
}
