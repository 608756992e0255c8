/*
 * Callback pair signalled when a press starts and when it ends.
 */
package app.overlay;

public interface PressCallback {
  void onPress();
  void onRelease();
}
