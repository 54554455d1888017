/*
 * Fills the two hooks of QuestionImageNomFragment: the answer country's flag as the main image,
 * and a country's name as the label for any country passed in. getInstance puts the QuestionPays
 * in the arguments under "qp", and the overrides read the inherited qp field.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.View;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;

public class QuestionFlagNomFragment extends QuestionImageNomFragment implements View.OnClickListener{

    public static QuestionFlagNomFragment getInstance(QuestionPays qp){
        QuestionFlagNomFragment fragment = new QuestionFlagNomFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getImageId() {
        return qp.paysReponse.flagId;
    }

    @Override
    String getNom(Pays p) {
        return p.nom;
    }
}
