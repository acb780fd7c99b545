// Stand-in of a Bukkit server (the host program, not had here): loads a plug-in jar as a server does, enables it,
// ticks its scheduler 20 times a second and fires a PlayerJoinEvent for each console line "join <name>".
// Usage: BukkitServer <plug-in jar>; the plug-in's data folder is plugins/<name> in the working directory.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.yaml.snakeyaml.Yaml;

public class BukkitServer extends Server {
    public BukkitServer(File jar, File pluginsFolder) throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (JarFile file = new JarFile(jar)) {
            description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
        }
        String name = (String) description.get("name");
        PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL(), new File(pluginsFolder, name));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        System.out.println("Enabling " + name);
        plugin.onEnable();
    }

    public void join(String name) {
        System.out.println(name + " joined the game");
        getPluginManager().callEvent(new PlayerJoinEvent());
    }

    public static void main(String[] args) throws Exception {
        ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
        BukkitServer server = serverThread.submit(() -> new BukkitServer(new File(args[0]), new File("plugins"))).get();
        serverThread.scheduleAtFixedRate(server.getScheduler()::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            if (words.length == 2 && words[0].equals("join")) {
                serverThread.execute(() -> server.join(words[1]));
            } else {
                System.out.println("Unknown command; type: join <name>");
            }
        }
        System.exit(0);
    }
}
