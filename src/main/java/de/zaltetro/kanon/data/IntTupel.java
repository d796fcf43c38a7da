package de.zaltetro.kanon.data;

/**
 * An undirected edge between two vertex ids. Two tupels are equal when they join the same two
 * vertices, in either order; getFirst and getSecond keep the order given to the constructor.
 */
public class IntTupel {

	private final int first;
	private final int second;

	public IntTupel(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IntTupel))
			return false;
		IntTupel o = (IntTupel) obj;
		return (first == o.first && second == o.second) || (first == o.second && second == o.first);
	}

	@Override
	public int hashCode() {
		// Taking min and max gives both directions the same hash, as equals requires. Example: (2,
		// 5) and (5, 2) both hash to 31 * 2 + 5 = 67.
		return 31 * Math.min(first, second) + Math.max(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
