package de.zaltetro.kanon.data;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.set.TIntSet;

/**
 * View of the complement of a graph, built on demand from the original without copying it.
 */
public class ComplementGraph {

	private final AdjacentGraph originalGraph;

	public ComplementGraph(AdjacentGraph originalGraph) {
		this.originalGraph = originalGraph;
	}

	public TIntList getAdjacentNodes(int node) {
		TIntList adjacentNodes = new TIntArrayList();
		TIntSet originalNodes = originalGraph.getAdjacentNodes(node);

		for (int i = 1; i <= getSize(); i++) {
			if (i != node && !originalNodes.contains(i))
				adjacentNodes.add(i);
		}
		return adjacentNodes;
	}

	public int getDegree(int node) {
		// Counts non-neighbours among all vertices; the node itself is included, so the value is
		// one larger than its complement degree.
		return originalGraph.getAmountOfVertices() - originalGraph.getDegree(node);
	}

	public int getSize() {
		return originalGraph.getAmountOfVertices();
	}

	public boolean isAdjacent(int node1, int node2) {
		// Also reports a node as adjacent to itself.
		return !originalGraph.isAdjacent(node1, node2);
	}

}
