/*
 * Adds to Question a list of proposed answer items to choose from.
 */
package com.velmeren.geoquiz.object;

import java.util.ArrayList;

public abstract class QuestionList extends Question
{
	public abstract ArrayList<? extends Item> getListePropositions();
}
