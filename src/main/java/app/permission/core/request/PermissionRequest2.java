package app.permission.core.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

import app.permission.core.listener.PermissionListener2;
import app.permission.core.type.PermissionType;

/**
 * Asks Android for the permissions of one PermissionType and reports the result to a
 * PermissionListener2. Built with {@link #builder()}; {@link #request()} starts it, and the
 * activity's onRequestPermissionsResult is passed on to
 * {@link #onRequestPermissionsResult(int, String[], int[])}.
 */
public class PermissionRequest2 {

    private final Activity activity;
    private final int requestCode;
    private final PermissionListener2 listener;
    private final PermissionType permissionType;
    private final String rationale;

    /**
     * Values are copied once, so changing the builder afterwards does not affect this request.
     */
    private PermissionRequest2(PermissionBuilder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.listener = builder.listener;
        this.permissionType = builder.permissionType;
        this.rationale = builder.rationale;
    }

    public static PermissionBuilder builder() {
        return new PermissionBuilder();
    }

    /**
     * Reports every permission of the type as granted at once when all are held. Otherwise asks
     * for them with the request code, first showing the rationale in a dialog when Android says
     * a rationale should be shown.
     */
    public void request() {
        // A copy, so the array passed to the system cannot change the enum's own list.
        final String[] permissions = permissionType.getPermissions();
        boolean allGranted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Only missing permissions are checked; one missing permission asking for a
                // rationale is enough to show the dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                }
            }
        }
        // When everything is held, no system request is made and onRequestPermissionsResult never
        // fires for this code; the listener hears only from here.
        if (allGranted) {
            if (listener != null) {
                listener.onPermissionsGranted(requestCode, new ArrayList<String>(Arrays.asList(permissions)));
            }
            return;
        }
        // With no rationale text set, the request goes straight to the system even when Android
        // asks for a rationale.
        if (showRationale && rationale != null) {
            // Not cancelable, so OK is the only way out and it always goes on to the system
            // request.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Called from the button, so the system request starts only after the
                            // rationale has been accepted.
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Splits a permission result of this request's code into granted and denied permissions and
     * tells the listener. Results of other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results of other codes belong to other requests. With no listener, the result is dropped
        // although the request still ran.
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        ArrayList<String> granted = new ArrayList<String>();
        ArrayList<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as denied, so a short result
            // array cannot cause an out-of-bounds read.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Granted is reported before denied. Each call is skipped when its list is empty, so an
        // empty result calls neither.
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    /** Collects the settings of a PermissionRequest2. */
    public static class PermissionBuilder {

        private Activity activity;
        /**
         * Stays 0 when not set, and the result is then matched against 0.
         */
        private int requestCode;
        private PermissionListener2 listener;
        private PermissionType permissionType;
        private String rationale;

        public PermissionBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PermissionBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionBuilder setListener(PermissionListener2 listener) {
            this.listener = listener;
            return this;
        }

        public PermissionBuilder setPermissionType(PermissionType permissionType) {
            this.permissionType = permissionType;
            return this;
        }

        /** Text shown in a dialog before asking, when Android says a rationale should be shown. */
        public PermissionBuilder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * Checks nothing. request() dereferences activity and permissionType, so both must be set
         * before it is called.
         */
        public PermissionRequest2 build() {
            return new PermissionRequest2(this);
        }
    }
}
