/*
 * Handles the /playerlog admin command, which reads player_actions.log in the plugin's data
 * folder. After a permission check, "reload" reloads the config, and "last <name>" prints that
 * player's two most recent lines. Any other first argument is taken as a player name, and all of
 * that player's lines are written to logs/<name>.txt. Both lookups go through getPlayerActions,
 * which rereads the whole log on each call.
 */
package com.example.playerlogger.commands;

import com.example.playerlogger.PlayerLoggerPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerLogCommand implements CommandExecutor {

    private final PlayerLoggerPlugin plugin;
    private final File logFile;

    public PlayerLogCommand(PlayerLoggerPlugin plugin) {
        this.plugin = plugin;
        this.logFile = new File(plugin.getDataFolder(), "player_actions.log");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Refused before any argument is parsed; returning true stops Bukkit from printing its own
        // usage text.
        if (!sender.hasPermission("playerlogger.admin")) {
            sender.sendMessage(ChatColor.RED + "❌ Vous n'avez pas la permission d'utiliser cette commande.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ChatColor.YELLOW + "Usage:");
            sender.sendMessage(ChatColor.GRAY + "/playerlog reload");
            sender.sendMessage(ChatColor.GRAY + "/playerlog last <pseudo>");
            sender.sendMessage(ChatColor.GRAY + "/playerlog <pseudo>");
            return true;
        }

        // Subcommand names match case-insensitively, so a first argument of "Reload" or "LAST" is
        // never treated as a player name.
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                plugin.reloadConfig();
                sender.sendMessage(ChatColor.GREEN + "✅ PlayerActivityLogger rechargé !");
            }

            case "last" -> {
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /playerlog last <pseudo>");
                    return true;
                }
                String playerName = args[1];
                // Limit 2 keeps only the last two matching lines in file order.
                List<String> lastLines = getPlayerActions(playerName, 2);

                if (lastLines.isEmpty()) {
                    sender.sendMessage(ChatColor.GRAY + "Aucune action trouvée pour " + playerName);
                } else {
                    sender.sendMessage(ChatColor.GOLD + "📜 Dernières actions de " + playerName + " :");
                    lastLines.forEach(line -> sender.sendMessage(ChatColor.GRAY + " - " + line));
                }
            }

            default -> {
                // === /playerlog <pseudo> ===
                String playerName = args[0];
                List<String> allLines = getPlayerActions(playerName, -1);

                if (allLines.isEmpty()) {
                    sender.sendMessage(ChatColor.GRAY + "Aucune action trouvée pour " + playerName);
                    return true;
                }

                try {
                    File playerFile = new File(plugin.getDataFolder(), "logs/" + playerName + ".txt");
                    // Creates the logs directory if absent; Files.write then creates or overwrites
                    // the per-player file.
                    playerFile.getParentFile().mkdirs();
                    Files.write(playerFile.toPath(), allLines);

                    // Built for display only and not derived from the data folder path.
                    String link = "plugins/PlayerActivityLogger/logs/" + playerName + ".txt";
                    sender.sendMessage(ChatColor.GREEN + "✅ Fichier généré : " + ChatColor.AQUA + link);

                    if (sender instanceof Player p) {
                        p.sendMessage(ChatColor.YELLOW + "📂 Consultez le fichier dans le dossier du serveur.");
                    }

                } catch (IOException e) {
                    sender.sendMessage(ChatColor.RED + "❌ Erreur lors de la génération du fichier !");
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    // === Lecture des actions d’un joueur ===
    private List<String> getPlayerActions(String playerName, int limit) {
        // A missing log yields an empty list, which callers report as no actions found.
        if (!logFile.exists()) return Collections.emptyList();

        try {
            List<String> lines = Files.readAllLines(logFile.toPath());
            // Keeps lines whose lowercase form starts with the lowercase name plus a space, so
            // "alex" matches "Alex a cassé..." but not "Alexandre a...".
            List<String> filtered = lines.stream()
                    .filter(l -> l.toLowerCase().startsWith(playerName.toLowerCase() + " "))
                    .collect(Collectors.toList());

            // Example: with five matches and limit 2, subList(3, 5) returns the last two; a limit
            // of zero or less returns the whole filtered list.
            if (limit <= 0 || filtered.size() <= limit) return filtered;
            return filtered.subList(filtered.size() - limit, filtered.size());
        } catch (IOException e) {
            // Read failures print a stack trace and reach callers as an empty result.
            e.printStackTrace();
            return Collections.emptyList();
        }
    }
}
