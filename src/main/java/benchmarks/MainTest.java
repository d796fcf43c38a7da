package benchmarks;

/**
 * Settings shared by the anonymization code and its benchmark drivers.
 */
public class MainTest {

	/**
	 * How much the algorithms print; 0 prints nothing extra.
	 */
	public static int logLevel = 0;

	/**
	 * Start time of the current run, in milliseconds.
	 */
	public static long timeStamp;

	/**
	 * An empty array gives 0. Sums beyond int range wrap, as int addition does.
	 */
	public static int sum(int[] values) {
		int s = 0;
		for (int v : values)
			s += v;
		return s;
	}
}
