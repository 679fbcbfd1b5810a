/*
 * Reads new messages aloud with text to speech. For each posted notification it applies the ringer
 * mode saved in PreferenceHelper. Then, unless a call is off-hook, it passes the ticker text of
 * notifications whose package name contains the checked substring to initTTS. initTTS keeps one
 * TextToSpeech engine and gathers text while the engine starts. onInit sets the saved language and
 * rate and speaks the saved prefix from the "SET" preferences followed by the gathered text.
 * Binding and unbinding toggle a static flag that records whether the system currently holds the
 * listener.
 */
package com.example.admin.whatsappannouncer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;

import java.util.Locale;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService implements TextToSpeech.OnInitListener {

    TextToSpeech tts;
    boolean ttsReady;
    String defaultPrefix, pendingText, whatText;
    /**
     * Static so activities can read it without binding; it reflects the last onBind or onUnbind in
     * this process.
     */
    public static boolean isNotificationAccessEnabled = false;
    AudioManager audioManager;
    Vibrator vibrator;

    public NotificationService() {
    }

    public IBinder onBind(Intent mIntent) {
        IBinder mIBinder = super.onBind(mIntent);
        isNotificationAccessEnabled = true;
        return mIBinder;
    }

    @Override
    public boolean onUnbind(Intent mIntent) {
        boolean mOnUnbind = super.onUnbind(mIntent);
        isNotificationAccessEnabled = false;
        return mOnUnbind;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 10, 0);

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        PreferenceHelper.Mode mode = preferenceHelper.getMode(getApplicationContext());

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Covers NORMAL, SILANT and VIBRATE; any other Mode value leaves the ringer as it is. In
        // VIBRATE, break follows stopSelf, so the call check and announcement below still run.
        switch (mode) {
            case NORMAL:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case SILANT:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            case VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                vibrator.vibrate(500);
                stopSelf();
                break;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // CALL_STATE_OFFHOOK covers a call that is dialing, active or on hold; a ringing or idle
        // phone still lets the announcement through.
        int state = telephonyManager.getCallState();

        // Stay quiet while a call is active
        if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
            String packageName = sbn.getPackageName();
            // Notifications without ticker text are skipped, and the match is a case-sensitive
            // substring test on the package name.
            if (sbn.getNotification().tickerText != null && packageName.contains("whatsapp")) {
                // whatText becomes the fallback prefix that onInit uses when Set has never been
                // pressed.
                whatText = "Whatsapp Notification";
                initTTS("" + sbn.getNotification().tickerText);
            }
        }
    }

    private void initTTS(String notificationText) {

        // For example, if "a" arrives with no engine, pendingText becomes "a ". If "b" arrives
        // before onInit, it becomes "a b ". Once the engine is ready, each call resets it to its
        // own text only.
        defaultPrefix = whatText + " ";
        // Text that comes while the engine is starting waits with the text before it.
        pendingText = (tts != null && !ttsReady ? pendingText : "") + notificationText + " ";
        // One engine serves every notification and is shut down in onDestroy; once it is ready it
        // reads at once, before that onInit reads.
        if (tts != null) {
            // Calling onInit directly reapplies the saved language and rate before speaking, so a
            // change in the settings takes effect on the next message.
            if (ttsReady) onInit(TextToSpeech.SUCCESS);
            return;
        }
        // The engine starts asynchronously and reports its status to onInit later, so nothing is
        // spoken here.
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                stopSelf();
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    @Override
    public void onInit(int status) {
        // Any status other than ERROR counts as ready, including the SUCCESS passed in by initTTS.
        if (status != TextToSpeech.ERROR) {
            ttsReady = true;
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
            PreferenceHelper.Language language = preferenceHelper.getLanguage(getApplicationContext());

            // A Language value outside these six cases leaves the engine's current language
            // unchanged.
            switch (language) {
                case US:
                    tts.setLanguage(Locale.US);
                    break;
                case UK:
                    tts.setLanguage(Locale.UK);
                    break;
                case FRANCE:
                    tts.setLanguage(Locale.FRANCE);
                    break;
                case GERMANY:
                    tts.setLanguage(Locale.GERMANY);
                    break;
                case JAPAN:
                    tts.setLanguage(Locale.JAPAN);
                    break;
                case CHINA:
                    tts.setLanguage(Locale.CHINA);
                    break;
            }

            PreferenceHelper.Rate rate = preferenceHelper.getRate(getApplicationContext());
            // Speech rate is a multiplier of the engine's normal speed of 1.0f; for example, FAST
            // speaks at one and a half times normal.
            switch (rate) {
                case VERY_SLOW:
                    tts.setSpeechRate(0.1f);
                    break;
                case SLOW:
                    tts.setSpeechRate(0.5f);
                    break;
                case NORMAL:
                    tts.setSpeechRate(1.0f);
                    break;
                case FAST:
                    tts.setSpeechRate(1.5f);
                    break;
                case VERY_FAST:
                    tts.setSpeechRate(2.0f);
                    break;
            }
            SharedPreferences preferences = getSharedPreferences("SET", MODE_PRIVATE);
            // The stored prefix is used whenever the key exists, even as an empty string, in which
            // case no prefix is read. defaultPrefix applies only before Set is first pressed.
            String prefix = preferences.getString("text", defaultPrefix);
            // QUEUE_ADD reads each message after the ones still being read.
            tts.speak(prefix + pendingText + " ", TextToSpeech.QUEUE_ADD, null);
        } else {
            // A failed engine is let go, so that the next notification starts a new one.
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no message was ever read or after a failed start; then there is nothing to
        // stop.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }
}
