/* Stand-in for the Bukkit API, written for this plug-in: a command, which the plug-in reads nothing of. */
package org.bukkit.command;

public class Command {
}
