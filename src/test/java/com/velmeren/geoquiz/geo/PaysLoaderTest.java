/*
 * Checks how country rows from the code_pays_capitales.csv asset are loaded and then chosen for
 * levels and for multiple-choice answers. setUp loads the list before each test with
 * initListePays. The countries helper asks getListPays for a Flags level with a given continent,
 * difficulty and question count. The tests compare counts by difficulty, continent codes and
 * resource names. For answer choices they compare ranks by distance computed with
 * Location.distanceBetween.
 */
package com.velmeren.geoquiz.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.Level.Categorie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaysLoaderTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PaysLoader.initListePays(context);
    }

    /**
     * A null continent with difficulty 4 and Integer.MAX_VALUE questions returns every row, as the
     * first test shows.
     */
    private List<Pays> countries(String continent, float difficulty, int nbRequest) {
        return PaysLoader.getListPays(context, new Level(0, QuestionPays.Type.FLAG_NOM, continent, difficulty, Categorie.FLAGS, nbRequest));
    }

    /**
     * Counts the countries whose difficulte equals difficulty.
     */
    private static int count(List<Pays> countries, int difficulty) {
        int n = 0;
        for (Pays pays : countries) {
            n += pays.difficulte == difficulty ? 1 : 0;
        }
        return n;
    }

    @Test
    public void everyRowOfTheCsvIsLoadedWithItsResources() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("code_pays_capitales.csv")));
        // One line is subtracted, so the CSV is taken to start with a single header line.
        long rows = reader.lines().count() - 1;
        List<Pays> world = countries(null, 4, Integer.MAX_VALUE);
        assertEquals(193, rows);
        assertEquals(rows, world.size());
        for (Pays pays : world) {
            // The country code is the failure message; lat != 0 is taken as proof that the
            // coordinates were parsed.
            assertTrue(pays.code, pays.difficulte >= 1 && pays.difficulte <= 3 && pays.lat != 0 && !pays.capitale.isEmpty());
            // Resources are matched by name, so code FR needs flag_gd_fr and locator_fr.
            assertEquals("flag_gd_" + pays.code.toLowerCase(), context.getResources().getResourceEntryName(pays.flagId));
            assertEquals("locator_" + pays.code.toLowerCase(), context.getResources().getResourceEntryName(pays.locatorId));
        }
    }

    @Test
    public void aLevelTakesItsContinentsCountriesOfItsDifficulty() {
        List<Pays> europe = countries("908", 1, 10);
        assertEquals(10, europe.size());
        assertEquals(10, count(europe, 1));
        for (Pays pays : europe) {
            assertEquals("908", pays.codeContinent);
        }

        // A fractional difficulty splits the level: 2.5 with ten questions gives five countries of
        // difficulty 2 and five of difficulty 3.
        List<Pays> half = countries("903", 2.5f, 10);
        assertEquals(5, count(half, 2));
        assertEquals(5, count(half, 3));
        // Each of these continents must yield ten countries at every difficulty from 1 to 3.
        for (String continent : new String[]{"903", "935", "9045", "908"}) {
            for (int difficulty = 1; difficulty <= 3; difficulty++) {
                assertEquals(continent, 10, count(countries(continent, difficulty, 10), difficulty));
            }
        }
    }

    @Test
    public void choicesHoldTheAnswerOnceWithoutThePreviousOneAmongTheNearest() {
        List<Pays> asia = countries("935", 4, Integer.MAX_VALUE);
        for (Pays answer : asia.subList(0, 20)) {
            // previous is the last country, or the first when the answer is the last, so it never
            // equals answer.
            Pays previous = asia.get(asia.size() - 1) == answer ? asia.get(0) : asia.get(asia.size() - 1);
            QuestionPays question = new QuestionPays(answer, QuestionPays.Type.FLAG_NOM, 6);
            List<Pays> choices = PaysLoader.getListePropositions(answer, question, "935", previous, 1);
            assertEquals(6, choices.size());
            // A set as large as the list proves that no country appears twice.
            assertEquals(6, new java.util.HashSet<>(choices).size());
            assertTrue(choices.contains(answer));
            assertFalse(choices.contains(previous));

            // Each wrong choice must rank within the 14 nearest countries once the answer and
            // previous are removed.
            List<Pays> nearest = new ArrayList<>(asia);
            nearest.remove(answer);
            nearest.remove(previous);
            Collections.sort(nearest, Comparator.comparingDouble(p -> distance(answer, p)));
            for (Pays choice : choices) {
                assertTrue(choice == answer || nearest.indexOf(choice) < 14);
            }
        }
    }

    /**
     * Returns the distance in metres, which distanceBetween writes to the first slot of results.
     */
    private static float distance(Pays from, Pays to) {
        float[] results = new float[1];
        Location.distanceBetween(from.lat, from.lng, to.lat, to.lng, results);
        return results[0];
    }
}
