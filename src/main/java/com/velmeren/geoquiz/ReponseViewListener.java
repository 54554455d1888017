/*
 * Lets an answer view mark itself right or wrong, and reset.
 */
package com.velmeren.geoquiz;

public interface ReponseViewListener {

    void setAnswerBackGround(boolean goodAnswer);

    void initBackground();

}
