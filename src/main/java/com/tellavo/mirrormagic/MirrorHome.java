/*
 * Shows a live camera preview and opens the app's other screens, sharing state with them through
 * public static fields rather than intent extras. The camera is opened in onResume and released in
 * onPause, while the surface arrives on its own through the SurfaceHolder callbacks. Both paths
 * call startPreview, which acts only once both are present, so whichever comes second starts the
 * preview. A captured picture is decoded into bmp11 before save1 is started.
 */
package com.tellavo.mirrormagic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * Launcher screen: live preview of camera cameraID, a capture button that opens save1 with the
 * picture in bmp11, and buttons for Seett and Information. Seett sets cameraID; the camera is
 * opened again on each resume, so a choice made there shows on return.
 */
public class MirrorHome extends Activity implements SurfaceHolder.Callback {

    /**
     * Refreshed on each onCreate and kept static so other screens can read the count.
     */
    public static int cameraCount;
    public static int cameraID = 0;
    public static Bitmap bmp11, bmppp;

    Camera camera;
    SurfaceHolder surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirrorhome);
        cameraCount = Camera.getNumberOfCameras();
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);

        findViewById(R.id.capture_but).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the JPEG callback is given, so data holds compressed bytes that
                // decodeByteArray can read.
                camera.takePicture(null, null, new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, Camera c) {
                        bmp11 = BitmapFactory.decodeByteArray(data, 0, data.length);
                        startActivity(new Intent(MirrorHome.this, save1.class));
                    }
                });
            }
        });
        findViewById(R.id.setting_but).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MirrorHome.this, Seett.class));
            }
        });
        findViewById(R.id.info_but).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MirrorHome.this, Information.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on every resume, so a cameraID changed while another screen was in front takes
        // effect; if the surface outlived the pause, no surfaceCreated follows, so startPreview
        // must run here too.
        camera = Camera.open(cameraID);
        startPreview();
    }

    @Override
    protected void onPause() {
        camera.stopPreview();
        camera.release();
        // Cleared so startPreview does nothing until onResume opens a camera again.
        camera = null;
        super.onPause();
    }

    /** Shows the preview once both the camera and the surface are there. */
    private void startPreview() {
        if (camera == null || surface == null)
            return;
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing it keeps startPreview from handing a destroyed surface to the camera until
        // surfaceCreated brings a new one.
        surface = null;
    }
}
