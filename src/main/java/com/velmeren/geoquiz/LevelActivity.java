/*
 * Runs one quiz level: it receives a Level in its intent, shows each question as a fragment and
 * returns the finished Level as its result. launchLevel starts the level and the first question.
 * onAnswer, the AnswerListener callback, queues that question's score in addScore and then either
 * shows the next question or stops the level and finishes. A 20 ms chrono loop moves queued points
 * into the displayed currentScore. For a LevelRandom, the same object is also held as levelRandom,
 * which adds a row of heart images and counts wrong answers against lives.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.PaysLoader;
import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.LevelRandom;

/**
 * Activity gérant l'affichage et le déroulement des questions d'un niveau de jeu.
 *
 */

public class LevelActivity extends AppCompatActivity implements AnswerListener {

    public static final String QUESTION_TAG = "question";
    public static final String KEY_LEVEL = "level";
    private int currentScore;
    /**
     * Points earned but not yet displayed; the chrono drains them into currentScore.
     */
    private long addScore;
    private Level level;
    private LevelRandom levelRandom;

    private TextView tvScore;
    private TextView tvNumQuestion;
    private TextView tvNumReponses;
    private LinearLayout viesLayout;
    private View topLayout;
    private SparseArray<ImageView> mSparseViesImage;

    /**
     * Answer country of the previous question, passed to PaysLoader.getListePropositions with the
     * next one; it is null before the first question.
     */
    private Pays prevRep;
    private Level currentLevel;

    /**
     * Builds the launch intent. The Level travels as a Serializable extra that onCreate reads back
     * with getSerializableExtra, so its class must stay serializable.
     */
    public static Intent getIntent(Context context, Level level) {
        Intent intent = new Intent(context, LevelActivity.class);
        intent.putExtra(KEY_LEVEL, level);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        tvScore = findViewById(R.id.level_score);
        tvNumQuestion = findViewById(R.id.level_num_question);
        tvNumReponses = findViewById(R.id.level_nb_rep);
        viesLayout = findViewById(R.id.level_vies_layout);
        topLayout = findViewById(R.id.level_top_layout);

        level = (Level) getIntent().getSerializableExtra(KEY_LEVEL);
        // Hidden until startNextQuestion has filled in the first question.
        topLayout.setVisibility(View.GONE);
        // level and levelRandom are then the same object. levelRandom stays null for other levels,
        // and onAnswer relies on that null check.
        if (level instanceof LevelRandom) {
            levelRandom = (LevelRandom) level;
            viesLayout.setVisibility(View.VISIBLE);
            initViesLayout();
        } else {
            viesLayout.setVisibility(View.GONE);
        }
        currentScore = 0;
        launchLevel(level);
    }

    private void initViesLayout() {
        viesLayout = findViewById(R.id.level_vies_layout);
        // One heart image per life, vertically centred in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mSparseViesImage = new SparseArray<>();
        for (int i = 0; i < levelRandom.getNbVies(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_coeur_plein);
            mSparseViesImage.put(i, imageView);
            viesLayout.addView(imageView, layoutParams);
        }
    }

    private void launchLevel(Level level) {
        this.currentLevel = level;
        currentLevel.start();
        startNextQuestion();
        launchChrono();
    }

    private void launchChrono() {
        // Handler() binds to the calling thread's looper, here the main thread, so the callback
        // can update views. Each tick moves at most 100 points: with addScore at 250, ticks add
        // 100, 100, then 50, about 60 ms in all. The loop keeps reposting while the level runs or
        // points remain, so the last answer's points are still drained after stop().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentLevel.isRunning() || addScore > 0) {
                    long increaseScore = Math.min(addScore, 100);
                    currentScore += increaseScore;
                    addScore -= increaseScore;
                    updateScore();
                    launchChrono();
                }
            }
        }, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A level left before its last answer is stopped, which ends the chrono.
        if (currentLevel.isRunning())
            currentLevel.stop();
    }

    @Override
    public void onAnswer(String rep) {
        // The score is queued before hasNext is checked, so the last question's points still count
        // and the chrono shows them after the level stops.
        addScore += currentLevel.getCurrentQuestion().getFinalScore();
        if (levelRandom != null) {
            // Only a LevelRandom loses a life on a wrong answer.
            if (!currentLevel.getCurrentQuestion().isGoodAnswer()) {
                levelRandom.onError();
            }
        }
        if (currentLevel.hasNext()) {
            startNextQuestion();
        } else {
            // Stopping first puts the level's final state into the result. The 800 ms delay leaves
            // the last answer and score on screen before finish.
            currentLevel.stop();
            Intent intent = new Intent();
            intent.putExtra(KEY_LEVEL, currentLevel);
            setResult(RESULT_OK, intent);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }
    }

    private void updateTitle() {
        if (currentLevel instanceof LevelRandom) {
            // For a LevelRandom, only the question number is shown and the hearts are refreshed;
            // other levels show it as n of getNbQuestions(). Both add 1 to currentQuestion for
            // display.
            tvNumQuestion.setText(String.format(getString(R.string.question_n), level.currentQuestion + 1));
            updateVies();
        } else {
            tvNumQuestion.setText(String.format(getString(R.string.n_sur_n), level.currentQuestion + 1, level.getNbQuestions()));
        }
        tvNumReponses.setText(String.format("%d", level.getNbGoodAnswer()));
    }

    private void updateScore() {
        tvScore.setText(String.format(getString(R.string.n_points), currentScore));
    }

    private void updateVies() {
        int nbViesEnCours = levelRandom.getNbVies();
        int nbVies = levelRandom.getNbViesInit();
        for (int i = 0; i < nbVies; i++) {
            // Heart i is empty when i is at or beyond the remaining lives: with 3 starting lives
            // and 1 left, heart 0 stays full while hearts 1 and 2 turn empty. Indexes run to
            // getNbViesInit and must exist among the images that initViesLayout created.
            mSparseViesImage.get(i).setImageResource(i > nbViesEnCours - 1 ? R.drawable.ic_coeur_vide : R.drawable.ic_coeur_plein);
        }
    }

    private void startNextQuestion() {
        QuestionPays questionPays = currentLevel.getNextQuestion();
        // Propositions are computed here from the answer country, the level's continent and
        // difficulty, and the previous answer.
        questionPays.setListePropositionsPays(PaysLoader.getListePropositions(questionPays.paysReponse, questionPays, level.continent, prevRep, level.difficulte));
        prevRep = questionPays.paysReponse;
        Fragment fragment = getQuestionPaysFragment(questionPays);

        // Replaces the previous question fragment with no animation and no back stack entry, so
        // Back does not return to an answered question.
        show(fragment, R.id.container_question, QUESTION_TAG, null, false);

        updateTitle();
        topLayout.setVisibility(View.VISIBLE);
    }

    private Fragment getQuestionPaysFragment(QuestionPays questionPays) {
        // Maps each question type to its fragment class; a type not listed yields null.
        switch (questionPays.getType()) {
            case NOM_FLAG:
                return QuestionNomFlagFragment.getInstance(questionPays);
            case FLAG_NOM:
                return QuestionFlagNomFragment.getInstance(questionPays);
            case NOM_CAPITAL:
                return QuestionNomCapitalFragment.getInstance(questionPays);
            case CAPITAL_NOM:
                return QuestionCapitalNomFragment.getInstance(questionPays);
            case CAPITAL_FLAG:
                return QuestionCapitalFlagFragment.getInstance(questionPays);
            case FLAG_CAPITAL:
                return QuestionFlagCapitalFragment.getInstance(questionPays);
            case LOCATOR_FLAG:
                return QuestionLocatorFlagFragment.getInstance(questionPays);
            case LOCATOR_NOM:
                return QuestionLocatorNomFragment.getInstance(questionPays);
            default:
                return  null;
        }
    }

    /**
     * animRes may hold 2 (enter, exit) or 4 (adding pop enter and pop exit) animation resources,
     * and other lengths are ignored. A containerId of 0 adds the fragment without a view
     * container, and addToBackStack then has no effect.
     */
    private void show(Fragment fragment, int containerId, String tag, int[] animRes,
                      boolean addToBackStack) {
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        if (animRes != null) {
            if (animRes.length == 2) {
                transaction.setCustomAnimations(animRes[0], animRes[1]);
            }
            if (animRes.length == 4) {
                transaction.setCustomAnimations(animRes[0], animRes[1], animRes[2], animRes[3]);
            }
        }
        if (containerId == 0) {
            transaction.add(fragment, tag);
        } else {
            transaction.replace(containerId, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
        }
        transaction.commit();
        // Asks the activity to rebuild its options menu after the fragment change.
        supportInvalidateOptionsMenu();
    }

}
