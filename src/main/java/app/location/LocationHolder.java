/*
 * Wraps a Location so that equals and hashCode delegate to it, with null handled. toString renders
 * the value as "latitude,longitude", which LocationCache stores.
 */
package app.location;

import android.location.Location;

/**
 * Wrapper class for location object that implements equals and hashcode
 */
public class LocationHolder {

    public final Location location;

    public LocationHolder(Location location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationHolder that = (LocationHolder) o;
        // Two holders with null locations are equal, and a null never equals a non-null.
        if (location != null ? !location.equals(that.location) : that.location != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null location hashes to 0, which stays consistent with equals.
        return location != null ? location.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Unlike equals and hashCode, this throws NullPointerException when location is null.
        return location.getLatitude() + "," + location.getLongitude();
    }
}
