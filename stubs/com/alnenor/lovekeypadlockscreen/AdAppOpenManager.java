// Stand-in for the ad service's app-open ads: it shows no ad.
package com.alnenor.lovekeypadlockscreen;

import android.app.Application;

public class AdAppOpenManager {

    public static void init(Application application) {
    }
}
