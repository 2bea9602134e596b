/*
 * Stand-in for Google's mobile ads SDK, which the registry does not serve: a request carries
 * nothing, since no ad network is asked.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
