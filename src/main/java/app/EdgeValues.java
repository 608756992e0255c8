/*
 * Exposes four float edge values: left, top, right and bottom.
 */
package app;

public interface EdgeValues {
    float getLeft();

    float getTop();

    float getRight();

    float getBottom();

}
