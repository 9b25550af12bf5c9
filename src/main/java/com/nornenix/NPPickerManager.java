package com.nornenix;

import android.app.Activity;
import android.net.Uri;

import com.norvalia.ImagePickerNew.PickerManager;

/**
 * The NP module's picker manager, driven by NPTempActivity through app.payments.PickerHolder. It is
 * the shared PickerManager (camera, crop, storage permission) plus the two steps NPTempActivity
 * hands over as Uris: the captured image becomes the crop source, and the cropped image goes to
 * the result listener before the host activity closes.
 */
public abstract class NPPickerManager extends PickerManager {

    public NPPickerManager(Activity activity) {
        super(activity);
    }

    /** Camera result (request 200): the image to crop next. */
    public void onCropResult(Uri uri) {
        // The captured image's Uri becomes outputUri, the source the crop step reads.
        outputUri = uri;
    }

    /** Crop result (request 69): delivered to the result listener, then the host finishes. */
    public void onImagePicked(Uri uri) {
        // With no listener the cropped image is dropped, but the host is still finished.
        if (resultListener != null) {
            resultListener.onUriPicked(uri);
        }
        activity.finish();
    }
}
