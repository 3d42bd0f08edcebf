// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private File dataFolder;
    private boolean enabled;
    private List<String> config = List.of();

    public final void init(String name, File dataFolder, List<String> commandNames) {
        this.name = name;
        this.dataFolder = dataFolder;
        commandNames.forEach(c -> commands.put(c, new PluginCommand()));
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Bukkit returns a PluginLogger that prefixes each record with the plugin name; this is a
     * plain named Logger.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        try {
            // Lines are kept raw, not parsed as YAML.
            config = file.exists() ? Files.readAllLines(file.toPath()) : List.of();
        } catch (IOException e) {
            getLogger().warning(e.toString());
        }
    }
}
