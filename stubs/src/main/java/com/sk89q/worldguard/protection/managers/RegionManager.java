// Stand-in for WorldGuard's RegionManager: regions by name, saved with their owners and flags to a YAML file.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.configuration.file.YamlConfiguration;

public class RegionManager {
	private final File file;
	private final Map<String, ProtectedRegion> regions = new TreeMap<>();

	public RegionManager(File file) {
		this.file = file;
	}

	public Map<String, ProtectedRegion> getRegions() {
		return regions;
	}

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	/**
	 * Writes only each region's owners and flags, keyed by id; WorldGuard's regions file also
	 * keeps bounds, priority and members.
	 */
	public void save() throws ProtectionDatabaseException {
		YamlConfiguration config = new YamlConfiguration();
		for (ProtectedRegion region : regions.values()) {
			Map<String, String> flags = new TreeMap<>();
			region.getFlags().forEach((flag, state) -> flags.put(flag.toString(), state.toString()));
			config.set(region.getId(), new TreeMap<>(Map.of("owners", region.getOwners().toPlayersString(), "flags", flags)));
		}
		try {
			config.save(file);
		} catch (IOException e) {
			throw new ProtectionDatabaseException(e);
		}
	}
}
