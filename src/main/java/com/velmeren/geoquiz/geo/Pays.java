/*
 * Holds one country's quiz data: its display name, resource key, capital, continent code,
 * difficulty, and flag and locator image ids. Area and coordinates are set after construction
 * through setArea and setLatLng. Equality compares only the code field, so list removals match any
 * instance with the same code.
 */
package com.velmeren.geoquiz.geo;

import androidx.annotation.Nullable;

import com.velmeren.geoquiz.object.Item;

import java.io.Serializable;

public class Pays extends Item implements Serializable{
    public String nom, code, capitale, codeContinent;
    public int flagId, locatorId;
    public int difficulte;
    /**
     * These stay 0 unless their setters run, and PaysLoader treats a latitude of 0 as having no
     * known position.
     */
    double area,lat,lng;

    public Pays(String nom, int flagId, int flagLocatorId, String codePays, String codeContinent, String capitale, int difficulte) {
        this.nom = nom;
        this.flagId = flagId;
        this.locatorId = flagLocatorId;
        this.code = codePays;
        this.codeContinent = codeContinent;
        this.capitale = capitale;
        this.difficulte = difficulte;

    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(!(obj instanceof Pays)) {
            return false;
        }
        return code.equals(((Pays)obj).code);
    }

    public void setLatLng(double lat,double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public void setArea(double area) {
        this.area = area;
    }

    @Override
    public String getNom() {
        return nom;
    }

    @Override
    public int getImageId() {
        return flagId;
    }
}
