package de.zaltetro.kanon;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.IntTupel;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Small graphs for the tests. */
public class GraphFixture {

	/** A kite with a tail: degrees 4, 2, 2, 2, 3, 2, 1. */
	public static final int[] KITE = { 1, 2, 1, 3, 1, 4, 1, 5, 2, 3, 4, 5, 5, 6, 6, 7 };

	/** The graph on vertices 1..n with the edges given as consecutive pairs of ends. */
	public static AdjacentGraph graph(int n, int... ends) {
		List<TIntSet> sets = new ArrayList<TIntSet>();
		// Index 0 is a placeholder so that vertex v's neighbour set sits at index v.
		sets.add(null);
		for (int i = 1; i <= n; i++)
			sets.add(new TIntHashSet());
		for (int i = 0; i < ends.length; i += 2) {
			// Each pair goes in both directions, so the graph is undirected, and a repeated pair
			// adds nothing.
			sets.get(ends[i]).add(ends[i + 1]);
			sets.get(ends[i + 1]).add(ends[i]);
		}
		return new AdjacentGraph(sets);
	}

	/**
	 * The smallest number of vertices sharing a degree once the edges are added to g; fails on an
	 * edge that is a loop, already in g or given twice.
	 */
	public static int anonymityWith(AdjacentGraph g, Collection<IntTupel> edges) {
		// One slot more than the vertex count, so vertices index directly and slot 0 stays 0.
		int[] degree = new int[g.getAmountOfVertices() + 1];
		for (int v = 1; v < degree.length; v++)
			degree[v] = g.getDegree(v);
		for (IntTupel e : edges) {
			if (e.getFirst() == e.getSecond() || g.isAdjacent(e.getFirst(), e.getSecond()))
				throw new AssertionError("not a new edge: " + e);
			degree[e.getFirst()]++;
			degree[e.getSecond()]++;
		}
		if (new HashSet<IntTupel>(edges).size() != edges.size())
			throw new AssertionError("edge given twice");
		Map<Integer, Integer> count = new HashMap<Integer, Integer>();
		for (int v = 1; v < degree.length; v++)
			count.merge(degree[v], 1, Integer::sum);
		// With no vertices the map is empty and the result is Integer.MAX_VALUE, which passes any
		// check of >= k.
		return count.values().stream().min(Integer::compare).orElse(Integer.MAX_VALUE);
	}
}
