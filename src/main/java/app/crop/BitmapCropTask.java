/*
 * Crops an image for a CropImageView off the UI thread, taking its source from either an in-memory
 * Bitmap or a Uri, depending on which constructor built the task. doInBackground crops through
 * BitmapUtils, resizes the crop to reqWidth by reqHeight under the RequestSizeOptions, and then
 * either returns the bitmap or writes it to outputUri and returns that Uri. Any exception becomes
 * an error CropResult. onPostExecute passes the result to the view only if the task was not
 * cancelled and the weak reference still holds the view; in every other case it recycles any
 * bitmap the result carries.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.norvalia.cropper.CropImageView;

import java.lang.ref.WeakReference;

public final class BitmapCropTask extends AsyncTask<Void, Void, BitmapCropTask.CropResult> {

    public final Context context;
    public final float[] cropPoints;
    public final int rotation;
    public final boolean flipHorizontal;
    public final int maxSize;
    public final int sampleSize;
    public final int reqWidth;
    public final int reqHeight;
    public final boolean fixAspect;
    public final boolean flipVertical;
    public final CropImageView.RequestSizeOptions callback;
    public final Uri outputUri;
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;
    /**
     * Held weakly so that a pending task does not keep the view alive; onPostExecute must
     * therefore handle a cleared reference.
     */
    public final WeakReference<CropImageView> viewRef;
    /**
     * Zero when the task is built from a Bitmap; only the Uri path passes these offsets on to
     * cropBitmap.
     */
    public final int offsetX, offsetY;
    public final Bitmap bitmap;
    /**
     * Each constructor leaves at least one of bitmap and sourceUri null, and doInBackground picks
     * its crop path by testing sourceUri first.
     */
    public final Uri sourceUri;

    public BitmapCropTask(CropImageView view, Bitmap bitmap, float[] points, int rotation,
                   boolean flipHorizontal, int aspectX, int aspectY, int reqW, int reqH,
                   boolean fixAspect, boolean flipVertical, CropImageView.RequestSizeOptions callback,
                   Uri saveUri, Bitmap.CompressFormat compressFormat, int compressQuality) {

        // The view must be non-null, because its Context is read right away and kept strongly for
        // the background work.
        this.viewRef = new WeakReference<>(view);
        this.context = view.getContext();

        this.bitmap = bitmap;
        this.cropPoints = points;
        this.sourceUri = null;

        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.maxSize = aspectX;
        this.sampleSize = aspectY;

        this.reqWidth = reqW;
        this.reqHeight = reqH;
        this.fixAspect = fixAspect;
        this.flipVertical = flipVertical;

        this.callback = callback;
        this.outputUri = saveUri;

        this.compressFormat = compressFormat;
        this.quality = compressQuality;

        this.offsetX = 0;
        this.offsetY = 0;

    }

    public BitmapCropTask(CropImageView view, Uri sourceUri, float[] points, int rotation,
                   int offsetX, int offsetY, boolean flipHorizontal, int maxSize, int sampleSize,
                   int reqW, int reqH, boolean fixAspect, boolean flipVertical,
                   CropImageView.RequestSizeOptions callback, Uri saveUri, Bitmap.CompressFormat compressFormat,
                   int compressQuality) {

        this.viewRef = new WeakReference<>(view);
        this.context = view.getContext();

        this.bitmap = null;
        this.sourceUri = sourceUri;
        this.cropPoints = points;

        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.maxSize = maxSize;
        this.sampleSize = sampleSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.reqWidth = reqW;
        this.reqHeight = reqH;
        this.fixAspect = fixAspect;
        this.flipVertical = flipVertical;

        this.callback = callback;
        this.outputUri = saveUri;

        this.compressFormat = compressFormat;
        this.quality = compressQuality;

    }

    @Override
    public CropResult doInBackground(Void... params) {
        try {
            // A task cancelled before it starts returns null, and onPostExecute then does nothing.
            if (!isCancelled()) {
                BitmapUtils.BitmapSampled imageResult;
                if (sourceUri != null) {
                    imageResult = BitmapUtils.cropBitmap(context, sourceUri, cropPoints, rotation, offsetX, offsetY,
                            flipHorizontal, maxSize, sampleSize, reqWidth, reqHeight, fixAspect, flipVertical);
                } else if (bitmap != null) {
                    imageResult = BitmapUtils.cropBitmapObject(bitmap, cropPoints, rotation, flipHorizontal,
                            maxSize, sampleSize, fixAspect, flipVertical);
                } else {
                    // With no source at all, the result carries no bitmap, uri or error, and a
                    // sample size of 1.
                    return new CropResult((Bitmap) null, 1);
                }
                // Both crop paths go through the same resize. This local bitmap shadows the field
                // of the same name.
                Bitmap bitmap = BitmapUtils.resizeBitmap(imageResult.bitmap, reqWidth, reqHeight, callback);
                if (outputUri == null) {
                    return new CropResult(bitmap, imageResult.sampleSize);
                } else {
                    // Once the crop is saved, the in-memory copy is recycled, because the result
                    // returns only the Uri and nothing else holds the pixels.
                    BitmapUtils.writeBitmapToUri(context, bitmap, outputUri, compressFormat, quality);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    return new CropResult(outputUri, imageResult.sampleSize);
                }
            }
            return null;
        } catch (Exception e) {
            // Failures in cropping, resizing or writing all end up here, producing a result with
            // only the error set and a sample size of 1.
            return new CropResult(e, outputUri != null);
        }
    }

    @Override
    public void onPostExecute(CropResult result) {
        if (result != null) {
            boolean completeCalled = false;
            if (!isCancelled()) {
                CropImageView v = viewRef.get();
                if (v != null) {
                    completeCalled = true;
                    v.onImageCroppingAsyncComplete(result);
                }
            }
            // A result that was never delivered still owns its bitmap, so the bitmap is recycled
            // here to free its memory.
            if (!completeCalled && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    /**
     * Each constructor fills one of bitmap, uri or error and leaves the other two null; sampleSize
     * comes from the crop step.
     */
    public static final class CropResult {

        public final Bitmap bitmap;

        public final Uri uri;

        public final Exception error;

        public final int sampleSize;

        public CropResult(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = null;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        public CropResult(Uri uri, int sampleSize) {
            this.bitmap = null;
            this.uri = uri;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        public CropResult(Exception error, boolean isSave) {
            this.bitmap = null;
            this.uri = null;
            this.error = error;
            this.sampleSize = 1;
        }
    }
}
