/*
 * Registers the device with the app-list server by posting the app id, the app name and the
 * device's Settings.Secure.ANDROID_ID to gcm.php through AsyncHttpClient. The server's answer only
 * goes to the log. The shared static CC.gcmflag gates the post, so code elsewhere that sets it
 * true decides whether a later call posts again.
 */
package com.example.admin.whatsappannouncer;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class MyCustomGCM {

    /**
     * Registers this install with the maker's server for push messages: once per process
     * (CC.gcmflag) and only when online.
     */
    public static void myGCM(Context context, String appId, String appName) {
        if (CC.gcmflag && BannerAndFullAD.isNetworkAvailable(context)) {
            // Cleared before the request is sent rather than on success, so a failed post does not
            // make a later call post again unless something sets the flag true.
            CC.gcmflag = false;
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("appId", appId);
            params.put("appName", appName);
            params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            client.post(CC.BASE_URL + "gcm.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String res) {
                    Log.d("MyCustomGCM", "registered: " + res);
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String res, Throwable t) {
                    // Only the status code is logged; the response text and the Throwable are
                    // dropped.
                    Log.d("MyCustomGCM", "registration failed: " + statusCode);
                }
            });
        }
    }
}
