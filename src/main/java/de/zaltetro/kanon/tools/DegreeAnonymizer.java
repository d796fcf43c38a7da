package de.zaltetro.kanon.tools;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.Node;

import java.util.Set;

import cyneLor.CompactDegreeSequence;
import cyneLor.DegreeAnonymizer2;

/**
 * Finds a k-anonymous degree sequence for a graph that can be reached by adding edges, using the
 * dynamic programming of {@link DegreeAnonymizer2}.
 */
public class DegreeAnonymizer {

	private final AdjacentGraph graph;
	private final Node[] initialDegreeSequence;
	private final int delta;

	/**
	 * @param graph
	 *            the graph
	 * @param initialDegreeSequence
	 *            its degree sequence, sorted by degree, slot 0 null
	 * @param delta
	 *            its maximum degree
	 */
	public DegreeAnonymizer(AdjacentGraph graph, Node[] initialDegreeSequence, int delta) {
		this.graph = graph;
		this.initialDegreeSequence = initialDegreeSequence;
		this.delta = delta;
	}

	/**
	 * Computes the cheapest k-anonymous sequences and answers the first one that
	 * {@link GreedyGraphConstructor} can realize on the graph. The graph and the initial nodes are
	 * left unchanged.
	 * 
	 * @param k
	 *            the anonymity wanted
	 * @param applyDataReduction
	 *            whether the dynamic programming first applies its data reduction
	 * @return target degrees in the layout of the initial sequence (slot 0 null, position = vertex
	 *         id), or null if k is out of range or no sequence could be realized
	 */
	public Node[] startSequenceCalculation(int k, boolean applyDataReduction) {
		int n = initialDegreeSequence.length - 1;
		// For k above n no grouping exists. For k = 1 every graph is anonymous, so the unchanged
		// copies are returned.
		if (k < 1 || k > n)
			return null;
		Node[] result = new Node[n + 1];
		for (int i = 1; i <= n; i++)
			result[i] = initialDegreeSequence[i].clone();
		if (k == 1)
			return result;
		CompactDegreeSequence initialCompact = new CompactDegreeSequence(initialDegreeSequence);
		Set<CompactDegreeSequence> solutions = new DegreeAnonymizer2(graph, initialCompact, k, true, applyDataReduction)
				.getAllkAnonRealSequences();
		GreedyGraphConstructor constructor = new GreedyGraphConstructor(graph);
		for (CompactDegreeSequence solution : solutions) {
			// The sorted targets pair with the nodes, which are sorted by their original degree.
			int i = 1;
			for (int degree = 0; degree <= solution.getMaxValue(); degree++)
				for (int c = 0; c < solution.get(degree) && i <= n; c++)
					result[i++].setDegree(degree);
			// Simulation only tests whether the edges can be found; the graph stays unchanged.
			if (constructor.constructGraph(initialDegreeSequence, result, true) != null)
				return result;
		}
		return null;
	}

	/**
	 * Tells whether a simple graph has these degrees (Erdős–Gallai).
	 * 
	 * @param degSeq
	 *            one degree per vertex, in any order
	 * @return true if the sequence is graphic
	 */
	public boolean simpleErdosGallaiConstraint(int[] degSeq) {
		// Degrees become counts per degree, e.g. {2, 1, 1} gives counts [0, 2, 1]. A negative
		// degree throws. An empty array gives counts [0].
		int max = 0;
		for (int d : degSeq)
			max = Math.max(max, d);
		int[] counts = new int[max + 1];
		for (int d : degSeq)
			counts[d]++;
		return new CompactDegreeSequence(counts).isRealizable();
	}
}
