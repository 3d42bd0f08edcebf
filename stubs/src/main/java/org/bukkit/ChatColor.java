// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    /**
     * Six of Bukkit's colours.
     */
    RED('c'), GREEN('a'), YELLOW('e'), GRAY('7'), GOLD('6'), AQUA('b');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
