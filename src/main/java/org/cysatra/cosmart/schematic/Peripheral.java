/*
 * A named peripheral with a selected flag and a live function list that callers fill directly, as
 * Example.addFunction does for each function naming this peripheral.
 */
package org.cysatra.cosmart.schematic;

import java.util.ArrayList;

public class Peripheral {
	private String name;
	private boolean selected;
	private ArrayList<Function> functions = new ArrayList<Function>();

	public Peripheral(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Function> getFunctions() {
		return functions;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
