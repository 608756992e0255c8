/*
 * Predicate deciding whether an ad event meets a condition.
 */
package ads.bridge;

public interface Matcher2 {
    boolean matches(final AdEvent adEvent);
}
