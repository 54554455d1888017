package com.velmeren.geoquiz;

/**
 * Interface de callback selection d'une réponse
 */

public interface AnswerListener {

    /**
     * Called once an answer is chosen; LevelActivity ignores rep and reads the outcome from its
     * current question.
     */
    void onAnswer(String rep);

}
