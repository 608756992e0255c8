/*
 * Nine shared PrimitiveKind instances, b through j. The class declares no fields of its own and
 * its constructor takes no arguments, so the instances can be told apart only by identity.
 */
package app.serial;

import app.codec.ic_2;

public final class PrimitiveKind extends ic_2 {
    public static final PrimitiveKind b = new PrimitiveKind();
    public static final PrimitiveKind c = new PrimitiveKind();
    public static final PrimitiveKind d = new PrimitiveKind();
    public static final PrimitiveKind e = new PrimitiveKind();
    public static final PrimitiveKind f = new PrimitiveKind();
    public static final PrimitiveKind g = new PrimitiveKind();
    public static final PrimitiveKind h = new PrimitiveKind();
    public static final PrimitiveKind i = new PrimitiveKind();
    public static final PrimitiveKind j = new PrimitiveKind();
}
