// Stand-in for WorldGuard's StateFlag: a flag that a region allows or denies.
package com.sk89q.worldguard.protection.flags;

public interface StateFlag {
	enum State {
		ALLOW, DENY
	}
}
