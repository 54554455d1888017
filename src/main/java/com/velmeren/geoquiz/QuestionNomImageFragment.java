/*
 * Shows a text prompt above four image answer buttons; subclasses choose the prompt through getNom
 * and each button's image through getImageId for its proposed country. onCreate reads the question
 * from the "qp" argument, and onCreateView then fills the buttons and builds listeView in
 * proposition order. QuestionPaysFragment relies on that order when it tags and wires the buttons
 * in onViewCreated.
 */
package com.velmeren.geoquiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.view.ImageReponseView;
import com.velmeren.geoquiz.view.ReponseView;

import java.util.ArrayList;

public abstract class QuestionNomImageFragment extends QuestionPaysFragment implements View.OnClickListener {

    private ImageReponseView image1;
    private ImageReponseView image2;
    private ImageReponseView image3;
    private ImageReponseView image4;
    QuestionPays qp;
    private ArrayList<ReponseView> listeView;


    abstract int getImageId(Pays pays);
    abstract String getNom();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qp = (QuestionPays)getArguments().getSerializable("qp");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_nom_image, container,false);
        TextView nomText = view.findViewById(R.id.qni_nom_pays);
        image1 = view.findViewById(R.id.qni_rep1);
        image2 = view.findViewById(R.id.qni_rep2);
        image3 = view.findViewById(R.id.qni_rep3);
        image4 = view.findViewById(R.id.qni_rep4);
        // Only four image slots exist, so the question needs at least four propositions, and any
        // proposition after the fourth is not shown.
        image1.setImage(getImageId(qp.listePropositionsPays.get(0)));
        image2.setImage(getImageId(qp.listePropositionsPays.get(1)));
        image3.setImage(getImageId(qp.listePropositionsPays.get(2)));
        image4.setImage(getImageId(qp.listePropositionsPays.get(3)));
        nomText.setText(getNom());
        // listeView is rebuilt on each onCreateView, so after the view is recreated it holds the
        // new button instances.
        listeView = new ArrayList<>();
        listeView.add(image1);
        listeView.add(image2);
        listeView.add(image3);
        listeView.add(image4);
        return view;
    }

    @Override
    QuestionPays getQuestionPays() {
        return qp;
    }

    @Override
    ArrayList<ReponseView> getListView() {
        return listeView;
    }
}
