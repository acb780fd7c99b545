// Stand-in of the Bukkit API (not served here): marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
