/*
 * Fills the two hooks of QuestionNomNomFragment: the answer country's capital as the main text,
 * and a country's name as the label for any country passed in. getInstance puts the QuestionPays
 * in the arguments under "qp", and both overrides read the inherited qp field.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.View;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;

public class QuestionCapitalNomFragment extends QuestionNomNomFragment implements View.OnClickListener{

    public static QuestionCapitalNomFragment getInstance(QuestionPays qp){
        QuestionCapitalNomFragment fragment = new QuestionCapitalNomFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getMainNom() {
        return qp.paysReponse.capitale;
    }

    @Override
    String getNom(Pays p) {
        return p.nom;
    }
}
