// Stand-in of the Bukkit API (not served here): fired when a player joins.
package org.bukkit.event.player;

public class PlayerJoinEvent {
}
