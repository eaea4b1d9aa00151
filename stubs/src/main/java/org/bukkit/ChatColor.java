// API stand-in.
package org.bukkit;

public enum ChatColor {
    GOLD, WHITE;

    public static String translateAlternateColorCodes(char alternate, String text) {
        // Unlike Bukkit, the code letter after the marker keeps its case instead of being
        // lowercased.
        return text.replaceAll("\\Q" + alternate + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }

    @Override
    public String toString() {
        return this == GOLD ? "\u00a76" : "\u00a7f";
    }
}
