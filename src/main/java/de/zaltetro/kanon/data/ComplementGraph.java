/*
 * Complement view of an AdjacentGraph, computed on demand from the wrapped graph with no edges
 * stored; two distinct vertices are adjacent here exactly when they are not adjacent in the
 * original.
 */
package de.zaltetro.kanon.data;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.set.TIntSet;

public class ComplementGraph {

	private final AdjacentGraph originalGraph;

	public ComplementGraph(AdjacentGraph originalGraph) {
		this.originalGraph = originalGraph;
	}

	public TIntList getAdjacentNodes(int node) {
		TIntList adjacentNodes = new TIntArrayList();
		TIntSet originalNodes = originalGraph.getAdjacentNodes(node);

		// Vertices are numbered 1 to getSize(); each call scans all of them, skipping the node
		// itself and its original neighbours.
		for (int i = 1; i <= getSize(); i++) {
			if (i != node && !originalNodes.contains(i))
				adjacentNodes.add(i);
		}
		return adjacentNodes;
	}

	public int getDegree(int node) {
		// Counts non-neighbours among all other vertices.
		return originalGraph.getAmountOfVertices() - originalGraph.getDegree(node) - 1;
	}

	public int getSize() {
		return originalGraph.getAmountOfVertices();
	}

	public boolean isAdjacent(int node1, int node2) {
		// A node is not adjacent to itself.
		return node1 != node2 && !originalGraph.isAdjacent(node1, node2);
	}

}
