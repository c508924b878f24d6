/*
 * Stores the chosen language in the default SharedPreferences and returns a Context whose
 * resources use that locale. onAttach reads the saved language, falling back to the device
 * language, and passes it to setLocale, which saves it and then applies it. On API 24 and later a
 * new configuration context is built; older versions change the existing Resources in place. Both
 * paths also set the JVM default locale.
 */
package app.phrase;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    private static String getPersistedLanguage(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    /**
     * The fallback language is saved too, because setLocale always persists before applying.
     */
    public static Context onAttach(Context context) {
        String defaultLanguage = Locale.getDefault().getLanguage();
        String chosenLanguage = getPersistedLanguage(context, defaultLanguage);

        return setLocale(context, chosenLanguage);
    }


    private static void persistLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    public static Context setLocale(Context context, String language) {
        // Persisting first means the language is stored even if applying it fails.
        persistLanguage(context, language);

        // Callers must use the returned Context; on API 24 and later the passed one keeps its old
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return updateResources(context, language);

        return updateResourcesLegacy(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale=null;
        // "zh_CN" and "zh_TW" map to Chinese locales with a country; any other value is taken as a
        // bare language code, so new Locale("zh_CN") would treat the whole string as the language.
        if(language.equals("zh_CN")) locale = Locale.SIMPLIFIED_CHINESE;
        else
        if(language.equals("zh_TW")) locale = Locale.TRADITIONAL_CHINESE;
        else
            locale = new Locale(language);

        // Also changes the process-wide default locale, which affects formatting outside these
        // resources.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        // Builds a new Context over a copy of the configuration, so the original Context's
        // resources stay as they were.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        // "zh_CN" and "zh_TW" map to country-specific locales, as in updateResources.
        Locale locale = language.equals("zh_CN") ? Locale.SIMPLIFIED_CHINESE : language.equals("zh_TW") ? Locale.TRADITIONAL_CHINESE : new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // Changes the shared Resources in place, so every user of them sees the new locale and the
        // same Context is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
