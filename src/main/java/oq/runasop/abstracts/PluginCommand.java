package oq.runasop.abstracts;

import java.util.HashSet;
import java.util.Set;

import oq.runasop.RunAsOP;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Base for plugin commands. Subclasses set name, usage, correctArgs and aliases in their
 * constructor. Aliases are matched against the lowercased command name.
 */
public abstract class PluginCommand {
	public String name;
	public RunAsOP pl; // Does need to be public
	public Set<String> aliases = new HashSet<String>();
	public String usage;
	public int correctArgs;

	public abstract void execute(CommandSender sender, Command cmd, String commandLabel, String[] args);

	public PluginCommand(RunAsOP pl) {
		this.pl = pl;
	}

	// Helper methods to manage args

	// If target args are the same as set
	public boolean isArgsNumberCorrect(int testedArgsNumb) {
		if(this.correctArgs == testedArgsNumb)
			return true;
		return false;
	}
	
	// If target args are less than set
	public boolean isArgsNumberLessThanNeeded(int testedArgsNumb) {
		// True when fewer args than correctArgs are given; callers using only this check accept
		// extra args.
		if(this.correctArgs > testedArgsNumb)
			return true;
		return false;
	}

	public boolean isArgsNumberMoreThanNeeded(int testedArgsNumb) {
		if(this.correctArgs < testedArgsNumb)
			return true;
		return false;
	}

	// ------------------------------------------------------
	// Helper methods to easily handle command requirements |
	// ------------------------------------------------------

	public void sendUsage(CommandSender target) {
		target.sendMessage(pl.utils.format(pl.msgConfig.getString("usage").replace("{usage}", this.usage)));
	}

	/**
	 * Only the op flag counts here, not permission nodes.
	 */
	public boolean isOP(CommandSender target, boolean sendMessage) {
		if(target.isOp())
			return true;
		if(sendMessage)
			target.sendMessage(pl.utils.format(pl.msgConfig.getString("nopermissions")));
		return false;
	}
}
