/*
 * Fills the two hooks of QuestionNomImageFragment: the answer country's capital as the main text,
 * and each country's image from getImageId. getInstance puts the QuestionPays in the arguments
 * under "qp", and the overrides read the inherited qp field.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.View;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;

public class QuestionCapitalFlagFragment extends QuestionNomImageFragment implements View.OnClickListener{

    public static QuestionCapitalFlagFragment getInstance(QuestionPays qp){
        QuestionCapitalFlagFragment fragment = new QuestionCapitalFlagFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getNom() {
        return qp.paysReponse.capitale;
    }

    @Override
    int getImageId(Pays p) {
        return p.getImageId();
    }
}
