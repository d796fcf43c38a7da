package graphana.graphs.visualization.drawmodifiers;

import java.awt.geom.Point2D;

/**
 * How a vertex is drawn: the outline around the vertex's centre.
 */
public interface VertexShape {

    /**
     * The point where the line from the vertex's centre towards a target leaves the outline, so
     * that an edge drawn to the target starts there.
     * @param vertex  the vertex's centre and scale
     * @param targetX x of the target, in scene units
     * @param targetY y of the target, in scene units
     * @return the point on the outline; the centre when the target lies on it
     */
    Point2D.Double getBorderPoint(VertexArealData vertex, double targetX, double targetY);
}
