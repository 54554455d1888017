/*
 * Base for the quiz question screens: subclasses build the answer views and expose them through
 * getListView, and expose the question through getQuestionPays. This class wires clicks, checks
 * the answer, plays feedback and reports to the host's AnswerListener after a delay. onViewCreated
 * tags each answer view with its proposed country's nom and starts the question, and the first
 * click stops the question and records the answer. Delayed steps check isPaused, and while the
 * fragment is paused they park themselves in pending until onResume posts them again.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.view.ReponseView;

import java.util.ArrayList;

public abstract class QuestionPaysFragment extends Fragment  implements View.OnClickListener{

    AnswerListener listener;
    /**
     * Set by the first click and never cleared, so each fragment instance accepts only one answer.
     */
    private boolean hasClicked;
    private boolean isPaused;
    /**
     * Holds at most one delayed step that fired while paused; a later one overwrites it.
     */
    private Runnable pending;

    abstract QuestionPays getQuestionPays();
    abstract ArrayList<ReponseView> getListView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AnswerListener) {
            listener = (AnswerListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement AnswerListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Every answer view's background is reset to its initial state on each resume.
        for (ReponseViewListener listener : getListView()) {
            listener.initBackground();
        }
        // A step that came due while paused runs now.
        if (pending != null)
            new Handler().post(pending);
        pending = null;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuestionPays qp = getQuestionPays();
        for (int iRep = 0; iRep < getListView().size(); iRep++) {
            ReponseView reponse = getListView().get(iRep);
            if (iRep < qp.listePropositionsPays.size()) {
                reponse.setOnClickListener(this);
                // The tag is the country nom, whatever text or image the view shows, and onClick
                // passes it to QuestionPays.setAnswer.
                reponse.setTag(qp.listePropositionsPays.get(iRep).nom);
            } else {
                reponse.setVisibility(View.GONE);
            }
        }

        qp.start();
    }

    void play(int resourceId){
        // getContext() returns null once the fragment is detached; playSound skips playback in
        // that case.
        Utils.playSound(getContext(), resourceId);
    }
    private void sendAnswer(final String rep) {
        // Example: a correct click calls listener.onAnswer about 600 ms later; a wrong click first
        // waits 1000 ms to mark the correct view, then another 600 ms, so about 1600 ms in all.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An answer that comes due while paused waits for onResume.
                if (isPaused) {
                    pending = this;
                    return;
                }
                listener.onAnswer(rep);
            }
        }, 600);

    }

    @Override
    public void onClick(View view) {
        if (!hasClicked && view instanceof ReponseView) {
            ReponseView reponseView = (ReponseView) view;
            hasClicked = true;
            final QuestionPays qp = getQuestionPays();
            final String rep = (String) view.getTag();
            qp.stop();
            qp.setAnswer(rep);
            if (qp.isGoodAnswer()) {
                play(R.raw.bien4);
                reponseView.setAnswerBackGround(true);
                sendAnswer(rep);
            } else {
                play(R.raw.pas_bien2);
                reponseView.setAnswerBackGround(false);
                // Show the correct answer before moving on
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPaused) {
                            pending = this;
                            return;
                        }
                        for (ReponseView rv : getListView()) {
                            boolean bonneReponse = qp.isGoodAnswer((String)rv.getTag());
                            if (bonneReponse) {
                                rv.setAnswerBackGround(true);
                                sendAnswer(rep);
                            }
                        }
                    }
                }, 1000);
            }


        }

    }


}
