// Stand-in for WorldGuard's ProtectedRegion: a named region with its owners and state flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.HashMap;
import java.util.Map;

/**
 * Concrete and without bounds, unlike WorldGuard's abstract ProtectedRegion.
 */
public class ProtectedRegion {
	private final String id;
	private final DefaultDomain owners = new DefaultDomain();
	private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();

	public ProtectedRegion(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public DefaultDomain getOwners() {
		return owners;
	}

	public Map<StateFlag, StateFlag.State> getFlags() {
		return flags;
	}

	public void setFlag(StateFlag flag, StateFlag.State state) {
		flags.put(flag, state);
	}
}
