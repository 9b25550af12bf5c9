package com.norvalia.ImagePickerNew;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.picker.PickerHolder;

// Helper activity that hosts the picker so that camera and crop results
// can be received through startActivityForResult().

public class TempActivity extends AppCompatActivity {
    /**
     * Shared with PickerHolder, so the picker outlives this activity.
     */
    public PickerManager picker;

    @Override
    public void onCreate(Bundle savedInstanceState) {   // Create
        super.onCreate(savedInstanceState);

        picker = PickerHolder.getInstance().getPickerManager();
        // Must come before the permission check, which may launch the camera from this activity.
        picker.setActivity(this);   // the picker starts its activities through this one

        picker.checkStoragePermission();   // Check Storage
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  // On getting the return result

        super.onActivityResult(requestCode, resultCode, data);

        // A cancel or failure in either step finishes the activity without calling cancelListener.
        if (resultCode != RESULT_OK) {  // cancelled or failed
            finish();
            return;
        }

        switch (requestCode) {

            case 200:  // camera code
                // outputUri is normally set before the camera starts, so data.getData() is used
                // only when it is null.
                if(data!=null && picker.outputUri==null){

                    picker.outputUri=data.getData();

                }
                else {
                    // The returned Uri is dropped here; startCrop builds its own destination.
                    picker.createImageUri(); // Create image Uri
                }

                picker.startCrop();  // start cropping
                break;

            case 69:  // crop result

                if (data != null) {
                    picker.handleCropResult(data);   // passes the Uri to the result listener and finishes
                } else {  // no result, simply finish
                    finish();
                }

                break;
        }
    }

    @Override   // Permission result
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        if (requestCode == 201) {   // permission code
            picker.handlePermissionResult(grantResults);  // if granted the camera starts, otherwise the activity finishes
        } else{
            // Any other request code ends the picker flow.
            finish();
        }
    }

}
