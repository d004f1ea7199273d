package org.cysatra.cosmart.schematic;

import java.util.ArrayList;

/**
 * A group of peripherals under a tag such as Connectivity, Control or System.
 */
public class Catalog {
	private String name;
	private ArrayList<Peripheral> peripherals = new ArrayList<Peripheral>();

	public Catalog(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * This is the live list, so callers add peripherals to it directly.
	 */
	public ArrayList<Peripheral> getPeripherals() {
		return peripherals;
	}
}
