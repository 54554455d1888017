/*
 * Decides when to ask the user to rate the app and shows that request. appStart counts launches
 * and records the first launch time in the private "PREF_NAME" preferences, then sets the shared
 * shallPromptRateApp flag once both thresholds are met. showRateDialog later reads that flag and
 * the in-memory launchTime, so appStart must run first in the process. The "dontshowagain"
 * preference is set by the OK and No thanks buttons or by setShallPromptRateApp(false); once set,
 * it stops all further counting and prompting.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

/**
 * Rate the app
 *
 */

public class AppRater {

    /**
     * Min time of launch of this activity to start the dialog
     */
    private static final long MIN_TIME_LAUNCH = 90 * 1000;
    /**
     * Min number of launch of the application before displays the dialog
     */
    private static int LAUNCHES_UNTIL_PROMPT = 3;
    /**
     * Min number of days of launch of the application before displays the dialog
     */
    private static int DAYS_UNTIL_PROMPT = 2;
    private static final String TAG = "Rater";
    /**
     * Set only by appStart or setShallPromptRateApp and cleared after a dialog is shown; being
     * static, it lasts for the whole process rather than one activity.
     */
    private static boolean shallPromptRateApp = false;
    /**
     * Time of the launch of the activity
     */
    private static long launchTime;

    public static void appStart(Context mContext) {
        shallPromptRateApp = false;
        launchTime = System.currentTimeMillis();

        final SharedPreferences preferences = mContext.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        // Once the user has opted out, launches are no longer counted and the flag stays false.
        if (preferences.getBoolean("dontshowagain", false)) { return ; }

        final SharedPreferences.Editor editor = preferences.edit();

        final long launchCount = 1 + preferences.getLong("launch_count", 0);
        editor.putLong("launch_count", launchCount);

        // A stored 0 means no first launch is recorded, either on the very first run or after
        // showRateDialog reset it.
        Long dateFirstLaunch = preferences.getLong("date_firstlaunch", 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        editor.apply();

        // Both thresholds must hold: with the defaults, the third launch prompts only if at least
        // 2 days (2 * 86,400,000 = 172,800,000 ms) have passed since the first recorded launch.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= dateFirstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                shallPromptRateApp = true;
            }
        }
    }

    /**
     * Passing true forces a prompt for this process without touching preferences; passing false
     * also opts out permanently.
     */
    public static void setShallPromptRateApp(Context mContext, boolean prompt) {
        shallPromptRateApp = prompt;
        if (!prompt) {
            SharedPreferences preferences = mContext.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.apply();
            }
        }
    }

    public static long getLaunchCount(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        return preferences.getLong("launch_count", 0);
    }

    public static boolean showRateDialog(final Context mContext, final RateListener listener) {
        if (!shallPromptRateApp) {
            return false;
        }

        // Waits until MIN_TIME_LAUNCH (90,000 ms) has passed since appStart; a call 60 s after
        // appStart returns false and leaves the flag set for a later call.
        if (System.currentTimeMillis() < launchTime + MIN_TIME_LAUNCH) {
            return false;
        }

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        }
        else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle(R.string.rate_the_app)
                .setMessage(R.string.please_rate)
                .setPositiveButton(R.string.ok_exclamation, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onRate();
                        SharedPreferences preferences = mContext.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.apply();
                        }
                        // Opens the store page through a market: URI built from this app's package
                        // name.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + mContext.getPackageName())));
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences preferences = mContext.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.apply();
                        }
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.ic_star)
                .show();
        if (listener != null) listener.onShowDialog();

        // Reset for dismiss definitively
        shallPromptRateApp = false;
        // Zeroing both counters restarts the cycle. Unless the user opted out, the next appStart
        // counts launch 1 and records a new first-launch time, so choosing Later brings another
        // prompt after 3 more launches and 2 days.
        SharedPreferences preferences = mContext.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("launch_count", 0);
        editor.putLong("date_firstlaunch", 0);
        editor.apply();
        return true;
    }

    /**
     * Optional callbacks: onShowDialog fires right after the dialog is shown, and onRate fires
     * when the user accepts, before the store opens.
     */
    interface RateListener {

        void onRate();

        void onShowDialog();

    }

}
