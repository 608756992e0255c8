/*
 * A single shared instance of this field-less ic_2 subtype.
 */
package app.serial;

import app.codec.ic_2;

public final class h_2 extends ic_2 {
    public static final h_2 b = new h_2();
}
