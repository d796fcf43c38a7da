/*
 * Checks how vertex visuals size themselves and share their scale object. The first test resizes a
 * vertex to fit its caption and checks that the attached edge's end points follow; the second
 * checks that setScale never alters the shared DimensionD.IDENTITY.
 */
package visualizations.stdlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import global.StringOps;

import graphana.graphs.JungGraph;
import graphana.graphs.visualization.VisualElements;
import graphana.graphs.visualization.drawmodifiers.ProjectionPlane;
import graphana.model.mathobjects.DimensionD;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class VertexVisualDataTest {

    @Test
    public void resizeScalesToCaptionAndUpdatesEdges() {
        JungGraph graph = new JungGraph(false);
        JungGraph.Vertex a = graph.addVertex("caption");
        JungGraph.Vertex b = graph.addVertex("b");
        graph.addEdge(a, b);
        // The vertices lie 100 apart on the x axis, and the edge is registered on both ends so a
        // resize can move its end points.
        VertexVisualData<JungGraph.Vertex, JungGraph.Edge> va = new VertexVisualData<>(a, 0, 0, false);
        VertexVisualData<JungGraph.Vertex, JungGraph.Edge> vb = new VertexVisualData<>(b, 100, 0, false);
        EdgeVisualData<JungGraph.Vertex, JungGraph.Edge> edge = new EdgeVisualData<>(va, vb);
        va.addOutgoingEdge(edge);
        vb.addIngoingEdge(edge);
        // A small image is enough to get a Graphics object for measuring the caption.
        Graphics gfx = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();

        va.resize(gfx, graph, new ProjectionPlane(2));
        // The ellipse (30 x 30 at scale 1) passes through the corners of the caption's box, which
        // is the caption widened by half the font size on each side, all in scene units (zoom 2).
        double width = StringOps.getStringWidth(gfx, "caption", VisualElements.DEFAULT_VERTEX_FONT) / 2.0;
        double scaleX = Math.sqrt(2) * (width + 6) / 30;
        DimensionD scale = va.getScale();
        assertNotSame(DimensionD.IDENTITY, scale);
        // Only the resized vertex gets its own scale object; b keeps the shared identity.
        assertSame(DimensionD.IDENTITY, vb.getScale());
        assertEquals(1, DimensionD.IDENTITY.getX(), 0);
        assertEquals(scaleX, scale.getX(), 1e-9);
        assertEquals(Math.sqrt(2) * 6 / 30, scale.getY(), 1e-9);
        Point2D.Double start = edge.getStartPoint();
        // The start point lies on a's ellipse toward b, 15 times scaleX from a's centre, and the
        // end point on b's unscaled ellipse, 100 - 15 = 85.
        assertEquals(15 * scaleX, start.x, 1e-9);
        assertEquals(85, edge.getEndPoint().x, 1e-9);

        // A second resize updates the same scale and start point objects in place and gives the
        // same values.
        va.resize(gfx, graph, new ProjectionPlane(2));
        assertSame(scale, va.getScale());
        assertEquals(scaleX, scale.getX(), 1e-9);
        assertSame(start, edge.getStartPoint());
    }

    @Test
    public void identityIsNeverWritten() {
        // Both vertices start with the identity scale, so setScale must create a new object for
        // each rather than write into the shared one.
        VertexVisualData<String, String> first = new VertexVisualData<>("a", false);
        VertexVisualData<String, String> second = new VertexVisualData<>("b", true);
        first.setScale(3, 4);
        // With one argument the x scale is set to 5, which is all this test checks.
        second.setScale(5);
        assertNotSame(DimensionD.IDENTITY, first.getScale());
        assertEquals(4, first.getScale().getY(), 0);
        assertEquals(5, second.getScale().getX(), 0);
        assertEquals(1, DimensionD.IDENTITY.getX(), 0);
        assertEquals(1, DimensionD.IDENTITY.getY(), 0);
    }
}
