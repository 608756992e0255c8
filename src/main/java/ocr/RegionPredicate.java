/*
 * Tests a region given by position, size and a pixel array.
 */
package ocr;

public interface RegionPredicate {
   boolean matchesRegion(int x, int y, int width, int height, int[] pixels);
}
