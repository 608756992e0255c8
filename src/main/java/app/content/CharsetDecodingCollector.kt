/*
 * Wraps a downstream collector and turns each emitted JSON extension into either a streaming body
 * or null before forwarding it. A body is built only when the charset is the default one and the
 * declared type is Flow. In that case it looks up the serializer for the flow's element type and
 * pairs a flow writer with the media type, which carries the charset.
 */
package app.content

import codec.SerializerLookup
import codec.TypeInfoUtils

import json.FlowBodyWriter
import json.JsonExtension

import body.WriterContent

import media.MediaType

import reflect.TypeDescriptor

import shared.MediaTypes

import text.TextCharsets

import java.nio.charset.Charset

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CharsetDecodingCollector(
    val delegate: FlowCollector<Any?>,
    val info: MediaType,
    val charset: Charset,
    val typeInfo: TypeDescriptor,
    val body: Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every emitted value must be a JsonExtension; any other value throws ClassCastException
        // here.
        val extension = value as JsonExtension
        val collector: FlowCollector<Any?> = delegate
        val defaultCharset: Charset = TextCharsets.DEFAULT

        // Stays null when the condition below fails, so the delegate receives null for this
        // extension instead of a body.
        var content: Any? = null

        // Only a Flow body in the default charset is streamed by this extension
        if (charset == defaultCharset && typeInfo.type == Flow::class) {
            // The serializer is chosen for the flow's type argument, not for Flow itself; for
            // example, Flow<Item> yields the serializer for Item.
            val elementType = TypeInfoUtils.argumentTypeInfo(typeInfo)
            val kType = SerializerLookup.serializerFor(extension.format.module, elementType)
            content = WriterContent(FlowBodyWriter(extension, body, kType, charset, null), MediaTypes.withCharset(info, charset))
        }

        collector.emit(content)
    }

}
