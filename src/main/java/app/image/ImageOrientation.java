/*
 * Finds how many degrees an image is rotated and can apply that rotation to a bitmap. getRotation
 * reads the EXIF orientation tag from the Uri's file path when isExternal is true, and the
 * MediaStore ORIENTATION column otherwise, then logs the value. Both readers catch their
 * exceptions and return 0, or whatever they had read, on failure. rotateBitmap returns a rotated
 * copy, or the same bitmap when it is null or the rotation is 0.
 */
package app.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public final class ImageOrientation {

    public static final String LOG_TAG = "b";

    public static int getRotation(Context context, Uri imageUri, boolean isExternal) {
        int rotation;
        if (isExternal) {
            rotation = getRotationFromExif(context, imageUri);
        } else {
            rotation = getRotationFromMediaStore(context, imageUri);
        }
        Log.i(LOG_TAG, "Image rotation: " + rotation);
        return rotation;
    }

    public static int getRotationFromExif(Context context, Uri imageUri) {
        int rotation = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            // The Uri's path is treated as a filesystem path; if no readable file is there, the
            // constructor throws and rotation stays 0.
            ExifInterface exif = new ExifInterface(imageUri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotation orientations map to degrees. Normal, missing and any
            // other tag values, such as the mirrored ones, leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static int getRotationFromMediaStore(Context context, Uri imageUri) {
        String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};

        Cursor cursor = null;
        int orientation = 0;
        try {
            // A null cursor, or one with no rows, leaves orientation at 0.
            cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // If the column is absent, getColumnIndex returns -1, getInt throws, and the catch
                // returns 0.
                orientation = cursor.getInt(cursor.getColumnIndex(projection[0]));
            }
        } catch (Exception e) {
            // the orientation read so far is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orientation;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // For example, a rotation of 90 turns a 400×300 bitmap into a new 300×400 one with
        // filtering. The input bitmap is not recycled, so the caller keeps ownership of it.
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

}
