/*
 * Shows the answer country's locator image above four flag buttons, one per proposed country.
 * getInstance passes the question as the "qp" argument, onCreate reads it back, and onCreateView
 * uses it to fill the four image buttons and record them in listeView in proposition order. The
 * base QuestionPaysFragment then tags and wires those buttons in onViewCreated and handles clicks.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.view.ImageReponseView;
import com.velmeren.geoquiz.view.ReponseView;

import java.util.ArrayList;

public class QuestionLocatorFlagFragment extends QuestionPaysFragment implements View.OnClickListener {

    private ImageReponseView image1;
    private ImageReponseView image2;
    private ImageReponseView image3;
    private ImageReponseView image4;
    QuestionPays qp;
    AnswerListener listener;
    private ArrayList<ReponseView> listeView;

    /**
     * Factory that stores the question under "qp" in the arguments Bundle, which the framework
     * keeps when it recreates the fragment, so onCreate can always read it back.
     */
    public static QuestionLocatorFlagFragment getInstance(QuestionPays qp) {
        QuestionLocatorFlagFragment fragment = new QuestionLocatorFlagFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    QuestionPays getQuestionPays() {
        return qp;
    }

    @Override
    ArrayList<ReponseView> getListView() {
        return listeView;
    }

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qp = (QuestionPays)getArguments().getSerializable("qp");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_locator_flag, container,false);
        ImageView locator = view.findViewById(R.id.qlf_locator);
        image1 = view.findViewById(R.id.qlf_rep1);
        image2 = view.findViewById(R.id.qlf_rep2);
        image3 = view.findViewById(R.id.qlf_rep3);
        image4 = view.findViewById(R.id.qlf_rep4);
        // Only four flag slots exist, so at least four propositions are required, and any
        // proposition after the fourth gets no button.
        image1.setImage(qp.listePropositionsPays.get(0).getImageId());
        image2.setImage(qp.listePropositionsPays.get(1).getImageId());
        image3.setImage(qp.listePropositionsPays.get(2).getImageId());
        image4.setImage(qp.listePropositionsPays.get(3).getImageId());
        // The locator comes from paysReponse rather than from a proposition, so it shows the
        // country being asked about.
        locator.setImageResource(qp.paysReponse.locatorId);
        listeView = new ArrayList<>();
        listeView.add(image1);
        listeView.add(image2);
        listeView.add(image3);
        listeView.add(image4);
        return view;
    }
}
