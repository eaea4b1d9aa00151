// API stand-in.
package io.papermc.paper.plugin.configuration;

/**
 * Paper's PluginMeta also exposes name, version and more, but only the description exists here.
 */
public interface PluginMeta {
    String getDescription();
}
