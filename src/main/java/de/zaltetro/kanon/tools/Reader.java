package de.zaltetro.kanon.tools;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.IntTupel;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections15.map.HashedMap;

/**
 * This class reads a graph file into a set of integer sets. This sets
 * can be handed over by an initializer to the {@link AdjacentGraph} class.
 * 
 */
public class Reader {

	File file;
	InputStream is = null;
	private String filename;

	/**
	 * Creates a new reader for an adjacent graph from the inputstream.
	 * 
	 * @param is
	 */
	public Reader(InputStream is) {
		// Marked at its start, so that each format can read it again from there.
		this.is = new BufferedInputStream(is);
		this.is.mark(Integer.MAX_VALUE);
	}

	/**
	 * Creates a new reader for an adjacent graph from the file.
	 * 
	 * @param filename
	 */
	public Reader(String filename) {
		this.file = new File(filename);
	}

	/**
	 * Creates a new reader for an adjacent graph from the file at the given URL.
	 * 
	 * @param filestream
	 */
	public Reader(URL filestream) {
		// Only the URL's path part is used, so this works only for URLs that point to a local
		// file. Escapes such as %20 are decoded; a URL that is not a valid URI is taken as it is.
		try {
			this.file = new File(filestream.toURI().getPath());
		} catch (URISyntaxException e) {
			this.file = new File(filestream.getFile());
		}
	}

	/**
	 * Returns the filename field of the Reader
	 * 
	 * @return Filename
	 */
	public String getFilename() {
		// This is never assigned, so it returns null.
		return filename;
	}

	/**
	 * Reads the input graph in the header format (from file or from inputstream):
	 * a header line "numberOfNodes numberOfEdges" followed by one line of
	 * adjacent nodes per node.
	 * 
	 * @return Read input graph
	 */
	private AdjacentGraph readInputGraph() {
		List<TIntSet> tGraphSet = null;

		BufferedReader in = null;
		/*
		 * Read graph from file or stream.
		 */
		try {
			String zeile = null;
			if (is == null) {
				in = new BufferedReader(new FileReader(file));
			} else {
				// Each format reads the stream from its start.
				is.reset();
				in = new BufferedReader(new InputStreamReader(is));
			}

			// Skip lines until the header is found
			do {
				zeile = in.readLine();
				if (zeile == null) {
					System.out.println("Error processing file. Exiting");
					System.exit(-1);
				}
			} while (!Pattern.matches("\\d+\\s+\\d+", zeile.trim()));
			// The header is split on any whitespace, as the pattern above allows.
			String[] header = zeile.trim().split("\\s+");
			tGraphSet = new ArrayList<TIntSet>(Integer.valueOf(header[0]));
			// Node 1's neighbour line sits at index 1 after this placeholder.
			tGraphSet.add(null);

			while ((zeile = in.readLine()) != null) {
				zeile = zeile.trim();
				// Lines with non-digit characters are ignored without gaining an index. An empty
				// line still counts as a node with no neighbours.
				if (Pattern.matches("[\\d\\s]*", zeile)) {
					TIntHashSet tNodeSet = new TIntHashSet();
					if (!zeile.isEmpty()) {
						zeile = zeile.trim();
						String[] nodes = zeile.split("\\s+");
						for (String node : nodes) {
							Integer nodeInteger = Integer.valueOf(node);
							// tGraphSet.size() is the index this line will get, so a self-loop is
							// dropped. For example, "3" on the third node line is not added.
							if (nodeInteger != tGraphSet.size()) {
								tNodeSet.add(Integer.valueOf(node));
							}
						}
					}
					tGraphSet.add(tNodeSet);
				}
			}
		} catch (Exception e) {
			System.out.println("#Error occured while reading input graph.");
			e.printStackTrace();
			return null;
		} finally {
			try {
				// A stream stays open for the next format; its owner closes it.
				if (in != null && is == null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new AdjacentGraph(tGraphSet);
	}

	/**
	 * Reads the nodepairs according to a specific triple format: format triple
	 * (node node integervalue). Lines starting with # and lines consisting of
	 * a single % are skipped.
	 * 
	 * @return read graph in triple format, null if the graph is not available in
	 *         the triple format.
	 */
	private AdjacentGraph readTripleFormat() {
		List<TIntSet> tGraphSet = null;

		List<IntTupel> edges = new LinkedList<IntTupel>();
		BufferedReader in = null;
		/*
		 * Read graph from file or stream.
		 */

		Map<Integer, String> indexToName = new HashedMap<Integer, String>();
		try {
			String zeile = null;
			if (is == null) {
				in = new BufferedReader(new FileReader(file));
			} else {
				// Each format reads the stream from its start.
				is.reset();
				in = new BufferedReader(new InputStreamReader(is));
			}

			int maxVerticeNumber = -1;
			Map<String, Integer> nameToIndex = new HashedMap<String, Integer>();
			int index = 1;

			while ((zeile = in.readLine()) != null) {
				// Any line that is neither a triple nor a comment means the file is in another
				// format, so the method returns null and the caller tries the next format.
				if (!Pattern.matches("\\d+\\s+\\d+\\s+-*\\d+", zeile)) {
					if (!Pattern.matches("%|#.*", zeile)) {
						return null;
					}
					continue;
				}

				String[] vertices = zeile.split("\\s+");

				int a;
				// Node labels are renumbered densely from 1 in order of first appearance, and
				// indexToName keeps each original label. For example, lines "7 3 1" and "3 9 1"
				// give 7→1, 3→2 and 9→3.
				if (nameToIndex.containsKey(vertices[0])) {
					a = nameToIndex.get(vertices[0]);
				} else {
					a = index++;
					nameToIndex.put(vertices[0], a);
					indexToName.put(a, vertices[0]);
				}

				int b;
				if (nameToIndex.containsKey(vertices[1])) {
					b = nameToIndex.get(vertices[1]);
				} else {
					b = index++;
					nameToIndex.put(vertices[1], b);
					indexToName.put(b, vertices[1]);
				}

				// Self-loops are dropped. A label seen only in a self-loop still uses up an index,
				// but it gets no slot unless a higher index is used.
				if (a != b) {
					edges.add(new IntTupel(a, b));

					maxVerticeNumber = Math.max(maxVerticeNumber, a);
					maxVerticeNumber = Math.max(maxVerticeNumber, b);
				}
			}

			// With no edges, maxVerticeNumber stays -1, so the list holds only the null at index
			// 0.
			tGraphSet = new ArrayList<TIntSet>(maxVerticeNumber + 1);
			tGraphSet.add(null);

			for (int i = 1; i <= maxVerticeNumber; i++) {
				tGraphSet.add(new TIntHashSet());
			}

			for (IntTupel e : edges) {
				tGraphSet.get(e.getFirst()).add(e.getSecond());
				tGraphSet.get(e.getSecond()).add(e.getFirst());
			}
		} catch (Exception e) {
			System.out.println("#Error occured while reading input graph.");
			e.printStackTrace();
			return null;
		} finally {
			try {
				// A stream stays open for the next format; its owner closes it.
				if (in != null && is == null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new AdjacentGraph(tGraphSet, indexToName);
	}

	/**
	 * Reads the graph, trying the triple format first, then a list of node
	 * pairs (node node per line; lines starting with # and lines consisting of
	 * a single % are skipped), and finally the header format.
	 * 
	 */
	public AdjacentGraph readInputGraphAlternateFormat() {

		AdjacentGraph tripleFormatGraph = null;
		// The triple format is tried first, because every triple line also matches the pair
		// pattern's prefix. That pattern is checked with matches, so it must cover the whole line.
		if ((tripleFormatGraph = readTripleFormat()) != null) {
			return tripleFormatGraph;
		}

		List<TIntSet> tGraphSet = null;

		List<IntTupel> edges = new LinkedList<IntTupel>();
		BufferedReader in = null;
		/*
		 * Read graph from file or stream.
		 */

		Map<Integer, String> indexToName = new HashedMap<Integer, String>();
		try {
			String zeile = null;
			if (is == null) {
				in = new BufferedReader(new FileReader(file));
			} else {
				// Each format reads the stream from its start.
				is.reset();
				in = new BufferedReader(new InputStreamReader(is));
			}

			int maxVerticeNumber = -1;
			Map<String, Integer> nameToIndex = new HashedMap<String, Integer>();
			int index = 1;

			while ((zeile = in.readLine()) != null) {
				if (!Pattern.matches("\\d+\\s+\\d+", zeile)) {
					if (!Pattern.matches("%|#.*", zeile)) {
						// A line that is not a pair sends the input to the header format, which
						// reads the file or stream again from its start.
						return readInputGraph();
					}
					continue;
				}

				String[] vertices = zeile.split("\\s+");

				int a;
				if (nameToIndex.containsKey(vertices[0])) {
					a = nameToIndex.get(vertices[0]);
				} else {
					a = index++;
					nameToIndex.put(vertices[0], a);
					indexToName.put(a, vertices[0]);
				}

				int b;
				if (nameToIndex.containsKey(vertices[1])) {
					b = nameToIndex.get(vertices[1]);
				} else {
					b = index++;
					nameToIndex.put(vertices[1], b);
					indexToName.put(b, vertices[1]);
				}

				if (a != b) {
					edges.add(new IntTupel(a, b));

					maxVerticeNumber = Math.max(maxVerticeNumber, a);
					maxVerticeNumber = Math.max(maxVerticeNumber, b);
				}
			}

			tGraphSet = new ArrayList<TIntSet>(maxVerticeNumber + 1);
			tGraphSet.add(null);

			for (int i = 1; i <= maxVerticeNumber; i++) {
				tGraphSet.add(new TIntHashSet());
			}

			for (IntTupel e : edges) {
				tGraphSet.get(e.getFirst()).add(e.getSecond());
				tGraphSet.get(e.getSecond()).add(e.getFirst());
			}
		} catch (Exception e) {
			System.out.println("#Error occured while reading input graph.");
			e.printStackTrace();
			return null;
		} finally {
			try {
				// A stream stays open for the next format; its owner closes it.
				if (in != null && is == null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new AdjacentGraph(tGraphSet, indexToName);
	}
}
