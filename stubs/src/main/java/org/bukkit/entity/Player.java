// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends LivingEntity implements CommandSender, ProjectileSource {
    private final String name;
    private boolean op;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location, 20);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Every permission answers with the op flag; Bukkit checks the node itself.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
