/*
 * Locator-image question whose buttons show capitals: the base class displays
 * qp.paysReponse.locatorId and labels each button with the proposed country's capitale, while the
 * tag checked on click stays the country nom.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.View;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;

public class QuestionLocatorCapitalFragment extends QuestionImageNomFragment implements View.OnClickListener {

    public static QuestionLocatorCapitalFragment getInstance(QuestionPays qp) {
        QuestionLocatorCapitalFragment fragment = new QuestionLocatorCapitalFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getNom(Pays pays) {
        return pays.capitale;
    }

    @Override
    int getImageId() {
        return qp.paysReponse.locatorId;
    }



}
