/*
 * Plays whole levels through Player and checks the screens and scores: the start screen, question
 * and answer timing, hearts in Master, the result screen, saved progress and logged events.
 * Preferences seeded in the "prefs" file preset records and passed levels. Player.answer waits two
 * seconds, so a tap's feedback and the move to the next question have both run before the next
 * check.
 */
package com.velmeren.geoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.LevelManager;
import com.velmeren.geoquiz.view.ReponseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String background(View view) {
        // The background's resource entry name, or null if it was not loaded from a resource.
        return Launcher.resourceName(view.getBackground());
    }

    /**
     * One entry per heart in the lives row, left to right, each the name of its drawable, such as
     * ic_coeur_plein.
     */
    private static List<String> hearts(LevelActivity level) {
        LinearLayout layout = level.findViewById(R.id.level_vies_layout);
        List<String> hearts = new java.util.ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            hearts.add(Launcher.resourceName(((ImageView) layout.getChildAt(i)).getDrawable()));
        }
        return hearts;
    }

    @Test
    public void startScreenShowsTheLevelGoalRecordAndLeaderboard() {
        Player player = new Player();
        // A preset best score, which the start screen below shows as "My best score: 4321".
        player.main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong("record_903_LOCATOR_0", 4321).apply();
        player.tap("Play", "Maps", "Africa", "Level 1");
        assertEquals(List.of("Africa, Maps: level 1", "10 questions", "Correct answers required: 9",
                "My best score: 4321", "Play"), player.screen());

        // Two backs with 500 ms of idling lead from the start screen, through the level list, back
        // to the continent list.
        player.main.onBackPressed();
        player.main.onBackPressed();
        Player.idle(500);
        // Oceania opens its start screen straight away; it shows Leaderboards and no best score.
        player.tap("Oceania");
        assertEquals(List.of("Oceania, Maps: final level", "14 questions", "Correct answers required: 13",
                "Play", "Leaderboards"), player.screen());
    }

    @Test
    public void aLevelAsksItsQuestionsAndScoresTheAnswers() {
        Player player = new Player();
        // Level 1 marked passed, so Level 2 can be tapped.
        player.main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("passed_908_CAPITALS_0", true).apply();
        player.tap("Play", "Capitals", "Europe", "Level 2");
        LevelActivity level = player.play();
        assertEquals("1 / 10", text(level, R.id.level_num_question));
        QuestionPays first = Player.question(level).getQuestionPays();
        assertEquals(QuestionPays.Type.NOM_CAPITAL, first.getType());
        assertEquals(6, first.listePropositionsPays.size());
        assertTrue(first.listePropositionsPays.contains(first.paysReponse));
        // Six choices with the answer among them, and for this level 2 the answer's difficulty is
        // at most 2.
        assertTrue(first.paysReponse.difficulte <= 2);

        Player.answer(level, true);
        assertEquals("2 / 10", text(level, R.id.level_num_question));
        assertEquals("1", text(level, R.id.level_nb_rep));
        long score = Long.parseLong(text(level, R.id.level_score).split(" ")[0]);
        // One right answer scores more than 1000 and at most 1990 points; the test leaves the
        // exact number open.
        assertTrue(score > 1000 && score <= 1990);

        QuestionPaysFragment second = Player.question(level);
        ReponseView wrong = null;
        ReponseView right = null;
        // Sorts the choices by the tag each view carries, which isGoodAnswer checks against the
        // question.
        for (ReponseView view : second.getListView()) {
            if (second.getQuestionPays().isGoodAnswer((String) view.getTag())) {
                right = view;
            } else {
                wrong = view;
            }
        }
        wrong.performClick();
        Player.idle(100);
        // Feedback runs on timers: at 100 ms only the tapped wrong choice is marked, the right one
        // at 1100 ms, and the next question by 2100 ms, with the count and score unchanged.
        assertEquals("back_question_reponse_ko", background(wrong));
        assertEquals("background_question", background(right));
        Player.idle(1000);
        assertEquals("back_question_reponse_ok", background(right));
        Player.idle(1000);
        assertEquals("3 / 10", text(level, R.id.level_num_question));
        assertEquals("1", text(level, R.id.level_nb_rep));
        assertEquals(score + " points", text(level, R.id.level_score));

        // An answer that comes due while the level is in the background is given on return.
        Player.choose(level, true);
        // If the level is paused before the 2 s delay runs out, it must not move on; the answer is
        // given within 100 ms of resume.
        player.levelScreen.pause();
        Player.idle(2000);
        assertEquals("3 / 10", text(level, R.id.level_num_question));
        player.levelScreen.resume();
        Player.idle(100);
        assertEquals("4 / 10", text(level, R.id.level_num_question));

        // Leaving the level before its last answer ends its chrono.
        player.levelScreen.pause().stop().destroy();
        Player.idle(1000);
        // ZERO means nothing is left scheduled on the main looper, so no timer of the destroyed
        // level still runs.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void masterLevelMixesTypesAndEndsWhenItsHeartsAreSpent() {
        Player player = new Player();
        // Passing every category that Master needs unlocks it; Asia then opens the start screen
        // directly, showing the level_first_mistake text.
        for (Level.Categorie categorie : LevelManager.getNeededCategorie(Level.Categorie.RANDOM)) {
            player.passEverywhere(categorie);
        }
        player.tap("Play", "Master", "Asia");
        assertTrue(player.screen().contains(player.main.getString(R.string.level_first_mistake)));
        LevelActivity level = player.play();
        assertEquals(List.of("ic_coeur_plein"), hearts(level));

        Set<QuestionPays.Type> types = EnumSet.noneOf(QuestionPays.Type.class);
        for (int i = 0; i < 8; i++) {
            types.add(Player.question(level).getQuestionPays().getType());
            Player.answer(level, true);
        }
        // The ninth answer is wrong: the single heart empties, but the level goes on, numbered
        // without a total; the next wrong answer ends it with 8 right.
        Player.answer(level, false);
        assertEquals(List.of("ic_coeur_vide"), hearts(level));
        assertFalse(level.isFinishing());
        assertEquals("Question 10", text(level, R.id.level_num_question));
        Player.answer(level, false);
        player.finish(level);
        assertTrue(level.isFinishing());
        // The eight answered questions came in more than one type.
        assertTrue(types.size() > 1);
        assertTrue(player.screen().contains("8 correct answers"));
        player.tap("Retry");
        assertEquals(List.of("ic_coeur_plein"), hearts(player.play()));
    }

    @Test
    public void theResultScreenShowsThePassedLevelItsRecordAndNext() {
        Player player = new Player();
        // With a preset best of only 10, the result screen must show this run's points as the
        // best.
        player.main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong("record_908_FLAGS_0", 10).apply();
        player.tap("Play", "Flags", "Europe", "Level 1");
        LevelActivity level = player.play();
        for (int i = 0; i < 9; i++) {
            Player.answer(level, true);
        }
        // Nine right and one wrong meet the nine required.
        Player.answer(level, false);
        player.finish(level);

        List<String> screen = player.screen();
        assertEquals("Europe, Flags: level 1", screen.get(0));
        assertTrue(screen.containsAll(List.of("Congratulations, level passed!", "9 correct answers",
                "Correct answers required: 9", "Next level", "Retry", "Menu")));
        // The score line follows the required-answers line; "Score: 12345" would parse to 12345.
        String score = screen.get(screen.indexOf("Correct answers required: 9") + 1);
        long points = Long.parseLong(score.substring("Score: ".length()));
        assertTrue(screen.contains("My best score: " + points));
        assertNotNull(player.main.findViewById(R.id.level_result_score).getAnimation());
        // sounds counts media-info lookups over the whole run, not only on this screen.
        assertTrue(player.sounds >= 12);

        player.tap("Next level");
        assertTrue(player.screen().contains("Europe, Flags: level 2"));
    }

    @Test
    public void aPassedLevelIsKeptAndUnlocksTheNextOne() {
        Player player = new Player();
        player.tap("Play", "Maps", "Americas", "Level 1");
        LevelActivity level = player.play();
        for (int i = 0; i < 10; i++) {
            Player.answer(level, true);
        }
        player.finish(level);
        // The finished level returns its Level object in the result Intent under KEY_LEVEL.
        Level played = (Level) shadowOf(level).getResultIntent().getSerializableExtra(LevelActivity.KEY_LEVEL);
        assertTrue(LevelManager.isPassed(player.main, played));
        assertEquals(played.getScore(), LevelManager.getRecord(player.main, played));
        assertTrue(LevelManager.isUnlocked(player.main, LevelManager.getNextLevel(played)));
        // Once the score is stored as the record, the same score no longer counts as new.
        assertFalse(LevelManager.isNewRecord(player.main, played));

        player.tap("Menu");
        assertEquals("Select a level", player.screen().get(0));
        assertNotNull(player.button("Level 2"));
        // Level 2 is now open, while Level 3 has no visible view that takes a tap.
        assertNull(player.button("Level 3"));
    }

    @Test
    public void levelStartAndResultAreLogged() {
        Player player = new Player();
        player.tap("Play", "Flags", "Oceania");
        LevelActivity level = player.play();
        for (int i = 0; i < 14; i++) {
            Player.answer(level, true);
        }
        player.finish(level);
        // Lines logged under the StandInAnalytics tag: a Start event with score 0, and a result
        // event whose score, 14, matches the correct answers here.
        List<String> events = Player.logs("StandInAnalytics");
        assertEquals(List.of(
                "select_content index=0 item_brand=909 item_category=FLAGS item_name=0 item_variant=Start score=0",
                "select_content index=1 item_brand=909 item_category=FLAGS item_name=0 item_variant=result score=14"),
                events);

        // From this level, Menu lands on the main menu rather than on a level list.
        player.tap("Menu");
        assertEquals("Geo Quiz", player.screen().get(0));
        assertTrue(player.screen().contains("Sound on"));
    }
}
