// Stand-in for a Minecraft server: loads plugins/*.jar, then turns typed console lines into events and commands.
package standin;

import java.io.File;
import java.net.*;
import java.util.*;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    static final World WORLD = new World("world");
    static final PluginManager manager = Bukkit.getPluginManager();
    static final GriefPrevention griefPrevention = new GriefPrevention();
    static final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
    static final List<JavaPlugin> loaded = new ArrayList<>();
    static final Map<String, Player> players = new HashMap<>();
    static final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        manager.addPlugin(griefPrevention);
        manager.addPlugin(worldGuard);
        File folder = new File("plugins");
        for (File jar : Objects.requireNonNullElse(folder.listFiles((d, n) -> n.endsWith(".jar")), new File[0])) {
            URL[] urls = {jar.toURI().toURL()};
            loaded.add((JavaPlugin) manager.loadPlugin(new URLClassLoader(urls, StandInServer.class.getClassLoader()), folder));
        }
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                run(line.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("Ligne non comprise : " + line + " (" + e + ")");
            }
        }
        manager.clearPlugins();
    }

    static void run(String[] w) throws Exception {
        if (w[0].startsWith("/")) {
            command(console, w, 0);
            return;
        }
        switch (w[0]) {
            // op sets the flag only; a real server also saves it to ops.json.
            case "op" -> player(w[1]).setOp(true);
            case "claim" -> griefPrevention.dataStore.claims.add(new GriefPrevention.Claim(w[1], WORLD, i(w[2]), i(w[3]), i(w[4]), i(w[5])));
            case "region" -> worldGuard.addRegion(WORLD, w[1], w[2], Arrays.stream(w, 3, 9).mapToInt(Integer::parseInt).toArray());
            default -> {
                Player p = player(w[0]);
                switch (w[1].startsWith("/") ? "/" : w[1]) {
                    case "/" -> command(p, w, 1);
                    // Only the event is fired; nothing checks cancellation or changes any block
                    // afterwards.
                    case "break" -> manager.callEvent(new BlockBreakEvent(block(w, 2), p));
                    case "place" -> manager.callEvent(new BlockPlaceEvent(block(w, 2), p));
                    case "click" -> manager.callEvent(new PlayerInteractEvent(p, Action.valueOf(w[2]), w.length > 3 ? block(w, 3) : null));
                    case "shoot" -> {
                        p.teleport(location(w, 3));
                        manager.callEvent(new ProjectileLaunchEvent(new Projectile(EntityType.valueOf(w[2]), p.getLocation(), p)));
                    }
                    case "hit" -> manager.callEvent(new EntityDamageByEntityEvent(p,
                            new LivingEntity(EntityType.valueOf(w[2]), location(w, 5), d(w[3])), d(w[4])));
                    default -> throw new IllegalArgumentException("mot inconnu " + w[1]);
                }
            }
        }
    }

    static void command(CommandSender sender, String[] w, int at) {
        String label = w[at].substring(1);
        // The first loaded plugin declaring the label wins; Bukkit's command map would also
        // register a plugin-prefixed fallback label.
        PluginCommand command = loaded.stream().map(p -> p.getCommand(label)).filter(Objects::nonNull).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("commande inconnue /" + label));
        command.execute(sender, label, Arrays.copyOfRange(w, at + 1, w.length));
    }

    static Player player(String name) {
        // Players appear on first mention at 0, 64, 0 with no join event, unlike a real server.
        return players.computeIfAbsent(name, n -> new Player(n, new Location(WORLD, 0, 64, 0)));
    }

    static Block block(String[] w, int at) {
        return new Block(Material.valueOf(w[at]), location(w, at + 1));
    }

    static Location location(String[] w, int at) {
        return new Location(WORLD, d(w[at]), d(w[at + 1]), d(w[at + 2]));
    }

    static double d(String s) {
        return Double.parseDouble(s);
    }

    static int i(String s) {
        return Integer.parseInt(s);
    }
}
