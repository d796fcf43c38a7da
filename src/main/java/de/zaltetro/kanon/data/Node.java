package de.zaltetro.kanon.data;

/**
 * A node of the graph, i.e. its position in a degree sequence including its
 * associated degree.
 * 
 */
public class Node implements Cloneable {

	private int degree;
	private final int position;
	/**
	 * Stays 0 until assigned; calcDegreeSequence sets it for slots 1..n.
	 */
	private int sortedPosition;

	/**
	 * Construct a node.
	 * 
	 * @param position
	 *            the initial position in the sequence
	 * @param degree
	 *            the associated degree
	 */
	public Node(int position, int degree) {
		this.degree = degree;
		this.position = position;
	}

	@Override
	public Node clone() {
		// sortedPosition is not copied, so the clone starts at 0.
		return new Node(position, degree);
	}

	/**
	 * @return the degree of this node
	 */
	public int getDegree() {
		return degree;
	}

	/**
	 * @return the initial position of the node
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return the position of the node in the sorted sequence
	 */
	public int getSortedPosition() {
		return sortedPosition;
	}

	/**
	 * Sets the associated degree of the node.
	 * 
	 * @param degree
	 *            the new degree.
	 */
	public void setDegree(int degree) {
		this.degree = degree;
	}

	/**
	 * Sets the new position in a sorted sequence.
	 * 
	 * @param sortedPosition
	 *            the new position
	 */
	public void setSortedPosition(int sortedPosition) {
		this.sortedPosition = sortedPosition;
	}
}
