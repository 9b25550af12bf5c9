package app.permission.core.listener;

import java.util.ArrayList;

/**
 * Receives the outcome of a PermissionRequest2: the permissions that were granted and the ones
 * that were denied, together with the request code the request was built with.
 */
public interface PermissionListener2 {

    /**
     * Also called without any system dialog, with every permission of the type, when all were
     * already held.
     */
    void onPermissionsGranted(int requestCode, ArrayList<String> perms);

    /**
     * Also receives permissions that had no matching grant result.
     */
    void onPermissionsDenied(int requestCode, ArrayList<String> perms);
}
