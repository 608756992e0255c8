/*
 * Implements a bound function reference whose kind field picks one of four actions on the
 * receiver. Kinds 0 and 1 forward a continuation to an awaiting call. Kind 2 builds an HTTP client
 * from the engine's shared client, the engine's configurer and optional timeouts. Any other kind
 * fails the receiver with the given throwable.
 */
package app.function

import com.google.android.gms.internal.ads.o5_2

import app.shared.SharedDispatcher

import dispatch.BuilderConfigurer

import java.util.concurrent.TimeUnit

import engine.HttpEngine
import http.Client

import timeout.TimeoutConfig
import timeout.TimeoutSupport

import jobs.Awaitable
import jobs.Failable

import util.Durations

import kotlin.coroutines.Continuation

class DispatchFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : kotlin.jvm.internal.j_2(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    // kind selects which bound member this reference invokes
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return (receiver as Awaitable).await(p1 as Continuation<Any?>)
            // Kind 1 forwards the continuation to the receiver's h.
            1 -> return (receiver as io.ktor.utils.io.k_2).h(p1 as Continuation<Any?>)
            2 -> {
                val builder = p1 as TimeoutConfig?
                val adEntry: o5_2 = (receiver as HttpEngine).engineConfig

                // Starts from a builder derived from the shared client, so the settings below
                // apply only to the new Client.
                val requestInternal = HttpEngine.sharedClient.value.newBuilder()
                // The dispatcher is set before the configurer runs, so the configurer can still
                // replace it.
                requestInternal.dispatcher = SharedDispatcher(19)
                (adEntry.d as BuilderConfigurer).invoke(requestInternal)

                // With no timeout config the builder keeps whatever timeouts the configurer left.
                if (builder != null) {
                    val connectTimeout = builder.connectTimeoutMillis
                    val unit = TimeUnit.MILLISECONDS

                    if (connectTimeout != null) {
                        val ms = connectTimeout.toLong()
                        val logger = TimeoutSupport.logger
                        // Long.MAX_VALUE stands for an infinite timeout, passed on as 0
                        requestInternal.connectTimeout(if (ms == Long.MAX_VALUE) 0L else ms, unit)
                    }

                    val readTimeout = builder.readTimeoutMillis
                    if (readTimeout != null) {
                        val ms2 = readTimeout.toLong()
                        val logger = TimeoutSupport.logger
                        requestInternal.readTimeout(if (ms2 == Long.MAX_VALUE) 0L else ms2, unit)
                        // The read timeout also becomes the write timeout; for example,
                        // readTimeoutMillis 30000 sets both to 30000 ms, and Long.MAX_VALUE sets
                        // both to 0.
                        requestInternal.writeTimeout = Durations.checkDuration(if (ms2 != Long.MAX_VALUE) ms2 else 0L, unit)
                    }
                }

                return Client(requestInternal)
            }
            else -> {
                val t = p1 as Throwable
                (receiver as Failable).fail(t)
                return Unit
            }
        }
    }
}
