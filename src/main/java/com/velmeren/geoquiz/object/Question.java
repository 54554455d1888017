/*
 * Base for questions that judge an answer, with or without a given string.
 */
package com.velmeren.geoquiz.object;

public abstract class Question
{
	public abstract boolean isGoodAnswer(String pays);
	
	public abstract boolean isGoodAnswer();
}
