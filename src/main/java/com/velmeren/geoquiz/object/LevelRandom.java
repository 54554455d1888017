/*
 * Models a single master level that runs on lives. Each wrong answer reported through onError
 * removes one life, and hasNext ends the run once lives drop below zero or the base level runs out
 * of questions. It is always level 0 with difficulty 4, no fixed question type and an unbounded
 * question count, and it always reports itself as passed.
 */
package com.velmeren.geoquiz.object;

import com.velmeren.geoquiz.geo.QuestionPays;

import java.util.ArrayList;
import java.util.Random;

public class LevelRandom extends Level
{
	private static final QuestionPays.Type[] typeList = QuestionPays.Type.values();
	private static final Random random = new Random();
	
	private int nbViesInit = 0;
	private int nbVies = 0;
	
	private int lastRequestVieNum;
	private ArrayList<QuestionPays> initListQuestion;
	
	public LevelRandom(String continent, int nbVies)
	{
		super(0, null, continent, 4f, Categorie.RANDOM, Integer.MAX_VALUE);
		this.nbViesInit = nbVies;
		this.nbVies = nbVies;
	}
	
	/**
	 * Starts a fresh run with the original life count, not the current one.
	 */
	public LevelRandom(LevelRandom levelRandom)
	{
		this(levelRandom.continent, levelRandom.nbViesInit);
	}

	@Override
	public boolean hasNext()
	{
		// With one life, the run survives the first error (0 left) and ends at the second (-1).
		return getNbVies() >= 0 && super.hasNext();
	}
	
	public void onError()
	{
		nbVies--;
	}
	
	public int getNbVies()
	{
		return nbVies;
	}
	
	public int getNbViesInit()
	{
		return nbViesInit;
	}
	
	@Override
	public void setListQuestion(ArrayList<QuestionPays> listeQuestion)
	{
		this.initListQuestion = listeQuestion;
		super.setListQuestion(listeQuestion);
	}
	
	@Override
	public boolean isLevelPassed()
	{
		return true;
	}
}
