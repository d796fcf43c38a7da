/*
 * Pair keyed by an int and ordered ascending by key: keys 3 and 5 compare as -2, so 3 sorts first.
 */
package dataStructures.utils;

import dataStructures.Store;

public class IntStore<V> extends Store<Integer, V> implements Comparable<IntStore<V>> {
	public IntStore(int n, V v) {
		super(n,v);
	}
	@Override
	public int compareTo(IntStore<V> o) {
		return getS1() - o.getS1();
	}
}
