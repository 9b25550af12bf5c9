package app.resources.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Turns a camera (or picker) activity result into a Bitmap no larger than the size set with
 * setSize, keeping its aspect ratio. The camera's "data" thumbnail extra is used when present,
 * otherwise the image at the result Uri is decoded.
 */
public class CameraUtil {

    /**
     * Both bounds are static and shared by every caller. A size set for one screen stays in force
     * for the next until setSize runs again.
     */
    public static int maxWidth = 0;
    public static int maxHeight = 0;

    /** Largest width and height of the returned bitmap; 0 keeps the image as it is. */
    public static void setSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    /**
     * Returns null when the result is not RESULT_OK, carries no image, or cannot be decoded.
     * requestCode is accepted for the caller's convenience and not checked.
     */
    public static Bitmap getBitmapFromResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bitmap bitmap = null;
        Bundle extras = data.getExtras();
        // The thumbnail extra wins when a result carries both it and a Uri.
        if (extras != null && extras.get("data") instanceof Bitmap) {
            bitmap = (Bitmap) extras.get("data");
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            try {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // If either bound is 0 or below, scaling is skipped, even when the other bound is set.
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect. For example, 4000x3000 into 1000x1000 gives
        // min(0.25, 0.333) = 0.25, so the result is 1000x750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Images are never scaled up; one already inside both bounds comes back as decoded.
        if (scale >= 1f) {
            return bitmap;
        }
        // The floor of 1 keeps thin images valid. For example, a 5000x2 strip at scale 0.2 would
        // otherwise round its height 0.4 down to 0, which createScaledBitmap rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
