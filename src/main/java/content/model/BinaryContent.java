/*
 * Content whose body is available as a byte array through getBytes.
 */
package content.model;

public abstract class BinaryContent extends Content {
    public abstract byte[] getBytes();
}
