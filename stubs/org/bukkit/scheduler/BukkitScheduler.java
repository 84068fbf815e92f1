// Stand-in for Bukkit's scheduler: sync tasks that run as the host advances ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + Math.max(delay, 1), period));
		return tasks.size();
	}

	/** Host: advances the server by the given number of ticks. */
	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			tick++;
			for(Task task : new ArrayList<>(tasks)) {
				if(task.next > tick) continue;
				task.runnable.run();
				if(task.period < 0) tasks.remove(task);
				else task.next += task.period;
			}
		}
	}
}
