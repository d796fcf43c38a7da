package scriptinterface.defaulttypes;

import java.awt.Color;

/**
 * A highlight colour of a vertex or an edge. The constants are singletons and are compared with
 * ==.
 */
public class GColor {

    /**
     * The constructor is private, so no other instances exist and == is enough.
     */
    public static final GColor BLACK = new GColor("black", Color.BLACK);
    public static final GColor GREEN = new GColor("green", Color.GREEN);
    public static final GColor RED = new GColor("red", Color.RED);

    private final String name;
    private final Color color;

    private GColor(String name, Color color) {
        this.name = name;
        this.color = color;
    }

    /** The colour in which a highlighted element is drawn. */
    public Color getColor() {
        return color;
    }

    @Override
    public String toString() {
        // The name is the text shown in the output, not the AWT colour.
        return name;
    }
}
