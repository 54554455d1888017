/*
 * Hosts the quiz menus as fragments in one container, builds a level's question list, launches
 * LevelActivity, and shows a result fragment when it returns. Menu fragments call back through
 * OnMenuSelectedListener: onLevelSelected builds the questions and shows the start screen,
 * onLevelStart launches the level with request code 1001, and onActivityResult swaps the start
 * screen for the result. Alongside this it handles Google sign-in and Play Games leaderboards,
 * caching best scores by leaderboard id in mHashLevelScores. It logs level events to Firebase
 * Analytics and shows interstitials unless the remove-ads flag, kept in SharedPreferences and
 * updated by billing callbacks, is set.
 */
package com.velmeren.geoquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmeren.geoquiz.geo.Pays;
import com.velmeren.geoquiz.geo.PaysLoader;
import com.velmeren.geoquiz.geo.QuestionPays;
import com.velmeren.geoquiz.geo.QuestionPays.Type;
import com.velmeren.geoquiz.object.Level;
import com.velmeren.geoquiz.object.Level.Categorie;
import com.velmeren.geoquiz.object.LevelManager;
import com.velmeren.geoquiz.object.LevelRandom;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements OnGamesAPIRequestListener, OnMenuSelectedListener, FragmentManager.OnBackStackChangedListener, ScoreListener, MyBilling.OnRemoveAdsListener {

    /**
     * Request code for the interactive sign-in intent; onActivityResult tells it apart from 1001
     * (level) and 1 (leaderboard screens).
     */
    public static final int RC_SIGN_IN = 1234;
    /**
     * These tags are used both as fragment tags and as back-stack entry names, which
     * removeTopFragments and showMainMenu compare against.
     */
    public static final String MAIN_MENU_TAG = "main_menu";
    public static final String PREF_BIENVENUE = "bienvenue";
    public static final String FRAGMENT_TAG_LEVEL_RESULT = "level_result";
    public static final String FRAGMENT_TAG_LEVEL_START = "level_start";
    /**
     * Counts levels started by this activity instance and is sent as the analytics index. The
     * post-increment means the first start logs 0 and its result logs 1.
     */
    private int nbPlay = 0;
    private OnSignInOutListener connectionListener;
    /**
     * Leaderboard id mapped to its best raw score. It stays null until getAllScores creates it, so
     * every reader checks for null first.
     */
    private HashMap<String, Long> mHashLevelScores;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * While set, onResume skips silent sign-in. It is set after the first interactive prompt or on
     * sign-out, and cleared by requestSignIn.
     */
    private boolean isAutoSignInDisabled;
    /**
     * In-memory copy of the "isRemoveAds" flag in the "ADS" preferences. It is read in onCreate
     * and written only by setRemoveAds.
     */
    private boolean isRemoveAds;
    /**
     * Counts showInterAd calls made while ads are enabled; every fourth one may show an
     * interstitial.
     */
    private long nbAdRequests;
    /**
     * Remains null when ads were already removed at startup, because initAds returns before
     * creating it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //remplie la liste des pays
        PaysLoader.initListePays(this);

        showMenuPrincipal();

        AppRater.appStart(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The flag must be read before initAds, which returns early when ads are removed.
        SharedPreferences preferences = getSharedPreferences("ADS", MODE_PRIVATE);
        isRemoveAds = preferences.getBoolean("isRemoveAds", false);
        initAds();

        //valider les achats utilisateurs
        MyBilling.getInstance().startBillingClient(this, this);

        //observer si les fragments sont tous refermés
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    private void updateUI() {
    }

    private void purchaseRemoveAds() {
        MyBilling.getInstance().purchaseRemoveAds(this);
    }

    /**
     * Creates a fresh cache and asks for the best score of every level in every category and
     * continent, passing this activity as listener. Answers arrive through onBestScoreReceived,
     * which fills the map. Levels without a leaderboard are dropped inside requestBestScore.
     */
    private void getAllScores() {
        mHashLevelScores = new HashMap<>();
        for (Categorie categorie : Categorie.values()) {
            for (String continent : PaysLoader.getListeContinent()) {
                List<Level> levels = LevelManager.getAllLevels(continent, categorie);
                for (Level l : levels)
                    requestBestScore(l, this);
            }
        }
    }

    @Override
    public void onBestScoreReceived(String leaderboard, long score) {
        mHashLevelScores.put(leaderboard, score);
    }


    /**
     * connection
     */
    private void signInSilent() {
        // If the last account already holds the games scopes, the listener is notified at once.
        // Otherwise a silent sign-in is tried.
        final GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null || !GoogleSignIn.hasPermissions(account, gso.getScopeArray())) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
            signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        if (connectionListener != null)
                            connectionListener.onSignIn();
                    } else if (!isAutoSignInDisabled) {
                        startSignInIntent();
                        isAutoSignInDisabled = true;
                    }
                    updateUI();
                }
            });
        } else if (connectionListener != null)
            connectionListener.onSignIn();
        updateUI();
    }

    public void signOut() {
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
        // revokeAccess withdraws the app's granted scopes rather than only signing out, so a later
        // sign-in asks for consent again.
        signInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (connectionListener != null)
                    connectionListener.onSignOut();
            }
        });
    }

    private void startSignInIntent() {
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
        Intent intent = signInClient.getSignInIntent();
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Maps the level's fields onto the standard SELECT_CONTENT parameters, all as strings. The
     * action is "Start" or "result", and the index is nbPlay at that moment.
     */
    public void addLevelEvent(Level level, String action, int index) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, level.categorie.name());
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, level.continent);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, level.numero + "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, action);
        bundle.putString(FirebaseAnalytics.Param.INDEX, index + "");
        bundle.putString(FirebaseAnalytics.Param.SCORE, level.getNbGoodAnswer() + "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries silent sign-in on every resume unless auto sign-in has been turned off.
        if (!isAutoSignInDisabled)
            signInSilent();
    }

    /**
     * Produces one question per country returned for the level, all of the level's single question
     * type. Each question gets the proposal count that the level gives for that type.
     */
    private ArrayList<QuestionPays> getListeQuestionPays(Level level) {
        ArrayList<Pays> listePays = new ArrayList<>(PaysLoader.getListPays(this, level));
        Type typeQuestion = level.getTypeQuestion();
        ArrayList<QuestionPays> questions = new ArrayList<>();

        for (Pays p : listePays) {
            questions.add(getQuestionPays(level, typeQuestion, p));
        }
        return questions;
    }

    private QuestionPays getQuestionPays(Level level, Type type, Pays pays) {
        return new QuestionPays(pays, type, level.getNbProp(type));
    }

    /**
     * Splits questions into one bucket per question type. Each country gets a freshly shuffled
     * type order and places one question in every bucket, so the result holds nbPays × nbTypes
     * questions. Example with countries A, B, C and types T1, T2: if A's order comes out [T2, T1],
     * bucket 0 gets A/T2 and bucket 1 gets A/T1. The final list is bucket 0 shuffled, then bucket
     * 1 shuffled. Each country thus appears once in each half, with a different type each time.
     */
    private ArrayList<QuestionPays> getListeQuestionRandom(LevelRandom level) {
        ArrayList<Pays> listePays = new ArrayList<>(PaysLoader.getListPays(this, level));
        List<Type> listeTypes = Arrays.asList(Type.values());
        int nbPays = listePays.size();
        int nbTypes = listeTypes.size();

        ArrayList<QuestionPays> questions = new ArrayList<>();
        SparseArray<ArrayList<QuestionPays>> listeQuestionsMelees = new SparseArray<>();

        //init listeQuestionMelees
        for (int j = 0; j < nbTypes; j++) {
            listeQuestionsMelees.put(j, new ArrayList<QuestionPays>());
        }

        for (int i = 0; i < nbPays; i++) {
            Pays p = listePays.get(i);
            // Shuffling the fixed-size Arrays.asList view works because shuffle only swaps
            // elements in place.
            Collections.shuffle(listeTypes);
            for (int j = 0; j < nbTypes; j++) {
                listeQuestionsMelees.get(j).add(getQuestionPays(level, listeTypes.get(j), p));
            }
        }

        //melanger pour chaque type de question
        for (int i = 0; i < nbTypes; i++) {
            Collections.shuffle(listeQuestionsMelees.get(i));
            questions.addAll(listeQuestionsMelees.get(i));
        }
        return questions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // Only a successful sign-in notifies the listener; a failure leaves the state
            // unchanged.
            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                if (connectionListener != null) {
                    connectionListener.onSignIn();
                }
            }
        } else
        //retour niveau
        if (requestCode == 1001) {

            //si retour apres touche back, popBackStack
            removeTopFragments();

            //retour entietere
            if (resultCode == RESULT_OK) {
                // A RESULT_OK return is expected to carry the played Level under KEY_LEVEL.
                Level level = (Level) data.getSerializableExtra(LevelActivity.KEY_LEVEL);
                //interstitiel
                showInter();
                // nbPlay was already incremented at start, so the result event logs the count
                // including this play.
                addLevelEvent(level, "result", nbPlay);

                //afficher resultat
                show(LevelResultFragment.newInstance(level), R.id.container, FRAGMENT_TAG_LEVEL_RESULT, null, true);
            }
        }
    }


    /**
     * gestion des menus
     */
    private void showMenuPrincipal() {
        // No back-stack entry is added for the root menu, so pressing back on it leaves the
        // activity.
        show(new MenuPrincipalFragment(), R.id.container, MAIN_MENU_TAG, null, false);
    }

    private void showMenuJeu(Categorie categorie, String continent) {
        // Four animations map to enter, exit, popEnter and popExit.
        show(MenuJeuFragment.newInstance(categorie, continent), R.id.container, "jeu", new int[]{R.anim.slide_in_left, R.anim.slide_out_right, R.anim.pop_left, R.anim.pop_right}, true);
    }

    private void showMenuContinent(Categorie categorie) {
        show(MenuContinentFragment.newInstance(categorie), R.id.container, "continent", new int[]{R.anim.slide_in_left, R.anim.slide_out_right, R.anim.pop_left, R.anim.pop_right}, true);
    }

    private void showMenuCategories() {
        show(new MenuCategorieFragment(), R.id.container, "cat", new int[]{R.anim.slide_in_left, R.anim.slide_out_right, R.anim.pop_left, R.anim.pop_right}, true);
    }

    /**
     * An anim array of length 2 or 4 selects the matching setCustomAnimations overload; any other
     * length is ignored. With layout 0 the fragment is added by tag only and never goes on the
     * back stack, whatever isBack says. Otherwise it replaces the container and, if isBack, pushes
     * an entry named by the tag. Those names are what removeTopFragments and showMainMenu match.
     * The options menu is refreshed after each commit.
     */
    private void show(Fragment fragment, int layout, String tag, @Nullable int[] anim, boolean isBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (anim != null) {
            if (anim.length == 2)
                transaction.setCustomAnimations(anim[0], anim[1]);
            if (anim.length == 4)
                transaction.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
        }
        if (layout == 0)
            transaction.add(fragment, tag);
        else {
            transaction.replace(layout, fragment, tag);
            if (isBack)
                transaction.addToBackStack(tag);
        }
        transaction.commit();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //si retour apres touche back du tel, popBackStack
    private void removeTopFragments() {
        // Pops recursively while the top entry is level_result or level_start. For example [cat,
        // continent, jeu, level_start] pops once and stops at jeu. popBackStackImmediate updates
        // the entry count before the recursive check runs.
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (entryCount > 0) {
            String lastEntry = getSupportFragmentManager().getBackStackEntryAt(entryCount - 1).getName();
            if (lastEntry != null && (lastEntry.equals(FRAGMENT_TAG_LEVEL_RESULT) || lastEntry.equals(FRAGMENT_TAG_LEVEL_START))) {
                getSupportFragmentManager().popBackStackImmediate();
                removeTopFragments();
            }
        }
    }

    @Override
    public void onLevelSelected(Level level) {
        // Questions are rebuilt on each selection, so a random level is reshuffled every time it
        // is chosen.
        initQuestionLevel(level);
        show(LevelStartFragment.newInstance(level), R.id.container, FRAGMENT_TAG_LEVEL_START, null, true);
    }

    @Override
    public void onLevelStart(Level level) {
        Utils.playSound(this, R.raw.level_in);
        // Post-increment: this start logs the old count.
        addLevelEvent(level, "Start", nbPlay++);
        showInter();
        // Request code 1001 is handled in onActivityResult.
        startActivityForResult(LevelActivity.getIntent(this, level), 1001);
    }

    private void initQuestionLevel(Level level) {
        if (level instanceof LevelRandom) {
            level.setListQuestion(getListeQuestionRandom((LevelRandom) level));
        } else {
            level.setListQuestion(getListeQuestionPays(level));
        }
    }

    @Override
    public void onCategorieContinentSelected(Categorie cat, String continent) {
        showMenuJeu(cat, continent);
    }

    @Override
    public void onCategorieLevelSelected(Categorie cat) {
        showMenuContinent(cat);
    }

    //retourner à l'ecran principal en retirant tout les autres ecrans
    @Override
    public void showMainMenu() {
        //clean stack
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Pops until the top entry is named main_menu or the stack is empty. showMenuPrincipal
        // adds the main menu without an entry, so the loop empties the stack unless some other
        // entry carries that name.
        while (supportFragmentManager.getBackStackEntryCount() > 0 && !MAIN_MENU_TAG.equals(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName())) {
            supportFragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void showMenuPrecedent() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onStartClicked() {
        showMenuCategories();
    }

    @Override
    public void requestRemoveAds() {
        // A purchase is started only while ads are still shown.
        if (!isRemoveAds) {
            purchaseRemoveAds();
        }
    }

    @Override
    public boolean isRemoveAds() {
        return isRemoveAds;
    }

    /**
     * game API
     */
    @Override
    public boolean isSignedIn() {
        // Only checks that a last account exists, not its scopes as signInSilent does.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    @Override
    public void requestSignIn() {
        // Clearing the flag lets a failed silent sign-in fall back to the interactive prompt.
        isAutoSignInDisabled = false;
        signInSilent();
    }

    @Override
    public void requestSignOut() {
        // Set before signing out so the next onResume does not sign the user back in.
        isAutoSignInDisabled = true;
        signOut();
    }

    @Override
    public int getLeaderBoardStringId(Level level) {
        return LevelManager.getLeaderBoardStringId(this, level);
    }

    @Override
    public boolean hasLeaderBoard(Level level) {
        // A string id of 0 means the level has no leaderboard.
        return getLeaderBoardStringId(level) != 0;
    }

    @Override
    public void onScoreSubmitted(final Level level, final ScoreListener listener) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // If the user is not signed in or the level has no leaderboard, nothing is submitted and
        // the listener is never called.
        if (account != null && hasLeaderBoard(level)) {
            Games.getLeaderboardsClient(this, account).submitScoreImmediate(getString(getLeaderBoardStringId(level)), level.getScore()).addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                @Override
                public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                    // On a new all-time best the cache is updated, so requestBestScore can answer
                    // from memory afterwards.
                    if (scoreSubmissionData.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME).newBest && mHashLevelScores != null)
                        mHashLevelScores.put(scoreSubmissionData.getLeaderboardId(), scoreSubmissionData.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME).rawScore);
                    listener.onScoreSubmittedResult(scoreSubmissionData);
                }
            });
        }
    }

    @Override
    public void onScoreSubmittedResult(ScoreSubmissionData data) {

    }

    /**
     * Called from onCreate and again from setRemoveAds whenever the flag changes. When ads are
     * re-enabled, this initializes the SDK and loads an interstitial.
     */
    private void initAds() {
        //si ads suprimé
        if (isRemoveAds)
            return;

        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInter() {
        // When no interstitial is shown, the rating dialog is offered instead.
        if (!showInterAd())
            AppRater.showRateDialog(this, null);
    }

    private boolean showInterAd() {
        if (isRemoveAds)
            return false;
        // Both onLevelStart and each RESULT_OK return call this, so one played level usually
        // counts twice. Calls 4, 8, 12 and so on show an ad if one is loaded. If none is loaded
        // that turn is lost; the next call is not retried. A new ad is loaded right after showing.
        nbAdRequests++;
        //un inter tout les 4 consultations de résultat
        if (nbAdRequests % 4 == 0)
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                return true;
            }
        return false;
    }

    @Override
    public void requestBestScore(final Level level, final ScoreListener listener) {
        // Levels without a leaderboard get no callback. A cache hit answers synchronously.
        int id = getLeaderBoardStringId(level);
        if (id == 0)
            return;

        if (mHashLevelScores != null && mHashLevelScores.get(getString(id)) != null) {
            listener.onBestScoreReceived(getString(id), mHashLevelScores.get(getString(id)));
            return;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null && hasLeaderBoard(level)) {
            // Loads only the single top public all-time score, which is the leaderboard's best
            // across players.
            Games.getLeaderboardsClient(this, account).loadTopScores(getString(id), LeaderboardVariant.TIME_SPAN_ALL_TIME
                    , LeaderboardVariant.COLLECTION_PUBLIC
                    , 1).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                @Override
                public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                    LeaderboardsClient.LeaderboardScores scores = leaderboardScoresAnnotatedData.get();
                    // The listener is skipped if the activity is finishing or the leaderboard has
                    // no scores yet.
                    if (!isFinishing() && scores != null && scores.getScores() != null && scores.getScores().iterator().hasNext()) {
                        listener.onBestScoreReceived(scores.getLeaderboard().getLeaderboardId(), scores.getScores().get(0).getRawScore());
                    }
                    // The score buffer is released whether or not a score was delivered.
                    if (scores != null)
                        scores.release();
                }
            });
        }
    }

    @Override
    public void requestLeaderBoard(Level level) {
        int id = LevelManager.getLeaderBoardStringId(this, level);
        if (id != 0)
            showClassement(id);
    }

    @Override
    public void requestAllLeaderBoard() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            LeaderboardsClient client = Games.getLeaderboardsClient(this, account);
            client.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    // Request code 1 has no branch in onActivityResult, so returning from this
                    // screen does nothing there.
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    @Override
    public void setConnectionListener(OnSignInOutListener onSignInOutListener) {
        // Holds a single listener; each call replaces the previous one.
        connectionListener = onSignInOutListener;
    }

    private void showClassement(int leaderboardsId) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            LeaderboardsClient client = Games.getLeaderboardsClient(this, account);
            Task<Intent> task = client.getLeaderboardIntent(getString(leaderboardsId));
            task.addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    @Override
    public void onBackStackChanged() {
        int back = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (back >= 0) {
            getSupportFragmentManager().getBackStackEntryAt(back).getName();
        }
    }

    //ads
    @Override
    public void onAdsRemoved() {
        setRemoveAds(true);
    }

    @Override
    public void remindAdsRemoved(boolean enable) {
        setRemoveAds(enable);
    }

    /**
     * The preference is written, ads reinitialized and the menu refreshed only when the value
     * actually changes. Example: billing reports true while false is stored, so true is saved,
     * initAds returns at once and the menu reloads. A later false turns ads back on.
     */
    private void setRemoveAds(boolean enable) {
        boolean isEnable = isRemoveAds;
        isRemoveAds = enable;
        //si nouvelle valeur et differente, mettre à jour
        if (isEnable != isRemoveAds) {
            getSharedPreferences("ADS", MODE_PRIVATE).edit().putBoolean("isRemoveAds", isRemoveAds).apply();
            initAds();
            //reload
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onBillingClientReady() {

    }
}
