package ocr;

/**
 * It has a single abstract method, so implementations can be lambdas.
 */
public interface RegionPredicate {
   boolean matchesRegion(int left, int top, int right, int bottom, int[] pixels);
}
