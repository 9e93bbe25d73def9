package ru.welsavia.aladdin;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;

import java.util.Locale;

/**
 * Gives models and presenters the app's strings without holding a screen's context.
 */
public class ResourceProvider {

    /**
     * AppModule passes the Application here, so no screen's context is kept alive.
     */
    private final Context context;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    /**
     * Reads the string in the given locale, whatever the device's locale is.
     */
    public String getString(Locale locale, @StringRes int resId, Object... formatArgs) {
        // The configuration is copied so that the device's own configuration stays unchanged and
        // only the locale differs.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Builds a new context on every call.
        return context.createConfigurationContext(configuration).getString(resId, formatArgs);
    }
}
