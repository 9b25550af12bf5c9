/*
 * Loads an image from a Uri for a CropImageView in the background, sizing the decode from the
 * screen's metrics. doInBackground decodes a sampled bitmap through BitmapUtils and then rotates
 * it according to its EXIF data, checking for cancellation before each step; a cancelled run
 * returns null. Exceptions become a LoadResult that carries the error. onPostExecute delivers the
 * result through onSetImageUriAsyncComplete only if the task was not cancelled and the view is
 * still reachable; otherwise it recycles the bitmap.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.norvalia.cropper.CropImageView;

import java.lang.ref.WeakReference;

public final class BitmapLoadTask extends AsyncTask<Void, Void, BitmapLoadTask.LoadResult> {

    public final Context context;

    public final int reqWidth;

    public final int reqHeight;

    public final WeakReference<CropImageView> viewRef;

    public final Uri sourceUri;

    public BitmapLoadTask(CropImageView view, Uri uri) {
        sourceUri = uri;
        viewRef = new WeakReference<>(view);
        this.context = view.getContext();
        final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Screen pixels are divided by the density when the density is above 1. For example, a
        // 1080×1920 screen at density 2.0 asks for 540×960, while density 1 or lower keeps the
        // full pixel size.
        final double densityAdj = metrics.density > 1 ? 1 / metrics.density : 1;
        reqWidth = (int) (metrics.widthPixels * densityAdj);
        reqHeight = (int) (metrics.heightPixels * densityAdj);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    @Override
    public LoadResult doInBackground(Void... params) {
        try {

            if (!isCancelled()) {
                BitmapUtils.BitmapSampled decodeResult = BitmapUtils.decodeSampledBitmap(context, sourceUri, reqWidth, reqHeight);
                // Checked a second time so that a cancellation during decoding skips the rotation
                // step.
                if (!isCancelled()) {
                    BitmapUtils.RotateBitmapResult orientateResult = BitmapUtils.rotateBitmapByExif(decodeResult.bitmap, context, sourceUri);
                    // The bitmap may be a rotated copy; degrees records how far it was turned.
                    return new BitmapLoadTask.LoadResult(sourceUri, orientateResult.bitmap,
                            decodeResult.sampleSize, orientateResult.degrees);
                }
            }
            return null;
        } catch (Exception e) {
            // The error result keeps the source Uri alongside the exception, with sampleSize and
            // rotation both 0.
            return new BitmapLoadTask.LoadResult(sourceUri, e);
        }
    }

    @Override
    public void onPostExecute(BitmapLoadTask.LoadResult result) {
        if (result != null) {
            boolean completeCalled = false;
            if (!isCancelled()) {
                CropImageView v = viewRef.get();
                if (v != null) {
                    completeCalled = true;
                    v.onSetImageUriAsyncComplete(result);
                }
            }
            // Recycled when no view took the result, since nothing else references this bitmap.
            if (!completeCalled && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    /**
     * Holds either a bitmap with its sample size and rotation, or an error; uri is set in both
     * cases.
     */
    public static final class LoadResult {

        public final Uri uri;

        public final Bitmap bitmap;

        public final int sampleSize;

        public final int rotation;

        public final Exception error;

        public LoadResult(Uri uri, Bitmap mBitmap, int loadSampleSize, int degreesRotated) {
            this.uri = uri;
            this.bitmap = mBitmap;
            this.sampleSize = loadSampleSize;
            this.rotation = degreesRotated;
            this.error = null;
        }

        public LoadResult(Uri uri, Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.rotation = 0;
            this.error = error;
        }
    }
}
