/*
 * Content that keeps a string together with a byte array derived from it once, in the constructor.
 * getLength and getBytes both read that single array, so they always agree.
 */
package content.model;

import app.codec.ue;

import app.shared.g1_2;

import java.nio.charset.Charset;

import ml.n_2;

import zj.e_2;

public final class TextContent extends BinaryContent {
    public final byte[] bytes;
    public final e_2 contentType;
    public final String text;

    public TextContent(String str, e_2 contentType2) {
        this.text = str;
        this.contentType = contentType2;
        // The charset comes from the content type through g1_2.a, and ml.a_2.a is used when that
        // returns null.
        Charset charset = g1_2.a(contentType2);
        if (charset == null) {
            charset = ml.a_2.a;
        }
        this.bytes = ue.b(str, charset);
    }

    @Override
    public final Long getLength() {
        return (long) this.bytes.length;
    }

    @Override
    public final e_2 getContentType() {
        return this.contentType;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public final String toString() {
        return "TextContent[" + this.contentType + "] \"" + n_2.X(30, this.text) + '\"';
    }
}
