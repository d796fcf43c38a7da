/*
 * Keeps a graph of uniquely named vertices in two structures that must stay in step: a
 * name-to-vertex map in insertion order and a JUNG sparse graph whose nodes are the same Vertex
 * objects. Edges carry their own ends, weight, data slot, status and deletion flag, and the JUNG
 * graph only links them. addVertex and addEdge first look for an existing vertex or edge and
 * return it, so a repeated name or pair never adds a duplicate. markedVertexCount mirrors the
 * vertex deletion flags and is adjusted wherever a flag flips or a flagged vertex is removed.
 */
package graphana.graphs;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import scriptinterface.defaulttypes.GColor;

/**
 * A graph with named vertices and at most one edge between two vertices (per direction when
 * directed), stored in a JUNG sparse graph. Vertices are listed in the order they were added.
 */
public class JungGraph extends GraphLibrary<JungGraph.Vertex, JungGraph.Edge> {

    /** A vertex: its unique name, data slot, status colour and deletion mark. */
    public static class Vertex {
        private final String name;
        private Object data;
        private GColor status;
        private boolean deleted;

        private Vertex(String name) {
            this.name = name;
        }

        /** The same from run to run, so that hash-ordered collections iterate alike. */
        @Override
        public int hashCode() {
            // equals is still identity, and names are unique within a graph, so hashing by name is
            // consistent with equals.
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** An edge: its two ends in the order it was added, weight, data slot, status and mark. */
    public static class Edge {
        private final Vertex first;
        private final Vertex second;
        private double weight;
        private Object data;
        private GColor status;
        private boolean deleted;

        private Edge(Vertex first, Vertex second, double weight) {
            this.first = first;
            this.second = second;
            this.weight = weight;
        }

        @Override
        public int hashCode() {
            // The order of the ends changes the hash, because the first end's hash is multiplied
            // by 31 before the second is added.
            return 31 * first.hashCode() + second.hashCode();
        }

        @Override
        public String toString() {
            return "(" + first + ", " + second + ")";
        }
    }

    private final Graph<Vertex, Edge> graph;
    private final boolean directed;
    private final Map<String, Vertex> vertices = new LinkedHashMap<String, Vertex>();
    /**
     * Always equals the number of vertices in the map whose deleted flag is set.
     * markVertexAsDeleted, removeVertexDeletionMark, removeVertex and clearStates keep it so.
     */
    private int markedVertexCount = 0;

    public JungGraph(boolean directed) {
        this.directed = directed;
        if (directed) {
            graph = new DirectedSparseGraph<Vertex, Edge>();
        } else {
            graph = new UndirectedSparseGraph<Vertex, Edge>();
        }
    }

    /**
     * Reads a graph file: one item a line, blank lines and lines starting with # skipped; an
     * optional first item "directed" or "undirected" (default undirected); "a b" an edge of weight
     * 1, "a b w" an edge of weight w, "a" a vertex. Vertices are created at their first mention.
     *
     * @throws IOException when the file cannot be read, or naming the line number of a line that
     *             is not an item
     */
    public static JungGraph readFromFile(File file) throws IOException {
        JungGraph result = null;
        // The file is decoded as UTF-8 whatever the platform default is.
        try (BufferedReader reader = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8))) {
            int lineNumber = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The line is already trimmed, so items[0] is never empty and items are separated
                // by runs of whitespace.
                String[] items = line.split("\\s+");
                if (result == null) {
                    // The first item line alone decides the direction, and only the exact text
                    // "directed" gives a directed graph. Any other first line, such as "a b",
                    // gives an undirected graph and is then read as an item. A "directed" line
                    // later in the file becomes a vertex of that name.
                    result = new JungGraph(line.equals("directed"));
                    if (line.equals("directed") || line.equals("undirected")) {
                        continue;
                    }
                }
                if (items.length > 3) {
                    throw new IOException("Line " + lineNumber + ": more than three items");
                }
                // The first end is created before the second, so vertices enter the map in order
                // of first mention.
                Vertex a = result.addVertex(items[0]);
                if (items.length == 1) {
                    continue;
                }
                double weight = 1.0;
                if (items.length == 3) {
                    try {
                        // parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", so
                        // the weight is not range-checked.
                        weight = Double.parseDouble(items[2]);
                    } catch (NumberFormatException e) {
                        throw new IOException("Line " + lineNumber + ": bad weight '" + items[2] + "'");
                    }
                }
                // A repeated pair keeps the weight of its first line. For example, "a b 2"
                // followed by "a b 5", or by "b a 5" in an undirected graph, leaves the single
                // edge at weight 2.
                result.addEdge(a, result.addVertex(items[1]), weight);
            }
        }
        // A file with no item lines gives an empty undirected graph rather than null.
        return result == null ? new JungGraph(false) : result;
    }

    /**
     * A copy with the same vertex names, edges and weights, but no data, deletion marks or
     * statuses. With toDirected an undirected graph becomes directed, each edge turning into two
     * opposite arcs of its weight; otherwise the copy is directed when this graph is.
     */
    public JungGraph copy(boolean toDirected) {
        JungGraph copy = new JungGraph(directed || toDirected);
        // The names are copied in map order, so the copy lists its vertices in the same order as
        // this graph.
        for (String name : vertices.keySet()) {
            copy.addVertex(name);
        }
        for (Edge e : graph.getEdges()) {
            // The ends are looked up by name because this graph's Vertex objects must not be
            // placed in the copy.
            Vertex a = copy.getVertexByIdent(e.first.name);
            Vertex b = copy.getVertexByIdent(e.second.name);
            copy.addEdge(a, b, e.weight);
            // When this graph is already directed, each arc is copied once. Only an undirected
            // source gets the reverse arc as well.
            if (!directed && toDirected) {
                copy.addEdge(b, a, e.weight);
            }
        }
        return copy;
    }

    @Override
    public boolean isDirected() {
        return directed;
    }

    @Override
    public int getVertexCount() {
        return vertices.size();
    }

    @Override
    public int getEdgeCount() {
        return graph.getEdgeCount();
    }

    @Override
    public Iterable<Vertex> getVertices() {
        // Every list method copies into a new ArrayList, so callers may add or remove elements
        // while iterating.
        return new ArrayList<Vertex>(vertices.values());
    }

    @Override
    public Iterable<Edge> getEdges() {
        return new ArrayList<Edge>(graph.getEdges());
    }

    @Override
    public Iterable<Vertex> getNeighbors(Vertex v) {
        return new ArrayList<Vertex>(graph.getNeighbors(v));
    }

    @Override
    public Iterable<Edge> getOutgoingEdges(Vertex v) {
        return new ArrayList<Edge>(graph.getOutEdges(v));
    }

    @Override
    public Iterable<Edge> getIngoingEdges(Vertex v) {
        return new ArrayList<Edge>(graph.getInEdges(v));
    }

    @Override
    public Iterable<Edge> getIncidentEdges(Vertex v) {
        return new ArrayList<Edge>(graph.getIncidentEdges(v));
    }

    @Override
    public int getIngoingEdgeCount(Vertex v) {
        // Both count methods ask JUNG for the size directly, without making a copy.
        return graph.getInEdges(v).size();
    }

    @Override
    public int getOutgoingEdgeCount(Vertex v) {
        return graph.getOutEdges(v).size();
    }

    @Override
    public Vertex getStartVertex(Edge e) {
        return e.first;
    }

    @Override
    public Vertex getEndVertex(Edge e) {
        return e.second;
    }

    @Override
    public Edge getEdge(Vertex from, Vertex to) {
        // In the undirected JUNG graph, findEdge matches either orientation. In the directed one
        // it matches only from to to.
        return graph.findEdge(from, to);
    }

    @Override
    public boolean edgeExists(Vertex from, Vertex to) {
        return graph.findEdge(from, to) != null;
    }

    @Override
    public Object getVertexData(Vertex v) {
        return v.data;
    }

    @Override
    public void setVertexData(Vertex v, Object data) {
        v.data = data;
    }

    @Override
    public void clearVertexData(Vertex v, boolean notify) {
        v.data = null;
    }

    @Override
    public Object getEdgeData(Edge e) {
        return e.data;
    }

    @Override
    public void setEdgeData(Edge e, Object data) {
        e.data = data;
    }

    @Override
    public double getEdgeWeight(Edge e) {
        return e.weight;
    }

    @Override
    public void setEdgeWeight(Edge e, double weight) {
        e.weight = weight;
    }

    @Override
    public Vertex addVertex(String ident) {
        Vertex v = vertices.get(ident);
        if (v == null) {
            // The map and the JUNG graph both receive the new vertex. An existing name returns its
            // stored vertex unchanged.
            v = new Vertex(ident);
            vertices.put(ident, v);
            graph.addVertex(v);
        }
        return v;
    }

    @Override
    public Edge addEdge(Vertex from, Vertex to) {
        return addEdge(from, to, 1.0);
    }

    @Override
    public Edge addEdge(Vertex from, Vertex to, double weight) {
        // When the edge already exists, the weight argument is ignored.
        Edge e = graph.findEdge(from, to);
        if (e == null) {
            e = new Edge(from, to, weight);
            // Edge keeps its own ends, so getStartVertex and getEndVertex answer the order of this
            // call without asking JUNG.
            graph.addEdge(e, from, to);
        }
        return e;
    }

    @Override
    public void removeEdge(Vertex from, Vertex to) {
        Edge e = graph.findEdge(from, to);
        if (e != null) {
            graph.removeEdge(e);
        }
    }

    @Override
    public void removeVertex(Vertex v) {
        // JUNG also drops the vertex's incident edges. The map and the counter change only when
        // JUNG actually held the vertex.
        if (graph.removeVertex(v)) {
            vertices.remove(v.name);
            if (v.deleted) {
                markedVertexCount--;
            }
        }
    }

    @Override
    public String getVertexIdent(Vertex v) {
        return v.name;
    }

    @Override
    public Vertex getVertexByIdent(String ident) {
        return vertices.get(ident);
    }

    @Override
    public void markVertexAsDeleted(Vertex v, boolean notify) {
        // The counter moves only when the flag flips, so marking a vertex twice counts it once.
        if (!v.deleted) {
            v.deleted = true;
            markedVertexCount++;
        }
    }

    @Override
    public void removeVertexDeletionMark(Vertex v, boolean notify) {
        if (v.deleted) {
            v.deleted = false;
            markedVertexCount--;
        }
    }

    @Override
    public boolean isVertexMarkedAsDeleted(Vertex v) {
        return v.deleted;
    }

    @Override
    public int getMarkedVertexCount() {
        return markedVertexCount;
    }

    @Override
    public void markEdgeAsDeleted(Edge e) {
        // Edge flags have no counter, so they are set without a check.
        e.deleted = true;
    }

    @Override
    public void removeEdgeDeletionMark(Edge e) {
        e.deleted = false;
    }

    @Override
    public boolean isEdgeMarkedAsDeleted(Edge e) {
        // Marking an end hides its edges without touching their own flags. Unmarking that end
        // shows the edges again, unless an edge's own flag is set.
        return e.deleted || e.first.deleted || e.second.deleted;
    }

    @Override
    public void clearStates(boolean clearDeletionMarks) {
        for (Vertex v : vertices.values()) {
            v.status = null;
            if (clearDeletionMarks) {
                v.deleted = false;
            }
        }
        for (Edge e : graph.getEdges()) {
            e.status = null;
            if (clearDeletionMarks) {
                e.deleted = false;
            }
        }
        if (clearDeletionMarks) {
            // After all vertex flags are cleared, no marked vertex is left, so the counter is
            // reset rather than decremented.
            markedVertexCount = 0;
        }
    }

    @Override
    public void setVertexStatus(Vertex v, GColor color) {
        v.status = color;
    }

    @Override
    public void setEdgeStatus(Edge e, GColor color) {
        e.status = color;
    }

    @Override
    public void clearEdgeStatus(Edge e) {
        e.status = null;
    }

    @Override
    public String vertexToString(Vertex v) {
        return v.toString();
    }

    @Override
    public String edgeToString(Edge e) {
        return e.toString();
    }
}
