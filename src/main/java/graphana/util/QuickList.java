package graphana.util;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A list of distinct elements in insertion order that adds, finds and removes an element in
 * constant time.
 */
public class QuickList<T> implements Iterable<T> {

    /**
     * LinkedHashSet gives constant-time add and remove plus insertion order. Adding an element
     * that is already present does not move it.
     */
    private final LinkedHashSet<T> elements = new LinkedHashSet<T>();

    /** Appends element unless it is in the list already. */
    public void add(T element) {
        elements.add(element);
    }

    /** Takes element out of the list; true if it was in it. */
    public boolean remove(T element) {
        return elements.remove(element);
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /** The earliest added element still in the list, or null when it is empty. */
    public T getFirst() {
        // Only the first element of the iteration is read, so this takes constant time.
        Iterator<T> it = elements.iterator();
        return it.hasNext() ? it.next() : null;
    }

    @Override
    public Iterator<T> iterator() {
        return elements.iterator();
    }
}
