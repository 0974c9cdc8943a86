/*
 * Shows a camera preview on a SurfaceView and registers itself as the holder callback in the
 * constructor. surfaceCreated attaches the camera to the first surface only. Each surfaceChanged
 * stops the preview and restarts it with a 90-degree rotation, the frame callback and an autofocus
 * request. surfaceDestroyed only sets a flag, and that flag stops any later surfaceCreated from
 * attaching again.
 */
package com.belroto.meb;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import unnamed.AppLogger;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder holder;
    public Camera camera;
    /**
     * Cleared after the first attach attempt, even if that attempt failed, so surfaceCreated works
     * only once.
     */
    public boolean firstSurface = true;
    public Camera.PreviewCallback previewCallback;
    public Camera.AutoFocusCallback autoFocusCallback;
    /**
     * Once set, it stays true for the life of this view.
     */
    public boolean surfaceDestroyed = false;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        AppLogger.log ("CheckCamera", "SurfaceView CUNSTRUCTOR");

        this.camera = camera;
        this.previewCallback = previewCb;
        this.autoFocusCallback = autoFocusCb;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        //noinspection deprecation
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCamera (Camera camera) {
        this.camera = camera;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Check if surface created
        if (this.holder.getSurface() == null) {
            // Without a surface there is nothing to display on, so the camera is left as it is.
            return;
        }

        // stop preview
        try {
            // Stopping fails when no preview is running yet, so the error is ignored.
            camera.stopPreview();
        }
        catch (Exception e) {
        }

        // set preview callback again
        try {
            // A fixed 90 degrees shows the preview in portrait.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Autofocus is requested after startPreview because it needs an active preview.
            camera.autoFocus(autoFocusCallback);
        }
        catch (Exception e) {
            AppLogger.log ("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Check if can start preview
        if (camera == null) {
            return;
        }

        // Start Camera preview when surfaceCreated
        if (firstSurface && !surfaceDestroyed) {
            try {
                // An attach failure is only logged; surfaceChanged sets the display again later
                // anyway.
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                AppLogger.log("DBG", "Error setting camera preview: " + e.getMessage());
            }

            // Make sure first surface will be check
            firstSurface = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed = true;
    }
}
