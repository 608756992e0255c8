/*
 * Turns a camera still into a translation. onCreate binds CameraX at once, or after
 * onRequestPermissionsResult when the permission must be asked first. capture takes a still, turns
 * it upright and writes it to a cache file for the crop screen. The crop comes back in
 * onActivityResult and goes to the TextRecognizer, whose OcrListener callbacks on this activity
 * call translate; the TranslateController answers through the inner Results. imageCapture stays
 * null until the provider has bound it, and resultText is the single view every stage writes its
 * state, text or translation into.
 */
package com.evvofen.snap_translate.domain.main.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.fragments.crop_image.CropImageActivity;
import com.google.common.util.concurrent.ListenableFuture;

import app.dictionary.SearchResponse;
import app.dictionary.Segments;
import app.dictionary.WordResult;
import app.translate.TranslateCallback;
import app.translate.TranslateController;
import app.tts.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ocr.LanguageSuggestion;
import ocr.OcrListener;
import ocr.TextRecognizer;

/**
 * Camera translate screen: a CameraX preview with a capture button. The captured picture goes to
 * CropImageActivity; the cropped part is read by the TextRecognizer and translated by a
 * TranslateController with the chosen languages and engine, and the translation is shown below
 * the preview.
 */
public class CameraTranslateActivity extends AppCompatActivity implements OcrListener {
    /**
     * The codes route the permission answer and the crop result back to their handlers, so they
     * must stay different.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_CROP = 2;

    public PreviewView previewView;
    public TextView resultText;
    public ImageCapture imageCapture;
    public TextRecognizer recognizer;
    public TranslateController translator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is laid out edge to edge; AppUtil.applyInitialPadding handles the root's
        // padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_camera_translate);
        AppUtil.applyInitialPadding(findViewById(R.id.rootView));

        previewView = findViewById(R.id.camera_preview);
        resultText = findViewById(R.id.camera_tv_result);
        findViewById(R.id.camera_btn_close).setOnClickListener(v -> finish());
        findViewById(R.id.camera_btn_capture).setOnClickListener(v -> capture());

        // The activity is the recognizer's listener and Results is the translator's callback, so
        // both stages report into resultText.
        recognizer = new TextRecognizer(this, this);
        translator = new TranslateController(new Results());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) return;
        // An empty grantResults, as when the request is interrupted, counts as a refusal and
        // closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(this, R.string.camera_permission_needed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** Binds the preview and the still capture to this screen's lifecycle, on the back camera. */
    public final void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so the preview surface and the lifecycle binding
        // are set up on the main thread.
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().build();
                // Clears any earlier binding before the preview and the capture are bound
                // together.
                provider.unbindAll();
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
            } catch (Exception e) {
                // A failure is only logged; the screen stays open.
                Log.e("CameraTranslate", "camera start failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    public final void capture() {
        // Until the provider has bound the camera there is nothing to take the picture, so the tap
        // is ignored.
        if (imageCapture == null) return;
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(ImageProxy image) {
                Bitmap bitmap = image.toBitmap();
                // Read before close, since the ImageProxy may not be used once it is closed.
                int rotation = image.getImageInfo().getRotationDegrees();
                image.close();
                // The frame is turned by the reported degrees so the crop screen gets it upright;
                // for a rotation of 90, a 4000×3000 frame becomes 3000×4000. The filter flag
                // smooths the resampling.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                openCrop(bitmap);
            }

            @Override
            public void onError(ImageCaptureException exception) {
                Toast.makeText(CameraTranslateActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Hands the picture to the crop screen through a file in the cache folder. */
    public final void openCrop(Bitmap bitmap) {
        // The timestamp keeps each capture in its own file. PNG is lossless, and the quality value
        // 100 is ignored for it.
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e("CameraTranslate", "picture not saved", e);
            // Without the file there is nothing to crop, so the capture is dropped.
            return;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen gets the picture as a file URI string under input_uri and returns its
        // result under output_uri.
        intent.putExtra("input_uri", Uri.fromFile(file).toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, another request or a missing intent leaves the screen as it is.
        if (requestCode != REQUEST_CROP || resultCode != RESULT_OK || data == null) return;
        String uri = data.getStringExtra("output_uri");
        // The URI is turned back into a file path for decoding; a missing extra or an unreadable
        // file gives null, and nothing happens.
        Bitmap cropped = uri == null ? null : BitmapFactory.decodeFile(Uri.parse(uri).getPath());
        if (cropped == null) return;
        resultText.setText(R.string.camera_reading);
        recognizer.dispatchRecognition(cropped, true);
    }

    /**
     * The source text shows until Results replaces it with the translation; neither reverse nor
     * backup is asked.
     */
    public final void translate(String text) {
        resultText.setText(text);
        translator.translateWithQuota(text, false, false);
    }

    // OcrListener: the recognized text is translated; a failure message is shown instead.
    @Override
    public void onBlocks(List blocks) {
        // AppUtil.joinTexts joins the blocks into one request.
        translate(AppUtil.joinTexts(blocks));
    }

    @Override
    public void onFinalText(String text) {
        translate(text);
    }

    @Override
    public void onPartialText(String message) {
        resultText.setText(message);
    }

    @Override
    public void onFinished() {
    }

    /**
     * Language suggestions are not acted on in this screen.
     */
    @Override
    public void onRecognized(LanguageSuggestion suggestion) {
    }

    /**
     * TranslateController hands a finished translation to onResult or onTranslated, depending on the
     * request's mode; both show it. Dictionary and word results do not occur on this screen.
     */
    public final class Results implements TranslateCallback {
        @Override
        public void onResult(String translatedText) {
            resultText.setText(translatedText);
        }

        @Override
        public void onTranslated(String translatedText) {
            resultText.setText(translatedText);
        }

        /**
         * The flag is not read; every message is a short toast.
         */
        @Override
        public void showMessage(String text, boolean value) {
            Toast.makeText(CameraTranslateActivity.this, text, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onDictionaryResult(WordResult word) {
        }

        @Override
        public void onUpdate(SearchResponse response) {
        }

        @Override
        public void onSegments(Segments status) {
        }

        @Override
        public void onDictionaryFailed() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onResults(ArrayList results) {
        }
    }
}
