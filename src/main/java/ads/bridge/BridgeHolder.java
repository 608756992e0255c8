/*
 * Holder that keeps one AdUnitInfo reference in its final host field.
 */
package ads.bridge;

public final class BridgeHolder {
    public final AdUnitInfo host;

    public BridgeHolder(AdUnitInfo host) {
        this.host = host;
    }
}
