/*
 * Drives the app under Robolectric through a Player helper to check its outside services: Google
 * sign-in, leaderboards, the remove-ads purchase, interstitial ads and the rate-the-app dialog.
 * Each test builds a fresh Player, taps buttons by their labels and reads the visible texts
 * through player.screen(). Results are checked through several channels: activity intents queued
 * on the main activity's shadow, lines the library stubs log under the StandInBilling and
 * StandInAds tags, shared preferences, and the latest dialog.
 */
package com.velmeren.geoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * One day in milliseconds, used to backdate the first-launch time that the rate test writes.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void signInFollowsTheFailedSilentSignInAndSignOutReturns() {
        Player player = new Player();
        // Peeking leaves the intent queued: a new Player has already started the sign-in screen
        // for result before any tap.
        Intent signInScreen = shadowOf(player.main).peekNextStartedActivityForResult().intent;
        assertEquals(StandInSignInActivity.class.getName(), signInScreen.getComponent().getClassName());
        player.signIn();
        // After sign-in the menu must list exactly these texts in this order, with Sign out and
        // Leaderboards added.
        assertEquals(List.of("Geo Quiz", "Play", "Sound on", "Remove ads", "Sign out", "Leaderboards"), player.screen());

        player.start();
        // Null means no activity for result is left queued, so starting again with a remembered
        // account must not ask for sign-in.
        assertNull(shadowOf(player.main).getNextStartedActivityForResult());
        assertTrue(player.screen().contains("Sign out"));

        // Signing out restores Sign in and hides Leaderboards, and the next start opens the same
        // sign-in component as the first.
        player.tap("Sign out");
        assertTrue(player.screen().containsAll(List.of("Sign in", "Remove ads")));
        assertFalse(player.screen().contains("Leaderboards"));
        player.start();
        assertEquals(signInScreen.getComponent(), shadowOf(player.main).getNextStartedActivityForResult().intent.getComponent());
    }

    @Test
    public void aPassedFinalLevelScoreComesBackOnItsLeaderboard() {
        Player player = new Player();
        player.signIn();
        player.tap("Leaderboards");
        // This menu entry is checked only by its intent action, not by any leaderboard id.
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD",
                shadowOf(player.main).getNextStartedActivityForResult().intent.getAction());

        player.tap("Play", "Maps", "Oceania");
        // Before any passed run the level screen shows no leaderboard top score.
        assertFalse(player.screen().toString().contains("Leaderboard top score"));
        LevelActivity level = player.play();
        for (int i = 0; i < 14; i++) {
            Player.answer(level, true);
        }
        player.finish(level);
        // substring(7) drops the seven-character "Score: " prefix, so "Score: 12345" gives 12345.
        long score = Long.parseLong(player.screen().stream().filter(t -> t.startsWith("Score: ")).findFirst().get().substring(7));
        assertTrue(player.screen().containsAll(List.of("New all-time best!", "Leaderboard top score: " + score)));

        // After Retry the same top score must still be shown.
        player.tap("Retry");
        assertTrue(player.screen().contains("Leaderboard top score: " + score));
        player.tap("Leaderboards");
        Intent board = shadowOf(player.main).getNextStartedActivityForResult().intent;
        // A level's own board is opened with its string-resource id as the leaderboard_id extra.
        assertEquals(player.main.getString(R.string.leaderboard_oceania_map), board.getStringExtra("leaderboard_id"));
    }

    @Test
    public void removeAdsStaysUnpaidUnlessAPurchaseIsRemembered() {
        Player player = new Player();
        // The billing stub cancels every purchase flow, so this tap only logs and ads stay on.
        player.tap("Remove ads");
        assertEquals(List.of("store answers unpaid for remove_ads"), Player.logs("StandInBilling"));
        assertFalse(player.main.isRemoveAds());
        assertTrue(player.screen().contains("Remove ads"));

        // Writes the purchase straight into the stub's purchase history, which is then read on
        // start.
        BillingClient.recordPurchaseForTest(player.main, player.main.getString(R.string.product_remove_ads_id));
        // The flag is true after one start; the menu without Remove ads is only expected after a
        // further start.
        player.start();
        assertTrue(player.main.isRemoveAds());
        player.start();
        assertFalse(player.screen().contains("Remove ads"));
        player.tap("Play", "Flags", "Africa", "Level 1");
        // Four Play taps are enough for an interstitial in the interstitial test, so here none may
        // be logged.
        for (int i = 0; i < 4; i++) {
            player.tap("Play");
        }
        assertFalse(Player.logs("StandInAds").toString().contains("interstitial shown"));
    }

    @Test
    public void everyFourthLevelStartOrResultShowsTheLoadedInterstitial() {
        Player player = new Player();
        player.tap("Play", "Capitals", "Asia", "Level 1");
        for (int i = 0; i < 3; i++) {
            player.tap("Play");
        }
        // Three Play taps log only the initialisation; the fourth shows the interstitial, and four
        // more show it once again.
        assertEquals(List.of("initialized standin-ad-app"), Player.logs("StandInAds"));
        player.tap("Play");
        assertEquals(List.of("initialized standin-ad-app", "interstitial shown standin-interstitial"), Player.logs("StandInAds"));
        for (int i = 0; i < 4; i++) {
            player.tap("Play");
        }
        assertEquals(2, Collections.frequency(Player.logs("StandInAds"), "interstitial shown standin-interstitial"));
    }

    @Test
    public void theRateDialogShowsOnAThirdLaunchAfterTwoDaysAndNinetySeconds() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Seeds one earlier launch and a first launch three days ago, past the two-day threshold.
        context.getSharedPreferences("PREF_NAME", 0).edit().putLong("launch_count", 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).apply();
        Player player = new Player();
        player.tap("Play", "Flags", "Asia", "Level 1", "Play");
        // The ninety seconds since launch have not yet passed, so no dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());

        // With the seeded launch, the first Player and this start make three launches; launchTime
        // is then moved 91 seconds back so the time condition holds too.
        player.start();
        ReflectionHelpers.setStaticField(AppRater.class, "launchTime", System.currentTimeMillis() - 91_000);
        player.tap("Play", "Flags", "Asia", "Level 1", "Play");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle(100);
        String opened = null;
        // Drains every started activity and keeps the data string of the last one with data, which
        // must be the store link.
        for (Intent started; (started = shadowOf(player.main).getNextStartedActivity()) != null; ) {
            opened = started.getData() != null ? started.getDataString() : opened;
        }
        assertEquals("market://details?id=com.velmeren.geoquiz", opened);
        // Accepting also stores dontshowagain as true.
        assertTrue(context.getSharedPreferences("PREF_NAME", 0).getBoolean("dontshowagain", false));
    }
}
