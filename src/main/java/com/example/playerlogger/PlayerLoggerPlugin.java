package com.example.playerlogger;

import com.example.playerlogger.commands.PlayerLogCommand;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the listener and /playerlog, and appends each action to player_actions.log in the data folder.
 */
public class PlayerLoggerPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        getDataFolder().mkdirs();
        Bukkit.getPluginManager().registerEvents(new PlayerActionListener(this), this);
        getCommand("playerlog").setExecutor(new PlayerLogCommand(this));
        getLogger().info("✅ PlayerActivityLogger activé.");
    }

    // === Écriture d’une action dans le journal ===
    public void logAction(String message) {
        // Rien avant le message : /playerlog cherche les lignes qui commencent par le pseudo.
        try {
            Files.writeString(new File(getDataFolder(), "player_actions.log").toPath(), message + System.lineSeparator(),
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            getLogger().warning("❌ Impossible d'écrire dans player_actions.log : " + e.getMessage());
        }
    }
}
