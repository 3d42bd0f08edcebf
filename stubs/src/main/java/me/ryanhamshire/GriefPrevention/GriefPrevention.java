// Stand-in for the GriefPrevention plug-in.
package me.ryanhamshire.GriefPrevention;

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
}
