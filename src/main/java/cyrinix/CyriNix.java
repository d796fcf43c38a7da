package cyrinix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The loaded description files, kept as sections. A file is read from the class path under
 * {@code descriptions/}; it has the form
 * <pre>
 * &lt;descriptions section="Title"&gt;
 *   &lt;description type="operation" key="name"&gt;Text &lt;plain&gt;plain only&lt;/plain&gt;&lt;latex&gt;LaTeX only&lt;/latex&gt;&lt;/description&gt;
 * &lt;/descriptions&gt;
 * </pre>
 * Files that name the same section add to it.
 */
public class CyriNix {
    /** The folder of the description files on the class path. */
    public static final String ROOT = "descriptions/";

    /**
     * Paths are kept after the separator replacement, so both spellings of a file count as one.
     */
    private final Set<String> loadedFiles = new HashSet<String>();
    /**
     * Insertion order keeps sections in the order of their first file. getOperationDescription
     * searches in that order, so an earlier section wins for a repeated key.
     */
    private final Map<String, DescSection> sections = new LinkedHashMap<String, DescSection>();

    /**
     * Reads a description file, unless it was read before.
     * @param filename the file relative to the description root; File.separator counts as '/'
     * @throws HelpFileException if the file is missing, is no well-formed XML or names an unknown
     *                           description type
     */
    public void loadFile(final String filename) throws HelpFileException {
        // Class-path resource names always use '/', whatever the platform separator is.
        String path = filename.replace(File.separatorChar, '/');
        // A path is marked as loaded only after all its descriptions were added. A file that
        // failed is read again on the next call.
        if (loadedFiles.contains(path)) {
            return;
        }
        Element root;
        try (InputStream in = CyriNix.class.getClassLoader().getResourceAsStream(ROOT + path)) {
            if (in == null) {
                throw new HelpFileException(path, "not found");
            }
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (IOException | SAXException | ParserConfigurationException e) {
            throw new HelpFileException(path, e.getMessage());
        }
        String title = root.getAttribute("section");
        DescSection section = sections.get(title);
        if (section == null) {
            section = new DescSection(title);
            sections.put(title, section);
        }
        // This finds description elements at any depth below the root, in document order.
        NodeList elements = root.getElementsByTagName("description");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            // A missing key attribute becomes null, unlike one that is present but empty.
            String key = element.hasAttribute("key") ? element.getAttribute("key") : null;
            Description description;
            try {
                description = new Description(key, element.getAttribute("type"), title);
            } catch (HelpFileException e) {
                // The exception is thrown again with the file path in front of its message.
                throw new HelpFileException(path, e.getMessage());
            }
            appendContent(description, element);
            description.finish();
            section.add(description);
        }
        loadedFiles.add(path);
    }

    /**
     * Appends the text below a node: the text of a plain element only to the plain form, that of
     * a latex element only to the LaTeX form, all other text to both.
     */
    private static void appendContent(final Description description, final Node parent) {
        // Text and CDATA are appended. Other elements pass their text on, and comments and
        // processing instructions add nothing.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                description.append(node.getNodeValue());
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (node.getNodeName().equals("plain")) {
                    description.setSolo(Description.ONLYPLAIN);
                } else if (node.getNodeName().equals("latex")) {
                    description.setSolo(Description.ONLYLATEX);
                }
                appendContent(description, node);
                description.setNoSolo();
            }
        }
    }

    /**
     * The section with this title.
     * @param title section title
     * @return the section, or null if no loaded file names it
     */
    public DescSection getSection(final String title) {
        return sections.get(title);
    }

    /**
     * The operation description with this key, in any loaded section.
     * @param key the operation's main key, compared ignoring case
     * @return the description, or null if there is none
     */
    public Description getOperationDescription(final String key) {
        for (DescSection section : sections.values()) {
            for (Description description : section.getDescriptions()) {
                // A description without a key never matches. A null key argument throws.
                if (description.isOperation() && key.equalsIgnoreCase(description.getKey())) {
                    return description;
                }
            }
        }
        return null;
    }
}
