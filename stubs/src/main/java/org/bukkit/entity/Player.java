// API stand-in.
package org.bukkit.entity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public record Player(String name, List<String> permissions, Server server) implements CommandSender {

    @Override
    public boolean hasPermission(String permission) {
        // Only the names given at join count here, whereas Bukkit also applies op status and
        // permission defaults.
        return permissions.contains(permission);
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    public void discoverRecipe(NamespacedKey recipe) {
        System.out.println(name + " discovered " + recipe);
    }

    public void sendMessage(Component message) {
        System.out.println(name + ": " + GsonComponentSerializer.gson().serialize(message));
    }
}
