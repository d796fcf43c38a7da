package cyrinix;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled section of descriptions, in the order of their files.
 */
public class DescSection {
    private final String title;
    private final List<Description> descriptions = new ArrayList<Description>();

    /**
     * Creates an empty section.
     * @param title the section title
     */
    public DescSection(final String title) {
        this.title = title;
    }

    /**
     * Appends a description.
     * @param description the finished description
     */
    void add(final Description description) {
        descriptions.add(description);
    }

    public String getTitle() {
        return title;
    }

    /**
     * This is the live list, not a copy; changes made through it alter the section.
     */
    public List<Description> getDescriptions() {
        return descriptions;
    }
}
