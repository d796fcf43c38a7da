package graphana.graphs.visualization.drawmodifiers;

import global.StringOps;

import java.awt.Font;
import java.awt.Graphics;

/**
 * The projection of the scene onto the screen: a zoom factor, so that a size in scene units is
 * the size on the screen divided by the zoom.
 */
public class ProjectionPlane {
    private final double zoom;

    /**
     * @param zoom screen units per scene unit
     */
    public ProjectionPlane(final double zoom) {
        this.zoom = zoom;
    }

    /**
     * The width of a text in scene units.
     * @param gfx  graphics context that measures the text
     * @param font font
     * @param text text
     * @return its screen width divided by the zoom
     */
    public double sceneStringWidth(final Graphics gfx, final Font font, final String text) {
        // A text 120 screen units wide at zoom 2 is 60 scene units wide.
        return StringOps.getStringWidth(gfx, text, font) / zoom;
    }

    /**
     * The size of a font in scene units.
     * @param font font
     * @return its point size divided by the zoom
     */
    public double sceneFontSize(final Font font) {
        // A 12-point font at zoom 2 is 6 scene units high.
        return font.getSize2D() / zoom;
    }
}
