package graphana.util;

import graphana.graphs.GraphLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The unmarked vertices of a graph, bucketed by their current degree: the number of their
 * neighbours (graph.getNeighbors) that are not marked as deleted. Taking a vertex out marks it
 * as deleted in the graph and lowers the degrees of its neighbours in the lists.
 */
public class DegreeLists<V> {

    protected final GraphLibrary<V, ?> graph;
    /**
     * Holds exactly the vertices that are in the lists, each with the index of its bucket.
     * isEmpty, takeOut and remove rely on the two agreeing.
     */
    private final Map<V, Integer> degrees = new HashMap<V, Integer>();
    protected final ArrayList<QuickList<V>> lists = new ArrayList<QuickList<V>>();

    /**
     * Lists of graph; they stay empty until sort is called. The two flags are accepted and
     * ignored: their meaning is not known from the callers.
     */
    public DegreeLists(GraphLibrary<V, ?> graph, boolean flag1, boolean flag2) {
        this.graph = graph;
    }

    /** Fills the lists with the unmarked vertices of the graph, each bucket in graph order. */
    public void sort() {
        fill(graph.getVertices());
    }

    /** Fills the lists with the unmarked vertices of order, each bucket in the order given. */
    protected void fill(Iterable<V> order) {
        // Rebuilt from scratch, so calling sort again drops earlier removals from the lists and
        // recounts against the graph's current marks.
        degrees.clear();
        lists.clear();
        for (V v : order) {
            if (graph.isVertexMarkedAsDeleted(v)) {
                continue;
            }
            int degree = 0;
            for (V n : graph.getNeighbors(v)) {
                if (!graph.isVertexMarkedAsDeleted(n)) {
                    degree++;
                }
            }
            put(v, degree);
        }
    }

    private void put(V v, int degree) {
        degrees.put(v, degree);
        // Buckets grow on demand. For example, degree 3 with lists of size 1 adds buckets 1, 2 and
        // 3.
        while (lists.size() <= degree) {
            lists.add(new QuickList<V>());
        }
        lists.get(degree).add(v);
    }

    /** True when no vertex is left. */
    public boolean isEmpty() {
        return degrees.isEmpty();
    }

    /** The smallest degree of a vertex left, Integer.MAX_VALUE when none is left. */
    public int getMinDegree() {
        // Scans upward from 0. Buckets emptied by removals remain, so the cost grows with the
        // highest degree ever filled.
        for (int d = 0; d < lists.size(); d++) {
            if (!lists.get(d).isEmpty()) {
                return d;
            }
        }
        return Integer.MAX_VALUE;
    }

    /** The vertices of the given degree; an empty list when there are none. */
    public QuickList<V> getDegreeList(int degree) {
        return degree >= 0 && degree < lists.size() ? lists.get(degree) : new QuickList<V>();
    }

    /** The current degree of v, which must still be in the lists. */
    public int getVertexDegree(V v) {
        return degrees.get(v);
    }

    /**
     * Takes out every vertex of the given degree, also those that drop to it meanwhile, as remove
     * does.
     */
    public void deleteDegree(int degree) {
        // list is the live bucket, so vertices that drop to this degree during the removals are
        // taken as well. A degree outside the lists gives a fresh empty list, and nothing happens.
        QuickList<V> list = getDegreeList(degree);
        while (!list.isEmpty()) {
            remove(list.getFirst());
        }
    }

    /**
     * Takes v out of the lists and marks it as deleted in the graph; its neighbours in the lists
     * move down one degree.
     */
    public void remove(V v) {
        // A vertex not in the lists is ignored entirely: it is not marked, and no degree changes.
        if (takeOut(v)) {
            graph.markVertexAsDeleted(v, false);
            for (V n : graph.getNeighbors(v)) {
                // Only neighbours still in the lists lose a degree; marked or removed vertices are
                // not in degrees.
                Integer degree = degrees.get(n);
                if (degree != null) {
                    lists.get(degree).remove(n);
                    put(n, degree - 1);
                }
            }
        }
    }

    /** Takes v out of the lists without any other change; true if it was in them. */
    protected boolean takeOut(V v) {
        // Removing from degrees first means a second takeOut of the same vertex returns false.
        Integer degree = degrees.remove(v);
        return degree != null && lists.get(degree).remove(v);
    }
}
