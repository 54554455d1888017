/*
 * Shows the outcome of a finished quiz level: the score, the number of good answers, pass or fail,
 * the player's stored record and the leaderboard best, with buttons to retry, go on, open the menu
 * or open the leaderboard. The level arrives serialized in the arguments from newInstance and is
 * read back in onCreate, which also submits a passing score through the host activity. The host
 * implements both listener interfaces and answers later through the two ScoreListener callbacks.
 * Those callbacks share the score views with onCreateView and use the activity state and the
 * isDetached flag to ignore late results. Record and unlock state live in LevelManager.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.LevelManager;
import com.velmeren.geoquiz.object.LevelRandom;
import com.velmeren.geoquiz.view.MyButton;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

public class LevelResultFragment extends Fragment	implements ScoreListener
{
	/**
	 * Both listeners are the host activity itself, cast in onAttach; every navigation and
	 * leaderboard call goes through them.
	 */
	private OnMenuSelectedListener listener;
	private OnGamesAPIRequestListener listenerLeaderBoard;

	private TextView scoreTv;
	private TextView scoreCommentTv;
	private TextView myBestScoreTv;
	private TextView bestScoreTv;

	private boolean isNewRecord;
	/**
	 * Last leaderboard best received; zero means none yet. As a field it outlives a rebuilt view,
	 * so onCreateView can show it before the fresh request answers.
	 */
	private long bestScore;
	private Level level;


	public static LevelResultFragment newInstance(Level level)
	{
		final Bundle bundle = new Bundle();
		bundle.putSerializable("level", level);
		final LevelResultFragment fragment = new LevelResultFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);

		// Each interface is checked separately, so a host missing either one fails at attach time
		// with a RuntimeException rather than later on a null listener.
		if (context instanceof OnMenuSelectedListener)
		{
			listener = (OnMenuSelectedListener) context;
		}
		else
		{
			throw new RuntimeException(context.toString() + "must implement OnMenuSelectedListener");
		}

		if (context instanceof OnGamesAPIRequestListener)
		{
			listenerLeaderBoard = (OnGamesAPIRequestListener) context;
		}
		else
		{
			throw new RuntimeException(context.toString() + "must implement OnGamesAPIRequestListener");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		level = (Level) bundle.getSerializable("level");

		// Only a passed level with a score above 1 is submitted, so a score of exactly 1 or any
		// failed run never reaches the leaderboard. The result comes back to
		// onScoreSubmittedResult on this fragment.
		if (level!=null && level.isLevelPassed())
		{
			if (level.getScore()>1)
			{
				listenerLeaderBoard.onScoreSubmitted(level, this);
			}
		}
	}
	
	/**
	 * Set once the completion sound has been scheduled, so a view recreated for the same fragment
	 * instance does not play it again.
	 */
	private boolean isInit = false;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.level_result_layout, container, false);

		MyButton levelResultShowClassementBtn = view.findViewById(R.id.level_result_show_classement);
		MyButton levelResultShowMenuBtn = view.findViewById(R.id.level_result_show_menu);
		MyButton levelResultRetryBtn = view.findViewById(R.id.level_result_retry);
		MyButton levelResultNextLevelBtn = view.findViewById(R.id.level_result_next_level);

		TextView titreTv = view.findViewById(R.id.level_result_titre);
		TextView objectifTv = view.findViewById(R.id.level_result_objectif);
		TextView reponsesTv = view.findViewById(R.id.level_result_reponses_text);
		TextView justificationTv = view.findViewById(R.id.level_result_reponses);
		scoreTv = view.findViewById(R.id.level_result_score);
		scoreCommentTv = view.findViewById(R.id.level_result_score_comment);
		myBestScoreTv = view.findViewById(R.id.level_result_my_best_score);
		bestScoreTv = view.findViewById(R.id.level_result_best_score);

		// INVISIBLE rather than GONE keeps the line's space, so the layout does not shift when the
		// best score arrives.
		if (bestScore==0)
		{
			bestScoreTv.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Reuses the callback to render the cached value with an empty source; it passes
			// through the same activity and detach guards.
			onBestScoreReceived("", bestScore);
		}

		// Always asks again, even with a cached value, so the displayed best is refreshed.
		listenerLeaderBoard.requestBestScore(level, this);

		if (level instanceof LevelRandom)
		{
			objectifTv.setVisibility(View.GONE);
		}
		else
		{
			objectifTv.setText(String.format(getString(R.string.required_answers_n), level.getNbAnswerRequired()));
		}

		titreTv.setText(LevelManager.getTitreLongLevel(getContext(), level));

		// ----------------- Reponses ----------

		final int goodAnswers = level.getNbGoodAnswer();
		// Three wordings: none, one, or a formatted count; for example 7 good answers fills the
		// n_bonnes_reponses text with 7.
		if (goodAnswers==0)
		{
			justificationTv.setText(R.string.no_good_answer);
		}
		else if (goodAnswers==1)
		{
			justificationTv.setText(R.string.one_good_answer);
		}
		else
		{
			justificationTv.setText(String.format(getString(R.string.n_bonnes_reponses), level.getNbGoodAnswer()));
		}

		scoreTv.setText(String.format(getString(R.string.score_n), level.getScore()));

		levelResultShowClassementBtn.bind(getString(R.string.leaderboards), R.drawable.ic_ranking, "", 0);
		levelResultShowMenuBtn.bind(getString(R.string.menu), R.drawable.ic_menu, "", 0);
		levelResultRetryBtn.bind(getString(R.string.retry), R.drawable.ic_retry, "", 0);
		levelResultNextLevelBtn.bind(getString(R.string.next), R.drawable.ic_play, "", 0);

		if (level.categorie== Level.Categorie.RANDOM)
		{
			reponsesTv.setVisibility(View.GONE);
		}
		else if (!level.isLevelPassed())
		{
			reponsesTv.setText(R.string.level_failed);
		}
		else
		{
			LevelManager.notifyLevelPassed(getContext(), level);


			reponsesTv.setText(R.string.congratulations);

			// The sound is posted 300 ms later on a Handler bound to the calling thread's looper;
			// getContext is read when the Runnable runs, not now.
			if (!isInit) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Utils.playSound(getContext(), R.raw.level_complete);
					}
				}, 300);
			}

			isInit = true;
		}

		// Checked only for passed levels; the same stored record then feeds the personal-best line
		// below.
		if (level.isLevelPassed() &&  LevelManager.isNewRecord(getContext(), level))
		{
			new_record(LevelManager.getRecord(getContext(), level));
		}

		// ---------------- Record perso -------
		if (LevelManager.hasRecord(getContext(), level))
		{
			myBestScoreTv.setText(String.format(getString(R.string.my_best_score_n), LevelManager.getRecord(getContext(), level) ));
		}
		else
		{
			myBestScoreTv.setVisibility(View.GONE);
		}

		// A null next level decides both where the menu button leads and whether the next button
		// is shown.
		final Level nextLevel = LevelManager.getNextLevel(level);

		levelResultShowMenuBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (nextLevel == null)
				{
					listener.showMainMenu();
				}
				else
				{
					showMenu();
				}
			}
		});



		// The next button is shown only when a next level exists and LevelManager reports it
		// unlocked; this check runs after notifyLevelPassed above.
		if (nextLevel==null)
		{
			levelResultNextLevelBtn.setVisibility(View.GONE);
		}
		else if (LevelManager.isUnlocked(getContext(), nextLevel))
		{
			levelResultNextLevelBtn.setVisibility(View.VISIBLE);

			levelResultNextLevelBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					launchLevel(nextLevel);
				}
			});
		}
		else
		{
			levelResultNextLevelBtn.setVisibility(View.GONE);
		}
		
		levelResultShowClassementBtn.setVisibility(listenerLeaderBoard.hasLeaderBoard(level)?View.VISIBLE:View.GONE);

		levelResultShowClassementBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				listenerLeaderBoard.requestLeaderBoard(level);
			}
		});

		// Retry starts a fresh copy rather than the finished object; a random level is copied
		// through its own constructor so it stays a LevelRandom.
		levelResultRetryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (level instanceof LevelRandom)
				{
					launchLevel(new LevelRandom((LevelRandom) level));
				}
				else
				{
					launchLevel(new Level(level));
				}
			}
		});


		return view;
	}
	
	private void showMenu()
	{
		listener.showMenuPrecedent();
	}

	private void launchLevel(Level level) {

		listener.onLevelSelected(level);
	}

	private void new_record(long record)
	{
		isNewRecord = true;

		clignotte(scoreTv);
		clignotte(myBestScoreTv);
	}
	
	/**
	 * Blinks a view from full to 30% opacity in 300 ms cycles, repeated 40 times after a 500 ms
	 * delay, about 12.8 seconds in all (500 + 41 × 300). Any running animation is cancelled first.
	 * A view blinked twice, as scoreTv can be by new_record and then by a world best, restarts
	 * instead of stacking.
	 */
	private void clignotte(View view)
	{

		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.30f);
		alpha.setInterpolator(new AccelerateInterpolator());
		alpha.setDuration(300);
		alpha.setRepeatCount(40);
		alpha.setStartOffset(500);
		
		if (view.getAnimation()!=null)
		{
			view.getAnimation().cancel();
			view.clearAnimation();
		}
		
		view.startAnimation(alpha);
	}


	/**
	 * Set in onDetach and never cleared; the leaderboard callbacks check it before touching views.
	 */
	private boolean isDetached;

	@Override
	public void onDetach()
	{
		super.onDetach();

		isDetached = true;
	}

	/**
	 * Leaderboard callbacks are asynchronous and may arrive after the activity finished or the
	 * fragment detached. Views are touched only after both guards. The widest time span is checked
	 * first, so only the broadest new best is shown.
	 */
	@Override
	public void onScoreSubmittedResult(ScoreSubmissionData data)
	{
		// Fragment is not attached any more
		if (getActivity()==null || getActivity().isFinishing()) return;

		if (isDetached) return;

		if (data.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME).newBest)
		{
			scoreCommentTv.setText(R.string.world_best);
			clignotte(scoreTv);
			clignotte(scoreCommentTv);

			clignotte(bestScoreTv);

			// After a new all-time best, the leaderboard best is requested again so the best-score
			// line can show the new value.
			listenerLeaderBoard.requestBestScore(level, this);

		}
		else if (data.getScoreResult(LeaderboardVariant.TIME_SPAN_WEEKLY).newBest)
		{
			scoreCommentTv.setText(R.string.week_best);
			clignotte(scoreTv);
			clignotte(scoreCommentTv);

		}
		else if (data.getScoreResult(LeaderboardVariant.TIME_SPAN_DAILY).newBest)
		{
			scoreCommentTv.setText(R.string.today_best);

			clignotte(scoreTv);
			clignotte(scoreCommentTv);
		}
	}

	@Override
	public void onBestScoreReceived(String source, long bestScore)
	{
		// Fragment is not attached any more
		if (getActivity()==null || getActivity().isFinishing()) return;

		if (isDetached) return;

		// Cached so a later onCreateView can show it straight away.
		this.bestScore = bestScore;

		bestScoreTv.setVisibility(View.VISIBLE);
		bestScoreTv.setText(String.format(getString(R.string.best_score_n), bestScore));
	}
}
