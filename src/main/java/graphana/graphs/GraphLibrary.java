package graphana.graphs;

import graphana.graphs.visualization.VisualElements;

import scriptinterface.defaulttypes.GColor;

/**
 * A graph as the algorithms see it. V and E are the library's vertex and edge objects; the
 * library always hands out its stored objects, so they may be compared with ==.
 * <p>
 * Deletion marks are flags only: a marked vertex or edge stays in every list and every count,
 * and the algorithms filter marked elements themselves. Every vertex and edge also has a data
 * slot (scratch space for an algorithm, initially null), a weight and a status colour.
 */
public abstract class GraphLibrary<V, E> {
    /**
     * The graph passes itself before its subclass constructor has run. VisualElements only stores
     * the reference, and asks the graph for a name only when a caption is requested, so no
     * subclass state is read during construction. Each graph gets its own instance, bound to that
     * graph alone.
     */
    private final VisualElements<V> visualElements = new VisualElements<V>(this);

    /** True when the edges are arcs from start to end. */
    public abstract boolean isDirected();

    /** The number of vertices, marked ones included. */
    public abstract int getVertexCount();

    /** The number of edges, marked ones included. */
    public abstract int getEdgeCount();

    /** All vertices, marked ones included. */
    public abstract Iterable<V> getVertices();

    /** All edges, each once, marked ones included. */
    public abstract Iterable<E> getEdges();

    /**
     * The vertices adjacent to v, each once: in a directed graph its predecessors and successors.
     */
    public abstract Iterable<V> getNeighbors(V v);

    /**
     * The edges starting at v; in an undirected graph all edges at v. A snapshot, so the graph
     * may be changed while it is iterated.
     */
    public abstract Iterable<E> getOutgoingEdges(V v);

    /** The edges ending at v; in an undirected graph all edges at v. A snapshot. */
    public abstract Iterable<E> getIngoingEdges(V v);

    /** The edges starting or ending at v, each once. A snapshot. */
    public abstract Iterable<E> getIncidentEdges(V v);

    /** The number of edges in getIngoingEdges(v). */
    public abstract int getIngoingEdgeCount(V v);

    /** The number of edges in getOutgoingEdges(v). */
    public abstract int getOutgoingEdgeCount(V v);

    /** The first end of e, in the order in which the edge was added. */
    public abstract V getStartVertex(E e);

    /** The second end of e, in the order in which the edge was added. */
    public abstract V getEndVertex(E e);

    /**
     * The edge from from to to, or null if there is none. In an undirected graph either
     * orientation matches.
     */
    public abstract E getEdge(V from, V to);

    /** True when getEdge(from, to) is not null. */
    public abstract boolean edgeExists(V from, V to);

    /** The data slot of v. */
    public abstract Object getVertexData(V v);

    /** Stores data in the slot of v. */
    public abstract void setVertexData(V v, Object data);

    /**
     * Empties the slot of v, so getVertexData answers null.
     *
     * @param notify accepted and ignored: its meaning is not known from the callers
     */
    public abstract void clearVertexData(V v, boolean notify);

    /** The data slot of e. */
    public abstract Object getEdgeData(E e);

    /** Stores data in the slot of e. */
    public abstract void setEdgeData(E e, Object data);

    /** The weight of e; an edge added without a weight weighs 1.0. */
    public abstract double getEdgeWeight(E e);

    /** Sets the weight of e; any double, infinity included. */
    public abstract void setEdgeWeight(E e, double weight);

    /**
     * The vertex named ident, added when the graph holds no vertex of that name. Names are
     * unique.
     */
    public abstract V addVertex(String ident);

    /**
     * Adds an edge of weight 1.0 from from to to and answers it. When such an edge exists already
     * (in an undirected graph, in either orientation), that edge is answered unchanged.
     */
    public abstract E addEdge(V from, V to);

    /** As addEdge(from, to), giving a new edge the weight. */
    public abstract E addEdge(V from, V to, double weight);

    /** Removes the edge getEdge(from, to), if there is one. */
    public abstract void removeEdge(V from, V to);

    /** Removes v with its edges; its name is free afterwards. */
    public abstract void removeVertex(V v);

    /** The name of v, unique within the graph. */
    public abstract String getVertexIdent(V v);

    /** The vertex named ident, or null if there is none. */
    public abstract V getVertexByIdent(String ident);

    /**
     * Marks v as deleted.
     *
     * @param notify accepted and ignored: the edges at v count as deleted anyway (see
     *            isEdgeMarkedAsDeleted)
     */
    public abstract void markVertexAsDeleted(V v, boolean notify);

    /**
     * Removes the deletion mark of v.
     *
     * @param notify accepted and ignored, as in markVertexAsDeleted
     */
    public abstract void removeVertexDeletionMark(V v, boolean notify);

    /** True when v is marked as deleted. */
    public abstract boolean isVertexMarkedAsDeleted(V v);

    /** The number of vertices marked as deleted. */
    public abstract int getMarkedVertexCount();

    /** Marks e as deleted. */
    public abstract void markEdgeAsDeleted(E e);

    /** Removes the deletion mark of e; e still counts as deleted while an end of it is marked. */
    public abstract void removeEdgeDeletionMark(E e);

    /** True when e or one of its ends is marked as deleted. */
    public abstract boolean isEdgeMarkedAsDeleted(E e);

    /**
     * Clears the status colours of all vertices and edges and, with clearDeletionMarks, all vertex
     * and edge deletion marks as well.
     */
    public abstract void clearStates(boolean clearDeletionMarks);

    /** Sets the status colour of v. */
    public abstract void setVertexStatus(V v, GColor color);

    /** Sets the status colour of e. */
    public abstract void setEdgeStatus(E e, GColor color);

    /** Clears the status colour of e. */
    public abstract void clearEdgeStatus(E e);

    /** The text of v in results: its name. */
    public abstract String vertexToString(V v);

    /** The text of e in results: (a, b) with the names of its ends in stored order. */
    public abstract String edgeToString(E e);

    /** How the vertices are drawn: shape, font and caption of each. */
    public VisualElements<V> getVisualElements() {
        // Always the same instance for this graph. Captions it answers are looked up in this
        // graph, so they name the vertex as this graph knows it. Vertices of another graph must
        // not be passed to it.
        return visualElements;
    }
}
