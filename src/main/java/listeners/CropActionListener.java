/*
 * Handles the Cancel and Done buttons of the crop screen. The outcome always reaches the caller
 * through setResult before finish; the only exception is the early return when there is nothing to
 * crop.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.evvofen.snap_translate.domain.main.fragments.crop_image.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Buttons of CropImageActivity; the action picks the behaviour. 0 (Cancel) closes the screen with
 * RESULT_CANCELED. 1 (Done) writes the cropped part as a PNG into the cache folder and closes with
 * RESULT_OK and its URI in the "output_uri" extra; when there is nothing to crop yet it keeps the
 * screen open.
 */
public final class CropActionListener implements View.OnClickListener {
    public final CropImageActivity activity;
    public final int action;

    public CropActionListener(CropImageActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            default:
                // A null crop returns without setting a result or finishing, so the user stays on
                // the screen and can keep cropping.
                Bitmap cropped = activity.cropView.getCroppedBitmap();
                if (cropped == null) {
                    return;
                }
                // The millisecond timestamp gives each crop its own cache file, so a later crop
                // does not overwrite the file of an earlier result.
                File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality of 100 has no effect. try-with-resources
                    // closes the stream before the URI is handed out.
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    // A write failure is reported as a cancel, so the caller never receives a URI
                    // pointing to a partly written file.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    return;
                }
                // The file: URI is sent as a String, not as a Uri, under the output_uri key.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("output_uri", Uri.fromFile(file).toString()));
                activity.finish();
                return;
        }
    }
}
