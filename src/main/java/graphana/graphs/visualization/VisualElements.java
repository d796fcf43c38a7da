package graphana.graphs.visualization;

import graphana.graphs.GraphLibrary;
import graphana.graphs.visualization.drawmodifiers.VertexAutosizeShape;
import graphana.graphs.visualization.drawmodifiers.VertexShape;

import java.awt.Font;

/**
 * How the vertices of a graph are drawn: every vertex gets the default autosize shape and font,
 * and its name as caption.
 * @param <V> vertex type
 */
public class VisualElements<V> {
    /** The shape of every vertex: an ellipse that encloses its caption. */
    public static final VertexShape DEFAULT_VERTEX_SHAPE = new VertexAutosizeShape(30, 30);
    /** The caption font of every vertex. */
    public static final Font DEFAULT_VERTEX_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

    /**
     * The caption is looked up on every call, so it always follows the vertex's name in this
     * graph.
     */
    private final GraphLibrary<V, ?> graph;

    /**
     * @param graph the graph whose vertices are drawn
     */
    public VisualElements(final GraphLibrary<V, ?> graph) {
        this.graph = graph;
    }

    /**
     * Every vertex, in every graph, shares this one shape; the vertex is not consulted.
     */
    public VertexShape getVertexShape(final V vertex) {
        return DEFAULT_VERTEX_SHAPE;
    }

    public Font getVertexFont(final V vertex) {
        return DEFAULT_VERTEX_FONT;
    }

    public String getVertexCaption(final V vertex) {
        return graph.getVertexIdent(vertex);
    }
}
