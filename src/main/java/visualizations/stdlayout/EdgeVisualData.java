package visualizations.stdlayout;

import graphana.graphs.GraphLibrary;

import java.awt.geom.Point2D;

/**
 * The drawn line of an edge: it runs between the outlines of its two end vertices.
 * @param <V> vertex type
 * @param <E> edge type
 */
public class EdgeVisualData<V, E> {
    private final VertexVisualData<V, E> start;
    private final VertexVisualData<V, E> end;
    /**
     * Both points stay null until update has run.
     */
    private Point2D.Double startPoint;
    private Point2D.Double endPoint;

    /**
     * The end points are computed by the first update.
     * @param start data of the start vertex
     * @param end   data of the end vertex
     */
    public EdgeVisualData(final VertexVisualData<V, E> start, final VertexVisualData<V, E> end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Recomputes the end points from the vertices' positions, shapes and scales.
     * @param graph the graph whose visual elements give the shapes
     */
    public void update(final GraphLibrary<V, E> graph) {
        // Each end is found on its own vertex's shape, aimed at the other vertex's position, so
        // the line stops at both outlines.
        startPoint = graph.getVisualElements().getVertexShape(start.getVertex())
                .getBorderPoint(start, end.getX(), end.getY());
        endPoint = graph.getVisualElements().getVertexShape(end.getVertex())
                .getBorderPoint(end, start.getX(), start.getY());
    }

    public Point2D.Double getStartPoint() {
        return startPoint;
    }

    public Point2D.Double getEndPoint() {
        return endPoint;
    }
}
