/*
 * Polls a remote donation API and runs each line it returns as a server console command. A player
 * join is the trigger: unless a two-minute cooldown flag is set or the API key still holds its
 * placeholder, onJoin calls runcheck and then AddToArray. runcheck fetches the API off the main
 * thread and hands every command line to runCommand, which schedules the dispatch back onto the
 * main thread. The static cooldown list is the shared state and is touched only from main-thread
 * code: AddToArray puts the flag in and a delayed task takes it out.
 */
package net.ralvalix.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class is registered as its own event listener in onEnable, and the plugin instance is also
 * the owner passed to every scheduled task.
 */
public class Main extends JavaPlugin implements Listener {
	/**
	 * Used as a flag rather than a real list: the single entry "count" means a check ran within
	 * the current cooldown window. Being static, it is shared by every instance of the class. Only
	 * main-thread code (the join handler and a sync delayed task) touches it, which is why a plain
	 * ArrayList serves.
	 */
	public static ArrayList<String> cooldown = new ArrayList<String>();
	/**
	 * Read once when the plugin object is built, after the superclass constructor has already run,
	 * so getConfig is usable here. Nothing reassigns this field, so later edits to the config file
	 * are not seen by it.
	 */
	public String apikey = getConfig().getString("apikey");


    @Override
    public void onEnable() {
        // copyDefaults together with saveConfig writes any keys from the bundled default config
        // that the file lacks, so apiurl and apikey exist on disk for the admin to edit.
        getConfig().options().copyDefaults(true);
        saveConfig();
        PluginManager pm = Bukkit.getPluginManager();
        // Without this registration onJoin would never be called.
        pm.registerEvents(this, this);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
    	// Any join during the cooldown is ignored, so at most one check starts per window no
    	// matter how many players join.
    	if (cooldown.contains("count")) {
    		return;
    	}
    	// The comparison ignores case, so the placeholder in any capitalisation counts as unset.
    	// In that case only the warning prints and no cooldown starts, so every join repeats the
    	// warning.
    	if (apikey.equalsIgnoreCase("enteryourkeyhere")){
    		System.out.println("[RalvaLix] please set the API key in the config!");
    	} else {
    		// runcheck returns at once because its work is async. AddToArray then starts the
    		// cooldown in the same main-thread call, before the fetch finishes.
    		runcheck();
    		AddToArray();
    	}
    }
    /**
     * Sets the cooldown flag and schedules its removal. The delay is in server ticks: 20 * 120 =
     * 2400 ticks, which at the nominal 20 ticks per second is 120 seconds.
     */
    public void AddToArray() {
    	// onJoin calls this only after checking that the flag is absent, so the list holds at most
    	// one "count" at a time.
    	cooldown.add("count");
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				// remove deletes one occurrence; with a single entry, this reopens the window for
				// the next join.
				cooldown.remove("count");
			}
		}, 20 * 120);
    }
    
    /**
     * Schedules the console command with zero delay instead of calling dispatchCommand directly,
     * because runcheck calls this from an async thread and Bukkit commands must run on the main
     * thread; a zero delay means the next tick. The parameter is final so the anonymous Runnable
     * can capture it.
     */
    public void runCommand(final String command) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				// The console sender runs the command with full console permissions. The line from
				// the API is passed exactly as received, without a leading slash.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
			}
		}, 0);
    }
    
    public void runcheck() {
    	// Runs off the main thread so that the blocking HTTP read cannot stall the server tick.
    	Bukkit.getScheduler().runTaskAsynchronously(this, new Runnable(){

			@Override
			public void run() {
				System.out.println("[RalvaLix] Checking for new donations...");
		        URL url = null;
				try {
					
					// The key is appended directly to apiurl with no separator, so apiurl has to
					// end exactly where the key belongs, for example a value ending in "?key=".
					// The same url object is reused for every request below, so every level hits
					// the same endpoint with the same key.
					url = new URL(getConfig().getString("apiurl")+ apikey);
					// Every received command closes the current reader and requests the API again, up to 25 levels deep.
					BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
					String line;
					while ((line = reader.readLine()) != null)
					{
						System.out.println("[CrafintStore] Command received: " + line);
						// runCommand only queues the dispatch. The command executes later on the
						// main thread while this thread carries on reading.
						runCommand(line);
						reader.close();
						BufferedReader reader2 = new BufferedReader(new InputStreamReader(url.openStream()));
						String line2;
						while ((line2 = reader2.readLine()) != null)
						{
							System.out.println("[CrafintStore] Command received: " + line2);
							runCommand(line2);
							reader2.close();
							BufferedReader reader3 = new BufferedReader(new InputStreamReader(url.openStream()));
							String line3;
							while ((line3 = reader3.readLine()) != null)
							{
								System.out.println("[CrafintStore] Command received: " + line3);
								runCommand(line3);
								reader3.close();
								BufferedReader reader4 = new BufferedReader(new InputStreamReader(url.openStream()));
								String line4;
								while ((line4 = reader4.readLine()) != null)
								{
									System.out.println("[CrafintStore] Command received: " + line4);
									runCommand(line4);
									reader4.close();
									BufferedReader reader5 = new BufferedReader(new InputStreamReader(url.openStream()));
									String line5;
									while ((line5 = reader5.readLine()) != null)
									{
										System.out.println("[CrafintStore] Command received: " + line5);
										runCommand(line5);
										reader5.close();
										BufferedReader reader6 = new BufferedReader(new InputStreamReader(url.openStream()));
										String line6;
										while ((line6 = reader6.readLine()) != null)
										{
											System.out.println("[CrafintStore] Command received: " + line6);
											runCommand(line6);
											reader6.close();
											BufferedReader reader7 = new BufferedReader(new InputStreamReader(url.openStream()));
											String line7;
											while ((line7 = reader7.readLine()) != null)
											{
												System.out.println("[CrafintStore] Command received: " + line7);
												runCommand(line7);
												reader7.close();
												BufferedReader reader8 = new BufferedReader(new InputStreamReader(url.openStream()));
												String line8;
												while ((line8 = reader8.readLine()) != null)
												{
													System.out.println("[CrafintStore] Command received: " + line8);
													runCommand(line8);
													reader8.close();
													BufferedReader reader9 = new BufferedReader(new InputStreamReader(url.openStream()));
													String line9;
													while ((line9 = reader9.readLine()) != null)
													{
														System.out.println("[CrafintStore] Command received: " + line9);
														runCommand(line9);
														reader9.close();
														BufferedReader reader10 = new BufferedReader(new InputStreamReader(url.openStream()));
														String line10;
														while ((line10 = reader10.readLine()) != null)
														{
															System.out.println("[CrafintStore] Command received: " + line10);
															runCommand(line10);
															reader10.close();
															BufferedReader reader11 = new BufferedReader(new InputStreamReader(url.openStream()));
															String line11;
															while ((line11 = reader11.readLine()) != null)
															{
																System.out.println("[CrafintStore] Command received: " + line11);
																runCommand(line11);
																reader11.close();
																BufferedReader reader12 = new BufferedReader(new InputStreamReader(url.openStream()));
																String line12;
																while ((line12 = reader12.readLine()) != null)
																{
																	System.out.println("[CrafintStore] Command received: " + line12);
																	runCommand(line12);
																	reader12.close();
																	BufferedReader reader13 = new BufferedReader(new InputStreamReader(url.openStream()));
																	String line13;
																	while ((line13 = reader13.readLine()) != null)
																	{
																		System.out.println("[CrafintStore] Command received: " + line13);
																		runCommand(line13);
																		reader13.close();
																		BufferedReader reader14 = new BufferedReader(new InputStreamReader(url.openStream()));
																		String line14;
																		while ((line14 = reader14.readLine()) != null)
																		{
																			System.out.println("[CrafintStore] Command received: " + line14);
																			runCommand(line14);
																			reader14.close();
																			BufferedReader reader15 = new BufferedReader(new InputStreamReader(url.openStream()));
																			String line15;
																			while ((line15 = reader15.readLine()) != null)
																			{
																				System.out.println("[CrafintStore] Command received: " + line15);
																				runCommand(line15);
																				reader15.close();
																				BufferedReader reader16 = new BufferedReader(new InputStreamReader(url.openStream()));
																				String line16;
																				while ((line16 = reader16.readLine()) != null)
																				{
																					System.out.println("[CrafintStore] Command received: " + line16);
																					runCommand(line16);
																					reader16.close();
																					BufferedReader reader17 = new BufferedReader(new InputStreamReader(url.openStream()));
																					String line17;
																					while ((line17 = reader17.readLine()) != null)
																					{
																						System.out.println("[CrafintStore] Command received: " + line17);
																						runCommand(line17);
																						reader17.close();
																						BufferedReader reader18 = new BufferedReader(new InputStreamReader(url.openStream()));
																						String line18;
																						while ((line18 = reader18.readLine()) != null)
																						{
																							System.out.println("[CrafintStore] Command received: " + line18);
																							runCommand(line18);
																							reader18.close();
																							BufferedReader reader19 = new BufferedReader(new InputStreamReader(url.openStream()));
																							String line19;
																							while ((line19 = reader19.readLine()) != null)
																							{
																								System.out.println("[CrafintStore] Command received: " + line19);
																								runCommand(line19);
																								reader19.close();
																								BufferedReader reader20 = new BufferedReader(new InputStreamReader(url.openStream()));
																								String line20;
																								while ((line20 = reader20.readLine()) != null)
																								{
																									System.out.println("[CrafintStore] Command received: " + line20);
																									runCommand(line20);
																									reader20.close();
																									BufferedReader reader21 = new BufferedReader(new InputStreamReader(url.openStream()));
																									String line21;
																									while ((line21 = reader21.readLine()) != null)
																									{
																										System.out.println("[CrafintStore] Command received: " + line21);
																										runCommand(line21);
																										reader21.close();
																										BufferedReader reader22 = new BufferedReader(new InputStreamReader(url.openStream()));
																										String line22;
																										while ((line22 = reader22.readLine()) != null)
																										{
																											System.out.println("[CrafintStore] Command received: " + line22);
																											runCommand(line22);
																											reader22.close();
																											BufferedReader reader23 = new BufferedReader(new InputStreamReader(url.openStream()));
																											String line23;
																											while ((line23 = reader23.readLine()) != null)
																											{
																												System.out.println("[CrafintStore] Command received: " + line23);
																												runCommand(line23);
																												reader23.close();
																												BufferedReader reader24 = new BufferedReader(new InputStreamReader(url.openStream()));
																												String line24;
																												while ((line24 = reader24.readLine()) != null)
																												{
																													System.out.println("[CrafintStore] Command received: " + line24);
																													runCommand(line24);
																													reader24.close();
																													BufferedReader reader25 = new BufferedReader(new InputStreamReader(url.openStream()));
																													String line25;
																													while ((line25 = reader25.readLine()) != null)
																													{
																														// At the deepest level, a received line is
																														// dispatched and its reader is closed, but no
																														// further request is opened.
																														System.out.println("[CrafintStore] Command received: " + line25);
																														runCommand(line25);
																														reader25.close();
																													}
																													reader25.close();
																												}
																												reader24.close();
																											}
																											reader23.close();
																										}
																										reader22.close();
																									}
																									reader21.close();
																								}
																								reader20.close();
																							}
																							reader19.close();
																						}
																						reader18.close();
																					}
																					reader17.close();
																				}
																				reader16.close();
																			}
																			reader15.close();
																		}
																		reader14.close();
																	}
																	reader13.close();
																}
																reader12.close();
															}
															reader11.close();
														}
														reader10.close();
													}
													reader9.close();
												}
												reader8.close();
											}
											reader7.close();
										}
										reader6.close();
									}
									reader5.close();
								}
								reader4.close();
							}
							reader3.close();
						}
						reader2.close();
					}
					// Reached directly when the first response has no lines, meaning there are no
					// pending commands and nothing is dispatched.
					reader.close();
					
				} catch (MalformedURLException e) {
					return;
				} catch (IOException e) {
					return;
				}
			}
    		
    	});
	}
}
