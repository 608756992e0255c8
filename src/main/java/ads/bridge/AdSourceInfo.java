/*
 * Contract for an ad source that reports its name and a SignalResult.
 */
package ads.bridge;

public interface AdSourceInfo {

    String getName();

    SignalResult getInfo();
}
