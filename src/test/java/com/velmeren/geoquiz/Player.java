package com.velmeren.geoquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.velmeren.geoquiz.geo.PaysLoader;
import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.LevelManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the app in tests as a player does: starts it from its launcher activity, taps what the
 * screen shows, and answers the questions of a level.
 */
class Player {

    MainActivity main;
    ActivityController<LevelActivity> levelScreen;
    int sounds;

    Player() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        start();
    }

    /** A new start of the app, as after the player closed it. */
    void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Visible texts of the main screen, in order. */
    List<String> screen() {
        List<String> texts = new ArrayList<>();
        collect(main.findViewById(R.id.container), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible view of the main screen that shows this text and takes a tap. */
    View button(String text) {
        return find(main.findViewById(R.id.container), text);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        if (view.hasOnClickListeners() && texts.contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void tap(String... texts) {
        for (String text : texts) {
            button(text).performClick();
            idle(500);
        }
    }

    /** Signs in on the sign-in screen that the failed silent sign-in opened. */
    void signIn() {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(StandInSignInActivity.class, request.intent).setup().get();
        find(screen.findViewById(android.R.id.content), "Sign in").performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(100);
    }

    /** Taps Play on the level start screen and opens the level that it starts. */
    LevelActivity play() {
        tap(main.getString(R.string.play));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        levelScreen = Robolectric.buildActivity(LevelActivity.class, Launcher.parcel(intent)).setup();
        idle(100);
        return levelScreen.get();
    }

    static QuestionPaysFragment question(LevelActivity level) {
        return (QuestionPaysFragment) level.getSupportFragmentManager().findFragmentByTag(LevelActivity.QUESTION_TAG);
    }

    /** Taps the right answer, or a wrong one, and waits for the next question. */
    static void answer(LevelActivity level, boolean right) {
        choose(level, right);
        idle(2000);
    }

    /** Taps the right answer, or a wrong one, without waiting. */
    static void choose(LevelActivity level, boolean right) {
        QuestionPaysFragment question = question(level);
        for (View view : question.getListView()) {
            if (question.getQuestionPays().isGoodAnswer((String) view.getTag()) == right) {
                view.performClick();
                return;
            }
        }
    }

    /** Hands the finished level's result back to the main screen. */
    void finish(LevelActivity level) {
        idle(1000);
        Intent request = new Intent(main, LevelActivity.class);
        shadowOf(main).receiveResult(request, shadowOf(level).getResultCode(), Launcher.parcel(shadowOf(level).getResultIntent()));
        idle(500);
    }

    /** Marks every level of a category and continent passed, as passing them would. */
    void pass(String continent, Level.Categorie categorie) {
        for (Level level : LevelManager.getAllLevels(continent, categorie)) {
            LevelManager.notifyLevelPassed(main, level);
        }
    }

    void passEverywhere(Level.Categorie categorie) {
        for (String continent : PaysLoader.getListeContinent()) {
            pass(continent, categorie);
        }
        pass(null, categorie);
    }

    /** Messages the stand-ins logged under this tag. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
