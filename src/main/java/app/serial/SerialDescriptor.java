/*
 * Read-only description of a serialized type: its serial name, kind, nullability and inline flag,
 * plus per-element names, descriptors, annotations and optional flags, all addressed by element
 * index.
 */
package app.serial;

import app.codec.ic_2;

import java.util.List;

public interface SerialDescriptor {
    List getAnnotations();

    List getElementAnnotations(int index);

    SerialDescriptor getElementDescriptor(int index);

    int getElementIndex(String name);

    String getElementName(int index);

    int getElementsCount();

    ic_2 getKind();

    String getSerialName();

    boolean isElementOptional(int index);

    boolean isInline();

    boolean isNullable();
}
