package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * The device's region, taken from the country of its current locale.
 */
public class RegionProvider {

    public static String getRegion(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? config.getLocales().get(0) : config.locale;
        return (locale != null ? locale : Locale.getDefault()).getCountry();
    }
}
