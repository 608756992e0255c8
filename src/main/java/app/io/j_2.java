/*
 * Holds the shared logger named "okio.Okio" that f_2 uses for its close warnings.
 */
package app.io;

import java.util.logging.Logger;

public abstract class j_2 {

    public static final Logger a = Logger.getLogger("okio.Okio");
}
