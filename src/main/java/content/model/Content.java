/*
 * Base for content types: length and content type default to null, and the encoding defaults to
 * g_2.c.
 */
package content.model;

import zj.e_2;
import zj.g_2;
import zj.m_2;

public abstract class Content {
    public Long getLength() {
        return null;
    }

    public e_2 getContentType() {
        return null;
    }

    public m_2 getEncoding() {
        m_2.a.getClass();
        return g_2.c;
    }
}
