package de.zaltetro.kanon.tools;

import dataStructures.Store;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreesChangeList;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import cyneLor.CompactDegreeSequence;

/**
 * The Erdos-Gallai implementation of SKATAM working on blocks of degree raises,
 * caching the minimal amount of edges between degree blocks.
 */
public class FastErdosGallai implements ErdosGallaiInterface{
	
	/**
	 * for using an int[] array as a key, one needs this class, to implement the
	 * hashCode and the equals-methods accordingly
	 *
	 */
	private class MyIntArrayKey{
		/**
		 * Stored without copying, so callers must not change the array after building a key.
		 */
		private final int data[];
		private final int hash;
		
		public MyIntArrayKey(int[] values){
				this.data=values;
				hash = Arrays.hashCode(data);
		}

		public boolean equals(Object obj){
			if (obj==null || !(obj instanceof MyIntArrayKey)){
				return false;
			}
			MyIntArrayKey s = (MyIntArrayKey) obj;
			return Arrays.equals(s.data, this.data);
		}
		
		public int hashCode(){
			return hash;
		}

		@Override
		public String toString() {
			return new StringBuilder().append("MyIntArrayKey [data=")
					.append(Arrays.toString(data)).append("]").toString();
		}
	}
	
	private long noOfCountingArgumentSufficient = 0;
	private long noOfLookUps = 0;
	private long noOfComputations = 0;
	private long noOfSolDependingLookUps = 0;
	private long noOfSolDependingFullLookUps = 0;
	private long noOfSolDependingComputations = 0;
	private long maxSolDepHashMapSize = 0;
	private final long timeforNoOfEdges = 0;
	private final long timeforNoOfEdgesComputingOnly = 0;
	private long time1 = 0;
	private long time2 = 0;
	private long time3 = 0;
	private long noOfEGCalls = 0;
	private long maxRFail =0;

	private DegreesChangeList degreeRaiseList;
	private AdjacentGraph graph;
	private CompactDegreeSequence init;
	private final TObjectIntHashMap<MyIntArrayKey> noOfEdgesBetweenTwoBlocks 
		= new TObjectIntHashMap<>(10,0.5f,-1);
	private final TObjectIntHashMap<MyIntArrayKey> SolDependingResults = new TObjectIntHashMap<>();

	/**
	 * Constructor with graph and initial degree increase
	 * @param graph graph on which the degree increase must occur
	 * @param init initial degree sequence
	 */
	public FastErdosGallai(AdjacentGraph graph, CompactDegreeSequence init){
		setGraph(graph, init);	
	}

	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll){
		return computeFeasibility(sol, fixAll, true);
	}

	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll, boolean getMaxDiff) {
		noOfEGCalls ++;
		if (graph==null){
			return 0;
		}else{

			long tmp = System.currentTimeMillis();
			int maxDiff=0;
			// Cleared per call because the keys hold fromIncrease/toIncrease, which depend on this
			// solution's raise tree.
			SolDependingResults.clear();
			
			degreeRaiseList = sol.differenceWithDegrees(init);
			
			TreeMap<Integer, Store<Integer, TreeMap<Integer, Integer>>> degreeRaiseTree = degreeRaiseList.getTreeMap();
			
			long leftsum = 0;
			long rightsum = 0;
			int r = 0;
			int edgesWithinTheCliquePart = 0;
			int edgesBetweenParts = 0;

			int lastFromIncrease = -1;
			loop: 
				for(Map.Entry<Integer, Store<Integer, TreeMap<Integer, Integer>>> entry: degreeRaiseTree.descendingMap().entrySet()){
					
					int increase = entry.getKey();
					TreeMap<Integer, Integer> value = entry.getValue().getS2();
					
					// adding stuff for this step					
					int amountByIncrease = entry.getValue().getS1();	
					r+=amountByIncrease;
					edgesBetweenParts=0;
					
					// leftsum can exceed the int range in theory, so it is a long;
					// increase*amountByIncrease itself is still computed in int.
					leftsum+= increase*amountByIncrease;
					
					rightsum =  (r*(r-1));
					
					// can edges between increase being made blocks with older blocks in the tailMap occur?
					long tmp2 = System.currentTimeMillis();
					if (r>1){
						loop2:
							for (Map.Entry<Integer, Integer> innerEntry: value.descendingMap().entrySet()){
								int origDegree = innerEntry.getKey();
								// Blocks whose origin degree is also a target degree are skipped,
								// since their nodes are not fixed. With fixAll false, raises of 1
								// are skipped too.
								if (degreeRaiseList.getDegreeRaisedTo().contains(origDegree)
										|| (!fixAll && increase<=1)){ 
									continue loop2;
								}
								int amountOfVertices = innerEntry.getValue();
								
								// Edges are forced between this block and blocks with strictly
								// larger raise, then in the same raise level from this origin
								// degree upward.
								SortedMap<Integer, Store<Integer, TreeMap<Integer, Integer>>> tmpMap = degreeRaiseTree.tailMap(increase+1);
								// edgesWithinTheCliquePart is never reset, so it accumulates over
								// all steps.
								edgesWithinTheCliquePart += edgesBetweenBigMap(increase, origDegree, amountOfVertices, tmpMap, fixAll);				
								
								SortedMap<Integer, Integer> tmpSmallMap = value.tailMap(origDegree);
								edgesWithinTheCliquePart += edgesBetweenSmallMap(increase, origDegree, amountOfVertices, tmpSmallMap, increase, fixAll); 
								
							}
					}
					time2+=System.currentTimeMillis()-tmp2;

					
					// headMap holds the smaller raises not yet in the prefix; tailMap holds the
					// prefix including this step.
					SortedMap<Integer, Store<Integer, TreeMap<Integer, Integer>>> tmpMap = degreeRaiseTree.headMap(increase);
					SortedMap<Integer, Store<Integer, TreeMap<Integer, Integer>>> tmpMap2 = degreeRaiseTree.tailMap(increase);
					int fromIncrease = tmpMap2.firstKey();
					int toIncrease = tmpMap2.lastKey();
					
					loop2:
						for (Map.Entry<Integer, Store<Integer, TreeMap<Integer, Integer>>> entry2: tmpMap.entrySet()){
							int increase2 = entry2.getKey();
							int amountByIncrease2 = entry2.getValue().getS1();
							rightsum += amountByIncrease2 * Math.min(r,increase2);
							
							    loop3:
							    	for (Map.Entry<Integer, Integer> entry3 : entry2.getValue().getS2().entrySet()){
							    		int origDegree2 = entry3.getKey();
							    		if (degreeRaiseList.getDegreeRaisedTo().contains(origDegree2) || 
										   (!fixAll && increase2<=1)){ 
							    				continue loop3;
							    			}
							    		int amountOfVertices2 = entry3.getValue();
							    		
							    		tmp2 = System.currentTimeMillis();
							    		
							    		int tmpEdgesBetweenParts = 0;
							    		
							    			// key describes this step's prefix range; key2 the
							    			// same block against the previous step's range. A hit
							    			// lets the cached value be extended by only the newly
							    			// added raise level.
							    			int[] val={increase2, origDegree2, amountOfVertices2, fromIncrease, toIncrease};
							    			MyIntArrayKey key = new MyIntArrayKey(val);
											int[] val2={increase2, origDegree2, amountOfVertices2, lastFromIncrease, toIncrease};
											MyIntArrayKey key2 = new MyIntArrayKey(val2);
											
								    		if (SolDependingResults.containsKey(key2)){
								    			noOfSolDependingLookUps++;
								    			tmpEdgesBetweenParts = SolDependingResults.get(key2);
								    			tmpEdgesBetweenParts+=edgesBetweenSmallMap(increase2, origDegree2, amountOfVertices2, tmpMap2.get(fromIncrease).getS2(), fromIncrease, fixAll);
								    			SolDependingResults.put(key, tmpEdgesBetweenParts);
												
											}else{
												noOfSolDependingComputations++;
												tmpEdgesBetweenParts+=edgesBetweenBigMap(increase2, origDegree2, amountOfVertices2, tmpMap2, fixAll);				
												SolDependingResults.put(key, tmpEdgesBetweenParts);
											}
							    		
										time3+=System.currentTimeMillis()-tmp2;
										
										// Only the part of the forced edges that exceeds the
										// r*amountOfVertices2 slack adds to the violation.
										if (r*amountOfVertices2<tmpEdgesBetweenParts+(amountOfVertices2*Math.min(r,increase2))){
											edgesBetweenParts+=tmpEdgesBetweenParts+(amountOfVertices2*Math.min(r,increase2))-(r*amountOfVertices2);
										}
							    	}
							    	
						}
						lastFromIncrease=fromIncrease;
						
						// diff > 0 means the degree-sum inequality fails at prefix size r.
						long diff = leftsum+edgesWithinTheCliquePart+edgesBetweenParts-rightsum;
						if (diff > 0){
							maxRFail=Math.max(maxRFail, r);
							if (!getMaxDiff){
								maxSolDepHashMapSize = Math.max(maxSolDepHashMapSize,SolDependingResults.size());
								time1 += System.currentTimeMillis()- tmp;
								return (int) diff;
							}else{
								maxDiff=Math.max(maxDiff,(int) diff);
							}
						}
						// last checkpoint
						if (r*(r-1) > 2*leftsum){
							break loop;
						}
				}
			maxSolDepHashMapSize = Math.max(maxSolDepHashMapSize,SolDependingResults.size());
			time1 += System.currentTimeMillis()- tmp;
			return maxDiff;
		}
	}
	
	/**
	 * Get the amount of edges between the current increase with the big map, that has a bigger
	 * degree change. So first, the current increase is raised and afterwards, others are raised. 
	 * @param increase degree raise value of the current block
	 * @param origDegree original degree of the current block
	 * @param amountOfVertices amount of vertices in the current block
	 * @param tailMap tailMap with all degree raise maps (TreeMap) with a higher raise value (as increase)
	 * @return amount of edges between the current block and all bigger blocks
	 * @param fixAll says if also blocks with increase=1, should be fixed
	 */
	private int edgesBetweenBigMap(int increase, int origDegree,
			int amountOfVertices,
			SortedMap<Integer, Store<Integer, TreeMap<Integer, Integer>>> tailMap, boolean fixAll) {
		int sum=0;
		
		loop:
			for (Map.Entry<Integer,Store<Integer, TreeMap<Integer, Integer>>> amountEntry: tailMap.entrySet()){
				
				int increase2 = amountEntry.getKey();
				if (degreeRaiseList.getDegreeRaisedTo().contains(origDegree) || 
						(!fixAll && increase2<=1)){ 
	    				continue loop;
	    			}
					TreeMap<Integer, Integer> value2 = amountEntry.getValue().getS2();
					sum += edgesBetweenSmallMap(increase, origDegree, amountOfVertices, value2, increase2, fixAll);
			}
		
			return sum;
	}

	/**
	 * Get the amount of edges between the current increase with the small map, that has a smaller
	 * degree change. 
	 * @param increase degree raise value of the current block
	 * @param origDegree original degree of the current block
	 * @param amountOfVertices amount of vertices in the current block
	 * @param value2 other map with less or equal degree increase then the current one
	 * @param increase2 the map's degree increase's value
	 * @param fixAll says if also blocks with increase=1, should be fixed
	 * @return amount of edges between the current block and the blocks of value2
	 */
	private int edgesBetweenSmallMap(int increase, int origDegree,
			int amountOfVertices, SortedMap<Integer, Integer> value2, int increase2, boolean fixAll) {
		int sum=0;
		loop2:
			for (Map.Entry<Integer,Integer>  innerEntry2: value2.entrySet()){
				int origDegree2 = innerEntry2.getKey();
				int amountOfVertices2 = innerEntry2.getValue();
				
				if (degreeRaiseList.getDegreeRaisedTo().contains(origDegree) || 
						degreeRaiseList.getDegreeRaisedTo().contains(origDegree2) || 
						(!fixAll && (increase2<=1 || increase<=1))){
					continue loop2;
				}else{
					sum+=getAmountOfEdgesBetweenDegreeBlocks(origDegree, origDegree2, amountOfVertices, amountOfVertices2);
				}
			}
		return sum;
	}
	
	/**
	 * calculates the minimal amount of edges between two blocks that has degree degree1 and degree2
	 * and noOfDeg1Vertices and noOfDeg2Vertices amount of members, respectively
	 * @param degree1 degree of block1
	 * @param degree2 degree of block2
	 * @param noOfDeg1Vertices amount of vertices of block1
	 * @param noOfDeg2Vertices amount of vertices of block2
	 * @return minimal amount of edges between the two blocks
	 */
	public int getAmountOfEdgesBetweenDegreeBlocks(int degree1, int degree2, int noOfDeg1Vertices, int noOfDeg2Vertices){
		
		// Counting shortcut. If either block's degree class has enough spare nodes outside the
		// block to absorb all edges of the other, no edge is forced and 0 is returned.
		if (graph.getAmountOfNodesWithDegree(degree1)-noOfDeg1Vertices<degree2*noOfDeg2Vertices 
				&& graph.getAmountOfNodesWithDegree(degree2)-noOfDeg2Vertices<degree1*noOfDeg1Vertices){
		
		int[] myArray = {degree1, degree2, noOfDeg1Vertices, noOfDeg2Vertices};
		
		MyIntArrayKey key = new MyIntArrayKey(myArray);
		
		int noEdges; 
		if ((noEdges=noOfEdgesBetweenTwoBlocks.get(key))!=-1){
			noOfLookUps++;
			return noEdges;
		}else{
			noOfComputations++;
			
			int minNoOfEdges = 0;
			
			List<Integer> noOfBadNeighbors = new ArrayList<>(graph.getAmountOfNodesWithDegree(degree1));
			
			for (TIntIterator nodeIterator = graph.getAllNodesWithDegree(degree1).iterator();
					nodeIterator.hasNext();){
				
				int node1 = nodeIterator.next();
				int noOfAdjacentVertices=0;
				
				// Iterates whichever is smaller, the neighbor set of node1 or the degree2 class.
				// The test below picks the matching membership check.
				for (TIntIterator neighborIterator = (graph.getAdjacentNodes(node1).size() < graph.getAmountOfNodesWithDegree(degree2))?
						graph.getAdjacentNodes(node1).iterator():graph.getAllNodesWithDegree(degree2).iterator();
						neighborIterator.hasNext();){
					int node2 = neighborIterator.next();
					if ((graph.getAdjacentNodes(node1).size() < graph.getAmountOfNodesWithDegree(degree2) && graph.getDegree(node2)==degree2)
						|| (graph.getAdjacentNodes(node1).size() >= graph.getAmountOfNodesWithDegree(degree2) && graph.isAdjacent(node1, node2))){
						noOfAdjacentVertices++;
					}
				}
				noOfBadNeighbors.add(noOfAdjacentVertices);
			}
					// Ascending order, so the first noOfDeg1Vertices entries are the nodes with
					// the fewest neighbors in degree2, giving the minimum.
					Collections.sort(noOfBadNeighbors);
				
			if (graph.getAmountOfNodesWithDegree(degree1)<noOfDeg1Vertices){
				System.err.println("ohje; deg: "+degree1+", "+graph.getAmountOfNodesWithDegree(degree1)+"\tno: "+noOfDeg1Vertices);
			}
		
			
			Iterator<Integer> iterator = noOfBadNeighbors.iterator();
			int i=1;
			// Assumes at least noOfDeg1Vertices nodes of degree1 exist; otherwise iterator.next()
			// throws after the message above.
			while (i<=noOfDeg1Vertices){
				int no = iterator.next();
				// A node with no neighbors among the degree2 nodes left outside the block must
				// reach into the block. Example: 5 degree2 nodes, block 3, no=4, forced 4-2=2.
				if (no>0 && graph.getAmountOfNodesWithDegree(degree2)-noOfDeg2Vertices < no){
						minNoOfEdges += no-(graph.getAmountOfNodesWithDegree(degree2)-noOfDeg2Vertices);
				}
				i++;
			}
			
			noOfEdgesBetweenTwoBlocks.put(key, minNoOfEdges);
			return minNoOfEdges;
		}
		}else{
			noOfCountingArgumentSufficient++;
			return 0;
		}
	}
	
	public long getEdgesBetweenCalls() {
		return noOfComputations+noOfLookUps+noOfCountingArgumentSufficient;
	}
	

	public int getHashMapSize() {
		return noOfEdgesBetweenTwoBlocks.size();
	}


@Override
	public long getMaxRFail() {
		return maxRFail;
	}
	
	public long getMaxSolDepHashMapSize() {
		return maxSolDepHashMapSize;
	}
	
	public long getNoOfComputations() {
		return noOfComputations;
	}

	public long getNoOfCountingArgumentSufficient() {
		return noOfCountingArgumentSufficient;
	}
	
	@Override
	public long getNoOfEGCalls() {
		return noOfEGCalls;
	}
	
	public long getNoOfLookUps() {
		return noOfLookUps;
	}
	
	public long getNoOfSolDependingComputations() {
		return noOfSolDependingComputations;
	}
	
	public long getNoOfSolDependingFullLookUps() {
		return noOfSolDependingFullLookUps;
	}
	
	public long getNoOfSolDependingLookUps() {
		return noOfSolDependingLookUps;
	}
	public long getSolDependingChecks() {
		return noOfSolDependingFullLookUps+noOfSolDependingComputations+noOfSolDependingLookUps;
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
		return time3;
	}

	public long getTimeforNoOfEdges() {
		return timeforNoOfEdges;
	}

	public long getTimeforNoOfEdgesComputingOnly() {
		return timeforNoOfEdgesComputingOnly;
	}

	/**
	 * With this method, one can set the graph relevant for EG
	 * @param adjacentGraph the graph
	 * @param init2 degree sequence of the graph
	 */
	public void setGraph(AdjacentGraph adjacentGraph, CompactDegreeSequence init2){
		graph =adjacentGraph;
		init=init2;
		// Both caches are keyed by degrees of the old graph, so they must be cleared when the
		// graph changes.
		noOfEdgesBetweenTwoBlocks.clear();
		SolDependingResults.clear();
		
		noOfCountingArgumentSufficient =0;
		noOfLookUps =0;
		noOfComputations =0;
		noOfSolDependingFullLookUps =0;
		noOfSolDependingComputations =0;
		noOfSolDependingLookUps =0;
	}
	
}
