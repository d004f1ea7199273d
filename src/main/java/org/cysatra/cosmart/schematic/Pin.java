/*
 * A pin known by its id, with a live function list that callers fill directly.
 */
package org.cysatra.cosmart.schematic;

import java.util.ArrayList;

public class Pin {
	private String id;
	private ArrayList<Function> functions = new ArrayList<Function>();

	public Pin(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public ArrayList<Function> getFunctions() {
		return functions;
	}
}
