// API stand-in.
package org.bukkit;

public enum Material {
    NETHER_WART_BLOCK, SPIDER_EYE
}
