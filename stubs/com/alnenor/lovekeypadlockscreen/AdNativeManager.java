// Stand-in for the ad service's native ads: the ad layout stays empty.
package com.alnenor.lovekeypadlockscreen;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdNativeManager {

    public static void showNativeAd(Activity activity, LinearLayout adLayout, String adUnitId, boolean small) {
    }
}
