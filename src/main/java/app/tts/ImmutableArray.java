/*
 * Presents the first length slots of an array as a list. The array is kept as passed, without
 * copying, and rawArray hands that same array back. get checks the index against length and throws
 * NullPointerException for a null slot. EMPTY is a shared zero-length instance.
 */
package app.tts;

import app.codec.IndexChecks;

import java.util.Objects;

public final class ImmutableArray extends FixedList {
    public static final ImmutableArray EMPTY = new ImmutableArray(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    @Override
    public final int copyInto(Object[] target) {
        Object[] source = this.elements;
        int count = this.length;
        // target must have room for length elements starting at index 0. The return value is how
        // many were written.
        System.arraycopy(source, 0, target, 0, count);
        return count;
    }

    @Override
    public final int arrayEnd() {
        return length;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkIndex(index, this.length);
        Object element = this.elements[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final Object[] rawArray() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.length;
    }

    public ImmutableArray(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }
}
