/*
 * Checks JungGraph's text-file reader and its in-memory edits: each test writes a small graph
 * description into a temporary file, reads it back with readFromFile, and asserts on vertices,
 * edges, weights and direction. As exercised here, the format is an optional "directed" line, then
 * one lone vertex or "source target [weight]" per line, with '#' comments and blank lines skipped
 * and a missing weight read as 1. The later tests cover copying with a chosen direction, deletion
 * marks that leave the structure in place, and removal that frees a vertex name for reuse.
 */
package graphana.graphs;

import static org.junit.Assert.*;

import graphana.graphs.JungGraph.Edge;
import graphana.graphs.JungGraph.Vertex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JungGraphTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call writes to a new file in the rule's folder, which JUnit deletes after the test, so
     * tests never see each other's input.
     */
    private JungGraph read(String text) throws IOException {
        File file = folder.newFile();
        Files.writeString(file.toPath(), text);
        return JungGraph.readFromFile(file);
    }

    @Test
    public void readsDirectedWeightedGraphSkippingCommentsAndBlankLines() throws IOException {
        // Trace: the comment and the blank line are skipped, "directed" sets the direction, "a b
        // 2.5" adds a weighted arc, "b  c" with two spaces still parses as an arc of weight 1, and
        // "d" adds a vertex with no edges, giving 4 vertices and 2 edges.
        JungGraph g = read("# comment\n\ndirected\na b 2.5\nb  c\nd\n");
        assertTrue(g.isDirected());
        assertEquals(4, g.getVertexCount());
        assertEquals(2, g.getEdgeCount());
        Vertex a = g.getVertexByIdent("a"), b = g.getVertexByIdent("b");
        assertEquals(2.5, g.getEdgeWeight(g.getEdge(a, b)), 0);
        assertEquals(1.0, g.getEdgeWeight(g.getEdge(b, g.getVertexByIdent("c"))), 0);
        // Because the graph is directed, no arc runs back from b to a.
        assertNull(g.getEdge(b, a));
        assertEquals(0, g.getOutgoingEdgeCount(g.getVertexByIdent("d")));
    }

    @Test
    public void readsUndirectedGraphByDefault() throws IOException {
        JungGraph g = read("a b\n");
        assertFalse(g.isDirected());
        Vertex a = g.getVertexByIdent("a"), b = g.getVertexByIdent("b");
        // In an undirected graph, asking with the ends swapped returns the same edge object,
        // listed as b's outgoing and a's ingoing edge, while toString keeps the order from the
        // file.
        Edge e = g.getEdge(b, a);
        assertSame(e, g.getOutgoingEdges(b).iterator().next());
        assertSame(e, g.getIngoingEdges(a).iterator().next());
        assertEquals("(a, b)", e.toString());
    }

    @Test
    public void malformedLinesNameTheirLineNumber() throws IOException {
        try {
            // The bad line has four tokens; the number reported is 3 because the comment line is
            // counted too.
            read("a b\n# x\na b c d\n");
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("3"));
        }
        try {
            // A third token that is not a number is also rejected, with the first line named.
            read("a b x\n");
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("1"));
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileIsNotFound() throws IOException {
        // FileNotFoundException is a subclass of IOException, so readFromFile's declared type
        // still covers it.
        JungGraph.readFromFile(new File(folder.getRoot(), "none"));
    }

    @Test
    public void copyToDirectedMakesTwoArcsAndLeavesOriginal() throws IOException {
        JungGraph g = read("a b 3\nc\n");
        Vertex a = g.getVertexByIdent("a");
        // The mark and the data are set on the original only to check that the copy carries
        // neither.
        g.markVertexAsDeleted(a, false);
        g.setVertexData(a, "x");
        // Trace: the undirected edge a-b becomes two arcs in the copy, each keeping weight 3, the
        // isolated c is kept (3 vertices), and the copy's vertices are new objects, while the
        // original stays undirected with one edge.
        JungGraph c = g.copy(true);
        assertTrue(c.isDirected());
        assertFalse(g.isDirected());
        assertEquals(1, g.getEdgeCount());
        assertEquals(2, c.getEdgeCount());
        assertEquals(3, c.getVertexCount());
        Vertex ca = c.getVertexByIdent("a"), cb = c.getVertexByIdent("b");
        assertNotSame(a, ca);
        assertEquals(3.0, c.getEdgeWeight(c.getEdge(ca, cb)), 0);
        assertEquals(3.0, c.getEdgeWeight(c.getEdge(cb, ca)), 0);
        assertEquals(0, c.getMarkedVertexCount());
        assertNull(c.getVertexData(ca));
        assertFalse(g.copy(false).isDirected());
    }

    @Test
    public void deletionMarksAreFlagsAndClearStatesClearsThem() throws IOException {
        JungGraph g = read("a b\nb c\n");
        Vertex a = g.getVertexByIdent("a"), b = g.getVertexByIdent("b"), c = g.getVertexByIdent("c");
        Edge ab = g.getEdge(a, b), bc = g.getEdge(b, c);
        // Marking a twice still counts once, and marking removes nothing: b keeps both its edges
        // and ab reports as deleted once its endpoint a is marked, although only bc was marked
        // directly.
        g.markVertexAsDeleted(a, true);
        g.markVertexAsDeleted(a, true);
        g.markEdgeAsDeleted(bc);
        assertEquals(1, g.getMarkedVertexCount());
        assertEquals(3, g.getVertexCount());
        assertEquals(2, g.getOutgoingEdgeCount(b));
        assertTrue(g.isEdgeMarkedAsDeleted(ab));
        // clearStates(true) drops the vertex mark and both edge marks.
        g.clearStates(true);
        assertEquals(0, g.getMarkedVertexCount());
        assertFalse(g.isVertexMarkedAsDeleted(a));
        assertFalse(g.isEdgeMarkedAsDeleted(ab));
        assertFalse(g.isEdgeMarkedAsDeleted(bc));
    }

    @Test
    public void removingAVertexFreesItsIdent() throws IOException {
        JungGraph g = read("directed\na b\n");
        Vertex a = g.getVertexByIdent("a");
        // The vertex is marked first so the test can show that removal also clears its mark and
        // removes its edge.
        g.markVertexAsDeleted(a, false);
        g.removeVertex(a);
        assertNull(g.getVertexByIdent("a"));
        assertEquals(0, g.getEdgeCount());
        assertEquals(0, g.getMarkedVertexCount());
        // The freed name can be added again and yields a new vertex object.
        Vertex a2 = g.addVertex("a");
        assertNotSame(a, a2);
        assertSame(a2, g.getVertexByIdent("a"));
    }
}
