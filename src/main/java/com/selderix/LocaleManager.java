package com.selderix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.selderix.pos2.utils.ConfigPrefsTool;

import java.util.Locale;

/**
 * In-app language switching. The chosen language code ("en" or "fr") is kept in the configuration
 * preferences; activities and the application wrap their base context in it.
 */
public class LocaleManager {

    /** Key of the stored language code. */
    private static final String KEY_LANGUAGE = "Language";
    /** Language used until the user picks one. */
    private static final String DEFAULT_LANGUAGE = "en";

    private LocaleManager() {
    }

    /**
     * Returns a context whose resources use the stored language, and makes it the default
     * locale.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguagePref(context));
    }

    /**
     * Stores language as the app language and returns the context wrapped in it.
     */
    public static Context setNewLocale(Context context, String language) {
        persistLanguage(context, language);
        return updateResources(context, language);
    }

    /**
     * Returns the stored language code ("en" until one is chosen).
     */
    public static String getLanguagePref(Context context) {
        return getPrefs(context).getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Opens the configuration preferences through the given context (the application instance
     * may not be set yet when a base context is being attached).
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(ConfigPrefsTool.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes the language code at once, so the restarted screens read it.
     */
    private static void persistLanguage(Context context, String language) {
        getPrefs(context).edit().putString(KEY_LANGUAGE, language).commit();
    }

    /**
     * Sets the default locale to language and returns a context whose configuration uses it.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
