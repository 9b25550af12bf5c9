/*
 * Single-method callback that receives one int value through onProgress.
 */
package app.callback2;

public interface PermissionCallback {
    void onProgress(int progress);
}
