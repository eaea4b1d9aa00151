// API stand-in.
package org.bukkit.help;

import org.bukkit.command.CommandSender;

public abstract class HelpTopic {

    protected String name, shortText, fullText, amendedPermission;

    public String getName() {
        return name;
    }

    public String getShortText() {
        return shortText;
    }

    public abstract boolean canSee(CommandSender sender);

    /**
     * This is abstract here, whereas Bukkit's version is concrete and returns fullText.
     */
    public abstract String getFullText(CommandSender sender);
}
