/*
 * A Runnable that switches on action to run one small job on its first and second objects. Actions
 * 3 and 4 restore and save an App Check token in SharedPreferences, and 5 and 6 reset message
 * channels and send text. Actions 7 to 12 add and remove LiveData observers, complete an observer
 * registry and check a surface's termination. Action 14 runs a task and then counts down a latch,
 * and 15 applies a batched playback update to a player once every pending update is acknowledged.
 * The rest, including any unlisted action number, forward both objects to one call each.
 */
package di;

// Library code that R8 merged into MultiTask; it stays out of the build because Firebase App Check, CameraX, media3, AppMetrica, Vungle and the Yandex and AdMob SDKs are not part of this program.

import android.content.SharedPreferences;
import android.util.Log;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import appcheck.AppCheckState;
import appcheck.AppCheckStorage;
import appcheck.AppCheckToken;
import bidding.BidResponse;
import camera.CompleterObserver;
import camera.DeferrableSurface;
import camera.LiveDataHolder;
import camera.LiveDataObserver;
import camera.LiveDataProvider;
import camera.ObserverRegistry;
import camera.ResultEvent;
import check.Preconditions;
import com.google.android.gms.internal.ads.ce1;
import com.google.android.gms.internal.ads.e21;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.internal.w2_2;
import diagnostics.TokenLogger;
import app.DispatchRunnable;
import future.Completer;
import io.appmetrica.analytics.idsync.impl.G;
import io.appmetrica.analytics.idsync.impl.q_2;
import io.appmetrica.analytics.impl.Ag;
import io.appmetrica.analytics.impl.M9;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.impl.Pa;
import io.appmetrica.analytics.impl.Ub;
import io.appmetrica.analytics.impl.Y;
import io.appmetrica.analytics.impl.qd_2;
import io.appmetrica.analytics.impl.sg_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import lifecycle.LifecycleDispatcher;
import logging.LogUtil;
import media.Period;
import media.Timeline;
import messaging.MessageChannel;
import org.json.JSONException;
import org.json.JSONObject;
import player.ArrayTimeline;
import player.PeriodPlaybackInfo;
import player.PlayerImpl;
import player.SourceHolder;
import prefs.PreferencesProvider;
import source.MediaPeriodId;
import sync.SyncEvent;
import text.ExceptionUtils;
import types.TokenTypeHelper;
import yads.bu2;
import yads.d84;
import yads.di5;
import yads.e84;
import yads.g8_2;
import yads.i5_2;
import yads.l4_2;
import yads.oi5;
import yads.yg;

public final class MultiTaskLibraryParts implements Runnable {
    /**
     * Chooses the case in run(); any value not matched, such as 0, 1 or 29, goes to the default
     * branch.
     */
    public final int action;
    /**
     * Each action casts the two inputs to its own types, so pairing an action with the wrong
     * objects fails with a ClassCastException in run().
     */
    public final Object first;
    public final Object second;

    public MultiTaskLibraryParts(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 2:
                q_2.a((q_2) this.first, (G) this.second);
                return;
            case 3: {
                // Restores the stored App Check token, dropping it when its type can't be read.
                AppCheckState state = (AppCheckState) this.first;
                Completer completer = (Completer) this.second;
                AppCheckStorage storage = state.storage;
                String tag = AppCheckStorage.logger.tag;
                PreferencesProvider preferences = storage.preferences;
                // A restore needs both keys; if either is missing, token stays null and nothing is
                // removed.
                String tokenTypeName = ((SharedPreferences) preferences.get())
                        .getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String storedToken = ((SharedPreferences) preferences.get())
                        .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                AppCheckToken token = null;
                if (tokenTypeName != null && storedToken != null) {
                    try {
                        // The type name maps DEFAULT_APP_CHECK_TOKEN to 1 and
                        // UNKNOWN_APP_CHECK_TOKEN to 2; any other name is reported through
                        // TokenLogger.invalidArgument.
                        int tokenType = 0;
                        if (tokenTypeName != null) {
                            if (tokenTypeName.equals("DEFAULT_APP_CHECK_TOKEN")) {
                                tokenType = 1;
                            } else if (tokenTypeName.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                                tokenType = 2;
                            } else {
                                TokenLogger.invalidArgument("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                        .concat(tokenTypeName));
                            }
                        } else {
                            TokenLogger.nullArgument("Name is null");
                        }
                        // The helper's ordinal picks the format: 0 parses the stored string as
                        // JSON, 1 uses it as a raw token, and anything else only logs.
                        int ordinal = TokenTypeHelper.ordinal(tokenType);
                        if (ordinal == 0) {
                            token = AppCheckToken.fromJson(storedToken);
                        } else if (ordinal == 1) {
                            token = AppCheckToken.fromRawToken(storedToken);
                        } else {
                            Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(tag,
                                ExceptionUtils.messageBuilder("Failed to parse TokenType of stored token  with type [", tokenTypeName,
                                        "] with exception: ").append(e.getMessage()).toString(), null);
                        ((SharedPreferences) preferences.get()).edit()
                                .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // This step can only replace the cached token; it never clears an existing one.
                if (token != null) {
                    state.cachedToken = token;
                }
                // The completer is set on every path, so anyone waiting on the restore is released
                // even when no token was found.
                completer.set(null);
                return;
            }
            // Action 4 saves the token as JSON holding token, receivedAt and expiresIn, and stores
            // the type name DEFAULT_APP_CHECK_TOKEN, which action 3 maps to 1.
            case 4: {
                AppCheckState state = (AppCheckState) this.first;
                AppCheckToken token = (AppCheckToken) this.second;
                PreferencesProvider preferences = state.storage.preferences;
                if (token != null) {
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences.get()).edit();
                    String serialized = null;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("token", token.token);
                        object.put("receivedAt", token.receivedAt);
                        object.put("expiresIn", token.expiresIn);
                        serialized = object.toString();
                    } catch (JSONException e) {
                        Log.e("ed.b", "Could not serialize token: " + e.getMessage());
                    }
                    editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized)
                            .putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
                } else {
                    ((SharedPreferences) preferences.get()).edit()
                            .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.token)
                            .putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
                }
                return;
            }
            // Action 5 always resets the channel before sending the message through send.
            case 5: {
                ce1 source = (ce1) this.first;
                String message = (String) this.second;
                MessageChannel channel = (MessageChannel) source.d;
                channel.reset();
                channel.send(message);
                return;
            }
            // Unlike action 5, the reset happens only when the channel is active, and the message
            // goes through the static MessageChannel.deliver.
            case 6: {
                e21 source = (e21) this.first;
                String message = (String) this.second;
                MessageChannel channel = (MessageChannel) source.d;
                if (channel.active) {
                    channel.reset();
                }
                MessageChannel.deliver(channel, message);
                return;
            }
            // Action 7 detaches the observer from the provider's state LiveData.
            case 7: {
                LiveDataProvider provider = (LiveDataProvider) this.first;
                f0_2 observer = (f0_2) this.second;
                provider.getStateHolder().getLiveData().removeObserver(observer);
                return;
            }
            // observeForever keeps the observer attached, whatever any lifecycle does, until
            // removeObserver is called for it.
            case 8: {
                LiveDataHolder holder = (LiveDataHolder) this.first;
                CompleterObserver observer = (CompleterObserver) this.second;
                holder.getLiveData().observeForever(observer);
                return;
            }
            // The completer is completed with null and dropped, along with its future, only when
            // the last provider is removed; with two providers, the first removal leaves both in
            // place.
            case 9: {
                ObserverRegistry registry = (ObserverRegistry) this.first;
                LiveDataProvider provider = (LiveDataProvider) this.second;
                synchronized (registry.lock) {
                    registry.providers.remove(provider);
                    if (registry.providers.isEmpty()) {
                        registry.completer.complete(null);
                        registry.completer = null;
                        registry.future = null;
                    }
                }
                return;
            }
            // Blocks until the surface's termination future finishes. Normal completion decrements
            // the active surface count and logs it with the total. Any exception logs the caller's
            // stack trace and rethrows as IllegalArgumentException naming the closed flag and use
            // count, which are read together under the surface lock.
            case 10: {
                DeferrableSurface surface = (DeferrableSurface) this.first;
                String stackTrace = (String) this.second;
                try {
                    surface.terminationFuture.get();
                    surface.logCounts(DeferrableSurface.activeCount.decrementAndGet(), DeferrableSurface.totalCount.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    LogUtil.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                    synchronized (surface.lock) {
                        Object[] args = new Object[3];
                        Boolean closed = surface.closed;
                        int useCount = surface.useCount;
                        args[0] = surface;
                        args[1] = closed;
                        args[2] = useCount;
                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                args);
                        throw new IllegalArgumentException(message, e);
                    }
                }
            }
            case 11: {
                ce1 source = (ce1) this.first;
                LiveDataObserver observer = (LiveDataObserver) this.second;
                ((e0_2) source.c).removeObserver(observer);
                return;
            }
            // The active check happens at delivery time, so an event queued before the observer
            // went inactive is dropped instead of reaching the callback.
            case 12: {
                LiveDataObserver observer = (LiveDataObserver) this.first;
                ResultEvent event = (ResultEvent) this.second;
                if (observer.active.get()) {
                    observer.callback.onNewData(event.value);
                }
                return;
            }
            case 13:
                LifecycleDispatcher.handle((LifecycleDispatcher) this.first, (b0_2) this.second);
                return;
            // countDown sits in finally so a thread waiting on the latch is released even if the
            // task throws.
            case 14: {
                DispatchRunnable runnable = (DispatchRunnable) this.first;
                CountDownLatch latch = (CountDownLatch) this.second;
                try {
                    runnable.run();
                } finally {
                    latch.countDown();
                }
                return;
            }
            // Action 15 subtracts the update's acknowledged operations from the player's pending
            // count. With 3 pending, an update acking 2 leaves 1 and only records its reasons; the
            // next update acking 1 reaches 0 and is applied.
            case 15: {
                PlayerImpl player = (PlayerImpl) this.first;
                SyncEvent update = (SyncEvent) this.second;
                int pending = player.pendingUpdates -= update.operationAcks;
                // A discontinuity flagged by an earlier, unapplied update stays set on the player
                // until an update is finally applied.
                if (update.hasDiscontinuity) {
                    player.discontinuityReason = update.discontinuityReason;
                    player.hasDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyReason) {
                    player.playWhenReadyReason = update.playWhenReadyReason;
                }
                // Apply the new state only once all pending updates have been acknowledged.
                if (pending == 0) {
                    Timeline timeline = ((PeriodPlaybackInfo) update.playbackInfo).timeline;
                    // Going from a non-empty timeline to an empty one resets the masking window to
                    // -1 and its position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // The new timeline's child timelines must match the source holders one for
                        // one; each holder gets the child at its index, and a count mismatch fails
                        // the state check.
                        List list = Arrays.asList(((ArrayTimeline) timeline).timelines);
                        Preconditions.checkState(list.size() == player.sourceHolders.size());
                        for (int i = 0; i < list.size(); i++) {
                            ((SourceHolder) player.sourceHolders.get(i)).timeline = (Timeline) list.get(i);
                        }
                    }
                    // Without a pending discontinuity, the position is reported unchanged. With
                    // one, it counts as unchanged only when the period is the same and the
                    // requested position equals the current one. Otherwise the new position is the
                    // requested one, plus windowOffsetUs for non-ad content in a non-empty
                    // timeline: 2,000,000 us requested with a 500,000 us offset gives 2,500,000
                    // us.
                    boolean positionChanged = true;
                    long positionUs = -9223372036854775807L;
                    if (player.hasDiscontinuity) {
                        if (((PeriodPlaybackInfo) update.playbackInfo).periodId.equals(player.playbackInfo.periodId)
                                && ((PeriodPlaybackInfo) update.playbackInfo).requestedPositionUs == player.playbackInfo.positionUs) {
                            positionChanged = false;
                        }
                        if (positionChanged) {
                            if (!timeline.isEmpty() && !((PeriodPlaybackInfo) update.playbackInfo).periodId.isAd()) {
                                PeriodPlaybackInfo info = (PeriodPlaybackInfo) update.playbackInfo;
                                MediaPeriodId periodId = info.periodId;
                                long requestedPositionUs = info.requestedPositionUs;
                                Object uid = periodId.uid;
                                Period period = player.period;
                                timeline.getPeriod(uid, period);
                                positionUs = requestedPositionUs + period.windowOffsetUs;
                            } else {
                                positionUs = ((PeriodPlaybackInfo) update.playbackInfo).requestedPositionUs;
                            }
                        }
                    } else {
                        positionChanged = false;
                    }
                    // The discontinuity flag is cleared before applying, so the next batch starts
                    // without it; positionUs keeps its initial value whenever no position change
                    // is reported.
                    player.hasDiscontinuity = false;
                    player.applyPlaybackInfo((PeriodPlaybackInfo) update.playbackInfo, 1, player.playWhenReadyReason, positionChanged,
                            player.discontinuityReason, positionUs, -1, false);
                }
                return;
            }
            // Actions 16 to 28 and the default branch each forward both objects to a single call
            // and add no logic of their own.
            case 16:
                w2_2.a((BidTokenCallback) this.first, (BidResponse) this.second);
                return;
            case 17:
                M9.a((sg_2) this.first, (Ag) this.second);
                return;
            case 18:
                M9.a((M9) this.first, (sg_2) this.second);
                return;
            case 19:
                O0.a((O0) this.first, (PluginErrorDetails) this.second);
                return;
            case 20:
                Pa.a((sg_2) this.first, (Pa) this.second);
                return;
            case 21:
                Ub.a((Ub) this.first, (Y) this.second);
                return;
            case 22:
                qd_2.a((qd_2) this.first, (List) this.second);
                return;
            case 23:
                bu2.b((bu2) this.first, (g8_2) this.second);
                return;
            case 24:
                d84.a((d84) this.first, (l4_2) this.second);
                return;
            case 25:
                d84.a((d84) this.first, (yg) this.second);
                return;
            case 26:
                ((di5) this.first).a((Exception) this.second);
                return;
            case 27:
                ((di5) this.first).b((String) this.second);
                return;
            case 28:
                ((di5) this.first).a((oi5) this.second);
                return;
            default:
                e84.a((e84) this.first, (i5_2) this.second);
                return;
        }
    }
}
