// Stand-in of the Bukkit API (not served here): runs delayed tasks on the server thread when their tick comes,
// and async tasks on a thread of their own. Tasks may be scheduled from any thread.
package org.bukkit.scheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Map.Entry<Long, Runnable>> tasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(currentTick + delay, task));
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        new Thread(task, "Async task").start();
    }

    public void tick() {
        currentTick++;
        for (Map.Entry<Long, Runnable> task : tasks) {
            if (task.getKey() <= currentTick) {
                tasks.remove(task);
                task.getValue().run();
            }
        }
    }
}
