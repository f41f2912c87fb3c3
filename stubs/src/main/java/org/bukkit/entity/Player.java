// Stand-in for Bukkit's Player: a name, a world, operator or not; its messages are printed.
package org.bukkit.entity;

import java.io.PrintStream;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final PrintStream out;
	private boolean op;

	public Player(String name, World world, PrintStream out) {
		this.name = name;
		this.world = world;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}
}
