// Stand-in for the ads SDK (not served by any registry here): ad events, never fired by the stand-in.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
