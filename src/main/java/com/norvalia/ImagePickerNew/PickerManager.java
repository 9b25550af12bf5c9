package com.norvalia.ImagePickerNew;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.BasePage;
import com.yalantis.ucrop.UCrop;

import app.resources.ColorRes;
import app.resources.StringIds;
import app.resources.AppConfig;
import app.picker.ImagePicker;

import java.io.File;

/**
 * Holds the picker state shared between the camera and crop steps; TempActivity drives it through
 * activity results.
 */
public abstract class PickerManager extends BasePage {


    public ImagePicker.ImagePickerListener resultListener;
    public ImagePicker.ImagePickerCancelListener cancelListener;

    // resultListener is the callback that returns the Uri of the cropped image.
    public String appName;
    /**
     * Holds the camera output and then becomes the crop source; TempActivity may replace it with
     * the Uri returned by the camera.
     */
    public Uri outputUri;
    public int toolbarColor;
    public Activity activity;
    public UCrop cropper;

    public PickerManager(Activity activity) {

        this.activity = activity;  // activity that hosts the picker

        toolbarColor = ContextCompat.getColor(activity, ColorRes.colorPrimary);

        // The app name is the default file name of the cropped image, so every crop writes to the
        // same file.
        appName = activity.getString(StringIds.app_name);
    }

    public abstract void launchCamera();

    public PickerManager setActivity(Activity activity) {  // Setting the current activity
        this.activity = activity;
        return this;
    }

    public PickerManager setToolbarColor(int toolbarColor) {  // Color used by the crop screen.
        this.toolbarColor = toolbarColor;
        return this;
    }

    public PickerManager setCaption(String caption) {   // The caption is not used.
        return this;
    }

    public PickerManager setAppName(String appName) {  // Name of the captured image file.
        this.appName = appName;
        return this;
    }

    public PickerManager setResultListener(ImagePicker.ImagePickerListener resultListener) {

        this.resultListener = resultListener;    // Receives the Uri after cropping the image
        return this;
    }

    public PickerManager setCancelListener(ImagePicker.ImagePickerCancelListener cancelListener) {  //Camera Cancel

        this.cancelListener = cancelListener;
        return this;
    }

    @SuppressLint("ResourceAsColor")
    public void startCrop() {                    // Crop Image View Apply

        // The cropper is built once; later calls reuse the first source and destination Uri even
        // if outputUri has changed.
        if (cropper == null) {

            cropper = UCrop.of(outputUri, createImageUri()).useSourceImageAspectRatio();

            UCrop.Options options = new UCrop.Options();

            options.setFreeStyleCropEnabled(true);
            options.setToolbarColor(toolbarColor);
            options.setStatusBarColor(toolbarColor);
            options.setActiveWidgetColor(toolbarColor);

            cropper.withOptions(options);

        }

        // The result comes back to the activity with request code 69, handled in TempActivity.
        cropper.start(activity);   // Crop View Open
    }

    public void checkStoragePermission() {   // Storage Permission

        // If the permission is not granted yet, request it

        if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Code 201 must match the check in TempActivity.onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE}, 201);
        } else {
            launchCamera();
        }
    }


    public void handleCropResult(Intent data) {

        Uri uri = UCrop.getOutput(data);   // CropResult Uri come in result.

        if (resultListener != null) {
            resultListener.onUriPicked(uri);  // Uri will return to the user.
        }
        // The host activity finishes even when no listener is set.
        activity.finish();
    }

    public void handlePermissionResult(int[] grantResults) {

        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            if (cancelListener != null) {
                cancelListener.onComplete();
            }
            activity.finish();
        }
    }


    @NonNull
    public Uri createImageUri() {

        File root;

        // Falls back to the data directory when external storage is not mounted.
        if (isExternalStorageMounted()) {
            root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            // getting root path
            root = Environment.getDataDirectory();
        }

        // create folder
        File appFolder = new File(root.getAbsoluteFile() + "/" + AppConfig.getKeyPrefix());
        File path = new File(appFolder.getPath());

        // mkdir creates only the last folder; the result is not checked, so a failure shows up
        // later at write time.
        if (!path.exists()) path.mkdir();

        // setup file name
        String fileName = appName + ".jpg";

        // create file on directory
        return Uri.fromFile(new File(path, fileName));
    }


}
