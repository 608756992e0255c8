/*
 * Collects the elements of the descriptor named a in four parallel lists, so index i in c, e, f
 * and g always refers to the same element; d rejects names that are already registered.
 */
package app.serial;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import qk.r_2;

public final class a_2 {
    public final String a;
    public List b;

    public final ArrayList c;

    public final HashSet d;

    public final ArrayList e;

    public final ArrayList f;

    public final ArrayList g;

    public a_2(String name) {
        this.a = name;
        r_2 emptyList = r_2.b;
        this.b = emptyList;
        this.c = new ArrayList();
        this.d = new HashSet();
        this.e = new ArrayList();
        this.f = new ArrayList();
        this.g = new ArrayList();
    }

    /**
     * The duplicate check runs before any list is changed, so a rejected name leaves the builder
     * untouched; each new element gets r_2.b in f and Boolean.FALSE in g.
     */
    public final void a(String elementName, SerialDescriptor descriptor) {
        if (!this.d.add(elementName)) {
            throw new IllegalArgumentException("Element with name '" + elementName + "' is already registered in " + this.a);
        }
        r_2 emptyList = r_2.b;
        this.c.add(elementName);
        this.e.add(descriptor);
        this.f.add(emptyList);
        this.g.add(Boolean.FALSE);
    }
}
