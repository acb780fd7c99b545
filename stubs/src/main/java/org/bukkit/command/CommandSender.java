// Stand-in of the Bukkit API (not served here): who runs a command.
package org.bukkit.command;

public interface CommandSender {
}
