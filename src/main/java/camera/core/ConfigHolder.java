/*
 * Mutable holder pairing two Config references, first and second, with no logic.
 */
package camera.core;

import capture.Config;

public final class ConfigHolder {
    public Config first;
    public Config second;
}
