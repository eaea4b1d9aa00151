/*
 * Adds a shaped recipe turning nine spider eyes in a full grid into one nether wart block, unlocks
 * it in the recipe book of every online player and of each player who later joins, and registers
 * the help topic. Disabling removes the recipe again.
 */
package io.github.quadetec.spidereyenetherwartblock;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class SpiderEyeNetherWartBlockPlugin extends JavaPlugin implements Listener {

    private NamespacedKey recipeKey;

    @Override
    public void onEnable() {
        recipeKey = new NamespacedKey(this, "spider_eyes_to_nether_wart_block");
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, new ItemStack(Material.NETHER_WART_BLOCK));
        recipe.shape("EEE", "EEE", "EEE");
        recipe.setIngredient('E', Material.SPIDER_EYE);

        // addRecipe returns false for a key already in use; throwing stops the plugin from
        // enabling half set up.
        if (!getServer().addRecipe(recipe)) {
            throw new IllegalStateException("Could not register recipe " + recipeKey);
        }
        getServer().getPluginManager().registerEvents(this, this);
        // Players already online when the plugin enables receive no join event.
        for (Player player : getServer().getOnlinePlayers()) {
            player.discoverRecipe(recipeKey);
        }
        HelpGuide.register(this, "spidereyenetherwartblock");
    }

    @EventHandler
    public void join(PlayerJoinEvent event) {
        event.getPlayer().discoverRecipe(recipeKey);
    }

    @Override
    public void onDisable() {
        // The key is null only if onEnable never ran; removing the recipe lets a later enable
        // register the same key again.
        if (recipeKey != null) {
            getServer().removeRecipe(recipeKey);
        }
    }
}
