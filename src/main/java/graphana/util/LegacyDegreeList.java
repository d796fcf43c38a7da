package graphana.util;

import graphana.graphs.GraphLibrary;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Degree lists that are queried from the highest degree down and allow a vertex to be taken out
 * either with a deletion mark in the graph (remove) or without (deleteVertex).
 */
public class LegacyDegreeList<V> extends DegreeLists<V> {

    /**
     * Lists of graph; they stay empty until sort is called. The three flags are accepted and
     * ignored: their meaning is not known from the callers.
     */
    public LegacyDegreeList(GraphLibrary<V, ?> graph, boolean flag1, boolean flag2, boolean flag3) {
        super(graph, flag1, flag2);
    }

    /**
     * Fills the lists with the unmarked vertices of the graph, each bucket ordered by order, or
     * in graph order when order is null.
     */
    public void sort(Comparator<? super V> order) {
        ArrayList<V> vertices = new ArrayList<V>();
        for (V v : graph.getVertices()) {
            vertices.add(v);
        }
        // List.sort is stable, so vertices that compare equal keep graph order. fill keeps this
        // order within each bucket.
        if (order != null) {
            vertices.sort(order);
        }
        fill(vertices);
    }

    /** The highest degree of a vertex left, -1 when none is left. */
    public int getMaxDegree() {
        // Scans down from the top bucket, skipping buckets emptied by removals.
        for (int d = lists.size() - 1; d >= 0; d--) {
            if (!lists.get(d).isEmpty()) {
                return d;
            }
        }
        return -1;
    }

    /** The first vertex of the given degree, left in the lists; null when there is none. */
    public V peek(int degree) {
        return getDegreeList(degree).getFirst();
    }

    /**
     * Takes v out of the lists without marking it in the graph, so the degrees of its neighbours
     * stay as they are.
     */
    public void deleteVertex(V v) {
        // The neighbours keep their degrees because this skips both the graph mark and the
        // neighbour update that remove does.
        takeOut(v);
    }
}
