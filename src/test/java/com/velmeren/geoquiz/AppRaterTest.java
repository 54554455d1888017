/*
 * Checks when AppRater offers the rate dialog. Each test seeds the launch count and first-launch
 * date in shared preferences, and back-dates the static launch time to fake 90 s of play. It then
 * reads showRateDialog's answer and whether the dialog shows. Dialog buttons are clicked through
 * Robolectric's dialog shadow, and the main looper is then idled so the click's work runs.
 */
package com.velmeren.geoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * Milliseconds in a day, 86,400,000; multiples of it back-date the first launch.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("PREF_NAME", 0);
    }

    private static void playedNinetySeconds() {
        // Puts the private static start time 90 000 ms in the past, so the elapsed play time reads
        // as 90 s without waiting.
        ReflectionHelpers.setStaticField(AppRater.class, "launchTime", System.currentTimeMillis() - 90_000);
    }

    /** Starts the app and plays 90 s; true when the rate dialog then shows. */
    private boolean launchAndPlay() {
        // appStart must come first: straight after it showRateDialog refuses, so back-dating
        // before it would be undone.
        AppRater.appStart(activity);
        playedNinetySeconds();
        return AppRater.showRateDialog(activity, null);
    }

    private void tapOnShownDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Player.idle(100);
    }

    @Test
    public void thePromptWaitsForThreeLaunchesTwoDaysAndNinetySeconds() {
        assertFalse(launchAndPlay());
        assertFalse(launchAndPlay());
        assertFalse(launchAndPlay());
        assertEquals(3, AppRater.getLaunchCount(activity));

        // Two days back makes the first launch old enough, yet the dialog still waits for 90 s of
        // play, and a second call in the same session is refused.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).apply();
        AppRater.appStart(activity);
        assertFalse(AppRater.showRateDialog(activity, null));
        playedNinetySeconds();
        assertTrue(AppRater.showRateDialog(activity, null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppRater.showRateDialog(activity, null));
    }

    @Test
    public void laterAsksAgainAfterThreeMoreLaunchesOverTwoMoreDays() {
        // With two launches already counted and the first launch three days back, the very next
        // launch meets every condition.
        prefs.edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).apply();
        assertTrue(launchAndPlay());
        tapOnShownDialog(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first launch was already three days old, so these refusals show that Later also
        // starts the wait for days over, not only the count.
        assertFalse(launchAndPlay());
        assertFalse(launchAndPlay());
        assertFalse(launchAndPlay());
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).apply();
        assertTrue(launchAndPlay());
    }

    @Test
    public void noThanksNeverAsksAgain() {
        prefs.edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).apply();
        assertTrue(launchAndPlay());
        tapOnShownDialog(DialogInterface.BUTTON_NEGATIVE);
        for (int launch = 0; launch < 3; launch++) {
            assertFalse(launchAndPlay());
        }
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).apply();
        assertFalse(launchAndPlay());
        // No Thanks keeps the count at 0 through the four launches after it, and the dialog stays
        // off even with an old first-launch date.
        assertEquals(0, AppRater.getLaunchCount(activity));
    }
}
