/*
 * Records player actions through plugin.logAction as French text lines. Handlers cover block
 * breaks and placements, right-clicks on container-like blocks, projectiles launched by players,
 * and player hits that bring a living entity's health to zero. Each handler passes its event to
 * handleAction. handleAction drops repeats of the same player, action, target and block within one
 * second, using the shared lastActionTimes map. It then asks GriefPrevention and WorldGuard,
 * through reflection only, whether the spot is in someone else's claim or region. If it is, the
 * player is warned and the logged line is tagged.
 */
package com.example.playerlogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;

public class PlayerActionListener implements Listener {

    private final PlayerLoggerPlugin plugin;
    /**
     * Looked up by name once at construction and null when not installed; each check also re-tests
     * isEnabled.
     */
    private final Plugin griefPrevention;
    private final Plugin worldGuard;

    // Anti-spam : empêche les doublons rapides d'un même joueur sur la même action/position
    private final Map<String, Long> lastActionTimes = new HashMap<>();

    public PlayerActionListener(PlayerLoggerPlugin plugin) {
        this.plugin = plugin;
        this.griefPrevention = Bukkit.getPluginManager().getPlugin("GriefPrevention");
        this.worldGuard = Bukkit.getPluginManager().getPlugin("WorldGuard");

        if (griefPrevention != null && griefPrevention.isEnabled()) {
            plugin.getLogger().info("✅ GriefPrevention détecté.");
        }
        if (worldGuard != null && worldGuard.isEnabled()) {
            plugin.getLogger().info("✅ WorldGuard détecté.");
        }
    }

    // === Vérifie si le chunk / zone appartient à un autre joueur ===
    private boolean isInForeignClaim(Player player, Location loc) {
        // The GriefPrevention check runs first, and the WorldGuard check runs only when it returns
        // false.
        return isInForeignGPClaim(player, loc) || isInForeignWGRegion(player, loc);
    }

    // === GriefPrevention ===
    private boolean isInForeignGPClaim(Player player, Location loc) {
        if (griefPrevention == null || !griefPrevention.isEnabled()) return false;
        try {
            Class<?> gpClass = Class.forName("me.ryanhamshire.GriefPrevention.GriefPrevention");
            Object gpInstance = gpClass.getMethod("getInstance").invoke(null);
            Object dataStore = gpClass.getField("dataStore").get(gpInstance);
            // Calls getClaimAt(location, false, null) on the claim data store; a null result means
            // no claim covers the spot.
            Object claim = dataStore.getClass()
                    .getMethod("getClaimAt", Location.class, boolean.class, Object.class)
                    .invoke(dataStore, loc, false, null);

            if (claim == null) return false;

            String ownerName = (String) claim.getClass().getMethod("getOwnerName").invoke(claim);
            // Compared case-insensitively, so a claim owned by "Steve" is not foreign to "steve".
            return !ownerName.equalsIgnoreCase(player.getName());
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method, counts as not foreign, so
            // the action is still logged without the warning.
            return false;
        }
    }

    // === WorldGuard ===
    private boolean isInForeignWGRegion(Player player, Location loc) {
        if (worldGuard == null || !worldGuard.isEnabled()) return false;
        try {
            Class<?> wgClass = Class.forName("com.sk89q.worldguard.bukkit.WorldGuardPlugin");
            Object wg = wgClass.getMethod("inst").invoke(null);

            Class<?> bukkitAdapter = Class.forName("com.sk89q.worldedit.bukkit.BukkitAdapter");
            Object weWorld = bukkitAdapter.getMethod("adapt", World.class).invoke(null, loc.getWorld());

            Object regionContainer = wg.getClass().getMethod("getRegionContainer").invoke(wg);
            Object regionManager =
                    regionContainer.getClass().getMethod("get", Class.forName("com.sk89q.worldedit.world.World"))
                            .invoke(regionContainer, weWorld);

            if (regionManager == null) return false;

            Object weLoc = bukkitAdapter.getMethod("adapt", Location.class).invoke(null, loc);
            Collection<?> regions =
                    (Collection<?>) regionManager.getClass()
                            .getMethod("getApplicableRegionsIDs", weLoc.getClass())
                            .invoke(regionManager, weLoc);

            if (regions.isEmpty()) return false;

            // Vérifie si la zone est protégée et à qui elle appartient
            for (Object regionId : regions) {
                // Each applicable region is loaded by ID and its owner names are searched for the
                // exact player name; one match is enough to treat the spot as the player's own.
                Object region = regionManager.getClass().getMethod("getRegion", String.class)
                        .invoke(regionManager, regionId.toString());
                Object owners =
                        region.getClass().getMethod("getOwners").invoke(region);
                Collection<?> names =
                        (Collection<?>) owners.getClass().getMethod("getPlayers").invoke(owners);
                if (names.contains(player.getName())) {
                    return false; // c'est sa propre zone
                }
            }

            // Reached only when at least one region applies and the player owns none of them,
            // including regions that have no owners.
            return true; // la région existe mais n’appartient pas au joueur
        } catch (Exception e) {
            return false;
        }
    }

    // === Log de l’action avec anti-spam ===
    private void handleAction(Player player, String action, String cible, Location loc) {
        // Example key: "Alex|cassé|STONE|10,64,-3"; the same action on another block, or by
        // another player, is not throttled.
        String key = player.getName() + "|" + action + "|" + cible + "|"
                + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
        long now = System.currentTimeMillis();
        // Purges entries at least 1000 ms old on every call, so the map holds only recent keys and
        // an expired key reads as null below.
        lastActionTimes.values().removeIf(t -> now - t >= 1000); // oublie les temps expirés

        // Anti-spam (1 seconde minimum entre deux mêmes logs)
        Long last = lastActionTimes.get(key);
        // Example: a log at t=5000 blocks the same key at t=5600 (600 < 1000); by t=6000 the entry
        // was purged and the action is logged again.
        if (last != null && (now - last) < 1000) return;
        // Stored before the claim check, so throttled repeats never reach the reflective lookups.
        lastActionTimes.put(key, now);

        String message = player.getName() + " a " + action + " " + cible +
                " à " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();

        if (isInForeignClaim(player, loc)) {
            player.sendMessage(ChatColor.RED + "⚠ Vous interagissez dans une zone qui ne vous appartient pas !");
            plugin.logAction(message + " [ZONE PROTÉGÉE]");
        } else {
            plugin.logAction(message);
        }
    }

    // === Liste d’interactions importantes ===
    private boolean isInteractiveBlock(String type) {
        // Substring match on the material name, so variants such as OAK_DOOR, IRON_TRAPDOOR,
        // TRAPPED_CHEST or BLAST_FURNACE also count.
        return type.contains("CHEST") || type.contains("DOOR") || type.contains("BUTTON") ||
                type.contains("LEVER") || type.contains("TRAPDOOR") || type.contains("FURNACE") ||
                type.contains("CRAFTING_TABLE") || type.contains("BARREL") || type.contains("SHULKER_BOX") ||
                type.contains("DISPENSER") || type.contains("DROPPER") || type.contains("HOPPER") ||
                type.contains("JUKEBOX");
    }

    // === Événements ===
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        handleAction(e.getPlayer(), "cassé", e.getBlock().getType().toString(), e.getBlock().getLocation());
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        handleAction(e.getPlayer(), "placé", e.getBlockPlaced().getType().toString(),
                e.getBlockPlaced().getLocation());
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if (e.getClickedBlock() == null) return;
        switch (e.getAction()) {
            case RIGHT_CLICK_BLOCK -> {
                String type = e.getClickedBlock().getType().toString();
                // Only right-clicks on listed blocks are logged; every other action falls through
                // the switch.
                if (!isInteractiveBlock(type)) return;
                handleAction(e.getPlayer(), "interagi avec", type, e.getClickedBlock().getLocation());
            }
        }
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent e) {
        if (e.getEntity().getShooter() instanceof Player player) {
            String projectile = e.getEntityType().toString();
            // Logs the shooter's own position, not where the projectile lands.
            handleAction(player, "lancé", projectile, player.getLocation());
        }
    }

    @EventHandler
    public void onEntityKill(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Player player && e.getEntity() instanceof LivingEntity entity) {
            // Counts as a kill when final damage reaches the remaining health, e.g. health 6.0
            // minus damage 7.0 gives -1.0; only a player who is the direct damager qualifies, so a
            // player's arrows are not counted here.
            if (entity.getHealth() - e.getFinalDamage() <= 0) {
                handleAction(player, "tué", entity.getType().toString(), entity.getLocation());
            }
        }
    }
}
