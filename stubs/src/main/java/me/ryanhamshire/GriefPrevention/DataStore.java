// Stand-in for the GriefPrevention plug-in.
package me.ryanhamshire.GriefPrevention;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class DataStore {
    public final List<Claim> claims = new ArrayList<>();

    public Claim getClaimAt(Location location, boolean ignoreHeight, Object cachedClaim) {
        return claims.stream().filter(c -> c.contains(location)).findFirst().orElse(null);
    }
}
