// Server stand-in: loads plugin jars and runs console commands.
package org.bukkit;

import java.lang.reflect.Method;
import java.net.*;
import java.nio.file.Path;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.help.HelpTopic;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final Map<String, HelpTopic> topics = new TreeMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static void main(String[] jars) throws Exception {
        Server server = new Server();
        for (String jar : jars) {
            server.load(new URLClassLoader(new URL[] {Path.of(jar).toUri().toURL()}, Server.class.getClassLoader()));
        }
        server.run("enable");
        for (Scanner input = new Scanner(System.in); input.hasNextLine(); ) {
            server.run(input.nextLine());
        }
        server.run("disable");
    }

    public Plugin load(ClassLoader loader) throws Exception {
        Map<String, String> yaml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Plugin plugin = (Plugin) loader.loadClass(yaml.get("main")).getConstructor().newInstance();
        plugin.init(this, yaml);
        plugins.add(plugin);
        return plugin;
    }

    // Runs console commands, then one tick.
    public void run(String... commands) throws Exception {
        for (String command : commands) {
            String[] word = command.strip().split(" +");
            switch (word[0]) {
                case "join" -> join(new Player(word[1], List.of(word).subList(2, word.length), this));
                case "quit" -> players.remove(word[1]);
                case "help" -> help(word);
                case "recipes" -> recipes.values().forEach(System.out::println);
                case "enable", "disable" -> plugins.forEach(plugin -> plugin.setEnabled(word[0].equals("enable")));
            }
            listeners.values().removeIf(plugin -> !plugin.isEnabled());
        }
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }

    private void join(Player player) throws Exception {
        players.put(player.name(), player);
        for (Listener listener : listeners.keySet()) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) {
                    method.invoke(listener, new PlayerJoinEvent(player));
                }
            }
        }
    }

    private void help(String[] word) {
        if (word.length == 1) {
            topics.forEach((name, topic) -> System.out.println(name + ": " + topic.getShortText()));
            return;
        }
        CommandSender sender = word.length > 2 ? players.get(word[2]) : permission -> true;
        HelpTopic topic = topics.get(word[1]);
        System.out.println(topic != null && topic.canSee(sender) ? topic.getFullText(sender) : "No help for " + word[1]);
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public void removeRecipe(NamespacedKey key) {
        recipes.remove(key);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * All three return this server, whereas Bukkit hands back separate plugin manager, help map
     * and scheduler objects.
     */
    public Server getPluginManager() {
        return this;
    }

    public Server getHelpMap() {
        return this;
    }

    public Server getScheduler() {
        return this;
    }

    /**
     * There is no enabled check here, whereas Bukkit's registerEvents throws for a disabled
     * plugin.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * A topic of the same name is replaced here, whereas Bukkit's help map keeps the existing one.
     */
    public void addTopic(HelpTopic topic) {
        topics.put(topic.getName(), topic);
    }

    public void runTask(Plugin plugin, Runnable task) {
        // Bukkit throws IllegalPluginAccessException here and runs the task on the next tick, but
        // this stub queues it for the end of the current run.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin disabled");
        }
        tasks.add(task);
    }
}
