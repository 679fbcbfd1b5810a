/*
 * Loads Google Mobile Ads interstitials and shows each one as soon as its load callback reports it
 * ready. There are two ways to trigger a load: on every call, or only when a shared click counter
 * in CC reaches a threshold. Both loaders overwrite the single static interstitialAd, and the
 * listeners read that field when they show the ad. isNetworkAvailable is a separate connectivity
 * check that MainActivity uses before requesting its banner.
 */
package com.example.admin.whatsappannouncer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BannerAndFullAD {

    static InterstitialAd interstitialAd;
    static AdView adView;
    static Handler second;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return !(activeNetworkInfo == null || !activeNetworkInfo.isConnected());
    }

    public static void loadFullScreenAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intersitials));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new FullAdListener(context) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Reads the shared static field, so it shows whichever interstitial was created
                // last, and only if that one has finished loading.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    public static void loadFullScreenAdByCounter(final Context context) {
        CC.startAd++;
        // A load is triggered when the counter reaches maxBig, or when it equals a fresh random
        // draw from minBig to maxBig inclusive. With minBig 5 and maxBig 6, the fifth call fires
        // if the draw is 5 (about half the time), and otherwise the sixth call fires because 6
        // equals maxBig. So a request goes out every five or six calls before the counter resets
        // to 0.
        if (CC.startAd == CC.maxBig || CC.startAd == CC.randInt(CC.minBig, CC.maxBig)) {
            CC.startAd = 0;
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intersitials));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new FullAdListener(context) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }
}
