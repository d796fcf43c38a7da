package agape.generators;

import edu.uci.ics.jung.algorithms.generators.random.BarabasiAlbertGenerator;
import edu.uci.ics.jung.graph.Graph;

import java.util.HashSet;

import org.apache.commons.collections15.Factory;

/**
 * Stand-in for the agape library's random graph generator, which no package registry serves. It
 * hands the work on to JUNG's {@link BarabasiAlbertGenerator}.
 */
public class RandGenerator {

	/**
	 * Preferential attachment: n seed vertices, then steps new vertices, each attached to e
	 * existing ones. With e = 0 the graph has n + steps vertices and no edges.
	 */
	public static <V, E> Graph<V, E> generateBarabasiAlbertGraph(Factory<Graph<V, E>> graphFactory, Factory<V> vertexFactory,
			Factory<E> edgeFactory, int n, int e, int steps) {
		if (e == 0) {
			Graph<V, E> g = graphFactory.create();
			for (int i = 0; i < n + steps; i++)
				g.addVertex(vertexFactory.create());
			return g;
		}
		BarabasiAlbertGenerator<V, E> generator = new BarabasiAlbertGenerator<V, E>(graphFactory, vertexFactory, edgeFactory, n, e,
				new HashSet<V>());
		generator.evolveGraph(steps);
		return generator.create();
	}
}
