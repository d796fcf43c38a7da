/*
 * Tallies planned degree increases. For each increase amount it keeps a Store whose s1 is the
 * total number of vertices raised by that amount and whose s2 maps each original degree to its
 * count. It also collects every resulting target degree separately. Entries only accumulate and
 * are never removed.
 */
package de.zaltetro.kanon.data;

import dataStructures.Store;

import java.util.HashSet;
import java.util.TreeMap;

public class DegreesChangeList {
	private final TreeMap<Integer, Store<Integer,TreeMap<Integer,Integer>>> allIncreases;
	private final HashSet<Integer> degreesRaisedTo;
	
	public DegreesChangeList() {
		allIncreases = new TreeMap<Integer, Store<Integer, TreeMap<Integer, Integer>>>();
		degreesRaisedTo = new HashSet<Integer>();
	}
	
	/**
	 * Repeated calls with the same increase add to both totals: add(2, 3, 4) then add(2, 5, 1)
	 * leave s1 = 5, s2 = {3=4, 5=1} and target degrees {5, 7}.
	 */
	public void add(int increase, int originalDegreee, int amountOfVertices) {
		degreesRaisedTo.add(originalDegreee + increase);
		if(allIncreases.containsKey(increase)) {
			Store<Integer, TreeMap<Integer, Integer>> tmp = allIncreases.get(increase);
			tmp.setS1(tmp.getS1() + amountOfVertices);
			if(tmp.getS2().containsKey(originalDegreee)) {
				tmp.getS2().put(originalDegreee, tmp.getS2().get(originalDegreee) + amountOfVertices);
			}else {
				tmp.getS2().put(originalDegreee, amountOfVertices);
			}
		}
		else {
			Store<Integer, TreeMap<Integer, Integer>> tmp = new Store<Integer, TreeMap<Integer,Integer>>();
			tmp.setS1(amountOfVertices);
			tmp.setS2(new TreeMap<Integer, Integer>());
			tmp.getS2().put(originalDegreee, amountOfVertices);
			allIncreases.put(increase,tmp);
		}
	}
	
	/**
	 * Returns null for an increase never added; the returned Store is the live entry, so changes
	 * to it alter this list.
	 */
	public Store<Integer, TreeMap<Integer, Integer>> getAll(int increase) {
		return allIncreases.get(increase);
	}
	
	/**
	 * Zero when either the increase or the original degree is unknown.
	 */
	public int getAmount(int increase, int originalDegree) {
		if(allIncreases.containsKey(increase) && allIncreases.get(increase).getS2().containsKey(originalDegree)) {
			return allIncreases.get(increase).getS2().get(originalDegree);
		}
		return 0;
	}
	
	public HashSet<Integer> getDegreeRaisedTo() {
		return degreesRaisedTo;
	}
	
	public int getNoOfIncreasedVertices(int increase) {
		if(allIncreases.containsKey(increase)) {
			return allIncreases.get(increase).getS1();
		}
		return 0;
	}
	
	public TreeMap<Integer, Store<Integer, TreeMap<Integer, Integer>>> getTreeMap(){
		return allIncreases;
	}

	@Override
	public String toString() {
		return allIncreases.toString();
	}
}
