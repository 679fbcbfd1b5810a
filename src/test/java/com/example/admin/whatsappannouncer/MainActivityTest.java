/*
 * Robolectric tests of the launcher screen: its title, ads, the saved prefix, the
 * notification-access buttons, the spinner choices, Back, the first-launch key and the
 * interstitial counter. Each test starts the app through StartApp.launch, so the statics in CC
 * carry over between launches in one JVM and setUp puts them back. Ads are checked only through
 * the log lines tagged "Ads", counted by adLogs. Because an interstitial's load callback is posted
 * to the main looper, a test must call idle before counting interstitials.
 */
package com.example.admin.whatsappannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With gcmflag false no launch posts to gcm.php, since no app-list server runs in these
        // tests; firstStartStopPress true lets the first Start press request an ad; startAd 0
        // gives the counter test a known start.
        CC.gcmflag = false;
        CC.firstStartStopPress = true;
        CC.startAd = 0;
    }

    /**
     * Runs the tasks posted to the main looper, such as the loaded callback of
     * InterstitialAd.loadAd, which is what leads to the "interstitial shown" line.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many times the ad stand-in logged that it showed or loaded an ad of the given kind. */
    private static long adLogs(String kind) {
        // Matches by prefix: "interstitial" counts the "interstitial shown: <unit id>" lines and
        // "banner" counts the "banner request loaded: ..." lines.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(kind)).count();
    }

    @Test
    public void launcherStartsTheForm() throws Exception {
        Activity activity = StartApp.launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertEquals("Whatsapp Notification", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void startShowsInterstitialAndBannerOrHidesBannerOffline() throws Exception {
        Activity activity = StartApp.launch();
        idle();
        assertEquals(1, adLogs("interstitial shown: " + app.getString(R.string.admob_intersitials)));
        assertEquals(1, adLogs("banner"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // The banner count stays at 1 across both launches, so the offline launch hides adView and
        // makes no banner request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = StartApp.launch();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(1, adLogs("banner"));
    }

    @Test
    public void setSavesShowsAndClearsThePrefix() throws Exception {
        Activity activity = StartApp.launch();
        EditText field = activity.findViewById(R.id.entertext);
        field.setText("New message");
        activity.findViewById(R.id.setbuton).performClick();

        assertEquals("New message", app.getSharedPreferences("SET", Context.MODE_PRIVATE).getString("text", null));
        assertEquals("New message", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        // The toast text starts with a space and must match exactly.
        assertEquals(" Set Success", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void startAndStopOpenNotificationAccessAndOnlyTheFirstPressRequestsAnAd() throws Exception {
        Activity activity = StartApp.launch();
        idle();
        // Drops the launch's own ad lines so that only requests made by the button presses are
        // counted.
        ShadowLog.clear();

        activity.findViewById(R.id.start).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("Enable", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.stop).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("Disable", ShadowToast.getTextOfLatestToast());
        // After Start, Stop and Start, a count of 1 shows that only the first press requested an
        // interstitial.
        activity.findViewById(R.id.start).performClick();
        idle();
        assertEquals(1, adLogs("interstitial"));
    }

    @Test
    public void choicesAreSavedAndShownOnTheNextStart() throws Exception {
        Activity activity = StartApp.launch();
        ((Spinner) activity.findViewById(R.id.tvlanguage)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.tvmode)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.tvrate)).setSelection(0);
        // Lets the spinners' selection callbacks run so the choices are saved before they are read
        // back.
        idle();

        PreferenceHelper preferences = PreferenceHelper.getInstance(app);
        // Positions 4, 2 and 0 map to JAPAN, VIBRATE and VERY_SLOW; the relaunch below checks the
        // reverse mapping from the saved values to the spinner positions.
        assertEquals(PreferenceHelper.Language.JAPAN, preferences.getLanguage(app));
        assertEquals(PreferenceHelper.Mode.VIBRATE, preferences.getMode(app));
        assertEquals(PreferenceHelper.Rate.VERY_SLOW, preferences.getRate(app));

        activity = StartApp.launch();
        idle();
        assertEquals(4, ((Spinner) activity.findViewById(R.id.tvlanguage)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.tvmode)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.tvrate)).getSelectedItemPosition());
    }

    @Test
    public void backOpensMoreAppsAndFinishes() throws Exception {
        CC.firstMoreAppsFetch = false;
        Activity activity = StartApp.launch();
        activity.onBackPressed();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreApps.class.getName(), next.getComponent().getClassName());
        // Back both starts MoreApps and finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstResumeWritesTheLaunchKeyOnce() throws Exception {
        String key = PreferenceHelper.PREF_KEY_APP_LAUNCH_FIRST_TIME;
        assertFalse(PreferenceHelper.contains(app, key));
        StartApp.launch();
        assertEquals("false", PreferenceHelper.getValue(app, key, null));

        // A value other than the one a launch writes shows that the second launch leaves an
        // existing key alone.
        PreferenceHelper.setValue(app, key, "seen");
        StartApp.launch();
        assertEquals("seen", PreferenceHelper.getValue(app, key, null));
    }

    @Test
    public void counterRequestsAnInterstitialOnTheFifthOrSixthCall() {
        int requestedAt = 0;
        // Stops at the first call after which startAd is back to 0, or after six calls. If no call
        // resets it, requestedAt stays 0 and the assertion message reads "requested at call 0".
        for (int call = 1; call <= 6 && requestedAt == 0; call++) {
            BannerAndFullAD.loadFullScreenAdByCounter(app);
            if (CC.startAd == 0) {
                requestedAt = call;
            }
        }
        // Accepting either 5 or 6 leaves open whether the count is compared before or after it is
        // raised.
        assertTrue("requested at call " + requestedAt, requestedAt == 5 || requestedAt == 6);
        idle();
        // Exactly one interstitial, and only once idle has run its posted load callback.
        assertEquals(1, adLogs("interstitial"));
    }
}
