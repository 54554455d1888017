/*
 * Tracks one quiz level: its settings, the ordered questions, a cursor over them, and the level's
 * duration. The cursor starts at -1, so getNextQuestion must run before getCurrentQuestion.
 * setListQuestion must run before any method that reads listQuestion. Scoring sums per-question
 * scores and turns the results into a pass flag and a star rating.
 */
package com.velmeren.geoquiz.object;

import com.velmeren.geoquiz.geo.QuestionPays;

import java.io.Serializable;
import java.util.ArrayList;

public class Level implements Serializable{
    public String continent;
    public Categorie categorie;
    public int currentQuestion;
    public int nbRequest;
    private QuestionPays.Type type;
    public float difficulte;
    public ArrayList<QuestionPays> listQuestion;
    private long timeStart;
    public long totalTime;
    public int numero;
    public enum Categorie {FLAGS,LOCATOR,CAPITALS,LOCATOR_FLAG,CAPITALS_FLAG,FLAG_CAPITALS,RANDOM}

    public Level (int idLevel,QuestionPays.Type type,String continent,float difficulte,Categorie categorie,int nbRequest) {
        this.type = type;
        this.difficulte = difficulte;
        this.continent = continent;
        this.numero = idLevel;
        this.categorie = categorie;
        this.nbRequest = nbRequest;

        // -1 means no question has been served yet, and the first getNextQuestion moves the cursor
        // to 0.
        currentQuestion = -1;

    }

    public QuestionPays.Type getTypeQuestion() {
        return type;
    }
    /**
     * Above difficulty 1, the listed types get 6 choices. NOM_FLAG, CAPITAL_FLAG and LOCATOR_FLAG,
     * and every type at difficulty 1 or lower, get 4.
     */
    public int getNbProp(QuestionPays.Type type) {
        if(difficulte > 1) {
            switch (type) {
                case CAPITAL_NOM:
                case NOM_CAPITAL:
                case FLAG_NOM:
                case FLAG_CAPITAL:
                case LOCATOR_NOM:
                    return 6;
            }
        }
        return 4;
    }

    public void start() {
        timeStart = System.currentTimeMillis();
    }

    public void stop() {
        totalTime = System.currentTimeMillis() - timeStart;
    }

    public int getNbGoodAnswer() {
        int nbGoodAnswer = 0;
        for(QuestionPays question : listQuestion) {
            if(question.isGoodAnswer()) {
                nbGoodAnswer++;
            }
        }
        return nbGoodAnswer;
    }

    public void setListQuestion(ArrayList<QuestionPays> listQuestion) {
        this.listQuestion = listQuestion;
    }

    /**
     * Copies only the settings; questions, cursor and timing start fresh.
     */
    public Level(Level lvl) {
        this(lvl.numero,lvl.type,lvl.continent,lvl.difficulte,lvl.categorie,lvl.nbRequest);
    }

    public long getScore() {
        long score = 0;
        for(QuestionPays question : listQuestion) {
            score += question.getFinalScore();
        }
        return score;
    }

    /**
     * A perfect level earns 3 stars only when the total exceeds 1200 per question. For example, 10
     * questions need more than 12000 points, which means an average time bonus above 200. Any
     * wrong answer on a passed level gives 1 star.
     */
    public int getNStar(){
        long score = getScore();
        if(!isLevelPassed()) {
            return 0;
        } else if(listQuestion.size() > getNbGoodAnswer()) {
            return 1;
        } else if(score > (long)1200 * listQuestion.size()) {
            return 3;
        } else {
            return 2;
        }
    }

    public boolean isLevelPassed() {
        return getNbGoodAnswer() >= getNbAnswerRequired();
    }
    public int getNbAnswerRequired() {
        // With a continent a tenth of the answers may be wrong, and without one a twentieth,
        // rounded down. For example, 15 questions require 14 right with a continent and all 15
        // without.
        return continent != null ? listQuestion.size()-listQuestion.size()/10 : listQuestion.size()-listQuestion.size()/20;
    }

    public boolean hasNext() {
        return currentQuestion+1 < listQuestion.size();
    }

    public boolean isRunning() {
        // True between start and stop, because start sets timeStart and stop sets totalTime.
        return timeStart > 0 && totalTime == 0;
    }

    public QuestionPays getNextQuestion() {

        // Returns null once the last question has been served, leaving the cursor on it.
        if(hasNext() && currentQuestion <= listQuestion.size()-2) {
            return listQuestion.get(++currentQuestion);
        }
        return null;
    }

    public int getNbQuestions() {
        return listQuestion.size();
    }

    public QuestionPays getCurrentQuestion() {
        return listQuestion.get(currentQuestion);
    }
}
