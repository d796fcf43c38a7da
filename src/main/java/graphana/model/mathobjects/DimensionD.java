package graphana.model.mathobjects;

/**
 * A mutable pair of doubles, such as a scale in x and y.
 */
public class DimensionD {
    /** The scale (1, 1), shared by everyone who uses it: it must never be changed. */
    public static final DimensionD IDENTITY = new DimensionD(1, 1);

    private double x;
    private double y;

    public DimensionD(final double x, final double y) {
        set(x, y);
    }

    /**
     * Creates a pair of two equal values.
     * @param both the value of x and y
     */
    public DimensionD(final double both) {
        set(both);
    }

    /**
     * The only writer of x and y. Calling it on IDENTITY changes the scale for every user of that
     * shared instance.
     */
    public void set(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets x and y to the same value.
     * @param both the value of x and y
     */
    public void set(final double both) {
        set(both, both);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
