package de.zaltetro.kanon.data;

import gnu.trove.iterator.TIntIntIterator;
import gnu.trove.map.TIntIntMap;
import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Adjacent Graph data structure.
 * 
 */
public class AdjacentGraph implements Serializable {
	private static final long serialVersionUID = -8468640473837439186L;
	/**
	 * Index i holds the neighbours of vertex i; entry 0 is a placeholder, so vertex ids run from 1
	 * to size-1.
	 */
	private final List<TIntSet> graphSet;
	private final int noOfVerticesSize;
	private boolean modified;
	private int amountOfEdges = 0;
	/**
	 * Bucket d holds every vertex of degree d; addEdge and removeEdge keep it in step with
	 * graphSet.
	 */
	private TIntSet[] degreeSet;
	private Map<Integer,String> indexToName;

	public AdjacentGraph(List<TIntSet> graphSet, Map<Integer, String> indexToName) {
		this.noOfVerticesSize = graphSet.size();
		this.graphSet = graphSet;
		this.modified = false;
		// Must run before fillDegreeSet only by convention; both read graphSet, which is already
		// assigned.
		calculateAmountOfEdges();
		fillDegreeSet();
		this.indexToName = indexToName;
	}
	
	public AdjacentGraph(List<TIntSet> graphSet) {
		this(graphSet, null);
	}
	
	public String getName(int index) {
		if(indexToName == null)
			return String.valueOf(index);
		// May return null for an index that has no name in the map.
		return indexToName.get(index);
	}

	/**
	 * Add an undirected edge to the graph.
	 * 
	 * @param node1
	 *            one node of the edge
	 * @param node2
	 *            the other node of the edge
	 * @return true if the edge was successful inserted, else false
	 */
	public boolean addEdge(int node1, int node2) {
		boolean successful = true;
		int oldDeg1 = getDegree(node1);
		int oldDeg2 = getDegree(node2);

		// Both insertions run even if the first fails, so a half-inserted edge leaves adjacency
		// asymmetric while success is false and counters stay unchanged.
		successful &= graphSet.get(node1).add(node2);
		successful &= graphSet.get(node2).add(node1);

		int newDeg1 = getDegree(node1);
		int newDeg2 = getDegree(node2);

		if (successful) {
			amountOfEdges++;
			degreeSet[oldDeg1].remove(node1);
			degreeSet[oldDeg2].remove(node2);
			// A single edge raises a degree by at most 1, so growing by one bucket is enough; for
			// example Delta 4 going to 5 needs length 6.
			if (degreeSet.length <= newDeg1 || degreeSet.length <= newDeg2) {
				degreeSet = Arrays.copyOf(degreeSet,degreeSet.length + 1);
				degreeSet[degreeSet.length - 1] = new TIntHashSet();
			}
			degreeSet[newDeg1].add(node1);
			degreeSet[newDeg2].add(node2);
		}
		return successful;
	}

	private void calculateAmountOfEdges() {
		this.amountOfEdges = 0;
		if(graphSet != null) {
			for(TIntSet adjacentNodes : graphSet) {
				if(adjacentNodes != null) {
					// Each undirected edge appears in both endpoints' sets, so the total is halved
					// below; 3 edges give a sum of 6.
					amountOfEdges += adjacentNodes.size();
				}
			}
		}
		else
			return;
		amountOfEdges /= 2;
	}
	
	private void fillDegreeSet() {
		// Degrees range over 0..Delta, hence Delta + 1 buckets.
		degreeSet = new TIntSet[getDelta() + 1];
		for (int i = 0; i < degreeSet.length; i++ ) {
			degreeSet[i] = new TIntHashSet();
		}
		// Starts at 1 to skip the placeholder vertex 0.
		for (int i = 1; i < graphSet.size(); i++) {
			TIntSet node = graphSet.get(i);
			degreeSet[node.size()].add(i);
		}
	}

	/**
	 * Return the set of nodes which are adjacent to the given node.
	 * 
	 * @param node
	 *            the original node
	 * @return the set of connected nodes
	 */
	public TIntSet getAdjacentNodes(int node) {
		return graphSet.get(node);
	}

	/**
	 * Return the set of nodes with given degree.
	 * 
	 * @param n
	 *            the degree
	 * @return a set of nodes or null if the degree is out of range
	 */
	public TIntSet getAllNodesWithDegree(int n) {
		// Returns null for out-of-range degrees rather than throwing.
		if (n < 0 || n >= degreeSet.length)
			return null;
		return degreeSet[n];
	}

	/**
	 * @return the amount of edges
	 */
	public int getAmountOfEdges() {
		return amountOfEdges;
	}
	
	public int getAmountOfNodesWithDegree(int n) {
		if (n < 0 || n >= degreeSet.length)
			return -1;
		return degreeSet[n].size();
	}

	/**
	 * @return the amount of nodes
	 */
	public int getAmountOfVertices() {
		// Subtracts the placeholder entry at index 0.
		return noOfVerticesSize - 1;
	}

	public int getAnonymity() {
		TIntIntMap anon = new TIntIntHashMap();
		// Unlike fillDegreeSet, this also counts entry 0 when it is non-null.
		for(TIntSet adjacentNodes : graphSet) {
			if(adjacentNodes != null) {
				if(anon.containsKey(adjacentNodes.size())) {
					anon.put(adjacentNodes.size(), anon.get(adjacentNodes.size()) + 1);
				}
				else {
					anon.put(adjacentNodes.size(), 1);
				}
			}
		}
		int min = Integer.MAX_VALUE;
		TIntIntIterator it = anon.iterator();
		while(it.hasNext()) {
			it.advance();
			if(min > it.value()) {
				min = it.value();
			}
		}
		// Stays Integer.MAX_VALUE if every entry is null.
		return min;
	}

	/**
	 * @param node
	 *            the given node
	 * @return the degree of the given node
	 */
	public int getDegree(int node) {
		return graphSet.get(node).size();
	}

	public int getDelta() {
		int delta = 0;
		for (TIntSet node : graphSet) {
			if(node != null)
				delta = Math.max(delta, node.size());
		}
		return delta;
	}

	/**
	 * Checks for the given nodes if there is a connection.
	 * 
	 * @param node1
	 *            the first node
	 * @param node2
	 *            the other node
	 * @return true if there is a connection, else false
	 */
	public boolean isAdjacent(int node1, int node2) {
		return graphSet.get(node1).contains(node2);
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Removes the edge between node1 and node2.
	 * 
	 * @param node1
	 *            first node
	 * @param node2
	 *            other node
	 * @return true if edge was removed successful, false if no edge was found
	 *         or removing failed
	 */
	public boolean removeEdge(int node1, int node2) {
		boolean successful = true;
		int oldDeg1 = getDegree(node1);
		int oldDeg2 = getDegree(node2);

		successful &= graphSet.get(node1).remove(node2);
		successful &= graphSet.get(node2).remove(node1);

		int newDeg1 = getDegree(node1);
		int newDeg2 = getDegree(node2);

		if (successful) {
			amountOfEdges--;
			// Degrees only drop by one here, so the new bucket always exists.
			degreeSet[oldDeg1].remove(node1);
			degreeSet[oldDeg2].remove(node2);
			degreeSet[newDeg1].add(node1);
			degreeSet[newDeg2].add(node2);
		}
		return successful;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	@Override
	public String toString() {
		return "AdjacentGraph [size="
				+ noOfVerticesSize 
				+ ",amountOfEdges=" + getAmountOfEdges() + ", degreeSet=" + Arrays.toString(degreeSet) + "]";
	}
}
