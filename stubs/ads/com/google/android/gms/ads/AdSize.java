// Stand-in for the ad service (not served here): only the members the app calls. It loads and shows no ad.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
