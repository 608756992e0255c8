/*
 * One object implements many unrelated callback and accessor interfaces. Each constructor stores a
 * single target, and most methods cast that target to the type they expect, so calling a method
 * that does not match the stored target fails with a ClassCastException. The camera accessors read
 * Camera2 CaptureResult keys and turn their integer codes into enum states, returning UNKNOWN when
 * a key is absent or a code is unrecognised. The other methods map app set ID task failures,
 * choose a settings transform by version, dismiss a swiped view, forward ad-quality events, and
 * handle the HTTP response to a report batch by posting work to background and main threads.
 */
package app.listeners;

import callbacks.ResultListener;

import app.core.ComponentHolder;


import views.ViewTags;

import app.tts.TaskFactory;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import logging.DebugLog;

import adquality.AdBridgeListener;
import ads.bridge.AdUnitHolder;
import ads.bridge.AdUnitInfo;
import adquality.AdUnitRefreshTask;
import ads.bridge.ErrorLogger;
import ads.bridge.ExpressionNode;
import ads.bridge.ExpressionParser;
import adquality.Identifier;
import adquality.AssignExpr;
import adquality.ItemParser;
import ads.bridge.JsonEnvelope;
import ads.bridge.MultiTypeWrapper;
import adquality.ReloadTask;
import adquality.ReportDispatchTask;
import adquality.ReportSink;
import ads.bridge.ResetFlagTask;
import ads.bridge.ResultDispatchTask;
import ads.bridge.ScoredItem;
import adquality.SessionHolder;
import ads.bridge.ThreadUtils;

import accessibility.ResultCallback;

import com.google.android.gms.internal.ads.ec1;
import com.google.android.gms.internal.ads.g71;
import com.google.android.gms.internal.ads.gz;
import com.google.android.gms.internal.ads.nb1;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import bytes.ByteReader;

import camera.AeState;
import camera.AfState;
import camera.AwbState;
import camera.ConfigHolder;
import camera.ConfigStore;
import camera.OcrResultSink;
import camera.TagBundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import http.HttpResponse;

import providers.SettingsSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.AdRequestSettings;
import tasks.Callback;
import tasks.CodecControl;
import tasks.ComponentRegistrar;
import tasks.Completer;
import tasks.TaskHandle;

import options.KeyConverter;

import requests.RequestBatch;

import checks.TypeChecks;

import adapters.AdManager;

import transforms.ClientFactory;
import transforms.RetryClientFactory;

import services.Services;

import webbridge.ListItemParser;

import appset.EngineHolder;

import constructors.ValueReader;

import settings.SettingsData;
import settings.SettingsTransform;

import measurement.ListenerAdapter;

import errors.StatusException;

// Library code that R8 merged into CallbackHolder; it stays out of the build because CameraX, ML Kit, Firebase Crashlytics and app set, Gson, Guava, Material and the IronSource ad-quality SDK are not part of this program.
public class CallbackHolderLibraryParts implements CodecControl, ResultListener, ConfigHolder, g71, ComponentRegistrar, ResultCallback, Callback, ValueReader, ISAdQualityAdListener, AdBridgeListener, ItemParser {

    /**
     * The one object this instance works on. Its runtime type depends on the constructor that ran,
     * such as a TotalCaptureResult, a ListItemParser, a listener or an object picked by a type
     * code.
     */
    private Object target;

    @Override
    public CaptureResult getCaptureResult() {
        return (CaptureResult) this.target;
    }

    /**
     * Maps a finished app set ID task to the task to return. When task.j() is true or the handle
     * is cancelled, the task is returned unchanged, and so is any failure that is not a
     * StatusException. Status codes 43001, 43002, 43003 and 17 switch to the secondary engine's
     * result. Codes 43000 and 15 become failed tasks with a readable message. Any other code
     * returns the original task.
     */
    @Override
    public Object processTask(Task task) {
        Object result;
        ComponentHolder holder = (ComponentHolder) this.target;
        if (task.j() || ((TaskHandle) task).cancelled) {
            result = task;
        } else {
            Exception exception = task.getException();
            result = task;
            if (exception instanceof StatusException) {
                int code = ((StatusException) exception).status.code;
                // For example, code 43000 passes this check and yields the internal-error failure,
                // while code 43002 fails it and goes to the secondary engine.
                if (code != 43001 && code != 43002 && code != 43003 && code != 17) {
                    if (code == 43000) {
                        result = TaskFactory.failed(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    } else if (code == 15) {
                        result = TaskFactory.failed(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                } else {
                    // These status codes fall back to the secondary engine
                    result = ((EngineHolder) holder.secondary).getEngine();
                }
            }
        }
        return result;
    }

    /**
     * Returns -1 when the result has no sensor timestamp, so a missing value can be told apart
     * from a real reading.
     */
    @Override
    public long getTimestamp() {
        Long timestamp = ((CaptureResult) this.target).get(CaptureResult.SENSOR_TIMESTAMP);
        if (timestamp == null) {
            return -1L;
        }
        return timestamp.longValue();
    }

    /**
     * A missing key returns UNKNOWN without logging, while an unrecognised code is logged and also
     * returns UNKNOWN. Codes 1 and 3 both map to SCANNING, so passive and active scans are not
     * told apart.
     */
    @Override
    public AfState getAfState() {
        Integer num = ((CaptureResult) this.target).get(CaptureResult.CONTROL_AF_STATE);
        AfState afState = AfState.UNKNOWN;
        if (num == null) {
            return afState;
        }
        switch (num.intValue()) {
            case 0:
                return AfState.INACTIVE;
            case 1:
            case 3:
                return AfState.SCANNING;
            case 2:
                return AfState.PASSIVE_FOCUSED;
            case 4:
                return AfState.LOCKED_FOCUSED;
            case 5:
                return AfState.LOCKED_NOT_FOCUSED;
            case 6:
                return AfState.PASSIVE_NOT_FOCUSED;
            default:
                DebugLog.log("C2CameraCaptureResult", "Undefined af state: " + num);
                return afState;
        }
    }

    /**
     * Builds an empty EnumMap keyed by the first type argument of the target Type, so Map<Color,
     * String> gives new EnumMap(Color.class). A raw type, or an argument that is not a Class such
     * as a wildcard, is reported through TypeChecks.report and null is returned.
     */
    @Override
    public Object createEnumMap() {
        Type type = (Type) this.target;
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return new EnumMap((Class) argument);
            }
            TypeChecks.report(type, "Invalid EnumMap type: ");
            return null;
        }
        TypeChecks.report(type, "Invalid EnumMap type: ");
        return null;
    }

    /**
     * The nested checks map codes 0 to 3 as INACTIVE, METERING, CONVERGED and LOCKED. A missing
     * key gives UNKNOWN, and any other code is logged before UNKNOWN is returned.
     */
    @Override
    public AwbState getAwbState() {
        Integer num = ((CaptureResult) this.target).get(CaptureResult.CONTROL_AWB_STATE);
        AwbState awbState = AwbState.UNKNOWN;
        if (num == null) {
            return awbState;
        }
        int value = num.intValue();
        if (value == 0) {
            return AwbState.INACTIVE;
        }
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    DebugLog.log("C2CameraCaptureResult", "Undefined awb state: " + num);
                    return awbState;
                }
                return AwbState.LOCKED;
            }
            return AwbState.CONVERGED;
        }
        return AwbState.METERING;
    }

    /**
     * Dismisses the child at once, with no animation: it is shifted a full width sideways, made
     * transparent, and then the behavior's listener is told if one is set. The sign of the shift
     * comes from swipeDirection and the layout direction (1 is right-to-left). A 300-pixel view
     * moves by -300 for direction 0 in a right-to-left layout or direction 1 in a left-to-right
     * layout, and by +300 otherwise.
     */
    @Override
    public boolean dismissView(View child) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        if (!swipeDismissBehavior.canSwipeDismissView(child)) {
            return false;
        }
        boolean rtl = child.getLayoutDirection() == 1;
        int direction = swipeDismissBehavior.swipeDirection;
        int offset;
        if ((direction == 0 && rtl) || (direction == 1 && !rtl)) {
            offset = -child.getWidth();
        } else {
            offset = child.getWidth();
        }
        WeakHashMap viewTags = ViewTags.tags;
        child.offsetLeftAndRight(offset);
        child.setAlpha(0.0f);
        if (swipeDismissBehavior.listener != null) {
            swipeDismissBehavior.listener.onDismiss(child);
        }
        return true;
    }

    /**
     * Ignores the result value and only notifies the completer's listener that the work finished.
     */
    @Override
    public void onSuccess(Object result) {
        ((Completer) ((ListItemParser) this.target).completer).listener.notifyComplete();
    }

    /**
     * Accepts the parsed conditional only when it is an Identifier or an AssignExpr. Any other
     * node is passed to parser.fail, with the node appended to the message.
     */
    @Override
    public Object parse(ArrayList arrayList) {
        ExpressionParser parser = (ExpressionParser) this.target;
        ExpressionNode node = parser.parseConditional(arrayList);
        if (node instanceof Identifier) {
            return node;
        }
        if (node instanceof AssignExpr) {
            return node;
        }
        parser.fail(StringFog.decrypt("", "") + node);
        throw null;
    }

    /**
     * Codes 1 and 5 both end at SEARCHING. Code 1 skips the inner checks, and 5 is the only other
     * code that gets past them. For example, 4 gives FLASH_REQUIRED, while 6 is logged and gives
     * UNKNOWN.
     */
    @Override
    public AeState getAeState() {
        Integer num = ((CaptureResult) this.target).get(CaptureResult.CONTROL_AE_STATE);
        AeState aeState = AeState.UNKNOWN;
        if (num == null) {
            return aeState;
        }
        int value = num.intValue();
        if (value == 0) {
            return AeState.INACTIVE;
        }
        if (value != 1) {
            if (value == 2) {
                return AeState.CONVERGED;
            }
            if (value == 3) {
                return AeState.LOCKED;
            }
            if (value == 4) {
                return AeState.FLASH_REQUIRED;
            }
            if (value != 5) {
                DebugLog.log("C2CameraCaptureResult", "Undefined ae state: " + num);
                return aeState;
            }
        }
        return AeState.SEARCHING;
    }

    /**
     * Picks the transform by settings_version. Version 3 uses RetryClientFactory(8), and every
     * other version logs an error and falls back to ClientFactory. A missing or non-integer
     * settings_version makes getInt throw a JSONException to the caller.
     */
    public SettingsData parseSettings(JSONObject settingsJson) throws JSONException {
        int version = settingsJson.getInt("settings_version");
        if (version == 3) {
            return new RetryClientFactory(8).transform((SettingsSource) this.target, settingsJson);
        }
        Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
        return new ClientFactory().transform((SettingsSource) this.target, settingsJson);
    }

    /**
     * Writes the Camera2 request option into the config store under the converted key, tagged with
     * the REQUIRED option priority.
     */
    public void setRequiredOption(CaptureRequest.Key key, Object value) {
        ((ConfigStore) this.target).set(KeyConverter.toConfigKey(key), OcrResultSink.REQUIRED, value);
    }

    /**
     * Forwards the event to the listener on the ad unit's holder. While no listener is set, the
     * event is dropped.
     */
    @Override
    public void adClosed(String adNetwork, ISAdQualityAdType adType) {
        ISAdQualityAdListener iSAdQualityAdListener = ((AdUnitInfo) this.target).holder.listener;
        if (iSAdQualityAdListener != null) {
            iSAdQualityAdListener.adClosed(adNetwork, adType);
        }
    }

    /**
     * Same forwarding as adClosed: nothing happens while the holder has no listener.
     */
    @Override
    public void adDisplayed(String adNetwork, ISAdQualityAdType adType) {
        ISAdQualityAdListener iSAdQualityAdListener = ((AdUnitInfo) this.target).holder.listener;
        if (iSAdQualityAdListener != null) {
            iSAdQualityAdListener.adDisplayed(adNetwork, adType);
        }
    }

    /**
     * Ignores the failure details and schedules a ReloadTask for this instance on the main thread.
     */
    @Override
    public void onRetry(gz info, String message) {
        ThreadUtils.runOnMainThread(new ReloadTask(this));
    }

    /**
     * A 2xx status logs the batch headers, posts one ReportDispatchTask per entry to the
     * background handler, dispatches the result on the main thread and returns early. A 403 queues
     * a refresh for every ad unit in the session. Any other status logs the code and body. Both
     * non-2xx paths end by queuing a ResetFlagTask on the main thread.
     */
    @Override
    public void onResponse(gz info) {
        HttpResponse response = (HttpResponse) info.c;
        int statusCode = response.statusCode;
        String body = response.body;
        // One counter serves whichever loop runs. Only one of the two branches loops, so it always
        // starts from 0.
        int index = 0;
        if (200 <= statusCode && statusCode <= 299) {
            String tag = StringFog.decrypt("", "");
            ErrorLogger.logResponse(tag, tag, StringFog.decrypt("", ""), (JSONArray) ((RequestBatch) this.target).requestHeaders, true);
            ArrayList arrayList = (ArrayList) ((RequestBatch) this.target).entries;
            int size = arrayList.size();
            while (index < size) {
                Object obj = arrayList.get(index);
                index++;
                ScoredItem scoredItem = (ScoredItem) obj;
                ReportSink sink = ((SessionHolder) ((RequestBatch) this.target).sessionHolder).sink;
                JsonEnvelope envelope = scoredItem.item;
                MultiTypeWrapper.getBackgroundHandler().post(new ReportDispatchTask(sink, envelope));
            }
            ThreadUtils.runOnMainThread(new ResultDispatchTask(this, info));
            return;
        }
        if (statusCode == 403) {
            SessionHolder sessionHolder = (SessionHolder) ((RequestBatch) this.target).sessionHolder;
            // The unit list is walked while holding the session holder's lock, so code that locks
            // the same object cannot change it mid-loop. The refresh tasks themselves run later on
            // the main thread.
            synchronized (sessionHolder) {
                ArrayList arrayList2 = ((SessionHolder) ((RequestBatch) this.target).sessionHolder).units;
                int size2 = arrayList2.size();
                while (index < size2) {
                    Object obj2 = arrayList2.get(index);
                    index++;
                    AdUnitHolder adUnitHolder = (AdUnitHolder) obj2;
                    ThreadUtils.runOnMainThread(new AdUnitRefreshTask(adUnitHolder));
                }
            }
        } else {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", "") + statusCode + " " + body);
        }
        ThreadUtils.runOnMainThread(new ResetFlagTask(this));
    }

    /**
     * Keeps the parser as the target. The settings argument is only checked for null, and a null
     * value throws a NullPointerException after the target is already set.
     */
    public CallbackHolderLibraryParts(AdRequestSettings settings, ListItemParser result) {
        this.target = result;
        Objects.requireNonNull(settings);
    }

    @Override
    public ConfigStore getConfigStore() {
        throw null;
    }

    /**
     * Only the total capture result is kept; the camera accessors above read from it.
     */
    public CallbackHolderLibraryParts(TagBundle tagBundle, TotalCaptureResult totalCaptureResult) {
        this.target = totalCaptureResult;
    }

    /**
     * Chooses the target by type code: 5 gives an empty CopyOnWriteArrayList, 10 a ByteReader(10),
     * 12 the SmallDisplaySizeQuirk from the service registry, and every other code a new
     * ConfigStore. The default label comes before cases 10 and 12, but the switch still matches
     * those cases by value.
     */
    public CallbackHolderLibraryParts(int type) {
        switch (type) {
            case 5:
                this.target = new CopyOnWriteArrayList();
                break;
            default:
                this.target = ConfigStore.create();
                break;
            case 10:
                this.target = new ByteReader(10);
                break;
            case 12:
                this.target = (SmallDisplaySizeQuirk) Services.instance.get(SmallDisplaySizeQuirk.class);
                break;
        }
    }

    /**
     * Requests a banner through the ad manager with null options and an empty Bundle, and returns
     * its response future. A NullPointerException raised while building the request is caught and
     * passed to ec1.A, and that call's result is returned instead.
     */
    @Override
    public ListenableFuture zza_6() {
        AdManager adManager = (AdManager) this.target;
        try {
            return (ListenableFuture) adManager.createBanner(adManager.context, null, "BANNER", null, null, new Bundle()).response.zzb();
        } catch (NullPointerException e) {
            return ec1.A(e);
        }
    }

    /**
     * Stores the listener as the target, then passes a ListenerAdapter over this instance, with 1
     * as its second argument, to appMeasuremensdk.a.
     */
    public CallbackHolderLibraryParts(AppMeasurementSdk appMeasuremensdk, nb1 listener) {
        this.target = listener;
        appMeasuremensdk.a(new ListenerAdapter(this, 1));
    }
}
