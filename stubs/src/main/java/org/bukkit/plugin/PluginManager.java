// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, String> keys = new HashMap<>();
        List<String> commands = new ArrayList<>();
        String section = "";
        byte[] yml = loader.getResourceAsStream("plugin.yml").readAllBytes();
        for (String line : new String(yml, StandardCharsets.UTF_8).split("\\R")) {
            String[] pair = line.trim().split(":", 2);
            if (line.matches("\\w.*:.*")) keys.put(section = pair[0], pair[1].trim());
            else if (line.matches("  \\w.*:") && section.equals("commands")) commands.add(pair[0]);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(keys.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(keys.get("name"), new File(pluginsFolder, keys.get("name")), commands);
        addPlugin(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    /**
     * The plugin argument is ignored; Bukkit ties handlers to it and unregisters them when that
     * plugin is disabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers are matched by parameter type only; Bukkit also orders them by
                // EventPriority and can skip cancelled events.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void clearPlugins() {
        for (Plugin plugin : plugins.values()) {
            if (plugin instanceof JavaPlugin javaPlugin) javaPlugin.setEnabled(false);
        }
        plugins.clear();
        listeners.clear();
    }
}
