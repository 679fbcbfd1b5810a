// Stand-in for the ad SDK's NativeExpressAdView (an ad service, not to be had here): a plain View
// that logs the requests it would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the ad SDK shows an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner request loaded: " + request);
    }
}
