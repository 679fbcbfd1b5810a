/*
 * Stores the app's settings in one private SharedPreferences file named by PREF_NAME. Static
 * methods read and write any string key. Instance methods, reached through the singleton from
 * getInstance, save the language, mode and rate enums under their constant names and turn them
 * back into enums with valueOf. Each accessor reopens the file from the Context it is given and
 * keeps the handle in the shared static AppPreference field. Each write calls commit, so it is
 * saved synchronously before the method returns.
 */
package com.example.admin.whatsappannouncer;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    public static String PREF_NAME = "WhatsappAnnouncer";
    private static PreferenceHelper instance = null;
    /**
     * Holds whichever handle was opened last; every accessor reassigns it before use, so its value
     * between calls does not matter.
     */
    public static SharedPreferences AppPreference;

    //Preference Key
    public static String PREF_KEY_APP_LAUNCH_FIRST_TIME = "IS_APP_FIRST_TIME";
    public static String PREF_KEY_WHATSAPP_ENABLED = "IS_WHATSAPP_ENABLED";

    public enum Mode {
        NORMAL, SILANT, VIBRATE
    }
    public enum Language {
        US, UK, FRANCE, GERMANY, JAPAN, CHINA
    }

    public enum Rate {
        VERY_SLOW, SLOW, NORMAL, FAST, VERY_FAST
    }

    /**
     * Constructor called by getInstance to get single instance
     */
    public PreferenceHelper(Context mContext) {
    }

    /************************************ Setter & Getter start *****************************************/
    /**
    * Set Values in local xml for String
    **/
    public static void setValue(Context context, String key, String value) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppPreference.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and returns whether it succeeded; that result is
        // ignored here.
        editor.commit();
    }

    /**
    * Get values from local xml for String
    **/
    public static String getValue(Context context, String key, String defaultvalue) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns defaultvalue only when the key is absent from the file.
        String value = AppPreference.getString(key, defaultvalue);
        return value;
    }

    public static boolean contains(Context context, String key) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return AppPreference.contains(key);
    }

    public static void clearPreference(Context context) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Removes every key in this file, including the stored language, mode, rate and the launch
        // and enabled flags.
        AppPreference.edit().clear().commit();
    }

    /**
     * Get single instance of {@link PreferenceHelper}
     *
     * @param context Context is required only for first initialization, otherwise it won't matter.
     */
    public static PreferenceHelper getInstance(Context context) {
        // The first call with a non-null context creates the instance; later calls return it
        // whatever context is passed, even null.
        if (instance == null) {
            if (context != null) {
                instance = new PreferenceHelper(context.getApplicationContext());
            } else {
                throw new IllegalStateException(PreferenceHelper.class.getSimpleName() + " is not initialized, call getInstance(Context) with a VALID Context first.");
            }
        }
        return instance;
   }

    public Language getLanguage(Context context) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String lang = AppPreference.getString("lang", Language.US.name());
        // valueOf throws IllegalArgumentException if the stored text is not a Language constant
        // name, for example a value written under "lang" through setValue.
        return Language.valueOf(lang);
    }

    public void setLanguage(Context context, Language mLang) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppPreference.edit();
        editor.putString("lang", mLang.name());
        editor.commit();
    }

    public void setMode(Context context, Mode mMode) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppPreference.edit();
        // The key is "mod"; getMode must read the same string or it will always see the NORMAL
        // default.
        editor.putString("mod", mMode.name());
        editor.commit();
    }

    public Mode getMode(Context context) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String mode = AppPreference.getString("mod", Mode.NORMAL.name());
        return Mode.valueOf(mode);
    }

    public Rate getRate(Context context) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to NORMAL when no rate has been saved yet.
        String rate = AppPreference.getString("rate", Rate.NORMAL.name());
        return Rate.valueOf(rate);
    }

    public void setRate(Context context, Rate mrate) {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppPreference.edit();
        editor.putString("rate", mrate.name());
        editor.commit();
    }

}
