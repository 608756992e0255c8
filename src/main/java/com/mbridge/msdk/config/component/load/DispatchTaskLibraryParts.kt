// Library code that R8 merged into DispatchTask; it stays out of the build because Mintegral, Vungle, AppMetrica, Yandex ads, Firebase Crashlytics, Camera2/CameraX and DataTransport are not part of this program.
package com.mbridge.msdk.config.component.load

import app.SurfaceRequestInfo

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.Surface

import com.mbridge.msdk.config.component.base.b_2
import com.mbridge.msdk.config.component.load.model.a_2
import com.mbridge.msdk.config.component.wei.WeiCpt
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView
import com.vungle.ads.internal.downloader.l_2
import com.vungle.ads.internal.load.c_2
import com.vungle.ads.internal.load.i
import com.vungle.ads.internal.t2_2

import io.appmetrica.analytics.impl.I0
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.plugins.PluginErrorDetails

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicMarkableReference

import kotlin.jvm.internal.z_2

import org.json.JSONObject

import base.ValueHolder

import callbacks.ScheduleCallback

import capture.CaptureCallbackProxy

import common.Closeables

import crash.UserMetadata

import delivery.EventDecorator

import events.EventContext
import events.EventRecord

import function.ResultCompleter

import logging.DebugLog

import preview.TexturePreview

import store.JsonPayload
import store.MetadataFileStore

import tasks.TaskRunnable

import transport.EventScheduler


import yads.a14
import yads.a83
import yads.b83
import yads.h73
import yads.i51
import yads.n51
import yads.pc4
import yads.u9_2
import yads.x73

/**
 * Runs the call chosen by opcode, casting the four Any? fields to the types that call needs. A
 * field of the wrong type throws ClassCastException when run is called, not at construction.
 */
class DispatchTaskLibraryParts : Runnable {
    /**
     * Picks the branch in run: 0 to 14 have their own branch, and every other value schedules an
     * event.
     */
    private val opcode: Int
    /**
     * Receiver of the call, except in opcode 8, where it is itself the first argument.
     */
    private val target: Any?
    private val firstArg: Any?
    private val secondArg: Any?
    private val thirdArg: Any?

    /**
     * Sets the same fields as the first constructor; only the parameter order differs, with the
     * String firstArg coming after secondArg.
     */
    constructor(target: Any?, secondArg: Any?, firstArg: String?, thirdArg: Any?, opcode: Int) {
        this.opcode = opcode
        this.target = target
        this.secondArg = secondArg
        this.firstArg = firstArg
        this.thirdArg = thirdArg
    }

    override fun run() {
        when (opcode) {
            0 -> {
                // Opcodes 0 and 1 pass all four values to a static method in field order: target,
                // first, second, third.
                LoadCpt.h(target as LoadCpt, firstArg as String, secondArg as a_2, thirdArg as b_2)
            }
            1 -> {
                WeiCpt.i(
                    target as WeiCpt,
                    firstArg as com.mbridge.msdk.config.component.wei.model.a_2,
                    secondArg as ComponentWebView,
                    thirdArg as b_2
                )
            }
            2 -> {
                // The call passes secondArg before firstArg, which is the reverse of the field
                // order.
                t2_2.a(target as t2_2, secondArg as Context, firstArg as String, thirdArg as ValueHolder)
            }
            3 -> {
                // Opcode 3 calls an instance method on the target instead of a static method that
                // takes the target first.
                val target = target as a83
                target.a(firstArg as b83, secondArg as x73, thirdArg as h73)
            }
            4 -> {
                I0.a(target as I0, firstArg as String, secondArg as String, thirdArg as String)
            }
            5 -> {
                O0.a(target as O0, firstArg as String, secondArg as String, thirdArg as PluginErrorDetails)
            }
            6 -> {
                // Here too, secondArg is passed before firstArg.
                n51.a(target as z_2, secondArg as n51, firstArg as String, thirdArg as i51)
            }
            7 -> {
                // The target is cast to a14 while the method belongs to u9_2, and secondArg must
                // be a Map.
                u9_2.a(target as a14, firstArg as String, secondArg as Map<*, *>, thirdArg as pc4)
            }
            8 -> {
                // Here the target itself is the File, and it is passed first.
                c_2.a(target as File, firstArg as c_2, secondArg as l_2, thirdArg as i)
            }
            9 -> {
                // Same method name as opcode 8, but the argument types pick a different overload,
                // here with l_2 first.
                c_2.a(target as l_2, firstArg as i, secondArg as c_2, thirdArg as com.vungle.ads.internal.downloader.c_2)
            }
            10 -> {
                // Opcode 10 writes a session's user id, custom keys and rollouts state to that
                // session's files. A failed user id write is caught, so the later steps still run.
                val target = target as UserMetadata
                val sessionIdentifier = firstArg as String
                val keysAndValues = secondArg as Map<*, *>
                val rolloutsState = thirdArg as List<*>
                val metadataStore = target.metadataStore as MetadataFileStore
                // Only the reference of this AtomicMarkableReference is read; its mark plays no
                // part.
                val userIdReference = target.userIdReference as AtomicMarkableReference<*>

                // Persist the user id of the session
                val reference = userIdReference.reference as String?
                if (reference != null) {
                    val userId = userIdReference.reference as String?
                    val file = metadataStore.fileStore.getSessionFile(sessionIdentifier, "user-data")
                    var writer: BufferedWriter? = null
                    try {
                        // The file holds one JSON object, such as {"userId":"abc"}.
                        val json: JSONObject = JsonPayload()
                        json.put("userId", userId)
                        val serialized = json.toString()
                        // FileOutputStream truncates an existing file, so each write replaces the
                        // previous user id.
                        writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file), MetadataFileStore.CHARSET))
                        writer.write(serialized)
                        writer.flush()
                    } catch (e: Exception) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        // Runs whether the write succeeded or failed.
                        Closeables.closeOrLog(writer, "Failed to close user metadata file.")
                    }
                }

                if (!keysAndValues.isEmpty()) {
                    // An empty map writes nothing, so the session's existing key data stays as it
                    // was.
                    metadataStore.writeKeyData(sessionIdentifier, keysAndValues, false)
                }

                // Persist the rollouts state of the session
                if (!rolloutsState.isEmpty()) {
                    val file = metadataStore.fileStore.getSessionFile(sessionIdentifier, "rollouts-state")
                    if (rolloutsState.isEmpty()) {
                        MetadataFileStore.clearFile(file, "Rollout state is empty for session: " + sessionIdentifier)
                    } else {
                        var writer: BufferedWriter? = null
                        try {
                            val serialized = MetadataFileStore.rolloutsToJson(rolloutsState)
                            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file), MetadataFileStore.CHARSET))
                            writer.write(serialized)
                            writer.flush()
                        } catch (e: Exception) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e)
                            // A failed write deletes the file, so a partly written rollouts state
                            // is not kept.
                            MetadataFileStore.deleteFile(file)
                        } finally {
                            Closeables.closeOrLog(writer, "Failed to close rollouts state file.")
                        }
                    }
                }
            }
            11 -> {
                // Opcodes 11 to 13 forward a capture event to the wrapped callback, on whichever
                // thread runs this task.
                val target = target as CaptureCallbackProxy
                (target.callback as CameraCaptureSession.CaptureCallback).onCaptureCompleted(
                    firstArg as CameraCaptureSession,
                    secondArg as CaptureRequest,
                    thirdArg as TotalCaptureResult
                )
            }
            12 -> {
                val target = target as CaptureCallbackProxy
                (target.callback as CameraCaptureSession.CaptureCallback).onCaptureProgressed(
                    firstArg as CameraCaptureSession,
                    secondArg as CaptureRequest,
                    thirdArg as CaptureResult
                )
            }
            13 -> {
                val target = target as CaptureCallbackProxy
                (target.callback as CameraCaptureSession.CaptureCallback).onCaptureFailed(
                    firstArg as CameraCaptureSession,
                    secondArg as CaptureRequest,
                    thirdArg as CaptureFailure
                )
            }
            14 -> {
                // Opcode 14 releases a preview Surface and clears the TexturePreview state that
                // referred to it.
                val target = target as TexturePreview
                val surface = firstArg as Surface
                val completer = secondArg as ResultCompleter
                val surfaceRequest = thirdArg as SurfaceRequestInfo
                DebugLog.debug("TextureViewImpl", "Safe to release surface.")
                // The pending release future is released and cleared before the surface, so a
                // later run finds no future to release again.
                val surfaceReleaseFuture = target.releaseFuture
                surfaceReleaseFuture?.let {
                    it.release()
                    target.releaseFuture = null
                }
                // The surface is released even when no release future was pending.
                surface.release()
                // The completer and request are cleared only if they are still the ones this task
                // was made for. A newer one set in the meantime is kept.
                if (target.pendingCompleter === completer) {
                    target.pendingCompleter = null
                }
                if (target.pendingRequest === surfaceRequest) {
                    target.pendingRequest = null
                }
            }
            else -> {
                // Any opcode not listed above, including a negative one, schedules an event.
                val target = this.target as EventScheduler
                val eventContext = firstArg as EventContext
                // These casts and the backendName read sit outside the try, so a null or wrongly
                // typed firstArg throws out of run instead of reaching the callback.
                val backendName = eventContext.backendName
                val callback = secondArg as ScheduleCallback // Callback interface
                val request = thirdArg as EventRecord // Event to schedule

                val logger = EventScheduler.LOGGER
                try {
                    // Retrieve the transport provider by backend name
                    val transportProvider = target.backendRegistry.get(backendName)
                    // An unknown backend is reported to the callback as an
                    // IllegalArgumentException rather than thrown.
                    if (transportProvider == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        // For example, an unregistered backend named x gives "Transport backend
                        // 'x' is not registered".
                        logger.warning(message)
                        callback.onScheduled(IllegalArgumentException(message))
                    } else {
                        // Build the transport request and queue it
                        val eventFactory = transportProvider as EventDecorator
                        val transportRequest = eventFactory.decorate(request)
                        // The decorated request is submitted, not the original record, together
                        // with the scheduler and the event context.
                        target.taskRunner.submit(TaskRunnable(7, target, eventContext, transportRequest))

                        // Success is signalled once the request is queued, not after it has run.
                        callback.onScheduled(null) // Execution completed
                    }
                } catch (e: Exception) {
                    // Failures from lookup, decoration or submission are logged and handed to the
                    // callback instead of being thrown.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onScheduled(e)
                }
            }
        }
    }
}
