/*
 * Value type with a lowercase hex digit table and a hash code that is computed lazily and cached
 * in the mutable hash field. compareTo returns 0 and equals returns true only when given the same
 * instance.
 */
package app.hex;

import java.util.Arrays;

public final class HashedBytes implements Comparable {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public int hash;

    @Override
    public final int compareTo(Object obj) {
        HashedBytes hashedBytes = (HashedBytes) obj;
        if (hashedBytes == this) {
            return 0;
        } else {
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (HashedBytes.class == obj.getClass()) {
                HashedBytes hashedBytes = (HashedBytes) obj;
                throw null;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A stored 0 counts as not yet computed, so the hash is recomputed on every call until a
        // non-zero value has been cached.
        int i = this.hash;
        if (i == 0) {
            i = Arrays.hashCode((byte[]) null);
            this.hash = i;
        }
        return i;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
