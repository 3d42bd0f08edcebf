// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    ARROW, SNOWBALL, TRIDENT, ZOMBIE, SKELETON, COW, PLAYER
}
