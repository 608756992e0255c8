/*
 * Creates an OnDeviceTextRecognizer for each ScanRequest passed to create. It pairs the model
 * handle registered under the request's model name with a detector chosen by the installed version
 * code.
 */
package ocr.recognizer;

import app.task.BaseTask;

import android.content.Context;

import availability.VersionChecker;

import com.google.android.gms.internal.ads.d_2;
import com.google.android.gms.internal.ads.im0;

import common.AppEnvironment;

import logging.ModelHandle;
import logging.ModelRegistry;

import recognition.ScanRequest;

public final class OnDeviceTextRecognizerFactory extends BaseTask {
    public final AppEnvironment options;

    public OnDeviceTextRecognizerFactory(AppEnvironment options) {
        super(5);
        this.options = options;
    }

    @Override
    public final Object create(Object input) {
        TextDetector detector;
        // The input must be a ScanRequest, or the cast throws ClassCastException.
        ScanRequest detectorOptions = (ScanRequest) input;
        String modelName = detectorOptions.getModelName();
        ModelHandle handle = ModelRegistry.forModel(modelName);
        boolean isFirst = OnDeviceTextRecognizer.isFirstInvocation;
        AppEnvironment environment = this.options;
        Context context = environment.getContext();
        int version = VersionChecker.getVersionCode(context);
        // Requests marked default, or any version code of at least 204700000, get an im0 detector;
        // all other requests get d_2.
        if (version >= 204700000 || detectorOptions.isDefault()) {
            detector = new im0(context, detectorOptions, handle);
        } else {
            detector = new d_2(context, 13);
        }
        return new OnDeviceTextRecognizer(handle, detector, detectorOptions);
    }
}
