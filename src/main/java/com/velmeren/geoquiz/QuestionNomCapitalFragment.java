/*
 * Name-to-capital question: the main text is the answer country's nom and each button shows a
 * proposed country's capitale, while the base class still tags the buttons with the country nom
 * for answer checking.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.View;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;

public class QuestionNomCapitalFragment extends QuestionNomNomFragment implements View.OnClickListener {

    public static QuestionNomCapitalFragment getInstance(QuestionPays qp) {
        QuestionNomCapitalFragment fragment = new QuestionNomCapitalFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getMainNom() {
        return qp.paysReponse.nom;
    }

    @Override
    String getNom(Pays pays) {
        return pays.capitale;
    }



}
