// Stand-in for AdMob: initialising the ads of the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.i("StandInAds", "initialized " + applicationId);
    }
}
