/*
 * Converts between message bodies and objects by trying one JSON extension per registered provider
 * first, and only then falling back to whole-body text encoding with the shared format.
 * Deserializing walks the extensions as a flow and takes the first result the read predicate
 * accepts. Serializing does the same with a serialize predicate. Both fallbacks resolve a
 * serializer from the format's module for the declared type.
 */
package app.content

import codec.SerializerLookup
import codec.TextReader

import json.JsonExtension

import serial.SerializationError
import serial.Serializer

import serialization.TextFormat

import shared.MediaTypes

import body.OutgoingBody
import body.TextBody

import convert.ConvertException
import convert.DeserializingFlow
import convert.ReadResultPredicate

import iteration.IterableFlow

import media.MediaType

import reflect.TypeDescriptor

import strings.Messages

import io.ktor.utils.io.n_2
import io.ktor.utils.io.y_2

import java.nio.charset.Charset
import java.util.ArrayList

import kotlinx.coroutines.flow.firstOrNull

class ContentConverter(val config: TextFormat) {

    /**
     * The provider value is ignored, so this holds one identical extension per provider, all
     * sharing the same config.
     */
    val converters: ArrayList<JsonExtension> =
        ExtensionProviders.providers.mapTo(ArrayList()) { JsonExtension(config) }

    suspend fun deserialize(charset: Charset, typeInfo: TypeDescriptor, content: n_2): Any? {
        val flow = IterableFlow(converters, 1)
        val deserializingFlow = DeserializingFlow(flow, charset, typeInfo, content, 1)
        val predicate = ReadResultPredicate(content, null, 1)
        val firstOrNull = deserializingFlow.firstOrNull(predicate)

        // An extension result is returned only if converters exist and either a non-null result
        // was found or content.e() is true; otherwise control falls through to text decoding.
        if (converters.isNotEmpty() && (firstOrNull != null || content.e())) {
            return firstOrNull
        }

        // Fall back to reading the whole body and decoding it as text
        val kType = SerializerLookup.serializerFor(config.module, typeInfo)
        // The whole remaining content is read into one packet before decoding, so the fallback is
        // not streamed.
        val packet = y_2.h(content)

        try {
            return config.decode(kType, TextReader.readText(packet, charset, 2))
        } catch (cause: Throwable) {
            // Any decode failure is rethrown as ConvertException with an "Illegal input: " prefix
            // and the original cause attached.
            throw ConvertException(2, Messages.appendMessage(cause, StringBuilder("Illegal input: ")), cause)
        }
    }

    suspend fun serialize(contentType: MediaType, charset: Charset, typeInfo: TypeDescriptor, value: Any?): Any? {
        val flow = IterableFlow(converters, 1)
        val suspendWrapper1 = SerializingFlow(flow, contentType, charset, typeInfo, value)
        val suspendWrapper2 = SerializedResultPredicate(2, null, 0)
        // A non-null body from the first accepting extension wins; the text body below is built
        // only when none matched.
        return (suspendWrapper1.firstOrNull(suspendWrapper2) as OutgoingBody?) ?: run {
            var kType: Serializer
            try {
                kType = SerializerLookup.serializerFor(config.module, typeInfo)
            } catch (e1: SerializationError) {
                val module = config.module
                kType = SerializerLookup.guessSerializer(value, module)
            }

            TextBody(config.encode(kType, value), MediaTypes.withCharset(contentType, charset))
        }
    }
}
