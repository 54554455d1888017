/*
 * Locator-image question whose buttons show country names: the base class displays
 * qp.paysReponse.locatorId and labels each button with the proposed country's nom, which is also
 * the tag compared on click.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.View;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;

public class QuestionLocatorNomFragment extends QuestionImageNomFragment implements View.OnClickListener {

    public static QuestionLocatorNomFragment getInstance(QuestionPays qp) {
        QuestionLocatorNomFragment fragment = new QuestionLocatorNomFragment();
        Bundle args = new Bundle();
        args.putSerializable("qp",qp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getNom(Pays pays) {
        return pays.nom;
    }

    @Override
    int getImageId() {
        return qp.paysReponse.locatorId;
    }



}
