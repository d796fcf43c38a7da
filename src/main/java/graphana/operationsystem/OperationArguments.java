package graphana.operationsystem;

import graphana.graphs.GraphLibrary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import scriptinterface.defaulttypes.GList;
import scriptinterface.defaulttypes.GSet;
import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * The arguments of an operation call. For a graph operation it also maps the elements of the
 * working copy back to the current graph by vertex name.
 */
public class OperationArguments {
    private final ExecutionReturn[] args;
    private GraphLibrary<?, ?> original = null;
    private GraphLibrary<?, ?> copy = null;

    public OperationArguments(final ExecutionReturn[] args) {
        this.args = args;
    }

    public ExecutionReturn getArg(final int index) {
        return args[index];
    }

    /**
     * Sets the current graph and its working copy.
     * @param original current graph
     * @param copy     working copy
     */
    void setGraphs(final GraphLibrary<?, ?> original, final GraphLibrary<?, ?> copy) {
        this.original = original;
        this.copy = copy;
    }

    /**
     * The working copy's vertex named by a Vertex argument.
     * @param index the parameter's position
     * @param <V>   vertex type
     * @return the vertex
     */
    @SuppressWarnings("unchecked")
    public <V> V getVertexArg(final int index) {
        // copy is set only by setGraphs, which GraphOperation.invoke calls. Operations of any
        // other kind must not call this.
        return (V) copy.getVertexByIdent(((GString) args[index]).getValue());
    }

    /**
     * The current graph's edges of working copy edges, in order.
     * @param graph the working copy
     * @param edges its edges
     * @return the list of original edges
     */
    public <V, E> GList getOriginalEdgesAsGVector(final GraphLibrary<V, E> graph, final Collection<E> edges) {
        List<Object> result = new ArrayList<Object>();
        for (E edge : edges) {
            // Matched by the names of the end vertices, in the working copy's direction. Each
            // input edge yields exactly one entry, so the list keeps the input's length and order.
            result.add(findEdge(original, graph.getVertexIdent(graph.getStartVertex(edge)), graph.getVertexIdent(graph.getEndVertex(edge))));
        }
        return new GList(result);
    }

    /**
     * The current graph's vertices of working copy vertices, without duplicates.
     * @param graph    the working copy
     * @param vertices its vertices
     * @return the set of original vertices
     */
    public <V, E> GSet getOriginalVerticesAsGSet(final GraphLibrary<V, E> graph, final Collection<V> vertices) {
        return new GSet(originalVertices(graph, vertices));
    }

    /**
     * The current graph's vertices of working copy vertices, in order and with repetitions.
     * @param graph    the working copy
     * @param vertices its vertices
     * @return the list of original vertices
     */
    public <V, E> GList getOriginalVerticesAsGArray(final GraphLibrary<V, E> graph, final Collection<V> vertices) {
        return new GList(originalVertices(graph, vertices));
    }

    private <V, E> List<Object> originalVertices(final GraphLibrary<V, E> graph, final Collection<V> vertices) {
        List<Object> result = new ArrayList<Object>();
        for (V vertex : vertices) {
            // Each vertex maps to the current graph's vertex with the same name. The GSet caller
            // drops repeated vertices; the GList caller keeps them.
            result.add(original.getVertexByIdent(graph.getVertexIdent(vertex)));
        }
        return result;
    }

    /**
     * Static and given the graph explicitly, so that V and E are bound to that graph's types.
     */
    private static <V, E> E findEdge(final GraphLibrary<V, E> graph, final String start, final String end) {
        return graph.getEdge(graph.getVertexByIdent(start), graph.getVertexByIdent(end));
    }
}
