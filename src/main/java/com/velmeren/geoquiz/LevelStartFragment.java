/*
 * Shows a level before play: its title, and either the question count and required answers or, for
 * a random level, the open-ended rules. It also shows the player's stored record and, when the
 * level has a leaderboard, the leaderboard best. The level comes in serialized through newInstance
 * and is read in onCreate, which also notes whether it is a LevelRandom. The host activity must
 * implement both listener interfaces; it starts the level and answers best-score requests later
 * through onBestScoreReceived.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.LevelManager;
import com.velmeren.geoquiz.object.LevelRandom;
import com.velmeren.geoquiz.view.MyButton;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

public class LevelStartFragment extends Fragment	implements ScoreListener
{
	private TextView bestLeaderScoreTv;
	private OnMenuSelectedListener listener;
	private OnGamesAPIRequestListener listenerLeaderBoard;
	/**
	 * Last leaderboard best received; zero means none yet, and as a field it survives a rebuilt
	 * view.
	 */
	private long bestScore;

	private Level level;
	private LevelRandom levelRandom;
	private boolean isRandom;


	public static LevelStartFragment newInstance(Level level)
	{
		final Bundle bundle = new Bundle();
		bundle.putSerializable("level", level);
		final LevelStartFragment fragment = new LevelStartFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);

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

		// The random case is decided once here, so onCreateView only reads isRandom.
		if (level instanceof LevelRandom)
		{
			isRandom = true;
			levelRandom = (LevelRandom) level;
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.level_start_layout, container, false);

		MyButton playBtn = view.findViewById(R.id.level_start_button);
		MyButton classementBtn = view.findViewById(R.id.level_start_button_classement);
		TextView titreTv = view.findViewById(R.id.level_start_titre);
		TextView nbQuestionsTv = view.findViewById(R.id.level_start_nb_questions);
		TextView myBestScoreTv = view.findViewById(R.id.level_start_mybestscore);
		bestLeaderScoreTv = view.findViewById(R.id.level_start_best_leader_score);
		TextView objectifTv = view.findViewById(R.id.level_start_required_answer);

		titreTv.setText(LevelManager.getTitreLongLevel(getContext(), level));

		// Random levels have no fixed question count or answer target; they run until a mistake
		// is made with no heart left.
		if (isRandom)
		{
			nbQuestionsTv.setText(getString(R.string.answer_as_much_as_you_can));
			objectifTv.setText(getString(R.string.level_first_mistake));
		}
		else
		{
			nbQuestionsTv.setText(String.format(getString(R.string.n_questions), level.listQuestion.size()));
			objectifTv.setText(String.format(getString(R.string.required_answers_n), level.getNbAnswerRequired()));
		}

		playBtn.bind(getString(R.string.play), R.drawable.ic_play, "", 0);
		classementBtn.bind(getString(R.string.leaderboards), R.drawable.ic_ranking, "", 0);

		if (LevelManager.hasRecord(getContext(), level))
		{
			myBestScoreTv.setText(String.format(getString(R.string.my_best_score_n), LevelManager.getRecord(getContext(), level) ));
		}
		else
		{
			// INVISIBLE keeps the record line's space when the player has no record yet.
			myBestScoreTv.setVisibility(View.INVISIBLE);
		}

		// The leaderboard button and best score appear only for levels with a leaderboard;
		// otherwise both are GONE and no best score is requested.
		if (listenerLeaderBoard.hasLeaderBoard(level))
		{
			classementBtn.setVisibility(View.VISIBLE);

			classementBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					listenerLeaderBoard.requestLeaderBoard(level);
				}
			});

			// A cached best is shown at once through the callback, then a fresh value is
			// requested.
			if (bestScore != 0)
			{
				onBestScoreReceived("", bestScore);
			}
			else
			{
				bestLeaderScoreTv.setVisibility(View.INVISIBLE);
			}

			listenerLeaderBoard.requestBestScore(level, this);
		}
		else
		{
			classementBtn.setVisibility(View.GONE);
			bestLeaderScoreTv.setVisibility(View.GONE);
		}



		classementBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listenerLeaderBoard.requestLeaderBoard(level);
			}
		});

		playBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Play hands the same level object to the host, which starts it.
				listener.onLevelStart(level);
			}
		});

		return view;


	}

	/**
	 * Nothing is submitted from this screen; the method only satisfies ScoreListener.
	 */
	@Override
	public void onScoreSubmittedResult(ScoreSubmissionData data)
	{

	}

	@Override
	public void onBestScoreReceived(String leaderBoardId, long bestScore)
	{
		// Results that arrive after the activity is gone or finishing are dropped; otherwise the
		// value is cached and shown.
		if (getActivity()==null || getActivity().isFinishing()) return;
				bestLeaderScoreTv.setVisibility(View.VISIBLE);
				this.bestScore = bestScore;
				bestLeaderScoreTv.setText(String.format(getString(R.string.best_score_n), bestScore)) ;

	}
}
