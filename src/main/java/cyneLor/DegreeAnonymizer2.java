package cyneLor;

import benchmarks.MainTest;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Set;

import cyneLor.oldDynProgramming.DegreeAnonymizer;

public class DegreeAnonymizer2 {
	
	public static int logDR = 0;

	// //////////////////////////////////////////////////////////////////////
	// COST
	// /////////////////////////////////////////////////////////////////////
	public static int cost(CompactDegreeSequence ds, int i, int t, int j) {
		// put all vertices of this block from 0-i up to j
		if (t == 0)
			return 0; // nothing to do...
		int uB = i;
		int lB = 0; // binary search:
		int l = Math.max(0, i - 1);
		int noOfVerticesLtillI = ds.getNumberOfVerticesInBags(l, i);
		// Binary search for the lowest bucket l such that buckets l..i hold at least t vertices
		// while l+1..i hold fewer.
		while (noOfVerticesLtillI < t || noOfVerticesLtillI - ds.get(l) >= t) {
			if (noOfVerticesLtillI < t)
				uB = (l - 1);
			else
				lB = (l + 1);
			if (lB > uB)
				break;
			l = lB + (uB - lB) / 2;
			noOfVerticesLtillI = ds.getNumberOfVerticesInBags(l, i);
		}
		// Whole buckets above l move completely; only t - no vertices come from bucket l.
		int no = (l < i) ? ds.getNumberOfVerticesInBags(l + 1, i) : 0;
		if (no + Math.min(ds.get(l), t - no) < t) {// does not work
													// (not enough
													// vertices in i)
			return Integer.MAX_VALUE;
		}
		// vertices from l+1,i will get new degree j.
		int degreeSum = (l < i) ? (no * j)
				- ds.getDegreeSumsInBags(l + 1, i) : 0;
		// no=0 with no overflow-->it is better to put these
		// vertices-entries in the last (the present) block
		return degreeSum + (t - no) * (j - l); // vertices from i will
												// get degree j
	}

	private int opt = Integer.MAX_VALUE;
	private final CompactDegreeSequence orginalSequence;
	private final CompactDegreeSequence degreeSequence;
	private final int k;
	private final boolean findRealizableSequence;
	private final boolean applyDataReduction;
	private final AdjacentGraph graph;

	
	public SolutionDegreeIterator2 solutionDegreeIterator;

	public final int preprocessCost;
	public int lastExaminedCost;

	public DegreeAnonymizer2(AdjacentGraph graph, CompactDegreeSequence
	 originalSequence, int kParam) {
		this(graph, originalSequence, kParam, true, true);
	}

	public DegreeAnonymizer2(AdjacentGraph graph, CompactDegreeSequence inputSequence,
			int kParam, boolean findRealizableSolution,
			boolean applyDataReduction) {
		// Checked on the input before any reduction, so the reduced sequence is not checked again
		// here.
		if (findRealizableSolution && !inputSequence.isRealizable())
			throw new IllegalArgumentException(
					"input sequence is not realizable!");
		this.graph = graph;
		this.orginalSequence = inputSequence;
		this.k = kParam;
		this.applyDataReduction = applyDataReduction;
		if (applyDataReduction) {
			this.degreeSequence = iniDataReduction(inputSequence);
			// The reduction's own changes are counted once and added to reported costs.
			preprocessCost = degreeSequence.difference(orginalSequence)
					.getTotalDegreeSum();
			if (logDR > 0)
				System.out.print(",\tDR #mods:"+preprocessCost);
		} else {
			this.degreeSequence = inputSequence;
			preprocessCost = 0;
		}
		this.findRealizableSequence = findRealizableSolution;
	}

	public DegreeAnonymizer2(AdjacentGraph graph, int k) {
		this(graph, new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph)), k);		
	}

	public DegreeAnonymizer2(AdjacentGraph graph, int k,
			boolean findRealizableSolution, boolean applyDataReduction) {
		this(graph, new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph)), k, 
				findRealizableSolution, applyDataReduction);		
	}

	/**
	 * Raises the allowed cost c by one per round until the iterator returns a set, so this loops
	 * forever if no solution exists at any cost.
	 */
	public Set<CompactDegreeSequence> getAllkAnonRealSequences() {
		BitSet[][] table = new BitSet[this.degreeSequence.getMaxValue() + 1][];
		solutionDegreeIterator = new SolutionDegreeIterator2(graph, table,orginalSequence, 
				degreeSequence, k, findRealizableSequence, !applyDataReduction);

		for (int i = 0; i <= degreeSequence.getMaxValue(); i++) {
			// t stays below k, so each table row only tracks remainders smaller than k.
			BitSet[] e = new BitSet[k];
			table[i] = e;
			for (int t = 0; t < k; t++) {
				e[t] = new BitSet();
			}
		}
		int c = 0;

		while (true) {
			for (int i = 0; i <= degreeSequence.getMaxValue(); i++) {
				BitSet[] subTable = table[i];

				int t = 0;
				for (; t < k; t++) {
					BitSet bitSet = subTable[t];
					if (i == 0) {
						if (c == 0
								&& ((degreeSequence.get(i) - t >= k) || degreeSequence
										.get(i) - t == 0)) {
							bitSet.set(c); // SET BIT IF WE CAN TAKE EVERYTHING
											// OF THE FIRST BUCKET
						}
					} else {
						if (degreeSequence.get(i) > t) {
							// if we can put everything, e.g., no rest of 1 <= t <= k
							if (degreeSequence.get(i) - t >= k) {
								// Bucket i can stand alone only if bucket i-1 also ends with no
								// remainder; otherwise lower vertices are pulled up at their cost.
								if (!table[i - 1][0].get(c)) {
									int counter = 0;
									int j = i - 1;
									while (j >= 0
											&& (counter += degreeSequence
													.get(j)) < k
											&& cost(degreeSequence, i - 1,
													counter, i) <= c) {
										// for all vertices until we are
										// fulfilling k
										// rest of t has to be fulfilled by
										// previous table entry
										if (DegreeAnonymizer.getTableEntry(
												degreeSequence, table, k, j,
												degreeSequence.get(j),
												c
														- cost(degreeSequence,
																i - 1, counter,
																i))) {
											bitSet.set(c);
											break; // break loop and continue
													// with next t / i
										}

										j--;
									}
								} else {
									bitSet.set(c);
								}
							} else
							// we have to rest the rest
							{
								// if c is too low, we do not need to set the full sequence t to false
								if (cost(degreeSequence, i - 1, k
										- (degreeSequence.get(i) - t), i) <= c) {
									int counter = 0;
									int j = i - 1;

									// find index until we have reached k
									while (j >= 0
											&& counter
													+ degreeSequence.get(j) < k
													- (degreeSequence.get(i) - t)) {
										counter += degreeSequence.get(j);
										j--;
									}
									// if we can put everything to
									// j<=i-1 --> fulfill the rest
									if (j >= 0) {
										int remainingFromJ = k
												- (counter + degreeSequence
														.get(i) - t); // rest-value
										if (!DegreeAnonymizer.getTableEntry(
												degreeSequence, table, k, j,
												remainingFromJ,
												c
														- cost(degreeSequence,
																i - 1,
																k
																		- (degreeSequence
																				.get(i) - t),
																i))) {
											int u = degreeSequence.get(j)
													- remainingFromJ;
											// if u==0 --> we have already
											// looked this one with positive
											// value on pos. j

											// for all possibly rests until j
											while (u < k
													&& cost(
															degreeSequence,
															i - 1,
															u
																	+ k
																	- (degreeSequence
																			.get(i) - t),
															i) <= c) {
												// for all vertices until we
												// are fulfilling k
												// rest of t has to be
												// fulfilled by previous
												// table entry
												if (DegreeAnonymizer
														.getTableEntry(
																degreeSequence,
																table,
																k,
																j,
																degreeSequence
																		.get(j),
																c
																		- cost(
																				degreeSequence,
																				i - 1,
																				u
																						+ k
																						- (degreeSequence
																								.get(i) - t),
																				i))) {
													bitSet.set(c);
													break; // break loop and
															// continue
															// with next t /
															// i
												}
												j--;
												if (j < 0)
													break;
												u += degreeSequence.get(j);
											}
										} else {
											bitSet.set(c);
										}
									}
								}
							}
						} else {
							// With t at least the bucket size, the whole bucket is carried and the
							// rest t - size comes from bucket i-1.
							bitSet.set(c,
									table[i - 1][t - degreeSequence.get(i)]
											.get(c));
						}
					}
				}
			}

			// take everything for the first bucket (i.e. the largest bucket)
			if (table[degreeSequence.getMaxValue()][0].get(c)) {
				if (MainTest.logLevel > 0) {
					System.out.println("found dyn prog solution for c:"+(c+preprocessCost)+"\tcurrentUpperBound:"+solutionDegreeIterator.getCurrentUpperbound()+
					 "\t timeSoFar:"+(System.currentTimeMillis() - MainTest.timeStamp)/1000.0+"sec");

				}
				// Keeps the smallest cost that gave a table solution; only from then on are
				// realizable sequences searched.
				this.opt = Math.min(c, this.opt);
				this.lastExaminedCost = c;
			}

			// once a dynamic programming solution exists, check every cost for realizable sequences
			if (this.opt != Integer.MAX_VALUE) {
				Set<CompactDegreeSequence> s;
				if ((s = solutionDegreeIterator.getAllRealizableSequences(c)) != null) {
					return s;
				} else {
					if (MainTest.logLevel > 3) {
						System.out.println("test solution of size:" + c +"(recInstances:"+solutionDegreeIterator.getNumberOfRecConsideredInstances()+")");
					}
				}
			}
			c++;
		}
	}
	
	public SolutionDegreeIterator2 getLastSolutionDegreeIterator() {
		return solutionDegreeIterator;
	}

	public int getSizeOfMinimumSolution() {
		Set<CompactDegreeSequence> s;
		if ((s = this.getAllkAnonRealSequences()) == null
				|| s.size() <= 0)
			return -1; // did not find ANY solution!
		// Cost of the first returned sequence against the input, including the reduction's
		// changes.
		return s.iterator().next()
				.difference(orginalSequence)
				.getTotalDegreeSum();
	}

	private CompactDegreeSequence iniDataReduction(
			CompactDegreeSequence degreeSequence) {
		// Works on a copy, so the input sequence is left as it is.
		int[] newSequence = degreeSequence.getCopy(0, degreeSequence.getMaxValue()+1);

		CompactDegreeSequence sol = degreeSequence
				.getUpperBoundWithSolForKAnon(k).getS2();
		int minAddCost = sol.difference(degreeSequence)
				.noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös();
		// otherwise solution does not exist
		if (degreeSequence.canYouWasteDegreeOneVertices(minAddCost, k)) {

			int lastFullBag = 0;
			for (int i = 0; i <= degreeSequence.getMaxValue(); i++) {
				if (degreeSequence.get(i) >= k) {
					lastFullBag = i;
				} else if (degreeSequence.get(i) < k
						&& degreeSequence.get(i) > 0) {
					// A partial top bucket is filled up to k by pulling vertices down from the
					// buckets below it.
					if (i >= degreeSequence.getMaxValue()) {
						CompactDegreeSequence t = new CompactDegreeSequence(newSequence);
						int index = t.getMaxValue() - 1;
						while (t.getNumberOfVerticesInBags(index,
								t.getMaxValue()) < k) {
							newSequence[index] = 0;
							index--;
						}
						newSequence[t.getMaxValue()] = k;
						// the vertices less in this old bucket (only in last bucket dups)
						newSequence[index] -= k
								- t.getNumberOfVerticesInBags(
										index + 1, t.getMaxValue());
					} else {
						int nextFullBag = getNextFullBag(i + 1, degreeSequence);
						// Solves the stretch between two full bags on its own, without
						// realizability checks or nested reduction.
						if (nextFullBag > 0 && (lastFullBag > 0 || nextFullBag < degreeSequence.getMaxValue())) {

							CompactDegreeSequence parSequence = new CompactDegreeSequence(
									Arrays.copyOfRange(newSequence, lastFullBag,
											nextFullBag + 1));

							Set<CompactDegreeSequence> t = new DegreeAnonymizer2(
									graph, parSequence, k,
									false, false).getAllkAnonRealSequences();
							Iterator<CompactDegreeSequence> iter = t.iterator();
							while (iter.hasNext()) {
								CompactDegreeSequence parSolution = iter
										.next();
								CompactDegreeSequence difference = parSolution
										.difference(parSequence);
								// we just continue if we still have vertices that we can employ dangling vertices on
								if (lastFullBag != 0 && parSolution.get(0) < k)
									continue;

								// we dont want to have added dangling vertices in an inner bucket
								if ((difference.getMaxValue() == 1 || difference
										.getNumberOfVerticesInBags(2,
												difference.getMaxValue()) <= 0)
								) {
									if (MainTest.logLevel > 1)
										System.out.println("DR:"
												+ parSequence + ">\n"
												+ parSolution);

									for (int r = 0; r <= parSolution
											.getMaxValue(); r++) {
										newSequence[lastFullBag + r] = parSolution
												.get(r);
									}
									break;
								}
							}
							lastFullBag = nextFullBag;
							// Skips ahead past the solved stretch; the loop's increment then moves
							// to the bag after it.
							i = nextFullBag;
						}
					}
				}
			}
		}
		return new CompactDegreeSequence(newSequence);
	}

	/**
	 * First index of a run of full bags whose surplus over k adds up to at least k - 1; -1 if
	 * there is none.
	 */
	private int getNextFullBag(int i, CompactDegreeSequence degreeSequence) {
		int c = 0;
		int cIndex = -1;
		for (int t = i; t <= degreeSequence.getMaxValue(); t++) {
			if (degreeSequence.get(t) >= k) {
				if (cIndex == -1)
					cIndex = t;
				c += degreeSequence.get(t) - k;
			} else {
				cIndex = -1;
				c = 0;
			}
			if (c >= k - 1)
				return cIndex;
		}
		return -1;
	}

}
