/*
 * Tries to raise each node's degree by the positive degree difference in a modify list, by adding
 * edges to the shared graph and recording them in a set whose size is reported as the cost.
 * transferModifylistToGraph first adds an edge between pairs of entries that both still need edges
 * and are not adjacent. It then calls reconstructGraph, which rewires recorded edges so that
 * already adjacent pairs can still gain degree. If any entry keeps a nonzero difference, every
 * recorded edge is removed and null is returned; in simulation mode the recorded edges are also
 * removed after success.
 */
package de.zaltetro.kanon.tools;

import benchmarks.MainTest;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.IntTupel;
import de.zaltetro.kanon.data.ModifyListEntry;

import java.util.HashSet;
import java.util.Set;

public class ModifyListTransferer {

	/**
	 * Graph that all insertions, swaps and removals change in place.
	 */
	private final AdjacentGraph graph;

	/**
	 * Creates a new instance for the given graph
	 * 
	 * @param graph
	 */
	public ModifyListTransferer(AdjacentGraph graph) {
		this.graph = graph;
	}

	/**
	 * Returns true if no entry in the ModifyList has a positive degree
	 * difference.
	 * 
	 * @return finished
	 */
	private boolean finished(ModifyList modifyList) {
		for (ModifyListEntry m : modifyList) {
			if (m.getDegreeDifference() > 0) {
				return false;
			}
		}
		// An empty list counts as finished.
		return true;
	}

	/**
	 * Recursive insertion method.
	 * 
	 * @param modifyList
	 * @param changedEdges
	 * @param matrix
	 */
	private void reconstructGraph(ModifyList modifyList, Set<IntTupel> changedEdges, IntTupel[][] matrix) {

		// Each recursive call follows one swap that lowers two differences by one, so the sum of
		// positive differences bounds the recursion depth.
		if (finished(modifyList)) {
			return;
		}

		/*
		 * Fill with other edges while possible.
		 */
		for (int i = 0; i < modifyList.size(); i++) {
			ModifyListEntry m = modifyList.get(i);
			if (m.getDegreeDifference() > 0) {
				for (int j = i + 1; j < modifyList.size(); j++) {
					ModifyListEntry n = modifyList.get(j);
					if (m.getDegreeDifference() > 0 && n.getDegreeDifference() > 0) {
						IntTupel mnTupel = matrix[i][j];
						// Continues only if m and n are already adjacent through an edge not
						// recorded as added, so a second edge between them cannot be inserted
						// directly.
						if (changedEdges.contains(mnTupel) || !graph.isAdjacent(m.getNode(), n.getNode())) {
							continue;
						}
						for (int x = 0; x < modifyList.size(); x++) {
							if (x != i && x != j) {
								ModifyListEntry s = modifyList.get(x);
								for (int y = x + 1; y < modifyList.size(); y++) {
									if (y != i && y != j && y != x && m.getDegreeDifference() > 0 && n.getDegreeDifference() > 0) {
										ModifyListEntry t = modifyList.get(y);
										IntTupel stTupel = matrix[x][y];

										IntTupel theonetodelete = null;
										// Only recorded edges are taken apart, so edges the graph
										// had before this transfer are not removed.
										if (changedEdges.contains(stTupel)) {
											if (!graph.isAdjacent(m.getNode(), s.getNode()) && !graph.isAdjacent(n.getNode(), t.getNode())) {

												changedEdges.remove(stTupel);
												changedEdges.add(matrix[i][x]);
												changedEdges.add(matrix[j][y]);

												// Example: a and b each need one more edge and s-t
												// was added earlier; removing s-t and adding a-s and
												// b-t keeps the degrees of s and t, gives a and b
												// one more each, and raises the recorded cost by
												// one.
												graph.removeEdge(s.getNode(), t.getNode());
												graph.addEdge(m.getNode(), s.getNode());
												graph.addEdge(n.getNode(), t.getNode());

												for (IntTupel backup : changedEdges) {
													if ((backup.getFirst() == s.getNode() && backup.getSecond() == t.getNode())
														|| (backup.getFirst() == t.getNode() && backup.getSecond() == s.getNode())) {
														theonetodelete = backup;
														break;
													}
												}
												changedEdges.remove(theonetodelete);

												m.reduceDegreeDifference(1);
												n.reduceDegreeDifference(1);

												changedEdges.add(new IntTupel(m.getNode(), s.getNode()));
												changedEdges.add(new IntTupel(n.getNode(), t.getNode()));

												// After one swap the scan restarts from the
												// beginning, because the differences and adjacencies
												// the loops rely on have changed; if no swap is
												// found the method returns and the caller checks the
												// remainders.
												reconstructGraph(modifyList, changedEdges, matrix);
												return;
											} else if (!graph.isAdjacent(m.getNode(), t.getNode()) && !graph.isAdjacent(n.getNode(), s.getNode())) {
												// Same swap with s and t exchanged, tried when the
												// first pairing would join nodes that are already
												// adjacent.
												changedEdges.remove(stTupel);
												changedEdges.add(matrix[i][y]);
												changedEdges.add(matrix[j][x]);

												graph.removeEdge(s.getNode(), t.getNode());
												for (IntTupel backup : changedEdges) {
													if ((backup.getFirst() == s.getNode() && backup.getSecond() == t.getNode())
														|| (backup.getFirst() == t.getNode() && backup.getSecond() == s.getNode())) {
														theonetodelete = backup;
														break;
													}
												}
												changedEdges.remove(theonetodelete);
												graph.addEdge(m.getNode(), t.getNode());
												graph.addEdge(n.getNode(), s.getNode());

												m.reduceDegreeDifference(1);
												n.reduceDegreeDifference(1);

												changedEdges.add(new IntTupel(m.getNode(), t.getNode()));
												changedEdges.add(new IntTupel(n.getNode(), s.getNode()));

												reconstructGraph(modifyList, changedEdges, matrix);
												return;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Transfers a Modify List onto the graph given in the constructor, using
	 * a heuristic method to minimize the cost for the anonymized graph.
	 * 
	 * @param simulate
	 * @param modifyList
	 * @return The set of changed edges; null if the ModifyList is unfeasible
	 */
	@SuppressWarnings("null")
	protected Set<IntTupel> transferModifylistToGraph(boolean simulate, ModifyList modifyList) {
		// Differences are consumed on the clone, and its list order fixes the indices used by
		// matrix.
		modifyList = modifyList.clone();
		Set<IntTupel> changedEdges = new HashSet<IntTupel>();

		/*
		 * Helper matrix for the edges, so we don't need to construct them every time
		 */
		IntTupel[][] matrix = new IntTupel[modifyList.size()][modifyList.size()];
		// matrix[i][j] and matrix[j][i] share one tuple of the nodes of entries i and j, and the
		// diagonal stays null; nodes 5, 7, 9 give matrix[0][1] = matrix[1][0] = (5,7).
		for (int i = 0; i < matrix.length; i++) {
			for (int j = i + 1; j < matrix[i].length; j++) {
				IntTupel ijtupel = new IntTupel(modifyList.get(i).getNode(), modifyList.get(j).getNode());
				matrix[i][j] = ijtupel;
				matrix[j][i] = ijtupel;
			}
		}

		/*
		 * STEP 1: Finds the first possible edges
		 */
		for (int i = 0; i < modifyList.size(); i++) {
			for (int j = i + 1; j < modifyList.size(); j++) {
				ModifyListEntry n = modifyList.get(i);
				ModifyListEntry m = modifyList.get(j);
				// Greedy pass in list order: a pair gets an edge while both still need one, so
				// earlier entries are served first.
				if (n.getDegreeDifference() > 0 && n != m && m.getDegreeDifference() > 0 && !graph.isAdjacent(n.getNode(), m.getNode())) {
					graph.addEdge(n.getNode(), m.getNode());

					n.reduceDegreeDifference(1);
					m.reduceDegreeDifference(1);

					changedEdges.add(matrix[i][j]);
				}
			}
		}

		/*
		 * STEP 2: Recursive edge swapping.
		 */
		reconstructGraph(modifyList, changedEdges, matrix);

		boolean alreadyUndone = false;
		boolean failed = false;
		for (int i = 0; i < modifyList.size(); i++) {
			ModifyListEntry n = modifyList.get(i);
			// Any nonzero remainder makes the whole transfer fail, including a negative difference
			// that was present in the input.
			if (n.getDegreeDifference() != 0) {
				if (!alreadyUndone) { // Clean the graph only once
					// Removes every recorded edge once, so the log below reads degrees of the
					// restored graph and adds the remaining difference to show the target degree.
					undoAddEdges(changedEdges);
					alreadyUndone = true;
				}

				failed = true;
				if (MainTest.logLevel > 3) {
					System.out.println("Edge insertion failure: Node " + n.getNode() + " requires to be connected to " + n.getDegreeDifference()
										+ " more edges, which is not possible. " + "Original degree: " + graph.getDegree(n.getNode())
										+ ", Solution degree: " + (graph.getDegree(n.getNode()) + modifyList.get(i).getDegreeDifference()));
				}

			}
		}

		if (!failed && MainTest.logLevel > 0) {
			// The cost is the number of recorded edges.
			System.out.println("Anonymity: " + graph.getAnonymity() + ", cost: " + changedEdges.size());
		}

		if (failed) {
			return null;
		}

		if (MainTest.logLevel > 0) {
			System.out.println("Graph Construction " + (simulate ? "(Simulation)" : "") + " was succesful!");
		}

		// The graph is restored but the set is still returned, so the caller learns the cost
		// without keeping the change.
		if (simulate) {
			/*
			 * Undo the adding of the edges.
			 */
			undoAddEdges(changedEdges);
		}

		return changedEdges;
	}

	private boolean undoAddEdges(Set<IntTupel> backupList) {
		boolean successful = true;
		for (IntTupel t : backupList) {
			// Result is the AND of all removeEdge results, and true for an empty set.
			successful &= graph.removeEdge(t.getFirst(), t.getSecond());
		}
		return (successful);
	}
}
