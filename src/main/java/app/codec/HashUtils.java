package app.codec;

public abstract class HashUtils {
    // Spreads the bits of the object's hash code.
    public static int hash(Object obj) {
        // null hashes to 0 and mixes to 0. The multiplications wrap on overflow.
        return Integer.rotateLeft(Integer.hashCode(obj == null ? 0 : obj.hashCode()) * -862048943, 15) * 461845907;
    }
}
