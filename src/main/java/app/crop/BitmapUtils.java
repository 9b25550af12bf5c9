/*
 * Turns a content Uri into a cropped, resized bitmap in stages. decodeSampledBitmap reads the
 * bounds first and then decodes with a power-of-two sample size, and rotateBitmapByExif turns the
 * result upright. cropBitmap maps crop-window points onto the decoded image and cuts them out
 * through cropBitmapObject, while resizeBitmap and writeBitmapToUri finish and save the result.
 * Several methods recycle their input bitmap when they return a new one, so callers must use only
 * the returned bitmap afterwards.
 */
package app.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import com.norvalia.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers of the vendored image cropper: sampled decoding, EXIF rotation, cropping to the
 * crop window's corner points (with rotation and flips), resizing and saving.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Decodes the image at uri, halving the size until it fits reqWidth x reqHeight. */
    public static BitmapSampled decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the image size, so no pixel memory is allocated.
        bounds.inJustDecodeBounds = true;
        decode(resolver, uri, bounds);
        int sampleSize = 1;
        // With a non-positive requested width or height, the image is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample size while halving once more would still leave the width or the
            // height at least the requested size. Example: 4000x3000 with 1000x1000 requested goes
            // 1, 2, 4 and stops because 4000/8 = 500 and 3000/8 = 375, so it decodes at 1000x750.
            while (bounds.outWidth / (sampleSize * 2) >= reqWidth || bounds.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(resolver, uri, options);
        // decodeStream returns null for data it cannot decode, and that is turned into an
        // exception here.
        if (bitmap == null) {
            throw new RuntimeException("Failed to decode image: " + uri);
        }
        return new BitmapSampled(bitmap, sampleSize);
    }

    /** Turns the bitmap upright according to the EXIF orientation of the image at uri. */
    public static RotateBitmapResult rotateBitmapByExif(Bitmap bitmap, Context context, Uri uri) {
        int degrees = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                int orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are handled; mirrored and transposed orientations
                // leave degrees at 0.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            }
        } catch (IOException ignored) {
            // no EXIF data: keep the bitmap as it is
        }
        // Returns the input bitmap itself, which is not recycled in this case.
        if (degrees == 0) {
            return new RotateBitmapResult(bitmap, 0);
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // filter true smooths the rotated pixels; createBitmap can hand back the source itself,
        // hence the identity check before recycling.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return new RotateBitmapResult(rotated, degrees);
    }

    /**
     * Crops the image at uri: it is decoded no larger than needed for reqWidth x reqHeight, the
     * points (in the original image's orgWidth x orgHeight coordinates) are scaled to the decoded
     * size, then cropped as in cropBitmapObject.
     */
    public static BitmapSampled cropBitmap(Context context, Uri uri, float[] points, int degreesRotated,
                                           int orgWidth, int orgHeight, boolean fixAspectRatio,
                                           int aspectRatioX, int aspectRatioY, int reqWidth, int reqHeight,
                                           boolean flipHorizontally, boolean flipVertically) {
        BitmapSampled decoded = decodeSampledBitmap(context, uri, reqWidth, reqHeight);
        // Points are in original-image pixels, and scaling by decoded width over orgWidth maps
        // them onto the sampled bitmap. Example: orgWidth 4000 decoded to width 1000 gives 0.25,
        // so x = 2000 becomes 500. Without orgWidth the scale falls back to 1 / sampleSize.
        float scale = orgWidth > 0 ? decoded.bitmap.getWidth() / (float) orgWidth : 1f / decoded.sampleSize;
        float[] scaled = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            scaled[i] = points[i] * scale;
        }
        BitmapSampled cropped = cropBitmapObject(decoded.bitmap, scaled, degreesRotated, fixAspectRatio,
                aspectRatioX, aspectRatioY, flipHorizontally, flipVertically);
        // The decoded bitmap is freed only when the crop is a separate bitmap; if createBitmap
        // returned it unchanged, it is the result and must stay alive.
        if (cropped.bitmap != decoded.bitmap) {
            decoded.bitmap.recycle();
        }
        // Reports the decoding sample size instead of cropBitmapObject's 1, so callers know how
        // much the output was reduced.
        return new BitmapSampled(cropped.bitmap, decoded.sampleSize);
    }

    /**
     * Cuts the bounding rectangle of the corner points out of the bitmap, rotated by
     * degreesRotated and flipped as asked. With fixAspectRatio the rectangle is trimmed to
     * aspectRatioX:aspectRatioY.
     */
    public static BitmapSampled cropBitmapObject(Bitmap bitmap, float[] points, int degreesRotated,
                                                 boolean fixAspectRatio, int aspectRatioX, int aspectRatioY,
                                                 boolean flipHorizontally, boolean flipVertically) {
        Rect rect = getRectFromPoints(points, bitmap.getWidth(), bitmap.getHeight(),
                fixAspectRatio, aspectRatioX, aspectRatioY);
        Matrix matrix = new Matrix();
        // Rotation is about the bitmap's center, then the flips scale by -1; createBitmap applies
        // this matrix to the cut rectangle, so width and height swap for 90 or 270 degrees.
        matrix.setRotate(degreesRotated, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        Bitmap result = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
        // The sample size is 1 because no decoding happens here; cropBitmap replaces it with the
        // real one.
        return new BitmapSampled(result, 1);
    }

    /** Fits the bitmap to reqWidth x reqHeight as the options say; NONE and SAMPLING keep it. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int reqWidth, int reqHeight,
                                      CropImageView.RequestSizeOptions options) {
        // These cases return the input bitmap unchanged and recycle nothing.
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0 || options == null
                || options == CropImageView.RequestSizeOptions.NONE
                || options == CropImageView.RequestSizeOptions.SAMPLING) {
            return bitmap;
        }
        Bitmap resized = null;
        if (options == CropImageView.RequestSizeOptions.RESIZE_EXACT) {
            resized = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        } else {
            // The scale is the larger of the two ratios so that both sides fit. Example: 2000x1000
            // into 500x500 gives max(4, 2) = 4, so the result is 500x250.
            float scale = Math.max(bitmap.getWidth() / (float) reqWidth, bitmap.getHeight() / (float) reqHeight);
            // Without RESIZE_FIT the bitmap is only shrunk; RESIZE_FIT also enlarges, for example
            // 200x100 into 500x500 gives scale 0.4 and a 500x250 result.
            if (scale > 1 || options == CropImageView.RequestSizeOptions.RESIZE_FIT) {
                resized = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                        (int) (bitmap.getHeight() / scale), false);
            }
        }
        // The input is recycled only when a different bitmap replaced it, so the caller must
        // continue with the returned one.
        if (resized != null && resized != bitmap) {
            bitmap.recycle();
            return resized;
        }
        return bitmap;
    }

    /** Compresses the bitmap into the given Uri. */
    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri,
                                        Bitmap.CompressFormat compressFormat, int quality) throws FileNotFoundException {
        // The stream is closed in the finally block even if compress throws, and a failure while
        // closing is ignored.
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        try {
            bitmap.compress(compressFormat, quality, out);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
                // closing failed after the write; nothing left to do
            }
        }
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) {
        // Each of the two decode passes opens the Uri anew because the first pass consumes the
        // stream; try-with-resources closes it every time.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load image: " + uri, e);
        }
    }

    private static Rect getRectFromPoints(float[] points, int imageWidth, int imageHeight,
                                          boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        // Points are read as x,y pairs and a trailing odd value is ignored; the bounding box of
        // all pairs is taken, whatever order they come in.
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        // Rounded and clamped to the image so that createBitmap gets a rectangle inside the
        // bitmap.
        int l = Math.max(0, Math.round(left));
        int t = Math.max(0, Math.round(top));
        int r = Math.min(imageWidth, Math.round(right));
        int b = Math.min(imageHeight, Math.round(bottom));
        // A box that has collapsed to zero width or height is widened to one pixel where the image
        // edge allows.
        if (r <= l) {
            r = Math.min(imageWidth, l + 1);
        }
        if (b <= t) {
            b = Math.min(imageHeight, t + 1);
        }
        Rect rect = new Rect(l, t, r, b);
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            // The longer side is trimmed, keeping the rectangle centred. Example: 400x200 at 1:1
            // is wider than the ratio, so the width becomes 200 and left moves by (400 - 200) / 2
            // = 100.
            if (rect.width() / (float) rect.height() > ratio) {
                int width = Math.max(1, Math.round(rect.height() * ratio));
                rect.left += (rect.width() - width) / 2;
                rect.right = rect.left + width;
            } else {
                int height = Math.max(1, Math.round(rect.width() / ratio));
                rect.top += (rect.height() - height) / 2;
                rect.bottom = rect.top + height;
            }
        }
        return rect;
    }

    /** A decoded bitmap and the sample size it was decoded with. */
    public static final class BitmapSampled {
        public final Bitmap bitmap;
        public final int sampleSize;

        BitmapSampled(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /** A bitmap after EXIF rotation and the degrees it was turned by. */
    public static final class RotateBitmapResult {
        public final Bitmap bitmap;
        public final int degrees;

        RotateBitmapResult(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }
}
