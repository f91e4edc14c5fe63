package app.ui.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's chosen language ("en", "hi", ...) to a context. An empty or null language
 * leaves the context as it is.
 */
public class LocaleContext {

    /**
     * Makes the language the default locale, updates the given context's resources to it and
     * returns a context whose resources load in that language (for attachBaseContext).
     */
    public static Context setLocale(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    /** Same as setLocale. */
    public static Context wrap(Context context, String language) {
        return setLocale(context, language);
    }
}
