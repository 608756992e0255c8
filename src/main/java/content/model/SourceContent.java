/*
 * Content backed by an h_2 source and a content type, both given at construction. It reports its
 * length as null and inherits the default encoding.
 */
package content.model;

import dk.h_2;

public final class SourceContent extends Content {
    public final zj.e_2 contentType;
    public final h_2 source;

    public SourceContent(h_2 source2, zj.e_2 contentType2) {
        this.source = source2;
        this.contentType = contentType2;
    }

    @Override
    public final Long getLength() {
        return null;
    }

    @Override
    public final zj.e_2 getContentType() {
        return this.contentType;
    }
}
