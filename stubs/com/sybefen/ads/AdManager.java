package com.sybefen.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service, which cannot be had here. No ad ever loads: no interstitial is
 * shown, so an action given to displayInterstitial runs at once, and the native container stays
 * empty.
 */
public class AdManager {

    public interface InterstitialAction {
        void doAfterInterstitialAction();
    }

    public static class AdManagerBuilder {

        public AdManagerBuilder(Activity activity) {
        }

        public AdManagerBuilder enableInterstitialsWithUnitId(int unitIdResource) {
            return this;
        }

        public AdManagerBuilder enableNativeOnView(int containerId, int unitIdResource) {
            return this;
        }

        public AdManager build() {
            return new AdManager();
        }
    }

    public void initializeAds() {
    }

    public void resumeAds() {
    }

    public void pauseAds() {
    }

    public void destroyAds() {
    }

    public boolean displayInterstitial(double points) {
        return false;
    }

    public boolean displayInterstitial(double points, InterstitialAction action) {
        action.doAfterInterstitialAction();
        return false;
    }
}
