// Stand-in for the GriefPrevention plug-in.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.World;

/** The columns from one corner to the other, both included. */
public record Claim(String getOwnerName, World world, int x1, int z1, int x2, int z2) {
    boolean contains(Location l) {
        int x = l.getBlockX(), z = l.getBlockZ();
        return world.equals(l.getWorld()) && Math.min(x1, x2) <= x && x <= Math.max(x1, x2)
                && Math.min(z1, z2) <= z && z <= Math.max(z1, z2);
    }
}
