/*
 * Builds and caches the level list for each pair of continent code and category. It also answers
 * progression questions over those lists: next and previous level, final level, unlock rules and
 * completion counts. Every other method reaches levels through getAllLevels, which returns the
 * same cached list for an equal descriptor, so callers share the same Level objects. Pass flags
 * and best scores live in the private "prefs" SharedPreferences, under keys built from continent,
 * category name and level number. Titles and leaderboard ids are resolved from string resources
 * chosen by continent code and category.
 */
package com.velmeren.geoquiz.object;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velmeren.geoquiz.R;
import com.velmeren.geoquiz.geo.PaysLoader;
import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.object.Level.Categorie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LevelManager
{
	/**
	 * Key for the level cache. The continent may be null, which stands for the world set, so
	 * equals and hashCode both accept null and two null continents with the same category match.
	 */
	static class LevelDescriptor
	{
		String continent;
		Categorie categorie;

		public LevelDescriptor(String continent, Categorie categorie)
		{
			this.continent = continent;
			this.categorie = categorie;
		}

		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof LevelDescriptor))
				return false;
			LevelDescriptor other = (LevelDescriptor) o;
			return categorie == other.categorie && (continent == null ? other.continent == null : continent.equals(other.continent));
		}

		@Override
		public int hashCode()
		{
			return Arrays.hashCode(new Object[]{continent, categorie});
		}
	}
	
	/**
	 * Created on the first store in getAllLevels and then kept for the life of the process;
	 * nothing here clears it.
	 */
	private static HashMap<LevelDescriptor, ArrayList<Level>> mHashContinentListeLevel;
	
	/**
	 * Returns null past the end of the set. Example: in a set numbered 0 to 5, level 5 gives 6 >
	 * 5, so the result is null.
	 */
	public static Level getNextLevel(Level level)
	{
		if (level.numero + 1 > getAllLevels(level.continent, level.categorie).size() - 1)
			return null;
		return getAllLevels(level.continent, level.categorie).get(level.numero + 1);
	}
	
	/**
	 * A set with a single level, such as the world or the "909" set, makes its only level final.
	 */
	public static boolean isFinalLevel(Level level)
	{
		return getNextLevel(level) == null;
	}
	
	/**
	 * Level 0 has no predecessor and yields null; isUnlocked short-circuits on numero 0, so that
	 * null never reaches isPassed.
	 */
	public static Level getPreviousLevel(Level level)
	{
		if (level.numero - 1 < 0)
			return null;
		return getAllLevels(level.continent, level.categorie).get(level.numero - 1);
	}
	
	public static String getTitreLongLevel(Context context, Level level)
	{
		// LevelRandom levels get a master title for their region, and an unmatched continent code
		// yields an empty string. Other levels are formatted with the continent and category
		// names, plus the one-based level number unless the level is final.
		if (level instanceof LevelRandom)
		{
			if (level.continent == null)
				return context.getString(R.string.world_master_level);
			else if ("903".equals(level.continent))
				return context.getString(R.string.africa_master_level);
			else if ("908".equals(level.continent))
				return context.getString(R.string.europa_master_level);
			else if ("909".equals(level.continent))
				return context.getString(R.string.oceania_master_level);
			else if ("935".equals(level.continent))
				return context.getString(R.string.asia_master_level);
			else if ("9045".equals(level.continent))
				return context.getString(R.string.america_master_level);
			
			else
				return "";
		}
		else if (isFinalLevel(level))
			return String.format(context.getString(R.string.conti_cat_final_level), context.getString(PaysLoader.getStringIdContinent(context, level.continent)), context.getString(getCategorieStringId(level.categorie)));
		else
			return String.format(context.getString(R.string.conti_cat_level_n), context.getString(PaysLoader.getStringIdContinent(context, level.continent)), context.getString(getCategorieStringId(level.categorie)), level.numero + 1);
	}
	
	/**
	 * Level numbers are zero-based, so numero 2 is shown as level 3.
	 */
	public static String getTitreCourtLevel(Context context, Level level)
	{
		if (isFinalLevel(level))
			return context.getString(R.string.final_level);
		else
			return String.format(context.getString(R.string.level_n), level.numero + 1);
	}
	
	/**
	 * Categories not listed fall through to 0, which is not a usable resource id.
	 */
	public static int getCategorieStringId(Categorie categorie)
	{
		switch (categorie)
		{
		case FLAGS:
			return R.string.flags;
		case CAPITALS:
			return R.string.capitals;
		case LOCATOR:
			return R.string.maps;
		case CAPITALS_FLAG:
			return R.string.flags_and_capitals;
		case FLAG_CAPITALS:
			return R.string.capitals_and_flags;
		case LOCATOR_FLAG:
			return R.string.maps_flags;
		case RANDOM:
			return R.string.master;
			
		default:
			return 0;
		}
	}
	
	/**
	 * The first level of every set is always open. Any other level opens once the level before it
	 * in the same set is passed.
	 */
	public static boolean isUnlocked(Context context, Level level)
	{
		return level.numero == 0 || isPassed(context, getPreviousLevel(level));
	}
	
	/**
	 * A category with no prerequisites is open. Otherwise every prerequisite must be finished
	 * across all continents and the world.
	 */
	public static boolean isCategorieUnlocked(Context context, Categorie categorie)
	{
		Categorie[] tabCat = getNeededCategorie(categorie);
		if (tabCat == null)
			return true;
		for (Categorie cat : tabCat)
			if (!isCategorieFinished(context, cat))
				return false;
		return true;
	}
	
	/**
	 * Builds a new array on each call; null means the category has no prerequisites.
	 */
	public static Categorie[] getNeededCategorie(Categorie categorie)
	{
		switch (categorie)
		{
		case FLAGS:
		case CAPITALS:
		case LOCATOR:
			return null;
		case CAPITALS_FLAG:
			return new Categorie[] {Categorie.FLAGS, Categorie.CAPITALS};
		case FLAG_CAPITALS:
			return new Categorie[] {Categorie.FLAGS, Categorie.CAPITALS};
		case LOCATOR_FLAG:
			return new Categorie[] {Categorie.FLAGS, Categorie.LOCATOR};
		case RANDOM:
			return new Categorie[] {Categorie.FLAGS, Categorie.CAPITALS, Categorie.LOCATOR, Categorie.LOCATOR_FLAG, Categorie.CAPITALS_FLAG};
		default:
			return null;
		}
	}
	
	/**
	 * Compares passed and total counts, both summed over every continent from PaysLoader plus the
	 * world set, so the category is finished only when all of its levels everywhere are passed.
	 */
	public static boolean isCategorieFinished(Context context, Categorie categorie)
	{
		return getNbLevelPassed(context, categorie) == getNbLevelTotal(categorie);
	}
	
	/**
	 * A LevelRandom counts as passed without reading storage, which also makes the RANDOM category
	 * count as finished.
	 */
	public static boolean isPassed(Context context, Level level)
	{
		if (level instanceof LevelRandom)
			return true;
		SharedPreferences prefs = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		return prefs.getBoolean(getKeyPassed(level), false);
	}
	
	/**
	 * Returns the stored best score, or 0 when none was ever saved.
	 */
	public static long getRecord(Context context, Level level)
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		return prefs.getLong(getKeyRecord(level), 0);
	}
	
	private static String getKeyRecord(Level level)
	{
		return "record_" + getLevelString(level);
	}
	
	private static String getKeyStars(Level level)
	{
		return "stars_" + getLevelString(level);
	}
	
	private static String getKeyPassed(Level level)
	{
		return "passed_" + getLevelString(level);
	}
	
	private static String getStringCat(Categorie cat)
	{
		return cat.name();
	}
	
	/**
	 * Builds a key suffix such as "908_FLAGS_2". For the world set, the null continent is
	 * concatenated as the text "null".
	 */
	private static String getLevelString(Level level)
	{
		return level.continent + "_" + getStringCat(level.categorie) + "_" + level.numero;
	}
	
	/**
	 * A stored 0 cannot be told apart from having no record.
	 */
	public static boolean hasRecord(Context context, Level level)
	{
		return getRecord(context, level) != 0;
	}
	
	/**
	 * A higher score counts as better, and a winning score is written as a side effect. Example:
	 * with 120 stored, a score of 120 returns false and writes nothing, while 150 stores 150 and
	 * returns true. With no stored record, any score is stored.
	 */
	public static boolean isNewRecord(Context context, Level level)
	{
		if (hasRecord(context, level) && getRecord(context, level) >= level.getScore())
			return false;
		
		setRecord(context, level, level.getScore());
		return true;
	}
	
	private static void setLevelPassed(Context context, Level level)
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		prefs.edit().putBoolean(getKeyPassed(level), true).apply();
	}
	
	private static void setRecord(Context context, Level level, long record)
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		prefs.edit().putLong(getKeyRecord(level), record).apply();
	}
	
	/**
	 * Returns six categories in a fixed order; FLAG_CAPITALS is not among them.
	 */
	public static ArrayList<Categorie> getListeCategories()
	{
		ArrayList<Categorie> listeCat = new ArrayList<>();
		listeCat.add(Categorie.LOCATOR);
		listeCat.add(Categorie.CAPITALS);
		listeCat.add(Categorie.FLAGS);
		listeCat.add(Categorie.CAPITALS_FLAG);
		listeCat.add(Categorie.LOCATOR_FLAG);
		listeCat.add(Categorie.RANDOM);
		return listeCat;
	}
	
	/**
	 * Builds the list on first request and caches it, so later calls return the same ArrayList
	 * instance and any change to it is seen by every caller.
	 */
	public static ArrayList<Level> getAllLevels(String continent, Categorie categorie)
	{
		LevelDescriptor descriptor = new LevelDescriptor(continent, categorie);
		if (mHashContinentListeLevel != null && mHashContinentListeLevel.get(descriptor) != null)
			return mHashContinentListeLevel.get(descriptor);
		
		ArrayList<Level> listeLevel = new ArrayList<>();
		ArrayList<Float> difficultes = new ArrayList<>();
		// The difficulty steps decide how many levels a set has: one for the world and for "909",
		// four for "9045", and six for any other continent.
		if (continent == null)
			difficultes.add(4F);
		else if ("909".equals(continent)) //Oceanie
			difficultes.add(4F);
		else if ("9045".equals(continent)) //Amerique
		{
			difficultes.add(1F);
			difficultes.add(2F);
			difficultes.add(3F);
			difficultes.add(4F);
		}
		else
		{
			difficultes.add(1F);
			difficultes.add(1.5F);
			difficultes.add(2F);
			difficultes.add(2.5F);
			difficultes.add(3F);
			difficultes.add(4F);
		}
		
		int index = 0;
		
		// World levels ask for 20 countries instead of 10; a level of difficulty 4 asks for
		// Integer.MAX_VALUE countries.
		int nbRequest = 10;
		if (continent == null)
			nbRequest = 20;
		
		// Each difficulty becomes one level, numbered consecutively from 0, so the last level has
		// difficulty 4 and an unbounded question count. Example: "908" with FLAGS gives levels 0
		// to 5, where five levels ask for 10 countries and the last asks for Integer.MAX_VALUE.
		if (categorie == Categorie.FLAGS)
			for (float difficulte : difficultes)
				listeLevel.add(new Level(index++, QuestionPays.Type.FLAG_NOM, continent, difficulte, categorie, difficulte == 4 ? Integer.MAX_VALUE : nbRequest));
		else if (categorie == Categorie.CAPITALS)
			for (float difficulte : difficultes)
				listeLevel.add(new Level(index++, QuestionPays.Type.NOM_CAPITAL, continent, difficulte, categorie, difficulte == 4 ? Integer.MAX_VALUE : nbRequest));
		else if (categorie == Categorie.CAPITALS_FLAG)
			for (float difficulte : difficultes)
				listeLevel.add(new Level(index++, QuestionPays.Type.CAPITAL_FLAG, continent, difficulte, categorie, difficulte == 4 ? Integer.MAX_VALUE : nbRequest));
		else if (categorie == Categorie.FLAG_CAPITALS)
			for (float difficulte : difficultes)
				listeLevel.add(new Level(index++, QuestionPays.Type.FLAG_CAPITAL, continent, difficulte, categorie, difficulte == 4 ? Integer.MAX_VALUE : nbRequest));
		else if (categorie == Categorie.LOCATOR)
			for (float difficulte : difficultes)
				listeLevel.add(new Level(index++, QuestionPays.Type.LOCATOR_NOM, continent, difficulte, categorie, difficulte == 4 ? Integer.MAX_VALUE : nbRequest));
		else if (categorie == Categorie.LOCATOR_FLAG)
			for (float difficulte : difficultes)
				listeLevel.add(new Level(index++, QuestionPays.Type.LOCATOR_FLAG, continent, difficulte, categorie, difficulte == 4 ? Integer.MAX_VALUE : nbRequest));
		else if (categorie == Categorie.RANDOM)
		{
			// The world master run gets two lives and a continent master run gets one; a RANDOM
			// set holds only this single LevelRandom.
			int nbVies = 2;
			if (continent != null)
			{
				nbVies = 1;
			}
			listeLevel.add(new LevelRandom(continent, nbVies));
		}
		if (mHashContinentListeLevel == null)
			mHashContinentListeLevel = new HashMap<>();
		mHashContinentListeLevel.put(descriptor, listeLevel);
		return listeLevel;
	}
	
	/**
	 * Only RANDOM levels and final levels have a leaderboard; others return 0. The resource name
	 * is assembled as leaderboard_, then region, then category, for example
	 * "leaderboard_europa_flags" for the final FLAGS level of "908". It is resolved at runtime,
	 * and getIdentifier returns 0 when no such string exists.
	 */
	public static int getLeaderBoardStringId(Context context, Level level)
	{
		StringBuilder name = new StringBuilder("leaderboard_");
		if (level.categorie == Categorie.RANDOM || isFinalLevel(level))
		{
			if (level.continent == null)
				name.append("world_");
			else if ("903".equals(level.continent))
				name.append("africa_");
			else if ("908".equals(level.continent))
				name.append("europa_");
			else if ("909".equals(level.continent))
				name.append("oceania_");
			else if ("935".equals(level.continent))
				name.append("asia_");
			else if ("9045".equals(level.continent))
				name.append("america_");
		}
		else
			return 0;
		
		switch (level.categorie)
		{
		case CAPITALS:
			name.append("capitals");
			break;
		case CAPITALS_FLAG:
			name.append("capitals_and_flags");
			break;
		case FLAGS:
			name.append("flags");
			break;
		case FLAG_CAPITALS:
			name.append("flags_and_capitals");
			break;
		case LOCATOR:
			name.append("map");
			break;
		case LOCATOR_FLAG:
			name.append("flags_and_maps");
			break;
		case RANDOM:
			name.append("master");
			break;
		default:
			break;
		}
		return context.getResources().getIdentifier(name.toString(), "string", context.getPackageName());
	}
	
	private static boolean isLastLevelPassed(Context context, String continent, Categorie categorie)
	{
		ArrayList<Level> listeLevel = getAllLevels(continent, categorie);
		return isPassed(context, listeLevel.get(listeLevel.size() - 1));
	}
	
	/**
	 * Counts passed levels within one set by reading the passed flag of each of its levels.
	 */
	public static int getNbLevelPassed(Context context, String continent, Categorie categorie)
	{
		int passed = 0;
		for (Level level : getAllLevels(continent, categorie))
		{
			if (isPassed(context, level))
				passed++;
		}
		return passed;
	}
	
	/**
	 * Sums over every continent from PaysLoader plus the world set, the same scope that
	 * getNbLevelTotal uses.
	 */
	public static int getNbLevelPassed(Context context, Categorie categorie)
	{
		int passed = 0;
		for (String continent : PaysLoader.getListeContinent())
			passed += getNbLevelPassed(context, continent, categorie);
		
		//Ajout du world
		passed += getNbLevelPassed(context, null, categorie);
		return passed;
	}
	
	public static int getNbLevelTotal(String continent, Categorie categorie)
	{
		return getAllLevels(continent, categorie).size();
	}
	
	public static int getNbLevelTotal(Categorie categorie)
	{
		int total = 0;
		for (String continent : PaysLoader.getListeContinent())
			total += getNbLevelTotal(continent, categorie);
		
		//Ajout du world
		total += getNbLevelTotal(null, categorie);
		return total;
	}
	
	/**
	 * Writes the passed flag only the first time. LevelRandom levels are never written, since
	 * isPassed already reports them as passed.
	 */
	public static void notifyLevelPassed(Context context, Level level)
	{
		if (!isPassed(context, level))
			setLevelPassed(context, level);
	}
}
