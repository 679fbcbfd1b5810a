/*
 * Gives ad listeners empty defaults for every callback, so subclasses such as the anonymous
 * listeners in BannerAndFullAD override just the callbacks they need.
 */
package com.example.admin.whatsappannouncer;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class FullAdListener extends AdListener {

    private Context mContext;

    public FullAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }


}
