/*
 * Shows the image named by the "input_uri" string extra in the crop view and wires up the cancel
 * and done buttons. The extra is parsed as a Uri and decoded into a Bitmap, using ImageDecoder on
 * Android P and later and the older MediaStore call below that. A missing extra or any decode
 * exception finishes the activity.
 */
package com.evvofen.snap_translate.domain.main.fragments.crop_image;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evvofen.snap_translate.R;

import androidx.core.view.WindowCompat;

import app.tts.AppUtil;

import listeners.CropActionListener;
import listeners.HeaderDecodedListener;

public class CropImageActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public SimpleCropImageView cropView;

    @Override   public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout draw behind the system bars, edge to edge.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_crop_image);
        AppUtil.applyInitialPadding(findViewById(R.id.rootView));

        cropView = findViewById(R.id.cropView);

        View btnCancel = findViewById(R.id.tvCancel);
        View btnDone = findViewById(R.id.tvDone);

        String uriString  = getIntent().getStringExtra("input_uri");
        if (uriString == null) {
            finish();
            return;
        }

        Uri uri = Uri.parse(uriString);

        try {
            Bitmap bitmap = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    ? ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), uri), new HeaderDecodedListener())
                    : MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            cropView.setBitmap(bitmap);
        } catch (Exception ignored) {
            finish();
        }

        // Both buttons use the same listener class, which gets DEFAULT_FLAG (0) for cancel and 1
        // for done.
        btnCancel.setOnClickListener(new CropActionListener(this, DEFAULT_FLAG));
        btnDone.setOnClickListener(new CropActionListener(this, 1));
    }
}
