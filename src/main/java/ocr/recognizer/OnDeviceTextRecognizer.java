/*
 * On-device text recognizer that wraps a TextDetector and reports each detection. detect, load and
 * close are synchronized on the instance, so a detection never overlaps loading or closing the
 * same recognizer. Every detect call, successful or not, goes through reportMetrics. That method
 * sends the outcome three ways: to the model handle's scheduler, as a result request run on
 * TaskExecutor, and to a telemetry logger. The static isFirstInvocation flag is shared by all
 * instances; load sets it, and the first successful detect clears it after reporting.
 */
package ocr.recognizer;

import app.ModelOptions;
import app.shared.MetricsTask;
import app.shared.TelemetryLogger;

import android.content.Context;
import android.os.SystemClock;

import androidx.recyclerview.widget.j_2;

import callbacks.CallContext;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.d_2;
import com.google.android.gms.internal.ads.yx;

import common.AppEnvironment;
import common.BaseDetector;
import common.TaskExecutor;

import errors.ModelException;

import image.ImageData;

import logging.EventType;
import logging.ModelHandle;
import logging.OptionsWrapper;
import logging.Result;
import logging.ResultRequest;
import logging.StatusCode;
import logging.TextScript;

import recognition.ScanRequest;
import recognition.ScanResult;

import java.util.Arrays;

public final class OnDeviceTextRecognizer extends BaseDetector {
    public static final d_2 pool = new d_2(5);
    public final ModelHandle modelManager;
    public final TextDetector detector;
    public final ScanRequest options;
    public final TelemetryLogger logger;
    public static boolean isFirstInvocation = true;

    public OnDeviceTextRecognizer(ModelHandle manager, TextDetector detector, ScanRequest options) {
        // Model types 7 and 8 each get a fresh d_2(5), while all other types share the static
        // pool.
        super(options.getModelType() != 8 && options.getModelType() != 7 ? pool : new d_2(5));
        this.modelManager = manager;
        this.detector = detector;
        Context context = AppEnvironment.getInstance().getContext();
        this.logger = new TelemetryLogger(context, 1);
        this.options = options;
    }

    @Override
    public final synchronized void close() {
        this.detector.close();
    }

    @Override
    public final synchronized void load() {
        // Resetting the shared flag marks the next report, from any instance, as a first run.
        isFirstInvocation = true;
        this.detector.load();
    }

    public final ScanResult detect(ImageData imageData) throws ModelException {
        synchronized (this) {
            long startTime = SystemClock.elapsedRealtime();
            ScanResult result;
            try {
                // Never taken; lets the checked exception be caught below.
                if (false) {
                    throw (ModelException) null;
                } else {
                    result = this.detector.detect(imageData);
                    // The report runs before the flag is cleared, so the first successful detect
                    // after load reports firstRun true.
                    this.reportMetrics(StatusCode.NO_ERROR, startTime, imageData);
                    isFirstInvocation = false;
                    return result;
                }
            } catch (ModelException exception) {
                int code = exception.code;
                // Code 14 maps to MODEL_NOT_DOWNLOADED and every other code to UNKNOWN_ERROR. The
                // flag stays set on failure, so the next report still counts as a first run.
                StatusCode status = code == 14 ? StatusCode.MODEL_NOT_DOWNLOADED : StatusCode.UNKNOWN_ERROR;
                this.reportMetrics(status, startTime, imageData);
                throw exception;
            }
        }
    }

    public final void reportMetrics(StatusCode status, long startTime, ImageData imageData) {
        long duration = SystemClock.elapsedRealtime() - startTime;
        MetricsTask task = new MetricsTask(this, duration, status, imageData);
        this.modelManager.schedule(task, EventType.ON_DEVICE_TEXT_DETECT);
        Result result = new Result();
        result.status = status;
        result.firstRun = isFirstInvocation;
        ModelOptions options = new ModelOptions(10, false);
        int code = this.options.getModelType();
        // The script is derived from the model type; for example, type 4 gives LATIN_AND_JAPANESE.
        TextScript script = RecognizerUtils.languageFromCode(code);
        options.language = script;
        result.options = new OptionsWrapper(options);
        ResultRequest request = new ResultRequest(result);
        CallContext context = new CallContext(this, 10);
        yx visitTask = new yx(this.modelManager, request, duration, context);
        TaskExecutor.INSTANCE.execute(visitTask);
        long endTime = System.currentTimeMillis();
        // This holds the wall-clock start time, the current time minus the duration. For example,
        // 1,000,000 ms minus a 250 ms detect gives 999,750.
        long elapsedTime = endTime - duration;
        TelemetryLogger telemetryLogger = this.logger;
        int apiId = this.options.getApiId();
        int resultCode = status.code;
        synchronized (telemetryLogger) {
            long now = SystemClock.elapsedRealtime();
            long lastSentTime = telemetryLogger.lastSentTime.get();
            // Sent when nothing was sent yet or the last send is older than 30 minutes.
            if (lastSentTime == -1L || now - telemetryLogger.lastSentTime.get() > 1800000L) {
                MethodInvocation invocation =
                        new MethodInvocation(apiId, resultCode, 0, elapsedTime, endTime, null, null, 0, -1);
                TelemetryData telemetryData = new TelemetryData(0, Arrays.asList(new MethodInvocation[]{invocation}));
                telemetryLogger.client.log(telemetryData).addListener(new j_2(telemetryLogger, now, 12));
            }
        }
    }
}
