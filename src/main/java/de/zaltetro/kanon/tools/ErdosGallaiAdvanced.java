/*
 * Tests whether raising node degrees of a graph from an initial degree sequence to a target one is
 * feasible, using an Erdős–Gallai style inequality that subtracts capacity lost to edges already
 * present. computeFeasibility expands the block raises into single raises and sorts them. For each
 * prefix length r it compares the summed raises against r(r-1), minus forced-adjacency
 * corrections, plus the capped contributions of later raises. The graph and initial sequence come
 * from setGraph, which the constructor calls; timing and counter fields accumulate across calls.
 */
package de.zaltetro.kanon.tools;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.tools.IntTripel;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cyneLor.CompactDegreeSequence;

/**
 * The Erdos-Gallai implementation of SKATAM working on single raised nodes and
 * taking the adjacencies of the graph between them into account.
 */
public class ErdosGallaiAdvanced implements ErdosGallaiInterface{

	/**
	 * Milliseconds spent in the prefix-correction part and in the tail-sum part of
	 * computeFeasibility, summed over all calls and not reset by setGraph.
	 */
	public long time1 = 0;
	public long time2 = 0;
	public long noOfEGCalls = 0;
	/**
	 * Largest prefix length r at which a check has failed so far.
	 */
	public long maxRFail =0;

	private AdjacentGraph graph;

	private CompactDegreeSequence init;

	/**
	 * Constructor with graph and initial degree increase
	 * @param graph graph on which the degree increase must occur
	 * @param init initial degree sequence
	 */
	public ErdosGallaiAdvanced(AdjacentGraph graph, CompactDegreeSequence init){
		setGraph(graph, init);	
	}

	/**
	 * Returns 0 when every prefix passes, otherwise the surplus sum1-mul-sum2 at the first failing
	 * prefix r.
	 */
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll){
		noOfEGCalls ++;

		List<IntTripel> degreeRaiseList = new ArrayList<>(1000);
		// Sentinel at index 0 so that position r holds the r-th raise; the comparator keeps it
		// first.
		degreeRaiseList.add(null);
		int sumIncreases = 0;
		TIntSet solutionDegreeSet = new TIntHashSet();
		List<IntTripel> degreeBlockRaiseList = new BlockRaiseListComputer().generateBlockRaiseListBottomUp(init, sol);

		for (IntTripel t: degreeBlockRaiseList){
			for (int i=0; i<t.getThird(); i++){
				// A raise gets mark 0 when its start degree is a degree that an earlier single
				// raise ends at. Only mark-1 raises take part in the adjacency corrections, and a
				// mark-0 raise in the prefix disables the tail correction below.
				if (solutionDegreeSet.contains(t.getFirst())){
					degreeRaiseList.add(new IntTripel(t.getFirst(), t.getSecond(), 0));
				}else{
					degreeRaiseList.add(new IntTripel(t.getFirst(), t.getSecond(), 1));
				}
				solutionDegreeSet.add(t.getSecond());
				sumIncreases += t.getSecond()-t.getFirst();
			}
		}
		// Orders raises by ascending increase, ties by descending target degree, e.g. (4→5),
		// (3→5), (7→9) sort as (4→5), (7→9), (3→5).
		Collections.sort(degreeRaiseList, new Comparator<IntTripel>(){

			@Override
			public int compare(IntTripel o1, IntTripel o2) {
				if (o1==null){
					return -1; 
				}if (o2==null){
					return 1;
				}
				if ((o2.getSecond()-o2.getFirst())!=(o1.getSecond()-o1.getFirst())){
					return (o1.getSecond()-o1.getFirst())-(o2.getSecond()-o2.getFirst());// ascending difference order

				}else{
					return (o2.getSecond()-o1.getSecond());				// descending final degree order 
				}
			}
		});
		int sum1 =0;
		int minimalSumSoFar =0;

		// Every raise ends a prefix once, the last one included.
		for (int r=1; r<degreeRaiseList.size(); r++){

			long tmp=System.currentTimeMillis();
			IntTripel t = degreeRaiseList.get(r);
			// sum1 is the total increase of the first r raises, the left side of the inequality.
			sum1+=t.getSecond()-t.getFirst();

			int amountOfNodesWithT1Degree = graph.getAmountOfNodesWithDegree(t.getFirst());


			// At most r(r-1)/2 edges join the first r raised nodes, each counted twice; for r=1
			// this is 0 and the correction is skipped.
			int mul= (r*(r-1));
			if (mul>0){
				// Only the newest raise j=r is examined, since corrections for earlier raises are
				// already held in minimalSumSoFar.
				for (int j=r; j<r+1; j++){
					IntTripel t1 = degreeRaiseList.get(j);
					if ((fixAll || t1.getSecond()-t1.getFirst()!=1) && t1.getThird()==1){
						
						// for every nodeOneDegreeIterator, check if we can find 
						// all others that are not in t1
						// the best one, the one with the highest 
						// number of nodes that can be used must be chosen
						int minimalSum= Integer.MAX_VALUE;
						int nodet1, nodet2, sum;
						TIntSet alreadyTaken = new TIntHashSet();
						// Tries each node that could carry raise j and keeps the smallest
						// correction; it stops early once some node needs none.
						for (TIntIterator nodeOneDegreeIterator = graph.getAllNodesWithDegree(t1.getFirst()).iterator();
								nodeOneDegreeIterator.hasNext() && minimalSum>0;){
							nodet1 = nodeOneDegreeIterator.next();
							sum=0;
							alreadyTaken.clear();
							for (int l=1; l<j; l++){
								IntTripel t2 = degreeRaiseList.get(l);
								if ((fixAll || t2.getSecond()-t2.getFirst()!=1) && t2.getThird()==1){
									boolean substract = true;
									for (TIntIterator nodeTwoDegreeIterator = graph.getAllNodesWithDegree(t2.getFirst()).iterator(); 
											nodeTwoDegreeIterator.hasNext();){
										nodet2 = nodeTwoDegreeIterator.next();
										// add succeeds only for a partner not yet claimed, so each
										// earlier raise needs its own non-adjacent node.
										if (!graph.isAdjacent(nodet1, nodet2) && alreadyTaken.add(nodet2)){
											 substract=false; break;
										}
									}
									// No free non-adjacent partner means the edge between the two
									// raised nodes cannot be added, costing 2 degree units.
									if (substract){
										sum++;
										sum++;
									}
								}
							}
							minimalSum=Math.min(minimalSum, sum);
						}
						if (minimalSum!=Integer.MAX_VALUE){
							minimalSumSoFar+=minimalSum;
							// Corrections accumulate over prefixes, so mul becomes r(r-1) minus
							// the minimal corrections of every qualifying raise up to r.
							mul-=minimalSumSoFar;
						}
					}
				}
			}
			time1+=System.currentTimeMillis()-tmp;

			tmp=System.currentTimeMillis();
			int sum2=0;
			boolean decreased = false;
			for(int i=r+1; i<degreeRaiseList.size(); i++){
				IntTripel t1 = degreeRaiseList.get(i);
				// Each later raise can take at most min(r, increase) edges from the prefix, e.g.
				// r=3 and increase 5 gives 3.
				sum2+=Math.min(r,t1.getSecond()-t1.getFirst());
				if ((fixAll || t1.getSecond()-t1.getFirst()!=1) && t1.getThird()==1){
					int maxNonAdjacentNodes=0, nonAdjacentNodes;
					// maxNonAdjacentNodes is the best count, over candidate nodes, of prefix
					// raises having a non-adjacent node; the loop stops once it exceeds the cap
					// min(r, increase).
					for (TIntIterator nodeOneDegreeIterator = graph.getAllNodesWithDegree(t1.getFirst()).iterator();
							nodeOneDegreeIterator.hasNext() && maxNonAdjacentNodes<=Math.min(r,t1.getSecond()-t1.getFirst());
							maxNonAdjacentNodes=Math.max(maxNonAdjacentNodes, nonAdjacentNodes)){
						int nodet1 = nodeOneDegreeIterator.next();
						nonAdjacentNodes = 0;



						loop3: for (int x=1; x<=r; x++){
							IntTripel t2 = degreeRaiseList.get(x);
							// A mark-0 raise in the prefix makes this node's count unbounded, so
							// no reduction is applied.
							if (t2.getThird()==0){
								nonAdjacentNodes=Integer.MAX_VALUE;
								break loop3;
							}
							if (fixAll || t2.getSecond()-t2.getFirst()!=1){
								for (TIntIterator nodeTwoDegreeIterator= graph.getAllNodesWithDegree(t2.getFirst()).iterator(); 
										nodeTwoDegreeIterator.hasNext();){
									int nodet2 = nodeTwoDegreeIterator.next();
									if (!graph.isAdjacent(nodet1, nodet2)){ 
										nonAdjacentNodes++;
										continue loop3;
									}
								}
							}
						}
					}
					// Lowers the contribution from min(r, increase) to maxNonAdjacentNodes when
					// that is smaller, e.g. r=3, increase 5, max 1 reduces sum2 by 2.
					if (r<=(t1.getSecond()-t1.getFirst())){
						if (r-maxNonAdjacentNodes>0){
							decreased = true;
							sum2 -= (r - maxNonAdjacentNodes);
						}
					}else if (((t1.getSecond()-t1.getFirst()) - maxNonAdjacentNodes) > 0){
						decreased = true;
						sum2 -= ((t1.getSecond()-t1.getFirst())-maxNonAdjacentNodes);
					}
				}
			}
			time2+= System.currentTimeMillis()-tmp;
			// Fails when the prefix needs more degree than the corrected right side can supply.
			if (sum1>mul + sum2){
				maxRFail=Math.max(maxRFail, r);
				return sum1-mul-sum2;
			}
		}
		return 0;
	}

	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll, boolean getMaxDiff) {
		return computeFeasibility(sol, fixAll);
	}

	@Override
	public long getMaxRFail() {
		return maxRFail;
	}

	@Override
	public long getNoOfEGCalls() {
		return noOfEGCalls;
	}

	@Override
	public long getTime1() {
		return time1;
	}

	@Override
	public long getTime2() {
		return time2;
	}

	@Override
	public long getTime3() {
		return 0;
	}

	/**
	 * With this method, one can set the graph relevant for EG
	 * @param adjacentGraph the graph
	 * @param init2 degree sequence of the graph
	 */
	public void setGraph(AdjacentGraph adjacentGraph, CompactDegreeSequence init2){
		// Does not reset timing or counter fields.
		graph =adjacentGraph;
		init=init2;
	}


}
