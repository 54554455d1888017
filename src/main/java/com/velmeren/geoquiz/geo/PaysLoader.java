/*
 * Loads countries once from a semicolon-separated asset into a shared static list, then picks
 * countries for a level and answer choices for a question. getListPays triggers loading lazily,
 * but getListePropositions and getListPaysContinent read the cache directly, so initListePays must
 * have run first. A level's continent and difficulty decide which countries become questions. For
 * each question, choices are drawn from the countries nearest the answer on the same continent,
 * the answer is added, and the order is shuffled.
 */
package com.velmeren.geoquiz.geo;

import android.content.Context;
import android.location.Location;

import com.velmeren.geoquiz.object.Level;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaysLoader {
    private final static String FILE_PAYS = "code_pays_capitales.csv";

    /**
     * Shared by every caller; it is null until initListePays runs, and each later call rebuilds it
     * from scratch.
     */
    private static ArrayList<Pays> mListePays;
    /**
     * Distinct continent codes in the order first seen while loading.
     */
    private static ArrayList<String> mListeContinents;

    /**
     * Returns a shuffled selection of countries for the level, loading the cache on first use.
     */
    public static ArrayList<Pays> getListPays(Context context,Level level) {
        if (mListePays == null) {
            initListePays(context);
        }

        ArrayList<Pays> listeToReturn = new ArrayList<>();

        // The copy matters because with a null continent getListPaysContinent returns the cache
        // itself, which the shuffle would otherwise reorder.
        ArrayList<Pays> listPaysContinent = new ArrayList<>(getListPaysContinent(level.continent,1,3));
        Collections.shuffle(listPaysContinent);

        // From difficulty 4 up, every matching country is returned and nbRequest is ignored.
        if(level.difficulte >= 4) {
            return listPaysContinent;
        }
        else if(level.difficulte % 1 == 0) { //Difficulté entière (1,2 ou 3)
            // A whole-number difficulty such as 2.0 takes up to nbRequest countries of exactly
            // that difficulty.
            addPaysToList(listPaysContinent,listeToReturn,(int)level.difficulte,level.nbRequest);
        } else { //Sinon on prend la moitié pays de la lvl inférieur et la seconde moitié de la lvl supérieur
            // For 1.5 with nbRequest 10, up to 5 difficulty-1 countries are added, then
            // difficulty-2 countries until the list holds 10 in total, because maxSize is checked
            // against the whole target list.
            int nbRequestDiff = level.nbRequest/2;
            int difficulteInf = (int) level.difficulte;
            int difficulteSup =  (int) level.difficulte + 1;

            addPaysToList(listPaysContinent,listeToReturn,difficulteInf,nbRequestDiff);
            addPaysToList(listPaysContinent,listeToReturn,difficulteSup,level.nbRequest);
        }

        // The second shuffle mixes the lower-difficulty and upper-difficulty blocks together.
        Collections.shuffle(listeToReturn);

        return listeToReturn;
    }

    /**
     * Appends countries of exactly this difficulty in list order and stops once listToAdd holds
     * maxSize entries in total. The check runs after each add, so a list already at maxSize still
     * gains one match. Fewer are added if not enough countries match.
     */
    private static void addPaysToList(ArrayList<Pays> originalList,ArrayList<Pays> listToAdd,int difficulty,int maxSize) {
        for(Pays pays : originalList) {
            if(pays.difficulte != difficulty) {
                continue;
            }
            listToAdd.add(pays);
            if(listToAdd.size() >= maxSize) {
                return;
            }
        }
    }

    /**
     * Builds the choices for one question: the answer plus nbRequestProp-1 countries sampled from
     * those nearest to it.
     */
    public static ArrayList<Pays> getListePropositions(final Pays rep,QuestionPays question,String continent,Pays paysExclu, float difficulty) {
        ArrayList<Pays> listePays;
        int diff_min,diff_max;
        if(difficulty < 4) {
            // At exactly 3, only difficulty-3 countries compete as choices.
            if(difficulty == 3) {
                diff_min = 3;
                diff_max = 3;
            } else if(difficulty == 4 && !"909".equals(continent)) {
                diff_min = rep.difficulte;
                diff_max = rep.difficulte + 1;
            } else {
                // Other difficulties below 4 draw from difficulties 1 to 3.
                diff_min = 1;
                diff_max = 3;
            }
            // The copy keeps the removals and sort below off the shared cache, which is returned
            // as is when the continent is null.
            listePays = new ArrayList<>(getListPaysContinent(continent,diff_min,diff_max));
        } else {
            listePays = new ArrayList<>(getListPaysContinent(continent,1,3));
        }


        // remove relies on Pays.equals, so the answer and the excluded country are matched by
        // code, and only the first match is dropped.
        listePays.remove(rep);
        if(paysExclu != null) {
            listePays.remove(paysExclu);
        }

        // Sorts ascending by distance from the answer in metres, using Location.distanceBetween. A
        // country with latitude 0 gets Float.MAX_VALUE and sorts after all located ones.
        Collections.sort(listePays, new Comparator<Pays>() {
            @Override
            public int compare(Pays o1, Pays o2) {
                float[] results = new float[1];
                float distance1 = Float.MAX_VALUE,distance2 = Float.MAX_VALUE;
                if(o1.lat != 0) {
                    Location.distanceBetween(rep.lat,rep.lng,o1.lat,o1.lng,results);
                    distance1 = results[0];
                }
                if(o2.lat != 0) {
                    Location.distanceBetween(rep.lat,rep.lng,o2.lat,o2.lng,results);
                    distance2 = results[0];
                }
                //On trie par distance du pays de réponse
                if (distance1 == distance2)
                    return 0;
                return distance2 > distance1 ? -1 : 1;
            }
        });

        //On conserve seulement les pays les plus proches (en fonction de la difficulté)
        ArrayList<Pays> listePaysProche = new ArrayList<>(listePays.subList(0,(int)Math.min(listePays.size(),question.getNbRequestProp()+(5-difficulty)*2)));
        //On mélange les proposition
        Collections.shuffle(listePaysProche);

        // The pool kept above is nbRequestProp + (5 - difficulty) * 2 nearest countries. For
        // example, 4 choices keep the 12 nearest at difficulty 1 and the 8 nearest at difficulty
        // 3. From that shuffled pool, nbRequestProp-1 are taken here. If fewer remain, subList
        // throws IndexOutOfBoundsException.
        listePays = new ArrayList<>(listePaysProche.subList(0,question.getNbRequestProp()-1));
        // The answer is added after sampling so it is always present, and the reshuffle hides its
        // position.
        listePays.add(rep);

        //On les remélange
        Collections.shuffle(listePays);

        return listePays;
    }

    /**
     * Filters the cache by continent code and an inclusive difficulty range. A null continent
     * returns the cache itself, unfiltered by difficulty, so callers must copy it before changing
     * it. The method fails if initListePays has not run.
     */
    private static ArrayList<Pays> getListPaysContinent(String continent,int difficulty_min,int difficulty_max) {
        if(continent == null) {
            return mListePays;
        }
        ArrayList<Pays> listePays = new ArrayList<>();
        for(Pays pays : mListePays) {
            if (continent.equals(pays.codeContinent) &&
                (difficulty_min <= pays.difficulte) &&
                (pays.difficulte <= difficulty_max)) {
                listePays.add(pays);
            }
        }
        return listePays;
    }

    /**
     * Looks up a string resource named "R" followed by the continent code, using 900 when the
     * continent is null. getIdentifier returns 0 when no such resource exists.
     */
    public static int getStringIdContinent(Context context,String continent) {
        if (continent == null) {
            continent = "900";
        }
        return context.getResources().getIdentifier("R" + continent, "string", context.getPackageName());
    }

    /**
     * Builds a new array of the fixed continent codes on each call.
     */
    public static String[] getListeContinent() {
        return new String[] {
            "903",
            "935",
            "9045",
            "908",
            "909"
        };
    }


    /*
    Initialisation de la liste des pays.
     */
    public static void initListePays(Context context) {
        BufferedReader reader = null;

        // Both lists are replaced, so calling this again reloads everything. An IOException is
        // swallowed, which leaves the lists holding whatever was read so far.
        mListePays = new ArrayList<>();
        mListeContinents = new ArrayList<>();
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE_PAYS)));

            String ligne = reader.readLine(); // Skip header row
            String[] values;

            while((ligne = reader.readLine()) != null) {
                // The limit keeps empty fields and caps the split at 11. Column 1 is the continent
                // code, 3 the resource key, 5 the area, 6 and 7 the coordinates, and 8 the
                // difficulty. Too few fields raises an uncaught ArrayIndexOutOfBoundsException.
                values = ligne.split(";",11);

                //Lecture du nom du continent et du nom du pays
                //Si le continent est vide, on ne traite pas le pays
                String countryName = null;
                if (values[1].length() == 0) {
                    continue;
                }

                if (values[3].length() > 0) {
                    countryName = values[3];
                }

                //Si le nom du pays à charger est vide on ne rajoute pas le pays
                if(countryName == null) {
                    continue;
                }
                // The name string uses the key as is and the capital string prefixes it with
                // capital_. The flag_gd_ and locator_ drawables use the key in lowercase.
                int countryNameId = context.getResources().getIdentifier(countryName,"string",context.getPackageName());
                int cityNameId = context.getResources().getIdentifier("capital_"+countryName,"string",context.getPackageName());
                String strFlag = String.format("flag_gd_%s",countryName.toLowerCase());
                String strLocator = String.format("locator_%s",countryName.toLowerCase());
                int imageFlagId = context.getResources().getIdentifier(strFlag,"drawable",context.getPackageName());
                int imageLocatorId = context.getResources().getIdentifier(strLocator,"drawable",context.getPackageName());
                int difficulty = 0;

                // Si une ressource n'existe pas pour ce pays on ne le rajoute pas.
                if(imageFlagId == 0 || countryNameId == 0 || imageLocatorId == 0 || cityNameId == 0) {
                    continue;
                }

                // A non-numeric difficulty leaves 0, which falls outside the 1 to 3 range that
                // continent filtering keeps.
                try {
                    difficulty = Integer.parseInt(values[8]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Rajout du continent à la liste des continents
                if(!mListeContinents.contains(values[1])) {
                    mListeContinents.add(values[1]);
                }

               // Création de l'objet pays et rajout à la liste des pays.
                Pays pays = new Pays(context.getString(countryNameId),imageFlagId,imageLocatorId,countryName,values[1],context.getString(cityNameId),difficulty);

                // Area and coordinates are optional, and a bad value is logged while the field
                // stays 0.
                try {
                    pays.setArea(Double.parseDouble(values[5]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Both numbers are parsed before setLatLng runs, so one bad value leaves both at 0
                // and the country counts as unlocated.
                try {
                    pays.setLatLng(Double.parseDouble(values[6]),Double.parseDouble(values[7]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mListePays.add(pays);
            }

        } catch (IOException e) {
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

        }

    }
}
