// Stand-in for the WorldGuard plug-in and WorldEdit.
package com.sk89q.worldedit.world;

public record World(String name) {
}
