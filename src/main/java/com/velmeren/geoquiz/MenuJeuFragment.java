/*
 * Lists every level of one category and continent as buttons, each marked locked, passed or
 * playable. A press on an unlocked button is sent to the host as a level selection. newInstance
 * stores both values in the arguments and onCreate reads them back. onAttach insists that the
 * activity implements OnMenuSelectedListener.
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

import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.LevelManager;
import com.velmeren.geoquiz.view.MyButton;

public class MenuJeuFragment extends Fragment implements View.OnClickListener{

    private String continent;
    private Level.Categorie categorie;
    private OnMenuSelectedListener levelListener;

    public static final String KEY_CONTINENT = "continent";
    public static final String KEY_CATEGORIE = "categorie";

    public static MenuJeuFragment newInstance(Level.Categorie categorie, String continent){
        Bundle args = new Bundle();
        args.putSerializable(KEY_CATEGORIE,categorie);
        args.putSerializable(KEY_CONTINENT,continent);
        MenuJeuFragment fragment = new MenuJeuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The continent was stored with putSerializable but is read back with getString, which
        // works because the Bundle holds the same String object under that key.
        continent = getArguments().getString(KEY_CONTINENT);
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
        ((TextView)v.findViewById(R.id.menu_titre)).setText(R.string.select_level);

        for (Level level: LevelManager.getAllLevels(continent,categorie)){
            MyButton mb = new MyButton(getContext());

            boolean unlocked = LevelManager.isUnlocked(getContext(),level);
            // Only unlocked buttons get a listener, so a locked level's button does nothing when
            // pressed and onClick never sees its tag.
            if (unlocked) {
                mb.setOnClickListener(this);
            }

            int imageId;
            // Locked gives a padlock whatever the pass state; unlocked and passed gives a check;
            // unlocked and not passed gives play.
            if (unlocked) {
                if (LevelManager.isPassed(getContext(),level)) {
                    imageId = R.drawable.ic_check;
                } else {
                    imageId = R.drawable.ic_play;
                }
            } else {
                imageId = R.drawable.ic_padlock;
            }

            String titre = LevelManager.getTitreCourtLevel(getContext(),level);
            // 0 keeps the default background, while locked levels get the locked background.
            int backId = unlocked ? 0: R.drawable.back_locked_button;
            mb.bind(titre, imageId, "", backId);

            mb.setTag(level);
            linearLayout.addView(mb, mb.getDefaultLinearLayoutParams());
        }
        return v;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Every button built above carries its Level in the tag, so this cast holds.
        levelListener.onLevelSelected((Level) v.getTag());
    }


}
