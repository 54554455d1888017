/*
 * Builds the category menu with one MyButton per category that LevelManager lists. Unlocked
 * buttons show levels passed out of total and forward clicks to the host activity through
 * OnMenuSelectedListener. Locked buttons show a padlock and, on click, play a sound and show a
 * toast naming the prerequisite categories not yet finished. The host must implement
 * OnMenuSelectedListener or attaching fails.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmeren.geoquiz.object.Level.Categorie;
import com.velmeren.geoquiz.object.LevelManager;
import com.velmeren.geoquiz.object.LevelRandom;
import com.velmeren.geoquiz.view.MyButton;

public class MenuCategorieFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, set in onAttach.
     */
    private OnMenuSelectedListener levelListener;

    public MenuCategorieFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMenuSelectedListener)
            levelListener = (OnMenuSelectedListener) context;
        else
            throw new RuntimeException(context.toString() + "must implement OnMenuSelectedListener");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_layout, container, false);
        ((TextView) view.findViewById(R.id.menu_titre)).setText(R.string.app_name);

        LinearLayout linearLayout = view.findViewById(R.id.menu_linear_layout);

        for (Categorie cat : LevelManager.getListeCategories()) {
            MyButton button = new MyButton(getContext());
            int icon = R.drawable.ic_play;
            String text = "";
            int background = 0;
            //si déverouillé, afficher le nombre de niveau terminé
            if (LevelManager.isCategorieUnlocked(getContext(), cat)) {
                int nbLevelPassed = LevelManager.getNbLevelPassed(getContext(), cat);
                int nbLevelTotal = LevelManager.getNbLevelTotal(cat);
                // The RANDOM category gets no "n of n" text and keeps the play icon.
                if (cat != Categorie.RANDOM) {
                    text = String.format(getString(R.string.n_sur_n), nbLevelPassed, nbLevelTotal);
                    // The check icon appears only when every level is passed, for example 10 of
                    // 10.
                    icon = nbLevelPassed == nbLevelTotal ? R.drawable.ic_check : R.drawable.ic_play;
                }

                button.setTag(cat);
                button.setOnClickListener(this);
            } else {
                //sinon afficher le cadena et gérer les Toast pendant le onClick
                icon = R.drawable.ic_padlock;
                background = R.drawable.back_locked_button;
                button.setOnClickListener(OnLockedClickListener);
            }
            button.bind(getString(LevelManager.getCategorieStringId(cat)), icon, text, background);
            // The tag is set for both branches, and the locked-click listener depends on it to
            // know which category was pressed.
            button.setTag(cat);
            linearLayout.addView(button, button.getDefaultLinearLayoutParams());
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // A Categorie tag opens the continent menu through the host; a LevelRandom tag selects
        // that level directly.
        if (v.getTag() instanceof Categorie)
            levelListener.onCategorieLevelSelected((Categorie) v.getTag());
        else if (v.getTag() instanceof LevelRandom)
            levelListener.onLevelSelected((LevelRandom) v.getTag());
    }

    private View.OnClickListener OnLockedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof Categorie) {
                Categorie cat = (Categorie) view.getTag();
                if (cat == Categorie.RANDOM) {
                    Toast.makeText(getContext(), getString(R.string.finish_all_to_unlock), Toast.LENGTH_LONG).show();
                } else {
                    //cat require this categories to unlock
                    Categorie[] categorieNeeded = LevelManager.getNeededCategorie(cat);
                    StringBuilder strCat = new StringBuilder();
                    if (categorieNeeded != null) {
                        boolean isFirst = true;
                        for (Categorie c : categorieNeeded) {
                            if (!LevelManager.isCategorieFinished(getContext(), c)) {
                                if (!isFirst)
                                    strCat.append(", ");
                                strCat.append(getString(LevelManager.getCategorieStringId(c)));
                                isFirst = false;
                            }
                        }
                        Toast.makeText(getContext(), String.format(getString(R.string.finish_c_cat_to_unlock), strCat.toString()), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // The error sound plays on every locked click, even when no toast appears.
            Utils.playSound(getContext(), R.raw.pas_bien2);
        }
    };
}
