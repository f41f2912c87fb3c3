// Stand-in for the Minecraft server: loads a plug-in from its plugin.yml and drives it from a console, one action a line.
package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class, where Bukkit's Server is an interface; it holds one world, one loaded plug-in and the
 * WorldGuard plug-in, and run acts out a console line as the command or event a real server would
 * raise.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<>();
	private final MemoryEconomy economy = new MemoryEconomy();
	private final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
	private JavaPlugin plugin;
	private Map<String, Map<String, String>> commands;

	public Server(File folder, PrintStream out, boolean withEconomy) {
		this.folder = folder;
		this.out = out;
		add(worldGuard, "WorldGuard");
		if (withEconomy) {
			servicesManager.register(Economy.class, economy);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	private void add(JavaPlugin added, String name) {
		added.init(this, name, new File(folder, "plugins/" + name));
		pluginManager.addPlugin(added);
	}

	public void load(URL jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {jar}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		commands = (Map<String, Map<String, String>>) description.get("commands");
		add(plugin, (String) description.get("name"));
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, world, out));
	}

	public void run(String line) throws Exception {
		String[] w = line.trim().split(" +");
		switch (w[0]) {
			case "op":
				player(w[1]).setOp(true);
				return;
			case "region":
				ProtectedRegion region = new ProtectedRegion(w[1]);
				region.getOwners().addPlayer(w[2]);
				worldGuard.getRegionManager(world).addRegion(region);
				return;
			case "money":
				economy.depositPlayer(w[1], Double.parseDouble(w[2]));
				out.println(w[1] + " has " + economy.getBalance(w[1]));
				return;
		}
		Player player = player(w[0]);
		if (w[1].startsWith("/")) {
			String label = w[1].substring(1);
			for (Map.Entry<String, Map<String, String>> command : commands.entrySet()) {
				if (command.getKey().equalsIgnoreCase(label)
						&& !plugin.onCommand(player, new Command(command.getKey()), label, Arrays.copyOfRange(w, 2, w.length))) {
					player.sendMessage(command.getValue().get("usage").replace("<command>", label));
				}
			}
			return;
		}
		Block block = world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
		switch (w[1]) {
			case "sign":
				block.setTypeId(63);
				String[] lines = Arrays.copyOf((line.trim().split(" +", 6)[5] + "|||").split("\\|", -1), 4);
				SignChangeEvent event = new SignChangeEvent(block, player, lines);
				pluginManager.callEvent(event);
				out.println(block.getTypeId() == 0 ? "the sign broke" : "sign: " + String.join(" | ", event.getLines()));
				return;
			case "click":
				pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
				return;
			case "break":
				pluginManager.callEvent(new BlockBreakEvent(block, player));
				// The block turns to air whatever the listeners did, since this event, unlike
				// Bukkit's cancellable BlockBreakEvent, cannot be cancelled.
				block.setTypeId(0);
				return;
			default:
				throw new IllegalArgumentException("unknown action: " + line);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out, true);
		server.load(new File(args[0]).toURI().toURL());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (!line.isBlank()) {
				System.out.println("> " + line);
				try {
					server.run(line);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		server.disable();
	}
}
