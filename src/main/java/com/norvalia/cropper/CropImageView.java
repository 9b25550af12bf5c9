package com.norvalia.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.crop.BitmapCropTask;
import app.crop.BitmapLoadTask;

/**
 * Image view of the vendored image cropper: app.crop.BitmapLoadTask hands it the decoded image
 * and app.crop.BitmapCropTask the crop outcome. Each successful result is shown in the view; the
 * last crop result is kept for the host to read.
 */
public class CropImageView extends ImageView {

    /** How a cropped bitmap is fitted to the requested width and height. */
    public enum RequestSizeOptions {
        NONE,
        SAMPLING,
        RESIZE_INSIDE,
        RESIZE_FIT,
        RESIZE_EXACT
    }

    /**
     * The last results, null until the first load or crop completes. They are public for the host
     * to read.
     */
    public BitmapLoadTask.LoadResult loadResult;
    public BitmapCropTask.CropResult cropResult;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the loaded image, or keeps the current one when loading failed. */
    public void onSetImageUriAsyncComplete(BitmapLoadTask.LoadResult result) {
        // Kept even on failure, so the host can read the error.
        loadResult = result;
        if (result.error == null && result.bitmap != null) {
            setImageBitmap(result.bitmap);
        }
    }

    /** Keeps the crop outcome and shows a cropped bitmap when one was returned. */
    public void onImageCroppingAsyncComplete(BitmapCropTask.CropResult result) {
        cropResult = result;
        if (result.error == null && result.bitmap != null) {
            setImageBitmap(result.bitmap);
        } else if (result.error == null && result.uri != null) {
            setImageURI(result.uri);
        }
    }
}
