package de.zaltetro.kanon.tools;

import de.zaltetro.kanon.data.ModifyListEntry;

import java.util.ArrayList;

/**
 * The vertices to raise, each with the degree it still has to gain.
 */
public class ModifyList extends ArrayList<ModifyListEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * Deep copy: every entry is cloned, so reducing a difference in the copy leaves this list as
	 * it is.
	 */
	@Override
	public ModifyList clone() {
		// The copy keeps the entries in the same order.
		ModifyList copy = new ModifyList();
		for (ModifyListEntry entry : this)
			copy.add(entry.clone());
		return copy;
	}
}
