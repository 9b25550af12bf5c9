/*
 * Shows a camera's live preview on a SurfaceView by reacting to surface lifecycle callbacks: when
 * the surface is created the preview is attached and started, and when it changes the preview is
 * stopped and restarted on the holder field.
 */
package com.obnelia;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder holder;
    public Camera camera;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (this.holder.getSurface() == null) {
            return;
        }


        try {
            // Stopping first lets the display be rebound after a size or format change; any
            // failure here is ignored so the restart below still runs.
            camera.stopPreview();
        } catch (Exception e) {

        }

        try {

            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e) {
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {


        try {

            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    protected CameraPreview(Context context) {
        super(context);
    }
}
