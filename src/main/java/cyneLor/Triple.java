package cyneLor;

/**
 * A triple (i, t, c) used when rebuilding solutions from the dynamic programming table:
 * i is the bag index, t the number of its elements moved up to a higher bag,
 * and c the remaining cost.
 */
public class Triple {
	/**
	 * Index of the bag this triple describes.
	 */
	private final int i;
	/**
	 * Count moved up; -1 in c marks bags fully absorbed into a higher group.
	 */
	private int t;
	private int c;

	public Triple(int i, int t, int c) {
		this.i = i;
		this.t = t;
		this.c = c;
	}

	public int getC() {
		return c;
	}

	public int getI() {
		return i;
	}

	public int getT() {
		return t;
	}

	public void setC(int c) {
		this.c = c;
	}

	public void setT(int t) {
		this.t = t;
	}

	@Override
	public String toString() {
		return "Triple [i=" + getI() + ", t=" + getT() + ", c=" + getC() + "]";
	}
}
