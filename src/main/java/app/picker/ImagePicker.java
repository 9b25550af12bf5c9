/*
 * Chainable builder that configures a PickerManager and then launches TempActivity. The manager
 * reaches that activity through the PickerHolder singleton rather than through the Intent. Each
 * setter forwards to the manager and returns this, so listeners and labels must be set before
 * launch. launch starts TempActivity and then stores the manager in the holder.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norvalia.ImagePickerNew.CameraPickerManager;
import com.norvalia.ImagePickerNew.ImagePickerManager;
import com.norvalia.ImagePickerNew.PickerManager;
import com.norvalia.ImagePickerNew.TempActivity;

public class ImagePicker {

    public PickerManager pickerManager;
    public Activity activity;

    public ImagePicker(Activity activity, int mode) {
        this.activity = activity;
        // Mode 0 selects ImagePickerManager; any other value selects CameraPickerManager.
        pickerManager = (mode == 0) ? new ImagePickerManager(activity) : new CameraPickerManager(activity);
    }

    public ImagePicker setToolbarColor(int toolbarColor) {
        pickerManager.setToolbarColor(toolbarColor);
        return this;
    }

    public ImagePicker setTitle(String title) {
        pickerManager.setCaption(title);
        return this;
    }

    public ImagePicker setAppName(String appName) {
        pickerManager.setAppName(appName);
        return this;
    }

    public ImagePicker setUriListener(ImagePickerListener listener) {
        pickerManager.setResultListener(listener);
        return this;
    }

    /**
     * The listener is registered through the manager's setCancelListener.
     */
    public ImagePicker setCompleteListener(ImagePickerCancelListener listener) {
        pickerManager.setCancelListener(listener);
        return this;
    }

    public void launch() {
        Intent intent = new Intent(activity, TempActivity.class);
        activity.startActivity(intent);
        // The holder keeps only one manager, so a later launch replaces the one stored by an
        // earlier launch.
        PickerHolder.getInstance().setPickerManager(pickerManager);
    }

    public interface ImagePickerListener {
        void onUriPicked(Uri uri);
    }

    public interface ImagePickerCancelListener {
        void onComplete();
    }

}
