/*
 * Abstract base for quiz entries, exposing a display name and an image resource id.
 */
package com.velmeren.geoquiz.object;

public abstract class Item<T extends Item>{

    public abstract String getNom();

    public abstract int getImageId();



}
