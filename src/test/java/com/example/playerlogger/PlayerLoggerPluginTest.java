/*
 * Runs the logger plugin end to end on the Bukkit API classes used here: each test loads it into a
 * fresh temp folder, fires events or runs /playerlog as Steve, then compares the lines written
 * under its data folder or the chat kept in said. Expected strings pin exact formats, including
 * floored block coordinates.
 */
package com.example.playerlogger;

import static org.bukkit.ChatColor.*;
import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerLoggerPluginTest {
    static final World WORLD = new World("world");
    /**
     * Gets chat from every player built by player(), so counts here cover all of them, not just
     * Steve.
     */
    final List<String> said = new ArrayList<>();
    final GriefPrevention griefPrevention = new GriefPrevention();
    final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
    final Player steve = player("Steve");
    @TempDir
    File folder;
    JavaPlugin plugin;

    @BeforeEach
    void load() throws Exception {
        // The PluginManager is static; clearing it disables the last test's plugin and drops its
        // listener, which would otherwise still get this test's events.
        Bukkit.getPluginManager().clearPlugins();
        Bukkit.getPluginManager().addPlugin(griefPrevention);
        Bukkit.getPluginManager().addPlugin(worldGuard);
        // Sets the data folder to folder/<name> from plugin.yml and runs onEnable before
        // returning.
        plugin = (JavaPlugin) Bukkit.getPluginManager().loadPlugin(getClass().getClassLoader(), folder);
    }

    Player player(String name) {
        return new Player(name, at(0, 64, 0)) {
            public void sendMessage(String message) {
                said.add(message);
            }
        };
    }

    static Location at(double x, double y, double z) {
        return new Location(WORLD, x, y, z);
    }

    void fire(Object event) throws Exception {
        Bukkit.getPluginManager().callEvent(event);
    }

    void breaks(Player player, Material type, int x) throws Exception {
        fire(new BlockBreakEvent(new Block(type, at(x, 5, 5)), player));
    }

    List<String> read(String name) throws Exception {
        return Files.readAllLines(new File(plugin.getDataFolder(), name).toPath());
    }

    List<String> run(String... args) {
        // The returned list is said itself, cleared first, so it holds only this command's replies
        // until the next call.
        said.clear();
        plugin.getCommand("playerlog").execute(steve, "playerlog", args);
        return said;
    }

    @Test
    void blockBreaksAndPlacementsAreLogged() throws Exception {
        breaks(steve, STONE, 10);
        fire(new BlockPlaceEvent(new Block(TORCH, at(10.5, 65, -2.5)), steve));
        // The torch at 10.5, 65, -2.5 is expected at 10, 65, -3, the floored block coordinates.
        assertEquals(List.of("Steve a cassé STONE à 10, 5, 5", "Steve a placé TORCH à 10, 65, -3"), read("player_actions.log"));
    }

    @Test
    void onlyRightClicksOnInteractiveBlocksAreLogged() throws Exception {
        // Only the right-clicked trapped chest is expected; the left-clicked lever, right-clicked
        // stone and blockless air click give nothing.
        fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, new Block(TRAPPED_CHEST, at(1, 2, 3))));
        fire(new PlayerInteractEvent(steve, Action.LEFT_CLICK_BLOCK, new Block(LEVER, at(1, 2, 4))));
        fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, new Block(STONE, at(1, 2, 5))));
        fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, null));
        assertEquals(List.of("Steve a interagi avec TRAPPED_CHEST à 1, 2, 3"), read("player_actions.log"));
    }

    @Test
    void projectilesKillsAndQuickRepeats() throws Exception {
        // Steve is moved so the arrow line is expected at his floored spot 1, 64, -3, not the
        // arrow's 9, 9, 9; the shooterless arrow is not expected.
        steve.teleport(at(1.5, 64.2, -2.5));
        fire(new ProjectileLaunchEvent(new Projectile(EntityType.ARROW, at(9, 9, 9), steve)));
        fire(new ProjectileLaunchEvent(new Projectile(EntityType.ARROW, at(9, 9, 9), null)));
        // The cow has 5 health and takes 5, so it counts as killed; the zombie keeps 5 of 10 and
        // does not.
        fire(new EntityDamageByEntityEvent(steve, new LivingEntity(EntityType.COW, at(5, 64, 5), 5), 5));
        fire(new EntityDamageByEntityEvent(steve, new LivingEntity(EntityType.ZOMBIE, at(6, 64, 6), 10), 5));
        // Two identical breaks in a row are expected as one line.
        breaks(steve, DIRT, 1);
        breaks(steve, DIRT, 1);
        assertEquals(List.of("Steve a lancé ARROW à 1, 64, -3", "Steve a tué COW à 5, 64, 5", "Steve a cassé DIRT à 1, 5, 5"),
                read("player_actions.log"));
    }

    @Test
    void commandNeedsThePermissionThenShowsUsageAndReloads() {
        // Steve is not op yet, and Player answers every permission check with its op flag.
        assertEquals(List.of(RED + "❌ Vous n'avez pas la permission d'utiliser cette commande."), run());
        steve.setOp(true);
        assertEquals(4, run().size());
        assertEquals(List.of(GREEN + "✅ PlayerActivityLogger rechargé !"), run("reload"));
    }

    @Test
    void lastShowsTwoNewestLinesAndExportWritesAll() throws Exception {
        steve.setOp(true);
        // Steve breaks dirt at x 1 to 3 and Alex at 4; last steve must match Steve despite the
        // case and list only x 2 and 3.
        for (int x = 1; x <= 3; x++) breaks(steve, DIRT, x);
        breaks(player("Alex"), DIRT, 4);
        assertEquals(List.of(GOLD + "📜 Dernières actions de steve :", GRAY + " - Steve a cassé DIRT à 2, 5, 5",
                GRAY + " - Steve a cassé DIRT à 3, 5, 5"), run("last", "steve"));
        // The subcommand word is expected to ignore case, and Al not to match Alex.
        assertEquals(List.of(GRAY + "Aucune action trouvée pour Al"), run("LAST", "Al"));
        assertEquals(List.of(RED + "Usage: /playerlog last <pseudo>"), run("last"));
        assertEquals(List.of(GREEN + "✅ Fichier généré : " + AQUA + "plugins/PlayerActivityLogger/logs/Alex.txt",
                YELLOW + "📂 Consultez le fichier dans le dossier du serveur."), run("Alex"));
        assertEquals(List.of("Alex a cassé DIRT à 4, 5, 5"), read("logs/Alex.txt"));
    }

    @Test
    void actionsInAnotherPlayersClaimOrRegionAreFlagged() throws Exception {
        // Alex claims x 100 to 110, z 0 to 10; Bob owns region spawn over 200 to 210, 0 to 10, 0
        // to 10.
        griefPrevention.dataStore.claims.add(new GriefPrevention.Claim("Alex", WORLD, 100, 0, 110, 10));
        worldGuard.addRegion(WORLD, "spawn", "Bob", 200, 0, 0, 210, 10, 10);
        breaks(steve, CHEST, 105);
        breaks(player("alex"), CHEST, 106);
        breaks(steve, CHEST, 205);
        breaks(player("Bob"), CHEST, 206);
        breaks(steve, CHEST, 150);
        String warning = RED + "⚠ Vous interagissez dans une zone qui ne vous appartient pas !";
        // Only Steve's breaks at 105 and 205 are flagged and warned; alex counts as owner, and 150
        // lies outside both.
        assertEquals(List.of(warning, warning), said);
        assertEquals(List.of("Steve a cassé CHEST à 105, 5, 5 [ZONE PROTÉGÉE]", "alex a cassé CHEST à 106, 5, 5",
                "Steve a cassé CHEST à 205, 5, 5 [ZONE PROTÉGÉE]", "Bob a cassé CHEST à 206, 5, 5",
                "Steve a cassé CHEST à 150, 5, 5"), read("player_actions.log"));
    }
}
