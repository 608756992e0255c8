/*
 * Holds one AdUnitInfo in a final field set once by the constructor.
 */
package ads.bridge;

public final class AdUnitHolder {
    public final AdUnitInfo adUnit;

    public AdUnitHolder(AdUnitInfo adUnit) {
        this.adUnit = adUnit;
    }
}
