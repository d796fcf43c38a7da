/*
 * Builds n + 1 empty adjacency sets, adds two random distinct edges, wraps the sets in an
 * AdjacentGraph and prints its edge count.
 */
package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.LinkedList;
import java.util.List;

/**
 * check the generated graphs
 */
public class TestGraphStructure {

	public static void main(String[] args) {
		int n = 10;
		int avgDegree = 2;
		List<TIntSet> g = new LinkedList<TIntSet>();
		for (int v = 0; v <= n; v++) {
			g.add(new TIntHashSet());
		}
		for (int addedEdges = 0; addedEdges < 2;) {
			int x, y;
			// Values land in 1..n-1, since a cast result of 0 is raised to 1, so vertices 0 and n
			// never get edges.
			x = Math.max(1, (int) (Math.random() * n));
			y = Math.max(1, (int) (Math.random() * n));
			// Skips loops and duplicate edges; addedEdges counts only edges that were added.
			if (g.get(x).contains(y) || x == y) {
				continue;
			}
			System.out.println("add " + x + "\t" + y);
			g.get(x).add(y);
			g.get(y).add(x);
			addedEdges++;
		}
		AdjacentGraph ag = new AdjacentGraph(g);
		System.out.println(ag.getAmountOfEdges());
	}
}
