/*
 * Checks the menu screens through Player: the launcher entry, the sound toggle and whether it is
 * kept, and category and continent lists with their progress counts. It also covers locked entries
 * with their padlock icons and toasts, the order in which levels open, and back navigation.
 * Progress is set up by marking levels passed through LevelManager or by seeding the "prefs" file.
 */
package com.velmeren.geoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.velmeren.geoquiz.geo.PaysLoader;
import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.Level.Categorie;
import com.velmeren.geoquiz.object.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The drawable name of a menu button's left icon, such as ic_play, ic_check or ic_padlock.
     */
    private static String image(android.view.View button) {
        ImageView image = button.findViewById(R.id.my_bouton_image_left);
        return Launcher.resourceName(image.getDrawable());
    }

    @Test
    public void startShowsMainMenuWithCountriesLoaded() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.velmeren.geoquiz");
        // The launcher Intent resolves to MainActivity, as a home screen would start it.
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        Player player = new Player();
        assertEquals(Arrays.asList("Geo Quiz", "Play", "Sound on", "Remove ads", "Sign in"), player.screen());
        // This Level's list holds 43 countries, so the country data is ready once the main screen
        // is up.
        Level europe = new Level(0, null, "908", 4f, Categorie.FLAGS, Integer.MAX_VALUE);
        assertEquals(43, PaysLoader.getListPays(player.main, europe).size());
    }

    @Test
    public void soundButtonFlipsIsKeptAndSilencesSounds() {
        Player player = new Player();
        player.tap("Sound on");
        // A tap flips both the label and its icon.
        assertEquals("ic_sound_off", image(player.button("Sound off")));
        // A fresh MainActivity still reads Sound off, so the setting outlives the activity.
        player.start();
        assertTrue(player.screen().contains("Sound off"));

        player.tap("Play", "Master");
        // sounds counts media-info lookups: opening Master with sound off sets up none, and with
        // sound on it sets up one.
        assertEquals(0, player.sounds);
        player.main.onBackPressed();
        Player.idle(500);
        player.tap("Sound off", "Play", "Master");
        assertEquals(1, player.sounds);
    }

    @Test
    public void categoriesShowProgressAndLockedOnesSayWhatToFinish() {
        Player player = new Player();
        player.pass("903", Categorie.FLAGS);
        player.tap("Play");
        // In each pair the count comes before its name; passing every level of one continent's
        // Flags shows as "6 / 24".
        assertEquals(Arrays.asList("Geo Quiz", "0 / 24", "Maps", "0 / 24", "Capitals", "6 / 24", "Flags",
                "Flags & capitals", "Maps & flags", "Master"), player.screen());
        assertEquals("ic_padlock", image(player.button("Master")));

        player.tap("Master");
        // A locked category answers a tap with a toast naming what to finish.
        assertEquals(player.main.getString(R.string.finish_all_to_unlock), ShadowToast.getTextOfLatestToast());
        player.tap("Flags & capitals");
        assertEquals("Finish Flags, Capitals to unlock", ShadowToast.getTextOfLatestToast());

        // With every Flags level passed, Maps & flags needs only Maps.
        player.passEverywhere(Categorie.FLAGS);
        player.tap("Maps & flags");
        assertEquals("Finish Maps to unlock", ShadowToast.getTextOfLatestToast());
        player.main.onBackPressed();
        Player.idle(500);
        player.tap("Play");
        // After leaving and reopening the list, the fully passed category shows ic_check.
        assertEquals("ic_check", image(player.button("Flags")));
    }

    @Test
    public void worldUnlocksOnceEveryContinentIsDoneAndOneLevelContinentsOpenIt() {
        Player player = new Player();
        player.tap("Play", "Capitals");
        assertEquals(Arrays.asList("Select a continent", "0 / 6", "Africa", "0 / 6", "Asia", "0 / 4", "Americas",
                "0 / 6", "Europe", "0 / 1", "Oceania", "World"), player.screen());
        // World starts locked: tapping it leaves the continent list on screen.
        player.tap("World");
        assertTrue(player.screen().contains("Select a continent"));

        // Oceania opens its final level's start screen directly, without a level list.
        player.tap("Oceania");
        assertTrue(player.screen().contains("Oceania, Capitals: final level"));

        for (String continent : PaysLoader.getListeContinent()) {
            player.pass(continent, Categorie.CAPITALS);
        }
        // Two backs return to the category list, and reopening Capitals shows World as ic_play.
        player.main.onBackPressed();
        Player.idle(500);
        player.main.onBackPressed();
        Player.idle(500);
        player.tap("Capitals");
        assertEquals("ic_play", image(player.button("World")));
        player.tap("World");
        assertTrue(player.screen().contains("World, Capitals: final level"));
    }

    @Test
    public void levelsOpenOneAfterAnother() {
        Player player = new Player();
        player.main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("passed_908_FLAGS_0", true).apply();
        player.tap("Play", "Flags", "Europe");
        assertEquals(Arrays.asList("Select a level", "Level 1", "Level 2", "Level 3", "Level 4", "Level 5", "Final level"),
                player.screen());
        // A passed level shows ic_check and the next open one ic_play, while later ones have no
        // tappable view.
        assertEquals("ic_check", image(player.button("Level 1")));
        assertEquals("ic_play", image(player.button("Level 2")));
        assertNull(player.button("Level 3"));

        player.tap("Level 2");
        assertTrue(player.screen().contains("Europe, Flags: level 2"));
    }

    @Test
    public void backReturnsToThePreviousMenuThenCloses() {
        Player player = new Player();
        player.tap("Play", "Maps", "Asia", "Level 1");
        // From the start screen, back steps through the level and continent lists to the category
        // list and then the main menu, both titled "Geo Quiz"; only the main menu shows Sound on.
        for (String title : new String[]{"Select a level", "Select a continent", "Geo Quiz", "Geo Quiz"}) {
            player.main.onBackPressed();
            Player.idle(500);
            assertEquals(title, player.screen().get(0));
        }
        assertTrue(player.screen().contains("Sound on"));
        // One more back finishes the main activity.
        player.main.onBackPressed();
        assertTrue(player.main.isFinishing());
    }
}
