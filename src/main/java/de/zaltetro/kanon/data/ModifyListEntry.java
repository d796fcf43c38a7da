/*
 * Mutable record of a node, its original degree and the degree change still outstanding, which
 * reduceDegreeDifference lowers; only the fixed flag is final, and clone copies all four values.
 */
package de.zaltetro.kanon.data;

public class ModifyListEntry implements Cloneable {
	int node;
	int degreeDifference;
	int originalDegree;
	private final boolean fixed;

	/**
	 * The parameter order is node, original degree, difference, fixed, which differs from the
	 * field order.
	 */
	public ModifyListEntry(int node, int originalDegree, int degreeDifference, boolean fixed) {
		this.originalDegree = originalDegree;
		this.node = node;
		this.degreeDifference = degreeDifference;
		this.fixed = fixed;
	}

	@Override
	public ModifyListEntry clone() {
		return new ModifyListEntry(node, originalDegree, degreeDifference, fixed);
	}

	public int getDegreeDifference() {
		return degreeDifference;
	}

	public int getNode() {
		return node;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void reduceDegreeDifference(int amount) {
		degreeDifference -= amount;
	}

	@Override
	public String toString() {
		return "Node: " + node + ", raise: " + degreeDifference;
	}
}
