// API stand-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import io.papermc.paper.plugin.configuration.PluginMeta;

import org.bukkit.Server;

/**
 * Bukkit's Plugin is an interface, whereas this abstract class itself holds the server, the
 * plugin.yml map and the enabled flag.
 */
public abstract class Plugin {

    private Server server;
    private Map<String, String> yaml;
    private boolean enabled;

    public final void init(Server server, Map<String, String> yaml) {
        this.server = server;
        this.yaml = yaml;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        try {
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        } catch (RuntimeException exception) {
            exception.printStackTrace(System.out);
            setEnabled(false);
        }
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public String getName() {
        return yaml.get("name");
    }

    public PluginMeta getPluginMeta() {
        return () -> yaml.get("description");
    }

    public Server getServer() {
        return server;
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
