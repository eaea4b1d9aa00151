/*
 * Loads the plugin into the stub Server, drives it with console commands and checks what they
 * print to standard output, which is captured in a buffer. The tests cover the recipe's
 * registration, discovery by players who join before and after enabling, removal on disable,
 * refusal of a second copy, and help text with and without the recipe permission.
 */
package io.github.quadetec.spidereyenetherwartblock;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.Before;
import org.junit.Test;

public class SpiderEyeNetherWartBlockPluginTest {

    private static final String HELP = "help SpiderEyeNetherWartBlock";

    private final Server server = new Server();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void load() throws Exception {
        System.setOut(new PrintStream(out));
        server.load(getClass().getClassLoader());
    }

    private String run(String... commands) throws Exception {
        // Clearing first means the result holds only this call's output, including the output of
        // tasks run at the end.
        out.reset();
        server.run(commands);
        return out.toString();
    }

    @Test
    public void recipeIsRegisteredTaughtAndRemoved() throws Exception {
        String key = "spidereyenetherwartblock:spider_eyes_to_nether_wart_block";
        assertEquals("Steve discovered " + key + "\nAlex discovered " + key + "\n" + key
                + " [[EEE, EEE, EEE], E=SPIDER_EYE] -> ItemStack[type=NETHER_WART_BLOCK]\n",
                run("join Steve", "enable", "join Alex", "recipes"));
        assertEquals("", run("disable", "recipes"));
        assertTrue(run("enable", "recipes").contains(key + " ["));
    }

    @Test
    public void enablingFailsWhenTheRecipeIsTaken() throws Exception {
        // Enable runs in load order, so this second copy finds the key taken, and the stub
        // disables it after printing the exception.
        Plugin second = server.load(getClass().getClassLoader());
        assertTrue(run("enable").contains("IllegalStateException: Could not register recipe"));
        assertFalse(second.isEnabled());
    }

    @Test
    public void helpShowsAdminSectionsAndLinks() throws Exception {
        run("enable", "join Steve", "join Alex minecraft.command.recipe");
        assertTrue(run("help").contains(": Nine spider eyes"));
        String steve = run(HELP + " Steve");
        // Steve has no permissions, so his text must have no raw & codes and no /recipe section,
        // yet still print a clickable link as Adventure JSON.
        assertTrue(!steve.contains("&") && !steve.contains("/recipe") && steve.contains("open_url"));
        assertTrue(run(HELP + " Alex").contains("/recipe"));
        assertTrue(run(HELP).matches("(?s).*/recipe.*/issues\n"));
        // Queued tasks run only after both commands, when Steve has already quit, so no link may
        // reach him.
        assertFalse(run(HELP + " Steve", "quit Steve").contains("open_url"));
        assertFalse(run("disable", HELP + " Alex").contains("open_url"));
    }
}
