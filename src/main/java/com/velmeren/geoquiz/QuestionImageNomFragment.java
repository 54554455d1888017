/*
 * Shows one image and up to six text answer buttons, filling each button with a subclass-chosen
 * string for the matching proposed country. onCreate reads the question from the fragment
 * arguments, and onCreateView builds listeView in proposition order. The base QuestionPaysFragment
 * then uses listeView in onViewCreated to tag and wire the buttons, so that order must match
 * listePropositionsPays. Subclasses supply only getNom for the button text and getImageId for the
 * image.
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

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.view.ReponseView;
import com.velmeren.geoquiz.view.TextReponseView;

import java.util.ArrayList;

public abstract class QuestionImageNomFragment extends QuestionPaysFragment implements View.OnClickListener {
    private TextReponseView nomPays1;
    private TextReponseView nomPays2;
    private TextReponseView nomPays3;
    private TextReponseView nomPays4;
    private TextReponseView nomPays5;
    private TextReponseView nomPays6;
    /**
     * Question read from the "qp" argument in onCreate; onCreateView and the subclasses'
     * getImageId read it, so they depend on onCreate having run first.
     */
    QuestionPays qp;
    AnswerListener listener;
    private ArrayList<ReponseView> listeView;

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

    abstract String getNom(Pays pays);
    abstract int getImageId();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one used by the subclasses' getInstance factories.
        qp = (QuestionPays)getArguments().getSerializable("qp");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_image_nom, container,false);
        ImageView image = view.findViewById(R.id.qin_image_pays);
        nomPays1 = view.findViewById(R.id.qin_rep1);
        nomPays2 = view.findViewById(R.id.qin_rep2);
        nomPays3 = view.findViewById(R.id.qin_rep3);
        nomPays4 = view.findViewById(R.id.qin_rep4);
        nomPays5 = view.findViewById(R.id.qin_rep5);
        nomPays6 = view.findViewById(R.id.qin_rep6);
        // The first four slots are always filled, so the question needs at least four
        // propositions.
        nomPays1.setText(getNom(qp.listePropositionsPays.get(0)));
        nomPays2.setText(getNom(qp.listePropositionsPays.get(1)));
        nomPays3.setText(getNom(qp.listePropositionsPays.get(2)));
        nomPays4.setText(getNom(qp.listePropositionsPays.get(3)));
        listeView = new ArrayList<>();
        listeView.add(nomPays1);
        listeView.add(nomPays2);
        listeView.add(nomPays3);
        listeView.add(nomPays4);
        // A fifth proposition fills slot five; with only four, the whole qin_layout3 container is
        // hidden instead. Example: 4 propositions give a listeView of 4 entries, and 6 give 6.
        if (qp.listePropositionsPays.size() > 4) {
            nomPays5.setText(getNom(qp.listePropositionsPays.get(4)));
            listeView.add(nomPays5);
        } else {
            view.findViewById(R.id.qin_layout3).setVisibility(View.GONE);
        }

        // With exactly five propositions, nomPays6 stays out of listeView and is hidden.
        if (qp.listePropositionsPays.size() > 5) {
            nomPays6.setText(getNom(qp.listePropositionsPays.get(5)));
            listeView.add(nomPays6);
        } else {
            nomPays6.setVisibility(View.GONE);
        }

        // Both subclasses take the image from qp.paysReponse, so the picture shows the country
        // being asked about rather than any one button's country.
        image.setImageResource(getImageId());

        return view;
    }


}
