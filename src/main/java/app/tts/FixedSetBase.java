/*
 * Gives fixed sets Set-style equality and hashing. equals compares sizes and then checks that
 * every element of the other set is contained here. A lookup that throws NullPointerException or
 * ClassCastException counts as not equal. hashCode sums element hashes, with null counting as 0,
 * so equal sets agree on their hash. asList caches its list view in a transient field.
 */
package app.tts;

import java.util.Iterator;
import java.util.Set;

public abstract class FixedSetBase extends FixedCollection implements Set {
    public transient FixedList asListCache;

    @Override
    public final boolean equals(Object object) {

        if (object == this) {

            return true;
        } else if (object instanceof Set) {

            Set<?> set = (Set<?>) object;
            try {
                if (this.size() != set.size()) {
                    return false;
                }

                // continue onto the more expensive approach...
                return containsAll(set);
            } catch (NullPointerException ignored) { // in case a lookup rejects null elements
                return false;
            } catch (ClassCastException failHere) {
                return false;
            }
        }
        return false;

    }

    @Override
    public final int hashCode() {

        int hash = 0;
        for (Iterator<Object> iterator = iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    public final FixedList asList() {
        FixedList list = this.asListCache;
        // The cast throws ClassCastException unless this set is a RegularFixedSet. Once built, the
        // same view is returned on each later call.
        return list == null ? (this.asListCache = new DefaultState((RegularFixedSet) this)) : list;
    }

}
