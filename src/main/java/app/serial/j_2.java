/*
 * Four shared instances of this field-less ic_2 subtype, distinguishable only by identity.
 */
package app.serial;

import app.codec.ic_2;

public final class j_2 extends ic_2 {
    public static final j_2 b = new j_2();
    public static final j_2 c = new j_2();
    public static final j_2 d = new j_2();
    public static final j_2 e = new j_2();
}
