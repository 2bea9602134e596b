/*
 * Stand-in for Google's mobile ads SDK, which the registry does not serve: a plain banner view
 * that layouts inflate. No ad network is here, so every load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener mListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * The failure is posted to the main thread, so the listener set after this call hears it.
     * Error code 3: no ad to fill the request.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onAdFailedToLoad(3);
            }
        });
    }
}
