// Stand-in for the WorldGuard plug-in: the regions of the server's one world, saved in its data folder.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;
import java.io.File;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private RegionManager regionManager;

	public RegionManager getRegionManager(World world) {
		if (regionManager == null) {
			regionManager = new RegionManager(new File(getDataFolder(), "regions.yml"));
		}
		return regionManager;
	}
}
