// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    /**
     * Health never changes, unlike Bukkit's.
     */
    private final double health;

    public LivingEntity(EntityType type, Location location, double health) {
        super(type, location);
        this.health = health;
    }

    public double getHealth() {
        return health;
    }
}
