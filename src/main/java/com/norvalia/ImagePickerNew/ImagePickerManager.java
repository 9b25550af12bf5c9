package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Gallery variant of the picker: instead of the camera it opens the image gallery. The picked
 * image's Uri comes back with request code 200, which TempActivity takes as the crop source
 * (outputUri stays null here, so data.getData() is used).
 */
public class ImagePickerManager extends PickerManager {

    public ImagePickerManager(Activity activity) {
        super(activity);
    }

    @Override
    public void launchCamera() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Uses request code 200, the same as the camera, so the gallery result follows the camera
        // path into cropping.
        activity.startActivityForResult(galleryIntent, 200);
    }
}
