/*
 * Iterates one of several source shapes chosen by the constructor's kind, advancing a single index
 * field. Kind 0 rejects hasNext and next, kind 1 walks a list that it fills on demand from another
 * iterator, kind 2 walks an array slice bounded by two accessors, and any other kind walks entries
 * of a table reached through a TableView. Removal is unsupported for every kind.
 */
package iterators;

import com.google.android.gms.internal.ads.oq1;
import com.google.android.gms.internal.measurement.u_2;
import com.google.android.gms.internal.measurement.v_2;
import com.google.android.gms.internal.measurement.yg;

import dispatch.IterationHelper;

import java.util.Iterator;
import java.util.List;

public final class ElementIterator implements Iterator {
    public final Iterable source;
    public int index;

    public final int kind;

    public ElementIterator(Iterable iterable, int i) {
        kind = i;
        source = iterable;
        index = 0;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                throw new IllegalStateException();
            case 1:
                int i = index;
                oq1 buffered = (oq1) source;
                // More elements exist while cached entries remain in b or while c can still supply
                // one.
                return i < buffered.b.size() || buffered.c.hasNext();
            case 2:
                int i2 = index;
                u_2 range = (u_2) source;
                // The slice length is c() minus a(); with a() of 2 and c() of 5, three elements
                // are returned.
                return i2 < range.c() - range.a();
            default:
                return index < ((yg) ((collect.TableView) source).table).e;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                index++;
                throw new IllegalStateException();
            case 1:
                int i = index;
                List list = ((oq1) source).b;
                if (i < list.size()) {
                    List list2 = ((oq1) source).b;
                    int i2 = index;
                    index = i2 + 1;
                    return list2.get(i2);
                }

                oq1 buffered = (oq1) source;
                // Once the cache is used up, one element is pulled from c and appended to b, and
                // the recursive call then returns it from the cache.
                list.add(buffered.c.next());
                return next();
            case 2:
                int i3 = index;
                u_2 range = (u_2) source;
                if (i3 >= range.c() - range.a()) {
                    IterationHelper.noSuchElement();
                    return null;
                } else {
                    v_2 storage = ((u_2) source).c;
                    int i4 = index;
                    index = i4 + 1;
                    // The position is offset by a(), so with a() of 2 the first call reads element
                    // 2 of the b array.
                    return storage.b[i4 + ((u_2) source).a()];
                }
            default:
                int i5 = index;
                index = i5 + 1;
                yg table = (yg) ((collect.TableView) source).table;
                // Only the low five bits of the entry reach d; an entry of 37 becomes 5.
                return table.d(table.d[i5] & 31);
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            case 2:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
