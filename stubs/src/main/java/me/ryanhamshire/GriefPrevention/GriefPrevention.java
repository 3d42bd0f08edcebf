// Stand-in for the GriefPrevention plug-in.
package me.ryanhamshire.GriefPrevention;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class GriefPrevention implements Plugin {
    private static GriefPrevention instance;
    public final DataStore dataStore = new DataStore();

    public GriefPrevention() {
        instance = this;
    }

    public static GriefPrevention getInstance() {
        return instance;
    }

    public String getName() {
        return "GriefPrevention";
    }

    public boolean isEnabled() {
        return true;
    }

    public static class DataStore {
        public final List<Claim> claims = new ArrayList<>();

        /**
         * ignoreHeight and cachedClaim are ignored and any y matches; in GriefPrevention, without
         * ignoreHeight, points below a claim's depth fall outside.
         */
        public Claim getClaimAt(Location location, boolean ignoreHeight, Object cachedClaim) {
            return claims.stream().filter(c -> c.contains(location)).findFirst().orElse(null);
        }
    }

    public record Claim(String getOwnerName, World world, int x1, int z1, int x2, int z2) {
        boolean contains(Location l) {
            int x = l.getBlockX(), z = l.getBlockZ();
            return world.equals(l.getWorld()) && Math.min(x1, x2) <= x && x <= Math.max(x1, x2)
                    && Math.min(z1, z2) <= z && z <= Math.max(z1, z2);
        }
    }
}
