/*
 * Name-to-flag question: the main text is the answer country's nom and each image button shows the
 * proposed country's getImageId() picture; the base class handles layout, tagging by nom and
 * clicks.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.View;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;

public class QuestionNomFlagFragment extends QuestionNomImageFragment implements View.OnClickListener {

    public static QuestionNomFlagFragment getInstance(QuestionPays qp) {
        QuestionNomFlagFragment fragment = new QuestionNomFlagFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getNom() {
        return qp.paysReponse.nom;
    }

    @Override
    int getImageId(Pays pays) {
        return pays.getImageId();
    }



}
