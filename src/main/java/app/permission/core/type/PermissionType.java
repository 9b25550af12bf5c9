package app.permission.core.type;

import android.Manifest;

/**
 * The groups of Android permissions that PermissionRequest2 can ask for. Each constant carries the
 * runtime permissions its name stands for.
 */
public enum PermissionType {

    /**
     * Fine and coarse are asked for together; request() reports granted without asking only when
     * both are held.
     */
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),

    CAMERA(Manifest.permission.CAMERA);

    private final String[] permissions;

    PermissionType(String... permissions) {
        // The varargs array is kept as given; getPermissions hands out clones, so it cannot be
        // changed from outside.
        this.permissions = permissions;
    }

    /** Returns a copy of the Android permission names of this type. */
    public String[] getPermissions() {
        return permissions.clone();
    }
}
