/*
 * Robolectric tests that feed notifications straight to NotificationService.onNotificationPosted.
 * They check what is spoken and in which language and rate, the ringer mode, vibration and ring
 * volume, the reuse of one speech engine, and the cases that stay quiet. Robolectric never calls
 * the engine's OnInitListener itself, so assertSpoken calls it with SUCCESS before reading the
 * spoken text. Until that call the engine counts as not ready, which is how the tests observe
 * messages that arrive while it starts.
 */
package com.example.admin.whatsappannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * JUnit makes a new test instance per test, so each test gets its own service.
     */
    private final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

    /** Posts a notification to the service as the system does once it has bound it. */
    private void post(String packageName, String ticker) {
        // Only tickerText is set; it is the text the service reads out.
        Notification notification = new Notification();
        notification.tickerText = ticker;
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextToSpeech engine() {
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    /** Calls back the engine's listener once it is ready, which Robolectric leaves to the caller, then reads what it was told. */
    private static void assertSpoken(String text, Locale language, int ratePercent) {
        shadowOf(engine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(text, shadowOf(engine()).getLastSpokenText());
        assertEquals(language, shadowOf(engine()).getCurrentLanguage());
        // The shadow does not expose the rate, so it is read from the engine's private mParams
        // under "rate". TextToSpeech stores it there as a percent: FAST shows up as 150 and the
        // default as 100.
        assertEquals(ratePercent, ((Bundle) ReflectionHelpers.getField(engine(), "mParams")).getInt("rate"));
    }

    @Test
    public void accessFollowsBinding() {
        Intent intent = new Intent(NotificationListenerService.SERVICE_INTERFACE);
        service.onBind(intent);
        // The static flag follows onBind and onUnbind.
        assertTrue(NotificationService.isNotificationAccessEnabled);
        service.onUnbind(intent);
        assertFalse(NotificationService.isNotificationAccessEnabled);
    }

    @Test
    public void readsTheSavedPrefixAndTickerInTheChosenLanguageRateAndMode() {
        app.getSharedPreferences("SET", Context.MODE_PRIVATE).edit().putString("text", "New message ").commit();
        PreferenceHelper preferences = PreferenceHelper.getInstance(app);
        preferences.setLanguage(app, PreferenceHelper.Language.FRANCE);
        preferences.setRate(app, PreferenceHelper.Rate.FAST);
        preferences.setMode(app, PreferenceHelper.Mode.VIBRATE);
        // The expected ring volume of 10 is tied to this maximum of 15, so changing one means
        // checking the other.
        shadowOf(audio).setStreamMaxVolume(15);

        post("com.whatsapp", "Alice: hello");

        // The expected spoken text ends in two spaces.
        assertSpoken("New message Alice: hello  ", Locale.FRANCE, 150);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // VIBRATE mode sets the ringer to vibrate and vibrates for 500 ms.
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void withNothingSavedReadsTheDefaultPrefix() {
        // With no saved preferences the defaults apply: the title text "Whatsapp Notification" as
        // prefix, Locale.US, rate 100 and the normal ringer.
        PreferenceHelper.clearPreference(app);
        // Notifications from com.whatsapp.w4b are read as well as those from com.whatsapp.
        post("com.whatsapp.w4b", "Bob: hi");

        assertSpoken("Whatsapp Notification Bob: hi  ", Locale.US, 100);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void oneEngineReadsEveryMessageIncludingThoseThatComeWhileItStarts() {
        PreferenceHelper.clearPreference(app);
        post("com.whatsapp", "Alice: hello");
        TextToSpeech first = engine();
        // This second post comes before onInit, so the single onInit speaks the prefix once,
        // followed by both tickers joined.
        post("com.whatsapp", "Bob: hi");
        assertSpoken("Whatsapp Notification Alice: hello Bob: hi  ", Locale.US, 100);

        post("com.whatsapp", "Carol: bye");
        // Once the engine is ready, a later message reuses the same engine, is spoken with its own
        // prefix, and uses QUEUE_ADD so it waits behind earlier speech.
        assertSame(first, engine());
        assertEquals("Whatsapp Notification Carol: bye  ", shadowOf(first).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(first).getQueueMode());
    }

    @Test
    public void staysQuietForOtherAppsNoTickerAndDuringACall() {
        PreferenceHelper.getInstance(app).setMode(app, PreferenceHelper.Mode.SILANT);
        post("com.example.mail", "Carol: meeting");
        post("com.whatsapp", null);
        // A notification from another package and one with a null ticker create no engine, yet the
        // ringer ends up silent in SILANT mode.
        assertNull(engine());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // A call state of 2 is TelephonyManager.CALL_STATE_OFFHOOK; during a call even a WhatsApp
        // message creates no engine.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(2);
        post("com.whatsapp", "Alice: hello");
        assertNull(engine());
    }
}
