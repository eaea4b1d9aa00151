/*
 * Provides the plugin's in-game help topic, whose text comes from the bundled help text file and
 * varies by reader. The factory loads the file once, translating '&' colour codes, and adds the
 * topic to the server help map. When help is shown, blocks wrapped in admin tags are kept or cut
 * per sender permission. Players then also get clickable guide and issue links one tick later,
 * while other senders get the same addresses as plain text.
 */
package io.github.quadetec.spidereyenetherwartblock;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.help.HelpTopic;
import org.bukkit.plugin.Plugin;

/**
 * Help topic built from the bundled help.txt, with links to the guide and issue tracker on GitHub.
 */
final class HelpGuide extends HelpTopic {

    static final String REPOSITORY = "https://github.com/example-dev/example-plugins";

    /**
     * Dot-all mode lets a block span lines: group 1 is the permission, group 2 the lazily matched
     * body, and one line break after each tag is consumed. For example
     * "[admin:x.y]\nTip\n[/admin]\n" gives group 1 "x.y" and group 2 "Tip\n".
     */
    private static final Pattern ADMIN_BLOCK = Pattern.compile("(?s)\\[admin:([^\\]]+)]\\R?(.*?)\\[/admin]\\R?");

    private final Plugin plugin;
    private final String guideUrl;
    private final String text;

    private HelpGuide(Plugin plugin, String guideFolder, String text) {
        this.plugin = plugin;
        this.guideUrl = REPOSITORY + "/tree/main/" + guideFolder;
        this.text = text;
        // These are the help-map fields inherited from HelpTopic; the empty string fallback keeps
        // the short text non-null when the plugin has no description.
        this.name = plugin.getName();
        this.shortText = Objects.requireNonNullElse(plugin.getPluginMeta().getDescription(), "");
        this.fullText = text;
    }

    static HelpGuide register(Plugin plugin, String guideFolder) {
        HelpGuide guide = new HelpGuide(plugin, guideFolder, load(plugin));
        plugin.getServer().getHelpMap().addTopic(guide);
        return guide;
    }

    private static String load(Plugin plugin) {
        // Either failure path throws IllegalStateException, which propagates out of register and
        // so out of the caller's enable step.
        try (InputStream stream = plugin.getResource("help.txt")) {
            if (stream == null) {
                throw new IllegalStateException("Missing help.txt in plugin jar");
            }
            String raw = new String(stream.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("\r\n", "\n")
                    .strip();
            return ChatColor.translateAlternateColorCodes('&', raw);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read help.txt", exception);
        }
    }

    String guideUrl() {
        return guideUrl;
    }

    @Override
    public boolean canSee(CommandSender sender) {
        // With no amended permission set, the topic is visible to every sender.
        return amendedPermission == null || sender.hasPermission(amendedPermission);
    }

    @Override
    public String getFullText(CommandSender sender) {
        String visible = textFor(sender);
        if (sender instanceof Player player) {
            // Bukkit refuses tasks from a disabled plugin, and the link message is deferred so it
            // arrives after the help text.
            if (plugin.isEnabled()) {
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    // The player may leave before the next tick.
                    if (player.isOnline()) {
                        player.sendMessage(links());
                    }
                });
            }
            return visible;
        }
        return visible + "\n" + ChatColor.GOLD + "Full guide: " + ChatColor.WHITE + guideUrl
                + "\n" + ChatColor.GOLD + "Report an issue: " + ChatColor.WHITE
                + REPOSITORY + "/issues";
    }

    // Keeps [admin:permission] sections only for senders holding that permission.
    String textFor(CommandSender sender) {
        Matcher matcher = ADMIN_BLOCK.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            // Bodies are quoted because appendReplacement would otherwise read any '$' or '\' in
            // help text as group references or escapes; a denied sender gets an empty replacement.
            matcher.appendReplacement(result, sender.hasPermission(matcher.group(1).strip())
                    ? Matcher.quoteReplacement(matcher.group(2)) : "");
        }
        matcher.appendTail(result);
        // Stripping removes blank edges left where a leading or trailing block was cut.
        return result.toString().strip();
    }

    Component links() {
        return Component.text(plugin.getName() + ": ", NamedTextColor.GOLD)
                .append(link("[Full guide on GitHub]", guideUrl, NamedTextColor.AQUA))
                .append(Component.text(" "))
                .append(link("[Report an issue]", REPOSITORY + "/issues", NamedTextColor.YELLOW));
    }

    /**
     * Each link is underlined, opens its address on click, and shows the address on hover.
     */
    private static Component link(String label, String url, NamedTextColor color) {
        return Component.text(label, color)
                .decorate(TextDecoration.UNDERLINED)
                .clickEvent(ClickEvent.openUrl(url))
                .hoverEvent(Component.text(url));
    }
}
