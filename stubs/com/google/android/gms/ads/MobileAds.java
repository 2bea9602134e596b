/*
 * Stand-in for Google's mobile ads SDK, which the registry does not serve: there is no ad network
 * here, so starting it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
