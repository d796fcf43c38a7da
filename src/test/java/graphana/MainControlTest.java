/*
 * Runs script statements through a MainControl wired to a ConsoleInteraction and checks their text
 * results or error keys. setUp creates the interaction, gives it to a new MainControl, calls
 * ui.init with that control and then loads the operations; the console test repeats that order
 * with System.in replaced. run turns an ExecutionError into Error: plus its key, and any other
 * result into its string form. load writes a graph text to a temporary file, loads it and replaces
 * the file name with G, so expected messages do not depend on the generated name.
 */
package graphana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import graphana.graphs.JungGraph;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import operations.graphoperations.algorithms.AlgoFeedbackArcSet;
import scriptinterface.defaulttypes.GList;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionReturn;
import view.userinterfaces.ConsoleInteraction;

public class MainControlTest {
    /**
     * Two 2-cycles, v–w and x–y, joined by arcs from v and w into x: 4 vertices, 6 arcs, and the
     * strong components {v, w} and {x, y}.
     */
    private static final String CYCLES = "directed\nv w\nw v\nw x\nv x\nx y\ny x\n";
    /**
     * Unweighted arcs from s to t: 6 vertices and 7 arcs, with two disjoint paths s-a-d-t and
     * s-c-b-t.
     */
    private static final String FLOW = "directed\ns a\ns c\na b\na d\nc b\nb t\nd t\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainControl mainControl;

    @Before
    public void setUp() {
        ConsoleInteraction ui = new ConsoleInteraction();
        mainControl = new MainControl(ui);
        ui.init(mainControl);
        mainControl.loadOperations();
    }

    private String run(final String statement) {
        ExecutionReturn result = mainControl.execute(statement, true);
        if (result instanceof ExecutionError) {
            return "Error: " + ((ExecutionError) result).getErrorKey();
        }
        return result.getStringRepresentation();
    }

    private String load(final String content) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes());
        return run("loadGraph('" + file.getPath() + "')").replace(file.getName(), "G");
    }

    @Test
    public void loadGraphAndErrors() throws IOException {
        // Before any graph is loaded, a graph operation fails with NO_GRAPH.
        assertEquals("Error: NO_GRAPH", run("getP4"));
        assertEquals("Loaded G: 4 vertices, 6 edges", load(CYCLES));
        // Without a directed line the graph is undirected, and the # comment line adds nothing: 3
        // vertices, 2 edges.
        assertEquals("Loaded G: 3 vertices, 2 edges", load("a b\nb c\n# comment\n"));
        assertEquals("Error: FILE_NOT_FOUND", run("loadGraph('" + new File(folder.getRoot(), "none").getPath() + "')"));
        assertEquals("Error: UNKNOWN_OPERATION", run("foo"));
        // Statements are trimmed and keywords ignore case, so " QUIT " gives the QUIT constant; a
        // blank statement gives null.
        assertSame(ExecutionReturn.QUIT, mainControl.execute(" QUIT ", true));
        assertNull(mainControl.execute("  ", true));
    }

    @Test
    public void p4Operations() throws IOException {
        load("a b\nb c\nc d\n");
        assertEquals("4", run("getP4Count"));
        assertEquals(4, run("getInducedP4").split(",").length);
        // The paw (a triangle with a pendant vertex) has no induced P4.
        load("a b\nb c\nc a\nc d\n");
        assertEquals("0", run("getP4Count"));
        load(CYCLES);
        // The P4 operations reject the directed CYCLES graph with GRAPH_CONFIG.
        assertEquals("Error: GRAPH_CONFIG", run("getP4"));
    }

    @Test(timeout = 20000)
    public void feedbackSets() throws IOException {
        load(CYCLES);
        // GR's order has the back arcs (w, v) and one of (x, y), (y, x).
        assertEquals("2", run("feedbackArcSetGRSize"));
        // Splitting the printed arc list on "), (" counts its pairs, here 2.
        assertEquals(2, run("feedbackArcSetGR").split("\\), \\(").length);
        assertEquals("2", run("feedbackArcSetSize"));
        assertEquals("2", run("combFASSize"));
        // {v, w} and {x, y}; the second is completed in a recursive call.
        assertEquals("2", run("getSCCCount"));
        assertEquals("true", run("ucycle"));
        String cycle = run("getCycle");
        // The character after the opening bracket and the one before the closing bracket must be
        // the same vertex, so the printed cycle is closed; this relies on one-letter vertex names.
        assertEquals(cycle.substring(1, 2), cycle.substring(cycle.length() - 2, cycle.length() - 1));
        load("directed\na b\nb c\n");
        assertEquals("[]", run("feedbackArcSet"));
        assertEquals("0", run("combFASSize"));
        // In the acyclic chain every component is a single vertex, and the count is 0.
        assertEquals("0", run("getSCCCount"));
        assertEquals("[]", run("getCycle"));
        assertEquals("false", run("ucycle"));
        // (b, c) lies on both cycles; the second cycle must see its weight lowered by the first.
        load("directed\na b 6\nb c 4\nc a 2\nc d 3\nd b 10\n");
        assertEquals("[(b, c)]", run("combFAS"));
        // The bow-tie's vertices a, b, d, e are pruned once c is taken and must count again in
        // the reverse phase; K4 has no cycle of degree-2 vertices.
        load("a b\nb c\nc a\nc d\nd e\ne c\n");
        assertEquals("[c]", new AlgoFeedbackArcSet().fvs2APX(mainControl.getCurrentGraph()).toString());
        load("a b\na c\na d\nb c\nb d\nc d\n");
        // The six edges form K4, and fvs2APX returns two vertices for it.
        assertEquals(2, new AlgoFeedbackArcSet().fvs2APX(mainControl.getCurrentGraph()).size());
    }

    @Test(timeout = 20000)
    public void cutsAndSeparators() throws IOException {
        load(FLOW);
        // Needs the residual reverse arcs: without them the flow stops at 1.
        assertEquals("2.0", run("subgraphCutSetNumber('s', 't')"));
        // With source and sink equal, the cut value is 0.0.
        assertEquals("0.0", run("subgraphCutSetNumber('s', 's')"));
        assertEquals("[(s, a), (s, c)]", run("subgraphCutSet('s','t')"));
        assertEquals("2", run("seperatorNumber('s','t')"));
        assertEquals("Error: UNKNOWN_VERTEX", run("seperatorNumber('s','zz')"));
        // Weighted and undirected: cutting a-t (2.5) and s-b (1) costs 3.5, less than cutting s-a
        // and s-b (4) or a-t and b-t (6.5).
        load("s a 3\na t 2.5\ns b 1\nb t 4\n");
        assertEquals("3.5", run("subgraphCutSetNumber('s', 't')"));
        assertEquals("[(a, t), (s, b)]", run("subgraphCutSet('s','t')"));
    }

    @Test
    public void workingCopyLeavesGraphAndMapsBack() throws IOException {
        load(FLOW);
        JungGraph graph = mainControl.getCurrentGraph();
        // These operations run before the cut, so the checks below also show whether they left
        // traces on the loaded graph.
        run("seperatorNumber('s','t')");
        run("feedbackArcSetGR");
        List<Object> cut = ((GList) mainControl.execute("subgraphCutSet('s','t')", true)).getValue();
        // The cut must hold the loaded graph's own edge object, not one from a working copy.
        assertSame(graph.getEdge(graph.getVertexByIdent("s"), graph.getVertexByIdent("a")), cut.get(0));
        assertEquals(6, graph.getVertexCount());
        assertEquals(7, graph.getEdgeCount());
        assertEquals(0, graph.getMarkedVertexCount());
        for (JungGraph.Vertex v : graph.getVertices()) {
            assertNull(graph.getVertexData(v));
        }
        // An undirected graph's copy is converted; its arcs map back to the undirected edges.
        load("s a\na t\n");
        graph = mainControl.getCurrentGraph();
        cut = ((GList) mainControl.execute("subgraphCutSet('s','t')", true)).getValue();
        assertSame(graph.getEdge(graph.getVertexByIdent("s"), graph.getVertexByIdent("a")), cut.get(0));
    }

    @Test
    public void consoleReadsStatementsAndUserInputFromOneReader() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), "a b\n".getBytes());
        InputStream in = System.in;
        // The first line is the answer that userInput takes, and the second is the statement that
        // mainLoop reads from the same reader; finally restores the real System.in.
        System.setIn(new ByteArrayInputStream(("answer\nloadGraph('" + file.getPath() + "')\n").getBytes()));
        try {
            ConsoleInteraction ui = new ConsoleInteraction();
            MainControl control = new MainControl(ui);
            ui.init(control);
            control.loadOperations();
            assertEquals("answer", ui.userInput());
            ui.mainLoop();
            // The file's single edge a b gives 2 vertices, which shows that mainLoop ran the line
            // left after userInput.
            assertEquals(2, control.getCurrentGraph().getVertexCount());
        } finally {
            System.setIn(in);
        }
    }

    @Test
    public void statementErrors() throws IOException {
        for (String bad : new String[] {"foo(", "foo(1,)", "foo('a)", "1foo", "f(1 2)", "f(x)", "a b", "f(1)x"}) {
            assertEquals(bad, "Error: SYNTAX", run(bad));
        }
        // Too few or too many arguments give ARGUMENT_COUNT, and a number where loadGraph takes a
        // string gives ARGUMENT_TYPE.
        assertEquals("Error: ARGUMENT_COUNT", run("loadGraph"));
        assertEquals("Error: ARGUMENT_COUNT", run("getP4(1)"));
        assertEquals("Error: ARGUMENT_TYPE", run("loadGraph(3)"));
        load(FLOW);
        assertEquals("Error: ARGUMENT_TYPE", run("seperatorNumber('s', 2.5)"));
        // Operation names ignore case, and spaces around names, brackets and commas are skipped.
        assertEquals("2", run("  SeperatorNumber ( 's' ,'t' ) "));
    }
}
