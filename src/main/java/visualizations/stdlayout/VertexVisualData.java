/*
 * Holds the layout state of one graph vertex: its position, a scale read through getScale, and the
 * visual records of its incident edges. Directedness is fixed at construction by whether a
 * separate ingoing list exists, and undirected vertices keep every incident edge in the outgoing
 * list. Autosize data caches the caption width and font size last measured, so resize recomputes
 * the scale and updates incident edges only when those change. Scale starts as the
 * DimensionD.IDENTITY instance given to every vertex, which is replaced by an object of this
 * vertex before any in-place change.
 */
package visualizations.stdlayout;

import global.StringOps;

import graphana.graphs.GraphLibrary;
import graphana.graphs.visualization.drawmodifiers.ProjectionPlane;
import graphana.graphs.visualization.drawmodifiers.VertexArealData;
import graphana.graphs.visualization.drawmodifiers.VertexAutosizeShape;
import graphana.graphs.visualization.drawmodifiers.VertexShape;
import graphana.model.mathobjects.DimensionD;

import java.awt.Font;
import java.awt.Graphics;
import java.util.LinkedList;

public class VertexVisualData<VertexType, EdgeType> implements VertexArealData
{
	public VertexVisualData(VertexType vertex, double positionX, double positionY, boolean directed)
	{
		this.vertex = vertex;
		this.positionX = positionX;
		this.positionY = positionY;
		this.outgoingEdges = new LinkedList<EdgeVisualData<VertexType, EdgeType> > ();
		if (directed)
			this.ingoingEdges = new LinkedList<EdgeVisualData<VertexType, EdgeType> > ();
		else
			this.ingoingEdges = null;
		this.autosizeData = null;
		this.scale = DimensionD.IDENTITY;
	}

	public VertexVisualData(VertexType vertex, boolean directed)
	{
		// Both coordinates start at NOTINITIALIZED, so isPositionSet returns false until both are
		// set above that value.
		this(vertex, NOTINITIALIZED, NOTINITIALIZED, directed);
	}

	public final boolean isDirected()
	{
		if (ingoingEdges != null)
			return true;
		return false;
	}
	
	public final boolean isPositionSet()
	{
		// Comparison is strict, so x = 5 with y = NOTINITIALIZED reports the position as unset.
		if (positionX > NOTINITIALIZED &&
			positionY > NOTINITIALIZED)
			return true;
		return false;
	}
	
	/**
	 * For undirected vertices, ingoing and outgoing edges share one list.
	 */
	public LinkedList<EdgeVisualData<VertexType, EdgeType> > getIngoingEdges()
	{
		if (isDirected())
			return ingoingEdges;
		else
			return outgoingEdges;
	}
	
	public LinkedList<EdgeVisualData<VertexType, EdgeType> > getOutgoingEdges()
	{
		return outgoingEdges;
	}
	
	public void addIngoingEdge(EdgeVisualData<VertexType, EdgeType> edge)
	{
		// Without a separate ingoing list the edge joins the outgoing list, so both getters then
		// return that one list.
		if (isDirected())
			ingoingEdges.add(edge);
		else
			outgoingEdges.add(edge);
	}
	
	public void addOutgoingEdge(EdgeVisualData<VertexType, EdgeType> edge)
	{
		outgoingEdges.add(edge);
	}
	
	public VertexType getVertex()
	{
		return vertex;
	}
	
	@Override
	public DimensionD getScale()
	{
		return scale;
	}
	
	public void setScale(DimensionD scale)
	{
		this.scale = scale;
	}
	
	public boolean hasScale()
	{
		if (this.scale != null)
			return true;
		else
			return false;
	}
	
	public void setScale(double scaleX, double scaleY)
	{
		// The constructor hands every vertex the same IDENTITY object, so calling set on it would
		// change the scale of all vertices still holding it; a new DimensionD is created instead.
		if (scale == DimensionD.IDENTITY)
			this.scale = new DimensionD(scaleX, scaleY);
		else
			scale.set(scaleX, scaleY);
	}
	
	public void setScale(double scale)
	{
		if (this.scale == DimensionD.IDENTITY)
			this.scale = new DimensionD(scale);
		else
			this.scale.set(scale);
	}

	@Override
	public double getX() 
	{
		return positionX;
	}
	
	public void setX(double x)
	{
		this.positionX = x;
	}

	@Override
	public double getY()
	{
		return positionY;
	}
	
	public void setY(double y)
	{
		this.positionY = y;
	}

	/**
	 * The float offset is widened and added to the double coordinate.
	 */
	public void addX(float dx)
	{
		positionX += dx;
	}
	
	public void addY(float dy)
	{
		positionY += dy;
	}
	
	public void setPosition(double x, double y)
	{
		this.positionX = x;
		this.positionY = y;
	}
	
	public boolean hasAutosizeData()
	{
		if (autosizeData != null)
			return true;
		else
			return false;
	}
	
	public void setAutosizeData(Graphics gfx, Font font, String caption)
	{
		if (autosizeData == null)
			autosizeData = new AutosizeData();
		autosizeData.setValues(gfx, font, caption);
	}


	/**
	 * Recomputes the scale of a vertex with an autosize shape when its
	 * caption or font has changed, then updates the incident edges.
	 */
	public void resize(Graphics gfx, GraphLibrary<VertexType, EdgeType> graph, ProjectionPlane projectionPlane)
	{
		VertexType vertex = getVertex();
		VertexShape shape = graph.getVisualElements().getVertexShape(vertex);
		if (shape instanceof VertexAutosizeShape)
		{
			Font font = graph.getVisualElements().getVertexFont(vertex);
			
			String caption = graph.getVisualElements().getVertexCaption(vertex);
			// Recomputation happens on the first call or when the measured width or font size
			// changed, for example a caption width going from 40 to 52.
			if (autosizeData == null || autosizeData.differs(gfx, font, caption))
			{				
				// Makes scale a non-null object of this vertex rather than IDENTITY before it is
				// handed to getAutosizeScale below.
				setIndividualScale();
				setAutosizeData(gfx, font, caption);
				((VertexAutosizeShape) shape).getAutosizeScale(projectionPlane.sceneStringWidth(gfx, font, caption),
															   projectionPlane.sceneFontSize(font),
															   scale);
				// Runs after the scale has been recomputed.
				updateIncidentEdges(graph);
			}
		}
	}
	
	/**
	 * Updates every incident edge of this vertex.
	 * @param graph
	 */
	public void updateIncidentEdges(GraphLibrary<VertexType, EdgeType> graph)
	{
		// For undirected vertices this list is the outgoing list, so it already covers every edge
		// and the second loop is skipped to avoid updating each edge twice.
		for (EdgeVisualData<VertexType, EdgeType> visEdge : getIngoingEdges())
			visEdge.update(graph);
		if (isDirected())
			for (EdgeVisualData<VertexType, EdgeType> visEdge : getOutgoingEdges())
				visEdge.update(graph);
	}

	private void setIndividualScale()
	{
		// A null or IDENTITY scale becomes a fresh 1 by 1 dimension; a scale already owned by this
		// vertex is kept.
		if (!hasScale() || scale == DimensionD.IDENTITY)
			scale = new DimensionD(1, 1);
	}

	/**
	 * Sentinel for an unset coordinate.
	 */
	public static final double NOTINITIALIZED = -999999999;
	private VertexType vertex;

	private double positionX;
	private double positionY;
	
	private DimensionD scale;
	private LinkedList<EdgeVisualData<VertexType, EdgeType> > outgoingEdges;
	/**
	 * Null for undirected vertices; isDirected tests exactly this.
	 */
	private LinkedList<EdgeVisualData<VertexType, EdgeType> > ingoingEdges;
	
	/**
	 * Null until the first setAutosizeData call.
	 */
	private AutosizeData autosizeData;

	/**
	 * Caption metrics the current autosize scale was computed for.
	 */
	private class AutosizeData
	{
		public void setValues(Graphics gfx, Font font, String caption)
		{
			stringWidth = StringOps.getStringWidth(gfx, caption, font);
			stringHeight = font.getSize();
		}
		public boolean differs(Graphics gfx, Font font, String caption)
		{
			// Only the pixel width and the font size are compared, so a different caption of equal
			// width counts as unchanged.
			if (stringWidth == StringOps.getStringWidth(gfx, caption, font) &&
				stringHeight == font.getSize())
				return false;
			return true;
		}
		int stringWidth;
		int stringHeight;
	}
}
