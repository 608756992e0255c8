/*
 * Checked exception that carries only a message, for bridge call failures.
 */
package ads.bridge;

public final class BridgeException extends Exception {
  public BridgeException(String message) {
    super(message);
  }
}
