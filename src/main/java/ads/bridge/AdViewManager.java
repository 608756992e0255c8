/*
 * Attaches an invisible touch overlay to ad view groups and sends copies of touch events to a
 * background task. One shared instance is passed to the static methods, which lock on it when they
 * change its weak map of overlays. attachOverlay skips groups made only of text views and, when
 * remote config asks, untouchable or system windows. It then attaches at once if the view's
 * activity is active, or posts a deferred attach if the activity is known but not active.
 */
package ads.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.WeakHashMap;

import org.json.JSONObject;

public final class AdViewManager {
    public static final String TAG = StringFog.decrypt("", "");
    public static AdViewManager instance;
    /**
     * Keys are overlays created here, each with a placeholder value, so an entry disappears once
     * its overlay is garbage collected. Access is guarded by locking the manager.
     */
    public final WeakHashMap trackedViews = new WeakHashMap();
    public ViewAttachListener2 callback;
    public TouchState state = new TouchState(-1L, -1, -1, -1L);

    /**
     * Creates the single instance on first use. The class lock makes concurrent first calls get
     * the same object.
     */
    public static synchronized AdViewManager getInstance() {
        AdViewManager demoAdManager;
        synchronized (AdViewManager.class) {
            if (instance == null) {
                instance = new AdViewManager();
            }
            demoAdManager = instance;
        }
        return demoAdManager;
    }

    public static void handleTouchEvent(AdViewManager manager, MotionEvent event) {
        try {
            // Work on a copy of the event
            MotionEvent copy = MotionEvent.obtain(event);
            // The framework may recycle the original event after dispatch, so the posted task gets
            // its own copy to read later on another thread.
            ThreadUtils.post(new TouchEventTask(manager, copy));
        } catch (Throwable e) {
            String message = StringFog.decrypt("", "");
            BaseBridge.reportError(e, TAG, false, message);
        }
    }

    public static void attachOverlay(AdViewManager manager, ViewGroup group, callbacks.AttachCallback attachCallback) {
        try {
            // Groups whose children are all text views are left alone
            if (group.getChildCount() != 0) {
                // The method returns when every child is a text view. The first child that is not
                // a text view breaks out of the loop so attachment goes on, and an empty group
                // skips the check.
                int index = 0;
                while (true) {
                    if (index >= group.getChildCount()) {
                        return;
                    }
                    if (!(group.getChildAt(index) instanceof TextView)) {
                        break;
                    }
                    index++;
                }
            }
        } catch (Throwable e) {
            // A failure during the check is logged, and attachment still goes on.
            ErrorLogger.logException(TAG, TAG, StringFog.decrypt("", ""), e, null, false);
        }
        androidx.appcompat.app.z_2 config = AppHost.getConfig();
        JSONObject json;
        synchronized (config) {
            json = (JSONObject) config.b;
        }
        // The window-type filter applies only when this remote flag is present and true. With no
        // config it is skipped.
        if (json != null && json.optBoolean(StringFog.decrypt("", ""), false)) {
            ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            if (layoutParams instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams;
                int type = params.type;
                // 0x10: not touchable; 2005, 2003, 2038: toast, system alert and application overlay windows
                if ((params.flags & 0x10) != 0 || (type == 2005 || type == 2003 || type == 2038)) {
                    return;
                }
            }
        }
        Activity activity = ViewUtils.findActivity(group);
        ActivityStateRegistry registry = ActivityStateRegistry.getInstance();
        // The state is compared under the registry lock, and only ACTIVE lets the overlay be
        // attached right away.
        boolean active = false;
        boolean defaultEnabled;
        synchronized (registry) {
            ActivityState expected = ActivityState.ACTIVE;
            ActivityState current = registry.getState(activity);
            defaultEnabled = true;
            if (expected == current) {
                active = true;
            }
        }
        if (active) {
            // 160766228 is the id given to the overlay view
            if (group.findViewById(160766228) == null) {
                androidx.appcompat.app.z_2 overlayConfig = AppHost.getConfig();
                JSONObject overlayJson;
                synchronized (overlayConfig) {
                    overlayJson = (JSONObject) overlayConfig.b;
                }
                // With no remote config the overlay is enabled, because defaultEnabled is always
                // true. Otherwise the flag defaults to true when it is absent.
                boolean enabled = overlayJson != null ? overlayJson.optBoolean(StringFog.decrypt("", ""), true) : defaultEnabled;
                TouchOverlayView overlay = new TouchOverlayView(manager, group.getContext(), enabled);
                // Alpha 0 keeps the overlay invisible while it still receives touches.
                overlay.setAlpha(0.0F);
                synchronized (manager) {
                    manager.trackedViews.put(overlay, new Object());
                }
                overlay.setId(160766228);
                // Adding a view to the hierarchy must run on the main thread, so the add is posted
                // there together with the callback.
                new Handler(Looper.getMainLooper()).post(new AddOverlayTask(group, overlay, attachCallback));
            }
        } else if (ActivityStateRegistry.getInstance().isTracked(activity)) {
            ManagerTask task = new ManagerTask(manager, 1);
            new Handler(Looper.getMainLooper()).post(new DeferredAttachTask(manager, group, task, attachCallback));
        }
    }
}
