/*
 * Callbacks the menu fragments call so the host activity handles navigation, level launches and
 * the ad-removal purchase.
 */
package com.velmeren.geoquiz;

import com.velmeren.geoquiz.object.Level;

public interface OnMenuSelectedListener {
    void onCategorieLevelSelected(Level.Categorie c);
    void onLevelSelected(Level l);
    void onCategorieContinentSelected(Level.Categorie c, String continent);
    void onLevelStart(Level l);
    void onStartClicked();
    void showMainMenu();
    void showMenuPrecedent();
    void requestRemoveAds();
}
