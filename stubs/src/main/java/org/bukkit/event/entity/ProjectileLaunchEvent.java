// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;

public record ProjectileLaunchEvent(Projectile getEntity) {
    public EntityType getEntityType() {
        return getEntity.getType();
    }
}
