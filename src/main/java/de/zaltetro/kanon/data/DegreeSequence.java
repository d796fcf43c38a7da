package de.zaltetro.kanon.data;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Util class for various degree sequence operations. It is heavily associated
 * with the Node class.
 * 
 */
public class DegreeSequence {

	/**
	 * Calculates the degree sequence from given graph.
	 * 
	 * @param graph
	 *            the graph
	 * @return the degree sequence
	 */
	public static Node[] calcDegreeSequence(AdjacentGraph graph) {
		// Slot 0 stays null; vertices occupy 1..n.
		Node[] degreeSequence = new Node[graph.getAmountOfVertices() + 1];
		for (int i = 1; i < graph.getAmountOfVertices() + 1; i++) {
			degreeSequence[i] = new Node(i, graph.getDegree(i));
		}
		// Sorted positions are assigned after sorting, so position i is the i-th smallest degree.
		sortSequenceByDegree(degreeSequence);
		for (int i = 1; i < degreeSequence.length; i++) {
			degreeSequence[i].setSortedPosition(i);
		}
		return degreeSequence;
	}

	/**
	 * Calculates the smallest anonymity in the given degree sequence.
	 * 
	 * @param degSeq
	 *            the degree sequence
	 * @return the anonymity or {@link Integer}.MAX_VALUE if the sequence is empty.
	 */
	public static int getAnonymity(int[] degSeq) {
		int anonymity = Integer.MAX_VALUE;
		int gap = 0;
		// Walks runs of equal values from index 1, skipping over each run; this is only meaningful
		// for a sorted sequence.
		for (int i = 1; i < degSeq.length; i += gap) {
			gap = 0;
			for (int j = i; j < degSeq.length; j++) {
				gap++;
				if (degSeq[i] != degSeq[j]) {
					// For degrees [_,2,2,3], the first run has length 2.
					gap = j - i;
					anonymity = Math.min(anonymity, gap);
					break;
				}
			}
			// Covers the final run, which ends at the array end without a break; for a length-1
			// array the loop never runs and MAX_VALUE is returned.
			anonymity = Math.min(gap, anonymity);
		}
		return anonymity;
	}

	/**
	 * Calculates the smallest anonymity in the given node sequence.
	 * 
	 * @param degSeq
	 *            the node sequence
	 * @return the anonymity
	 */
	public static int getAnonymity(Node[] degSeq) {
		int seq[] = new int[degSeq.length];
		
		for(int i = 1; i < degSeq.length; i++)
			seq[i] = degSeq[i].getDegree();

		return getAnonymity(seq);
	}

	/**
	 * Computes the maximal degree of the degree sequence.
	 * @param degSeq The given degree sequence.
	 * @return The maximal degree.
	 */
	public static int getDelta(int[] degSeq) {
		// An array with only slot 0 yields Integer.MIN_VALUE.
		int maxDegree = Integer.MIN_VALUE;
		for (int i = 1; i < degSeq.length; i++)
			maxDegree = Math.max(maxDegree, degSeq[i]);
		return maxDegree;
	}

	/**
	 * Computes the maximal degree of the degree sequence.
	 * @param degSeq The given degree sequence.
	 * @return The maximal degree.
	 */
	
	public static int getDelta(Node[] degSeq) {
		int seq[] = new int[degSeq.length];
		
		for(int i = 1; i < degSeq.length; i++)
			seq[i] = degSeq[i].getDegree();

		return getDelta(seq);
	}

	/**
	 * Sorts the given sequence by degree values. 
	 * @param nodeSeq The node sequence.
	 */
	public static void sortSequenceByDegree(Node[] nodeSeq) {
		// Sorting starts at 1, leaving the null slot 0 untouched; ties keep their order because
		// object sorts are stable.
		Arrays.sort(nodeSeq, 1, nodeSeq.length, new Comparator<Node>() {
				@Override
				public int compare(Node o1, Node o2) {
					return o1.getDegree() - o2.getDegree();
				}
			});
	}
	
	/**
	 * Sorts the given sequence by the initial index values. 
	 * @param nodeSeq The node sequence.
	 */
	public static void sortSequenceByIndex(Node[] nodeSeq) {
		Arrays.sort(nodeSeq, 1, nodeSeq.length, new Comparator<Node>() {
				@Override
				public int compare(Node o1, Node o2) {
					return o1.getPosition() - o2.getPosition();
				}
			});
	}
}
