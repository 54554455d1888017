/*
 * Builds a menu for one quiz category with one button per continent and a final world button, and
 * forwards button presses to the hosting activity. newInstance packs the category into the
 * arguments, onCreate reads it back, and onAttach requires the activity to implement
 * OnMenuSelectedListener. Each button carries its target in its view tag. The tag is a Level when
 * there is one level to launch, otherwise the continent string. onClick turns the tag into either
 * a level launch or a request to open that continent's level list.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmeren.geoquiz.geo.PaysLoader;
import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.LevelManager;
import com.velmeren.geoquiz.object.LevelRandom;
import com.velmeren.geoquiz.view.MyButton;

import java.util.ArrayList;

public class MenuContinentFragment extends Fragment implements View.OnClickListener {
    private Level.Categorie categorie;
    public static final String KEY_CATEGORIE = "categorie";
    private OnMenuSelectedListener levelListener;

    public static MenuContinentFragment newInstance(Level.Categorie categorie) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_CATEGORIE, categorie);
        MenuContinentFragment fragment = new MenuContinentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance, so this
        // line depends on that factory having been used.
        categorie = (Level.Categorie) getArguments().getSerializable(KEY_CATEGORIE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMenuSelectedListener){
            levelListener = (OnMenuSelectedListener) context;
        }else{
            throw new RuntimeException(context.toString() + "must implement OnMenuSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_layout,container, false) ;
        LinearLayout linearLayout = v.findViewById(R.id.menu_linear_layout);
        ((TextView)v.findViewById(R.id.menu_titre)).setText(R.string.select_continent);

        MyButton mb;
        int imageId;
        String continentString;

        // Counts the continents whose levels are all passed in this category; the world button
        // unlocks only when this count reaches the number of continents.
        int nbLevelPassedTotal = 0;

        for (String continent:PaysLoader.getListeContinent()){
            mb = new MyButton(getContext());

            continentString = getString(PaysLoader.getStringIdContinent(getContext(),continent));

            mb.setOnClickListener(this);
            String detail = "";
            // RANDOM has no progress shown here: its buttons get no n/m detail and always use the
            // play icon.
            if (categorie != Level.Categorie.RANDOM) {
                int nbLevelPassed = LevelManager.getNbLevelPassed(getContext(), continent, categorie);
                int nbLeveltotal = LevelManager.getNbLevelTotal(continent, categorie);

                // A continent is complete when passed equals total: 3 of 3 shows a check and adds
                // one to nbLevelPassedTotal, 2 of 3 shows play; a continent with 0 levels also
                // counts as complete since 0 equals 0.
                if (nbLevelPassed == nbLeveltotal) {
                    imageId = R.drawable.ic_check;
                    nbLevelPassedTotal++;
                } else {
                    imageId = R.drawable.ic_play;
                }
                detail = String.format(getString(R.string.n_sur_n), nbLevelPassed, nbLeveltotal);
                // s'il n'y a qu'un niveau, on associe directement le niveau au bouton
                if (nbLeveltotal == 1) {
                    mb.setTag(LevelManager.getAllLevels(continent, categorie).get(0));
                } else {
                    // With several levels the tag is the continent name, so onClick asks the host
                    // to open that continent's level menu instead of starting a level.
                    mb.setTag(continent);
                }
            } else {
                imageId = R.drawable.ic_play;
                //TODO attention dans le cas ou il n'y a pas de pays dans un continent ?
                mb.setTag(LevelManager.getAllLevels(continent, Level.Categorie.RANDOM).get(0));
            }
            mb.bind(continentString, imageId, detail, 0);

            linearLayout.addView(mb, mb.getDefaultLinearLayoutParams());
        }

        mb = new MyButton(getContext());

        // A null continent is how this class asks LevelManager for the levels of all continents
        // together, used for the world button below.
        ArrayList<Level> allLevels = LevelManager.getAllLevels(null, categorie);

        // on affiche le bouton monde
        if (categorie == Level.Categorie.RANDOM) {
            continentString = getString(R.string.world);
            // pour random, cela veut dire que tous les continents sont débloqués
            mb.setTag(allLevels.get(0));
            imageId = R.drawable.ic_play;
            mb.bind(continentString, imageId, "", 0);
            mb.setOnClickListener(this);

        } else {
            // pour les autres categorie, on regarde s'il y a autant de continent passés
            // que le nombre total
            if (nbLevelPassedTotal == PaysLoader.getListeContinent().length) {
                // on débloque le bouton
                continentString = getString(R.string.world);
                // Progress for the world entry itself, again queried with a null continent.
                int nbLevelPassed = LevelManager.getNbLevelPassed(getContext(), null, categorie);
                int nbLevelTotal = LevelManager.getNbLevelTotal(null, categorie);
                if (nbLevelPassed == nbLevelTotal) {
                    imageId = R.drawable.ic_check;
                } else {
                    imageId = R.drawable.ic_play;
                }
                mb.bind(continentString, imageId, String.format(getString(R.string.n_sur_n), nbLevelPassed, nbLevelTotal), 0);
                mb.setOnClickListener(this);
            } else {
                // on bloque le bouton
                continentString = getString(R.string.world);
                // Locked world button: padlock icon, locked background, and a press only plays a
                // sound.
                mb.bind(continentString, R.drawable.ic_padlock, "", R.drawable.back_locked_button);
                mb.setOnClickListener(OnLockedClickListener);
            }
        }
        // S'il n'y a qu'un seul niveau dans la liste on associe le niveau au bouton
        if (allLevels.size() == 1) {
            // Runs after every branch, so a world entry with a single level launches it directly;
            // otherwise an unlocked non-random world button keeps a null tag and onClick reports a
            // null continent, matching the null used above for all continents.
            mb.setTag(allLevels.get(0));
        }

        // on ajoute le bouton à la liste
        linearLayout.addView(mb, mb.getDefaultLinearLayoutParams());
        return v;
    }

    /**
     * Assigned when the fragment is constructed, so it exists before onCreateView attaches it; it
     * ignores the pressed view and only plays the failure sound.
     */
    private View.OnClickListener OnLockedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.playSound(getContext(),R.raw.pas_bien2);
        }
    };

    @Override
    public void onClick(@NonNull View v) {
        // The tag set in onCreateView decides the action: a Level, random or not, is launched, and
        // anything else is passed on as a continent name.
        Object o = v.getTag();
        if (o instanceof LevelRandom) {
            levelListener.onLevelSelected((Level) v.getTag());
        } else if (o instanceof Level) {
            levelListener.onLevelSelected((Level) v.getTag());
        } else {
            levelListener.onCategorieContinentSelected(categorie, (String) v.getTag());
        }
    }
}
