// Stand-in for Firebase Analytics: logs each event and its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * Events only reach the log and are never sent, and a null params throws here, while Firebase
     * accepts null.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder message = new StringBuilder(name);
        for (String key : new TreeSet<>(params.keySet())) {
            message.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("StandInAnalytics", message.toString());
    }

    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_BRAND = "item_brand";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_VARIANT = "item_variant";
        public static final String INDEX = "index";
        public static final String SCORE = "score";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
