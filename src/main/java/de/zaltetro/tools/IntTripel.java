package de.zaltetro.tools;

/**
 * Three ints; in a block raise list (i, j, r) records r vertices raised from degree i to j.
 */
public class IntTripel {

	/**
	 * equals and hashCode are not overridden, so triples compare by identity in collections.
	 */
	private final int first;
	private final int second;
	private final int third;

	public IntTripel(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
