/*
 * Two shared instances of this field-less ic_2 subtype, distinguishable only by identity.
 */
package app.serial;

import app.codec.ic_2;

public final class c_2 extends ic_2 {
    public static final c_2 b = new c_2();
    public static final c_2 c = new c_2();
}
