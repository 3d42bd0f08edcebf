// Stand-in for the WorldGuard plug-in and WorldEdit.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;
import org.bukkit.plugin.Plugin;

public class WorldGuardPlugin implements Plugin {
    private static WorldGuardPlugin instance;
    private final RegionContainer regionContainer = new RegionContainer();

    public WorldGuardPlugin() {
        instance = this;
    }

    public static WorldGuardPlugin inst() {
        return instance;
    }

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }

    public String getName() {
        return "WorldGuard";
    }

    public boolean isEnabled() {
        return true;
    }

    public static class RegionContainer {
        public final Map<World, RegionManager> managers = new HashMap<>();

        public RegionManager get(World world) {
            return managers.get(world);
        }
    }

    public static class RegionManager {
        public final Map<String, ProtectedRegion> regions = new HashMap<>();

        public List<String> getApplicableRegionsIDs(Location l) {
            return regions.keySet().stream().filter(id -> regions.get(id).contains(l)).toList();
        }

        public ProtectedRegion getRegion(String id) {
            return regions.get(id);
        }
    }

    /** A box of blocks from one corner to the other, both included. */
    public record ProtectedRegion(DefaultDomain getOwners, int[] from, int[] to) {
        boolean contains(Location l) {
            double[] at = {l.x(), l.y(), l.z()};
            for (int i = 0; i < 3; i++) {
                if (Math.floor(at[i]) < Math.min(from[i], to[i]) || Math.floor(at[i]) > Math.max(from[i], to[i])) return false;
            }
            return true;
        }
    }

    public record DefaultDomain(Set<String> getPlayers) {
    }
}
