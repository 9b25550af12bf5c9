/*
 * Starts the system camera so the photo is written to a new JPEG file in DCIM under a folder named
 * by the key prefix. The file is shared through a FileProvider content Uri whose authority is the
 * package name plus ".provider". That Uri is kept in the inherited outputUri before launch so it
 * can be cropped after the result arrives.
 */
package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.resources.AppConfig;

import java.io.File;

public class CameraPickerManager extends PickerManager {

    // Creates the camera intent here.

    public CameraPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    public void launchCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  // Call Camera Intent
        // The name is the current time in milliseconds, so successive shots get distinct files.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + AppConfig.getKeyPrefix(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Creates the folder and any missing parents. The result is ignored.
        photo.getParentFile().mkdirs();
        outputUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photo);

        outputUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photo);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);   // set the file as output of the intent.

        // Lets the receiving camera app read through the content Uri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The host activity must handle request code 200 when the result comes back.
        activity.startActivityForResult(cameraIntent, 200);  // launch the camera
    }

}
