/*
 * A single shared instance of this field-less ic_2 subtype.
 */
package app.serial;

import app.codec.ic_2;

public final class i extends ic_2 {
    public static final i b = new i();
}
