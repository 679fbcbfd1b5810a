/*
 * Drives the main screen. On create it requests an interstitial and, when online, a native express
 * banner, then wires buttons and spinners to settings that NotificationService reads. Set stores
 * the announcement prefix under key "text" in the "SET" preferences, while Start and Stop open the
 * system notification-listener settings. The three spinners map their positions to
 * PreferenceHelper enum values by ordinal. Back leaves for MoreApps, and onResume records the
 * first launch.
 */
package com.example.admin.whatsappannouncer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class MainActivity extends AppCompatActivity {

    ImageView setButton,start,stop;
    EditText editText;
    TextView textView;

    Spinner langitem,modeitem,rateitem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MyCustomGCM.myGCM(MainActivity.this, "rgd(howannouncewhatsappmessage)", "How Announce WhatsApp Message (rgd)");
        NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
        BannerAndFullAD.loadFullScreenAd(getApplicationContext());
        // When offline the banner is not requested; View.GONE also removes the space it would take
        // in the layout.
        if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
            AdRequest advertRequest = new AdRequest.Builder().build();
            adView.loadAd(advertRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        setButton = (ImageView ) findViewById(R.id.setbuton);
        start = (ImageView) findViewById(R.id.start);
        stop = (ImageView) findViewById(R.id.stop);
        editText = (EditText) findViewById(R.id.entertext);
        textView = (TextView) findViewById(R.id.tv);
        langitem = (Spinner) findViewById(R.id.tvlanguage);
        modeitem = (Spinner) findViewById(R.id.tvmode);
        rateitem = (Spinner) findViewById(R.id.tvrate);


        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CC.firstTextFieldTap){
                    CC.firstTextFieldTap = false;
                }
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag lets the ad request happen at most once per process, but the settings
                // screen below opens on every press.
                if (CC.firstStartStopPress) {
                    CC.firstStartStopPress = false;
                    BannerAndFullAD.loadFullScreenAd(getApplicationContext());
                }
                // Start and Stop open the same system screen; announcing is turned on or off there
                // by granting or revoking notification access, and the toast only says which to
                // do.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                Toast.makeText(getApplicationContext(), "Enable",
                        Toast.LENGTH_SHORT).show();
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CC.firstStartStopPress) {
                    CC.firstStartStopPress = false;
                    BannerAndFullAD.loadFullScreenAd(getApplicationContext());
                }
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                Toast.makeText(getApplicationContext(), "Disable",
                        Toast.LENGTH_SHORT).show();
            }
        });

        final SharedPreferences preferences = getSharedPreferences("SET", MODE_PRIVATE);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // commit writes synchronously. The label is then refreshed from the stored value
                // rather than from the field, which is cleared afterwards.
                SharedPreferences.Editor editor = preferences.edit();
                // Saves whatever is in the field, an empty string included.
                editor.putString("text", editText.getText().toString());
                editor.commit();

                textView.setText(preferences.getString("text", ""));
                Toast.makeText(getApplicationContext()," Set Success",Toast.LENGTH_SHORT).show();
                editText.setText("");
            }
        });
        // Until Set is first pressed the key is absent, so the label shows the fallback text.
        textView.setText(preferences.getString("text", "Whatsapp Notification"));

        langitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is used directly as an index into values(), so the spinner
                // entries must be in the same order as the enum; a position past the last value
                // throws.
                PreferenceHelper.Language language = PreferenceHelper.Language.values()[position];
                PreferenceHelper.getInstance(getApplicationContext())
                        .setLanguage(getApplicationContext(), language);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Restores the saved choice; the listener is already set, so a resulting onItemSelected
        // only writes the same value back.
        langitem.setSelection(PreferenceHelper.getInstance(this.getApplicationContext())
                .getLanguage(getApplicationContext()).ordinal());


        modeitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.Mode mode = PreferenceHelper.Mode.values()[position];
                PreferenceHelper.getInstance(getApplicationContext())
                        .setMode(getApplicationContext(), mode);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        modeitem.setSelection(PreferenceHelper.getInstance(this.getApplicationContext())
                .getMode(getApplicationContext()).ordinal());

        rateitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.Rate rate = PreferenceHelper.Rate.values()[position];
                PreferenceHelper.getInstance(getApplicationContext())
                        .setRate(getApplicationContext(), rate);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        rateitem.setSelection(PreferenceHelper.getInstance(this.getApplicationContext())
                .getRate(getApplicationContext()).ordinal());
    }
    /**
     * After the default back handling finishes this activity, MoreApps opens; its No button starts
     * this activity again.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        startActivity(new Intent(this, MoreApps.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is stored on the first resume only; later resumes find the key and leave it as
        // is.
        if (!PreferenceHelper.contains(this, PreferenceHelper.PREF_KEY_APP_LAUNCH_FIRST_TIME)) {
            PreferenceHelper.setValue(this, PreferenceHelper.PREF_KEY_APP_LAUNCH_FIRST_TIME, "false");
        }
    }
}
