package graphana.graphs.visualization.drawmodifiers;

import graphana.model.mathobjects.DimensionD;

/**
 * Where a vertex is drawn: the centre of its shape in scene units, and the scale of the shape.
 */
public interface VertexArealData {
    double getX();

    double getY();

    /**
     * Multiplies the shape's width and height at scale 1.
     */
    DimensionD getScale();
}
