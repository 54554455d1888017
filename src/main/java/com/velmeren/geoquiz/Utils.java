/*
 * Static helpers for the letter-puzzle tiles, sound playback, and the sound on/off preference
 * stored in the "prefs" SharedPreferences.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class Utils {
    /**
     * Returns the word's non-space characters plus filler characters taken in order from the extra
     * words, with spaces and apostrophes removed, all shuffled. The target count is the word's
     * length without spaces and apostrophes, raised to 20 if lower and otherwise rounded up to an
     * even number. Filling stops at that target or when the extras run out. Example: "FRANCE" has
     * 6 letters, so the target is 20 and up to 14 filler characters are added.
     */
    public static ArrayList<String> getListeLettre(String mot, ArrayList<String> listeSupplementaire) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < mot.length(); i++) {
            if (!" ".equals(String.valueOf(mot.charAt(i)))) {
                result.add(String.valueOf(mot.charAt(i)));
            }
        }
        StringBuilder textSupplementaire = new StringBuilder();
        for (String s : listeSupplementaire) {
            String mot_traite = s.replace(" ", "");
            mot_traite = mot_traite.replace("'", "");
            textSupplementaire.append(mot_traite);
        }
        String motSupplementaire = textSupplementaire.toString();
        int nb_lettres = mot.replace(" ","").replace("'","").length();
        if (nb_lettres <= 20) {
            // Au minimum 20 lettres affichées
            nb_lettres = 20;
        } else {
            if (nb_lettres % 2 != 0) {
                // Cahque ligne fait un nombre de lettres égales
                nb_lettres++;
            }
        }
        int i = 0;
        if (result.size() < nb_lettres) {
            do {
                // On rajoute des lettres supplémentaires si besoin
                result.add(String.valueOf(motSupplementaire.charAt(i)));
                i++;
            } while (i < motSupplementaire.length() && result.size() < nb_lettres);
        }
        //On mélange la liste des lettres
        Collections.shuffle(result);
        return result;

    }

    public static void playSound(Context context, int sound) {
        if (context != null && isSound(context) ) {
            // Each call creates its own MediaPlayer and releases it when playback completes.
            MediaPlayer player = MediaPlayer.create(context, sound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            player.start();
        }
    }

    public static boolean isSound(Context context) {
        // Sound is on by default when the preference has never been set.
        return context.getSharedPreferences("prefs",Context.MODE_PRIVATE).getBoolean("sound",true);
    }

    public static void setSound(Context context, boolean isSound) {
        context.getSharedPreferences("prefs",Context.MODE_PRIVATE).edit().putBoolean("sound",isSound).apply();
    }
}
