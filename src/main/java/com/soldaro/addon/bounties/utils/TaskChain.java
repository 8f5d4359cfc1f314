/*
 * A chain of tasks run in order on the server thread from the next tick on, through Bukkit's
 * scheduler, so that the click or command that starts it ends first.
 */
package com.soldaro.addon.bounties.utils;

import com.soldaro.addon.bounties.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class TaskChain {
	
	private final List<GenericTask> tasks = new ArrayList<GenericTask>();
	
	public static TaskChain newChain() {
		return new TaskChain();
	}
	
	public TaskChain add(GenericTask task) {
		tasks.add(task);
		return this;
	}
	
	public void execute() {
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
			for(GenericTask task : tasks) {
				task.run();
			}
		});
	}
	
	public abstract static class GenericTask {
		
		public abstract void run();
		
	}

}
