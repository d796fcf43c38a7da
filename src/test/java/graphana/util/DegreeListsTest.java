/*
 * Exercises two degree-bucket structures over small undirected JungGraphs: DegreeLists, used here
 * to peel off vertices of degree below two, and LegacyDegreeList, which reports the largest degree
 * and lets a caller peek into a degree. Both tests check which removals set deletion marks on the
 * graph.
 */
package graphana.util;

import static org.junit.Assert.*;

import graphana.graphs.JungGraph;
import graphana.graphs.JungGraph.Vertex;

import org.junit.Test;

public class DegreeListsTest {

    /**
     * Each edge string's first character names one end and the rest names the other; the expected
     * degrees rely on addVertex giving back the existing vertex when a name repeats.
     */
    private static JungGraph graph(String... edges) {
        JungGraph g = new JungGraph(false);
        for (String edge : edges) {
            g.addEdge(g.addVertex(edge.substring(0, 1)), g.addVertex(edge.substring(1)));
        }
        return g;
    }

    @Test
    public void pruningDegreesZeroAndOneMarksTheVerticesTakenOut() {
        // a triangle a-b-c with a tail c-d-e
        JungGraph g = graph("ab", "bc", "ca", "cd", "de");
        DegreeLists<Vertex> lists = new DegreeLists<Vertex>(g, true, true);
        // The lists are sorted before the minimum degree is read; at that point only e has degree
        // 1.
        lists.sort();
        assertEquals(1, lists.getMinDegree());
        // Trace: the first pass takes out e, which leaves d at degree 1; the next pass takes out
        // d, which lowers c from 3 to 2, so the minimum becomes 2 and the loop stops.
        while (lists.getMinDegree() < 2 && !lists.isEmpty()) {
            lists.deleteDegree(1);
            lists.deleteDegree(0);
        }
        assertEquals(2, lists.getMinDegree());
        assertEquals(2, lists.getVertexDegree(g.getVertexByIdent("c")));
        assertTrue(g.isVertexMarkedAsDeleted(g.getVertexByIdent("d")));
        assertTrue(g.isVertexMarkedAsDeleted(g.getVertexByIdent("e")));
        assertEquals(2, g.getMarkedVertexCount());
        int inList = 0;
        // The degree-2 list holds exactly a, b and c, none of them marked, and a degree that no
        // vertex has yields an empty iterable, not null.
        for (Vertex v : lists.getDegreeList(2)) {
            assertFalse(g.isVertexMarkedAsDeleted(v));
            inList++;
        }
        assertEquals(3, inList);
        assertFalse(lists.getDegreeList(7).iterator().hasNext());
    }

    @Test
    public void legacyListRemoveMarksAndDeleteVertexDoesNot() {
        // a star with centre x and leaves a, b, c, and the edge a-b
        JungGraph g = graph("xa", "xb", "xc", "ab");
        // In this graph x has degree 3, a and b degree 2, and c degree 1.
        LegacyDegreeList<Vertex> list = new LegacyDegreeList<Vertex>(g, true, false, true);
        list.sort(null);
        Vertex x = g.getVertexByIdent("x"), c = g.getVertexByIdent("c");
        assertEquals(3, list.getMaxDegree());
        assertSame(x, list.peek(3));
        // remove marks x in the graph and lowers its neighbours' degrees: a and b drop to 1 and c
        // to 0, so the largest degree becomes 1.
        list.remove(x);
        assertTrue(g.isVertexMarkedAsDeleted(x));
        assertEquals(1, list.getMaxDegree());
        assertSame(c, list.peek(0));
        // deleteVertex takes c out of the list without marking it, so degree 0 is empty
        // afterwards.
        list.deleteVertex(c);
        assertFalse(g.isVertexMarkedAsDeleted(c));
        assertNull(list.peek(0));
        // Two peeks at degree 1 remove a and b; once the list is empty, getMaxDegree reports -1.
        list.deleteVertex(list.peek(1));
        list.deleteVertex(list.peek(1));
        assertTrue(list.isEmpty());
        assertEquals(-1, list.getMaxDegree());
    }
}
