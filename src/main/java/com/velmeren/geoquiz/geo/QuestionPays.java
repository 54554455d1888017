/*
 * Represents one multiple-choice question: the correct country, the question type, how many
 * choices to show, the chosen choices, the player's answer, and timing. An answer is correct when
 * it equals the country's display name, ignoring case. start and stop bracket the answer time,
 * which produces a speed bonus added to a 1000-point base for correct answers only.
 */
package com.velmeren.geoquiz.geo;

import com.velmeren.geoquiz.object.Item;
import com.velmeren.geoquiz.object.QuestionList;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionPays extends QuestionList implements Serializable{

    public Pays paysReponse;
    public ArrayList<Pays> listePropositionsPays;

    public String answer;
    private long tStart;
    private long tStop;
    private Type type;
    private int nbRequestProp;

    public static enum Type {NOM_FLAG,FLAG_NOM,LOCATOR_NOM,NOM_CAPITAL,CAPITAL_NOM,CAPITAL_FLAG,FLAG_CAPITAL,LOCATOR_FLAG}

    public QuestionPays(Pays paysReponse, Type type, int nbRequestProp) {
        this.paysReponse = paysReponse;
        this.type = type;
        this.nbRequestProp = nbRequestProp;
    }

    public int getNbRequestProp() {
        return nbRequestProp;
    }

    public Type getType() {
        return type;
    }

    public void setListePropositionsPays(ArrayList<Pays> listePropositionsPays) {
        this.listePropositionsPays = listePropositionsPays;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public boolean isGoodAnswer() {
        // Compares against the display name, not the code, and an unset answer counts as wrong.
        return answer != null && this.answer.toLowerCase().equals(paysReponse.nom.toLowerCase());
    }

    @Override
    public boolean isGoodAnswer(String response) {
        return response != null && response.toLowerCase().equals(paysReponse.nom.toLowerCase());
    }

    @Override
    public ArrayList<? extends Item> getListePropositions() {
        return listePropositionsPays;
    }

    public void start() {
        tStart = System.currentTimeMillis();
    }
    public void stop() {
        tStop = System.currentTimeMillis();
    }

    public long getTimeAnswer() {
        // Gives an elapsed time only after start and then stop have both run.
        return tStop-tStart;
    }

    /**
     * The bonus falls linearly from 990 at 0 ms to 0 at 4950 ms. For example, 2000 ms gives
     * (4950-2000)/5 = 590.
     */
    public long getTimeBonus() {
        return getTimeAnswer() < 4950 ? (4950-getTimeAnswer())/5 : 0;
    }

    public long getFinalScore() {

        return isGoodAnswer() ? 1000+getTimeBonus() : 0;
    }
}
