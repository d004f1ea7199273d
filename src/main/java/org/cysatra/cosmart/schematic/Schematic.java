/*
 * Holds the chips of a schematic in a live list callers add to.
 */
package org.cysatra.cosmart.schematic;

import java.util.ArrayList;

public class Schematic {
	private ArrayList<IC> chips = new ArrayList<IC>();

	public ArrayList<IC> getChips() {
		return chips;
	}
}
