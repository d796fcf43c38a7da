package graphana.graphs.visualization.drawmodifiers;

import graphana.model.mathobjects.DimensionD;

import java.awt.geom.Point2D;

/**
 * An ellipse that is scaled to enclose the vertex's caption.
 */
public class VertexAutosizeShape implements VertexShape {
    private static final double SQRT2 = Math.sqrt(2);
    private final double width;
    private final double height;

    /**
     * @param width  the ellipse's width at scale 1, in scene units
     * @param height the ellipse's height at scale 1, in scene units
     */
    public VertexAutosizeShape(final double width, final double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Writes into out the scale at which the ellipse passes through the corners of the caption's
     * box. The box is the caption with half the font size added on its left and right.
     * @param sceneTextWidth the caption's width, in scene units
     * @param sceneFontSize  the caption's height, in scene units
     * @param out            receives the scale in x and y
     */
    public void getAutosizeScale(final double sceneTextWidth, final double sceneFontSize, final DimensionD out) {
        // Scaling the half box by √2 puts its corners on the ellipse: (w/2)²/(2(w/2)²) +
        // (h/2)²/(2(h/2)²) = 1. A caption 40 wide at font size 12, with width 30, gives x scale
        // √2·52/30 ≈ 2.45, an ellipse about 73.5 wide.
        out.set(SQRT2 * (sceneTextWidth + sceneFontSize) / width, SQRT2 * sceneFontSize / height);
    }

    @Override
    public Point2D.Double getBorderPoint(final VertexArealData vertex, final double targetX, final double targetY) {
        double dx = targetX - vertex.getX();
        double dy = targetY - vertex.getY();
        double a = width * vertex.getScale().getX() / 2;
        double b = height * vertex.getScale().getY() / 2;
        // r is the target's distance in ellipse units, 1 on the outline; dividing the offset by r
        // moves it onto the outline. With a = 10, b = 5, the target (20, 0) gives r = 2 and the
        // point (10, 0).
        double r = Math.sqrt(dx * dx / (a * a) + dy * dy / (b * b));
        // A target at the centre gives r = 0, and dividing by it would yield NaN.
        if (r == 0) {
            return new Point2D.Double(vertex.getX(), vertex.getY());
        }
        return new Point2D.Double(vertex.getX() + dx / r, vertex.getY() + dy / r);
    }
}
