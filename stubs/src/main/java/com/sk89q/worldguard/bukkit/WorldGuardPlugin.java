// Stand-in for the WorldGuard plug-in and WorldEdit.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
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

    public void addRegion(org.bukkit.World world, String id, String owner, int... corners) {
        regionContainer.managers.computeIfAbsent(BukkitAdapter.adapt(world), w -> new RegionManager()).regions
                .put(id, new ProtectedRegion(new DefaultDomain(Set.of(owner)), corners));
    }

    public String getName() {
        return "WorldGuard";
    }

    public boolean isEnabled() {
        return true;
    }

    public static class RegionContainer {
        private final Map<World, RegionManager> managers = new HashMap<>();

        public RegionManager get(World world) {
            return managers.get(world);
        }
    }

    public static class RegionManager {
        private final Map<String, ProtectedRegion> regions = new HashMap<>();

        public List<String> getApplicableRegionsIDs(Location l) {
            return regions.keySet().stream().filter(id -> regions.get(id).contains(l)).toList();
        }

        public ProtectedRegion getRegion(String id) {
            return regions.get(id);
        }
    }

    public record ProtectedRegion(DefaultDomain getOwners, int[] corners) {
        boolean contains(Location l) {
            double[] at = {l.x(), l.y(), l.z()};
            for (int i = 0; i < 3; i++) {
                if (Math.floor(at[i]) < Math.min(corners[i], corners[i + 3]) || Math.floor(at[i]) > Math.max(corners[i], corners[i + 3])) return false;
            }
            return true;
        }
    }

    /**
     * Only owner names are kept; a WorldGuard domain can also hold UUIDs and groups, which
     * getPlayers leaves out.
     */
    public record DefaultDomain(Set<String> getPlayers) {
    }
}
