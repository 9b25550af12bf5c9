/*
 * Acts as a host for the shared NPPickerManager, taken from the PickerHolder singleton. onCreate
 * registers this activity with the manager and asks it to check storage permission. Activity and
 * permission results are then sent back to the manager by request code. A non-OK activity result
 * or an unknown permission request code finishes this activity.
 */
package com.nornenix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.payments.PickerHolder;

import kotlin.jvm.internal.Intrinsics;

public final class NPTempActivity extends AppCompatActivity {
    /**
     * Manager shared through PickerHolder; every callback below goes through it.
     */
    public NPPickerManager pickerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setActivity must be called before checkStoragePermission, so the manager has an activity
        // to act on.
        this.pickerManager = PickerHolder.Companion.getInstance().getPickerManager();
        NPPickerManager manager = this.pickerManager;
        Intrinsics.checkNotNull(manager);
        manager.setActivity(this);
        manager = this.pickerManager;
        Intrinsics.checkNotNull(manager);
        manager.checkStoragePermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancel or any other result closes this screen.
        if(resultCode != -1) {
            this.finish();
        } else {
            switch(requestCode) {
                // For request code 69 the returned intent is ignored, and the manager's own
                // createImageUri is passed to onImagePicked.
                case 69: {
                    NPPickerManager manager = this.pickerManager;
                    Intrinsics.checkNotNull(manager);
                    NPPickerManager uriSource = this.pickerManager;
                    Intrinsics.checkNotNull(uriSource);
                    Uri outputUri = uriSource.createImageUri();
                    manager.onImagePicked(outputUri);
                    return;
                }
                // For request code 200 the URI comes from the returned intent when present, else
                // from createImageUri. After onCropResult, startCrop is called. Any other request
                // code does nothing, and the activity stays open.
                case 200: {
                    Uri resultUri;
                    if(data != null) {
                        resultUri = data.getData();
                    } else {
                        NPPickerManager uriSource = this.pickerManager;
                        Intrinsics.checkNotNull(uriSource);
                        resultUri = uriSource.createImageUri();
                    }

                    NPPickerManager manager = this.pickerManager;
                    Intrinsics.checkNotNull(manager);
                    manager.onCropResult(resultUri);
                    manager = this.pickerManager;
                    Intrinsics.checkNotNull(manager);
                    manager.startCrop();
                    return;
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Only request code 201 is forwarded to the manager with its grant results; any other code
        // finishes the activity.
        switch(requestCode) {
            case 201:
                NPPickerManager manager = this.pickerManager;
                Intrinsics.checkNotNull(manager);
                manager.handlePermissionResult(grantResults);
                break;
            default:
                this.finish();
        }

    }
}
