// Stand-in for the ad service's banners: the ad layout stays empty.
package com.alnenor.lovekeypadlockscreen;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdBannerManager {

    public AdBannerManager(Activity activity) {
    }

    public void showBanner(LinearLayout adLayout, String adUnitId) {
    }
}
