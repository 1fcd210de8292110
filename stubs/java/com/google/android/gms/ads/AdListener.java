// Stand-in for the ad service library: ad event callbacks (never fired, as no ad loads).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
