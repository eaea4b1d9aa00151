// API stand-in.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private final List<Object> layout = new ArrayList<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    /**
     * Unlike Bukkit, shape and setIngredient only append to a log in call order, with no checks on
     * row sizes or on symbols missing from the shape.
     */
    public void shape(String... rows) {
        layout.add(List.of(rows));
    }

    public void setIngredient(char key, Material ingredient) {
        layout.add(key + "=" + ingredient);
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key + " " + layout + " -> " + result;
    }
}
