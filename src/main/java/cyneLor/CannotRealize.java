/*
 * Checked exception for a vertex that gets no edge; the message carries the vertex and degree, and
 * the no-argument form passes null and -1.
 */
package cyneLor;

@SuppressWarnings("serial")
public class CannotRealize extends Exception {
	private final GraphRealizer graphRealizer;
	final int vertex;

	public CannotRealize() {
		this(null, -1, -1);
	}

	public CannotRealize(GraphRealizer graphRealizer, int vertex, int deg) {
		super("cannot find edge for vertex " + vertex + " (deg:" + deg + ")");
		this.graphRealizer = graphRealizer;
		this.vertex = vertex;
	}
}
