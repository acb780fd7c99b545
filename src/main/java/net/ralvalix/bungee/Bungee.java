/*
 * BungeeCord plugin entry point whose only action is logging a Spigot-only notice when enabled.
 */
package net.ralvalix.bungee;

import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;

public class Bungee extends Plugin implements Listener {

    /**
     * The proxy calls this on enable; it starts nothing else.
     */
    @Override
    public void onEnable() {
        getLogger().severe("[RalvaLix] This is a spigot only plugin for now, check back later!");
    }
}
