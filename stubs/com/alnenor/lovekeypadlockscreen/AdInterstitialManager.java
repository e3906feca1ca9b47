// Stand-in for the ad service's interstitial ads: it shows no ad.
package com.alnenor.lovekeypadlockscreen;

import android.content.Context;

public class AdInterstitialManager {

    private static final AdInterstitialManager INSTANCE = new AdInterstitialManager();

    public static AdInterstitialManager getInstance() {
        return INSTANCE;
    }

    public void initAdUnitIds(String adUnitId) {
    }

    public static void init(Context context, String testDeviceId) {
    }
}
