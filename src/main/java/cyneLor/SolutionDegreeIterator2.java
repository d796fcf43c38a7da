/*
 * Enumerates anonymized degree sequences that a precomputed table of BitSets allows, and keeps the
 * cheapest ones found. getAllRealizableSequences steps through the costs marked reachable for the
 * top index, seeds a Triple array and calls the recursive builder. The builder fills one triple
 * per index downward, pruning with hopeForDecreasingUpperBound. At index 0, examineSequence turns
 * the triples into a sequence and scores it against the original. The best cost and its sequences
 * live in upperBound across calls, so calls with rising maximum costs resume where the last one
 * stopped.
 */
package cyneLor;

import benchmarks.MainTest;

import dataStructures.Store;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.tools.FastErdosGallai;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import cyneLor.oldDynProgramming.DegreeAnonymizer;

public class SolutionDegreeIterator2 {

	/**
	 * Bit c of table[i][0] marks cost c as reachable at index i; the code reads it with nextSetBit
	 * and get.
	 */
	private final BitSet table[][];
	private final CompactDegreeSequence preProcessedSequence, originalSequence;
	private final int k;
	/**
	 * Cap on how many equal-cost sequences are kept.
	 */
	private final static int noOfStoredSolutions = 500;
	/**
	 * Either 0 or 1. Once the tie set is full it is 1, and subtracting it from the bound lets only
	 * strictly cheaper candidates pass the checks.
	 */
	private int reachedSolutionsLimit = 0;

	/**
	 * Highest cost already enumerated; -1 before the first call.
	 */
	private int alreadyConsiderCosts;
	/**
	 * S1 is the best cost found, measured against the original sequence, and S2 holds the
	 * sequences with that cost. It starts as MAX_VALUE and null.
	 */
	private Store<Integer, Set<CompactDegreeSequence>> upperBound;

	private long numberOfRecursivelyConsideredInstances = 0;

	// anonymization degree feasibility check
	private final boolean findRealizableSequence;
	private final AdjacentGraph graph;
	private final boolean fixDegreeOneVerticesInErdösGallai;

	private long noOfAEGHopeDestroyed = 0, noOfAEGnegatives = 0, noOfAEGHopeTests = 0;
	/**
	 * True when the previous hope test pruned, which forces the next test to run regardless of
	 * depth.
	 */
	private boolean lastStepSuccessful = false;

	private final FastErdosGallai erdosGallai;

	/**
	 * Depth period of the hope test, reset for each cost to (length + 4) / 3; for example, 8
	 * indices give 4.
	 */
	private int constantHowOftenHopeForIsApplied = Integer.MAX_VALUE;

	/**
	 * Cost already paid by preprocessing. It is subtracted from upperBound before comparing with
	 * maximumCosts, because upperBound counts from the original sequence.
	 */
	private final int preProcessCosts;

	public SolutionDegreeIterator2(AdjacentGraph graph, BitSet[][] table, CompactDegreeSequence orginalSequence,
			CompactDegreeSequence preProcessedSequence, int k, boolean findRealizableSequence, boolean fixDegreeOn) {
		this.graph = graph;
		this.table = table;
		this.originalSequence = orginalSequence;
		this.preProcessedSequence = preProcessedSequence;
		preProcessCosts = this.preProcessedSequence.difference(orginalSequence).getTotalDegreeSum();
		this.k = k;
		this.alreadyConsiderCosts = -1;
		this.upperBound = new Store<Integer, Set<CompactDegreeSequence>>(Integer.MAX_VALUE, null);
		this.reachedSolutionsLimit = 0;

		this.findRealizableSequence = findRealizableSequence;

		this.fixDegreeOneVerticesInErdösGallai = fixDegreeOn;
		erdosGallai = new FastErdosGallai(graph, orginalSequence);

	}

	/**
	 * Walks indices upward, carrying c, the count moved up from below. If a triple moves at least
	 * the whole entry, the entry joins the carry. Otherwise the entry keeps its remainder plus the
	 * carry, and t becomes the new carry. Example: entries [3,2,4] with t=1 at 0 and t=0 at 1 give
	 * [2,3,4].
	 */
	private int[] constructSequenceFromTriples(Triple[] triples) {

		int[] newsequence = new int[preProcessedSequence.getMaxValue() + 1];
		Arrays.fill(newsequence, 0);
		int c = 0;
		for (int i = 0; i <= preProcessedSequence.getMaxValue(); i++) {
			if (triples[i] != null) {
				if (triples[i].getT() >= preProcessedSequence.get(i)) {
					c += preProcessedSequence.get(i);
				} else {
					newsequence[i] = preProcessedSequence.get(i) - triples[i].getT() + c;
					c = triples[i].getT();
				}
			} else {
				// A null triple marks an untouched index, so a carry arriving there has nowhere to
				// go.
				if (c > 0) {
					throw new IllegalArgumentException("illegal triple");
				}
				newsequence[i] = preProcessedSequence.get(i);
			}
		}

		return newsequence;
	}

	/**
	 * Scores a complete reconstruction. It stores it directly if it is acceptable; otherwise it
	 * looks for the cheapest extra cost that CostWaster can turn into a feasible sequence.
	 */
	private void examineSequence(Triple[] triples) {
		this.numberOfRecursivelyConsideredInstances++;

		CompactDegreeSequence newCompactSequence = new CompactDegreeSequence(constructSequenceFromTriples(triples));

		CompactDegreeSequence differenceSeq = newCompactSequence.difference(originalSequence);
		final int degreeSum = differenceSeq.getTotalDegreeSum();

		if (MainTest.logLevel > 5) {
			System.out.println("============Begin CostWaster==============");
			System.out.println("OrigSeq: " + preProcessedSequence);
			System.out.println(Arrays.toString(triples));
			System.out.println("anonSeq:\t" + newCompactSequence);
			System.out.println("cost so far:\t" + degreeSum);
			System.out.println("upper bound:\t" + upperBound);
		}
		// Without the realizability requirement every sequence qualifies. Otherwise the difference
		// must be realizable and, when a graph is given, the feasibility result must be at most 0.
		if (!findRealizableSequence
				|| (differenceSeq.isRealizable() && (graph == null || erdosGallai.computeFeasibility(newCompactSequence,
						fixDegreeOneVerticesInErdösGallai) <= 0))) { // realizable && erdos gallai successful -> degree sequence is already realizable
			// cheaper than upper bound?
			if (degreeSum < upperBound.getS1()) {
				// A strictly cheaper cost replaces the whole set and resets the limit flag.
				HashSet<CompactDegreeSequence> s = new HashSet<>();
				upperBound = new Store<>(degreeSum, s);
				reachedSolutionsLimit = 0;
				s.add(newCompactSequence);
			} else if (degreeSum == upperBound.getS1() && upperBound.getS2().size() < noOfStoredSolutions) {
				// Equal-cost sequences are added only until the cap is reached.
				upperBound.getS2().add(newCompactSequence);
				if (upperBound.getS2().size() >= noOfStoredSolutions) {
					reachedSolutionsLimit = 1;
				}
			}

		} else {
			int minAddCost;
			// Lower bound on the total: current cost plus the minimum number of degree-one
			// additions. Candidate costs are tried only while they stay within the bound.
			if (degreeSum + (minAddCost = differenceSeq.noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös())
					<= upperBound.getS1() - reachedSolutionsLimit) { // check if still hope
				for (int addCost = minAddCost; addCost + degreeSum <= upperBound.getS1() - reachedSolutionsLimit; addCost++) {
					// Asks CostWaster for sequences that spend exactly addCost more.
					CostWaster cw = new CostWaster(originalSequence, newCompactSequence, addCost, k);
					Set<CompactDegreeSequence> t;
					if ((t = cw.getAllRealizableSequences()) != null && t.size() > 0) {
						boolean found = false;
						long skip = Long.MAX_VALUE;
						for (CompactDegreeSequence sol : t) {
							long erdosGallaiAdvanced = 1;
							if (graph == null
									|| (erdosGallaiAdvanced = erdosGallai.computeFeasibility(sol,
											fixDegreeOneVerticesInErdösGallai)) == 0) {
								found = true;
								// The cost is recomputed as the difference sum plus addCost, so
								// ties at this cost go to the else branch.
								if (upperBound.getS1() > differenceSeq.getTotalDegreeSum() + addCost) {
									HashSet<CompactDegreeSequence> s = new HashSet<>();
									s.add(sol);
									upperBound = new Store<Integer, Set<CompactDegreeSequence>>(
											differenceSeq.getTotalDegreeSum() + addCost, s);
									reachedSolutionsLimit = 0;
								} else if (upperBound.getS2().size() < noOfStoredSolutions) {
									upperBound.getS2().add(sol);
									if (upperBound.getS2().size() >= noOfStoredSolutions) {
										reachedSolutionsLimit = 1;
									}
								}
							} else {
								// Failed candidates are counted, and their smallest result is kept
								// as a skip distance.
								noOfAEGnegatives++;
								skip = Math.min(skip, erdosGallaiAdvanced);
							}
						}
						// The first addCost that yields any feasible sequence ends the search,
						// because every larger addCost would cost more.
						if (found) {
							return;
						}
						// The smallest positive feasibility result is used as a skip distance, so
						// later addCost values that cannot succeed are jumped over.
						addCost += (skip - 1);
					}
				}
			}
		}
	}

	/**
	 * Returns the cheapest sequences whose cost, net of preprocessing, is at most maximumCosts, or
	 * null if there are none. Example: considered is -1, max is 3 and the top bits are {2,5}. The
	 * first step sets considered to 0, nextSetBit gives 2, and cost 2 is enumerated. The next step
	 * sets considered to 3, nextSetBit gives 5, which is above 3, so considered becomes 3 and the
	 * loop ends.
	 */
	public Set<CompactDegreeSequence> getAllRealizableSequences(int maximumCosts) {
		if (MainTest.logLevel > 1) {
			DecimalFormat myFormatter = new DecimalFormat("###,###,###.###");
			System.out.println("maxCost:" + maximumCosts + "\talreadyKnownUpperBound:" + this.upperBound.getS1()
					+ "\talreadyConsideredCosts:" + this.alreadyConsiderCosts + "\tinstances considered: "
					+ myFormatter.format(numberOfRecursivelyConsideredInstances) + "\thope tests: "
					+ myFormatter.format(noOfAEGHopeTests) + "\tdropped: "
					+ myFormatter.format(noOfAEGHopeDestroyed) + "\tAEG negatives: "
					+ myFormatter.format(noOfAEGnegatives));
			System.out.println("AEG-Calls: " + myFormatter.format(erdosGallai.getNoOfEGCalls()) + "\tTime1: ("
					+ myFormatter.format(erdosGallai.getTime1() / 1000.0) + "sec) \tTime2: ("
					+ myFormatter.format(erdosGallai.getTime2() / 1000.0) + "sec) \tTime3: ("
					+ myFormatter.format(erdosGallai.getTime3() / 1000.0) + "sec) \tHashMapSize: "
					+ myFormatter.format(erdosGallai.getHashMapSize()) + "\tlookups: "
					+ myFormatter.format(erdosGallai.getNoOfLookUps())

					+ "\toverall: " + myFormatter.format(erdosGallai.getEdgesBetweenCalls()));
			System.out.println(
					"SolDepComps: " + myFormatter.format(erdosGallai.getNoOfSolDependingComputations())
							+ "\tSolDepLookUps: " + myFormatter.format(erdosGallai.getNoOfSolDependingLookUps())
							+ "\tSolDepAll: " + myFormatter.format(erdosGallai.getSolDependingChecks())
							+ "\tSolDepMaxSize: " + myFormatter.format(erdosGallai.getMaxSolDepHashMapSize()));
			System.out.println("");
		}
		// Already enumerated this far and the bound fits, so the stored set is returned without
		// new work.
		if (alreadyConsiderCosts >= maximumCosts && upperBound.getS1() - preProcessCosts <= maximumCosts) {
			return upperBound.getS2();
		}
		// Costs can only be raised across calls; a lower maximum that the cached bound cannot
		// answer raises an error.
		if (alreadyConsiderCosts > maximumCosts) {
			throw new IllegalAccessError();
		}
		int cost;
		while (alreadyConsiderCosts < maximumCosts) {
			alreadyConsiderCosts++;
			// Jumps to the next reachable cost at the top index. If no bit is set, the loop just
			// advances by one.
			if ((cost = table[preProcessedSequence.getMaxValue()][0].nextSetBit(alreadyConsiderCosts)) >= 0) {

				if (cost <= maximumCosts) {
					alreadyConsiderCosts = cost;

					Triple[] triples = new Triple[preProcessedSequence.getMaxValue() + 1];
					this.constantHowOftenHopeForIsApplied = (triples.length + 4) / 3;
					// The top index moves nothing up and carries the whole cost budget c.
					triples[preProcessedSequence.getMaxValue()] = new Triple(preProcessedSequence.getMaxValue(), 0, cost);

					recursivelyBuildAndExamineAllSolutionSequences(preProcessedSequence.getMaxValue(), triples);
				} else {
					alreadyConsiderCosts = maximumCosts;
				}
			}
		}

		if (upperBound.getS1() - preProcessCosts <= maximumCosts) {
			return upperBound.getS2();
		} else {
			return null;
		}
	}

	/**
	 * Best cost so far, including the preprocessing cost.
	 */
	public int getCurrentUpperbound() {
		return this.upperBound.getS1();
	}

	public long getNoOfAEGHopeDestroyed() {
		return noOfAEGHopeDestroyed;
	}

	public long getNoOfAEGHopeTests() {
		return noOfAEGHopeTests;
	}

	public long getNumberOfRecConsideredInstances() {
		return numberOfRecursivelyConsideredInstances;
	}

	/**
	 * Returns false when the partial sequence cannot beat the bound. The test is skipped,
	 * returning true, when realizability is not required, or unless the last test pruned or depth
	 * is a multiple of the period.
	 */
	private boolean hopeForDecreasingUpperBound(Triple[] triples, int depth) {
		if (!findRealizableSequence
				|| !(lastStepSuccessful || depth % constantHowOftenHopeForIsApplied == 0)) {
			return true;
		}

		CompactDegreeSequence newCompactSequence = new CompactDegreeSequence(constructSequenceFromTriples(triples));

		CompactDegreeSequence differenceSeq = newCompactSequence.difference(originalSequence);
		final int degreeSum = differenceSeq.getTotalDegreeSum();

		// Lower bound: the cost so far plus the minimum degree-one additions.
		int t = degreeSum + differenceSeq.noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös();
		boolean hopeForImprovingUpperbound = (t <= upperBound.getS1() - reachedSolutionsLimit);

		noOfAEGHopeDestroyed += hopeForImprovingUpperbound ? 0 : 1;
		noOfAEGHopeTests++;
		lastStepSuccessful = !(hopeForImprovingUpperbound);

		// When nothing moves up from depth, the carry is resolved, so the Erdős–Gallai result is
		// added as a stricter bound.
		if (hopeForImprovingUpperbound && triples[depth].getT() == 0) {
			// additional erdos gallai test
			t = degreeSum + erdosGallai.computeFeasibility(newCompactSequence,
					fixDegreeOneVerticesInErdösGallai);
			hopeForImprovingUpperbound = (t <= upperBound.getS1() - reachedSolutionsLimit);

			noOfAEGHopeDestroyed += hopeForImprovingUpperbound ? 0 : 1;
			lastStepSuccessful = !(hopeForImprovingUpperbound);
			return hopeForImprovingUpperbound;
		}
		return hopeForImprovingUpperbound;
	}

	/**
	 * Fills triples from index i downward; each triple holds t, the count moved up from that
	 * index, and c, the cost still available. There are three cases. A remainder of at least k
	 * starts a new group. A smaller remainder is topped up from lower indices. A fully moved entry
	 * passes the rest of t down.
	 */
	private void recursivelyBuildAndExamineAllSolutionSequences(final int i, Triple[] triples) {
		if (i <= 0) {
			examineSequence(triples);
			return;
		} else {
			// check plausible upper bound
			if (!hopeForDecreasingUpperBound(triples, i)) {
				return;
			}
			final int t = triples[i].getT();
			final int c = triples[i].getC();

			if (preProcessedSequence.get(i) > t) {

				if (preProcessedSequence.get(i) - t >= k) {
					// we need a new anonymized group
					// we can start a new anonymized group (with all elements from a) iff
					// c_i^t=c

					if (table[i - 1][0].get(c)) {
						// Starts a fresh group at i - 1, but only if the table marks the full
						// remaining cost c as reachable there.
						triples[i - 1] = new Triple(i - 1, 0, c);
						recursivelyBuildAndExamineAllSolutionSequences(i - 1, triples);
						triples[i - 1] = null;
					}

					// we can only start a new anonymized group with t_j < a_i iff
					// 1. $\sum_{r=0}^j a_r \geq k$
					// 2. $c<= (\sum_{r=j}^{i-1} a_r) *(t_j-a_j) + c_i^t $
					for (int j = i - 1, counter = 0, oldCounter = 0; j >= 0 && (counter += preProcessedSequence.get(j)) < k
							&& DegreeAnonymizer2.cost(preProcessedSequence, i - 1, counter, i) <= c; j--) {
						// Cost left after lifting counter elements into the group at i.
						final int remCost = c - DegreeAnonymizer2.cost(preProcessedSequence, i - 1, counter, i);
						// Indices between take their whole entry upward; c = -1 marks that they
						// carry no cost.
						triples[j] = new Triple(j, preProcessedSequence.get(j), -1);
						// counter > oldCounter skips indices whose entry is 0, which would only
						// repeat the previous branch.
						if (counter > oldCounter
								&& DegreeAnonymizer.getTableEntry(preProcessedSequence, table, k, j,
										preProcessedSequence.get(j), remCost)) {
							if (j > 0) {
								triples[j - 1] = new Triple(j - 1, 0, remCost);
							}
							recursivelyBuildAndExamineAllSolutionSequences(j - 1, triples);
						}

						oldCounter = counter;
					}
					// Clears everything below i so sibling branches start from nulls.
					Arrays.fill(triples, 0, i, null);
				} else {
					// looking if a current anonymized group can be extended
					// 1. look if at least one previous anonymized group t_j < a_i exists
					// 2. look if array a can be reduced by $k - (a_i - t)$ elements
					// 3. look if there are at least $k - (a_i - t)$ elements in previous anonymized groups
					// 4. check if $cost (a, 0, i) <= c
					if (DegreeAnonymizer2.cost(preProcessedSequence, i - 1, k - (preProcessedSequence.get(i) - t),
							i) <= c) {
						int j = i - 1;
						int iniJ = j;
						int counter = 0;
						// Elements still needed to reach k; for example, k=5, entry 4 and t=2 give
						// 5 - 2 = 3.
						final int noElementsToFillUpBag_i = k - (preProcessedSequence.get(i) - t);
						// Lifts whole entries while they stay below the need, stopping at the
						// index j that must supply the rest.
						for (; j >= 0 && counter + preProcessedSequence.get(j) < noElementsToFillUpBag_i; j--) {
							counter += preProcessedSequence.get(j);
							triples[j] = new Triple(j, preProcessedSequence.get(j), -1); // c == -1, because c is not
																								// allowed
						}
						if (j >= 0) {
							// Only part of the entry at j is needed, the rest staying at j.
							final int neededElementsFromBag_j = noElementsToFillUpBag_i - counter;
							if (DegreeAnonymizer.getTableEntry(preProcessedSequence, table, k, j, neededElementsFromBag_j,
									c - DegreeAnonymizer2.cost(preProcessedSequence, i - 1, noElementsToFillUpBag_i, i))) {
								triples[j] = new Triple(j, neededElementsFromBag_j,
										c - DegreeAnonymizer2.cost(preProcessedSequence, i - 1,
												k - (preProcessedSequence.get(i) - t), i));
								recursivelyBuildAndExamineAllSolutionSequences(j, triples);
								triples[j] = null;
							}

							int oldU = 0;
							// Also tries lifting the whole entry at j and continuing lower. u
							// grows by the entry at j as j descends, stopping at k, over budget,
							// or below index 0.
							for (int u = preProcessedSequence.get(j) - neededElementsFromBag_j; u < k &&
									DegreeAnonymizer2.cost(preProcessedSequence, i - 1, u + neededElementsFromBag_j + counter,
											i) <= c; u += preProcessedSequence.get(j)) {
								triples[j] = new Triple(j, preProcessedSequence.get(j), -1); // c == -1, because c is not
																									// allowed

								if (u > oldU
										&& DegreeAnonymizer.getTableEntry(preProcessedSequence, table, k, j,
												preProcessedSequence.get(j), c - DegreeAnonymizer2.cost(preProcessedSequence, i - 1,
														u + neededElementsFromBag_j + counter, i))) {

									if (j > 0) {
										triples[j - 1] = new Triple(j - 1, 0, c - DegreeAnonymizer2.cost(preProcessedSequence, i - 1,
												u + neededElementsFromBag_j + counter, i));
									}
									recursivelyBuildAndExamineAllSolutionSequences(j - 1, triples);
								}
								j--;
								if (j < 0) {
									break;
								}
								oldU = u;
							}
						}
						// Clears every triple written below i before returning.
						Arrays.fill(triples, 0, iniJ + 1, null);
					}
				}
			} else {
				// post processing
				triples[i - 1] = new Triple(i - 1, t - preProcessedSequence.get(i), c);
				recursivelyBuildAndExamineAllSolutionSequences(i - 1, triples);
				triples[i - 1] = null;
			}
		}
	}

}
