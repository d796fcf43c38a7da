package de.zaltetro.kanon.data;

import gnu.trove.iterator.TIntIterator;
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

		// Gap-walking the neighbour set assumes its iterator yields ids in ascending order; a
		// hash-set order breaks the gap logic.
		int index = 1;
		
		TIntIterator it = originalNodes.iterator();
		while(it.hasNext()) {
			int i = it.next();
			for (int j = index; j < i; j++) {
				if(j == node) continue;
				adjacentNodes.add(j);
			}
			index = i + 1;
		}
		// Bound is the vertex count, so vertex number size itself is never added.
		for (int i = index; i < getSize(); i++) {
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
