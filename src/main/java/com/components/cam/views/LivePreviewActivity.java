/*
 * Opens the camera, shows its preview and runs each preview frame through the on-device text
 * recogniser until some text is found. onCreate registers the surface callbacks and asks for the
 * camera permission with Dexter. A grant leads to openCamera, which opens the camera, records the
 * preview size and installs the frame callback. startPreview is called from both openCamera and
 * surfaceCreated and proceeds only once both the camera and the surface exist, so the two may
 * arrive in either order. The flags processing and found are shared between the frame callback and
 * the recogniser listeners, and onDestroy releases the camera.
 */
package com.components.cam.views;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.components.card_result.views.ActivityCardResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.warpath.simplifive.warpath.R;

import java.io.IOException;

/**
 * Camera preview whose frames go to the on-device text recogniser, one frame at a time. The first
 * non-empty text is searched in ActivityCardResult and this screen closes.
 */
public class LivePreviewActivity extends AppCompatActivity {
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * The preview frame size, read once when the camera opens; the recogniser metadata needs it to
     * read the raw NV21 bytes.
     */
    private int previewWidth, previewHeight;
    /**
     * Set and cleared by the surface callbacks; setPreviewDisplay needs a created surface, so
     * startPreview waits for this.
     */
    private boolean surfaceReady;
    /**
     * True while a frame is being recognised; frames arriving meanwhile are dropped.
     */
    private boolean processing;
    /**
     * Set once a non-empty text has been handed on; after that every frame and any late result is
     * ignored, so ActivityCardResult is started only once.
     */
    private boolean found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_preview);
        surfaceView = findViewById(R.id.surfaceView);
        // The camera and the surface can become ready in either order; both paths call
        // startPreview, which waits for the other.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                // Only stops the frames; the camera stays open, and the next surfaceCreated starts
                // the preview again.
                if (camera != null) camera.stopPreview();
            }
        });

        // Dexter asks for CAMERA only if it is not yet granted; openCamera runs only on the
        // granted path.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        openCamera();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(getApplicationContext(), "Permission Denied please allow Camera permission to scan", Toast.LENGTH_SHORT).show();
                        // Without the permission nothing can be scanned, so the screen closes
                        // after the toast.
                        finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing a rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void openCamera() {
        // Prevents opening a second camera, and prevents opening one when the grant arrives after
        // finish() has been called.
        if (camera != null || isFinishing()) return;
        // Camera.open() with no id opens the first back-facing camera.
        camera = Camera.open();
        // The preview size is never changed here, so every frame the callback gets has these
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // Drops the frame while another is being recognised or once a result is found;
                // without this each frame would start its own recognition.
                if (processing || found) return;
                processing = true;
                // NV21 is the default preview format of this camera API. ROTATION_0 means the
                // bytes are read as the sensor delivers them, without turning them.
                FirebaseVisionImageMetadata metadata = new FirebaseVisionImageMetadata.Builder()
                        .setWidth(previewWidth)
                        .setHeight(previewHeight)
                        .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                        .setRotation(FirebaseVisionImageMetadata.ROTATION_0)
                        .build();
                // Recognition runs asynchronously; processing stays true until one of the two
                // listeners clears it.
                FirebaseVision.getInstance().getOnDeviceTextRecognizer()
                        .processImage(FirebaseVisionImage.fromByteArray(data, metadata))
                        .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                            @Override
                            public void onSuccess(FirebaseVisionText text) {
                                processing = false;
                                // Whitespace-only text counts as nothing found; for example "  \n"
                                // trims to empty and scanning goes on with the next frame.
                                if (found || text.getText().trim().isEmpty()) return;
                                found = true;
                                Intent intent = new Intent(LivePreviewActivity.this, ActivityCardResult.class);
                                // ActivityCardResult reads "search" only when no text extra is
                                // present, so this passed text is what it acts on: it fills the
                                // box and searches at once.
                                intent.putExtra("search", false);
                                intent.putExtra(ActivityCardResult.EXTRA_TEXT, text.getText());
                                startActivity(intent);
                                // Finishing leads to onDestroy, which releases the camera.
                                finish();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // A failed frame only clears the flag, so the next preview frame
                                // is tried.
                                processing = false;
                            }
                        });
            }
        });
        startPreview();
    }

    private void startPreview() {
        // Returns until both an open camera and a created surface exist; whichever of openCamera
        // and surfaceCreated comes last gets past this.
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            // The camera then stays open without a preview until the surface is created again.
            Toast.makeText(this, "Camera preview failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // The callback is removed first so no frame arrives while the camera is being stopped
            // and released; nulling the field marks it closed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
