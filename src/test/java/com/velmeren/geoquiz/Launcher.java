/*
 * Runs the app interactively in a terminal on Robolectric: main starts Session through JUnit, and
 * run opens the launcher activity and reads commands. Activities live on a stack of controllers,
 * and followActivities turns queued starts, finishes and results into lifecycle calls, passing
 * each Intent through a Parcel. After each command, step advances the main looper three seconds
 * and prints new logs and toasts along with the screens that passed by. screen and render turn the
 * view tree into lines and refill the tappable list that the next typed number indexes.
 */
package com.velmeren.geoquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as Android would, with Robolectric as the host, and lets a player use it from a
 * terminal: the top screen is printed as text, a number taps that view, "back" presses back and
 * "quit" (or the end of input) stops.
 */
public class Launcher {

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Session.class);
        // Each failure's trace is printed, and the process exits with 0 only when the session
        // succeeded.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric builds its sandbox for a test class, so the session runs as one. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void play() throws Exception {
            new Launcher().run();
        }
    }

    /** An activity on the stack, with the request that started it for a result, if any. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        /**
         * The Intent given to startActivityForResult, kept so the result can be addressed back to
         * the starter; null for a plain start.
         */
        Intent request;

        Entry(ActivityController<? extends Activity> controller, Intent request) {
            this.controller = controller;
            this.request = request;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The head is the top, visible activity; open pushes onto it and followActivities pops from
     * it.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    /**
     * Views in the order render met them on the last screen built; screen clears and refills it,
     * so a typed number refers to the most recent render.
     */
    private final List<View> tappable = new ArrayList<>();
    private int logsSeen;
    private int toastsSeen;
    /**
     * The last printed screen in plain form, so step does not print the same screen twice in a
     * row.
     */
    private String lastShown;

    private void run() throws Exception {
        // Gives every media source a 100 ms duration with no preparation delay, so the app's
        // sounds can prepare and finish on the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        open(main.setClassName(info.activityInfo.packageName, info.activityInfo.name), null);
        news();
        System.out.print(screen(false));
        step();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (!stack.isEmpty()) {
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                break;
            }
            line = line.trim();
            // Looked up before acting: while a dialog shows, back cancels it instead of reaching
            // the activity.
            Dialog dialog = openDialog();
            if (line.equals("back")) {
                if (dialog != null) {
                    dialog.cancel();
                } else {
                    stack.peek().activity().onBackPressed();
                }
            } else if (line.matches("\\d+") && Integer.parseInt(line) >= 1 && Integer.parseInt(line) <= tappable.size()) {
                // Only digits from 1 to the number of tappable views are accepted; typing 1 taps
                // the view at index 0.
                tappable.get(Integer.parseInt(line) - 1).performClick();
            } else {
                System.out.println("Type the number of a view, back or quit.");
                // Skips step, so bad input does not move the app's clock.
                continue;
            }
            step();
        }
        System.out.println("Stopped.");
    }

    /** Lets the app run a few seconds, follows the activities it starts and ends, and prints. */
    private void step() throws Exception {
        List<String> passing = new ArrayList<>();
        // Six slices of 500 ms, three seconds in all, stopping early once the last activity is
        // gone.
        for (int slice = 0; slice < 6 && !stack.isEmpty(); slice++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            followActivities();
            news();
            // Snapshots after the first and third slices, at 0.5 s and 1.5 s, catch screens that
            // last only a moment.
            if ((slice == 0 || slice == 2) && !stack.isEmpty()) {
                passing.add(screen(false));
            }
        }
        if (stack.isEmpty()) {
            System.out.println("The app has closed.");
            return;
        }
        String shown = screen(true);
        for (String screen : passing) {
            // A snapshot is printed only if, numbers aside, it differs both from the final screen
            // and from the one printed just before.
            if (!plain(screen).equals(plain(shown)) && !plain(screen).equals(lastShown)) {
                System.out.print(screen);
                lastShown = plain(screen);
            }
        }
        System.out.print(shown);
        lastShown = plain(shown);
    }

    /** A screen without its numbers, to tell whether it changed. */
    private static String plain(String screen) {
        // Turns "[3]" into "[ ]" and drops the first two characters, "==" or "--", so a numbered
        // and an unnumbered render of one screen compare equal: "== Main ==" and "-- Main ==" both
        // become " Main ==".
        return screen.replaceAll("\\[\\d+]", "[ ]").substring(2);
    }

    private void followActivities() throws Exception {
        boolean changed = true;
        // Repeats until a pass changes nothing, because an activity that comes back on top may
        // itself be finishing or have started another; a false return from open also ends it.
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity top = stack.peek().activity();
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null) {
                // A start for a result is also queued as a plain start; taking it off here keeps
                // it from opening a second time.
                shadow.getNextStartedActivity();
                changed = open(forResult.intent, forResult.intent);
                continue;
            }
            Intent started = shadow.getNextStartedActivity();
            if (started != null) {
                changed = open(started, null);
                continue;
            }
            if (top.isFinishing()) {
                Entry ended = stack.pop();
                ended.controller.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Entry below = stack.peek();
                    below.controller.restart();
                    if (ended.request != null) {
                        Intent data = shadowOf(top).getResultIntent();
                        // The result reaches the activity below after its restart and before its
                        // resume. receiveResult matches the request Intent against the recorded
                        // start to find the request code, which is why Entry keeps that Intent.
                        shadowOf(below.activity()).receiveResult(ended.request, shadowOf(top).getResultCode(), data == null ? null : parcel(data));
                    }
                    below.controller.resume().topActivityResumed(true);
                }
                changed = true;
            }
        }
    }

    /** Opens an activity of the app, or prints an Intent that nothing here can open. */
    private boolean open(Intent intent, Intent request) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("(opened outside the app: " + intent + ")");
            if (request != null) {
                // The starter still gets an answer, RESULT_CANCELED with no data, so a screen
                // waiting on a result is not left waiting.
                shadowOf(stack.peek().activity()).receiveResult(request, Activity.RESULT_CANCELED, null);
            }
            return false;
        }
        if (!stack.isEmpty()) {
            // The current top leaves the foreground before the new activity's setup takes it
            // through create, start and resume.
            stack.peek().controller.pause().stop();
        }
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The activity receives a parceled copy of the Intent, as a real start would deliver it.
        stack.push(new Entry(Robolectric.buildActivity(activityClass, parcel(intent)).setup(), request));
        return true;
    }

    /** Sends an Intent through a Parcel, as it crosses from one activity to another. */
    static Intent parcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps returning a dismissed dialog, so the dialog counts as open only while
        // it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints what the stand-ins logged and the toasts shown since the last look. */
    private void news() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // logsSeen advances over every entry, printed or not, so each log is examined exactly
        // once.
        for (; logsSeen < logs.size(); logsSeen++) {
            if (logs.get(logsSeen).tag.startsWith("StandIn")) {
                System.out.println("(" + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg + ")");
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Several new toasts in one look print as one line, showing only the latest text.
        if (toasts.size() > toastsSeen) {
            toastsSeen = toasts.size();
            System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** The top screen as text; numbered, it also notes the views that take a tap. */
    private String screen(boolean numbered) {
        tappable.clear();
        Activity top = stack.peek().activity();
        StringBuilder screen = new StringBuilder(numbered ? "== " : "-- ").append(top.getClass().getSimpleName()).append(" ==\n");
        render(top.findViewById(android.R.id.content), screen, numbered);
        Dialog dialog = openDialog();
        if (dialog != null) {
            // While a dialog shows, only its views are numbered, since it takes the taps; the
            // activity is still printed above it for context.
            tappable.clear();
            screen.append("-- dialog --\n");
            render(dialog.getWindow().getDecorView(), screen, numbered);
        }
        return screen.toString();
    }

    private void render(View view, StringBuilder out, boolean numbered) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String back = resourceName(view.getBackground());
        // A tappable view, or one whose background comes from a resource, prints as a single line
        // holding all its texts and images, and its children are not visited again.
        if (view.hasOnClickListeners() || back != null) {
            StringBuilder line = new StringBuilder("   ");
            if (view.hasOnClickListeners()) {
                tappable.add(view);
                line = new StringBuilder(numbered ? "[" + tappable.size() + "]" : "[ ]");
            }
            if (back != null) {
                line.append(" {").append(back).append("}");
            }
            describe(view, line);
            out.append(line).append('\n');
            return;
        }
        StringBuilder line = new StringBuilder();
        // Only text and image views describe themselves here; a group's texts come from visiting
        // its children, so nothing is printed twice.
        if (view instanceof TextView || view instanceof ImageView) {
            describe(view, line);
        }
        if (line.length() > 0) {
            out.append("   ").append(line.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                render(group.getChildAt(i), out, numbered);
            }
        }
    }

    /** Visible texts, and images by their drawable's resource name. */
    private void describe(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each part starts with a space: a text as it is, an image as its resource name in
        // parentheses, so a group of a text and an image gives " Play (ic_play)".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ImageView && resourceName(((ImageView) view).getDrawable()) != null) {
            line.append(" (").append(resourceName(((ImageView) view).getDrawable())).append(')');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }

    static String resourceName(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Robolectric's drawable shadow records the resource the drawable was loaded from; 0 or
        // less means it was not loaded from a resource, and null is returned.
        int id = shadowOf(drawable).getCreatedFromResId();
        return id <= 0 ? null : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }
}
