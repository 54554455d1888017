/*
 * Checks level rules: pass thresholds and scores, how many levels each continent and category has,
 * how many choices questions offer, leaderboard ids, lives of random levels, and records and
 * unlocking. The questions helper builds answered questions on made-up countries, and each test
 * hands them to a Level with setListQuestion before reading the result. Record and unlock checks
 * go through LevelManager with the application context, so each of those calls depends on what the
 * calls before it stored.
 */
package com.velmeren.geoquiz.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velmeren.geoquiz.R;
import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.object.Level.Categorie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds total questions on countries at 0,0 in continent 908. Each question is started and
     * stopped before setAnswer. The first right questions are answered with the name in upper
     * case, the rest with a wrong name.
     */
    private static ArrayList<QuestionPays> questions(int right, int total) {
        ArrayList<QuestionPays> questions = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            Pays pays = new Pays("Country " + i, 0, 0, "C" + i, "908", "Capital " + i, 1);
            QuestionPays question = new QuestionPays(pays, QuestionPays.Type.FLAG_NOM, 4);
            question.start();
            question.stop();
            // Upper-case answers must still count as right, since nine of ten are expected to
            // pass.
            question.setAnswer(i < right ? pays.nom.toUpperCase() : "Elsewhere");
            questions.add(question);
        }
        return questions;
    }

    @Test
    public void passingAllowsOneMissInTenOnAContinentAndOneInTwentyInTheWorld() {
        Level europe = new Level(0, QuestionPays.Type.FLAG_NOM, "908", 1, Categorie.FLAGS, 10);
        europe.setListQuestion(questions(9, 10));
        // Nine of ten passes on a continent and eight fails; on the world level 38 of 40 passes
        // and 37 fails.
        assertTrue(europe.isLevelPassed());
        europe.setListQuestion(questions(8, 10));
        assertFalse(europe.isLevelPassed());
        // Eight right answers score above 15840 and at most 15920, that is 1980 to 1990 points
        // each here.
        long score = europe.getScore();
        assertTrue(score > 8 * 1980 && score <= 8 * 1990);

        // A null continent, difficulty 4 and Integer.MAX_VALUE questions make the world level.
        Level world = new Level(0, QuestionPays.Type.FLAG_NOM, null, 4, Categorie.FLAGS, Integer.MAX_VALUE);
        world.setListQuestion(questions(38, 40));
        assertTrue(world.isLevelPassed());
        world.setListQuestion(questions(37, 40));
        assertFalse(world.isLevelPassed());
    }

    @Test
    public void levelsPerContinentTheirChoicesAndTheirLeaderboards() {
        // Continent 903 has 6 Flags levels, 9045 has 4 and 909 has 1, with 24 Flags levels in all.
        assertEquals(6, LevelManager.getNbLevelTotal("903", Categorie.FLAGS));
        assertEquals(4, LevelManager.getNbLevelTotal("9045", Categorie.FLAGS));
        assertEquals(1, LevelManager.getNbLevelTotal("909", Categorie.FLAGS));
        assertEquals(24, LevelManager.getNbLevelTotal(Categorie.FLAGS));

        List<Level> asia = LevelManager.getAllLevels("935", Categorie.CAPITALS);
        // Lists are cached: the same continent and category, a null continent included, give the
        // same list object.
        assertSame(asia, LevelManager.getAllLevels("935", Categorie.CAPITALS));
        assertSame(LevelManager.getAllLevels(null, Categorie.FLAGS), LevelManager.getAllLevels(null, Categorie.FLAGS));
        // The choice count depends on level and type: NOM_CAPITAL gives 4 on the first Asia level
        // and 6 on the second, while NOM_FLAG stays at 4.
        assertEquals(4, asia.get(0).getNbProp(QuestionPays.Type.NOM_CAPITAL));
        assertEquals(6, asia.get(1).getNbProp(QuestionPays.Type.NOM_CAPITAL));
        assertEquals(4, asia.get(1).getNbProp(QuestionPays.Type.NOM_FLAG));
        // The sixth Asia level is the last, so it has no next level.
        assertNull(LevelManager.getNextLevel(asia.get(5)));
        // The fifth level gives 0 instead of a string id; the sixth has the Asia capitals board.
        assertEquals(0, LevelManager.getLeaderBoardStringId(context, asia.get(4)));
        assertEquals(R.string.leaderboard_asia_capitals, LevelManager.getLeaderBoardStringId(context, asia.get(5)));
        assertEquals(R.string.leaderboard_world_master,
                LevelManager.getLeaderBoardStringId(context, LevelManager.getAllLevels(null, Categorie.RANDOM).get(0)));
        // The world random level has 2 lives and the 908 one starts with 1.
        assertEquals(2, ((LevelRandom) LevelManager.getAllLevels(null, Categorie.RANDOM).get(0)).getNbVies());
        assertEquals(1, ((LevelRandom) LevelManager.getAllLevels("908", Categorie.RANDOM).get(0)).getNbViesInit());
    }

    @Test
    public void aRecordIsReplacedOnlyByAHigherScore() {
        Level level = new Level(2, QuestionPays.Type.FLAG_NOM, "903", 2, Categorie.FLAGS, 10);
        level.setListQuestion(questions(9, 10));
        // A first score is a record and an equal score is not; the higher ten-of-ten score
        // replaces it.
        assertTrue(LevelManager.isNewRecord(context, level));
        assertFalse(LevelManager.isNewRecord(context, level));
        level.setListQuestion(questions(10, 10));
        assertTrue(LevelManager.isNewRecord(context, level));
        assertEquals(level.getScore(), LevelManager.getRecord(context, level));
        // The next level unlocks only through notifyLevelPassed, not through a new record.
        assertFalse(LevelManager.isUnlocked(context, LevelManager.getNextLevel(level)));
        LevelManager.notifyLevelPassed(context, level);
        assertTrue(LevelManager.isUnlocked(context, LevelManager.getNextLevel(level)));
    }
}
