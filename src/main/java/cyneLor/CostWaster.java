/*
 * Takes an original degree sequence, an anonymized one and a number of unit degree increases to
 * spend, and looks for sequences where vertices move up one bucket at a time so that every bucket
 * ends either empty or with at least k vertices. iterateOverAllDegreeSequences tries a greedy pass
 * first, then a BitSet dynamic programme with backward reconstruction, and finally an exhaustive
 * recursion over a temporarily raised maximum degree. Every candidate goes through
 * examineSolution, which builds the sequence, stores it in solutions and updates foundRealizable.
 * Here ti[i].T is the number of vertices moved from bucket i to bucket i+1.
 */
package cyneLor;

import benchmarks.MainTest;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

public class CostWaster {

	/**
	 * Minimum size of every nonempty bucket in a produced sequence.
	 */
	private final int k;
	/**
	 * The dynamic programme only accepts sequences that spend exactly this many increases.
	 */
	private final int cost;
	private final CompactDegreeSequence originalSequence;
	/**
	 * table[i][t] bit c is set when buckets 0..i can be made valid with t vertices leaving bucket
	 * i and c increases spent on the buckets below i.
	 */
	private BitSet[][] table;
	private final int[] solIncrease;
	private CompactDegreeSequence anonSequence;
	private int maxDegree;
	/**
	 * Only ever ORed towards true, so once set it stays set on later calls.
	 */
	private boolean foundRealizable = false;
	private Set<CompactDegreeSequence> solutions = null;
	/**
	 * When false, examineSolution keeps every candidate, not only those whose difference to the
	 * original is realizable.
	 */
	private final boolean findRealizableSequence;

	public CostWaster(CompactDegreeSequence orig, CompactDegreeSequence sol, int increase, int k) {
		this(orig, sol, increase, k, true);
	}

	public CostWaster(CompactDegreeSequence orig, CompactDegreeSequence sol, int increase, int k, boolean findRealizableSequence) {
		this.k = k;
		this.originalSequence = orig;
		this.anonSequence = sol;
		this.maxDegree = sol.getMaxValue();
		// Has length maxDegree, so the top degree has no entry; every reader indexes below
		// maxDegree.
		this.solIncrease = new int[maxDegree];
		// Running sum of original minus solution counts, e.g. orig [4,2,1] and sol [3,2,2] give
		// [1,1].
		solIncrease[0] = orig.get(0) - sol.get(0);
		for (int i = 1; i < maxDegree; i++)
			solIncrease[i] = orig.get(i) - sol.get(i) + solIncrease[i - 1];
		this.cost = increase;
		this.findRealizableSequence = findRealizableSequence;
		solutions = new HashSet<CompactDegreeSequence>();
	}

	/**
	 * Exhaustive recursion: returns true if any assignment from bucket i upward spends exactly
	 * restCost and reaches examineSolution.
	 */
	private boolean determineIncreases(int i, int restCost, Triple[] ti) {
		// Size of bucket i after receiving the vertices pushed up from i-1, so callers must start
		// at i = 1.
		int s = anonSequence.get(i) + ti[i - 1].getT();
		if (i > 0 && i <= maxDegree) {
			// Budget used up: bucket i keeps all s vertices and nothing higher moves, which is
			// accepted only if s is 0 or at least k.
			if (restCost == 0) {
				if (s < k && s > 0)
					return false;
				for (int j = i; j <= maxDegree; j++) {
					ti[j] = new Triple(0, 0, 0);
				}
				examineSolution(ti);
				return true;
			} else if (i == maxDegree) {
				return false;
			}
			boolean solFound = false;
			int max = Math.min(restCost, s);
			ti[i] = new Triple(0, 0, 0);
			// Tries every outflow j that leaves bucket i empty or with at least k, e.g. k=2 and
			// s=3 allows j=0,1,3 but not 2.
			for (int j = 0; j <= max; j++) {
				if (s - j == 0 || s - j >= k) {
					ti[i].setT(j);
					ti[i].setC(j);
					// Evaluated before the OR so that every branch is explored and records its
					// solutions.
					solFound = determineIncreases(i + 1, restCost - j, ti) || solFound;
				}
			}
			return solFound;
		} else {
			throw new IllegalAccessError("This case should never occur!! Line " + DebugHelper.getLineNumber()
					+ " in class " + DebugHelper.getClassName());
		}
	}

	/**
	 * Fills table bottom-up over the buckets, then reconstructs each assignment whose top bucket
	 * spends the rest of the cost exactly.
	 */
	private boolean determineOneIncreasesDynProg() {
		// only increase by 1 (cost = sum of increases)
		table = new BitSet[maxDegree + 1][]; // 1 --> how much to increase
		for (int i = 0; i <= maxDegree; i++) {
			table[i] = new BitSet[cost + 1]; // 2 --> how much of i is targeted
			for (int j = 0; j <= cost; j++) {
				table[i][j] = new BitSet(cost + 1); // 3 --> how much used on
				// previous stages
			}
		}

		int mint = 0;
		int maxt = 0;
		for (int i = 0; i <= maxDegree; i++) {
			for (int t = 0; t <= Math.min(cost, originalSequence.get(i)); t++) {
				for (int c = 0; c <= cost; c++) {
					// compute minimum and maximum index of previous level
					if (i != 0) {
						mint = 0;
						// An empty lower bucket cannot push vertices up; otherwise the inflow is
						// limited by the original count minus its prefix increase and by the cost
						// spent so far.
						if (anonSequence.get(i - 1) == 0) {
							maxt = 0;
						} else {
							maxt = Math.min(originalSequence.get(i - 1) - solIncrease[i - 1], c);
						}
						table[i][t].clear(c);
						for (int tt = mint; tt <= maxt; tt++) {
							if ((anonSequence.get(i) - t + tt == 0 || anonSequence.get(i) - t + tt >= k)
									&& table[i - 1][tt].get(c - tt)) {
								table[i][t].set(c);
								break;
							}
						}
					} else {
						// Nothing lies below bucket 0, so only c = 0 is possible, and only if the
						// vertices left behind number 0 or at least k.
						if (c == 0) {
							if (anonSequence.get(i) >= k + t || anonSequence.get(i) == t) {
								table[i][t].set(c);
							} else {
								table[i][t].clear(c);
							}
						} else {
							table[i][t].clear(c);
						}
					}
				}
			}
			if (MainTest.logLevel > 8)
				System.out.println(Arrays.toString(table[i]));
		}
		// there is a possible solution; reconstruct the solution sequences
		int maxI = Math.min(originalSequence.get(maxDegree), cost);
		boolean foundSolution = false;
		// i vertices move from the top bucket into a new degree; e.g. with k=2 and 5 vertices
		// there, i=0,2,3,5 pass and i=1,4 fail.
		for (int i = 0; i <= maxI; i++) {// solution seq must equal to original
											// max degree
			// -> therefore, removing a vertex (with less than k degree) much
			// lead to changing the max degree
			if (i == 0 || i == anonSequence.get(maxDegree)
					|| anonSequence.get(maxDegree) - i >= k && i >= k) {
				// The buckets below must have used exactly the rest of the cost.
				if (table[maxDegree][i].get(cost - i)) {
					foundSolution = true; // we have found at least one solution
					// table[maxDegree][i] is the index i, where we have t = 0
					// (what do we have on last stage (or add a new vertex))
					Triple[] ti = new Triple[maxDegree + 1];
					ti[maxDegree] = new Triple(maxDegree, i, cost - i); // set the last entry
					recursivelyBuildAllSolutionSequences(maxDegree, ti);
				}
			}
		}
		return foundSolution;
	}

	public int determineOneIncreasesHeuristic() {

		return determineOneIncreasesHeuristic(false);
	}

	/**
	 * Greedy pass that adds up the surplus of every bucket above k whose next bucket is nonempty,
	 * capping each outflow by the budget still left.
	 */
	private int determineOneIncreasesHeuristic(boolean checkSolutionQuality) {
		Triple[] ti = new Triple[maxDegree + 1];
		ti[maxDegree] = new Triple(maxDegree, 0, 0); // special for last entry
		int singleIncreases = 0;
		int maxRemainingIncrease = 0;
		for (int i = 0; i < maxDegree; i++) {
			ti[i] = new Triple(i, 0, 0);
			maxRemainingIncrease = Math.max(0, cost - singleIncreases);
			if (anonSequence.get(i) > k // at least one vertex in this bucket
										// will not be removed
					&& anonSequence.get(i + 1) > 0) { // always get restValue on
														// first stage

				singleIncreases += anonSequence.get(i) - Math.max(solIncrease[i], k);
				ti[i].setT(Math.min(anonSequence.get(i) - Math.max(solIncrease[i], k), maxRemainingIncrease));
			}
		}
		// The greedy assignment is examined only when it covers the whole cost and the caller asks
		// for it.
		if (singleIncreases >= cost && checkSolutionQuality) {
			examineSolution(ti);
		}
		return singleIncreases;
	}

	/**
	 * Rebuilds the sequence from the outflows, e.g. counts [3,2] with T=[1,0] give [2,3,0].
	 */
	private void examineSolution(Triple[] ti) {
		if (MainTest.logLevel > 3) {
			System.out.println("===");
			System.out.println("seq:\t" + anonSequence);
			System.out.println("trip:\t" + Arrays.toString(ti));
		}
		// One slot above maxDegree holds the vertices pushed out of the top bucket.
		int[] newsequence = new int[maxDegree + 2];
		Arrays.fill(newsequence, 0);
		newsequence[maxDegree + 1] = ti[maxDegree].getT();
		for (int i = 0; i <= maxDegree; i++) {
			newsequence[i] += anonSequence.get(i) - ti[i].getT() + (i > 0 ? ti[i - 1].getT() : 0);
		}

		CompactDegreeSequence seq = new CompactDegreeSequence(newsequence);
		CompactDegreeSequence difference2Orig = seq.difference(originalSequence);
		// The sequence is realizable only if the change relative to the original can be realized.
		foundRealizable = foundRealizable || difference2Orig.isRealizable();
		if (difference2Orig.isRealizable() || !findRealizableSequence) {
			solutions.add(seq);
			if (MainTest.logLevel > 3) {
				System.out.println("Final Seq:\t" + Arrays.toString(newsequence));
				System.out.println("===");
			}
		}
	}

	public Set<CompactDegreeSequence> getAllRealizableSequences() {

		// Reset here, unlike in isThereARealizableSequences, so results from earlier calls do not
		// mix in.
		solutions = new HashSet<CompactDegreeSequence>();
		if (MainTest.logLevel > 3) {
			System.out.println("============Begin CostWaster==============");
			System.out.println("OrigSeq: " + originalSequence + "; " + Arrays.toString(solIncrease));
			System.out.println("anonSeq: " + anonSequence + "; cost: " + cost);
		}
		iterateOverAllDegreeSequences();
		if (MainTest.logLevel > 3) {
			System.out.println("Realizable Solution found: " + foundRealizable);
			System.out.println("============End CostWaster==============");
		}
		return solutions;
	}

	public boolean isThereARealizableSequences() {
		if (MainTest.logLevel > 3) {
			System.out.println("============Begin CostWaster==============");
			System.out.println("OrigSeq: " + originalSequence + "; " + Arrays.toString(solIncrease));
			System.out.println("anonSeq: " + anonSequence + "; cost: " + cost);
		}
		iterateOverAllDegreeSequences();
		if (MainTest.logLevel > 3) {
			System.out.println("Realizable Solution found: " + foundRealizable);
			System.out.println("============End CostWaster==============");
		}
		return foundRealizable;
	}

	public boolean iterateOverAllDegreeSequences() {
		boolean solFound = false;

		int singleIncreases = determineOneIncreasesHeuristic(true);
		// Only a strictly larger surplus skips the later stages, even though the greedy pass
		// already examined the equal case.
		if (singleIncreases > cost) {
			solFound = true;
		}
		if (!solFound) {
			solFound = determineOneIncreasesDynProg();
		}
		if (!solFound) {
			// extend the maximum degree by 1 + cost / k, for this search only
			CompactDegreeSequence givenSequence = anonSequence;
			// Raising the maximum lets vertices climb past the old top degree; e.g. cost 5 with
			// k=2 adds 3 degrees.
			anonSequence = new CompactDegreeSequence(anonSequence, anonSequence.getMaxValue() + 1 + cost / k);
			maxDegree = anonSequence.getMaxValue();
			int max = Math.min(cost, anonSequence.get(0));
			Triple[] ti = new Triple[maxDegree + 1];
			boolean increasesFound = false;
			ti[0] = new Triple(0, 0, 0);
			for (int i = 0; i <= max; i++) {
				// Bucket 0 has no inflow, so its outflow i must leave it empty or with at least k.
				if (anonSequence.get(0) - i == 0 || anonSequence.get(0) - i >= k) {
					ti[0].setT(i);
					ti[0].setC(i);
					increasesFound = determineIncreases(1, cost - i, ti);
					if (increasesFound) {
						solFound = true;
					}
				}
			}
			// Restored because the other methods and solIncrease are sized to the given sequence.
			anonSequence = givenSequence;
			maxDegree = anonSequence.getMaxValue();
			return solFound;
		} else {
			return solFound;
		}
	}

	/**
	 * Walks table backwards from bucket i, trying each inflow tt that fits the stored bit, and
	 * examines every complete path once bucket 0 is reached.
	 */
	private void recursivelyBuildAllSolutionSequences(int i, Triple[] ti) {
		if (i > 0) {

			int mint, maxt;
			int t = ti[i].getT();
			int c = ti[i].getC();

			// compute minimum and maximum index of previous level
			mint = 0;
			if (anonSequence.get(i - 1) == 0) {
				maxt = 0;
			} else {
				maxt = Math.min(originalSequence.get(i - 1) - solIncrease[i - 1], c);
			}

			for (int tt = mint; tt <= maxt; tt++) {
				if ((anonSequence.get(i) - t + tt == 0 || anonSequence.get(i) - t + tt >= k)
						&& table[i - 1][tt].get(c - tt)) {
					ti[i - 1] = new Triple(i - 1, tt, c - tt);
					recursivelyBuildAllSolutionSequences(i - 1, ti);
					// Cleared after the call returns so that the next tt starts from a clean slot.
					ti[i - 1] = null;
				}
			}
		} else
			examineSolution(ti);
	}
}
