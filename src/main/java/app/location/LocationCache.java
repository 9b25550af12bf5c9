/*
 * Saves the latitude and longitude of a location as one text value in private shared preferences,
 * through a single shared instance that getInstance creates lazily.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class LocationCache {
    private static final String KEY_LAST_LOCATION = "last_known_location";
    private static final String PREF_NAME = "easylocation";
    public final SharedPreferences preferences;
    public static LocationCache instance;

    public LocationCache(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static LocationCache getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the cached instance keeps no reference to
            // whichever activity first asked for it.
            instance = new LocationCache(context.getApplicationContext());
        }
        return instance;
    }

    public void saveLastLocation(Location location) {
        LocationHolder holder = new LocationHolder(location);
        // Each save overwrites the previous value, and apply() writes to disk in the background.
        // Only "lat,lng" is kept, for example "12.5,77.25", so accuracy and time are lost.
        preferences.edit().putString(KEY_LAST_LOCATION, holder.toString()).apply();
    }
}
