/*
 * A chip of the schematic model with a fixed name and package; its pin and catalog lists are
 * returned live, so callers build the chip by adding to them.
 */
package org.cysatra.cosmart.schematic;

import java.util.ArrayList;

public class IC {
	private String name;
	private String packageType;
	private ArrayList<Pin> pins = new ArrayList<Pin>();
	private ArrayList<Catalog> catalogs = new ArrayList<Catalog>();

	public IC(String name, String packageType) {
		this.name = name;
		this.packageType = packageType;
	}

	public String getName() {
		return name;
	}

	public String getPackage() {
		return packageType;
	}

	public ArrayList<Pin> getPins() {
		return pins;
	}

	public ArrayList<Catalog> getCatalogs() {
		return catalogs;
	}
}
